/*
 * Drives SystemPushPlugin end to end through a launched MainActivity, sending method calls on its
 * channel through the activity's Flutter engine and reading the answers from RecordingResult.
 * ShadowBuild switches the device maker. keys() and services() install the manifest metadata and
 * the vendor service packages whose presence the configured and supported flags reflect. tearDown
 * destroys the activity and resets the static PushRegistry fields, the engine cache, the build
 * shadow and each vendor client's registration, since all of these outlive a single test.
 */
package app.scanner.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.heytap.msp.push.HeytapPushManager;
import com.jalrovan.merchant.MainActivity;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import testing.RecordingResult;

@RunWith(RobolectricTestRunner.class)
public class SystemPushPluginTest {
    private static final String CH = "com.jalrovan/systemPush";
    /**
     * Parallel to CODES: MAKERS[i] must answer with provider number CODES[i].
     */
    private static final String[] MAKERS = {"OPPO", "Xiaomi", "HUAWEI", "HONOR", "vivo"};
    private static final int[] CODES = {1, 2, 3, 5, 6};
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        PushRegistry.eventSink = null;
        PushRegistry.pendingCallback = null;
        FlutterEngineCache.getInstance().clear();
        ShadowBuild.reset();
        HeytapPushManager.unRegister();
        MiPushClient.unregisterPush(app);
        PushClient.getInstance(app).turnOffPush(state -> { });
    }

    private MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so its engine and plugin
        // exist before the first call.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Polls for the answer: it idles the looper and sleeps 10 ms, up to 300 tries, about three
     * seconds. If nothing answers it returns with calls still 0, which callers then assert
     * against.
     */
    private RecordingResult call(String method) {
        RecordingResult r = new RecordingResult();
        controller.get().getFlutterEngine().getDartExecutor().send(CH, new MethodCall(method, null), r);
        // The Huawei token calls run on the plugin's worker thread before posting back.
        for (int i = 0; i < 300 && r.calls == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (r.calls == 0) sleep();
        }
        return r;
    }

    private static void sleep() {
        try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    private static void maker(String name) {
        // Sets both manufacturer and brand; getProviderFromMaker sets them apart to show that the
        // brand alone can decide the provider.
        ShadowBuild.setManufacturer(name);
        ShadowBuild.setBrand(name);
    }

    /**
     * Demands exactly one answer before casting, so a missing or doubled answer fails here rather
     * than later as a null map.
     */
    private Map<?, ?> map(String method) {
        RecordingResult r = call(method);
        assertEquals(1, r.calls);
        return (Map<?, ?>) r.value;
    }

    /**
     * Puts a value under each of the eight listed metadata keys, derived from the key's hashCode
     * so the values differ from one another.
     */
    private void keys() {
        Bundle meta = new Bundle();
        String p = "com.jalrovan.system_push.";
        for (String k : new String[] {p + "OPPO_APP_KEY", p + "OPPO_APP_SECRET", p + "XIAOMI_APP_ID", p + "XIAOMI_APP_KEY",
                p + "HUAWEI_APP_ID", "com.hihonor.push.app_id", "com.vivo.push.app_id", "com.vivo.push.api_key"}) {
            meta.putString(k, "k" + k.hashCode());
        }
        // Replaces the whole metaData bundle, so calling keys() after start() still takes effect
        // for later calls.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    private void services() {
        // One service package per maker, in MAKERS order.
        for (String pkg : new String[] {"com.heytap.mcs", "com.xiaomi.xmsf", "com.huawei.hwid", "com.hihonor.android.pushagent", "com.vivo.pushservice"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("system_push", 0);
    }

    private static void assertResult(Map<?, ?> m, int provider, boolean configured, boolean supported) {
        assertEquals(provider, m.get("provider"));
        assertEquals(configured, m.get("configured"));
        assertEquals(supported, m.get("supported"));
    }

    @Test
    public void initializeAnswersPerProvider() {
        keys();
        services();
        start(null);
        // With keys and services present, every listed maker answers configured and supported with
        // no error.
        for (int i = 0; i < MAKERS.length; i++) {
            maker(MAKERS[i]);
            Map<?, ?> m = map("initialize");
            assertResult(m, CODES[i], true, true);
            assertNull(m.get("error"));
        }
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // initialize also creates the push_notifications channel.
        assertNotNull(nm.getNotificationChannel("push_notifications"));
        maker("samsung");
        Map<?, ?> m = map("initialize");
        // An unlisted maker answers provider 0, unconfigured and unsupported, with a fixed Chinese
        // error message.
        assertResult(m, 0, false, false);
        assertEquals("当前设备厂商系统推送暂不支持", m.get("error"));
    }

    @Test
    public void initializeWithoutServiceOrKeys() {
        start(null);
        for (int i = 0; i < MAKERS.length; i++) {
            maker(MAKERS[i]);
            Map<?, ?> m = map("initialize");
            // Xiaomi counts as supported when its SDK is present, Honor always.
            assertResult(m, CODES[i], false, CODES[i] == 2 || CODES[i] == 5);
            // Of the five, only provider 3 reports an error when keys and services are missing.
            assertEquals(CODES[i] == 3, m.get("error") != null);
        }
    }

    @Test
    public void getProviderFromMaker() {
        start(null);
        // Pairs of maker name and expected provider. Matching ignores case, sub-brand names
        // resolve to codes 1, 2 and 6, and an unknown maker gives 0.
        Object[] cases = {"oppo", 1, "Realme", 1, "ONEPLUS", 1, "Redmi", 2, "POCO", 2, "iQOO", 6, "Google", 0};
        for (int i = 0; i < cases.length; i += 2) {
            maker((String) cases[i]);
            assertEquals(cases[i + 1], call("getProvider").value);
        }
        // The manufacturer is unknown here, so the brand alone yields provider 5.
        ShadowBuild.setManufacturer("Unknown");
        ShadowBuild.setBrand("Honor");
        assertEquals(5, call("getProvider").value);
    }

    @Test
    public void registerSavesIdPerProvider() {
        keys();
        services();
        start(null);
        for (int i = 0; i < MAKERS.length; i++) {
            maker(MAKERS[i]);
            Map<?, ?> m = map("register");
            assertResult(m, CODES[i], true, true);
            Object id = m.get("registrationId");
            assertNotNull(MAKERS[i], id);
            // A successful register stores both the returned id and the provider code in the
            // system_push preferences.
            assertEquals(id, prefs().getString("registration_id", null));
            assertEquals(CODES[i], prefs().getInt("registration_provider", 0));
        }
        maker("samsung");
        // An unlisted maker registers nothing and answers provider 0, unconfigured.
        assertResult(map("register"), 0, false, false);
    }

    @Test
    public void registerWithoutKeysOrService() {
        start(null);
        for (int i = 0; i < MAKERS.length; i++) {
            maker(MAKERS[i]);
            // Without keys every maker answers unconfigured and unsupported.
            assertResult(map("register"), CODES[i], false, false);
        }
        // Keys alone make each provider configured, but with no service packages it stays
        // unsupported and carries an error.
        keys();
        for (int i = 0; i < MAKERS.length; i++) {
            maker(MAKERS[i]);
            Map<?, ?> m = map("register");
            assertResult(m, CODES[i], true, false);
            assertNotNull(MAKERS[i], m.get("error"));
        }
        // Failed registrations store no id and leave no pending callback behind.
        assertFalse(prefs().contains("registration_id"));
        assertNull(PushRegistry.pendingCallback);
    }

    @Test
    public void getRegistrationIdSavedOrLive() {
        keys();
        services();
        start(null);
        maker("OPPO");
        Object live = map("register").get("registrationId");
        // Overwrites the saved registration with provider 3. A maker detected as provider 3 reads
        // the saved id back, provider 1 falls back to the id its client still holds from the
        // register above, and provider 6, never registered, answers null.
        PushRegistry.saveRegistration(app, 3, "saved-3");
        maker("HUAWEI");
        assertEquals("saved-3", call("getRegistrationId").value);
        maker("OPPO");
        assertEquals(live, call("getRegistrationId").value);
        maker("vivo");
        RecordingResult r = call("getRegistrationId");
        assertEquals(1, r.calls);
        assertNull(r.value);
    }

    @Test
    public void initialNotificationFromLaunchIntentThenPersisted() {
        // event and action_parameters are surfaced: the JSON in action_parameters is flattened
        // into top-level keys such as bizId, and unrelated extras such as count are left out.
        Intent launch = new Intent(app, MainActivity.class).putExtra("event", "chat")
                .putExtra("action_parameters", "{\"bizId\":\"42\"}").putExtra("count", 3);
        start(launch);
        Map<?, ?> m = map("getInitialNotification");
        assertEquals("chat", m.get("event"));
        assertEquals("42", m.get("bizId"));
        assertFalse(m.containsKey("count"));
        // The first read consumes the initial notification.
        assertNull(map("getInitialNotification"));
        // No engine listening: the opened notification waits for getInitialNotification.
        PushRegistry.eventSink = null;
        // An intent whose only extra is messageId still counts as a notification.
        controller.newIntent(new Intent().putExtra("messageId", "m1"));
        assertEquals("m1", map("getInitialNotification").get("messageId"));
        assertNull(map("getInitialNotification"));
    }

    @Test
    public void unregisterClearsSavedProvider() {
        keys();
        services();
        start(null);
        // After each register, the saved provider is overwritten with the next code, including 0,
        // before unregister runs.
        for (int code : new int[] {1, 2, 3, 5, 6, 0}) {
            maker("OPPO");
            map("register");
            PushRegistry.saveRegistration(app, code, "id");
            // The saved provider wins over the detected maker.
            maker("samsung");
            RecordingResult r = call("unregister");
            assertEquals(1, r.calls);
            assertNull(r.value);
            assertFalse(prefs().contains("registration_id"));
            maker("OPPO");
            // Only when the saved code was 1 does unregister also drop the id held live, so
            // provider 1 then answers null; for every other code that id remains.
            assertEquals(code == 1, call("getRegistrationId").value == null);
        }
    }

    @Test
    public void newIntentReachesDart() {
        MainActivity activity = start(null);
        // bizId makes this intent a notification, so it reaches Dart as onNotificationOpened
        // carrying its extras.
        controller.newIntent(new Intent().putExtra("bizId", "b7").putExtra("title", "hi"));
        shadowOf(Looper.getMainLooper()).idle();
        List<MethodCall> sent = activity.getFlutterEngine().getDartExecutor().received(CH);
        assertEquals(1, sent.size());
        assertEquals("onNotificationOpened", sent.get(0).method);
        assertEquals("hi", ((Map<?, ?>) sent.get(0).arguments).get("title"));
        // An intent with only title is not a notification: onNewIntent returns false, nothing more
        // is sent, and nothing is persisted.
        Intent plain = new Intent().putExtra("title", "x");
        assertFalse(new SystemPushPlugin().onNewIntent(plain));
        controller.newIntent(plain);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getFlutterEngine().getDartExecutor().received(CH).size());
        assertFalse(prefs().contains("initial_notification"));
    }

    @Test
    public void sendEventReachesDartOrIsDropped() {
        MainActivity activity = start(null);
        // With the activity's sink set, sendEvent posts an onEvent call carrying both type and
        // payload.
        PushRegistry.sendEvent(4, "{\"a\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        List<MethodCall> sent = activity.getFlutterEngine().getDartExecutor().received(CH);
        assertEquals(1, sent.size());
        assertEquals("onEvent", sent.get(0).method);
        Map<?, ?> args = (Map<?, ?>) sent.get(0).arguments;
        assertEquals(4, args.get("type"));
        assertEquals("{\"a\":1}", args.get("payload"));
        // Once the sink is null, events are dropped rather than queued, so the received count
        // stays at 1.
        PushRegistry.eventSink = null;
        PushRegistry.sendEvent(5, "x");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getFlutterEngine().getDartExecutor().received(CH).size());
    }

    @Test
    public void otherMethodIsNotImplemented() {
        start(null);
        // A method outside the handled set answers notImplemented.
        assertTrue(call("subscribe").notImplemented);
    }
}
