/*
 * Gives every screen a fixed onCreate sequence that subclasses fill in by overriding hooks, a
 * shared click throttle, and helpers that swap and show fragments in one container. initFragment
 * stores its list, so later showFragment calls switch by the same positions.
 */
package com.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.base.util.AnimationUtil;

import java.util.List;

/**
 * Base of every screen: the content comes from getContentView() or, when that is null, from
 * getLayoutId(); then initState, initRoot, initView and initData run in that order. Clicks go
 * through onClick with a 350 ms throttle to onMultiClick.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context mContext;
    private long lastClickTime = 0;
    private List<Fragment> mFragments;
    private static final int MIN_CLICK_TIME = 350;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself, kept for subclasses that need a Context.
        mContext = this;
        initState(savedInstanceState);
        if (!initRoot()) {
            // Returning false skips content, initView and initData, but the activity is not
            // finished here; the override must finish it or fill the screen itself.
            return;
        }
        View content = getContentView();
        if (content != null) {
            setContentView(content);
        } else if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initView();
        initData();
    }

    public Context getMContext() {
        return mContext;
    }

    /** The screen's root view; null means getLayoutId() is used. */
    public View getContentView() {
        return null;
    }

    public int getLayoutId() {
        return 0;
    }

    /** Restores saved state before the content is set. */
    public void initState(@Nullable Bundle savedInstanceState) {
    }

    /** Returning false stops onCreate before the content is set. */
    public boolean initRoot() {
        return true;
    }

    public void initView() {
    }

    public void initData() {
    }

    public void showMsg(String msg) {
        com.base.util.ToastUtil.showShort(this, msg);
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // The interval is measured from the last accepted click: taps at 0, 200 and 360 ms accept
        // the first and third and drop the second. Views reach this only after
        // setOnClickListener(this).
        if (now - lastClickTime >= MIN_CLICK_TIME) {
            lastClickTime = now;
            AnimationUtil.scaleAnimation(v, 0.95f);
            onMultiClick(v);
        }
    }

    public void onMultiClick(View v) {
    }

    /** Replaces the fragments in resId by the list, showing only the one at position. */
    public void initFragment(@IdRes int resId, @Nullable List<Fragment> fragments, int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Removes every fragment the manager holds, including ones not added through this method,
        // before adding the new list.
        for (Fragment fragment : manager.getFragments()) {
            transaction.remove(fragment);
        }
        mFragments = fragments;
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                transaction.add(resId, fragments.get(i));
                // A position outside the list leaves every fragment hidden.
                if (i == position) {
                    transaction.show(fragments.get(i));
                } else {
                    transaction.hide(fragments.get(i));
                }
            }
        }
        // commit() runs later on the main thread and throws if called after the activity's state
        // was saved.
        transaction.commit();
    }

    /** Shows the fragment at position of the initFragment list and hides the others. */
    public void showFragment(int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Without a stored list, the positions follow the manager's own fragment order.
        List<Fragment> fragments = mFragments != null ? mFragments : manager.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }

    /** Focuses view and opens the soft keyboard for it. */
    public void showInput(View view) {
        view.requestFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The request can be ignored if the view has not actually taken focus.
        if (imm != null) imm.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
    }
}
