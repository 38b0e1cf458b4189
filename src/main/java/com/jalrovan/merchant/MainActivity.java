/*
 * Hosts the Flutter UI, starting a Dart engine and storing it in FlutterEngineCache under
 * "yhdd_engine" before the activity's own setup, then destroying that engine after teardown.
 * onCreate calls warmupFlutterEngine ahead of super.onCreate, and onDestroy looks the engine up
 * only after super.onDestroy has returned. The settings helpers send every launch through
 * startSafely, which turns failures into false, and openNotificationSettings falls back to the app
 * details screen.
 */
package com.jalrovan.merchant;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformViewsController;

public final class MainActivity extends FlutterActivity {
    public static final int STABLE = 0;

    public final boolean openAppSettings() {
        // Uri.fromParts with scheme "package" and a null fragment gives package:<this app's
        // package name>, so the details screen opens for this app.
        Intent data = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", getPackageName(), null));
        return startSafely(data);
    }

    public final boolean openNotificationSettings() {
        // The per-app notification screen and its package extra need API 26, so on older devices,
        // or when that launch fails, the app details screen is opened instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent putExtra = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            if (startSafely(putExtra)) {
                return true;
            }
        }
        return openAppSettings();
    }

    /**
     * The caller's intent is changed in place, since FLAG_ACTIVITY_NEW_TASK is added to it before
     * launching.
     */
    public final boolean startSafely(Intent intent) {
        try {
            // Any exception, such as no activity handling the intent, is logged and reported as
            // false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.w("MainActivity", "startSafely failed: " + intent.getAction() + " " + intent.getComponent(), e);
            return false;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            // Add diagnostic logging
            Log.d("MainActivity", "onCreate: Starting activity initialization");

            // Pre-initialize Flutter engine
            warmupFlutterEngine();

            // Runs after warmup so the cached engine exists first, and if warmup throws, the catch
            // below still calls super.onCreate.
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
            final FlutterEngine engine = FlutterEngineCache.getInstance().get("yhdd_engine");
            if (engine != null) {
                engine.destroy();
            }
            // Clearing the id means later lookups no longer return the destroyed engine.
            FlutterEngineCache.getInstance().put("yhdd_engine", null);
            Log.d("MainActivity", "onDestroy: Cleanup completed");
        } catch (Exception e) {
            Log.e("MainActivity", "onDestroy: Error during cleanup", e);
            super.onDestroy();
        }
    }

    public final void warmupFlutterEngine() {
        try {
            Log.d("MainActivity", "warmupFlutterEngine: Starting engine warmup");
            // The contains check lets repeated onCreate calls reuse one engine rather than
            // starting another.
            if (!FlutterEngineCache.getInstance().contains("yhdd_engine")) {
                final FlutterEngine engine = new FlutterEngine(this, null, new PlatformViewsController(), true, false);
                // Starts the Dart default entrypoint right away, before the activity's own setup
                // runs.
                engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault(), null);
                FlutterEngineCache.getInstance().put("yhdd_engine", engine);
                Log.d("MainActivity", "warmupFlutterEngine: Engine warmup completed successfully");
            } else {
                Log.d("MainActivity", "warmupFlutterEngine: Engine already warmed up");
            }
        } catch (Exception e) {
            Log.e("MainActivity", "warmupFlutterEngine: Error during engine warmup", e);
            // Rethrowing hands the failure to onCreate, which logs it and carries on.
            throw e;
        }
    }
}
