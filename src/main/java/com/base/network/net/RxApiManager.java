/*
 * Process-wide registry that maps a tag to an Observable, reached through a lazily created
 * singleton. add stores by tag, remove and cancel drop one entry, and cancelAll runs cancel over a
 * copy of the keys because cancel edits the map. removeAll clears every entry at once.
 */
package com.base.network.net;

import android.annotation.TargetApi;
import android.util.ArrayMap;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;

/**自己管理RxJava内存的利器*/
public class RxApiManager implements RxActionManager<Object> {

    private static RxApiManager sInstance;

    private final ArrayMap<Object, Observable<Object>> maps;

    @TargetApi(19)
    private RxApiManager() {
        maps = new ArrayMap<>();
    }

    public static RxApiManager get() {
        if (sInstance == null) {
            synchronized (RxApiManager.class) {
                // The second check inside the lock makes threads that both passed the first check
                // create only one instance.
                if (sInstance == null) sInstance = new RxApiManager();
            }
        }
        return sInstance;
    }

    @TargetApi(19)
    @Override
    public void add(Object t, Observable<Object> disposable) {
        // Adding with a tag that is already present replaces the stored Observable.
        maps.put(t, disposable);
    }

    @TargetApi(19)
    @Override
    public void remove(Object t) {
        if (!maps.isEmpty()) {
            maps.remove(t);
        }
    }

    @TargetApi(19)
    @Override
    public void cancel(Object t) {
        if (maps.isEmpty()) {
            return;
        }
        // An unknown tag does nothing.
        if (maps.get(t)==null) {
            return;
        }
        maps.get(t).unsubscribeOn(Schedulers.io());
        maps.remove(t);
    }

    @TargetApi(19)
    @Override
    public void cancelAll() {
        if (maps.isEmpty()) {
            return;
        }
        // cancel() removes entries, so iterate over a copy of the keys
        Set<Object> keys = new HashSet<>(maps.keySet());
        for (Object apiKey : keys) {
            cancel(apiKey);
        }
    }

    @TargetApi(19)
    public void removeAll() {
        // Clears the entries without calling cancel on each.
        if (!maps.isEmpty()) {
            maps.clear();
        }
    }
}
