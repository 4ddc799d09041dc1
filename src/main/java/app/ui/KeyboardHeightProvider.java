package app.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 <b>功能描述：</b>用于监听键盘显示隐藏事件。
*/
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener
{

    /** keyboard height listener. */
    public interface KeyboardListener {
        /**
         * Called when keyboard is opened.
         *
         * @param keyboardHeightPx - estimated keyboard height
         */
        void onKeyboardOpened(final int keyboardHeightPx);

        /**
         * Called when keyboard is closed.
         */
        void onKeyboardClosed();

    }

    /**
     * This is the last state reported to listeners. onGlobalLayout notifies only when a layout
     * moves the measured height across the threshold relative to this value.
     */
    private boolean keyboardOpened;

    /** Current height of keyboard. */
    private int keyboardHeight;

    /** Listeners of keyboard events. */
    private final List<KeyboardListener> listeners = new LinkedList<>();

    /** Root view of activity. */
    private final View rootView;

    /**
     * Creates instance of keyboard height provider.
     *
     * @param activityRootView - root view of activity
     */
    public KeyboardHeightProvider(final View activityRootView) {
        this(activityRootView, false);
    }

    /**
     * Creates instance of keyboard height provider with default keyboard state if you know your keyboard state.
     *
     * @param activityRootView  - root view of activity
     * @param isSoftKeyboardOpened - is some edit text opened at creation
     */
    public KeyboardHeightProvider(final View activityRootView, final boolean isSoftKeyboardOpened) {
        // Attach listener to root view
        this.rootView = activityRootView;
        this.keyboardOpened = isSoftKeyboardOpened;
        // The listener is registered during construction, so onGlobalLayout can fire from the next
        // layout pass onwards.
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Registers observer for keyboard opening/closing event.
     *
     * @param listener - observer
     */
    public void addListener(final KeyboardListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Removes added observer.
     *
     * @param listener - observer
     */
    public void removeListener(final KeyboardListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Returns cached keyboard height.
     *
     * @return keyboard height in pixels
     */
    public int getKeyboardHeight() {
        return this.keyboardHeight;
    }

    /**
     * Returns current state of keyboard.
     *
     * @return true if keyboard is opened. In other case returns false
     */
    public boolean isKeyboardOpened() {
        return this.keyboardOpened;
    }

    /**
     * Updates keyboard opened/closed status.
     *
     * @param isSoftKeyboardOpened - is keyboard opened
     */
    public void setKeyboardOpened(final boolean isSoftKeyboardOpened) {
        // Changes the baseline without notifying anyone; the next layout pass compares against the
        // new value.
        this.keyboardOpened = isSoftKeyboardOpened;
    }

    @Override
    public void onGlobalLayout() {
        final Rect visibleFrame = new Rect();
        this.rootView.getWindowVisibleDisplayFrame(visibleFrame);
        // This is the height hidden below the visible frame. Example: a root view of 2400 px with
        // a visible bottom of 1600 gives 800 px, counted as open. Any value under 260 px counts as
        // closed.
        final int availableHeightPx = this.rootView.getRootView().getHeight() - visibleFrame.bottom;
        System.out.println("键盘高度："+availableHeightPx);
        // Only a crossing of the 260 px threshold counts. Height changes while the keyboard stays
        // open are not reported.
        boolean isTriggerKeyboardStateChange = !this.keyboardOpened && availableHeightPx >= 260
                || this.keyboardOpened && availableHeightPx < 260;

        if(!isTriggerKeyboardStateChange) {
            return;// 无变化时没必要通知监听者，直接返回啦
        }

        if (!this.keyboardOpened && availableHeightPx >= 260)
        {
            this.keyboardOpened = true;
            notifyKeyboardOpened(availableHeightPx);
        } else if(this.keyboardOpened && availableHeightPx < 260)
        {
            this.keyboardOpened = false;
            notifyKeyboardClosed();
        }
    }


    private void notifyKeyboardOpened(final int keyboardHeightPx) {
        // The height is cached only on opening and kept after closing, so getKeyboardHeight
        // returns the last opened height.
        this.keyboardHeight = keyboardHeightPx;
        // Listeners must not add or remove listeners inside a callback, because the LinkedList
        // iterator would throw ConcurrentModificationException.
        for (KeyboardListener listener : this.listeners) {
            // addListener accepts null, so null entries are skipped here.
            if (listener != null) {
                listener.onKeyboardOpened(keyboardHeightPx);
            }
        }
    }

    private void notifyKeyboardClosed() {
        for (KeyboardListener listener : this.listeners) {
            if (listener != null) {
                listener.onKeyboardClosed();
            }
        }
    }

}
