/*
 * Preloads ads for several loaders at once, submitting one task per loader to the shared
 * infrequently used executor and blocking the caller until every task ends. Each task asks preload
 * for up to preloadedCount ads in sequence and stops early at the first result that carries an
 * error. preload retries a single load while the result asks for a retry, or comes back null,
 * until the loader is cancelled or the thread is interrupted. The results are keyed by adUnitID.
 */
package com.ixriza.sdk.component.advert.base

import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.AdLoadResultInfo
import com.ixriza.sdk.component.util.LogUtil

import java.util.concurrent.Callable
import java.util.concurrent.Future

class AdLoadManager private constructor() {
    companion object {
        private val manager = AdLoadManager()
        @JvmStatic
        fun getInstance() = manager
    }

    /**
     * With these values one ad is tried at most 3 times, with two 5-second sleeps in between.
     */
    private val maxRetryCount = 2
    private val retryDelaySeconds = 5

    internal fun preloadAd(loaders: List<BaseAdLoader>): Map<String, List<AdLoadResultInfo>> {
        val result = mutableMapOf<String, List<AdLoadResultInfo>>()
        if (loaders.isEmpty()) {
            return result
        }
        val futures = ArrayList<Future<Pair<String, List<AdLoadResultInfo>>?>>(loaders.size)
        val executorService = AdvertManager.getInstance().infrequentlyExecutor
        for (worker in loaders) {
            val future = executorService.submit(Callable<Pair<String, List<AdLoadResultInfo>>?> {
                val preloadCount = worker.adPreloadInfo.preloadedCount
                val list = mutableListOf<AdLoadResultInfo>()
                for (i in 0 until preloadCount) {
                    try {
                        val item = preload(worker)
                        list.add(item)
                        LogUtil.d("advert", item.toString())
                        // A failed item is still kept in the list, so the caller can see why
                        // preloading stopped.
                        if (item.error != null) {
                            // 加载未成功，直接中断，下次再加载
                            break
                        }
                    } catch (e: Exception) {
                        LogUtil.e("advert", "当前广告单元加载失败:$e")
                    }
                }
                return@Callable Pair(worker.adPreloadInfo.adUnitID, list)
            })
            futures.add(future)
        }
        val resultPairs = ArrayList<Pair<String, List<AdLoadResultInfo>>?>()
        for (future in futures) {
            val pair = try {
                // A task that failed is dropped. If two loaders share an adUnitID, the later
                // loader in the list overwrites the earlier one's entry.
                future.get()
            } catch (e: Exception) {
                null
            }
            resultPairs.add(pair)
        }
        for (pair in resultPairs) {
            if (pair != null) {
                result[pair.first] = pair.second
            }
        }
        return result
    }


    /**
     * 每种广告预加载支持重试。如果广告加载错误码中携带的重试信息，此时业务层可支持重试逻辑
     * @param worker
     */
    private fun preload(worker: BaseAdLoader): AdLoadResultInfo {
        var result: AdLoadResultInfo? = null
        var retryCount = 0
        while (worker.isCancel.not() && Thread.currentThread().isInterrupted.not()) {
            result = worker.loadAd()
            // A null result is treated like a result that needs a retry.
            if (worker.isCancel || (result != null && result.needRetry.not())) {
                break
            }
            // Trace: the first attempt fails and retryCount becomes 1, so it sleeps; the second
            // makes it 2, so it sleeps again; the third makes it 3, which is above 2, so the loop
            // stops.
            retryCount++
            if (retryCount > maxRetryCount) {
                break
            } else {
                Thread.sleep(1000L * retryDelaySeconds)
            }
        }
        // This covers cancellation or interruption before any attempt, as well as a final null
        // result.
        return result ?: AdLoadResultInfo(worker.adPreloadInfo.adUnitID, error = AdvertError.getOtherError())
    }
}
