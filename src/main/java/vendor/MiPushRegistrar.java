package vendor;

import android.content.Context;

public final class MiPushRegistrar {
    private MiPushRegistrar() {
    }

    /** Calls MiPushClient.registerPush by reflection; its failure comes back as the cause. */
    public static void register(Context context, String appId, String appKey) throws Exception {
        Class.forName("com.xiaomi.mipush.sdk.MiPushClient")
                .getMethod("registerPush", Context.class, String.class, String.class)
                .invoke(null, context, appId, appKey);
    }
}
