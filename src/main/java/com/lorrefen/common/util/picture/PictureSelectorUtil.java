/*
 * Opens PictureSelector's image-only gallery and turns its result into file paths plus the
 * original LocalMedia list. The public entry points differ only in the limit, camera tile and
 * preselection they pass to open. open builds the selector, plugs in the shared Glide ImageEngine
 * and registers a result listener. That listener runs once per confirmed pick, and cancelling
 * produces no callback at all.
 */
package com.lorrefen.common.util.picture;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the image picker (PictureSelector) and hands back the local file paths and the picked
 * media.
 */
public class PictureSelectorUtil {

    /** Receives the picked images: file paths and the media they came from, in the same order. */
    public abstract static class ImgCallBack {
        public abstract void callBack(List<String> paths, List<LocalMedia> medias);
    }

    /** Up to max images, starting from the given selection. */
    public static void intentPicture(Activity activity, int max, List<LocalMedia> selected, ImgCallBack callBack) {
        // The camera tile is always shown here, and the given list is handed to the picker as
        // already ticked.
        open(activity, max, true, selected, callBack);
    }

    /** Up to max images; showCamera adds the camera entry to the grid. */
    public static void intentPicture(Activity activity, int max, boolean showCamera, ImgCallBack callBack) {
        open(activity, max, showCamera, null, callBack);
    }

    /**
     * One image, camera shown, nothing preselected; single mode follows from max being 1.
     */
    public static void intentSinglePicture(Activity activity, ImgCallBack callBack) {
        open(activity, 1, true, null, callBack);
    }

    /**
     * max picks the mode: 1 or less gives single selection, and anything above gives multiple
     * selection with that cap, so max 9 allows up to nine ticks. A null selected is replaced by an
     * empty list so the picker starts with nothing ticked.
     */
    private static void open(Activity activity, int max, boolean showCamera, List<LocalMedia> selected, ImgCallBack callBack) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GLIDE_ENGINE)
                .setSelectionMode(max > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                .setMaxSelectNum(max)
                .isDisplayCamera(showCamera)
                .setSelectedData(selected == null ? new ArrayList<>() : selected)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        List<String> paths = new ArrayList<>();
                        for (LocalMedia media : result) {
                            // When getRealPath is null or empty, getAvailablePath is used instead,
                            // so each media adds exactly one entry and paths stays index-aligned
                            // with result.
                            String path = TextUtils.isEmpty(media.getRealPath()) ? media.getAvailablePath() : media.getRealPath();
                            paths.add(path);
                        }
                        // A null callback is allowed, and the pick is then simply dropped.
                        if (callBack != null) callBack.callBack(paths, result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Static, so every picker shares this one Glide loader. Album covers and grid cells are
     * centre-cropped to fill their views, while the sized loadImage limits the load to maxWidth by
     * maxHeight.
     */
    private static final ImageEngine GLIDE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void pauseRequests(@NonNull Context context) {
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(@NonNull Context context) {
            Glide.with(context).resumeRequests();
        }
    };
}
