/*
 * Contract for claiming a download task and releasing it after use.
 */
package app.download.task

import app.download.core.model.DownloadTask
import java.io.IOException

interface TaskLock {

    fun lock(task: DownloadTask)

    @Throws(IOException::class)
    fun unlock(task: DownloadTask)
}
