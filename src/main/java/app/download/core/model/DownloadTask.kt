package app.download.core.model

/**
 * One download: its id, and the directory and file name it is saved under.
 */
open class DownloadTask(
    val id: String,
    val saveName: String,
    val savePath: String
)
