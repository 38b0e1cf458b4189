package support;

import com.google.common.util.concurrent.MoreExecutors;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Executors2 {
    private static final Executor BACKGROUND = Executors.newCachedThreadPool();

    private Executors2() {
    }

    /** Runs each task on the calling thread. */
    public static Executor directExecutor() {
        return MoreExecutors.directExecutor();
    }

    /** Shared pool for blocking work. */
    public static Executor backgroundExecutor() {
        return BACKGROUND;
    }
}
