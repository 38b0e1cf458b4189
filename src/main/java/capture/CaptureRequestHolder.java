/*
 * Identifies a capture request by its integer id.
 */
package capture;

public class CaptureRequestHolder {
    public final int requestId;

    public CaptureRequestHolder(int requestId) {
        this.requestId = requestId;
    }
}
