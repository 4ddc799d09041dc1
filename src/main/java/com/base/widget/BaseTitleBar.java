/*
 * A RelativeLayout that inflates its own child layout into itself and holds four views from it:
 * the title text, the right text, and the left and right images. The XML attributes btbTitle,
 * btbRightText and btbRightImg set the initial content. The right views are shown only once
 * content or visibility is given. By default the left image calls onBackPressed on the hosting
 * activity, and setters let callers change the texts and replace the click listeners.
 */
package com.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.R;

/**
 * Title bar: back arrow on the left (finishes the activity unless another listener is set),
 * centred title, optional text or image on the right.
 */
public class BaseTitleBar extends RelativeLayout {
    private final TextView titleText;
    private final TextView rightText;
    private final ImageView leftImg;
    private final ImageView rightImg;

    public BaseTitleBar(Context context) {
        this(context, null);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true makes the inflated views children of this bar, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.common_title_bar, this, true);
        titleText = findViewById(R.id.base_title_text);
        rightText = findViewById(R.id.base_title_right_text);
        leftImg = findViewById(R.id.base_title_left_img);
        rightImg = findViewById(R.id.base_title_right_img);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseTitleBar);
        titleText.setText(a.getString(R.styleable.BaseTitleBar_btbTitle));
        String right = a.getString(R.styleable.BaseTitleBar_btbRightText);
        int rightImgRes = a.getResourceId(R.styleable.BaseTitleBar_btbRightImg, 0);
        // The TypedArray is recycled once the three values have been copied out; only those copies
        // are used afterwards.
        a.recycle();
        if (rightImgRes != 0) {
            rightImg.setImageResource(rightImgRes);
            rightImg.setVisibility(VISIBLE);
        }
        // setRightText also makes the text visible, so a right text given in XML is shown.
        if (right != null) {
            setRightText(right);
        }
        leftImg.setOnClickListener(v -> {
            // getContext is read at click time and unwrapped, because a view's context may be a
            // wrapper such as a ContextThemeWrapper rather than the activity itself.
            Activity activity = findActivity(getContext());
            if (activity != null) activity.onBackPressed();
        });
    }

    private static Activity findActivity(Context context) {
        // Follows getBaseContext links until an Activity appears. The result is null when the
        // chain reaches a context that is not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitleText(CharSequence text) {
        titleText.setText(text);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightTxtListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setRightTxtVisible(int visibility) {
        rightText.setVisibility(visibility);
    }

    public void setRightImgListener(OnClickListener listener) {
        rightImg.setOnClickListener(listener);
    }

    public void setRightImgVisible(int visibility) {
        rightImg.setVisibility(visibility);
    }

    /**
     * Replaces the default back handling, because a view holds only one click listener and the
     * onBackPressed lambda is dropped.
     */
    public void setLeftOnClickListener(OnClickListener listener) {
        leftImg.setOnClickListener(listener);
    }
}
