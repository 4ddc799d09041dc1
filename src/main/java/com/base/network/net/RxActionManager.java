package com.base.network.net;

import io.reactivex.rxjava3.core.Observable;

/**
 * Stores an Observable per tag so it can be removed or cancelled later by that tag.
 */
public interface RxActionManager<T> {
    /**
     * add
     * @param tag
     * @param disposable
     */
    void add(T tag, Observable<T> disposable);

    /**
     * remove
     * @param tag
     */
    void remove(T tag);

    /**
     * cancel
     * @param tag
     */
    void cancel(T tag);

    /**
     * cancel all
     */
    void cancelAll();
}
