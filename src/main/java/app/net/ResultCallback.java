package app.net;

import com.obvavo.core.net.Result;

/** Answer of one HttpClient request. */
public interface ResultCallback {
    /** The body as parsed into the asked class, whatever its code. */
    void onSuccess(Result result);

    /** No usable answer: network error, HTTP status other than 2xx, or a body that does not parse. */
    void onFailure(String message);
}
