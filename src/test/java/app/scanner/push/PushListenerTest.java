/*
 * Tests three uses of PushListener, each picked by its constructor arguments. The first marks
 * which formats fit a pixel limit. The second turns vivo push state codes into result maps
 * delivered through the pending ResultForwarder. The third reports a scanner failure after shared
 * camera state is released. tearDown clears the static pending callback and turns vivo push off,
 * so one test's registration does not carry into the next.
 */
package app.scanner.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import V0.o;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.RecordingResult;
import v1.j_2;

@RunWith(RobolectricTestRunner.class)
public class PushListenerTest {
    /**
     * A limit that no format dimension in these cases reaches.
     */
    private static final int MAX = Integer.MAX_VALUE;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        PushRegistry.pendingCallback = null;
        PushClient.getInstance(ctx).turnOffPush(state -> { });
    }

    /**
     * Builds one character per returned info, '+' when withinMaxPixels is set and '-' otherwise,
     * so a whole case reads as a short string like "++-".
     */
    private static String fits(j_2 parameters, Point viewport, o... formats) {
        String s = "";
        for (Object info : new PushListener(parameters, "en", new int[]{0, 3}, viewport).e(1, new V0.S_2(formats), new int[formats.length])) {
            s += ((v1.o) info).withinMaxPixels ? "+" : "-";
        }
        return s;
    }

    @Test
    public void trackInfosFlagFormatsOverTheLimit() {
        // Against a 1920x1080 limit, 1880x1057 and 1881x1058 fit while 1920x1080 itself is
        // flagged, so a format equal to the limit does not count as fitting.
        assertEquals("++-", fits(new j_2(1920, 1080, false), null, new o(1880, 1057), new o(1881, 1058), new o(1920, 1080)));
        // With no effective limit even 3840x2160 fits, and a -1x-1 format is accepted as well.
        assertEquals("++", fits(new j_2(MAX, MAX, false), null, new o(3840, 2160), new o(-1, -1)));
        // With a 1080x1920 viewport, 1920x1080 fits only when the j_2 boolean is true; with it
        // false the next case flags that format.
        assertEquals("++", fits(new j_2(MAX, MAX, true), new Point(1080, 1920), new o(1280, 720), new o(1920, 1080)));
        assertEquals("+-", fits(new j_2(MAX, MAX, false), new Point(1080, 1920), new o(1280, 720), new o(1920, 1080)));
    }

    @Test
    public void vivoStatesAnswerThroughThePendingForwarder() throws Exception {
        SystemPushPlugin plugin = new SystemPushPlugin();
        plugin.context = ctx;
        PackageInfo service = new PackageInfo();
        // Installs the vivo push service package and gives the app an empty metaData bundle before
        // the vivo client is initialized.
        service.packageName = "com.vivo.pushservice";
        shadowOf(ctx.getPackageManager()).installPackage(service);
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData = new Bundle();
        PushClient client = PushClient.getInstance(ctx);
        client.initialize(new PushConfig.Builder().agreePrivacyStatement(true).build());
        RecordingResult r = new RecordingResult();
        ResultForwarder forwarder = new ResultForwarder(r, 0);
        // The listener's answer reaches r only through the forwarder registered here as the
        // pending callback.
        PushRegistry.addPendingCallback(forwarder);
        client.turnOnPush(new PushListener(forwarder, plugin, client, r));
        shadowOf(Looper.getMainLooper()).idle();
        // A successful state answers provider 6 with the registration id the client currently
        // holds.
        assertEquals(Map.of("provider", 6, "configured", true, "supported", true, "registrationId", client.getRegId()), r.value);

        forwarder = new ResultForwarder(r, 0);
        PushListener listener = new PushListener(forwarder, plugin, client, r);
        // No forwarder is pending yet, so this call records nothing. Of the two calls after
        // addPendingCallback only one answers, which takes r.calls from 1 to 2.
        listener.onStateChanged(7);
        PushRegistry.addPendingCallback(forwarder);
        listener.onStateChanged(7);
        listener.onStateChanged(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, r.calls);
        // A failing state puts its code, as a string, under error.
        assertEquals(Map.of("provider", 6, "configured", true, "supported", true, "error", "7"), r.value);
    }

    @Test
    public void failureReleasesSharedStateThenReportsMessage() {
        AtomicBoolean starting = new AtomicBoolean(true);
        Ref.ObjectRef camera = new Ref.ObjectRef();
        camera.element = "camera";
        F.J0_2 provider = new F.J0_2();
        List<String> errors = new ArrayList<>();
        // Each reported message has the starting flag, the camera reference and the provider's
        // bound flag appended at the moment of reporting, so the list shows what had been released
        // before the report.
        scanner.Scanner scanner = new scanner.Scanner(m -> errors.add(m + " " + starting.get() + camera.element + provider.bound));
        new PushListener(scanner, starting, camera, provider).onFailure(new IllegalStateException("busy"));
        new PushListener(scanner, starting, camera, provider).onFailure(new Exception());
        // Both failures see starting false, camera null and the provider unbound. An exception
        // without a message is reported by its toString, here just the class name.
        assertEquals(List.of("busy falsenullfalse", "java.lang.Exception falsenullfalse"), errors);
    }
}
