package device;

/** A source of images. */
public interface ImageListener {
    /** The newest image, or null when none is there. */
    Object acquireLatestImage();
}
