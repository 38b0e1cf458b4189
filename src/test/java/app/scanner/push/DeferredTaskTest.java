/*
 * Robolectric tests for two classes. CallbackRunnable answers a MethodChannel.Result according to
 * a kind number. DeferredTask, depending on its kind, either clears a saved push registration and
 * answers, or builds a list of arguments from the config values it is handed.
 */
package app.scanner.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.RecordingResult;

@RunWith(RobolectricTestRunner.class)
public class DeferredTaskTest {
    @Test
    public void callbackRunnableAnswersByKind() {
        RecordingResult r = new RecordingResult();
        // Kinds 0 and 1 both answer success(null), and the notImplemented flag stays false after
        // them; only kind 2 answers notImplemented.
        new CallbackRunnable(r, 0).run();
        new CallbackRunnable(r, 1).run();
        assertEquals(2, r.calls);
        assertNull(r.value);
        assertFalse(r.notImplemented);
        new CallbackRunnable(r, 2).run();
        assertTrue(r.notImplemented);
    }

    @Test
    public void clearsRegistrationAndAnswersOnce() {
        Context ctx = RuntimeEnvironment.getApplication();
        SystemPushPlugin plugin = new SystemPushPlugin();
        plugin.context = ctx;
        // Saves a registration under provider 6 first, so the test can see the task remove the
        // registration_id key.
        PushRegistry.saveRegistration(ctx, 6, "id");
        RecordingResult r = new RecordingResult();
        DeferredTask task = new DeferredTask(new AtomicBoolean(), plugin, r, 0);
        // Invoking the same task twice still yields a single recorded answer, as asserted after
        // the looper runs.
        task.invoke();
        task.invoke();
        // Runs whatever was posted to the main looper before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, r.calls);
        assertNull(r.value);
        assertFalse(ctx.getSharedPreferences("system_push", 0).contains("registration_id"));
    }

    @Test
    public void passesModesAndConfigToFactory() {
        Map<String, Object> c = Map.of("c", 1), d = Map.of("d", 2);
        q.D_2 options = new q.D_2();
        // For modes 0, 1 and 7 with the custom flag of L.Q0_2 true, the returned list carries the
        // mode first and the very same R0_2 config second.
        for (int mode : new int[]{0, 1, 7}) {
            L.R0_2 config = new L.R0_2(mode);
            assertEquals(Arrays.asList(mode, config, false, options, null, c, d),
                    new DeferredTask(new q.L_2(c, d, new L.Q0_2(true), config), new v.i_2(), options, 1).invoke());
        }
        // With the custom flag false, the config element is null and the mode reads 0, even though
        // the config holds 7.
        assertEquals(Arrays.asList(0, null, false, options, null, c, d),
                new DeferredTask(new q.L_2(c, d, new L.Q0_2(false), new L.R0_2(7)), new v.i_2(), options, 1).invoke());
    }
}
