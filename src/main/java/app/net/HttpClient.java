/*
 * Sends the app's HTTP requests on a pool of daemon threads and calls the ResultCallback on that
 * same worker thread. post and get pass the url through resolve, which swaps a placeholder scheme
 * and host for the base in the obvavo.server system property. send then opens the connection,
 * writes the optional JSON body, reads a 2xx body and parses it with Gson into the asked Result
 * class. Failures caught inside send go through fail, which logs them and calls onFailure.
 */
package app.net;

import android.util.Log;

import com.google.gson.Gson;
import com.obvavo.core.net.Result;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The project's one HTTP client: JSON bodies in and out, answers parsed with Gson. Requests run on
 * the client's own threads and the callback is called there.
 */
public final class HttpClient {

    /** Placeholder hosts of the code; the setting below points them at the server to use. */
    private static final String[] PLACEHOLDER_HOSTS = {"config.example", "api.example", "report.example"};

    /** The setting: base (scheme://host:port) that stands for every placeholder host. */
    public static final String SERVER_PROPERTY = "obvavo.server";
    /**
     * resolve uses this only when obvavo.server is unset. It reads the property on every call, so
     * a change applies to later requests.
     */
    public static final String DEFAULT_SERVER = "http://127.0.0.1:18765";

    /**
     * Built eagerly when the class loads; getInstance returns this same object.
     */
    public static final HttpClient instance = new HttpClient();

    /**
     * Threads are made on demand and idle ones are reused. They are daemons, so a pending request
     * does not keep the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "obvavo-http");
        t.setDaemon(true);
        return t;
    });
    private final Gson gson = new Gson();

    private HttpClient() { }

    public static HttpClient getInstance() {
        return instance;
    }

    /** Replaces scheme and host of a placeholder-host url by the configured server. */
    public static String resolve(String url) {
        for (String host : PLACEHOLDER_HOSTS) {
            for (String scheme : new String[]{"https://", "http://"}) {
                String prefix = scheme + host;
                if (url.startsWith(prefix)) {
                    return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + url.substring(prefix.length());
                }
            }
        }
        return url;
    }

    /** POSTs the JSON body. */
    public void post(String url, String json, Class<? extends Result> cls, ResultCallback callback) {
        // resolve runs on the worker thread, so the server property is read when the request runs,
        // not when it is queued.
        executor.execute(() -> send("POST", resolve(url), json, cls, callback));
    }

    /** GETs the url with the params as its query string. */
    public void get(String url, Map<String, ?> params, Class<? extends Result> cls, ResultCallback callback) {
        StringBuilder full = new StringBuilder(resolve(url));
        if (params != null && !params.isEmpty()) {
            // Adds '?' or '&' depending on whether the url already has a query. Example: {a=1,
            // b="x y"} on ".../q" gives ".../q?a=1&b=x+y". Values go through String.valueOf, so a
            // null value is sent as "null".
            full.append(full.indexOf("?") < 0 ? '?' : '&');
            boolean first = true;
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (!first) full.append('&');
                first = false;
                full.append(encode(e.getKey())).append('=').append(encode(String.valueOf(e.getValue())));
            }
        }
        executor.execute(() -> send("GET", full.toString(), null, cls, callback));
    }

    private void send(String method, String url, String body, Class<? extends Result> cls, ResultCallback callback) {
        Result result;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect and read timeouts are 10 seconds each; a timeout lands in the catch
            // below as a failure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(method);
            // GET passes a null body, so no output stream is opened and no Content-Type is sent.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            // A status outside 2xx fails before any body is read, and the connection is dropped.
            if (status < 200 || status >= 300) {
                conn.disconnect();
                fail(callback, method + " " + url + ": HTTP " + status);
                return;
            }
            String text;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
                text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
            // Gson returns null for empty text, which fails as "empty answer" rather than reaching
            // onSuccess with null.
            result = gson.fromJson(text, cls);
            if (result == null) {
                fail(callback, method + " " + url + ": empty answer");
                return;
            }
        } catch (Exception e) {
            // Bad urls, I/O errors and JSON that does not match cls all end here, with the
            // exception text in the message.
            fail(callback, method + " " + url + ": " + e);
            return;
        }
        // This is outside the try, so an exception thrown by onSuccess is not turned into an
        // onFailure call.
        if (callback != null) callback.onSuccess(result);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Java requires UTF-8 to be supported, so this branch does not run in practice.
            throw new IllegalStateException(e);
        }
    }

    private static void fail(ResultCallback callback, String message) {
        // Every failure is logged, even when there is no callback to tell.
        Log.w("HttpClient", message);
        if (callback != null) callback.onFailure(message);
    }
}
