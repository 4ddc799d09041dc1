/*
 * Voice player that plays the stop tone when VoicePlayer notifies its observer, in both
 * constructors, with or without the speaker flag.
 */
package app.chat.alert;

import android.content.Context;

import app.framework.android.VoicePlayer;

import java.util.Observable;
import java.util.Observer;

public class SpeakerPlayer extends VoicePlayer
{
	public SpeakerPlayer(Context context)
	{
		super(context, SpeakerPlayer.createPlaybackEndObserver(context));
	}
	

	public SpeakerPlayer(final Context context, boolean _useSpeeker)
	{
		super(context, _useSpeeker, SpeakerPlayer.createPlaybackEndObserver(context));
	}
	
	
	// 播放结束后播放停止提示音
	private static Observer createPlaybackEndObserver(final Context context)
	{
		// The observer comes from a static method because a constructor cannot use instance
		// members while building the arguments to super.
		return new Observer()
		{
			@Override
			public void update(Observable observable, Object data)
			{
				SoundPlayer.playStopSound(context);
			}
		};
	}

}
