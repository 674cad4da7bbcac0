package callback;

/** Receives the outcome of a task.CancelableTask on the main thread: one onNext then onComplete, or onError. */
public abstract class SubscriberCallback<T> {
    public abstract void onNext(T value);

    public abstract void onError(Throwable error);

    public abstract void onComplete();
}
