/*
 * Wraps Glide loading behind static overloads that pick the source (URL string, drawable resource
 * id, or token-stripped URL), the lifecycle scope (Context or View) and the request options.
 * getOptions gives shared center-crop, no-animation options. getTarget feeds results into a
 * GlideFrameLayout and hides its loading view. MyGlideUrl changes only the cache key, so URLs that
 * differ only in a token parameter share cached images. glideBitmap hands the decoded bitmap to a
 * callback instead of a view.
 */
package com.lorrefen.common.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.lorrefen.common.R;
import com.lorrefen.common.util.glide.transformation.CircleTransformation;
import com.lorrefen.common.util.glide.transformation.RadiusTransformation;


public class GlideUtil {
    /**
     * Builds a new instance on each call, so callers share settings but not an object.
     */
    private static RequestOptions getOptions() {
        return new RequestOptions()
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    /**
     * On success the drawable always replaces the image and the spinner hides. On failure or clear
     * this happens only when Glide supplies a drawable; otherwise the spinner stays as it is.
     */
    private static CustomViewTarget<GlideFrameLayout, Drawable> getTarget(GlideFrameLayout view) {
        return new CustomViewTarget<GlideFrameLayout, Drawable>(view) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (errorDrawable != null) {
                    this.view.setBarVisible(View.GONE);
                    this.view.getImageView().setImageDrawable(errorDrawable);
                }
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                this.view.setBarVisible(View.GONE);
                this.view.getImageView().setImageDrawable(resource);
            }

            @Override
            public void onResourceCleared(@Nullable Drawable placeholder) {
                if (placeholder != null) {
                    this.view.setBarVisible(View.GONE);
                    this.view.getImageView().setImageDrawable(placeholder);
                }
            }
        };
    }

    /**
     * 缓存key忽略url中token参数的GlideUrl
     */
    public static class MyGlideUrl extends GlideUrl {
        /**
         * Only the cache key reads this string; the request itself still uses the full URL passed
         * to the superclass, token included.
         */
        private String mUrl;

        public MyGlideUrl(String url) {
            super(url);
            mUrl = url;
        }

        @Override
        public String getCacheKey() {
            // For "h/p.png?token=abc&w=1" the token part is "token=abc&", giving the key
            // "h/p.png?w=1". For "h/p.png?w=1&token=abc" it is "&token=abc", giving "h/p.png?w=1".
            // A URL with no token param keeps its full string as the key.
            return mUrl.replace(findTokenParam(), "");
        }

        private String findTokenParam() {
            String tokenParam = "";
            // "?token=" is checked first, and only its first occurrence is used; replace in
            // getCacheKey then removes every copy of the found text.
            int tokenKeyIndex = mUrl.indexOf("?token=") >= 0 ? mUrl.indexOf("?token=") : mUrl.indexOf("&token=");
            if (tokenKeyIndex != -1) {
                // Searching from one past the separator keeps a leading '&' from matching itself.
                int nextAndIndex = mUrl.indexOf("&", tokenKeyIndex + 1);
                if (nextAndIndex != -1) {
                    // The part runs from after '?' or '&' through the next '&', so the remaining
                    // params join up without a doubled separator.
                    tokenParam = mUrl.substring(tokenKeyIndex + 1, nextAndIndex + 1);
                } else {
                    // With no following '&', the separator is kept in the part, so a trailing
                    // "&token=…" is cut off whole.
                    tokenParam = mUrl.substring(tokenKeyIndex);
                }
            }
            return tokenParam;
        }
    }

    /* 加载Bitmap图片的callback */
    public interface BitmapCallBack {
        /**
         * 加载成功
         *
         * @param resource   图片资源bitmap
         */
        void success(Bitmap resource, Transition<? super Bitmap> transition);

        /**
         * 加载失败
         */
        void fail(Drawable errorDrawable);
    }


    /**
     * 监听图片的加载状态
     */
    public static void glideTarget(Context mContext, GlideFrameLayout view, @DrawableRes int imgUrl) {
        // Despite the name, imgUrl is a drawable resource id; the result goes through getTarget,
        // so the frame's spinner hides once the drawable is set.
        Glide.with(mContext).load(imgUrl).apply(getOptions()).into(getTarget(view));
    }

    public static void glide(Context mContext, ImageView imageView, String imgUrlPath) {
        // Null becomes an empty string; no shared options apply here, so Glide's defaults govern
        // the load.
        if (imgUrlPath == null) {
            imgUrlPath = "";
        }
        Glide.with(mContext).load(imgUrlPath).into(imageView);
    }

    public static void glideTokenUrl(Context mContext, ImageView imageView, String imgUrlPath) {
        // Null or empty paths skip MyGlideUrl and go to Glide as they are, still with the shared
        // options.
        if (imgUrlPath == null || imgUrlPath.isEmpty()) {
            Glide.with(mContext).load(imgUrlPath).apply(getOptions()).into(imageView);
            return;
        }
        // Wrapping the path makes the disk and memory caches key on the URL with its token param
        // removed.
        Glide.with(mContext)
                .load(new MyGlideUrl(imgUrlPath))
                .apply(getOptions())
                .into(imageView);
    }

    public static void glide(View view, ImageView imageView, String imgUrlPath) {
        // Scoping to the View ties the request to the lifecycle of that view's host; the path is
        // passed on unchanged, null included.
        Glide.with(view).load(imgUrlPath).into(imageView);
    }

    public static void glide(View view, @DrawableRes int placeResourceId, ImageView imageView, String imgUrlPath) {
        // The same drawable goes to both placeholder() and error(). The five-argument overload lets
        // them differ.
        RequestOptions options = new RequestOptions().placeholder(placeResourceId).error(placeResourceId).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(view).load(imgUrlPath).apply(options).into(imageView);
    }

    public static void glide(Context mContext, ImageView imageView, @DrawableRes int resourceId) {
        // Loads a resource id with no extra options.
        Glide.with(mContext).load(resourceId).into(imageView);
    }

    public static void glide(Context mContext, @DrawableRes int placeResourceId, ImageView imageView, String imgUrlPath) {
        // Same as the View-scoped placeholder overload, but the request follows the Context's
        // lifecycle.
        RequestOptions options = new RequestOptions().placeholder(placeResourceId).error(placeResourceId).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(mContext).load(imgUrlPath).apply(options).into(imageView);
    }

    public static void glide(Context mContext, @DrawableRes int placeResourceId, @DrawableRes int errorResourceId, ImageView imageView, String imgUrlPath) {
        // Unlike the four-argument overloads, a failed load shows errorResourceId rather than the
        // placeholder.
        RequestOptions options = new RequestOptions().placeholder(placeResourceId).error(errorResourceId).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(mContext).load(imgUrlPath).apply(options).into(imageView);
    }

    public static void glideBitmap(Context mContext, String imgUrlPath, final BitmapCallBack callBack) {
        if (imgUrlPath == null) {
            imgUrlPath = "";
        }
        // A SimpleTarget built with no size loads the bitmap at its original dimensions; a null
        // callBack simply drops the result.
        Glide.with(mContext).asBitmap().load(imgUrlPath).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                if (callBack != null) {
                    callBack.success(resource, transition);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The superclass handler runs before the callback, which then gets the error
                // drawable, possibly null.
                super.onLoadFailed(errorDrawable);
                if (callBack != null) {
                    callBack.fail(errorDrawable);
                }
            }

        });
    }

    public static void glideCircle(Context mContext, ImageView imageView, String imgUrlPath) {
        CircleTransformation transformation = new CircleTransformation();
        // Url and resource-id variants both apply the transformation with transform(). Both
        // circle and radius loads end with DiskCacheStrategy.ALL, while getOptions uses AUTOMATIC.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.common_icon_default_im_square)
                .error(R.mipmap.common_icon_default_im_square)
                .centerCrop()
                .dontAnimate()
                .transform(transformation)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(imgUrlPath).apply(options).into(imageView);
    }

    /**
     * Resource-id twin of the URL circle loader, with identical options.
     */
    public static void glideCircle(Context mContext, ImageView imageView, @DrawableRes int resourceId) {
        CircleTransformation transformation = new CircleTransformation();
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.common_icon_default_im_square)
                .error(R.mipmap.common_icon_default_im_square)
                .centerCrop()
                .dontAnimate()
                .transform(transformation)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(resourceId).apply(options).into(imageView);
    }

    /**
     * @param radius 半径
     **/
    public static void glideRadius(Context mContext, ImageView imageView, String imgUrlPath, int radius) {
        // radius goes to RadiusTransformation unchanged; the other options match glideCircle.
        RadiusTransformation transformation = new RadiusTransformation(radius);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.common_icon_default_im_square)
                .error(R.mipmap.common_icon_default_im_square)
                .centerCrop()
                .dontAnimate()
                .transform(transformation)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(imgUrlPath).apply(options).into(imageView);
    }

    /**
     * @param radius 半径
     **/
    public static void glideRadius(Context mContext, ImageView imageView, @DrawableRes int resourceId, int radius) {
        // Resource-id twin of the URL radius loader, with identical options.
        RadiusTransformation transformation = new RadiusTransformation(radius);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.common_icon_default_im_square)
                .error(R.mipmap.common_icon_default_im_square)
                .centerCrop()
                .dontAnimate()
                .transform(transformation)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(resourceId).apply(options).into(imageView);
    }

    public static void glideSize(Context mContext, ImageView imageView, String imgUrlPath, int width, int height) {
        // width and height reach override() unchanged, with no check for zero or negative values.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.common_icon_default_im_square)
                .error(R.mipmap.common_icon_default_im_square)
                .centerCrop()
                .dontAnimate()
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // With override(100, 50), Glide decodes to a 100 by 50 target and center crop fills it,
        // regardless of the ImageView's own size.
        Glide.with(mContext).load(imgUrlPath).apply(options).into(imageView);
    }
}
