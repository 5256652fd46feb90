/*
 * Keeps one union ID per install, held in memory and in shared preferences. getUnionId returns the
 * in-memory value, or else the stored one. If neither exists, it builds an ID from the identifier
 * SDK's uuid, or from a random UUID, and stores it. fetchUnionId asks the server only when
 * preferences hold nothing, and stores a non-empty unionId from the reply in both places. Because
 * getUnionId also writes preferences, calling it first makes fetchUnionId skip the request. A
 * fetched ID that arrives later replaces the in-memory value.
 */
package com.ixriza.sdk.component.advert.base

import android.content.Context

import com.google.gson.JsonPrimitive
import com.ixriza.sdk.component.advert.api.AdvertApiServiceFactory
import com.ixriza.sdk.component.http.IxriZaHttp
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.component.util.SharedPrefUtil
import com.ixriza.sdk.core.http.SdkRequestBodyFactory
import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver
import com.ixriza.sdk.core.util.GsonUtil
import com.ixriza.sdk.identifier.IxriZaIdentifier

import java.util.HashMap
import java.util.Locale
import java.util.UUID

/**
 *  Advert unionId manager
 */
class AdvertUnionIdManager private constructor() {
    companion object {
        private val SP_NAME = "advert_union_id"
        private val SP_KEY = "union_id"
        private val manager = AdvertUnionIdManager()
        @JvmStatic
        fun getInstance() = manager
    }

    internal fun fetchUnionId(context: Context) {
        // A locally generated ID counts as cached, so the server is never asked once one exists.
        if (hasCacheUnionId(context)) {
            return
        }
        IxriZaHttp.execute({
            AdvertApiServiceFactory.getAdvertApiService()
                .getUnionId(SdkRequestBodyFactory.createRequestBody(HashMap<String, Any>()))
        }, object : SdkHttpResultObserver<String>(false) {
            override fun onSuccess(result: String) {
                // An empty body or an empty JSON object is logged as a failure, and nothing is
                // stored.
                if (result.isEmpty() || "{}" == result) {
                    LogUtil.e("advert", "fetch union id fail")
                    return
                }
                val map = GsonUtil.parseToMap(result)
                val jsonPrimitive = map["unionId"] as JsonPrimitive?
                val unionId = jsonPrimitive?.asString
                if (unionId.isNullOrEmpty().not()) {
                    cacheUnionId(context, unionId!!)
                } else {
                    LogUtil.e("advert", "fetch union id fail: $result")
                }
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                LogUtil.e("advert", "fetch union id fail: $e")
            }
        })
    }

    /**
     * An empty string means the ID has not been loaded yet in this process.
     */
    private var unionId: String = ""

    fun getUnionId(context: Context): String {
        if (unionId.isNotEmpty()) {
            return unionId
        }
        // A null result from preferences is turned into an empty string, so a new ID is generated.
        unionId = SharedPrefUtil(context, SP_NAME).getString(SP_KEY, "") ?: ""
        if (unionId.isEmpty()) {
            unionId = generateUnionId(context)
            cacheUnionId(context, unionId)
        }
        return unionId
    }

    private fun cacheUnionId(context: Context, unionId: String) {
        this.unionId = unionId
        SharedPrefUtil(context, SP_NAME).putString(SP_KEY, unionId)
    }

    private fun hasCacheUnionId(context: Context): Boolean {
        // This reads preferences directly rather than the in-memory field.
        val unionId =  SharedPrefUtil(context, SP_NAME).getString(SP_KEY)
        return !unionId.isNullOrEmpty()
    }

    private fun generateUnionId(context: Context): String {
        var oneMTID = IxriZaIdentifier.getInstance(context.applicationContext).uuid
        if (oneMTID.isNullOrEmpty()) {
            oneMTID = UUID.randomUUID().toString()
        }
        return formatUnionId(oneMTID)
    }

    /**
     * 1. lowercase
     * 2. remove character: -
     * 3. replace the first character with u
     * @param deviceId
     */
    private fun formatUnionId(deviceId: String): String {
        // Example: "AB12-CD34" becomes "ab12cd34", then dropping the first character and prefixing
        // u gives "ub12cd34".
        val deviceIdTemp = deviceId.lowercase(Locale.getDefault()).replace("-", "")
        return "u${deviceIdTemp.substring(1)}"
    }
}
