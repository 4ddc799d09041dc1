/*
 * A LinearLayout that inflates one status overlay in init and adds it as a hidden child.
 * showStatus switches that overlay between a loading panel, a message panel, hidden and removed.
 * The message states share one image view and one text view, so each of them rewrites only the
 * text. Tapping the message panel is throttled by a click time that every instance shares. An
 * accepted tap shows loading and then calls the MulReloadListener given to setMulRefreshListener;
 * with no listener set, the tap does nothing.
 */
package com.base.widget.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.base.R;
import com.base.util.AnimationUtil;
import com.base.widget.BaseTitleBar;

public class MulLinearLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Static, so an accepted click on any instance blocks clicks on every instance for the next
     * 500 ms.
     */
    private static long lastClickTime = 0;
    private MulReloadListener mListener;
    /**
     * Root of the inflated overlay. It is added once in init, and REMOVE detaches it for good,
     * since nothing in this class adds it back.
     */
    private View mView;
    private LinearLayout contentLayout;
    private RelativeLayout loadLay;
    private ImageView contentImg;
    private TextView contentTxt;
    private BaseTitleBar titleBar;
    /**
     * 防止暴力点击
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;

    public MulLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public MulLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MulLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Passing this as parent with attachToRoot false builds the XML layout params for a
        // LinearLayout; the addView at the end of init does the attaching.
        mView = LayoutInflater.from(context).inflate(R.layout.base_loading_layout, MulLinearLayout.this, false);
        titleBar = mView.findViewById(R.id.empty_bar);
        titleBar.setVisibility(GONE);
        loadLay = mView.findViewById(R.id.loading_lay);
        contentLayout = mView.findViewById(R.id.mul_content_lay);
        contentImg = mView.findViewById(R.id.content_img);
        contentTxt = mView.findViewById(R.id.content_txt);
        mView.setVisibility(GONE);
        contentLayout.setOnClickListener(this);
        addView(mView);
    }

    /**
     * 显示空状态布局
     */
    public void showStatus(EnumStatus status) {
        // A null status throws NullPointerException here. Every current constant has a case, so
        // default is reached only by constants not listed below.
        switch (status) {
            case HIDE:
                //隐藏
                hideEmptyView();
                break;
            case REMOVE:
                //移除
                removeEmptyView();
                break;
            case LOADING:
                //加载
                showLoading();
                break;
            case NO_DATA:
                //无数据
                showNoData();
                break;
            case DATA_ERROR:
                //数据错误
                showErrorData();
                break;
            case NET_ERROR:
                //网络错误
                showNoNet();
                break;
            case UNKNOWN_ERROR:
                //未知错误
                showUnknown();
                break;
            case SERVICE_ERROR:
                //服务器出错
                showServiceError();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏空布局
     */
    private void hideEmptyView() {
        // The title bar is hidden too, so a title made visible through setTitleBarVisible must be
        // shown again after HIDE.
        titleBar.setVisibility(GONE);
        mView.setVisibility(View.GONE);
    }

    /**
     * 移除空布局
     */
    private void removeEmptyView() {
        removeView(mView);
    }

    /**
     * 显示加载中
     */
    private void showLoading() {
        mView.setVisibility(View.VISIBLE);
        loadLay.setVisibility(VISIBLE);
        contentLayout.setVisibility(GONE);
    }

    private void showErrorData() {
        mView.setVisibility(View.VISIBLE);
        // The message states never call setVisibility on contentLayout; they only pass it to
        // AnimationUtil.alphaAnimation, so whether the panel comes back after showLoading's GONE
        // depends on that call.
        AnimationUtil.alphaAnimation(contentLayout, 1, 200);
        loadLay.setVisibility(GONE);
        contentTxt.setText("数据出错了~");
    }

    private void showNoData() {
        mView.setVisibility(View.VISIBLE);
        AnimationUtil.alphaAnimation(contentLayout, 1, 200);
        loadLay.setVisibility(GONE);
        contentTxt.setText("暂无数据~");
    }

    private void showNoNet() {
        mView.setVisibility(View.VISIBLE);
        AnimationUtil.alphaAnimation(contentLayout, 1, 200);
        loadLay.setVisibility(GONE);
        contentTxt.setText("没有网络了，点击重试~");
    }

    private void showServiceError() {
        mView.setVisibility(View.VISIBLE);
        AnimationUtil.alphaAnimation(contentLayout, 1, 200);
        loadLay.setVisibility(GONE);
        contentTxt.setText("服务器飞外太空了~");
    }

    private void showUnknown() {
        mView.setVisibility(View.VISIBLE);
        // Passes 400 where the other message states pass 200.
        AnimationUtil.alphaAnimation(contentLayout, 1, 400);
        loadLay.setVisibility(GONE);
        contentTxt.setText("发生了未知错误~");
    }

    public void setMulRefreshListener(MulReloadListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        // Example: an accepted click at 1000 ms stores 1000. A click at 1300 gives 300 < 500 and
        // is dropped; one at 1500 passes. The time is stored before the id and listener checks, so
        // even a click that triggers nothing restarts the window.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            if (v.getId() == R.id.mul_content_lay) {
                if (mListener != null) {
                    // Loading is shown before the callback, so a showStatus call the listener
                    // makes synchronously is not overwritten.
                    showLoading();
                    mListener.mulRefresh();
                }
            }
        }
    }

    public void setContentImg(@DrawableRes int res) {
        contentImg.setImageResource(res);
    }

    public void setContentTxt(CharSequence text) {
        contentTxt.setText(text);
    }

    /**
     * 设置标题栏标题
     */
    public void setTitleBarTitle(CharSequence title) {
        titleBar.setTitleText(title);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and passes it straight through.
     */
    public void setTitleBarVisible(int visibility) {
        titleBar.setVisibility(visibility);
    }
    /**
     * Unlike setContentImg, this also shows the overlay. The image set here stays through later
     * message states, which change only the text.
     */
    public void showCustomView(@DrawableRes int res, String des) {
        mView.setVisibility(View.VISIBLE);
        AnimationUtil.alphaAnimation(contentLayout, 1, 200);
        loadLay.setVisibility(GONE);
        contentTxt.setText(des);
        contentImg.setImageResource(res);
    }
}
