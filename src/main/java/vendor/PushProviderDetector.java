package vendor;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public final class PushProviderDetector {
    private PushProviderDetector() {
    }

    /**
     * Provider code from the device maker: 1 Heytap (oppo, realme, oneplus), 2 Xiaomi (xiaomi,
     * redmi, poco), 3 Huawei, 5 Honor, 6 vivo (vivo, iqoo), else 0. The manufacturer is tried
     * before the brand.
     */
    public static int detect(Context context) {
        int provider = fromName(Build.MANUFACTURER);
        return provider != 0 ? provider : fromName(Build.BRAND);
    }

    private static int fromName(String name) {
        switch (name == null ? "" : name.toLowerCase(Locale.ROOT)) {
            case "oppo": case "realme": case "oneplus": return 1;
            case "xiaomi": case "redmi": case "poco": return 2;
            case "huawei": return 3;
            case "honor": return 5;
            case "vivo": case "iqoo": return 6;
            default: return 0;
        }
    }
}
