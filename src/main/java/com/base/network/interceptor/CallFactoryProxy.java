/*
 * Call.Factory wrapper that can swap a request's URL before passing it to the wrapped factory.
 * When the request carries the header named by BaseApi.REPLACE_URL, its value goes to the
 * subclass's getNewUrl. A non-null result replaces the URL, while a null result or a missing
 * header sends the request through unchanged, header included.
 */
package com.base.network.interceptor;

import androidx.annotation.NonNull;

import com.base.network.net.BaseApi;
import com.base.util.LogUtil;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class CallFactoryProxy implements Call.Factory {
    private final Call.Factory delegate;

    public CallFactoryProxy(Call.Factory delegate) {
        this.delegate = delegate;
    }

    @NonNull
    @Override
    public Call newCall(@NonNull Request request) {
        // 处理request
        String url_name = request.header(BaseApi.REPLACE_URL);
        if (url_name != null) {
            LogUtil.e("----getNewUrl() -----" + url_name);
            HttpUrl newHttpUrl = getNewUrl(url_name, request);
            if (newHttpUrl != null) {
                request = request.newBuilder().url(newHttpUrl).build();
                return delegate.newCall(request);
            }
        }
        return delegate.newCall(request);
    }


    /**
     * Returns the URL to use for the given header value, or null to keep the request's own URL.
     */
    public abstract HttpUrl getNewUrl(String urlName, Request request);
}
