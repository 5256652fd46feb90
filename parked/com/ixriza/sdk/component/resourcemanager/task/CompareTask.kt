/*
 * Runs the compare step of the resource chain as a suspending task and builds signed JSON request
 * bodies from device, app and language data.
 */
package com.ixriza.sdk.component.resourcemanager.task

import android.util.Log

import com.ixriza.sdk.component.util.DateTimeUtil
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.http.SdkHttpUtil
import com.ixriza.sdk.identifier.IxriZaIdentifier

import kotlin.coroutines.suspendCoroutine

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class CompareTask(task: BaseTask? = null) : BaseTask(task) {

    /**
     * Suspends and hands the continuation to CompareDoTaskAction; if that action throws,
     * CompareDoTaskErrorAction gets the same continuation and map, and the task's result is
     * whatever either one resumes it with.
     */
    override suspend fun doTask(map: HashMap<String, Any>?): Pair<String, HashMap<String, Any>> =
        suspendCoroutine { continuation ->
            tryCatch(action = CompareDoTaskAction(map, continuation, this), block = CompareDoTaskErrorAction(continuation, map))
        }

    private fun copyAssets2Cache(fileName: String?, cachePath: String?) {
        Log.d(TAG, "copyAssets2Cache $fileName $cachePath")
        tryCatch(CopyAssets2CacheAction(fileName, cachePath, this))
    }

    private fun generateRequestBody(rs: String?): RequestBody {
        val p = HashMap<String, Any?>()
        p["platform"] = "android"
        p["appid"] = IxriZaCore.getGameAppId()
        p["clientversion"] = IxriZaCore.getSdkVersion()
        p["deviceid"] = IxriZaIdentifier.getInstance(IxriZaCore.getApplicationContext()).deviceId
        p["lang"] = IxriZaCore.getGameLanguageStr()
        p["reqdata"] = rs
        p["sdid"] = IxriZaIdentifier.getInstance(IxriZaCore.getApplicationContext()).sdId
        p["securemode"] = "MD5"
        p["timestamp"] = DateTimeUtil.getCurrentTimeBySecond().toString()
        // The signature covers every field above, including reqdata and the timestamp in seconds,
        // and it is added only if sign didn't already put a "sign" key into p.
        val s = SdkHttpUtil.sign(p, false)
        if (!p.containsKey("sign")) {
            p["sign"] = s
        }
        return RequestBody.create(
            "application/json;charset=UTF-8".toMediaTypeOrNull(),
            SdkHttpUtil.mapToJsonStr(p)
        )
    }
}
