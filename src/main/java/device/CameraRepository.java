package device;

import concurrent.FutureResult;
import hw.CameraDevice;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import tasks.TaskCompleter;

/** The cameras in use; a deinit releases them all (fields guarded by lock). */
public class CameraRepository {
    public final Object lock = new Object();
    public final Map<String, CameraDevice> cameras = new LinkedHashMap<>();
    public final Set<CameraDevice> releasingCameras = new HashSet<>();
    public FutureResult deinitFuture;
    public TaskCompleter deinitCompleter;
}
