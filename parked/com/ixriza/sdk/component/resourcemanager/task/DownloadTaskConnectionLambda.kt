/*
 * Supplies a new OkHttp-backed download connection, built from the shared global HTTP client
 * builder, each time it is invoked.
 */
package com.ixriza.sdk.component.resourcemanager.task

import com.ixriza.sdk.component.http.config.GlobalHttpConfig
import com.ixriza.sdk.component.resourcemanager.net.OkHttpConnectionImpl

/** 下载连接器，当前为OkHttp实现
 */
internal object DownloadTaskConnectionLambda : (() -> OkHttpConnectionImpl) {

    override fun invoke(): OkHttpConnectionImpl {
        return OkHttpConnectionImpl(GlobalHttpConfig.getInstance().okHttpClientBuilder.build())
    }
}
