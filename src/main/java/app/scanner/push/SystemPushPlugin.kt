/*
 * Connects a Flutter MethodChannel to one vendor push SDK, chosen by the integer that
 * PushProviderDetector.detect returns: 1 HeytapPushManager, 2 MiPushClient through reflection and
 * MiPushRegistrar, 3 HmsInstanceId, 5 HonorPushClient, 6 vivo PushClient. Dart calls initialize,
 * register, getRegistrationId, getInitialNotification and unregister, and most answers are maps
 * built by buildRegistrationResult or buildErrorResult. Registration replies come either from an
 * SDK callback or from a callback parked in PushRegistry, and a replied flag or
 * removePendingCallback checks keep a late callback and a timeout from both answering.
 * Notification taps arrive as activity intents and are flattened by Bundle.toPayloadMap. They are
 * then held in memory, stored in the system_push SharedPreferences or sent to Dart as
 * onNotificationOpened. Credentials come from manifest meta-data, and blocking HMS calls run on
 * one background thread with their replies posted back to the main looper.
 */
package app.scanner.push

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import com.heytap.msp.push.HeytapPushManager
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.api.HuaweiApiAvailability
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient
import com.vivo.push.PushConfig

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

import vendor.MiPushRegistrar
import vendor.PushProviderDetector

/**
 * One instance serves as the engine plugin, the activity-aware listener and the channel handler.
 * Engine attach must happen first, because context and channel are lateinit and every other method
 * reads context.
 */
class SystemPushPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler,
    PluginRegistry.NewIntentListener {

    /**
     * Assigned in onAttachedToEngine. Any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel
    /**
     * Holds the application context, not the activity, so the SDK calls and SharedPreferences
     * access below work while no activity is attached.
     */
    lateinit var context: Context
    private var activity: Activity? = null
    private var activityBinding: ActivityPluginBinding? = null
    /**
     * Stores the notification payload from the launch intent seen at activity attach.
     * getInitialNotification returns it once and then clears it.
     */
    private var pendingNotification: Map<String, String>? = null
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single thread, so the HMS getToken and deleteToken calls run one at a time and off the
     * main thread, which those blocking calls require.
     */
    private val executor = Executors.newSingleThreadExecutor()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        // The Dart side must open a MethodChannel with exactly this name, or no calls reach
        // onMethodCall.
        channel = MethodChannel(binding.binaryMessenger, "com.jalrovan/systemPush")
        channel.setMethodCallHandler(this)
        // Publishes the channel through PushRegistry so that code outside this plugin can send
        // events to Dart. It is cleared again in onDetachedFromEngine.
        PushRegistry.eventSink = channel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the sink first makes handleIntent store later taps in SharedPreferences instead
        // of invoking a detached channel.
        PushRegistry.eventSink = null
        channel.setMethodCallHandler(null)
        // After shutdown the executor rejects new tasks, so an HMS register or unregister that
        // arrives after this point cannot be queued.
        executor.shutdown()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // activity is needed only to request the notification permission in register. Everything
        // else uses context.
        activity = binding.activity
        activityBinding = binding
        // Later taps that arrive while the activity is alive come through onNewIntent instead of
        // through the launch intent.
        binding.addOnNewIntentListener(this)
        // The intent that started or resumed the activity is passed with isInitial = true, so a
        // tap payload is parked for getInitialNotification instead of being pushed to Dart before
        // Dart is ready.
        handleIntent(activity?.intent, true)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Same teardown as onDetachedFromActivity. The listener is removed so that a recreated
        // activity does not get a second registration.
        activityBinding?.removeOnNewIntentListener(this)
        activityBinding = null
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // Repeats the full attach path, which also reruns handleIntent on the new activity's
        // current intent.
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        activityBinding?.removeOnNewIntentListener(this)
        activityBinding = null
        activity = null
    }

    /**
     * The Boolean goes back to Flutter: true means the intent carried a push payload and counts as
     * handled.
     */
    override fun onNewIntent(intent: Intent): Boolean = handleIntent(intent, false)

    /**
     * Routes a notification intent in one of three ways. When isInitial is true, it parks the
     * payload in memory. Otherwise it sends the payload to Dart if a sink exists, or persists it
     * as JSON under initial_notification when none does.
     */
    private fun handleIntent(intent: Intent?, isInitial: Boolean): Boolean {
        // A null intent, missing extras or a map without the keys PushRegistry.hasEventKeys looks
        // for all give null, and the method then returns false.
        val payload = intent?.extras?.toPayloadMap()?.takeIf { PushRegistry.hasEventKeys(it) }
        if (payload == null) return false
        // Initial payloads overwrite any earlier parked one. Only the latest launch intent is
        // kept.
        if (isInitial) {
            pendingNotification = payload
        } else if (PushRegistry.hasEventKeys(payload)) {
            // The sink is read once into a local variable, so a concurrent engine detach cannot
            // null it between the check and the post.
            val sink = PushRegistry.eventSink
            if (sink == null) {
                // No engine listening: keep the notification until getInitialNotification is called
                context.getSharedPreferences("system_push", Context.MODE_PRIVATE).edit()
                    .putString("initial_notification", PushRegistry.payloadSerializer.toJson(payload))
                    .apply()
            } else {
                // The event is posted rather than invoked directly, so the channel call always
                // runs on the main looper whatever thread delivered the intent.
                PushRegistry.mainHandler.post { sink.invokeMethod("onNotificationOpened", payload) }
            }
        }
        return true
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "initialize" -> {
                // Notification channels exist only from API 26 (O). On older devices this step is
                // skipped and the sound and vibration settings do not apply.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Notifications posted with the id push_notifications use these settings. Once
                    // a channel with this id exists, Android keeps the user's importance, sound
                    // and vibration settings on later createNotificationChannel calls.
                    val channel = NotificationChannel(
                        "push_notifications",
                        "推送通知",
                        NotificationManager.IMPORTANCE_HIGH,
                    )
                    channel.description = "家庭群相册推送通知"
                    channel.setSound(
                        Settings.System.DEFAULT_NOTIFICATION_URI,
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build(),
                    )
                    channel.enableVibration(true)
                    // Read as off/on durations in milliseconds: wait 0, vibrate 300, pause 200,
                    // vibrate 300.
                    channel.vibrationPattern = longArrayOf(0, 300, 200, 300)
                    // Calling this on every initialize is allowed. Re-creating an existing channel
                    // id updates only mutable fields such as name and description.
                    manager.createNotificationChannel(channel)
                }
                // configured only shows whether manifest credentials exist for the detected
                // provider. It does not check whether they are valid.
                val provider = getProvider()
                val configured = getCredentials(provider) != null
                when (provider) {
                    1 -> {
                        try {
                            // The SDK must be initialised before isSupportPush is asked. Any
                            // thrown exception is reported as unsupported, with its message as the
                            // error.
                            HeytapPushManager.init(context, true)
                            result.success(buildErrorResult(1, configured, HeytapPushManager.isSupportPush(context), null))
                        } catch (e: Exception) {
                            result.success(buildErrorResult(1, configured, false, e.message))
                        }
                    }
                    2 -> {
                        var supported = false
                        try {
                            // Looks up MiPushClient by name, so the plugin can tell whether the
                            // class is present without linking to it directly. supported stays
                            // false on ClassNotFoundException.
                            Class.forName("com.xiaomi.mipush.sdk.MiPushClient")
                            supported = true
                        } catch (_: ClassNotFoundException) {}
                        result.success(buildErrorResult(2, configured, supported, if (supported) null else "小米推送官方 SDK 未接入"))
                    }
                    3 -> {
                        var supported = false
                        try {
                            // A result of 0 counts as available. Any other code, or an exception,
                            // leaves supported false.
                            supported = HuaweiApiAvailability.getInstance()
                                .isHuaweiMobileServicesAvailable(context) == 0
                        } catch (_: Exception) {}
                        result.success(buildErrorResult(3, configured, supported, if (supported) null else "当前设备缺少可用的 HMS Core"))
                    }
                    // Honor is reported as supported without any device check at this stage.
                    // Failures appear only later, from register.
                    5 -> {
                        result.success(buildErrorResult(provider, configured, true, null))
                    }
                    6 -> {
                        try {
                            PushClient.getInstance(context).initialize(
                                PushConfig.Builder().agreePrivacyStatement(true).build(),
                            )
                            result.success(buildErrorResult(6, configured, PushClient.getInstance(context).isSupport, null))
                        } catch (e: Exception) {
                            result.success(buildErrorResult(6, configured, false, e.message))
                        }
                    }
                    else -> result.success(buildErrorResult(0, false, false, "当前设备厂商系统推送暂不支持"))
                }
            }
            "getProvider" -> {
                // Returns the raw detector integer. 0 and any value outside 1, 2, 3, 5 and 6 lead
                // to the unsupported branches elsewhere.
                result.success(getProvider())
            }
            "register" -> {
                val currentActivity = activity
                // Only on API 33+ with an attached activity. Without an activity no prompt is
                // shown, and registration still continues.
                if (currentActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    currentActivity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                ) {
                    // The request is fire-and-forget. Registration below does not wait for the
                    // user's answer, so a token can be issued while notifications are still
                    // denied.
                    currentActivity.requestPermissions(
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        7731,
                    )
                }
                // Each branch below must answer result exactly once. Early returns follow every
                // direct reply on the error paths.
                val provider = getProvider()
                when (provider) {
                    1 -> {
                        // Heytap needs both an app key and a secret. createCredentials gives null
                        // if either is blank.
                        val credentials = getCredentials(provider)
                        if (credentials == null) {
                            result.success(buildErrorResult(provider, false, false, "未配置 OPPO AppKey/AppSecret"))
                            return
                        }
                        try {
                            HeytapPushManager.init(context, true)
                            if (!HeytapPushManager.isSupportPush(context)) {
                                result.success(buildErrorResult(provider, true, false, "当前设备不支持 Heytap Push"))
                                return
                            }
                            // The result is answered only once, from the first callback
                            var replied = false
                            // replied is read and written only inside mainHandler posts, so every
                            // access happens on the main thread and a plain var is enough to stop
                            // a second answer from onRegister or onError.
                            HeytapPushManager.register(
                                context,
                                credentials.first,
                                credentials.second,
                                object : com.heytap.msp.push.callback.ICallBackResultService {
                                    override fun onRegister(responseCode: Int, registerId: String?) {
                                        mainHandler.post {
                                            if (!replied) {
                                                replied = true
                                                // Success needs both response code 0 and a non-blank
                                                // id. For example, code 0 with an empty id is
                                                // answered as an error whose message is "0".
                                                if (responseCode == 0 && !registerId.isNullOrBlank()) {
                                                    val payload = buildRegistrationResult(provider, registerId)
                                                    // The id is handed to PushRegistry before Dart gets
                                                    // the same map as the reply.
                                                    PushRegistry.handleRegistration(context, payload)
                                                    result.success(payload)
                                                } else {
                                                    // The error text is just the numeric response code
                                                    // as a string. supported is true here because
                                                    // isSupportPush passed earlier.
                                                    result.success(buildErrorResult(provider, true, true, responseCode.toString()))
                                                }
                                            }
                                        }
                                    }
                                    override fun onUnRegister(responseCode: Int) {}
                                    override fun onSetPushTime(responseCode: Int, pushTime: String?) {}
                                    override fun onGetPushStatus(responseCode: Int, status: Int) {}
                                    override fun onGetNotificationStatus(responseCode: Int, status: Int) {}
                                    // If an earlier onRegister already answered, the replied check
                                    // makes this callback do nothing.
                                    override fun onError(errorCode: Int, message: String?) {
                                        mainHandler.post {
                                            if (!replied) {
                                                replied = true
                                                result.success(buildErrorResult(provider, true, false, message))
                                            }
                                        }
                                    }
                                },
                            )
                        } catch (e: Exception) {
                            // Catches exceptions thrown synchronously by init, isSupportPush or
                            // register. Errors reported later arrive through onError instead.
                            result.success(buildErrorResult(provider, true, false, e.message))
                        }
                    }
                    2 -> {
                        val credentials = getCredentials(provider)
                        if (credentials == null) {
                            result.success(buildErrorResult(provider, false, false, "未配置小米 AppId/AppKey"))
                            return
                        }
                        try {
                            // Checked again here because register goes through MiPushRegistrar and
                            // reflection, so a missing SDK is reported before any callback is
                            // parked.
                            Class.forName("com.xiaomi.mipush.sdk.MiPushClient")
                        } catch (_: ClassNotFoundException) {
                            result.success(buildErrorResult(provider, true, false, "小米推送官方 SDK 未接入"))
                            return
                        }
                        // This lambda is the only way the Mi path answers with a real id. It is
                        // parked in PushRegistry and called from outside this method.
                        val callback: (Map<String, Any?>) -> Unit = { payload -> result.success(payload) }
                        // The callback is added before register is called, so a registration
                        // delivered during the register call itself still finds it.
                        PushRegistry.addPendingCallback(callback)
                        try {
                            MiPushRegistrar.register(context, credentials.first, credentials.second)
                            // Asks the SDK for an id it may already hold, via reflection. Any
                            // failure or a blank id yields null.
                            val regId = try {
                                val f = Class.forName("com.xiaomi.mipush.sdk.MiPushClient")
                                    .getMethod("getRegId", Context::class.java)
                                f.invoke(null, context)?.toString()?.takeIf { it.isNotBlank() }
                            } catch (_: Exception) { null }
                            // With an id already present, the id is handed to PushRegistry and no
                            // timeout is scheduled. This branch makes no direct reply and leaves
                            // it to the parked callback.
                            if (regId != null) {
                                PushRegistry.handleRegistration(context, buildRegistrationResult(provider, regId))
                                return
                            }
                            // Answer without a registration id if none arrives in time
                            mainHandler.postDelayed({
                                // After 15000 ms (15 s), Dart gets a success map whose
                                // registrationId is null. This happens only if
                                // removePendingCallback reports the callback as still pending, so
                                // it cannot follow a real reply.
                                if (PushRegistry.removePendingCallback(callback)) {
                                    result.success(buildRegistrationResult(provider, null))
                                }
                            }, 15000L)
                        } catch (e: Exception) {
                            PushRegistry.removePendingCallback(callback)
                            // Prefers the cause's message, because the wrapping exception's own
                            // message is often empty. If both are null, the error is null.
                            val root = e.cause ?: e
                            result.success(buildErrorResult(provider, true, false, root.message ?: e.message))
                        }
                    }
                    3 -> {
                        val credentials = getCredentials(provider)
                        // HMS needs only the app id. getCredentials pairs it with an empty string
                        // that is never used.
                        val appId = credentials?.first
                        if (appId == null) {
                            result.success(buildErrorResult(provider, false, false, "未配置华为 AppId"))
                            return
                        }
                        // An exception turns into null, and null fails the != 0 test below, so an
                        // unavailable and a broken HMS are reported the same way.
                        val availability = run {
                            try {
                                HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context)
                            } catch (_: Exception) {
                                null
                            }
                        }
                        if (availability != 0) {
                            result.success(buildErrorResult(provider, true, false, "当前设备缺少可用的 HMS Core"))
                            return
                        }
                        // The parked callback carries the success reply. The code below answers
                        // Dart directly only on failure.
                        val callback: (Map<String, Any?>) -> Unit = { payload -> result.success(payload) }
                        PushRegistry.addPendingCallback(callback)
                        // getToken blocks on network I/O, so it runs on the single-thread executor
                        // instead of the main thread.
                        executor.execute {
                            try {
                                // The "HCM" scope is passed as given, together with the manifest
                                // app id.
                                val token = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                                if (!token.isNullOrBlank()) {
                                    // The token is handed over on the main thread, because
                                    // PushRegistry ends up replying through the same Result.
                                    mainHandler.post {
                                        PushRegistry.handleRegistration(context, buildRegistrationResult(provider, token))
                                    }
                                }
                            } catch (e: Exception) {
                                // The error reply is sent only if the callback was still pending,
                                // so it cannot race with a registration that already answered.
                                mainHandler.post {
                                    if (PushRegistry.removePendingCallback(callback)) {
                                        result.success(buildErrorResult(provider, true, false, e.message))
                                    }
                                }
                            }
                        }
                    }
                    5 -> {
                        val credentials = getCredentials(provider)
                        // Honor needs only the app id. getCredentials returns null when it is
                        // missing, which this check also catches.
                        if (credentials?.first == null) {
                            result.success(buildErrorResult(provider, false, false, "未配置荣耀 AppId"))
                            return
                        }
                        // As with HMS, success is delivered through this parked callback, and
                        // direct replies here are only for failures.
                        val callback: (Map<String, Any?>) -> Unit = { payload -> result.success(payload) }
                        PushRegistry.addPendingCallback(callback)
                        try {
                            val client = HonorPushClient.getInstance()
                            // init is called again on every register. Its Boolean argument is
                            // passed through unchanged.
                            client.init(context, false)
                            client.getPushToken(object : HonorPushCallback<String> {
                                override fun onSuccess(token: String?) {
                                    mainHandler.post {
                                        // A blank token counts as a failure: the parked callback
                                        // is withdrawn and an error with a null message is sent.
                                        if (!token.isNullOrBlank()) {
                                            PushRegistry.handleRegistration(context, buildRegistrationResult(provider, token))
                                        } else if (PushRegistry.removePendingCallback(callback)) {
                                            result.success(buildErrorResult(provider, true, false, null))
                                        }
                                    }
                                }
                                override fun onFailure(errorCode: Int, errorString: String?) {
                                    mainHandler.post {
                                        // Removal wins over any later registration, so at most one
                                        // of the two answers reaches Dart.
                                        if (PushRegistry.removePendingCallback(callback)) {
                                            result.success(buildErrorResult(provider, true, false, errorString))
                                        }
                                    }
                                }
                            })
                        } catch (e: Exception) {
                            // Covers synchronous failures from getInstance, init or getPushToken.
                            // The reply still goes through the same removal guard.
                            if (PushRegistry.removePendingCallback(callback)) {
                                result.success(buildErrorResult(provider, true, false, e.message))
                            }
                        }
                    }
                    6 -> {
                        // vivo needs both an app id and an api key from meta-data, even though
                        // this branch does not pass them to the SDK.
                        if (getCredentials(provider) == null) {
                            result.success(buildErrorResult(provider, false, false, "未配置 vivo AppId/AppKey"))
                            return
                        }
                        // Init and the support check happen before a callback is parked, so their
                        // early returns leave nothing pending in PushRegistry.
                        val instance = PushClient.getInstance(context)
                        try {
                            instance.initialize(PushConfig.Builder().agreePrivacyStatement(true).build())
                            if (!instance.isSupport) {
                                result.success(buildErrorResult(provider, true, false, "当前设备不支持 vivo 推送"))
                                return
                            }
                        } catch (e: Exception) {
                            result.success(buildErrorResult(provider, true, false, e.message))
                            return
                        }
                        // Parked only after the device has passed isSupport. From here on, replies
                        // go through this callback or through the guarded timeout.
                        val callback: (Map<String, Any?>) -> Unit = { payload -> result.success(payload) }
                        PushRegistry.addPendingCallback(callback)
                        try {
                            instance.turnOnPush(object : IPushActionListener {
                                override fun onStateChanged(state: Int) {
                                    // Only state 0 with a non-blank regId is passed on. Any other
                                    // state is ignored, and Dart is then answered by the 15-second
                                    // timeout.
                                    if (state == 0) {
                                        val regId = instance.regId
                                        if (!regId.isNullOrBlank()) {
                                            PushRegistry.handleRegistration(context, buildRegistrationResult(provider, regId))
                                        }
                                    }
                                }
                            })
                            // Answer without a registration id if none arrives in time
                            mainHandler.postDelayed({
                                if (PushRegistry.removePendingCallback(callback)) {
                                    result.success(buildRegistrationResult(provider, null))
                                }
                            }, 15000L)
                        } catch (e: Exception) {
                            // The callback is withdrawn unconditionally before the error reply, so
                            // the pending timeout finds nothing and stays silent.
                            PushRegistry.removePendingCallback(callback)
                            result.success(buildErrorResult(provider, true, false, e.message))
                        }
                    }
                    else -> result.success(buildErrorResult(0, false, false, "当前设备厂商系统推送暂不支持"))
                }
            }
            "getRegistrationId" -> {
                val provider = getProvider()
                // Reads the cached id and provider written by PushRegistry when a registration
                // completes. 0 means no provider was cached.
                val cached = context.getSharedPreferences("system_push", Context.MODE_PRIVATE)
                    .getString("registration_id", null)
                val cachedProvider = context.getSharedPreferences("system_push", Context.MODE_PRIVATE)
                    .getInt("registration_provider", 0)
                // The cache is trusted only if it belongs to the provider detected now. For
                // example, a cached provider 3 on a device now detected as 5 falls through to a
                // live query.
                if (cachedProvider == provider && !cached.isNullOrBlank()) {
                    result.success(cached)
                } else {
                    // Only Heytap and Mi can be asked synchronously. HMS, Honor, vivo and unknown
                    // providers return null when nothing matching is cached.
                    val id = when (provider) {
                        1 -> try { HeytapPushManager.getRegisterID()?.takeIf { it.isNotBlank() } } catch (_: Exception) { null }
                        2 -> try {
                            val f = Class.forName("com.xiaomi.mipush.sdk.MiPushClient")
                                .getMethod("getRegId", Context::class.java)
                            f.invoke(null, context)?.toString()?.takeIf { it.isNotBlank() }
                        } catch (_: Exception) { null }
                        else -> null
                    }
                    result.success(id)
                }
            }
            "getInitialNotification" -> {
                // The in-memory launch payload wins. The stored JSON is read only when nothing was
                // parked by handleIntent.
                val cachedMap = pendingNotification ?: run {
                    val prefs = context.getSharedPreferences("system_push", Context.MODE_PRIVATE)
                    val json = prefs.getString("initial_notification", null)
                    if (json != null) {
                        // The key is removed before parsing, so a stored tap is handed out at most
                        // once, even if it turns out to be unreadable.
                        prefs.edit().remove("initial_notification").apply()
                        val map = parsePendingMap(json)
                        // A stored map without the required event keys is treated as no
                        // notification.
                        if (map != null && PushRegistry.hasEventKeys(map)) map else null
                    } else null
                }
                result.success(cachedMap)
                // Cleared after replying, so a second call returns the stored value or null
                // instead of the same launch payload again.
                pendingNotification = null
            }
            "unregister" -> {
                // Unregisters from the provider that actually issued the token. It falls back to
                // detection only when nothing was registered.
                val cachedProvider = context.getSharedPreferences("system_push", Context.MODE_PRIVATE)
                    .getInt("registration_provider", 0)
                // For example, a cached 6 is used even if detection now says 1, because the token
                // belongs to the provider that issued it.
                val currentProvider = if (cachedProvider != 0) cachedProvider else getProvider()
                when (currentProvider) {
                    1 -> {
                        // SDK failures are ignored. The local registration is always cleared and
                        // Dart gets null.
                        try { HeytapPushManager.unRegister() } catch (_: Exception) {}
                        PushRegistry.clearRegistration(context)
                        result.success(null)
                    }
                    2 -> {
                        try {
                            Class.forName("com.xiaomi.mipush.sdk.MiPushClient").let { cls ->
                                cls.getMethod("unregisterPush", Context::class.java).invoke(null, context)
                            }
                        } catch (_: Exception) {}
                        PushRegistry.clearRegistration(context)
                        result.success(null)
                    }
                    3 -> {
                        val credentials = getCredentials(currentProvider)
                        val appId = credentials?.first
                        // Without an app id, deleteToken cannot be called, so only the local state
                        // is cleared.
                        if (appId == null) {
                            PushRegistry.clearRegistration(context)
                            result.success(null)
                            return
                        }
                        // deleteToken blocks like getToken, so it runs on the same executor,
                        // queued behind any getToken still running.
                        executor.execute {
                            try {
                                HmsInstanceId.getInstance(context).deleteToken(appId, "HCM")
                            } catch (_: Exception) {}
                            PushRegistry.clearRegistration(context)
                            // Local state is cleared on the worker thread, but the reply is posted
                            // to the main looper.
                            mainHandler.post { result.success(null) }
                        }
                    }
                    5 -> {
                        // The Honor callbacks and the main-thread timeout may run on different
                        // threads, so compareAndSet lets only the first of them clear state and
                        // answer.
                        val finished = AtomicBoolean(false)
                        // Runs once: after the token is deleted, on failure or on timeout
                        val finish: () -> Unit = {
                            if (finished.compareAndSet(false, true)) {
                                PushRegistry.clearRegistration(context)
                                result.success(null)
                            }
                        }
                        // After 15 s Dart is answered even if the SDK never calls back. Any later
                        // callback then does nothing.
                        mainHandler.postDelayed({ finish() }, 15000L)
                        try {
                            val client = HonorPushClient.getInstance()
                            client.init(context, false)
                            // Success and failure are handled the same way: the local registration
                            // is cleared either way.
                            client.deletePushToken(object : HonorPushCallback<Void> {
                                override fun onSuccess(unused: Void?) {
                                    finish()
                                }
                                override fun onFailure(errorCode: Int, errorString: String?) {
                                    finish()
                                }
                            })
                        } catch (_: Exception) {
                            // A synchronous exception finishes at once. The timeout posted earlier
                            // still runs later but finds finished already set.
                            finish()
                        }
                    }
                    6 -> {
                        // turnOffPush gets an empty listener, and the reply does not wait for its
                        // result.
                        try { PushClient.getInstance(context).turnOffPush { } } catch (_: Exception) {}
                        PushRegistry.clearRegistration(context)
                        result.success(null)
                    }
                    else -> {
                        // Unknown providers have no SDK state to remove, so only the locally
                        // cached registration is cleared.
                        PushRegistry.clearRegistration(context)
                        result.success(null)
                    }
                }
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Detection runs again on every call and is never cached, so consecutive calls may return
     * different providers.
     */
    private fun getProvider(): Int = PushProviderDetector.detect(context)

    /**
     * Reads credentials from the application's manifest meta-data. Providers 1, 2 and 6 need two
     * values, providers 3 and 5 only an id, and any other provider gets null.
     */
    private fun getCredentials(provider: Int): Pair<String, String>? {
        val info = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA,
        )
        val meta = info.metaData
        return when (provider) {
            1 -> createCredentials(
                readMetaString(meta, "com.jalrovan.system_push.OPPO_APP_KEY"),
                readMetaString(meta, "com.jalrovan.system_push.OPPO_APP_SECRET"),
            )
            2 -> createCredentials(
                readMetaString(meta, "com.jalrovan.system_push.XIAOMI_APP_ID"),
                readMetaString(meta, "com.jalrovan.system_push.XIAOMI_APP_KEY"),
            )
            // The empty second element only satisfies the Pair type. Callers here read only first
            // for this provider.
            3 -> readMetaString(meta, "com.jalrovan.system_push.HUAWEI_APP_ID")?.let { Pair(it, "") }
            5 -> readMetaString(meta, "com.hihonor.push.app_id")?.let { Pair(it, "") }
            6 -> createCredentials(
                readMetaString(meta, "com.vivo.push.app_id"),
                readMetaString(meta, "com.vivo.push.api_key"),
            )
            else -> null
        }
    }

    /**
     * Normalises a meta-data entry to a trimmed, non-empty string, or null.
     */
    private fun readMetaString(meta: Bundle?, key: String): String? {
        if (meta == null) return null
        // Uses the untyped get because a manifest value may be parsed as a number. toString covers
        // that case, so a numeric id such as 12345 becomes "12345".
        val value = meta.get(key) ?: return null
        // For example, "  abc " becomes "abc", while "   " becomes null.
        return value.toString().trim().takeIf { it.isNotEmpty() }
    }

    /**
     * Both values must be non-blank after trimming. For example, ("k", " s ") gives ("k", "s"),
     * and ("k", null) gives null.
     */
    private fun createCredentials(appId: String?, apiKey: String?): Pair<String, String>? {
        val first = appId?.trim().orEmpty()
        val second = apiKey?.trim().orEmpty()
        if (first.isEmpty() || second.isEmpty()) return null
        return Pair(first, second)
    }

    /**
     * Returns null on any parse failure, which getInitialNotification treats as no notification.
     */
    private fun parsePendingMap(json: String): Map<String, String>? {
        return try {
            val map: Map<*, *> = PushRegistry.payloadSerializer.fromJson(json, Map::class.java)
            // Keys and values are turned into strings with toString, so a null value becomes the
            // text "null".
            map.entries.associate { it.key.toString() to it.value.toString() }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Shares three keys with buildErrorResult, but carries registrationId instead of error, so
     * Dart can tell the two maps apart by which key is present.
     */
    private fun buildRegistrationResult(provider: Int, token: String?): Map<String, Any?> {
        return mapOf(
            "provider" to provider,
            "configured" to true,
            "supported" to true,
            "registrationId" to token,
        )
    }

    companion object {
        @JvmStatic
        fun buildErrorResult(provider: Int, configured: Boolean, supported: Boolean, error: String?): Map<String, Any?> {
            return mapOf(
                "provider" to provider,
                "configured" to configured,
                "supported" to supported,
                "error" to error,
            )
        }
    }
}

// Collects the string extras and merges in the JSON object found under the action parameter keys
private fun Bundle.toPayloadMap(): Map<String, String> {
    // A LinkedHashMap keeps the bundle's key order, and merged JSON keys replace same-named
    // extras.
    val map = LinkedHashMap<String, String>()
    for (key in keySet()) {
        val value = get(key)
        // Extras that are not strings, such as numbers or parcelables, are dropped. Only String
        // values reach the payload.
        if (value == null || value !is String) continue
        map[key] = value
    }
    // Only one nested source is used, in this order of precedence: action_parameters, then
    // actionParameters, then payload.
    val actionParams = map["action_parameters"] ?: map["actionParameters"] ?: map["payload"]
    if (actionParams != null && actionParams.isNotBlank()) {
        try {
            // Parse errors are swallowed and the flat extras are returned unchanged. For example,
            // {title:"a", action_parameters:"{\"id\":\"7\"}"} becomes {title:"a",
            // action_parameters:…, id:"7"}.
            val extraMap: Map<*, *> = PushRegistry.payloadSerializer.fromJson(actionParams, Map::class.java)
            for ((key, value) in extraMap) {
                if (key != null && value != null) {
                    // Nested values are stored as text produced by toString. Entries with a null
                    // key or null value are skipped.
                    map[key.toString()] = value.toString()
                }
            }
        } catch (_: Exception) {}
    }
    // The map may be empty. handleIntent then rejects it through hasEventKeys.
    return map
}
