// Stand-in for Huawei HMS push tokens: computed from app id, scope and package, kept until deleted.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.api.HuaweiApiAvailability;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class HmsInstanceId {
    private static String token;
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * This stub builds the token locally as a name-based UUID, while HMS Core fetches it from
     * Huawei's push server.
     */
    public String getToken(String appId, String scope) {
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this.context) != 0) {
            throw new IllegalStateException("HMS Core is not installed");
        }
        if (token == null) {
            String seed = appId + "/" + scope + "/" + this.context.getPackageName();
            token = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        }
        return token;
    }

    public void deleteToken(String appId, String scope) {
        token = null;
    }
}
