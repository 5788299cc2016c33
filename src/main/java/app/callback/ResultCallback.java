package app.callback;

/** Gets the result of an asynchronous call. */
public interface ResultCallback {
    void onResult(Object result);
}
