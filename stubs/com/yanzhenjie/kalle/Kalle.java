// Stand-in for the Kalle HTTP client, which no registry here serves: a small working replacement over
// HttpURLConnection with only the members this app calls. Requests run off the main thread; every
// callback runs on the main looper.
package com.yanzhenjie.kalle;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Kalle {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static KalleConfig sConfig = KalleConfig.newBuilder().build();

    public static void setConfig(KalleConfig config) {
        sConfig = config;
    }

    public static Request get(String url) {
        return new Request(url);
    }

    public static void execute(Runnable work) {
        EXECUTOR.execute(work);
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    private static void log(String message) {
        for (LoggerInterceptor interceptor : sConfig.interceptors) {
            interceptor.log(message);
        }
    }

    public static class Download {
        public static com.yanzhenjie.kalle.download.Download get(String url) {
            return new com.yanzhenjie.kalle.download.Download(url);
        }
    }

    public static class Request {
        private final StringBuilder url;

        Request(String url) {
            this.url = new StringBuilder(url);
        }

        public Request param(String key, String value) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(key, StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
            return this;
        }

        public Request param(String key, int value) {
            return param(key, String.valueOf(value));
        }

        /**
         * Only onResponse or onException is ever called; the real Kalle callback also gets onStart
         * before and onEnd after each request, which this stub never calls.
         */
        public void perform(final SimpleCallback<String> callback) {
            final String target = url.toString();
            execute(() -> {
                try {
                    log("GET " + target);
                    HttpURLConnection connection = open(target);
                    int code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    String body = in == null ? "" : read(in);
                    log(code + " " + body);
                    boolean ok = code >= 200 && code < 300;
                    SimpleResponse<String, String> response = new SimpleResponse<>(code, ok ? body : null, ok ? null : "HTTP " + code + " " + body);
                    post(() -> callback.onResponse(response));
                } catch (IOException e) {
                    log("failed " + e);
                    post(() -> callback.onException(e));
                }
            });
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
