package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/** Stand-in for XPopup's InputConfirmPopupView (XPopup is not served): a confirm popup with a text field. */
public class InputConfirmPopupView extends ConfirmPopupView {
    private OnInputConfirmListener inputConfirmListener;
    private EditText et_input;

    public InputConfirmPopupView(Context context) {
        super(context);
    }

    /**
     * bindLayoutId is ignored here, while in XPopup it replaces the default layout.
     */
    public InputConfirmPopupView(Context context, int bindLayoutId) {
        super(context);
    }

    public void setListener(OnInputConfirmListener inputConfirmListener, OnCancelListener cancelListener) {
        this.inputConfirmListener = inputConfirmListener;
        this.cancelListener = cancelListener;
    }

    public void setInputContent(CharSequence inputContent) {
        this.inputContent = inputContent;
    }

    public EditText getEditText() {
        return et_input;
    }

    @Override
    protected void addInput(LinearLayout body) {
        et_input = new EditText(getContext());
        et_input.setHint(hint);
        if (inputContent != null) et_input.setText(inputContent);
        body.addView(et_input);
        if (popupInfo.autoFocusEditText) et_input.requestFocus();
    }

    @Override
    protected void onConfirmClicked() {
        if (inputConfirmListener != null) inputConfirmListener.onConfirm(et_input.getText().toString().trim());
    }
}
