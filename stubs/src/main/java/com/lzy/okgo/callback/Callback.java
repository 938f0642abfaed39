// Stand-in for OkGo's Callback: converts an OkHttp response into T; the hooks are called on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

public abstract class Callback<T> {

    /** Called on an OkHttp thread with a successful response. */
    public abstract T convertResponse(okhttp3.Response response) throws IOException;

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void downloadProgress(Progress progress) {
    }
}
