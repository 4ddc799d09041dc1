/*
 * Takes one recorded voice file and its duration and passes them to
 * TempVoiceSender.prepareVoiceForSend. When that call reports success, it plays the send sound and
 * hands the path stored by the observer to the subclass's onPreprocessed.
 */
package app.im.client.module.profile.pvoice;

import android.content.Context;

import app.chat.alert.SoundPlayer;
import app.chat.voice.send.TempVoiceSender;

import java.util.Observable;
import java.util.Observer;

/**
 * 语音发送前的预处理器。
 */
public abstract class VoicePreprocessor
{
	private final static String TAG = "b";
	private Context context = null;
	private String voicePath = null;
	private long duration = 0L;
	private String processedPath = null;
	
	public VoicePreprocessor(Context context, String voicePath, long duration)
	{
		this.context = context;
		this.voicePath = voicePath;
		this.duration = duration;
	}
	
	public void preprocess()
	{
		// The observer stores the path delivered by prepareVoiceForSend in processedPath.
		// onPreprocessed then receives that field, which stays null if the observer was never
		// notified.
		if(TempVoiceSender.prepareVoiceForSend(context, voicePath, duration, 1L, new Observer()
		{
			@Override
			public void update(Observable observable, Object data)
			{
				processedPath = (String)data;
			}
		}))
    	{
    		SoundPlayer.playSendSound(context);
    		onPreprocessed(processedPath);
    	}
	}
	
	public abstract void onPreprocessed(String processedPath);
}
