package core;

import device.CameraRepository;
import fetch.FetchTask;
import tasks.TaskCompleter;

/**
 * Kind 18 (repository, camera): that camera's release settled; the last one completes the repository's deinit.
 * Kind 2 (runtime, completer): completes the completer. Kind 22 (task, completer): runs the fetch task and
 * completes the completer with its result or failure.
 */
public final class TaskRunnable implements Runnable {
    private final int kind;
    private final Object a;
    private final Object b;

    public TaskRunnable(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        switch (kind) {
            case 18: {
                CameraRepository repository = (CameraRepository) a;
                synchronized (repository.lock) {
                    repository.releasingCameras.remove(b);
                    if (repository.releasingCameras.isEmpty()) {
                        repository.deinitCompleter.set(null);
                        repository.deinitCompleter = null;
                        repository.deinitFuture = null;
                    }
                }
                return;
            }
            case 2:
                ((TaskCompleter) b).set(null);
                return;
            default: {
                TaskCompleter completer = (TaskCompleter) b;
                try {
                    completer.set(((FetchTask) a).fetch());
                } catch (Throwable t) {
                    completer.setException(t);
                }
            }
        }
    }
}
