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

class CompareTask(next: BaseTask? = null) : BaseTask(next) {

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

    private fun generateRequestBody(reqData: String?): RequestBody {
        val params = HashMap<String, Any?>()
        params["platform"] = "android"
        params["appid"] = IxriZaCore.getGameAppId()
        params["clientversion"] = IxriZaCore.getSdkVersion()
        params["deviceid"] = IxriZaIdentifier.getInstance(IxriZaCore.getApplicationContext()).deviceId
        params["lang"] = IxriZaCore.getGameLanguageStr()
        params["reqdata"] = reqData
        params["sdid"] = IxriZaIdentifier.getInstance(IxriZaCore.getApplicationContext()).sdId
        params["securemode"] = "MD5"
        params["timestamp"] = DateTimeUtil.getCurrentTimeBySecond().toString()
        // The signature covers every field above, including reqdata and the timestamp in seconds,
        // and it is added only if sign didn't already put a "sign" key into params.
        val sign = SdkHttpUtil.sign(params, false)
        if (!params.containsKey("sign")) {
            params["sign"] = sign
        }
        return RequestBody.create(
            "application/json;charset=UTF-8".toMediaTypeOrNull(),
            SdkHttpUtil.mapToJsonStr(params)
        )
    }
}
