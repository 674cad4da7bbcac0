package callback;

/** One asynchronous result, delivered on the main thread. */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(Throwable error);
}
