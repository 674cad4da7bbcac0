/*
 * Runs submitted tasks on one process-wide cached thread pool, which creates threads named worker
 * on demand and reuses idle ones.
 */
package worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background executor that use cases and HTTP requests run on. */
public final class WorkerScheduler {
    private static final WorkerScheduler INSTANCE = new WorkerScheduler();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "worker");
        // Daemon threads do not keep the JVM alive, so work still pending at exit can be dropped.
        thread.setDaemon(true);
        return thread;
    });

    private WorkerScheduler() {
    }

    public static WorkerScheduler get() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
