/*
 * Adapts an RxJava Observer to the BaseGson envelope, so subclasses override only onSuccess,
 * onFailure and onFinal. It keeps the subscription so dispose can cancel it.
 */
package com.base.network.net;

import com.base.network.BaseGson;
import com.base.util.LogUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Observer of the BaseGson envelope: a code of BaseApi.SUCCESS_CODE goes to onSuccess, any other
 * code, and any error, to onFailure with a non-null BaseGson (for an error it carries code -1 and
 * the error message).
 */
public abstract class BaseObserver<T> implements Observer<BaseGson<T>> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(BaseGson<T> gson) {
        if (gson == null) {
            BaseGson<T> empty = new BaseGson<>();
            empty.setCode(-1);
            empty.setMsg("empty response");
            onFailure(null, empty);
            onFinal(empty);
            // Returns early because onFinal has just run; the shared call below would run it a
            // second time.
            return;
        } else if (gson.getCode() == BaseApi.SUCCESS_CODE) {
            onSuccess(gson.getData(), gson);
        } else {
            onFailure(null, gson);
        }
        onFinal(gson);
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("BaseObserver", "request failed: " + e);
        BaseGson<T> gson = new BaseGson<>();
        gson.setCode(-1);
        gson.setMsg(e.getMessage() == null ? "网络请求失败" : e.getMessage());
        onFailure(e, gson);
        onFinal(gson);
    }

    @Override
    public void onComplete() {
    }

    public void onSuccess(T data, BaseGson<T> response) {
    }

    public void onFailure(Throwable e, BaseGson<T> response) {
        // The default only logs. An override can rely on response being non-null, though e is null
        // unless the request failed with an error.
        LogUtil.d("BaseObserver", "code=" + response.getCode() + " msg=" + response.getMsg());
    }

    /** Runs after onSuccess or onFailure, with the same envelope. */
    public void onFinal(BaseGson<T> response) {
    }

    public void dispose() {
        // Does nothing before onSubscribe has run or once the subscription is already disposed.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }
}
