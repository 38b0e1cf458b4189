// Stand-in for the Xiaomi push SDK client: registering needs the Xiaomi push service app installed.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class MiPushClient {
    private static String regId;

    /** The id is computed from app id, app key and package, kept until unregisterPush. */
    public static void registerPush(Context context, String appId, String appKey) throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo("com.xiaomi.xmsf", 0);
        String seed = appId + "/" + appKey + "/" + context.getPackageName();
        regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String getRegId(Context context) {
        return regId;
    }

    public static void unregisterPush(Context context) {
        regId = null;
    }
}
