package com.base.network.net;

import d.a.a.c.g0;

/**
 * Stores a g0 per tag so it can be removed or cancelled later by that tag.
 */
public interface RxActionManager<T> {
    /**
     * add
     * @param tag
     * @param disposable
     */
    void add(T tag, g0<T> disposable);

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
