/*
 * Callback interface that hands one result of any type to a listener.
 */
package app.ui.widget;

public interface DataCallback {
    public void onResult(Object data);
}
