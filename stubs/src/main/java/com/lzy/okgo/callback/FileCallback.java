// Stand-in for OkGo's FileCallback: saves the body in the app's files folder under the URL's last path segment.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class FileCallback extends Callback<File> {

    @Override
    public File convertResponse(okhttp3.Response response) throws IOException {
        List<String> segments = response.request().url().pathSegments();
        // This stub always writes to the app's files folder under the URL's last path segment.
        // OkGo's FileCallback can take a folder and file name, and by default saves to an external
        // download folder.
        File file = new File(OkGo.getInstance().getContext().getFilesDir(), segments.get(segments.size() - 1));
        ResponseBody body = response.body();
        long total = body.contentLength();
        long current = 0;
        Handler main = new Handler(Looper.getMainLooper());
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                Progress progress = new Progress(current, total);
                main.post(() -> downloadProgress(progress));
            }
        }
        return file;
    }
}
