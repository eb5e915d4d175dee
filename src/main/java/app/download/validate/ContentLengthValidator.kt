/*
 * Treats a downloaded file as complete when its byte length equals the response's content length.
 */
package app.download.validate

import okhttp3.ResponseBody
import retrofit2.Response
import zlc.season.rxdownload4.utils.contentLength
import java.io.File

object ContentLengthValidator : FileValidator {
    override fun validate(file: File, response: Response<ResponseBody>): Boolean {
        return file.length() == response.contentLength()
    }
}
