/*
 * Downloads an update APK from a base URL through Retrofit and RxJava, streams it into the
 * external cache while a progress dialog counts bytes, and installs it only when the byte count
 * matches and its signing certificates equal the running app's. downLoadAPK builds the client and
 * subscribes. onSubscribe shows the dialog, onNext writes the file and posts progress to the UI
 * thread, and onComplete closes the dialog and checks before handing the path to FileUtil. The
 * observer's fileComplete flag carries the result of onNext over to onComplete.
 */
package com.lorrefen.common.util.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import com.base.util.FileUtil;
import com.base.util.LogUtil;
import com.base.util.download.DownloadDialog;
import com.lorrefen.common.net.HttpService;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownLoadU {

    /**
     * Shared by every call, so the level set in downLoadAPK stays on this one instance and is
     * logged under the Retrofit prefix.
     */
    public static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(@NonNull String s) {
            LogUtil.d("-----------Retrofit:" + s);
        }
    });

    public static void downLoadAPK(AppCompatActivity context, String url) {
        LogUtil.d("-----------Retrofit:" + url);

        // Joined with no separator, so a cache path of /a/cache gives /a/cacheacmeapp as the
        // directory.
        String apkDir = context.getExternalCacheDir().getPath() + "acmeapp";
        String apkPath = apkDir + "/acmeapp.apk";

        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        DownloadDialog dDialog = new DownloadDialog(context);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(loggingInterceptor)
                .build();


        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(url + "/")
                .build();
        HttpService httpService = retrofit.create(HttpService.class);

        // With subscribeOn, onSubscribe runs on the calling thread, while onNext and the terminal
        // callbacks run on an io thread.
        httpService.downFile().subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    // Stays false unless onNext finishes its read loop with a matching length, so
                    // a caught exception leads onComplete to delete the file.
                    private boolean fileComplete = false;

                    @Override
                    public void onError(Throwable e) {
                        /**
                         * 下载过程中出错, 关闭dialog
                         */
                        if (dDialog.isShowing()) {
                            dDialog.cancel();
                        }

                        LogUtil.i("setDownLoadOnError:" + e.getCause() + "  " + e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtil.i("setDownLoadOnSuccess:开始下载...");
                        dDialog.setProgress(0);
                        /**
                         * 开始下载了, 展现dialog
                         */
                        dDialog.setCancelable(false);
                        dDialog.setMessage("正在下载...");
                        dDialog.show();

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {

                        InputStream inputStream = responseBody.byteStream();
                        // OkHttp reports -1 when the server sends no length.
                        long maxSize = responseBody.contentLength();

                        File fl = new File(apkDir);
                        if (!fl.exists()) {
                            fl.mkdirs();
                        }

                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Dialog widgets are touched from the main thread, so the max is
                                // posted there; an unknown length makes it -1.
                                dDialog.setMax((int) maxSize);
                            }
                        });

                        try {
                            // Opening without append truncates any earlier APK at this path.
                            FileOutputStream fileOutputStream = new FileOutputStream(apkPath);
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            long currSize = 0;
                            while ((len = inputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                                currSize += len;

                                // A fresh copy per chunk, because the runnable can only capture an
                                // effectively final value.
                                long finalCurrSize = currSize;
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtil.i("setDownLoadOnSuccess:正在下载..." + finalCurrSize);
                                        dDialog.setProgress((int) finalCurrSize);
                                    }
                                });
                            }
                            inputStream.close();
                            fileOutputStream.close();
                            // For example, with maxSize 5000, a stream ending at 4096 bytes gives
                            // false, and one ending at 5000 gives true; an unknown length accepts
                            // whatever arrived.
                            fileComplete = maxSize < 0 || currSize == maxSize;
                            LogUtil.d("fl.size=" + fl.length());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onComplete() {
                        /**
                         * 下载完成了, 关闭dialog
                         */
                        if (dDialog.isShowing()) {
                            dDialog.cancel();
                        }

                        LogUtil.i("setDownLoadOnSuccess:----------");

                        // A short or foreign-signed file is removed, so it is never installed.
                        if (!fileComplete || !hasSameSignature(context, apkPath)) {
                            LogUtil.i("setDownLoadOnError: apk incomplete or signature mismatch");
                            new File(apkPath).delete();
                            return;
                        }

                        FileUtil.INSTANCE.installApk(context, apkPath);


                    }
                });
    }

    /**
     * Returns false when the archive cannot be parsed, carries no signatures, or the app's own
     * package is not found. Otherwise it compares both signature arrays element by element and in
     * order.
     */
    private static boolean hasSameSignature(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
