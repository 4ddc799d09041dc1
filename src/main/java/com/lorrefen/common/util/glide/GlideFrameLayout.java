/*
 * Inflates an image view and a CircleLoadingView into this frame, then exposes the image view and
 * the loading view's visibility. A Glide target can then show the loaded drawable and hide the
 * spinner.
 */
package com.lorrefen.common.util.glide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrefen.common.R;

public final class GlideFrameLayout extends FrameLayout {
    private ImageView img;
    private CircleLoadingView loadingView;

    public GlideFrameLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GlideFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GlideFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_glide_img_layout, this);
        img = findViewById(R.id.glide_img);
        loadingView = findViewById(R.id.glide_loading_view);
        FrameLayout frameLayout = findViewById(R.id.glide_frame_layout);
        //外层已设置背景时，清除内部布局的背景
        if (this.getBackground() != null) {
            frameLayout.setBackground(null);
        }
    }

    public ImageView getImageView() {
        return img;
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setBarVisible(int visible) {
        loadingView.setVisibility(visible);
    }
}
