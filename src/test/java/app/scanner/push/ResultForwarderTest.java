/*
 * Covers the kinds of ResultForwarder and two answering runnables, ErrorReporter and
 * RegistrationResultRunnable, with every answer recorded in RecordingResult. Kinds 0 to 3 answer
 * during invoke, while kinds 4 and 5 answer only once the main looper is idled.
 */
package app.scanner.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.RecordingResult;

@RunWith(RobolectricTestRunner.class)
public class ResultForwarderTest {
    @Test
    public void handsMapsOnAndPostsScanResultsAndErrorCodes() {
        Map<String, Object> map = Map.of("code", "42");
        // Kinds 0 through 3 pass the exact same map object to success, checked by identity rather
        // than equality.
        for (int kind = 0; kind < 4; kind++) {
            RecordingResult r = new RecordingResult();
            new ResultForwarder(r, kind).invoke(map);
            assertSame(map, r.value);
        }
        RecordingResult r = new RecordingResult();
        // Kind 4 unwraps the map held by the ScanResult but answers later: calls is still 0 until
        // the looper runs.
        new ResultForwarder(r, 4).invoke(new scanner.ScanResult(map));
        assertEquals(0, r.calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(map, r.value);
        String codes = "";
        // Kind 5 turns each scanner exception class into its own error code and any other
        // exception into the generic code. The MOBILE_SCANNER_ prefix is stripped so only the
        // suffixes are compared.
        for (Exception e : List.of(new scanner.AlreadyStarted(), new scanner.CameraError(), new scanner.NoCamera(), new RuntimeException())) {
            new ResultForwarder(r, 5).invoke(e);
            shadowOf(Looper.getMainLooper()).idle();
            codes += r.errorCode.replace("MOBILE_SCANNER_", "") + " ";
        }
        assertEquals("ALREADY_STARTED_ERROR CAMERA_ERROR NO_CAMERA_ERROR GENERIC_ERROR ", codes);
    }

    @Test
    public void errorReporterKindZeroAnswersProviderThreeMap() {
        RecordingResult r = new RecordingResult();
        // A null second argument together with an exception carrying a message yields a provider 3
        // map with that message as error.
        new ErrorReporter(r, null, new Exception("boom")).run();
        assertEquals(Map.of("provider", 3, "configured", true, "supported", true, "error", "boom"), r.value);
    }

    @Test
    public void answersFailureRegistrationAndHonorErrorMaps() {
        RecordingResult r = new RecordingResult();
        // The last int picks the map shape: 0 gives a failure map with code and error, 1 a success
        // map with code and registrationId, both under provider 1.
        new RegistrationResultRunnable(r, 7, "bad", 0).run();
        assertEquals(Map.of("provider", 1, "configured", true, "supported", true, "code", 7, "error", "bad"), r.value);
        new RegistrationResultRunnable(r, 0, "id-1", 1).run();
        assertEquals(Map.of("provider", 1, "configured", true, "supported", true, "code", 0, "registrationId", "id-1"), r.value);
        // The constructor with a null first argument builds a provider 5 error: a fixed Chinese
        // prefix containing the code 42, then the message. A null message leaves just the prefix,
        // with no "null" text appended.
        new RegistrationResultRunnable(r, null, 42, "x").run();
        assertEquals(Map.of("provider", 5, "configured", true, "supported", true, "error", "荣耀推送注册失败（42）x"), r.value);
        new RegistrationResultRunnable(r, null, 42, null).run();
        assertEquals("荣耀推送注册失败（42）", ((Map) r.value).get("error"));
    }
}
