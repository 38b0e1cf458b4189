/*
 * Runnable that answers a pending Flutter method call with a scan result, passing the result's
 * data map itself as the success value.
 */
package scanner;

import io.flutter.plugin.common.MethodChannel;

/** Kind 8 answers the result with the scan result's map. */
public final class ScanResultRunnable implements Runnable {
    public final int kind;
    public final MethodChannel.Result callback;
    public final ScanResult scanResult;

    public ScanResultRunnable(int kind, MethodChannel.Result callback, ScanResult scanResult) {
        this.kind = kind;
        this.callback = callback;
        this.scanResult = scanResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A Flutter Result should be answered only once, so each instance should run only once.
        this.callback.success(this.scanResult.data);
    }
}
