/*
 * Callback the empty-state layouts call, after showing loading, on a retry tap.
 */
package com.base.widget.emptyview;

public interface MulReloadListener {
    void mulRefresh();
}
