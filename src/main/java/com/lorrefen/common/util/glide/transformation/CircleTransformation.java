/*
 * Crops each bitmap Glide passes through it into a circle of the requested output size, using
 * Glide's TransformationUtils.circleCrop. The class holds no state, so every instance is equal to
 * every other. All instances share one hash and one disk-cache key, which lets Glide reuse a
 * cached circle crop for any request that uses it.
 */
package com.lorrefen.common.util.glide.transformation;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops the image to a circle.
 */
public class CircleTransformation extends BitmapTransformation {
    /**
     * Feeds both the disk-cache key and hashCode; changing it makes crops cached under the old key
     * unreachable.
     */
    private static final String ID = "com.lorrefen.common.util.glide.transformation.CircleTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
