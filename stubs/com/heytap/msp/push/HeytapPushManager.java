// Stand-in for the Heytap (OPPO) push SDK client: supported = the Heytap push service app is installed.
package com.heytap.msp.push;

import android.content.Context;
import android.content.pm.PackageManager;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class HeytapPushManager {
    private static final String SERVICE = "com.heytap.mcs";
    private static String registerId;

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SERVICE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The id is computed from the app key, secret and package and kept until unRegister. */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (!isSupportPush(context)) {
            callback.onError(-1, SERVICE + " is not installed");
            return;
        }
        String seed = appKey + "/" + appSecret + "/" + context.getPackageName();
        registerId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        callback.onRegister(0, registerId);
    }

    public static String getRegisterID() {
        return registerId;
    }

    public static void unRegister() {
        registerId = null;
    }
}
