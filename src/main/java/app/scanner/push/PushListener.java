package app.scanner.push;

import F.J0_2;

import io.flutter.plugin.common.MethodChannel;

import V0.S_2;
import V0.o;

import Y0.G_2;

import android.graphics.Point;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import java.util.concurrent.atomic.AtomicBoolean;

import com.google.common.collect.ImmutableList;

import kotlin.jvm.internal.Ref;

import scanner.ErrorCallback;
import scanner.Scanner;

import v1.j_2;
import v1.m_2;

/**
 * The four fields are reinterpreted by each interface method. Their meaning depends on which role
 * the instance was built for, and the names fit only one of them.
 */
public final class PushListener implements IPushActionListener, i4.e_2, m_2 {
    public final Object context;
    public final Object client;
    public final Object callback;
    public final Object params;

    public PushListener(Object obj, Object obj2, Object obj3, Object obj4) {
        this.params = obj;
        this.context = obj2;
        this.client = obj3;
        this.callback = obj4;
    }

    @Override // i4.e_2
    public ImmutableList e(int i, S_2 group, int[] iArr) {
        j_2 parameters = (j_2) this.params;
        String str = (String) this.context;
        int[] iArr2 = (int[]) this.client;
        Point point = (Point) this.callback;
        int i2 = iArr2[i];
        // A non-null point overrides the viewport stored in the parameters. Integer.MAX_VALUE in
        // either axis means there is no viewport limit.
        int i3 = point != null ? point.x : parameters.e;
        int i4 = point != null ? point.y : parameters.f;
        boolean z = parameters.h;
        int i5 = Integer.MAX_VALUE;
        if (i3 != Integer.MAX_VALUE && i4 != Integer.MAX_VALUE) {
            int i6 = Integer.MAX_VALUE;
            for (int i7 = 0; i7 < group.a; i7++) {
                o format = group.d[i7];
                int i8 = format.u;
                int i9 = format.v;
                if (i8 > 0 && i9 > 0) {
                    int i10;
                    int i11;
                    // When rotation is allowed and the format's orientation differs from the
                    // viewport's, the viewport axes are swapped to match the format.
                    if (z && (i8 > i9) != (i3 > i4)) {
                        i10 = i3;
                        i11 = i4;
                    } else {
                        i11 = i3;
                        i10 = i4;
                    }
                    int i12 = i8 * i10;
                    int i13 = i9 * i11;
                    Point size = i12 >= i13 ? new Point(i11, G_2.g(i13, i8)) : new Point(G_2.g(i12, i9), i10);
                    int i14 = format.u * i9;
                    // A format counts as filling the viewport at 98% of the fitted size. For a
                    // fitted width of 1920 the threshold is (int)(1920 * 0.98) = 1881. The
                    // smallest such pixel count becomes the limit.
                    if (format.u >= ((int) (size.x * 0.98f)) && i9 >= ((int) (size.y * 0.98f)) && i14 < i6) {
                        i6 = i14;
                    }
                }
            }
            i5 = i6;
        }
        ImmutableList.Builder builder = ImmutableList.builder();
        for (int i15 = 0; i15 < group.a; i15++) {
            o format2 = group.d[i15];
            // An unknown dimension (-1) gives -1 pixels. Such formats pass only when no limit was
            // found.
            int i16 = (format2.u == -1 || format2.v == -1) ? -1 : format2.u * format2.v;
            boolean z2 = i5 == Integer.MAX_VALUE || (i16 != -1 && i16 <= i5);
            builder.add(new v1.o(i, group, i15, parameters, iArr[i15], str, i2, z2));
        }
        return builder.build();
    }

    @Override // v1.m_2
    public void onFailure(Exception exc) {
        Scanner owner = (Scanner) this.params;
        // The shared state is passed on before the error is reported.
        Scanner.releaseFailedStart((AtomicBoolean) this.context, (Ref.ObjectRef) this.client, (J0_2) this.callback);
        ErrorCallback errorCallback = owner.errorCallback;
        String localizedMessage = exc.getLocalizedMessage();
        // Falls back to toString() when the exception has no localized message.
        errorCallback.onError(localizedMessage == null ? exc.toString() : localizedMessage);
    }

    @Override // com.vivo.push.IPushActionListener
    public void onStateChanged(int i) {
        ResultForwarder resultForwarder = (ResultForwarder) this.params;
        SystemPushPlugin systemPushPlugin = (SystemPushPlugin) this.context;
        PushClient pushClient = (PushClient) this.client;
        MethodChannel.Result result = (MethodChannel.Result) this.callback;
        // A non-zero state is a failure. It is reported only if this forwarder still owns the
        // pending slot, so it cannot race a reply from handleRegistration.
        if (i != 0) {
            if (PushRegistry.removePendingCallback(resultForwarder)) {
                systemPushPlugin.mainHandler.post(new VivoFailureRunnable(result, systemPushPlugin, i));
                return;
            }
            return;
        }
        // State 0 goes on to fetch the registration id.
        pushClient.getRegId(new VivoRegIdListener(systemPushPlugin, resultForwarder, result, 26));
    }
}
