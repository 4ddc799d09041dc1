/*
 * OkHttp interceptor that logs each request, times the call in nanoseconds, and logs the final
 * URL, the elapsed milliseconds and the response headers. It then reads the whole body into a
 * string and returns a copy of the response with a new body made from that string.
 */
package com.base.network.interceptor;

import androidx.annotation.NonNull;

import com.base.util.LogUtil;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/***
 *   Log拦截器,打印请求的Url和耗时,并重新构建Response返回
 */

public class LogInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request=chain.request();                //获取当前请求
        LogUtil.d("request:"+request.toString());    //打印请求方式：post url...
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);     //继续执行
        long t2 = System.nanoTime();
        // The nanosecond difference divided by 1e6 gives milliseconds, e.g. 2,500,000 ns is logged
        // as 2.5ms.
        LogUtil.i(String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));
        MediaType mediaType = response.body().contentType();
        // string() consumes the one-shot body, so the response must be rebuilt with a fresh body
        // for later readers.
        String content = response.body().string();
        return response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
    }
}
