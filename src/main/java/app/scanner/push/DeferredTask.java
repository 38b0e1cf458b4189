/*
 * Wraps a deferred action whose kind picks what invoke() does with three untyped slots. Kind 0
 * treats the slots as a shared flag, the plugin and a Flutter result: it clears the stored push
 * registration and posts a null success on the plugin's main handler, but only for the call that
 * flips the flag. Any other kind reads lazy values from a holder and returns whatever the
 * factory's a method builds from them.
 */
package app.scanner.push;

import io.flutter.plugin.common.MethodChannel;

import L.Q0_2;
import L.R0_2;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import q.D_2;
import q.L_2;

import v.i_2;

public final class DeferredTask implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DeferredTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.first;
                SystemPushPlugin systemPushPlugin = (SystemPushPlugin) this.second;
                MethodChannel.Result result = (MethodChannel.Result) this.third;
                // compareAndSet lets just one of the tasks sharing this flag clear and reply, so
                // the result gets at most one answer from them; later calls return Unit without
                // touching it.
                if (atomicBoolean.compareAndSet(false, true)) {
                    Context context = systemPushPlugin.context;
                    if (context == null) {
                        // The plugin's context is a late-set property, so reading it before it is
                        // assigned throws rather than clearing anything.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    PushRegistry.clearRegistration(context);
                    // CallbackRunnable kind 1 answers success(null), and posting it makes that
                    // reply run on the plugin's main-thread handler.
                    systemPushPlugin.mainHandler.post(new CallbackRunnable(result, 1));
                }
                return Unit.INSTANCE;
            default:
                L_2 holder = (L_2) this.first;
                i_2 factory = (i_2) this.second;
                D_2 options = (D_2) this.third;
                // The config is used only when the holder's state reports c(). Otherwise it is
                // null and the mode is 0.
                R0_2 config = ((Q0_2) holder.e.getValue()).c() ? (R0_2) holder.f.getValue() : null;
                // The config's mode is passed to the factory unchanged.
                int mode = config != null ? config.h : 0;
                // The last two arguments are the holder's c and d values, read at call time, so
                // each invoke sees their current contents.
                return factory.a(mode, config, false, options, null, (Map) holder.c.getValue(), (Map) holder.d.getValue());
        }
    }
}
