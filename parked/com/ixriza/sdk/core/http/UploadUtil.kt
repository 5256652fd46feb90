/*
 * Uploads a local file or a bundled asset as one multipart part, along with a map of extra fields,
 * and reports the result through a (success, message) callback. uploadFile checks its arguments
 * and resolves the path to a file. It then reads the bytes, adds app fields to the map and passes
 * the request to IxriZaHttp with an UploadCallback. uploadImage fixes the MIME type and delegates.
 */
package com.ixriza.sdk.core.http

import com.ixriza.sdk.component.http.IxriZaHttp
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.CoreStrings
import com.ixriza.sdk.core.util.tryCatch

import java.io.File
import java.util.HashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

@Suppress("MemberVisibilityCanBePrivate")
object UploadUtil {
    @JvmStatic
    fun uploadFile(filepath: String, mimeType: String, body: HashMap<String, Any>?, callback: ((Boolean, String) -> Unit)?) {
        // An exception thrown inside, such as a missing asset, goes to the second lambda, which
        // reports failure with the stack trace as its message.
        tryCatch({
            if (filepath.isBlank() || mimeType.isBlank()) {
                callback?.invoke(false, "${CoreStrings.decode("")}$filepath${CoreStrings.decode("")}$mimeType")
                return@tryCatch
            }

            // A prefixed path names an asset, which is copied to a temp file that keeps its
            // extension, so "img/a.png" gives a name ending ".png", and a name without a dot ends
            // in "." alone.
            val file = if (filepath.startsWith(CoreStrings.decode(""))) {
                val assetsPath = filepath.removePrefix(CoreStrings.decode(""))
                val suffix = assetsPath.substringAfterLast('.', "")
                val input = IxriZaCore.getApplicationContext().assets.open(assetsPath)
                val tempFile = File.createTempFile(CoreStrings.decode(""), ".$suffix")
                tempFile.outputStream().use { outputStream ->
                    input.copyTo(outputStream)
                    input.close()
                }
                tempFile
            } else {
                File(filepath)
            }

            // Directories fail here too, since isFile is false for them.
            if (!file.exists() || !file.isFile) {
                callback?.invoke(false, "${CoreStrings.decode("")}$filepath")
                return@tryCatch
            }

            val mediaType = mimeType.toMediaTypeOrNull()
            // The whole file is held in memory as one byte array.
            val requestFile = RequestBody.create(mediaType, file.readBytes())
            // An asset's temp copy is no longer needed once read.
            if (file != File(filepath)) file.delete()
            val filePart = MultipartBody.Part.createFormData(CoreStrings.decode(""), file.name, requestFile)

            // A passed map is written into directly, so same-named keys are overwritten; null gets
            // a fresh map.
            val requestBody = body ?: HashMap()
            requestBody[CoreStrings.decode("")] = IxriZaCore.getGameAppId()
            requestBody[CoreStrings.decode("")] = CoreStrings.decode("")

            IxriZaHttp.execute({
                IxriZaHttp.getApiService(SdkHttpUrlManager.getBaseUrl(CoreStrings.decode("")), UploadAPI::class.java).uploadFile(filePart, SdkRequestBodyFactory.createRequestBody(requestBody))
            }, UploadCallback(callback))
        }, {
            callback?.invoke(false, it.stackTraceToString())
        })
    }

    /**
     * 上传图片文件
     */
    @JvmStatic
    fun uploadImage(filepath: String, body: HashMap<String, Any>?, callback: ((Boolean, String) -> Unit)? = null) {
        uploadFile(filepath, CoreStrings.decode(""), body, callback)
    }
}
