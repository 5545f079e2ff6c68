/*
 * Performs an HTTP GET on a shared cached thread pool and reports either the body or an error
 * message through ResponseCallback, always posted to the main looper. execute() captures a
 * main-thread Handler and get() does the blocking connection work. okAnswer() is a separate parser
 * that callers apply to a successful body to check the panel's "status" field. Each ApiRequest
 * makes one call, and instances share nothing but the executor.
 */
package com.pelrovan.score.app_live;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one HTTP GET: runs off the main thread and hands the body, or the failure's message,
 * to its callback on the main thread. Any status but 200 is a failure.
 */
public class ApiRequest {
    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent requests never
     * queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String url;
    private final ResponseCallback callback;

    public ApiRequest(String url, ResponseCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void execute() {
        // The Handler is bound to the main looper whatever thread calls execute, so both callbacks
        // always run on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                String body = get(url);
                handler.post(() -> callback.onSuccess(body));
            } catch (IOException | RuntimeException e) {
                // String.valueOf turns a null exception message into the text "null", so onFailure
                // never receives null.
                handler.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
            }
        });
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts are 15000 ms, and a timeout surfaces as an IOException and so as
        // onFailure.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // Only 200 passes. A 204 or a redirect the connection does not follow throws a message
            // such as "HTTP 204 from " plus the URL.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return out.toString("UTF-8");
            }
        } finally {
            // This runs after the return value is built or after any throw, so the connection is
            // released on every path.
            connection.disconnect();
        }
    }

    /**
     * Parses a panel answer and returns it when its status is "ok"; any other status is a
     * failure, with the panel's message where it gives one.
     */
    public static JSONObject okAnswer(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        // An absent status reads as "" and fails. A body of {"message":"bad key"} throws "bad
        // key", while {"status":"error"} with no message throws "status error".
        if (!"ok".equals(json.optString("status"))) {
            throw new JSONException(json.optString("message", "status " + json.optString("status")));
        }
        return json;
    }

    public interface ResponseCallback {
        void onSuccess(String body);

        void onFailure(String message);
    }
}
