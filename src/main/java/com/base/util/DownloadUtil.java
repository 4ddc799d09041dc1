/*
 * Streams a URL's body into dir/name.part through one shared OkHttpClient, then renames the part
 * file to dir/name. The listener gets the final path or the error on the main thread through a
 * Handler. A URL that cannot be parsed is reported at once on the caller's thread instead.
 */
package com.base.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file to dir/name on OkHttp's thread; the listener is called on the main thread.
 */
public class DownloadUtil {

    /**
     * One client for all downloads, so they share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface HttpCallBackListener {
        void onSuccess(String filePath);

        void onError(Exception e);
    }

    public static void downlodeFile(String url, String name, String dir, HttpCallBackListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            // Request.Builder.url throws for a null or unparsable URL; that case returns before
            // any call is queued.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            if (listener != null) listener.onError(e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) main.post(() -> listener.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File folder = new File(dir);
                File target = new File(folder, name);
                // Writing to a separate part file (app.apk gives app.apk.part) means dir/name only
                // appears once the whole body has arrived.
                File part = new File(folder, name + ".part");
                try {
                    // A non-2xx status becomes an IOException, so it goes through the same cleanup
                    // and onError path as a network failure.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    if (!folder.exists()) folder.mkdirs();
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    // An existing file with the same name is replaced; it is deleted before the
                    // rename.
                    if (target.exists()) target.delete();
                    if (!part.renameTo(target)) throw new IOException("rename failed");
                    LogUtil.d("download done: " + target.getPath());
                    if (listener != null) main.post(() -> listener.onSuccess(target.getPath()));
                } catch (Exception e) {
                    // Any failure removes the partial file before the error is reported.
                    part.delete();
                    if (listener != null) main.post(() -> listener.onError(e));
                } finally {
                    // Closing the response in finally releases the connection on both success and
                    // failure.
                    response.close();
                }
            }
        });
    }
}
