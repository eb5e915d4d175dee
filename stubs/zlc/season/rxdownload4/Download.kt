// Stand-in for the download functions of an RxDownload4-like library (zlc.season:rxdownload4 is not served by any registry here): downloads a task's URL with OkHttp into saveDir/fileName, emitting progress.
package zlc.season.rxdownload4

import zlc.season.rxdownload4.task.Task
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Bytes downloaded so far and the total (-1 when the server sends no length).
 */
class Progress(val downloadSize: Long, val totalSize: Long)

/**
 * The file each URL was last set to download to (filled when a task is made).
 */
internal object DownloadFiles {
    private val files = ConcurrentHashMap<String, File>()

    fun put(url: String, file: File) {
        files[url] = file
    }

    fun get(url: String): File = files.getValue(url)
}

private val client = OkHttpClient()

/**
 * Downloads the task: one Progress per chunk written, then completes; an HTTP error or I/O
 * failure ends it with an error.
 */
fun Task.download(): Flowable<Progress> = Flowable.create({ emitter ->
    val call = client.newCall(Request.Builder().url(url).build())
    emitter.setCancellable { call.cancel() }
    try {
        call.execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP " + response.code + " for " + url)
            }
            val body = response.body!!
            val total = body.contentLength()
            file.parentFile?.mkdirs()
            var downloaded = 0L
            body.byteStream().use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                        downloaded += read
                        emitter.onNext(Progress(downloaded, total))
                    }
                }
            }
        }
        emitter.onComplete()
    } catch (e: Exception) {
        emitter.tryOnError(e)
    }
}, BackpressureStrategy.LATEST)

/**
 * The file this URL downloads to.
 */
fun String.file(): File = DownloadFiles.get(this)
