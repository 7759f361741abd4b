/*
 * Stand-in for the QWeather plugin (not served here, obfuscated names kept): GET requests on OkHttp
 * whose answer {"HeWeather6":[...]} is handed to the callback on the main thread.
 */
package com.qweather.plugin.a;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class g {
    private static final g INSTANCE = new g();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static g a() {
        return INSTANCE;
    }

    /** Each entry parsed as the bean class. */
    public <T> void a(String url, Map<String, String> params, Class<T> type, f_2<T> callback) {
        get(url, params, entries -> {
            List<T> list = new ArrayList<>();
            for (JsonElement entry : entries) list.add(new Gson().fromJson(entry, type));
            callback.a(list);
        }, callback::a);
    }

    /** The first entry as JSON text. */
    public void a(String url, Map<String, String> params, h callback) {
        get(url, params, entries -> callback.a(entries.get(0).toString()), callback::a);
    }

    private void get(String url, Map<String, String> params, Consumer<JsonArray> success, Consumer<Throwable> failure) {
        HttpUrl.Builder address = HttpUrl.get(url).newBuilder();
        params.forEach(address::addQueryParameter);
        client.newCall(new Request.Builder().url(address.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> failure.accept(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    JsonArray entries = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonArray("HeWeather6");
                    main.post(() -> success.accept(entries));
                } catch (Exception e) {
                    main.post(() -> failure.accept(e));
                }
            }
        });
    }
}
