// Stand-in for the task class of an RxDownload4-like download library (zlc.season:rxdownload4 is not served by any registry here): what to download and where to save it.
package zlc.season.rxdownload4.task

import zlc.season.rxdownload4.DownloadFiles
import java.io.File

class Task(
    val url: String,
    val fileName: String,
    val saveDir: String
) {
    val file: File = File(saveDir, fileName)

    init {
        DownloadFiles.put(url, file)
    }
}
