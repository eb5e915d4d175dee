// Stand-in for RxDownload4's file helpers (zlc.season:rxdownload4 is not served by any registry here): the file a task is saved to.
package zlc.season.rxdownload4.utils

import app.download.core.model.DownloadTask
import java.io.File

/**
 * The file the task is saved to: its save name in its save path.
 */
fun DownloadTask.getFile(): File = File(savePath, saveName)
