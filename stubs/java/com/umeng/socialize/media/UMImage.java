package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for Umeng share's UMImage (Umeng share is not served): a thumbnail from a resource. */
public class UMImage {
    public final int resId;

    public UMImage(Context context, int resId) {
        // Only the id is kept here, while Umeng's UMImage builds the image.
        this.resId = resId;
    }
}
