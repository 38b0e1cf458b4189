package support;

import com.google.common.util.concurrent.SettableFuture;
import concurrent.FutureResult;
import tasks.TaskCompleter;
import tasks.TaskRunner;

public final class FutureFactory {
    private FutureFactory() {
    }

    /** A new future whose completer the runner receives; the runner's label names it, its failure fails it. */
    public static FutureResult create(TaskRunner runner) {
        SettableFuture<Object> future = SettableFuture.create();
        Object label = null;
        try {
            label = runner.runTask(new TaskCompleter(future));
        } catch (Exception e) {
            future.setException(e);
        }
        return new FutureResult(future, String.valueOf(label));
    }
}
