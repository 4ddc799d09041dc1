/*
 * Plays short raw-resource sounds through MediaPlayer. It either hands back a prepared player for
 * the caller to control, or plays once and releases the player when playback completes.
 */
package app.task;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 提示音播放：按资源id 创建 MediaPlayer（由调用方控制播放），或直接播放一次（结束后释放）.
 */
public class SoundManager
{
	private static final String TAG = SoundManager.class.getSimpleName();
	private static SoundManager instance = null;

	private final Context context;

	private SoundManager(Context context)
	{
		// Keeping the application context means the singleton does not keep an Activity alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized SoundManager getInstance(Context context)
	{
		// Only the first call's context is used. Later contexts are ignored once the instance
		// exists.
		if (instance == null)
			instance = new SoundManager(context);
		return instance;
	}

	/** 创建播放指定 raw 资源的 MediaPlayer（已准备好，未开始播放）. */
	public MediaPlayer loadSound(int rawResId)
	{
		// MediaPlayer.create returns null when the resource cannot be prepared. The caller owns
		// the returned player and must release it.
		return MediaPlayer.create(context, rawResId);
	}

	/** 播放一次指定 raw 资源，播完释放. */
	public void playSound(int rawResId)
	{
		try
		{
			MediaPlayer m = MediaPlayer.create(context, rawResId);
			if (m == null)
				return;
			m.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					// The player is released when playback completes. If playback never completes,
					// it is not released here.
					mp.release();
				}
			});
			m.start();
		}
		catch (Exception e)
		{
			Log.w(TAG, "播放提示音失败：" + rawResId, e);
		}
	}
}
