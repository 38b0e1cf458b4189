package app.scanner.push;

import io.flutter.plugin.common.MethodChannel;

import L.Q0_2;
import L.R0_2;

import android.content.Context;
import android.util.Log;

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
        int i = this.kind;
        R0_2 none = null;
        Object obj = this.third;
        Object obj2 = this.second;
        Object obj3 = this.first;
        switch (i) {
            case 0:
                AtomicBoolean atomicBoolean = (AtomicBoolean) obj3;
                SystemPushPlugin systemPushPlugin = (SystemPushPlugin) obj2;
                MethodChannel.Result result = (MethodChannel.Result) obj;
                // The compareAndSet lets only the first call clear the stored registration and
                // reply. Later calls just return Unit.
                if (atomicBoolean.compareAndSet(false, true)) {
                    PushRegistry pushRegistry = PushRegistry.instance;
                    Context context = systemPushPlugin.context;
                    // A missing context ends here with an exception, before anything is cleared.
                    if (context == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    PushRegistry.clearRegistration(context);
                    systemPushPlugin.mainHandler.post(new CallbackRunnable(result, 1));
                }
                return Unit.INSTANCE;
            default:
                L_2 holder = (L_2) obj3;
                i_2 factory = (i_2) obj2;
                D_2 options = (D_2) obj;
                // The config is used only when the holder's state reports c(). Otherwise it is
                // null and the mode falls back to 0.
                R0_2 config = ((Q0_2) holder.e.getValue()).c() ? (R0_2) holder.f.getValue() : none;
                int i2;
                // Modes 0 and 1 are kept. Any other value is passed to the factory unchanged.
                if (config != null) {
                    i2 = config.h;
                    if (i2 == 1) {
                        i2 = 1;
                    } else if (i2 != 0) {
                        if (i2 == 0 || i2 == 1) {
                            Log.e("CXCP", "Custom operating mode " + i2 + " conflicts with standard modes");
                            Unit unit = Unit.INSTANCE;
                            throw new IllegalArgumentException(unit.toString());
                        }
                    } else {
                        i2 = 0;
                    }
                } else {
                    i2 = 0;
                }
                return factory.a(i2, config, false, options, null, (Map) holder.c.getValue(), (Map) holder.d.getValue());
        }
    }
}
