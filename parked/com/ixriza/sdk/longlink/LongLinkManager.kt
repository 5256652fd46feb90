/*
 * Keeps one MQTT connection per app for pushed notifications and routes each incoming message to
 * handlers registered for its action name. start() builds the host list, connects, subscribes to
 * the two notification topics and hands the hosts to the ReconnectHandler. Failed connects and
 * lost connections go through attemptReconnect(), and a GameOnlineEvent for a different player
 * disconnects and reconnects under the new client id. hasStarted, isConnecting, currentHost and
 * the client are shared by all of these paths, and stop() clears them so a later start() can begin
 * again.
 */
package com.ixriza.sdk.longlink

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.util.Log
import com.google.protobuf.LongLink
import com.ixriza.sdk.component.util.EncryptUtil
import com.ixriza.sdk.component.util.JsonUtil
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.provider.AccountProvider
import com.ixriza.sdk.core.util.NetWorkUtil
import com.ixriza.sdk.identifier.IxriZaIdentifier
import com.ixriza.sdk.service.eventbus.GameOnlineEvent
import java.util.concurrent.CopyOnWriteArraySet
import java.util.regex.Pattern
import kotlin.LazyThreadSafetyMode
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("StaticFieldLeak", "UseSparseArrays")
class LongLinkManager private constructor() {

