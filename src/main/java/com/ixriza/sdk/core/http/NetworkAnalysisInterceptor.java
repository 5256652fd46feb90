/*
 * Times each HTTP call passing through OkHttp and, when the server configuration enables API
 * logging, hands a report task to an executor so reporting work stays off the request path. The
 * sampling rate and the per-module include and exclude path lists are read lazily from
 * ServerConfigManager. Each ReportTask copies the response body on the calling thread. When the
 * task runs, it decides whether the request's module and path are monitored, using the Retrofit
 * method's UrlHostTagName annotation, SdkHttpUrlManager and NetworkAnalysisManager. It keeps one
 * in every mod matches and logs timing, sizes, HTTP status and the outcome parsed from the body
 * through IxriZaLogger.
 */
package com.ixriza.sdk.core.http;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixriza.sdk.component.daemon.IxriZaDaemonUtil;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.ReportChannelDeviceInfo;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.core.serverconfig.ServerConfig;
import com.ixriza.sdk.core.serverconfig.ServerConfigManager;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.core.util.ThreadPool;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Invocation;

public class NetworkAnalysisInterceptor implements Interceptor {

    /**
     * Counts only requests that passed the module and path filter; getAndIncrement keeps indices
     * distinct even if tasks overlap.
     */
    private AtomicLong count = new AtomicLong(0);
    /**
     * Sampling divisor copied from apiLogRate; 0 suppresses every report.
     */
    private int mod;
    private Executor executor;

    private Map<String, List<String>> apiLogList;
    private Map<String, List<String>> excludeApiList;

    /**
     * -1 means the server config has not been read yet; until a value above 0 is loaded, no report
     * task is created.
     */
    private int apiLogRate = -1;

    public NetworkAnalysisInterceptor() {
        this.executor = ThreadPool.newSingleThreadExecutor(ReportChannelDeviceInfo.decode(""));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Loading is retried while either value is missing, so a config that arrives after the
        // first requests is still picked up; once both are set it is not read again.
        if (apiLogRate == -1 || apiLogList == null) {
            ServerConfig serverConfig = ServerConfigManager.getInstance().getServerConfig();
            if (serverConfig != null) {
                apiLogRate = serverConfig.getApiLogRate();
                mod = apiLogRate;
                apiLogList = serverConfig.getApiLogList();
                excludeApiList = serverConfig.getExcludeApiList();
            }
        }

        // Taken before proceed so the cost covers the rest of the chain and the network;
        // elapsedRealtime is unaffected by wall-clock changes.
        final long startTime = SystemClock.elapsedRealtime();
        Request request = chain.request();
        try {
            Response response = chain.proceed(request);
            if (apiLogRate > 0) {
                // The task is built here, on the calling thread, because its constructor buffers
                // the body before the response is handed back.
                executor.execute(new ReportTask(startTime, response, null, request));
            }
            return response;
        } catch (IOException e) {
            if (apiLogRate > 0) {
                executor.execute(new ReportTask(startTime, null, e, request));
            }
            // Rethrown unchanged so reporting never alters what the caller sees.
            throw e;
        }
    }

    /**
     * Captures one call's outcome; exactly one of response and exception is non-null.
     */
    private class ReportTask implements Runnable {
        private long start;
        private IOException exception;
        private Request request;
        private Response response;
        /**
         * Stays 400 when no response was received, that is, for failures thrown from proceed.
         */
        private int rspCode = 400;
        /**
         * Declared Content-Length or, when that is unknown, the size of the buffered body.
         */
        private long resLen;
        private Buffer buffer;

        ReportTask(long start, Response response, IOException exception, Request request) {
            this.start = start;
            this.exception = exception;
            this.request = request;
            this.response = response;
            if (response != null) {
                rspCode = response.code();
                if (response.body() != null) {
                    resLen = response.body().contentLength();
                    BufferedSource source = response.body().source();
                    try {
                        // buffer the whole body and keep a copy so the caller can still read it
                        source.request(Long.MAX_VALUE);
                        buffer = source.buffer().clone();
                        // For example, a chunked response reports contentLength -1, so a 2048-byte
                        // body is recorded as 2048.
                        if (resLen < 0) {
                            resLen = buffer.size();
                        }
                    } catch (Exception e) {
                        // On a read failure the buffer stays null and resLen keeps the header
                        // value.
                        LogUtil.e(Log.getStackTraceString(e));
                    }
                }
            }
        }

