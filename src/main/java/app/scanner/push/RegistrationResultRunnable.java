package app.scanner.push;

import I5.r_2;

import a6.v_2;

import java.util.Map;

public final class RegistrationResultRunnable implements Runnable {
    public final int code;
    public final int kind;
    public final r_2 callback;
    public final String registrationId;

    /**
     * Kind 0 reports a failure with the string as the error text. Kind 1 reports a successful
     * registration id.
     */
    public RegistrationResultRunnable(r_2 callback, int i, String str, int i2) {
        this.kind = i2;
        this.callback = callback;
        this.code = i;
        this.registrationId = str;
    }

    /**
     * This constructor always uses kind 2, the error-map path. The plugin argument is not stored.
     */
    public RegistrationResultRunnable(r_2 callback, SystemPushPlugin systemPushPlugin, int i, String str) {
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
        r_2 result = this.callback;
        switch (i) {
            case 0:
                // Both maps use provider 1, with configured and supported set to true.
                e = v_2.e(new Z5.f_2[]{new Z5.f_2("provider", 1), new Z5.f_2("configured", Boolean.TRUE), new Z5.f_2("supported", Boolean.TRUE), new Z5.f_2("code", Integer.valueOf(i2)), new Z5.f_2("error", str)});
                result.b(e);
                return;
            case 1:
                e = v_2.e(new Z5.f_2[]{new Z5.f_2("provider", 1), new Z5.f_2("configured", Boolean.TRUE), new Z5.f_2("supported", Boolean.TRUE), new Z5.f_2("code", Integer.valueOf(i2)), new Z5.f_2("registrationId", str)});
                result.b(e);
                return;
            default:
                // Without this, concatenation would put the text "null" into the message.
                if (str == null) {
                    str = "";
                }
                // The error map uses code 5 and combines the numeric code with the text.
                result.b(SystemPushPlugin.buildErrorResult(5, true, true, "荣耀推送注册失败（" + i2 + "）" + str));
                return;
        }
    }
}
