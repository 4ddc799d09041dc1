/*
 * Rounds a bitmap's corners in pixels with Glide's TransformationUtils.roundedCorners, using a
 * radius fixed at construction. The radius takes part in equals, hashCode and the disk-cache key.
 * Two instances with the same radius therefore share cached results, and different radii never do.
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
 * Rounds the image's corners by radius px.
 */
public class RadiusTransformation extends BitmapTransformation {
    private static final String ID = "com.lorrefen.common.util.glide.transformation.RadiusTransformation";
    private final int radius;

    public RadiusTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A radius of 0 or less is raised to 1, so roundedCorners always receives a positive
        // radius.
        return TransformationUtils.roundedCorners(pool, toTransform, Math.max(radius, 1));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text is ID followed by the radius digits; for radius 8 it ends in
        // RadiusTransformation8.
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RadiusTransformation && ((RadiusTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }
}
