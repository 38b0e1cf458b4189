// Stands in for android.media.ImageReader: hands out the images queued into it, at most maxImages.
package hw;

import device.ImageListener;
import java.util.ArrayDeque;

public class ImageReader implements ImageListener {
    private final ArrayDeque<Object> queued = new ArrayDeque<>();
    private final int maxImages;
    private int acquired;

    public ImageReader(int maxImages) {
        this.maxImages = maxImages;
    }

    public void queue(Object image) {
        queued.add(image);
    }

    /** The newest queued image (older ones are dropped), null when none is queued. */
    @Override
    public Object acquireLatestImage() {
        if (queued.isEmpty()) {
            return null;
        }
        if (acquired == maxImages) {
            throw new IllegalStateException("maxImages (" + maxImages + ") has already been acquired");
        }
        acquired++;
        Object latest = queued.getLast();
        queued.clear();
        return latest;
    }
}
