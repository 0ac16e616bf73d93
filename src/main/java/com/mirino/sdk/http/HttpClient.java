/*
 * getInstance returns a fresh builder each time, so settings never carry over between requests.
 * url, a body, delay and timeout are set by chaining, and one of the execute forms then sends it,
 * with every builder sharing one OkHttpClient and one main-thread Handler. Each URL goes through
 * SdkEnvironment.resolve; a request with a body is sent as POST and one without as GET. The
 * asynchronous form reads the reply into the callback's getType, then posts onFinish followed by
 * onResponse or onError to the main thread.
 */
package com.mirino.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.env.SdkEnvironment;
import com.mirino.sdk.utils.GsonUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request to the SDK's servers: params are posted as a form, rawParams as a JSON body. The
 * reply is read into the callback's type and handed over on the main thread.
 */
public class HttpClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    /**
     * Whichever of params or rawParams is called last wins, since each replaces this body.
     */
    private RequestBody body;
    private long delayMillis;
    private long timeoutMillis;

    public static HttpClient getInstance() {
        return new HttpClient();
    }

    public HttpClient url(String url) {
        this.url = url;
        return this;
    }

    public HttpClient params(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are skipped, so such a key is absent from the form rather than sent
            // empty.
            if (entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        body = form.build();
        return this;
    }

    public HttpClient rawParams(Map<String, String> params) {
        // The whole map becomes one JSON object as the request body, replacing any form set
        // earlier.
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(params));
        return this;
    }

    public HttpClient delay(long millis) {
        delayMillis = millis;
        return this;
    }

    public HttpClient timeout(long millis) {
        timeoutMillis = millis;
        return this;
    }

    private Call newCall() {
        Request.Builder request = new Request.Builder().url(SdkEnvironment.resolve(url));
        if (body != null) {
            request.post(body);
        }
        // A timeout above zero builds a derived client that shares the base client's pool but
        // limits the whole call; zero or less keeps the shared client and its defaults.
        OkHttpClient client = timeoutMillis > 0
                ? CLIENT.newBuilder().callTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build() : CLIENT;
        return client.newCall(request.build());
    }

    /** Sends the request now and returns the reply's body. */
    public String execute() throws IOException {
        // try-with-resources closes the response and frees its connection, even when the status
        // check throws.
        try (Response response = newCall().execute()) {
            // Any status outside 2xx becomes an IOException carrying the code, so the caller never
            // receives an error page's body.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    /** Sends the request after its delay; the reply or the error reaches callback on the main thread. */
    public <T> void execute(final ResponseCallback<T> callback) {
        // The delay runs on the main thread before the call is built; the network work itself then
        // runs on OkHttp's threads through enqueue.
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                newCall().enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        deliverError(callback, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code());
                            }
                            // Parsing happens on the OkHttp thread, so the main thread only
                            // receives the finished object.
                            final T data = GsonUtils.fromJsonType(response.body().string(), callback.getType());
                            // A reply that parses to null counts as a failure, so onSuccess is
                            // never handed null on this path.
                            if (data == null) {
                                throw new IOException("unreadable reply from " + url);
                            }
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFinish();
                                    callback.onResponse(data);
                                }
                            });
                        } catch (Exception e) {
                            // Catches the status error, the null-reply error and any exception
                            // from parsing, and routes each of them to onError.
                            deliverError(callback, e);
                        } finally {
                            // Closed in finally because every path above either read the body or
                            // threw before reading it.
                            response.close();
                        }
                    }
                });
            }
        }, delayMillis);
    }

    /**
     * Network failures and reading failures both end here, so in either case the callback sees
     * onFinish and then onError on the main thread.
     */
    private static void deliverError(final ResponseCallback<?> callback, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
                callback.onError(e);
            }
        });
    }
}
