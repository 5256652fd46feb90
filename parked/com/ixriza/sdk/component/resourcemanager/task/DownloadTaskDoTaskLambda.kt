/*
 * Downloads every resource listed in a task's Version, trying the primary host first and the
 * backup host only when the primary attempt did not produce a verified file. Each resource is
 * streamed into a per-business temp file under the app cache, checked against its expected md5,
 * renamed from .tmp to .zip and checked again. Transfers and md5 failures are reported through the
 * owning DownloadTask, which also supplies the connection used for every request. The outcome is
 * delivered by resuming the continuation with a result code and the same params map, which gains
 * an errMsg entry on failure.
 */
package com.ixriza.sdk.component.resourcemanager.task

import android.util.Log
import com.ixriza.sdk.component.resourcemanager.net.Version
import com.ixriza.sdk.component.util.AppUtil
import com.ixriza.sdk.component.util.FileUtil
import com.ixriza.sdk.component.util.tryCatch
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 资源下载
 *
 * @param params 任务参数，需包含 version
 * @param continuation 下载完成后回调结果码与任务参数
 */
internal class DownloadTaskDoTaskLambda(
    private val params: HashMap<String, Any?>,
    private val continuation: Continuation<Pair<String, HashMap<String, Any?>>>,
    private val task: DownloadTask,
) : (() -> Unit) {

    override fun invoke() {
        // A missing entry and a wrongly typed entry both become null through the safe cast, and
        // both are answered with a params error instead of being thrown.
        val version = params["version"] as? Version
        if (version == null) {
            params["errMsg"] = "version is null"
            continuation.resume("CODE_TASK_PARAMS_ERROR" to params)
            return
        }
        val url = version.url
        val backupUrl = version.burl
        // fails collects temp paths whose md5 checks failed, and success collects the final .zip
        // paths.
        val fails = mutableListOf<String>()
        val success = mutableListOf<String>()
        for (item in version.res) {
            //将下载的资源放入缓存目录，下载完成md5校验后在改名
            val tempFilePath = AppUtil.getContext().cacheDir
                .toString() + File.separator + "resourcemanager" + File.separator + "${item.business}_${item.version}.tmp"
            // For business ui and version 3 the file is <cacheDir>/resourcemanager/ui_3.tmp, and
            // an existing file is reused.
            var tempFile = File(tempFilePath)
            // The parent directory must exist before createNewFile, or that call throws an
            // IOException.
            if (!tempFile.exists()) {
                tempFile.parentFile?.apply {
                    mkdirs()
                }
                tempFile.createNewFile()
            }
            // downloadSuccess is tracked per resource, and once it is true the remaining host in
            // the loop is skipped.
            var downloadSuccess = false
            var fromBackupUrl: Boolean
            var downloadUrl: String
            // beginTime is taken once per resource, so the duration reported for a backup attempt
            // also includes the failed primary attempt.
            val beginTime = System.currentTimeMillis()
            //优先尝试主要地址下载，失败再用备用地址下载
            for (host in listOf(url, backupUrl)) {
                if (downloadSuccess) {
                    continue
                }
                // Exactly one slash joins host and path, so host h with path x.zip or /x.zip gives
                // h/x.zip either way.
                downloadUrl = if (item.resource?.path?.startsWith("/") == true) {
                    host + item.resource?.path
                } else {
                    host + "/" + item.resource?.path
                }
                // connect stores its outcome on the shared connection, and a null response means
                // the request failed, with the reason in errMsg.
                task.connection.connect(downloadUrl)
                val response = task.connection.responseStream
                if (response == null) {
                    val endTime = System.currentTimeMillis()
                    val errorMsg = task.connection.errMsg
                    // fromBackupUrl is true only when backupUrl is non-empty and appears in the URL
                    // just requested.
                    fromBackupUrl = !backupUrl.isNullOrEmpty() && downloadUrl.contains(backupUrl)
                    task.reportDownload(
                        start = beginTime,
                        end = endTime,
                        success = false,
                        errorMsg = errorMsg,
                        url = downloadUrl,
                        fromBackupUrl = fromBackupUrl,
                        businessId = item.business,
                        isDelta = item.resource?.isDelt ?: false,
                    )
                    continue
                }
                // use closes the response whether the copy succeeds or throws.
                response.use {
                    tryCatch({
                        // Opening the stream truncates the temp file, so leftovers from an earlier
                        // run or a failed host are overwritten.
                        var out = FileOutputStream(tempFile)
                        out.use {
                            response.copyTo(out)
                            val endTime = System.currentTimeMillis()
                            val bytes = File(tempFilePath).length()
                            fromBackupUrl = !backupUrl.isNullOrEmpty() && downloadUrl.contains(backupUrl)
                            // A completed transfer is reported as a successful download even if
                            // the md5 check below fails, because that failure is reported
                            // separately through reportUpdate.
                            task.reportDownload(
                                size = bytes,
                                start = beginTime,
                                end = endTime,
                                success = true,
                                url = downloadUrl,
                                fromBackupUrl = fromBackupUrl,
                                businessId = item.business,
                                isDelta = item.resource?.isDelt ?: false,
                            )
                            Log.d(
                                task.TAG,
                                "download result--> $host ${item.resource?.md5} ${FileUtil.calcFileMd5(File(tempFilePath))}"
                            )
                            //文件md5校验
                            if (item.resource?.md5 == FileUtil.calcFileMd5(File(tempFilePath))) {
                                //重命名
                                val newPath = tempFilePath.replace(".tmp", ".zip")
                                // Only a file whose content already matched is renamed, so
                                // ui_3.tmp becomes ui_3.zip.
                                task.rename(
                                    tempFilePath,
                                    newPath
                                )
                                //判断改名后的md5是否相同
                                if (item.resource?.md5 == FileUtil.calcFileMd5(File(newPath))) {
                                    // The verified archive path is recorded on the resource entry
                                    // itself, and adding it to success is what allows the whole
                                    // task to continue.
                                    downloadSuccess = true
                                    item.downloadedPath = newPath
                                    success.add(newPath)
                                } else {
                                    // A mismatch after the rename leaves downloadSuccess false, so
                                    // the backup host is tried next.
                                    fails.add(tempFilePath)
                                    task.reportUpdate(
                                        businessId = item.business,
                                        isDelta = item.resource?.isDelt ?: false,
                                        cost = endTime - beginTime,
                                        start = beginTime,
                                        end = endTime,
                                        success = false,
                                        errorMsg = "md5 inconsistency after rename",
                                        localPath = newPath,
                                    )
                                }
                            } else {
                                // A content mismatch also leaves downloadSuccess false, so the
                                // backup host gets a fresh download into the same temp file.
                                fails.add(tempFilePath)
                                task.reportUpdate(
                                    businessId = item.business,
                                    isDelta = item.resource?.isDelt ?: false,
                                    cost = endTime - beginTime,
                                    start = beginTime,
                                    end = endTime,
                                    success = false,
                                    errorMsg = "md5 inconsistency",
                                    localPath = File(tempFilePath).absolutePath,
                                )
                            }
                        }
                    })
                }
            }
        }
        // One verified resource is enough to continue: with two resources where one fails, the
        // code is still CODE_TASK_CONTINUE, and only the verified one has downloadedPath set.
        if (success.isNotEmpty()) {
            continuation.resume("CODE_TASK_CONTINUE" to params)
        } else {
            // fails can hold the same temp path twice when both hosts returned bad content.
            params["errMsg"] = "Failed to download $fails"
            continuation.resume("CODE_TASK_DOWNLOAD_FAIL" to params)
        }
    }
}
