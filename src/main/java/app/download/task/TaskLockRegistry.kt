/*
 * Keeps a process-wide set of locked task ids and canonical target paths; lock fails with
 * IllegalStateException when either is already held, and unlock removes both.
 */
package app.download.task

import app.download.core.model.DownloadTask
import zlc.season.rxdownload4.utils.getFile
import java.io.IOException

object TaskLockRegistry : TaskLock {

    private val tasks = mutableMapOf<String, String>()

    private val occupiedPaths = mutableMapOf<String, String>()

    /**
     * Synchronized, so the checks and the two inserts happen as one step.
     */
    @Synchronized
    override fun lock(task: DownloadTask) {
        val existTask = tasks[task.id]
        check(existTask == null) { "Task [${task.id} is exists!" }

        // The canonical form makes different spellings of one file, such as relative paths or
        // symlinks, compare equal.
        val canonicalPath = task.getFile().canonicalPath

        val occupiedTask = occupiedPaths[canonicalPath]
        check(occupiedTask == null) { "File [$canonicalPath] is occupied!" }

        tasks[task.id] = task.id
        occupiedPaths[canonicalPath] = canonicalPath
    }

    @Synchronized
    @Throws(IOException::class)
    override fun unlock(task: DownloadTask) {
        // Delete task lock.
        tasks.remove(task.id)
        // Delete task occupy path.
        occupiedPaths.remove(task.getFile().canonicalPath)
    }
}
