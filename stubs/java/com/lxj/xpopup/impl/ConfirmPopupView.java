package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.PopupViews;

/**
 * Stand-in for XPopup's ConfirmPopupView (XPopup is not served): title, message and a cancel and
 * a confirm button; either button dismisses the popup and then calls its listener.
 */
public class ConfirmPopupView extends CenterPopupView {
    protected CharSequence title, content, hint, inputContent;
    protected CharSequence cancelText = "取消", confirmText = "确定";
    protected boolean isHideCancel;
    protected OnConfirmListener confirmListener;
    protected OnCancelListener cancelListener;
    protected LinearLayout body;
    public TextView tv_title, tv_content, tv_cancel, tv_confirm;

    public ConfirmPopupView(Context context) {
        super(context);
    }

    /**
     * bindLayoutId is ignored here, while in XPopup it replaces the default layout.
     */
    public ConfirmPopupView(Context context, int bindLayoutId) {
        super(context);
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
        this.hint = hint;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        if (cancelText != null) this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        if (confirmText != null) this.confirmText = confirmText;
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView setHideCancel(boolean hideCancel) {
        this.isHideCancel = hideCancel;
        return this;
    }

    @Override
    protected void initPopupContent() {
        Context c = getContext();
        boolean dark = popupInfo.isDarkTheme;
        int textColor = dark ? 0xFFEEEEEE : 0xFF333333;
        body = PopupViews.card(c, dark);
        tv_title = PopupViews.text(c, title, 18, textColor);
        PopupViews.hideIfEmpty(tv_title, title);
        tv_content = PopupViews.text(c, content, 15, textColor);
        PopupViews.hideIfEmpty(tv_content, content);
        body.addView(tv_title);
        body.addView(tv_content);
        addInput(body);
        LinearLayout buttons = new LinearLayout(c);
        tv_cancel = PopupViews.button(c, cancelText, 0xFF999999);
        tv_confirm = PopupViews.button(c, confirmText, 0xFFC0392B);
        buttons.addView(tv_cancel, PopupViews.weight());
        buttons.addView(tv_confirm, PopupViews.weight());
        if (isHideCancel) tv_cancel.setVisibility(GONE);
        body.addView(buttons);
        addView(body);
        // Either button closes the popup before its listener runs, whatever autoDismiss holds,
        // while XPopup calls the listener first and closes after confirm only when autoDismiss is
        // set.
        tv_cancel.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) cancelListener.onCancel();
        });
        tv_confirm.setOnClickListener(v -> {
            dismiss();
            onConfirmClicked();
        });
    }

    /** Room for the input row of InputConfirmPopupView. */
    protected void addInput(LinearLayout body) {
    }

    protected void onConfirmClicked() {
        if (confirmListener != null) confirmListener.onConfirm();
    }
}
