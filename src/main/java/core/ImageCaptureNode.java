package core;

import capture.RequestFailure;
import java.util.ArrayList;
import java.util.List;

/** Receives the images of the current capture request, or its failure. */
public class ImageCaptureNode {
    public Object currentRequest;
    public final List<Object> images = new ArrayList<>();
    public RequestFailure failure;

    public void onImageAcquired(Object image) {
        images.add(image);
    }

    public void onCaptureFailed(RequestFailure failure) {
        this.failure = failure;
    }
}
