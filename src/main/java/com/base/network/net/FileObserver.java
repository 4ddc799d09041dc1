package com.base.network.net;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * @Description:        下载文件
 */
public abstract class FileObserver implements Observer<ResponseBody> {

    /**
     * 订阅时调用
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    /**
     * 已成功下载文件
     */
    @Override
    public void onNext(@NonNull ResponseBody responseBody) {

    }

    /**
     * 网络错误等
     */
    @Override
    public void onError(@NonNull Throwable e) {

    }

    /**
     *下载完毕
     */
    @Override
    public void onComplete() {

    }
}
