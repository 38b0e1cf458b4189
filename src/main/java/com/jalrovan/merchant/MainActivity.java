package com.jalrovan.merchant;

import A5.a_2;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import io.flutter.plugin.platform.q_2;

import kotlin.jvm.internal.Intrinsics;

import y5.c_2;

import z5.i_2;

public final class MainActivity extends c_2 {
    public static final int STABLE;

    static {
        STABLE = 0;
    }

    /**
     * Opens this package's details screen in system settings; returns false instead of throwing.
     */
    public final boolean openAppSettings() {
        boolean startSafely;
        Intent data = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", getPackageName(), null));
        Intrinsics.checkNotNullExpressionValue(data, "setData(...)");
        startSafely = startSafely(data);
        return startSafely;
    }

    public final boolean openNotificationSettings() {
        boolean startSafely;
        // The per-app notification screen is tried only on API 26 and above. Below that, or if it
        // fails to start, the app details screen is opened instead.
        if (Build.VERSION.SDK_INT >= 26) {
            Intent putExtra = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            Intrinsics.checkNotNullExpressionValue(putExtra, "putExtra(...)");
            startSafely = startSafely(putExtra);
            if (startSafely) {
                return true;
            }
        }
        return openAppSettings();
    }

    public final boolean startSafely(Intent intent) {
        try {
            // 268435456 is FLAG_ACTIVITY_NEW_TASK. Any exception, such as no activity handling the
            // intent, is logged and reported as false.
            intent.addFlags(268435456);
            startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.w("MainActivity", "startSafely failed: " + intent.getAction() + " " + intent.getComponent(), e);
            return false;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The warmup runs before super.onCreate so an engine is registered under "yhdd_engine"
        // first. warmupFlutterEngine rethrows, so a failed warmup still reaches super.onCreate
        // through the catch.
        try {
            // Add diagnostic logging
            Log.d("MainActivity", "onCreate: Starting activity initialization");

            // Pre-initialize Flutter engine
            warmupFlutterEngine();

            super.onCreate(savedInstanceState);

            Log.d("MainActivity", "onCreate: Activity initialization completed");
        } catch (Exception e) {
            Log.e("MainActivity", "onCreate: Error during initialization", e);
            // Try to complete basic initialization
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public final void onDestroy() {
        // The "yhdd_engine" engine is destroyed and its entry set to null only after super.onDestroy
        // returns.
        try {
            Log.d("MainActivity", "onDestroy: Cleaning up resources");
            super.onDestroy();
            // Clean up cached engine when activity is destroyed
            final z5.c_2 engine = i_2.a().a.get("yhdd_engine");
            if (engine != null) {
                engine.destroy();
            }
            i_2.a().b("yhdd_engine", null);
            Log.d("MainActivity", "onDestroy: Cleanup completed");
        } catch (Exception e) {
            Log.e("MainActivity", "onDestroy: Error during cleanup", e);
            super.onDestroy();
        }
    }

    public final void warmupFlutterEngine() {
        try {
            Log.d("MainActivity", "warmupFlutterEngine: Starting engine warmup");
            // Builds and registers an engine only when no entry exists for "yhdd_engine", so
            // repeated calls never build a second one.
            if (!i_2.a().a.containsKey("yhdd_engine")) {
                final z5.c_2 engine = new z5.c_2(this, null, new q_2(), true, false);
                engine.c.f(a_2.a(), null);
                i_2.a().b("yhdd_engine", engine);
                Log.d("MainActivity", "warmupFlutterEngine: Engine warmup completed successfully");
            } else {
                Log.d("MainActivity", "warmupFlutterEngine: Engine already warmed up");
            }
        } catch (Exception e) {
            Log.e("MainActivity", "warmupFlutterEngine: Error during engine warmup", e);
            // Rethrown so the catch in onCreate sees the failure.
            throw e;
        }
    }
}
