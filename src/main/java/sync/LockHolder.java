/*
 * Holds a single coroutine Mutex, created unlocked.
 */
package sync;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class LockHolder {
    public final Mutex lock = MutexKt.Mutex(false);
}
