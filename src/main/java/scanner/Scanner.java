package scanner;

import F.J0_2;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

/** The scanner. */
public final class Scanner {
    public final ErrorCallback errorCallback;

    public Scanner(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /** Releases a failed start: no longer starting, the pending camera dropped, the provider unbound. */
    public static void releaseFailedStart(AtomicBoolean starting, Ref.ObjectRef pendingCamera, J0_2 provider) {
        starting.set(false);
        pendingCamera.element = null;
        provider.a();
    }
}
