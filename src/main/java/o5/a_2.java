package o5;

import io.flutter.plugin.common.MethodChannel;

/** Kind 8 answers the result with the scan result's map. */
public final class a_2 implements Runnable {
    public final int kind;
    public final MethodChannel.Result callback;
    public final v5.d scanResult;

    public a_2(int kind, MethodChannel.Result callback, v5.d scanResult) {
        this.kind = kind;
        this.callback = callback;
        this.scanResult = scanResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.success(this.scanResult.data);
    }
}
