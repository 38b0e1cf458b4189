/*
 * A frame rate and a total frame count, as used for mapping timestamps to frames.
 */
package media;

public class FrameRateInfo {
    public final int frameRate;
    public final long frameCount;

    public FrameRateInfo(int frameRate, long frameCount) {
        this.frameRate = frameRate;
        this.frameCount = frameCount;
    }
}
