package com.ixriza.sdk.core.http

import android.os.SystemClock
import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.ixriza.sdk.component.daemon.IxriZaDaemonUtil
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.CoreStrings
import com.ixriza.sdk.core.http.model.SdkHttpResult
import com.ixriza.sdk.core.util.GsonUtil

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.nio.charset.Charset
import java.util.UUID

import okhttp3.Call
import okhttp3.Connection
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

import retrofit2.Invocation

class HttpMetric {
    private var traceId = ""
    private val UTF8 = Charset.forName(CoreStrings.decode(""))
    private var reqStartTime = 0L
    private var dnsStartTime = 0L
    private var connectStartTime = 0L
    private var tlsStartTime = 0L
    private var netStartTime = 0L
    private var resStartTime = 0L

    private val callStartTime = SystemClock.elapsedRealtime()   //全链路耗时
    private var cost = 0L           //接口请求耗时

    private var dnsTime = 0L        //解析耗时
    private var connectTime = 0L    //建连耗时
    private var tlsTime = 0L        //SSL耗时
    private var requestTime = 0L    //上报耗时
    private var networkTime = 0L    //网络耗时
    private var responseTime = 0L   //下载耗时

    private var reqLen = 0L
    private var resLen = 0L

    var url = ""
    private var apiModule = ""
    var method = ""
    private var protocolName = ""
    var message = ""
    var status = 0

    private var rs = ""            //返回码
    private var reusedConn = true  //是否为长链接

    init {
        traceId = UUID.randomUUID().toString()
    }

    private fun getCost(startTime: Long): Long = SystemClock.elapsedRealtime() - startTime

    private fun processRequest(request: Request) {
        val method = request.tag(Invocation::class.java)?.method()
        val urlTag = method?.getAnnotation(SdkUrlInterceptor.UrlHostTagName::class.java)?.hostTagName
        url = request.url.toString()
        apiModule = SdkHttpUrlManager.getMonitorModule(urlTag) ?: urlTag ?: ""
        val id = SdkHttpUtil.getRequestParamByJson(request, CoreStrings.decode(""))
        if (traceId.isEmpty()) {
            traceId = id
        }
    }

    private fun toMap(): Map<String, Any?> {
        return mutableMapOf(
                CoreStrings.decode("") to protocolName,
                CoreStrings.decode("") to url,
                CoreStrings.decode("") to method,
                CoreStrings.decode("") to cost,
                CoreStrings.decode("") to reqLen,
                CoreStrings.decode("") to resLen,
                CoreStrings.decode("") to apiModule,
                CoreStrings.decode("") to rs,
                CoreStrings.decode("") to message,
                CoreStrings.decode("") to status,
                CoreStrings.decode("") to dnsTime,
                CoreStrings.decode("") to connectTime,
                CoreStrings.decode("") to tlsTime,
                CoreStrings.decode("") to requestTime,
                CoreStrings.decode("") to responseTime,
                CoreStrings.decode("") to networkTime,
                CoreStrings.decode("") to reusedConn,
                CoreStrings.decode("") to traceId,
        )
    }

    fun callEnd(call: Call) {
        cost = getCost(callStartTime)
        if (rs.isEmpty()) {
            rs = CoreStrings.decode("")
        }
        if (url.isEmpty() || method.isEmpty() || apiModule.isEmpty()) {
            processRequest(call.request())
        }
    }

    fun callFailed(call: Call, ioe: IOException) {
        cost = getCost(callStartTime)
        if (rs.isEmpty()) {
            rs = CoreStrings.decode("")
        }
        if (url.isEmpty() || method.isEmpty() || apiModule.isEmpty()) {
            processRequest(call.request())
        }
        message = Log.getStackTraceString(ioe)
        if (message.isEmpty()) {
            message = ioe.message ?: ""
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun connectEnd(inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        protocolName = protocol?.name ?: ""
        connectTime = getCost(connectStartTime)
    }

    fun connectFailed(inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        protocolName = protocol?.name ?: ""
        connectTime = getCost(connectStartTime)
    }

    @Suppress("UNUSED_PARAMETER")
    fun connectStart(inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        reusedConn = false
        connectStartTime = SystemClock.elapsedRealtime()
    }

    fun dnsEnd(domainName: String, inetAddressList: List<InetAddress>) {
        dnsTime = getCost(dnsStartTime)
    }

    fun dnsStart(domainName: String) {
        dnsStartTime = SystemClock.elapsedRealtime()
    }

    fun connectionAcquired(connection: Connection) {
    }

    fun connectionReleased(connection: Connection) {
    }

    fun report() {
        val params = toMap()
        LogUtil.e(CoreStrings.decode(""), CoreStrings.decode("") + params)
        IxriZaLogger.logInfo(CoreStrings.decode(""), CoreStrings.decode(""), params, null)
    }

    fun requestBodyEnd(byteCount: Long) {
        reqLen = byteCount
        requestTime = getCost(reqStartTime)
        netStartTime = SystemClock.elapsedRealtime()
    }

    fun requestBodyStart() {
    }

    fun requestHeadersEnd(request: Request) {
        method = request.method
        processRequest(request)
        // A request without a body waits for its answer from here; requestBodyEnd moves this on.
        netStartTime = SystemClock.elapsedRealtime()
    }

    fun requestHeadersStart() {
        reqStartTime = SystemClock.elapsedRealtime()
    }

    fun responseBodyEnd(byteCount: Long) {
        resLen = byteCount
    }

    fun responseBodyEnd(response: Response) {
        if (protocolName.isEmpty()) {
            protocolName = response.protocol.name
        }
        if (response.isSuccessful) {
            try {
                val source = response.body?.source()
                source?.request(Long.MAX_VALUE)
                val buffer = source?.buffer
                val responseStr = buffer?.clone()?.readString(UTF8)
                var realResp = if (SdkHttpUtil.isResponseDecryptPacket(response) && !TextUtils.isEmpty(responseStr)) {
                    //对包体进行解密
                    IxriZaDaemonUtil.decryptPacketForUC(GsonUtil.fromJsonStr(responseStr, String::class.java))
                } else {
                    responseStr
                }
                val httpResult = Gson().fromJson(realResp, SdkHttpResult::class.java)
                rs = CoreStrings.decode(if (httpResult?.isSuccess() == true) "" else "")
                message = if (httpResult?.isSuccess() == true) {
                    if (TextUtils.isEmpty(httpResult.rtnCode)) CoreStrings.decode("") else httpResult.rtnCode!!
                } else {
                    if (TextUtils.isEmpty(httpResult?.rtnMsg)) CoreStrings.decode("") else httpResult?.rtnMsg!!
                }
            } catch (e: Exception) {
                rs = CoreStrings.decode("")
                message = Log.getStackTraceString(e)
            }
        } else {
            rs = CoreStrings.decode("")
            message = CoreStrings.decode("")
        }
        responseTime = getCost(resStartTime)
    }

    fun responseBodyStart() {
    }

    fun responseHeadersEnd(response: Response) {
        status = response.code
    }

    fun responseHeadersStart() {
        resStartTime = SystemClock.elapsedRealtime()
        networkTime = getCost(netStartTime)
    }

    fun secureConnectEnd(handshake: Handshake?) {
        tlsTime = getCost(tlsStartTime)
    }

    fun secureConnectStart() {
        tlsStartTime = SystemClock.elapsedRealtime()
    }
}
