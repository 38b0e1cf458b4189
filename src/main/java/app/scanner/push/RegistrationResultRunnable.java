/*
 * Answers a Flutter result with a map when run. Kinds 0 and 1 reply with provider 1, configured
 * and supported true, the code, and the string under "error" or "registrationId" respectively. Any
 * other kind builds a SystemPushPlugin.buildErrorResult map. The constructor that takes the plugin
 * always sets kind 2. Its message is a fixed prefix, then the code in full-width parentheses, then
 * the detail text.
 */
package app.scanner.push;

import io.flutter.plugin.common.MethodChannel;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class RegistrationResultRunnable implements Runnable {
    public final int code;
    public final int kind;
    public final MethodChannel.Result callback;
    public final String registrationId;

    public RegistrationResultRunnable(MethodChannel.Result callback, int i, String str, int i2) {
        this.kind = i2;
        this.callback = callback;
        this.code = i;
        this.registrationId = str;
    }

    /**
     * The plugin argument is not stored; it only selects kind 2.
     */
    public RegistrationResultRunnable(MethodChannel.Result callback, SystemPushPlugin systemPushPlugin, int i, String str) {
        this.kind = 2;
        this.callback = callback;
        this.code = i;
        this.registrationId = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Map e;
        int i = this.kind;
        String str = this.registrationId;
        int i2 = this.code;
        MethodChannel.Result result = this.callback;
        switch (i) {
            case 0:
                // The error string is put in as is, so a null detail reaches Flutter as a null
                // value.
                e = MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair("provider", 1), new kotlin.Pair("configured", Boolean.TRUE), new kotlin.Pair("supported", Boolean.TRUE), new kotlin.Pair("code", Integer.valueOf(i2)), new kotlin.Pair("error", str)});
                result.success(e);
                return;
            case 1:
                e = MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair("provider", 1), new kotlin.Pair("configured", Boolean.TRUE), new kotlin.Pair("supported", Boolean.TRUE), new kotlin.Pair("code", Integer.valueOf(i2)), new kotlin.Pair("registrationId", str)});
                result.success(e);
                return;
            default:
                // A null detail becomes empty so the message doesn't end in "null". Code 7 with no
                // detail gives the prefix plus "（7）".
                if (str == null) {
                    str = "";
                }
                result.success(SystemPushPlugin.buildErrorResult(5, true, true, "荣耀推送注册失败（" + i2 + "）" + str));
                return;
        }
    }
}
