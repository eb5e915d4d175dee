// Stand-in for RxDownload4's HTTP helpers (zlc.season:rxdownload4 is not served by any registry here): the content length a response announces.
package zlc.season.rxdownload4.utils

import retrofit2.Response

/**
 * The response's Content-Length header, or -1 when it has none.
 */
fun Response<*>.contentLength(): Long =
    headers()["Content-Length"]?.toLongOrNull() ?: -1L
