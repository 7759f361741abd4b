/*
 * Stand-in for the BaseOkHttp library (not served here): a request built in steps and sent with
 * OkHttp; the answer reaches the listener on the main thread. A status other than 2xx is an error.
 */
package com.kongzue.baseokhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kongzue.baseokhttp.listener.ResponseListener;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, Object> parameters = new LinkedHashMap<>();
    private ResponseListener listener;

    private HttpRequest(String url) {
        this.url = url;
    }

    /**
     * The context is not used here.
     */
    public static HttpRequest build(Context context, String url) {
        return new HttpRequest(url);
    }

    public HttpRequest addHeaders(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** A form field; a File value makes the POST a multipart upload. */
    public HttpRequest addParameter(String name, Object value) {
        parameters.put(name, value);
        return this;
    }

    public HttpRequest setResponseListener(ResponseListener listener) {
        this.listener = listener;
        return this;
    }

    public void doGet() {
        // The added parameters are left out of a GET, unlike the library, which puts them into the
        // URL's query string; only the headers are sent.
        send(new Request.Builder().url(url).get());
    }

    public void doPost() {
        RequestBody body;
        if (parameters.values().stream().anyMatch(v -> v instanceof File)) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            parameters.forEach((name, value) -> {
                if (value instanceof File) {
                    File file = (File) value;
                    multipart.addFormDataPart(name, file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")));
                } else {
                    multipart.addFormDataPart(name, String.valueOf(value));
                }
            });
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            parameters.forEach((name, value) -> form.add(name, String.valueOf(value)));
            body = form.build();
        }
        send(new Request.Builder().url(url).post(body));
    }

    private void send(Request.Builder request) {
        headers.forEach(request::header);
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onResponse(null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String body = r.body().string();
                    if (r.isSuccessful()) main.post(() -> listener.onResponse(body, null));
                    else main.post(() -> listener.onResponse(null, new IOException("HTTP " + r.code())));
                } catch (IOException e) {
                    main.post(() -> listener.onResponse(null, e));
                }
            }
        });
    }
}
