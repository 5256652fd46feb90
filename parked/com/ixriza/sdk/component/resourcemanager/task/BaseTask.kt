/*
 * Base for chained resource tasks: each task runs doTask and, by the returned code, either
 * finishes, hands its result map to the next task, or reports and signals an error. Helpers wrap
 * file operations in tryCatch, log a failure event and rethrow, and send download, update and
 * unzip events to IxriZaLogger.
 */
package com.ixriza.sdk.component.resourcemanager.task

import android.util.Log

import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.tryCatch

import java.io.File

abstract class BaseTask(private val next: BaseTask? = null) {
    private var interrupt: ((String) -> Unit)? = null
    private var finishCallback: (() -> Unit)? = null

    val TAG = "ResourceTask"

    /**
     * Sets the error callback here and on the immediate next task only; a third task in the chain
     * keeps whatever it had. Returns this for chaining.
     */
    open fun addErrInterrupt(interrupt: ((String) -> Unit)? = null): BaseTask {
        this.interrupt = interrupt
        next?.interrupt = interrupt
        return this
    }

    open fun addFinishCallback(finishCallback: (() -> Unit)? = null): BaseTask {
        this.finishCallback = finishCallback
        next?.finishCallback = finishCallback
        return this
    }

    companion object {
        const val CODE_TASK_REQUEST_FAIL = "CODE_TASK_REQUEST_FAIL"
        const val CODE_TASK_DOWNLOAD_FAIL = "CODE_TASK_DOWNLOAD_FAIL"
        const val CODE_TASK_DATA_PARSE = "CODE_TASK_DATA_PARSE"
        const val CODE_TASK_WRITE_FAIL = "CODE_TASK_WRITE_FAIL"
        const val CODE_TASK_UNZIP_FAIL = "CODE_TASK_UNZIP_FAIL"
        const val CODE_TASK_PARAMS_ERROR = "CODE_TASK_PARAMS_ERROR"
        const val CODE_TASK_FINISHED = "CODE_TASK_FINISHED"
        const val CODE_TASK_CONTINUE = "CODE_TASK_CONTINUE"
        /**
         * Key under which tasks put the error message in their result map.
         */
        const val ERROR = "errMsg"
        private const val BUSINESS_IM = "1"
        private const val BUSINESS_SUPPORT = "2"
        private const val BUSINESS_COMMUNITY = "3"
        /**
         * Maps business ids to bundled preload paths; the IM id has no entry.
         */
        internal val INNER_RESOURCE = mapOf(
            BUSINESS_SUPPORT to "preload/faq",
            BUSINESS_COMMUNITY to "preload/community"
        )
    }


    /**
     * Returns a status code (CODE_TASK_FINISHED, CODE_TASK_CONTINUE or a failure code) together
     * with the map that is passed on to the next task or read for errors.
     */
    internal abstract suspend fun doTask(param: HashMap<String, Any>?): Pair<String, HashMap<String, Any>>

    internal suspend fun execute(param: HashMap<String, Any>?) {
        Log.d(TAG, "${javaClass.simpleName} executing...")
        val (code, result) = doTask(param)
        Log.d(
            TAG, "${javaClass.simpleName} executed ,execute result is:\ncode:$code result:$result"
        )
        // Only the last task in the chain reports the finish, using the map it received;
        // finishCallback runs either way.
        if (code == CODE_TASK_FINISHED) {
            Log.d(TAG, "all task finished")
            if (next == null) reportResult(param)
            finishCallback?.invoke()
        } else if (code == CODE_TASK_CONTINUE) {
            next?.let {
                Log.d(it.TAG, "next task is ${it.javaClass.simpleName}")
                it.execute(result)
            }
        } else {
            Log.d(TAG, "task execute error: ${result[ERROR]}")
            reportResult(param, result[ERROR].toString())
            interrupt?.invoke(result[ERROR].toString())
        }
    }

    private fun reportResult(param: HashMap<String, Any>?, msg: String? = "") {
        tryCatch(action = ReportResultAction(param, this, msg))
    }

    /**
     * Runs the copy in tryCatch; on failure it logs a "copy" file-action event with the source
     * path and rethrows the error wrapped in Exception, as delete and rename also do.
     */
    fun copyDirectory(srcDir: File, destDir: File) {
        tryCatch(action = CopyDirectoryAction(srcDir, destDir)) {
            reportFileOperation(srcDir.absolutePath, "copy", it.message)
            throw Exception(it)
        }
    }

    fun delete(path: String) {
        tryCatch(action = DeleteAction(path)) {
            reportFileOperation(path, "delete", it.message)
            throw Exception(it)
        }
    }

    fun rename(oldPath: String, newPath: String) {
        tryCatch(action = RenameAction(oldPath, newPath)) {
            reportFileOperation(oldPath, "rename", it.message)
            throw Exception(it)
        }
    }

    fun reportUnzipFail(zipPath: String, unZipPath: String, errorMsg: String?) {
        IxriZaLogger.logInfo(
            "common",
            "sdk_res_unzip_fail",
            mapOf("zipFilePath" to zipPath, "unzipFilePath" to unZipPath, "errorMsg" to errorMsg),
            null
        )
    }

    fun reportFileOperation(filePath: String, operation: String, errorMsg: String?) {
        IxriZaLogger.logInfo(
            "common",
            "sdk_res_file_action_fail",
            mapOf("filePath" to filePath, "action" to operation, "errorMsg" to errorMsg),
            null
        )
    }

    /**
     * Logs one download event; cost is end minus start, so 1200 and 1500 give 300, and fromBackupUrl is
     * sent as isBak.
     */
    fun reportDownload(
        size: Long? = 0,
        start: Long,
        end: Long,
        success: Boolean,
        errorMsg: String? = "",
        url: String,
        fromBackupUrl: Boolean,
        businessId: String,
        isDelta: Boolean
    ) {
        IxriZaLogger.logInfo(
            "common",
            "sdk_res_download",
            mapOf(
                "length" to size,
                "cost" to end - start,
                "startTime" to start,
                "endTime" to end,
                "rs" to if (success) "success" else "fail",
                "message" to errorMsg,
                "url" to url,
                "isBak" to fromBackupUrl,
                "business" to businessId,
                "isDelt" to isDelta
            ),
            null
        )
    }

    /**
     * Logs a sandbox update event; cost is passed in by the caller rather than computed from start
     * and end.
     */
    fun reportUpdate(
        businessId: String,
        isDelta: Boolean,
        cost: Long,
        start: Long,
        end: Long,
        success: Boolean,
        errorMsg: String? = "",
        localPath: String
    ) {
        IxriZaLogger.logInfo(
            "common",
            "sdk_res_sanbox_update",
            mapOf(
                "business" to businessId,
                "isDelt" to isDelta,
                "cost" to cost,
                "startTime" to start,
                "endTime" to end,
                "rs" to if (success) "success" else "fail",
                "message" to errorMsg,
                "localPath" to localPath
            ),
            null
        )
    }
}
