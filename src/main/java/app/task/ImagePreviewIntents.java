/*
 * Puts all viewing options into one Intent for ImageViewActivity or a subclass, each under its
 * EXTRA_* key. This keeps every caller using the same keys.
 */
package app.task;

import android.content.Context;
import android.content.Intent;

import com.selsatec.android.widget.ImageViewActivity;

/**
 * 构建打开图片查看界面（{@link ImageViewActivity} 及其子类）的 Intent.
 */
public class ImagePreviewIntents
{
	/**
	 * @param imageDataType 0 本地文件路径，1 图片Uri，2 网址
	 * @param maxWidth      显示的最大宽度，-1 不限
	 * @param maxHeight     显示的最大高度，-1 不限
	 * @param toId          其余参数的含义由目标界面决定（见 {@link ImageViewActivity}）
	 */
	public static Intent build(Context context, int imageDataType, String imageDataSrc, Class<?> activityClass
			, int maxWidth, int maxHeight, String toId, String usedFor, String photoId, String fileName
			, String extra1, String extra2)
	{
		// activityClass may be any subclass that reads the same extras. Null string arguments are
		// stored as null extras, not left out.
		Intent intent = new Intent(context, activityClass);
		intent.putExtra(ImageViewActivity.EXTRA_IMAGE_DATA_TYPE, imageDataType);
		intent.putExtra(ImageViewActivity.EXTRA_IMAGE_DATA_SRC, imageDataSrc);
		intent.putExtra(ImageViewActivity.EXTRA_MAX_WIDTH, maxWidth);
		intent.putExtra(ImageViewActivity.EXTRA_MAX_HEIGHT, maxHeight);
		intent.putExtra(ImageViewActivity.EXTRA_TO_ID, toId);
		intent.putExtra(ImageViewActivity.EXTRA_USED_FOR, usedFor);
		intent.putExtra(ImageViewActivity.EXTRA_PHOTO_ID, photoId);
		intent.putExtra(ImageViewActivity.EXTRA_FILE_NAME, fileName);
		intent.putExtra(ImageViewActivity.EXTRA_EXTRA1, extra1);
		intent.putExtra(ImageViewActivity.EXTRA_EXTRA2, extra2);
		return intent;
	}
}
