/*
 * Robolectric tests for MainActivity: the Flutter engine it caches under yhdd_engine at launch,
 * and its two helpers that open a settings screen. Each test starts from a freshly set-up
 * activity, and close() destroys it only if the test has not already done so.
 */
package com.jalrovan.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.RecordingResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both come from launch(). close() checks isDestroyed because one test destroys the activity
     * itself.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
    }

    @Test
    public void launchWarmsOneCachedEngineWithThePushPlugin() {
        // Launch alone caches the engine and starts it at the main entrypoint.
        FlutterEngine engine = FlutterEngineCache.getInstance().get("yhdd_engine");
        assertEquals("main", engine.getDartExecutor().getEntrypoint().dartEntrypointFunctionName);
        RecordingResult result = new RecordingResult();
        // The push plugin is already attached at this point, and it answers 0 under the build
        // values the test leaves untouched.
        engine.getDartExecutor().send("com.jalrovan/systemPush", new MethodCall("getProvider", null), result);
        assertEquals(0, result.value);
        // Warming up again reuses the cached engine instead of replacing it.
        activity.warmupFlutterEngine();
        assertSame(engine, FlutterEngineCache.getInstance().get("yhdd_engine"));
        controller.destroy();
        // Destroying the activity removes the cache entry and detaches the plugin, so the same
        // engine then answers notImplemented.
        assertFalse(FlutterEngineCache.getInstance().contains("yhdd_engine"));
        RecordingResult afterDestroy = new RecordingResult();
        engine.getDartExecutor().send("com.jalrovan/systemPush", new MethodCall("getProvider", null), afterDestroy);
        assertTrue(afterDestroy.notImplemented);
    }

    @Test
    public void openAppSettingsStartsTheDetailsScreenOrAnswersFalse() {
        assertTrue(activity.openAppSettings());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
        assertEquals("package:com.jalrovan.merchant", started.getDataString());
        // The details intent carries the app's package: URI and only FLAG_ACTIVITY_NEW_TASK among
        // its flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        // checkActivities(true) makes an unresolvable intent fail to start, so with no resolver
        // the helper answers false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(activity.openAppSettings());
    }

    @Test
    public void openNotificationSettingsFallsBackToTheDetailsScreen() {
        // The first choice is the notification settings screen, with the package name in the
        // APP_PACKAGE extra.
        assertTrue(activity.openNotificationSettings());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", started.getAction());
        assertEquals("com.jalrovan.merchant", started.getStringExtra("android.provider.extra.APP_PACKAGE"));
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo details = new ResolveInfo();
        details.activityInfo = new ActivityInfo();
        details.activityInfo.packageName = "com.android.settings";
        details.activityInfo.name = "AppDetails";
        // Only the details screen is resolvable now, so the notification helper falls back to it
        // and still returns true.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:com.jalrovan.merchant")), details);
        assertTrue(activity.openNotificationSettings());
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
