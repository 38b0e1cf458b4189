package tasks;

/** Starts work that completes the given completer; returns a label naming that work. */
public interface TaskRunner {
    Object runTask(TaskCompleter completer) throws Exception;
}
