package camera;

import device.ImageListener;
import java.util.ArrayList;
import java.util.List;

/** Counts the images announced to it and keeps the ones it takes (guarded by lock). */
public class FrameBuffer {
    public final Object lock = new Object();
    public int pendingCount;
    public final List<Object> images = new ArrayList<>();

    /** Takes the next image from the reader; a taken image is no longer pending. */
    public void processImage(ImageListener reader) {
        Object image = reader.acquireLatestImage();
        if (image != null) {
            synchronized (lock) {
                pendingCount--;
                images.add(image);
            }
        }
    }
}
