// Stand-in for OkGo's Request: runs the call on OkHttp's threads and hands the outcome to the Callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    private final String url;

    protected Request(String url) {
        this.url = url;
    }

    /**
     * Takes any Callback whose body type fits T: {@code OkGo.get(url)} infers T = Object, so a StringCallback is
     * accepted there without a type witness.
     */
    public void execute(Callback<? extends T> callback) {
        run(callback);
    }

    @SuppressWarnings("unchecked")
    private <B> void run(Callback<B> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onStart((Request<B, ? extends Request>) this));
        okhttp3.Request request;
        try {
            request = new okhttp3.Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            main.post(() -> callback.onError(failed(e)));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(failed(e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response answer = response) {
                    if (!answer.isSuccessful()) {
                        throw new IOException("HTTP " + answer.code() + " for " + url);
                    }
                    B body = callback.convertResponse(answer);
                    main.post(() -> callback.onSuccess(new Response<>(body)));
                } catch (IOException e) {
                    main.post(() -> callback.onError(failed(e)));
                }
            }
        });
    }

    private <B> Response<B> failed(Exception e) {
        Log.w("OkGo", "GET " + url + " failed", e);
        return new Response<>(null);
    }
}
