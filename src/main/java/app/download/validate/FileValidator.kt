/*
 * Contract for deciding whether a downloaded file matches its HTTP response.
 */
package app.download.validate

import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File

interface FileValidator {

    fun validate(file: File, response: Response<ResponseBody>): Boolean
}
