/*
 * Grabs the frame at time zero of a video file with MediaMetadataRetriever. It returns null on any
 * failure and releases the retriever in every case.
 */
package app.framework.android;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * 位图的读取.
 */
public class BitmapLoader
{
	/** 取视频文件的首帧画面，读取失败时返回null. */
	public static Bitmap getVideoFirstFrame(String videoFilePath)
	{
		MediaMetadataRetriever r = new MediaMetadataRetriever();
		try
		{
			r.setDataSource(videoFilePath);
			return r.getFrameAtTime(0);
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			try
			{
				r.release();
			}
			catch (Exception e)
			{
			}
		}
	}
}
