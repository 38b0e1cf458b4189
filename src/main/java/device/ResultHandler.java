/*
 * Callback that is told an image reader has an image ready.
 */
package device;

public interface ResultHandler {
    void onImageAvailable(ImageListener imageReader);
}
