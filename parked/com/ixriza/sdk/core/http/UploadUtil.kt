package com.ixriza.sdk.core.http

import com.ixriza.sdk.component.http.IxriZaHttp
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.a_2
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
        tryCatch({
            if (filepath.isBlank() || mimeType.isBlank()) {
                callback?.invoke(false, "${a_2.a("")}$filepath${a_2.a("")}$mimeType")
                return@tryCatch
            }

            val file = if (filepath.startsWith(a_2.a(""))) {
                val assetsPath = filepath.removePrefix(a_2.a(""))
                val suffix = assetsPath.substringAfterLast('.', "")
                val input = IxriZaCore.getApplicationContext().assets.open(assetsPath)
                val fileDir = File.createTempFile(a_2.a(""), ".$suffix")
                fileDir.outputStream().use { outputStream ->
                    input.copyTo(outputStream)
                    input.close()
                }
                fileDir
            } else {
                File(filepath)
            }

            if (!file.exists() || !file.isFile) {
                callback?.invoke(false, "${a_2.a("")}$filepath")
                return@tryCatch
            }

            val mediaType = mimeType.toMediaTypeOrNull()
            val requestFile = RequestBody.create(mediaType, file.readBytes())
            // An asset's temp copy is no longer needed once read.
            if (file != File(filepath)) file.delete()
            val filePart = MultipartBody.Part.createFormData(a_2.a(""), file.name, requestFile)

            val requestBody = body ?: HashMap()
            requestBody[a_2.a("")] = IxriZaCore.getGameAppId()
            requestBody[a_2.a("")] = a_2.a("")

            IxriZaHttp.execute({
                IxriZaHttp.getApiService(SdkHttpUrlManager.getBaseUrl(a_2.a("")), UploadAPI::class.java).uploadFile(filePart, SdkRequestBodyFactory.createRequestBody(requestBody))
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
        uploadFile(filepath, a_2.a(""), body, callback)
    }
}
