/*
 * Adapts a Flutter result to a one-argument function, used for example as the pending registration
 * callback. Kinds 0 to 3 treat the argument as a response map and pass it to success on the
 * calling thread. Kind 4 takes a ScanResult and posts a ScanResultRunnable to the main looper. Any
 * other kind takes an Exception and posts a kind 1 ErrorReporter, which maps it to a fixed error
 * code. PushRegistry compares these instances by identity, so each request needs its own instance.
 */
package app.scanner.push;

import io.flutter.plugin.common.MethodChannel;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import scanner.ScanResult;
import scanner.ScanResultRunnable;

public final class ResultForwarder implements Function1 {
    public final int kind;
    public final MethodChannel.Result callback;

    public ResultForwarder(MethodChannel.Result callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Map map = (Map) obj;
                // A null response throws here, before anything is sent to the result.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(map, "response");
                this.callback.success(map);
                return Unit.INSTANCE;
            case 1:
                Map map2 = (Map) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(map2, "response");
                this.callback.success(map2);
                return Unit.INSTANCE;
            case 2:
                Map map3 = (Map) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(map3, "response");
                this.callback.success(map3);
                return Unit.INSTANCE;
            case 3:
                Map map4 = (Map) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(map4, "response");
                this.callback.success(map4);
                return Unit.INSTANCE;
            case 4:
                ScanResult scanResult = (ScanResult) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scanResult, "it");
                // A new main-looper Handler is made on each call, so the reply runs on the main
                // thread whatever thread invoked this.
                new Handler(Looper.getMainLooper()).post(new ScanResultRunnable(8, this.callback, scanResult));
                return Unit.INSTANCE;
            default:
                Exception exc = (Exception) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exc, "it");
                // Uses the (exception, callback) constructor, which gives the type-based error
                // codes rather than a success map.
                new Handler(Looper.getMainLooper()).post(new ErrorReporter(exc, this.callback));
                return Unit.INSTANCE;
        }
    }
}
