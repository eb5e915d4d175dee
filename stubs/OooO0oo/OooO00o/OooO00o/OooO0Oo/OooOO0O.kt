// Stand-in for the task class of an RxDownload4-like download library (imported as OooO0oo.OooO00o.OooO00o.*; not served by any registry here): what to download and where to save it.
package OooO0oo.OooO00o.OooO00o.OooO0Oo

import OooO0oo.OooO00o.OooO00o.DownloadFiles
import java.io.File

class OooOO0O(
    val url: String,
    val fileName: String,
    val saveDir: String
) {
    val file: File = File(saveDir, fileName)

    init {
        DownloadFiles.put(url, file)
    }
}
