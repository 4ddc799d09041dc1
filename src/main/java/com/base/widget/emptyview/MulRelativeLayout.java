/*
 * A RelativeLayout that inflates the same status overlay but does not attach it in init. Each
 * showStatus and showCustomView call first runs addEmptyView, which makes the overlay the last
 * child. showStatus then switches it between loading, message, hidden and removed, with the
 * unknown-error message as the fallback. Tapping the message panel is throttled by a click time
 * that every instance shares. An accepted tap shows loading and then calls the MulReloadListener;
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

public class MulRelativeLayout extends RelativeLayout implements View.OnClickListener{
    /**
     * Static, so an accepted click on any instance blocks clicks on every instance for the next
     * 500 ms.
     */
    private static long lastClickTime = 0;
    private MulReloadListener mListener;
    private View mView;
    private LinearLayout contentLayout;
    private RelativeLayout loadLay;
    private BaseTitleBar bar;
    private ImageView contentImg;
    private TextView contentTxt;
    /**
     * Marks mView; addEmptyView compares tags by reference, so only this same String object
     * matches.
     */
    private final String tag = "rootView";
    /**
     * 防止暴力点击
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    public MulRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public MulRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MulRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * 初始化
     */
    private void init(Context context) {
        // The parent is passed only so RelativeLayout params are built from the XML; attaching
        // waits for addEmptyView.
        mView = LayoutInflater.from(context).inflate(R.layout.base_loading_layout, MulRelativeLayout.this, false);
        bar = mView.findViewById(R.id.empty_bar);
        loadLay = mView.findViewById(R.id.loading_lay);
        contentLayout = mView.findViewById(R.id.mul_content_lay);
        contentImg = mView.findViewById(R.id.content_img);
        contentTxt = mView.findViewById(R.id.content_txt);
        mView.setVisibility(GONE);
        bar.setVisibility(View.GONE);
        mView.setTag(tag);
        contentLayout.setOnClickListener(this);
    }

    /**
     * 显示空状态布局
     */
    public void showStatus(EnumStatus status) {
        // Runs before every case, so even HIDE or REMOVE first attaches the overlay as the last
        // child. REMOVE therefore detaches it only until the next call, which adds it back.
        addEmptyView();
        // A null status throws NullPointerException here, after addEmptyView has already run.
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
            // Reached only by constants without a case above; they get the unknown-error message.
            default:
                showUnknown();
                break;
        }
    }

    /**
     * 隐藏空布局
     */
    private void hideEmptyView() {
        // Unlike the linear variant, this leaves the title bar's visibility as it is.
        mView.setVisibility(View.GONE);
    }

    /**
     * 移除空布局
     */
    private void removeEmptyView() {
        removeView(mView);
    }

    /**
     * 添加空布局
     */
    private void addEmptyView() {
        // With no children this asks for index -1; ViewGroup.getChildAt returns null out of range,
        // and the null check below handles that.
        View lastChild = getChildAt(getChildCount() - 1);
        // If mView is missing or no longer the last child, it is (re)appended at the end, which
        // keeps it drawn above the other children.
        if (lastChild == null || lastChild.getTag() != tag) {
            // addView throws if the view already has a parent, so a copy elsewhere in the child
            // list is removed first.
            if (mView.getParent() == this) {
                removeView(mView);
            }
            // Read after the removal. Example: children [A, mView, B] become [A, B], so mView is
            // added at index 2, giving [A, B, mView].
            int childCount = getChildCount();
            addView(mView, childCount);
        }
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
        // The message states never call setVisibility on contentLayout; whether it reappears after
        // showLoading's GONE depends on AnimationUtil.alphaAnimation.
        AnimationUtil.alphaAnimation(contentLayout,1,200);
        loadLay.setVisibility(GONE);
        contentTxt.setText("数据出错了~");
    }
    private void showNoData() {
        mView.setVisibility(View.VISIBLE);
        AnimationUtil.alphaAnimation(contentLayout,1,200);
        loadLay.setVisibility(GONE);
        contentTxt.setText("暂无数据~");
    }
    private void showNoNet() {
        mView.setVisibility(View.VISIBLE);
        AnimationUtil.alphaAnimation(contentLayout,1,200);
        loadLay.setVisibility(GONE);
        contentTxt.setText("没有网络了，点击重试~");
    }
    private void showServiceError() {
        mView.setVisibility(View.VISIBLE);
        AnimationUtil.alphaAnimation(contentLayout,1,200);
        loadLay.setVisibility(GONE);
        contentTxt.setText("服务器飞外太空了~");
    }
    private void showUnknown() {
        mView.setVisibility(View.VISIBLE);
        // Passes 400 where the other message states pass 200.
        AnimationUtil.alphaAnimation(contentLayout,1,400);
        loadLay.setVisibility(GONE);
        contentTxt.setText("发生了未知错误~");
    }

    public void setMulRefreshListener(MulReloadListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The time is stored before the id and listener checks, so a click that triggers nothing
        // still blocks clicks for 500 ms.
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

    public void setTitle(CharSequence title){
        // Any title makes the bar visible, and nothing in this class hides it again.
        bar.setVisibility(View.VISIBLE);
        bar.setTitleText(title);
    }

    public void showCustomView(@DrawableRes int resource, CharSequence des) {
        // Needed because this path skips showStatus, which is the other place the overlay gets
        // attached.
        addEmptyView();
        mView.setVisibility(View.VISIBLE);
        AnimationUtil.alphaAnimation(contentLayout,1,200);
        loadLay.setVisibility(GONE);
        contentTxt.setText(des);
        contentImg.setImageResource(resource);
    }
}
