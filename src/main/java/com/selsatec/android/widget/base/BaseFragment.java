/*
 * Base for fragments that inflate a layout chosen by the subclass, can bind a title bar by view
 * ID, and report visibility through onVisibleChange. Visibility is reported from onResume and
 * onPause until the first onHiddenChanged call. After that, only hide and show transitions are
 * reported. setTitle has an effect only after bindTitleBar has found the bar.
 */
package com.selsatec.android.widget.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selsatec.android.widget.CustomeTitleBar;

public abstract class BaseFragment extends Fragment {
    /**
     * Cleared on the first hide or show and never set back, so pause and resume stop calling
     * onVisibleChange from then on.
     */
    private Boolean visibleState = true;

    private CustomeTitleBar titleBar = null;
    /**
     * -1 means no title bar, so assign a real ID before calling bindTitleBar.
     */
    public int titleBarId = -1;

    /**
     * 通过R.String的ID先找到字符串及其对应文案
     */
    public String resolveString(int id) {
        return getResources().getString(id);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public CustomeTitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * 绑定当前UI对应的标题栏
     */
    public void bindTitleBar() {
        // The title bar is looked up in this fragment's view, else in the host activity. Until
        // titleBarId is changed from -1, setTitle does nothing.
        if (titleBarId != -1 && getView() != null) {
            titleBar = (CustomeTitleBar) getView().findViewById(titleBarId);
        } else if (titleBarId != -1 && getActivity() != null) {
            titleBar = (CustomeTitleBar) getActivity().findViewById(titleBarId);
        }

    }

    /**
     * 改变标题文字
     */
    public void setTitle(int titleRes) {
        if (titleBar != null) {
            titleBar.getTitleView().setText(titleRes);
        }
    }

    /**
     * 改变标题文字
     */
    public void setTitle(CharSequence title) {
        if (titleBar != null) {
            titleBar.getTitleView().setText(title);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibleState = false;
        onVisibleChange(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visibleState) onVisibleChange(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleState) onVisibleChange(true);
    }

    /**
     * Empty hook: visible is true on resume or show and false on pause or hide.
     */
    public void onVisibleChange(boolean visible) {
    }

}
