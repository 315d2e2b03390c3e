// Replaces part of xUtils: HttpUtils (send, download) over HttpURLConnection; callbacks on the main Looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private static final int TIMEOUT = 15000;

    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "http");
            t.setDaemon(true);
            return t;
        }
    });

    /** Sends body (when not null) with the given method and headers; the answer text goes to the callback. */
    public void send(final String method, final String url, final Map<String, String> headers,
                     final String body, final RequestCallBack<String> callBack) {
        // Nothing is returned, so a request cannot be cancelled and onCancelled is never called;
        // xUtils' send returns an HttpHandler for that.
        callBack.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(method, url, headers);
                    if (body != null) {
                        conn.setDoOutput(true);
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    int status = conn.getResponseCode();
                    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (in != null) {
                        copy(in, bytes);
                    }
                    conn.disconnect();
                    String text = bytes.toString("UTF-8");
                    if (status >= 200 && status < 300) {
                        deliverSuccess(callBack, new ResponseInfo<String>(status, text));
                    } else {
                        // The response body becomes both the HttpException message and msg; xUtils
                        // passes the status line's reason phrase instead.
                        deliverFailure(callBack, new HttpException(status, text), text);
                    }
                } catch (IOException e) {
                    // Every IOException, timeouts included, reaches onFailure with code 0 and a
                    // fixed msg; xUtils passes the exception's own message as msg.
                    deliverFailure(callBack, new HttpException(0, e.toString()), "网络连接失败");
                }
            }
        });
    }

    /** Saves what url answers in the file target. */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        callBack.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open("GET", url, null);
                    int status = conn.getResponseCode();
                    if (status < 200 || status >= 300) {
                        conn.disconnect();
                        deliverFailure(callBack, new HttpException(status, "下载失败"), "下载失败");
                        return;
                    }
                    File file = new File(target);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(conn.getInputStream(), out);
                    } finally {
                        out.close();
                        conn.disconnect();
                    }
                    deliverSuccess(callBack, new ResponseInfo<File>(status, file));
                } catch (IOException e) {
                    deliverFailure(callBack, new HttpException(0, e.toString()), "网络连接失败");
                }
            }
        });
    }

    private static HttpURLConnection open(String method, String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return conn;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
    }

    private static <T> void deliverSuccess(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private static <T> void deliverFailure(final RequestCallBack<T> callBack, final HttpException error, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
