/*
 * A process-wide single-thread executor. A task that blocks holds up every task queued after it.
 */
package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    // One background thread, so tasks run in the order they are given.
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
