// Stand-in for the vivo push SDK client: supported = the vivo push service app is installed.
package com.vivo.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.push.listener.IPushQueryActionListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class PushClient {
    private static final PushClient INSTANCE = new PushClient();
    private Context context;
    private PushConfig config;
    private String regId;

    public static PushClient getInstance(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    public void initialize(PushConfig config) {
        this.config = config;
    }

    public boolean isSupport() {
        try {
            this.context.getPackageManager().getPackageInfo("com.vivo.pushservice", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The id is computed from the app id / api key meta-data and the package, kept until turnOffPush. */
    public void turnOnPush(IPushActionListener listener) throws PackageManager.NameNotFoundException {
        if (this.config == null || !this.config.agreePrivacyStatement || !isSupport()) {
            listener.onStateChanged(101);
            return;
        }
        Bundle meta = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // The vivo SDK gets the registration id from its push server, but this stub derives it
        // locally from the meta-data and package as a name-based UUID.
        String seed = meta.get("com.vivo.push.app_id") + "/" + meta.get("com.vivo.push.api_key") + "/" + this.context.getPackageName();
        this.regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return this.regId;
    }

    public void getRegId(IPushQueryActionListener listener) {
        if (this.regId != null) {
            listener.onSuccess(this.regId);
        } else {
            listener.onFail(20001);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        this.regId = null;
        listener.onStateChanged(0);
    }
}
