/*
 * Backs three listener interfaces with four untyped slots. Each method casts the slots to the
 * types it needs, so an instance only works for the callback that matches what its constructor
 * received. e() builds the track entries for one renderer group and flags which ones stay within
 * the smallest pixel count that still fills the viewport. onFailure releases a failed scanner
 * start and reports the message. onStateChanged either fails the pending push registration or goes
 * on to request the registration id.
 */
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

public final class PushListener implements IPushActionListener, i4.e_2, m_2 {
    public final Object context;
    public final Object client;
    public final Object callback;
    public final Object params;

    /**
     * The first argument goes into params, not context, so callers pass slots in the order params,
     * context, client, callback.
     */
    public PushListener(Object obj, Object obj2, Object obj3, Object obj4) {
        this.params = obj;
        this.context = obj2;
        this.client = obj3;
        this.callback = obj4;
    }

    /**
     * The point, when non-null, overrides the parameters' e and f as the viewport size.
     */
    @Override // i4.e_2
    public ImmutableList e(int rendererIndex, S_2 group, int[] formatSupport) {
        j_2 parameters = (j_2) this.params;
        String language = (String) this.context;
        int[] adaptiveSupports = (int[]) this.client;
        Point point = (Point) this.callback;
        int adaptiveSupport = adaptiveSupports[rendererIndex];
        int viewportWidth = point != null ? point.x : parameters.e;
        int viewportHeight = point != null ? point.y : parameters.f;
        boolean orientationMayChange = parameters.h;
        int maxPixels = Integer.MAX_VALUE;
        // If either viewport side is Integer.MAX_VALUE, the size pass is skipped and maxPixels
        // stays unlimited, so every track counts as within the limit.
        if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
            for (int trackIndex = 0; trackIndex < group.a; trackIndex++) {
                o format = group.d[trackIndex];
                int width = format.u;
                int height = format.v;
                if (width > 0 && height > 0) {
                    int fitHeight;
                    int fitWidth;
                    // If orientation may change and the format's landscape-ness differs from the
                    // viewport's, the box is turned. For example, a 1080x1920 format against a
                    // 1280x720 viewport is fitted into 720x1280.
                    if (orientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                        fitHeight = viewportWidth;
                        fitWidth = viewportHeight;
                    } else {
                        fitWidth = viewportWidth;
                        fitHeight = viewportHeight;
                    }
                    // Cross-multiplying compares aspect ratios without division. For 1920x1080 in
                    // a 1280x720 box, both products are 1,382,400, so the width branch keeps x =
                    // 1280 and G_2.g supplies y.
                    int scaledWidth = width * fitHeight;
                    int scaledHeight = height * fitWidth;
                    Point size = scaledWidth >= scaledHeight ? new Point(fitWidth, G_2.g(scaledHeight, width)) : new Point(G_2.g(scaledWidth, height), fitHeight);
                    int pixelCount = width * height;
                    // A format qualifies if each side is at least 98% of the fitted size,
                    // truncated. A fitted 1280 needs 1254 (1254.4 cut down). The smallest
                    // qualifying pixel count becomes the limit.
                    if (width >= ((int) (size.x * 0.98f)) && height >= ((int) (size.y * 0.98f)) && pixelCount < maxPixels) {
                        maxPixels = pixelCount;
                    }
                }
            }
        }
        ImmutableList.Builder builder = ImmutableList.builder();
        for (int trackIndex = 0; trackIndex < group.a; trackIndex++) {
            o format = group.d[trackIndex];
            // An unknown dimension (-1) gives pixel count -1, which fails the limit whenever one
            // was found.
            int pixelCount = (format.u == -1 || format.v == -1) ? -1 : format.u * format.v;
            boolean withinMaxPixels = maxPixels == Integer.MAX_VALUE || (pixelCount != -1 && pixelCount <= maxPixels);
            builder.add(new v1.o(rendererIndex, group, trackIndex, parameters, formatSupport[trackIndex], language, adaptiveSupport, withinMaxPixels));
        }
        return builder.build();
    }

    @Override // v1.m_2
    public void onFailure(Exception exc) {
        // The failed start is released before the error callback runs. The localized message is
        // preferred, with toString() as the fallback when it is null.
        Scanner owner = (Scanner) this.params;
        Scanner.releaseFailedStart((AtomicBoolean) this.context, (Ref.ObjectRef) this.client, (J0_2) this.callback);
        ErrorCallback errorCallback = owner.errorCallback;
        String localizedMessage = exc.getLocalizedMessage();
        errorCallback.onError(localizedMessage == null ? exc.toString() : localizedMessage);
    }

    @Override // com.vivo.push.IPushActionListener
    public void onStateChanged(int i) {
        ResultForwarder resultForwarder = (ResultForwarder) this.params;
        SystemPushPlugin systemPushPlugin = (SystemPushPlugin) this.context;
        PushClient pushClient = (PushClient) this.client;
        MethodChannel.Result result = (MethodChannel.Result) this.callback;
        // A nonzero state is a failure. The reply is posted only if this forwarder was still the
        // pending callback. Otherwise handleRegistration or a newer request already took it, and
        // replying again is skipped.
        if (i != 0) {
            if (PushRegistry.removePendingCallback(resultForwarder)) {
                systemPushPlugin.mainHandler.post(new VivoFailureRunnable(result, systemPushPlugin, i));
                return;
            }
            return;
        }
        // State 0 goes on to fetch the registration id, handing the same forwarder and result to
        // the id listener.
        pushClient.getRegId(new VivoRegIdListener(systemPushPlugin, resultForwarder, result, 26));
    }
}
