package com.base.network.net;

import d.a.a.b.e_2;
import d.a.a.c.n0;
import d.a.a.d.d_2;

import okhttp3.ResponseBody;

/**
 * @Description:        下载文件
 */
public abstract class FileObserver implements n0<ResponseBody> {

    /**
     * 订阅时调用
     */
    @Override
    public void onSubscribe(@e_2 d_2 d) {

    }

    /**
     * 已成功下载文件
     */
    @Override
    public void onNext(@e_2 ResponseBody responseBody) {

    }

    /**
     * 网络错误等
     */
    @Override
    public void onError(@e_2 Throwable e) {

    }

    /**
     *下载完毕
     */
    @Override
    public void onComplete() {

    }
}