    companion object {
        /**
         * Built lazily under a lock, so the init block registers with EventBus only once per
         * process.
         */
        val instance: LongLinkManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            LongLinkManager()
        }
    }
    /**
     * Computed once when the singleton is built, from the gameAppId at that moment.
     */
    private val topicList : List<String> =
        listOf(
            IxriZaCore.gameAppId + "_notification_single",
            IxriZaCore.gameAppId + "_notification_all"
        )
    private var mqttAndroidClient: MqttAndroidClient? = null
    private var hostList : MutableList<IpItem> = mutableListOf()
    private var hasStarted: Boolean = false
    /**
     * Set before an async connect and cleared in its callbacks; while true, connect() returns at
     * once, so attempts do not overlap.
     */
    @Volatile
    private var isConnecting: Boolean = false
    private var context: Context? = null
    /**
     * Each value is a CopyOnWriteArraySet, so handlers can be added or removed while
     * messageArrived is iterating a set.
     */
    private val actionHandlers: MutableMap<String, CopyOnWriteArraySet<(String, Map<String, Any>) -> Unit>> =
        mutableMapOf()
    private var networkChangeReceiver : NetworkChangeReceiver? = null
    internal var currentHost : IpItem? = null
    /**
     * Compared in online() with the event's player, and refreshed on every connect().
     */
    private var playerId: String? = IxriZaCore.gamePlayerId
    private val reconnectHandler: ReconnectHandler by lazy {
        ReconnectHandler()
    }

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Disconnects first when connected, so the next connect() is not stopped by the isConnected
     * guard. It reconnects whether the disconnect succeeds or fails.
     */
    private fun changePlayer(connectionCallback: (Boolean) -> Unit) {

        if (mqttAndroidClient?.isConnected == true) {
            LongLinkAnalytics.logDisConnect("changePlayer")

            mqttAndroidClient?.disconnect(null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    LongLinkAnalytics.logDisConnectResult(true)
                    connect(context, null ,connectionCallback)
                    LogUtil.d("LongLinkManager disconnect onSuccess, reason: changePlayer")
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    LongLinkAnalytics.logDisConnectResult(
                        false,
                        exception?.message
                    )
                    connect(context, null ,connectionCallback)
                    LogUtil.d("LongLinkManager onFailure:${Log.getStackTraceString(exception)}")
                }
            })
        } else {
            connect(context, null, connectionCallback)
        }
    }

    /**
     * Returns without effect unless started, idle, not yet connected and holding at least one
     * host. The address always comes from currentHost.
     */
    internal fun connect(context: Context?, host: IpItem? = null, connectionCallback: (Boolean) -> Unit) {
        LogUtil.d("LongLinkManager", "connect isStarted:$hasStarted isConnecting:$isConnecting")
        if (!hasStarted) {
            return
        }
        if (isConnecting) {
            return
        }
        if (mqttAndroidClient?.isConnected == true) {
            return
        }
        if (hostList.isEmpty()) {
            return
        }
        // With no host given, the first host with status 1 becomes currentHost. If there is none,
        // no connect is tried.
        if (host == null) {
            if (selectAvailableHost() == null) {
                return
            }
        }
        currentHost?.let {
            LongLinkAnalytics.logConnect(it)
        }
        // The client id is gameAppId and playerId joined by "_", so a player change gives a new id
        // and forces a new client below.
        playerId = IxriZaCore.gamePlayerId
        val clientId = IxriZaCore.gameAppId + "_" + playerId
        val username = (IxriZaIdentifier.getInstance(context).sdId
            + "_" + IxriZaCore.getSdkVersion()
            + "_" + IxriZaCore.gameAppId
            + "_" + AccountProvider.getUserId())
        val password = EncryptUtil.md5(username + "YOUR_MQTT_PASSWORD_SALT")
        val uri: Uri? = Uri.parse("${currentHost?.ip}:${currentHost?.port}")
        val serverUri = if (uri?.scheme?.startsWith("tcp") == true) { "${currentHost?.ip}:${currentHost?.port}" } else { "tcp://${currentHost?.ip}:${currentHost?.port}"}
        // The existing client is reused only when both server URI and client id match. Otherwise
        // its resources are unregistered, and a new client gets the MqttCallback.
        mqttAndroidClient =
            if (mqttAndroidClient == null || !TextUtils.equals(mqttAndroidClient?.serverURI, serverUri)
                || !TextUtils.equals(mqttAndroidClient?.clientId, clientId)) {
                mqttAndroidClient?.unregisterResources()
                MqttAndroidClient(context, serverUri, clientId).apply { setCallback(MqttCallback()) }
            } else { mqttAndroidClient }

        val mqttConnectOptions = MqttConnectOptions().apply {
            // The library's automatic reconnect is off, so every retry goes through
            // attemptReconnect(). A non-clean session lets the broker keep this client id's
            // session across reconnects.
            isAutomaticReconnect = false
            isCleanSession = false
            keepAliveInterval = 60
            connectionTimeout = 30
            userName = username
            this.password = password.toCharArray()
        }
        try {
            isConnecting = true
            mqttAndroidClient?.connect(mqttConnectOptions, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    LongLinkAnalytics.logConnectResult(true)
                    LogUtil.d("LongLinkManager", "connect onSuccess")
                    // The callback runs before isConnecting is cleared, so a connect() called from
                    // inside it returns at once.
                    connectionCallback.invoke(true)
                    reconnectHandler.reset()
                    isConnecting = false
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    LongLinkAnalytics.logConnectResult(false, exception?.message)
                    // 连接失败后isConnecting标志位需要置false
                    isConnecting = false
                    LogUtil.d("LongLinkManager onFailure:${Log.getStackTraceString(exception)}")
                    // No reconnect when the client reports it is already connected
                    val isAlreadyConnected =
                        asyncActionToken?.exception?.reasonCode?.toShort() == MqttException.REASON_CODE_CLIENT_CONNECTED
                    if (!isAlreadyConnected) {
                        attemptReconnect()
                    }
                }
            })
        } catch (e: Exception) {
            isConnecting = false
            LogUtil.d("LongLinkManager", Log.getStackTraceString(e))
        }
    }

    //订阅主题
    private fun doSubscribe(topics: List<String>) {
        mqttAndroidClient?.subscribe(
            topics.toTypedArray(),
            IntArray(topics.size) { 0 },
            null,
            object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    LogUtil.d("LongLinkManager subscribe Success")
                    LongLinkAnalytics.logSubscribeResult(true)
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    LogUtil.d("LongLinkManager onFailure:${Log.getStackTraceString(exception)}")
                    LongLinkAnalytics.logSubscribeResult(
                        false,
                        exception?.message
                    )
                }
            })
    }

    private fun resetHostStatus() {
        hostList.forEach {
            it.reset()
        }
    }

    /**
     * Returns null and sets currentHost to null when no host has status 1.
     */
    private fun selectAvailableHost(): IpItem? {
        currentHost = hostList.firstOrNull {
            it.status.toInt() == 1
        }
        return currentHost
    }

    /**
     * The receiver is registered only once. The callback runs only after a successful connect, or
     * at once if already connected.
     */
    private fun tryInit(context: Context, callback: () -> Unit) {
        if (networkChangeReceiver == null) {
            val intentFilter = IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            }
            networkChangeReceiver = NetworkChangeReceiver().apply {
                context.registerReceiver(this, intentFilter)
            }
        }
        if (mqttAndroidClient?.isConnected != true) {
            if (hostList.isEmpty()) {
                // Fetched hosts are appended to the list, and connect() is tried only after the
                // fetch delivers them.
                IpFetcher.fetchIpList() {
                    hostList.addAll(it)
                    this.connect(context, null) { connected ->
                        if (connected) {
                            callback.invoke()
                        }
                    }
                }
            } else {
                this.connect(context, null) { connected ->
                    if (connected) {
                        callback.invoke()
                    }
                }
            }
        } else {
            callback.invoke()
        }

    }

    /**
     * If the network is up, the reconnect backoff is reset first. Nothing is submitted while
     * connected, or when context is null because start() has not run.
     */
    internal fun attemptReconnect() {
        LogUtil.d("LongLinkManager", "reconnect")
        LogUtil.d("LongLinkManager", "NetWorkUtil.isConnected:${NetWorkUtil.isConnected()}")
        LogUtil.d(
            "LongLinkManager",
            "mqttAndroidClient?.isConnected:${mqttAndroidClient?.isConnected}"
        )
        if (NetWorkUtil.isConnected()) {
            // 网络状态改变后重置重连机制
            reconnectHandler.reset()
        }

        if (mqttAndroidClient?.isConnected == true) {
            return
        }

        if (context == null) {
            return
        }

        reconnectHandler.submit()
    }


    /**
     * Runs on the main thread. Only a player id different from the cached one triggers a reconnect
     * and, on success, a resubscribe.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun online(onlineEvent: GameOnlineEvent) {
        if (!TextUtils.equals(onlineEvent.playerId, playerId)) {
            // 切换账号
            changePlayer() {
                if (it && topicList.isNotEmpty()) {
                    doSubscribe(topicList)
                }
            }
        }
    }

    fun parseActionParams(custom: String): ActionParams {
        return try {
            val matcher = Pattern.compile("res://action=(\\S+)&data=(\\{[\\S\\s]*\\})\\S*").matcher(custom)
            if (matcher.matches()) {
                ActionParams(matcher.group(1) ?: "", JsonUtil.jsonToMap(matcher.group(2)))
            } else {
                EMPTY
            }
        } catch (e: Exception) {
            LogUtil.d("LongLinkManager", "parseActionParams failed:$e")
            EMPTY
        }
    }

    fun registerActionHandler(action: String, handler: (String, Map<String, Any>) -> Unit) {
        // The set ignores a second add of the same lambda instance. Removal needs that same
        // instance.
        actionHandlers.getOrPut(action) { CopyOnWriteArraySet() }.add(handler)
    }

    fun registerActionHandlers(actions: List<String>, handler: (String, Map<String, Any>) -> Unit) {
        actions.forEach { action ->
            actionHandlers.getOrPut(action) { CopyOnWriteArraySet() }.add(handler)
        }
    }

    /**
     * A second call before stop() does nothing. Subscription and the ReconnectHandler start only
     * from tryInit's success callback.
     */
    fun start(context: Context) {
        if (hasStarted) {
            return
        }
        hasStarted = true
        this.context = context
        LongLinkAnalytics.logStart()
        tryInit(context) {
            doSubscribe(topicList)
            reconnectHandler.start(hostList) { host ->
                connect(context, host) {}
            }
        }
    }

    /**
     * hasStarted is cleared first so that connectionLost does not reconnect, and the callback is
     * removed before disconnect. Any exception, such as unregistering a receiver that was never
     * registered, is logged and ends the remaining steps.
     */
    fun stop() {
        try {
            LogUtil.d("LongLinkManager", "stop longlink service")
            LongLinkAnalytics.logStop()
            hasStarted = false
            reconnectHandler.stop()
            resetHostStatus()
            mqttAndroidClient?.setCallback(null)
            mqttAndroidClient?.disconnect()
            mqttAndroidClient?.unregisterResources()
            // A released client no longer answers a connect that is under way.
            isConnecting = false
            mqttAndroidClient = null
            context?.unregisterReceiver(networkChangeReceiver)
            networkChangeReceiver = null
        } catch (e: Exception) {
            LogUtil.d(Log.getStackTraceString(e))
        }
    }

    fun unRegisterActionHandler(action: String, handler: (String, Map<String, Any>) -> Unit) {
        actionHandlers[action]?.remove(handler)
    }

    fun unRegisterActionHandlers(actions: List<String>, handler: (String, Map<String, Any>) -> Unit) {
        actions.forEach { action ->
            actionHandlers[action]?.remove(handler)
        }
    }

    /**
     * Dispatches from the MQTT client thread into actionHandlers, and retries on connection loss
     * only while started.
     */
    private inner class MqttCallback : MqttCallbackExtended {

        override fun connectComplete(reconnect: Boolean, serverURI: String?) {
            LogUtil.d("LongLinkManager connectComplete(reconnect: $reconnect, serverURI: $serverURI)")
        }

        override fun connectionLost(cause: Throwable?) {
            LongLinkAnalytics.logConnectionLost(cause?.message)
            LogUtil.d("LongLinkManager", "isStarted: $hasStarted connectionLost:${cause?.message}")
            if (hasStarted) {
                attemptReconnect()
            }
        }

        /**
         * The payload is parsed as a protobuf Notice, and its custom string is parsed into an
         * action. Each handler for that action gets the topic ("" if null) and the data. Parse
         * errors are logged and the message is dropped.
         */
        override fun messageArrived(topic: String?, message: MqttMessage?) {
            message?.payload?.let { payload ->
                try {
                    val notice = LongLink.Notice.parseFrom(payload)
                    val params = parseActionParams(notice.custom)
                    LogUtil.d("LongLinkManager messageArrived:$topic custom:${notice.custom}")
                    if (params.action.isNotEmpty()) {
                        actionHandlers[params.action]?.forEach { it(topic ?: "", params.data) }
                    }
                } catch (e: Exception) {
                    LogUtil.e("LongLinkManager", "parse from proto failed:$e")
                }
            }
        }

        override fun deliveryComplete(token: IMqttDeliveryToken?) {
            LogUtil.d("LongLinkManager deliveryComplete")
        }
    }

}
