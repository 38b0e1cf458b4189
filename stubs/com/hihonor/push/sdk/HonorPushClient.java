// Stand-in for the Honor push SDK client: a token needs the Honor push service app and the app id meta-data.
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class HonorPushClient {
    private static final String SERVICE = "com.hihonor.android.pushagent";
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private Context context;
    private String token;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean autoInit) {
        this.context = context.getApplicationContext();
    }

    /** The token is computed from the app id meta-data and the package, kept until deleted. */
    public void getPushToken(HonorPushCallback<String> callback) {
        Object appId;
        try {
            this.context.getPackageManager().getPackageInfo(SERVICE, 0);
            appId = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("com.hihonor.push.app_id");
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            callback.onFailure(8002, e.toString());
            return;
        }
        if (this.token == null) {
            String seed = appId + "/" + this.context.getPackageName();
            this.token = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        }
        callback.onSuccess(this.token);
    }

    public void deletePushToken(HonorPushCallback<Void> callback) {
        this.token = null;
        callback.onSuccess(null);
    }
}
