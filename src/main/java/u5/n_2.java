package u5;

import F.J0_2;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

/** The scanner. */
public final class n_2 {
    public final p_2 d;

    public n_2(p_2 errorCallback) {
        this.d = errorCallback;
    }

    /** Releases a failed start: no longer starting, the pending camera dropped, the provider unbound. */
    public static void a(AtomicBoolean starting, Ref.ObjectRef pendingCamera, J0_2 provider) {
        starting.set(false);
        pendingCamera.element = null;
        provider.a();
    }
}
