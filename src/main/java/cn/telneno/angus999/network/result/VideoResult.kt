/*
 * Network result pairing a video URL with an offset in seconds.
 */
package cn.telneno.angus999.network.result

data class VideoResult(
    val offsetSeconds: Long,
    val url: String
)
