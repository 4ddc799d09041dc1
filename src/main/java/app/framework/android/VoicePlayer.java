/*
 * Plays one audio file at a time through a single MediaPlayer field guarded by the object's lock.
 * play stops any current playback, prepares a new player synchronously and keeps it only once it
 * starts. On completion the player is released before either observer is told, so isPlaying is
 * already false when they run.
 */
package app.framework.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Observer;

/**
 * 语音文件播放器（同一时刻只播放一个文件）：播放结束时先通知构造时给的观察者，再通知
 * {@link #setPlayCompleteObserver(Observer)}设置的观察者.
 */
public class VoicePlayer
{
	private static final String TAG = VoicePlayer.class.getSimpleName();

	protected Context context;
	/** true时用扬声器外放，否则用听筒 */
	private boolean useSpeaker = true;
	private Observer endObserver;
	private Observer playCompleteObserver;
	private MediaPlayer mediaPlayer;

	public VoicePlayer(Context context, Observer endObserver)
	{
		this(context, true, endObserver);
	}

	public VoicePlayer(Context context, boolean useSpeaker, Observer endObserver)
	{
		this.context = context;
		this.useSpeaker = useSpeaker;
		this.endObserver = endObserver;
	}

	public void setPlayCompleteObserver(Observer playCompleteObserver)
	{
		this.playCompleteObserver = playCompleteObserver;
	}

	/** 播放指定的语音文件（正在播放的先停止），文件无法播放时抛出异常. */
	public synchronized void play(String filePath) throws Exception
	{
		stop();
		MediaPlayer mp = new MediaPlayer();
		try
		{
			mp.setAudioStreamType(useSpeaker ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
			mp.setDataSource(filePath);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer p)
				{
					// Completion calls stop, which releases this player and clears the field, and
					// both observers receive null for both arguments.
					stop();
					if (endObserver != null)
						endObserver.update(null, null);
					if (playCompleteObserver != null)
						playCompleteObserver.update(null, null);
				}
			});
			mp.prepare();
			mp.start();
			// The field is set only after start succeeds. On any failure the new player is
			// released and the exception rethrown, leaving no player in place.
			mediaPlayer = mp;
		}
		catch (Exception e)
		{
			mp.release();
			throw e;
		}
	}

	public synchronized boolean isPlaying()
	{
		// True from a successful play until stop or completion.
		return mediaPlayer != null;
	}

	/** 停止当前播放（没有在播放时什么也不做）. */
	public synchronized void stop()
	{
		if (mediaPlayer != null)
		{
			try
			{
				mediaPlayer.stop();
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Same as stop; the player can still be used with play afterwards.
	 */
	public void release()
	{
		stop();
	}
}
