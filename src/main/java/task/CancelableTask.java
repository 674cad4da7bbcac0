package task;

import callback.SubscriberCallback;
import ui.MainScheduler;
import worker.WorkerScheduler;

/**
 * A use case: run() works on the WorkerScheduler, its value reaches the subscriber on the MainScheduler
 * (onNext then onComplete, or onError). After dispose() nothing more is delivered.
 */
public abstract class CancelableTask<T> {
    private final WorkerScheduler worker;
    private final MainScheduler main;
    private volatile boolean disposed;

    protected CancelableTask(WorkerScheduler worker, MainScheduler main) {
        this.worker = worker;
        this.main = main;
    }

    protected abstract T run() throws Exception;

    public void execute(SubscriberCallback<T> callback) {
        disposed = false;
        worker.execute(() -> {
            T value;
            try {
                value = run();
            } catch (Throwable error) {
                main.post(() -> {
                    if (!disposed) callback.onError(error);
                });
                return;
            }
            main.post(() -> {
                if (disposed) return;
                callback.onNext(value);
                callback.onComplete();
            });
        });
    }

    public void dispose() {
        disposed = true;
    }
}