        private void doReport() {
            // Retrofit tags each request with the Invocation of its interface method; requests
            // built by hand have none, so hostTagName stays null.
            Invocation invocation = request.tag(Invocation.class);
            SdkUrlInterceptor.UrlHostTagName tagName = invocation == null ? null
                    : invocation.method().getAnnotation(SdkUrlInterceptor.UrlHostTagName.class);
            String hostTagName = null;
            if (tagName != null) {
                hostTagName = tagName.hostTagName();
            }
            boolean isLog = false;
            String urlStr = request.url().toString();
            String monitorModule = SdkHttpUrlManager.getMonitorModule(hostTagName);
            // Requests whose module is empty or absent from apiLogList return before the counter
            // is touched, so they do not shift the sampling.
            if (!TextUtils.isEmpty(monitorModule) && apiLogList != null && apiLogList.containsKey(monitorModule)) {
                List<String> paths = apiLogList.get(monitorModule);
                isLog = NetworkAnalysisManager.getInstance().isTraceReportApiLog(monitorModule,
                        request.url().toString(), paths,
                        excludeApiList == null ? null : excludeApiList.get(monitorModule));
                if (!isLog) {
                    return;
                }
            } else {
                return;
            }
            String uuid;
            // With mod 5, matching requests numbered 0, 5, 10 and so on are reported; the rest
            // only write a debug line with their index.
            long index = count.getAndIncrement();
            // only every mod-th matching request is reported
            if (mod == 0 || index % mod != 0) {
                LogUtil.d(ReportChannelDeviceInfo.decode(""),
                        ReportChannelDeviceInfo.decode("") + index);
                return;
            } else {
                // Fallback id, used only when the request carries no id of its own (see the end of
                // this method).
                uuid = UUID.randomUUID().toString();
            }
            Map<String, Object> params = new HashMap<>(12);
            // Measured when the task runs, so the cost also includes body buffering and time spent
            // queued on the executor.
            long cost = SystemClock.elapsedRealtime() - start;
            long reqLen = 0;
            try {
                if (request != null && request.body() != null) {
                    // contentLength may be -1 when unknown; if it throws, the error is logged and
                    // reqLen stays 0.
                    reqLen = request.body().contentLength();
                }

            } catch (Exception e) {
                IxriZaLogger.logError(ReportChannelDeviceInfo.decode(""), e);
            }
            params.put(ReportChannelDeviceInfo.decode(""), urlStr);
            params.put(ReportChannelDeviceInfo.decode(""), request.method());
            params.put(ReportChannelDeviceInfo.decode(""), cost);
            params.put(ReportChannelDeviceInfo.decode(""), String.valueOf(reqLen));
            params.put(ReportChannelDeviceInfo.decode(""), String.valueOf(resLen));
            params.put(ReportChannelDeviceInfo.decode(""), monitorModule);
            // Three outcomes are recorded: a transport exception, a successful HTTP response whose
            // JSON body is parsed, or any other response.
            if (exception != null) {
                params.put(ReportChannelDeviceInfo.decode(""),
                        ReportChannelDeviceInfo.decode(""));
                // Timeouts get a fixed value instead of a stack trace.
                if (exception instanceof SocketTimeoutException) {
                    params.put(ReportChannelDeviceInfo.decode(""),
                            ReportChannelDeviceInfo.decode(""));
                } else {
                    params.put(ReportChannelDeviceInfo.decode(""),
                            Log.getStackTraceString(exception));
                }
            } else {
                if (response != null && response.isSuccessful()) {
                    try {
                        // Any failure from here on, such as a missing buffer or a body that is not
                        // valid JSON, is caught below and recorded with its stack trace instead of
                        // the result fields.
                        String bodyStr = buffer.readString(Charset.forName(ReportChannelDeviceInfo.decode("")));
                        boolean isRespDecryptPacket = SdkHttpUtil.isResponseDecryptPacket(response);
                        // Encrypted responses carry the ciphertext as a JSON string, which is
                        // unwrapped with Gson and decrypted before parsing.
                        if (isRespDecryptPacket) {
                            if (!TextUtils.isEmpty(bodyStr)) {
                                String encryptPacket = GsonUtil.fromJsonStr(bodyStr, String.class);
                                bodyStr = IxriZaDaemonUtil.decryptPacketForUC(encryptPacket);
                            }
                        }

                        Gson gson = new Gson();
                        SdkHttpResult result = gson.fromJson(bodyStr, SdkHttpResult.class);
                        params.put(ReportChannelDeviceInfo.decode(""),
                                result.isSuccess() ? ReportChannelDeviceInfo.decode("")
                                        : ReportChannelDeviceInfo.decode(""));

                        if (result.isSuccess()) {
                            params.put(ReportChannelDeviceInfo.decode(""),
                                    TextUtils.isEmpty(result.getRtnCode()) ? ReportChannelDeviceInfo.decode("")
                                            : result.getRtnCode());
                        } else {
                            params.put(ReportChannelDeviceInfo.decode(""),
                                    TextUtils.isEmpty(result.getRtnCode()) ? ReportChannelDeviceInfo.decode("")
                                            : result.getRtnCode());
                        }
                    } catch (Exception e) {
                        params.put(ReportChannelDeviceInfo.decode(""),
                                ReportChannelDeviceInfo.decode(""));
                        params.put(ReportChannelDeviceInfo.decode(""),
                                Log.getStackTraceString(e));
                    }
                } else {
                    // Responses outside 2xx skip body parsing; rspCode below still records the
                    // HTTP status.
                    params.put(ReportChannelDeviceInfo.decode(""),
                            ReportChannelDeviceInfo.decode(""));
                    params.put(ReportChannelDeviceInfo.decode(""),
                            ReportChannelDeviceInfo.decode(""));
                }
            }
            params.put(ReportChannelDeviceInfo.decode(""), rspCode);
            // A non-empty value read from the request's JSON takes precedence over the generated
            // uuid.
            String requestId = SdkHttpUtil.getRequestParamByJson(request,
                    ReportChannelDeviceInfo.decode(""));
            params.put(ReportChannelDeviceInfo.decode(""),
                    !TextUtils.isEmpty(requestId) ? requestId : uuid);
            IxriZaLogger.logInfo(ReportChannelDeviceInfo.decode(""), ReportChannelDeviceInfo.decode(""),
                    params, null);
        }

        @Override
        public void run() {
            // Runs on the executor created in the constructor, never on the thread that made the
            // request.
            doReport();
        }
    }
}
