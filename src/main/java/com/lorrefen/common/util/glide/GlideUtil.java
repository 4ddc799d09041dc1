package com.lorrefen.common.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.d.a.n.l.g_2;
import b.d.a.r.h_2;
import b.d.a.r.k.f_2;
import b.d.a.r.k.n;

import com.lorrefen.common.R;
import com.lorrefen.common.util.glide.transformation.CircleTransformation;
import com.lorrefen.common.util.glide.transformation.RadiusTransformation;

import j.e.a.d_2;

public class GlideUtil {
    /**
     * A new instance is built on each call, so one caller's changes never reach another load.
     */
    private static h_2 getOptions() {
        return new h_2()
                .m()
                .C()
                .s(b.d.a.n.k.h_2.e);
    }

    private static f_2<GlideFrameLayout, Drawable> getTarget(GlideFrameLayout view) {
        // A failure or clear with a null drawable leaves the spinner showing and the image
        // unchanged. Only a non-null drawable hides it.
        return new f_2<GlideFrameLayout, Drawable>(view) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (errorDrawable != null) {
                    this.view.setBarVisible(View.GONE);
                    this.view.getImageView().setImageDrawable(errorDrawable);
                }
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable b.d.a.r.l.f_2<? super Drawable> transition) {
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
    public static class MyGlideUrl extends g_2 {
        private String mUrl;

        public MyGlideUrl(String url) {
            super(url);
            mUrl = url;
        }

        /**
         * Only the cache key changes. The url passed to super still carries the token, so urls
         * that differ only in token share one key.
         */
        @Override
        public String getCacheKey() {
            return mUrl.replace(findTokenParam(), "");
        }

        private String findTokenParam() {
            String tokenParam = "";
            // "?token=" is checked first. "&token=" is looked for only when it is absent.
            int tokenKeyIndex = mUrl.indexOf("?token=") >= 0 ? mUrl.indexOf("?token=") : mUrl.indexOf("&token=");
            if (tokenKeyIndex != -1) {
                // Starting one past the match skips the separator in front of token.
                int nextAndIndex = mUrl.indexOf("&", tokenKeyIndex + 1);
                if (nextAndIndex != -1) {
                    // A middle parameter loses "token=...&" and keeps the separator before it. For
                    // example, "a?c=2&token=x&b=1" gives the key "a?c=2&b=1".
                    tokenParam = mUrl.substring(tokenKeyIndex + 1, nextAndIndex + 1);
                } else {
                    // A last parameter loses its separator too. For example, "a?c=2&token=x" gives
                    // "a?c=2" and "a?token=x" gives "a".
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
        void success(Bitmap resource, b.d.a.r.l.f_2<? super Bitmap> transition);

        /**
         * 加载失败
         */
        void fail(Drawable errorDrawable);
    }


    /**
     * 监听图片的加载状态
     */
    public static void glideTarget(Context mContext, GlideFrameLayout view, @DrawableRes int imgUrl) {
        // Despite its name, imgUrl is a drawable resource id. The spinner in view stays until a
        // callback hides it.
        b.d.a.b_2.E(mContext).j(imgUrl).k(getOptions()).i1(getTarget(view));
    }

    public static void glide(Context mContext, ImageView imageView, String imgUrlPath) {
        if (imgUrlPath == null) {
            imgUrlPath = "";
        }
        b.d.a.b_2.E(mContext).a(imgUrlPath).l1(imageView);
    }

    public static void glideTokenUrl(Context mContext, ImageView imageView, String imgUrlPath) {
        // Uses the token-stripped cache key, so an image reached through a changed token can match
        // the entry saved under the old one.
        b.d.a.b_2.E(mContext)
                .i(new MyGlideUrl(imgUrlPath))
                .k(getOptions())
                .l1(imageView);
    }

    public static void glide(View view, ImageView imageView, String imgUrlPath) {
        // Unlike the Context overload, a null path is passed on unchanged here.
        b.d.a.b_2.F(view).a(imgUrlPath).l1(imageView);
    }

    public static void glide(View view, @DrawableRes int placeResourceId, ImageView imageView, String imgUrlPath) {
        // The same drawable goes to both x0 and y. The five-argument overload lets them differ.
        h_2 options = new h_2().x0(placeResourceId).y(placeResourceId).s(b.d.a.n.k.h_2.e);
        b.d.a.b_2.F(view).a(imgUrlPath).k(options).l1(imageView);
    }

    public static void glide(Context mContext, ImageView imageView, @DrawableRes int resourceId) {
        b.d.a.b_2.E(mContext).j(resourceId).l1(imageView);
    }

    public static void glide(Context mContext, @DrawableRes int placeResourceId, ImageView imageView, String imgUrlPath) {
        h_2 options = new h_2().x0(placeResourceId).y(placeResourceId).s(b.d.a.n.k.h_2.e);
        b.d.a.b_2.E(mContext).a(imgUrlPath).k(options).l1(imageView);
    }

    public static void glide(Context mContext, @DrawableRes int placeResourceId, @DrawableRes int errorResourceId, ImageView imageView, String imgUrlPath) {
        h_2 options = new h_2().x0(placeResourceId).y(errorResourceId).s(b.d.a.n.k.h_2.e);
        b.d.a.b_2.E(mContext).a(imgUrlPath).k(options).l1(imageView);
    }

    public static void glideBitmap(Context mContext, String imgUrlPath, final BitmapCallBack callBack) {
        if (imgUrlPath == null) {
            imgUrlPath = "";
        }
        // A null callBack is allowed; the load still runs and its result is dropped.
        b.d.a.b_2.E(mContext).m().a(imgUrlPath).i1(new n<Bitmap>() {
            @Override
            public void onResourceReady(@d_2 Bitmap resource, b.d.a.r.l.f_2<? super Bitmap> transition) {
                if (callBack != null) {
                    callBack.success(resource, transition);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callBack != null) {
                    callBack.fail(errorDrawable);
                }
            }

        });
    }

    public static void glideCircle(Context mContext, ImageView imageView, String imgUrlPath) {
        CircleTransformation transformation = new CircleTransformation();
        // Url variants apply the transformation with Q0 and resource-id variants with K0. Both
        // circle and radius loads end with h_2.a, while getOptions ends with h_2.e.
        h_2 options = new h_2()
                .x0(R.mipmap.common_icon_default_im_square)
                .y(R.mipmap.common_icon_default_im_square)
                .m()
                .C()
                .Q0(transformation)
                .s(b.d.a.n.k.h_2.a);
        b.d.a.b_2.E(mContext).a(imgUrlPath).k(options).l1(imageView);
    }

    public static void glideCircle(Context mContext, ImageView imageView, @DrawableRes int resourceId) {
        CircleTransformation transformation = new CircleTransformation();
        h_2 options = new h_2()
                .x0(R.mipmap.common_icon_default_im_square)
                .y(R.mipmap.common_icon_default_im_square)
                .m()
                .C()
                .K0(transformation)
                .s(b.d.a.n.k.h_2.a);
        b.d.a.b_2.E(mContext).j(resourceId).k(options).l1(imageView);
    }

    /**
     * @param radius 半径
     **/
    public static void glideRadius(Context mContext, ImageView imageView, String imgUrlPath, int radius) {
        // radius is passed on unconverted; no dp to px scaling happens here.
        RadiusTransformation transformation = new RadiusTransformation(radius);
        h_2 options = new h_2()
                .x0(R.mipmap.common_icon_default_im_square)
                .y(R.mipmap.common_icon_default_im_square)
                .m()
                .C()
                .Q0(transformation)
                .s(b.d.a.n.k.h_2.a);
        b.d.a.b_2.E(mContext).a(imgUrlPath).k(options).l1(imageView);
    }

    /**
     * @param radius 半径
     **/
    public static void glideRadius(Context mContext, ImageView imageView, @DrawableRes int resourceId, int radius) {
        RadiusTransformation transformation = new RadiusTransformation(radius);
        h_2 options = new h_2()
                .x0(R.mipmap.common_icon_default_im_square)
                .y(R.mipmap.common_icon_default_im_square)
                .m()
                .C()
                .K0(transformation)
                .s(b.d.a.n.k.h_2.a);
        b.d.a.b_2.E(mContext).j(resourceId).k(options).l1(imageView);
    }

    public static void glideSize(Context mContext, ImageView imageView, String imgUrlPath, int width, int height) {
        // width and height reach w0 unchanged, with no check for zero or negative values.
        h_2 options = new h_2()
                .x0(R.mipmap.common_icon_default_im_square)
                .y(R.mipmap.common_icon_default_im_square)
                .m()
                .C()
                .w0(width, height)
                .s(b.d.a.n.k.h_2.a);
        b.d.a.b_2.E(mContext).a(imgUrlPath).k(options).l1(imageView);
    }
}
