package media;

public interface TimestampMapper {
    /** The frame shown at a timestamp in microseconds. */
    long toClampedFrame(long timestamp);
}
