/*
 * Shortcuts that build Intents for viewing an image or playing a short video, from either a local
 * path or a URL to be downloaded into a directory first.
 */
package app.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selsatec.android.shortvideo.ShortVideoPlayerActivity;
import com.selsatec.android.widget.ImageViewActivity;

/**
 * 构建查看图片、播放短视频的 Intent.
 */
public class IntentUtils
{
	/** 查看本地图片文件. */
	public static Intent createImageViewIntent(Context context, String imageFilePath)
	{
		// Type 0 means local file path, and -1 leaves width and height unlimited. All other
		// parameters are null.
		return ImagePreviewIntents.build(context, 0, imageFilePath, ImageViewActivity.class, -1, -1, null, null, null, null, null, null);
	}

	/** 先把网址的图片下载到 saveDir（文件名取网址参数 file_name）再查看. */
	public static Intent createImageDownloadViewIntent(Context context, String url, String saveDir)
	{
		// The saved file name comes from the URL's file_name query parameter. For example, a URL
		// ending in ?file_name=a.jpg gives "a.jpg", and a URL without that parameter gives null.
		String fileName = url == null ? null : Uri.parse(url).getQueryParameter("file_name");
		// Type 2 means web address. saveDir is passed in the toId position, and fileName fills the
		// fileName extra.
		return ImagePreviewIntents.build(context, 2, url, ImageViewActivity.class, -1, -1, saveDir, null, null, fileName, null, null);
	}

	/** 播放本地短视频文件. */
	public static Intent createVideoPlayIntent(Context context, String videoFilePath)
	{
		return new Intent(context, ShortVideoPlayerActivity.class).putExtra(ShortVideoPlayerActivity.EXTRA_VIDEO_FILE_PATH, videoFilePath);
	}

	/** 先把网址的短视频下载到 saveDir 再播放. */
	public static Intent createVideoDownloadIntent(Context context, String url, String saveDir)
	{
		return new Intent(context, ShortVideoPlayerActivity.class).putExtra(ShortVideoPlayerActivity.EXTRA_DOWNLOAD_URL, url)
				.putExtra(ShortVideoPlayerActivity.EXTRA_SAVE_DIR, saveDir);
	}
}
