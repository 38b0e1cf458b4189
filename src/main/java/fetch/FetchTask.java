/*
 * Wraps a Callable under a name. fetch runs the callable on the caller's thread and lets any
 * exception pass out, and toString returns the name.
 */
package fetch;

import java.util.concurrent.Callable;

/** Named work whose result a fetch delivers. */
public class FetchTask {
    private final String name;
    private final Callable<Object> work;

    public FetchTask(String name, Callable<Object> work) {
        this.name = name;
        this.work = work;
    }

    public Object fetch() throws Exception {
        return work.call();
    }

    @Override
    public String toString() {
        return name;
    }
}
