/*
 * Hands Runnables to the main thread through a Handler bound to the main Looper, shared as one
 * lazily made instance.
 */
package ui;

import android.os.Handler;
import android.os.Looper;

/** Posts results to the main thread. */
public final class MainScheduler {
    private static MainScheduler instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainScheduler() {
    }

    public static synchronized MainScheduler get() {
        // The instance is rebuilt if the main Looper has changed, so later posts go to the current
        // one.
        if (instance == null || instance.handler.getLooper() != Looper.getMainLooper()) {
            instance = new MainScheduler();
        }
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
