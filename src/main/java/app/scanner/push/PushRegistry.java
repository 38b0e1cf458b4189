/*
 * Holds static push-registration state for the process. It stores the provider and id in the
 * "system_push" SharedPreferences, keeps at most one pending callback waiting for a registration
 * event, and posts channel events to the main looper. handleRegistration saves a usable
 * registration, then takes and clears the pending callback under the class lock and posts it with
 * the event. removePendingCallback lets a failure path claim the same callback, and whichever side
 * takes it first is the only one to use it.
 */
package app.scanner.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;

public final class PushRegistry {
    /**
     * While this is null, sendEvent drops events silently.
     */
    public static io.flutter.plugin.common.MethodChannel eventSink;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final PushRegistry instance = new PushRegistry();
    public static kotlin.jvm.functions.Function1 pendingCallback;
    public static final Gson payloadSerializer = new Gson();

    public static void clearRegistration(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // apply() writes asynchronously, so a read in the same tick sees the in-memory value.
        context.getSharedPreferences("system_push", Context.MODE_PRIVATE).edit().remove("registration_provider").remove("registration_id").apply();
    }

    public static void sendEvent(int type, String payload) {
        io.flutter.plugin.common.MethodChannel sink = eventSink;
        if (sink == null) {
            return;
        }
        EventRunnable task = new EventRunnable(type, 2, sink, payload);
        mainHandler.post(task);
    }

    /**
     * True if any one of the three keys is present, whatever its value.
     */
    public static boolean hasEventKeys(Map payload) {
        return payload.containsKey("event") || payload.containsKey("bizId") || payload.containsKey("messageId");
    }

    public static void saveRegistration(Context context, int provider, String registrationId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        context.getSharedPreferences("system_push", Context.MODE_PRIVATE).edit().putInt("registration_provider", provider).putString("registration_id", registrationId).apply();
    }

    /**
     * This replaces any earlier pending callback without calling it. The old one can then never be
     * claimed, because removal compares identity.
     */
    public static synchronized void addPendingCallback(kotlin.jvm.functions.Function1 callback) {
        pendingCallback = callback;
    }

    /**
     * Clears the slot only when it still holds this exact instance, so one caller cannot cancel
     * another's newer request.
     */
    public static synchronized boolean removePendingCallback(kotlin.jvm.functions.Function1 callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "callback");
        if (pendingCallback != callback) {
            return false;
        }
        pendingCallback = null;
        return true;
    }

    public static void handleRegistration(Context context, Map event) {
        String registrationId;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Object providerValue = event.get("provider");
        // A missing or non-numeric provider becomes 0, and such a registration is never saved.
        Number number = providerValue instanceof Number ? (Number) providerValue : null;
        int provider = number != null ? number.intValue() : 0;
        Object idValue = event.get("registrationId");
        // An id that is blank is treated as absent.
        if (idValue == null || (registrationId = idValue.toString()) == null || kotlin.text.StringsKt.isBlank(registrationId)) {
            registrationId = null;
        }
        // Saving needs both values. With provider 1 and id "  ", nothing is written, but the
        // pending callback still fires below.
        if (provider != 0 && registrationId != null) {
            saveRegistration(context, provider, registrationId);
        }
        kotlin.jvm.functions.Function1 callback;
        // Reading and clearing under the same lock as removePendingCallback means only one path
        // gets the callback.
        synchronized (PushRegistry.class) {
            callback = pendingCallback;
            pendingCallback = null;
        }
        if (callback == null) {
            return;
        }
        // The callback gets the raw event map on the main thread, even when nothing was saved.
        mainHandler.post(new PendingCallbackRunnable(21, callback, event));
    }
}
