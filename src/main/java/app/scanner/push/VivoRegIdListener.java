package app.scanner.push;

import com.vivo.push.listener.IPushQueryActionListener;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Kind 26: the vivo id query. An id goes to handleRegistration, which answers the pending
 * forwarder. A failure code is answered only if this forwarder still holds the pending slot.
 */
public final class VivoRegIdListener implements IPushQueryActionListener {
    public final int kind;
    public final SystemPushPlugin plugin;
    public final ResultForwarder forwarder;
    public final MethodChannel.Result callback;

    public VivoRegIdListener(SystemPushPlugin plugin, ResultForwarder forwarder, MethodChannel.Result callback, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.forwarder = forwarder;
        this.callback = callback;
    }

    @Override // com.vivo.push.listener.IPushQueryActionListener
    public void onSuccess(String regId) {
        PushRegistry.handleRegistration(this.plugin.context, MapsKt.mapOf(new Pair[]{new Pair("provider", 6), new Pair("configured", Boolean.TRUE), new Pair("supported", Boolean.TRUE), new Pair("registrationId", regId)}));
    }

    @Override // com.vivo.push.listener.IPushQueryActionListener
    public void onFail(Integer errorCode) {
        if (PushRegistry.removePendingCallback(this.forwarder)) {
            this.plugin.mainHandler.post(new VivoFailureRunnable(this.callback, this.plugin, errorCode));
        }
    }
}
