/*
 * Plays the app's alert tones by raw resource id through the SoundManager singleton. The two
 * calling tones return a looping MediaPlayer for the caller to stop. Each short tone goes through
 * playSound only when NotifySettings reports tones on.
 */
package app.chat.alert;

import android.content.Context;
import android.media.MediaPlayer;

import app.task.SoundManager;
import app.ui.NotifySettings;

import com.renvovan.rainbowchat.R;

public class SoundPlayer
{
	// Sound Resource Index
	// mapping table between tone id and tone resource

	private static final int SOUND_RING_ALT_RESID = R.raw.audio_calling2;
	/**
	 * Starts the alternate ring looping and returns the player without checking the tone setting.
	 * Because looping is on, it keeps playing until the caller stops it, so the caller must keep
	 * the returned reference.
	 */
	public static MediaPlayer playCallingAlt(Context context)
	{
		MediaPlayer m = SoundManager.getInstance(context).loadSound(SOUND_RING_ALT_RESID);
		m.setLooping(true);
		m.start();

		return m;
	}

	private static final int SOUND_CALLING_RICH_RESID = R.raw.audio_calling;
	/**
	 * Works like playCallingAlt with the other calling tone. It also skips the tone check and
	 * loops until the caller stops the returned player.
	 */
	public static MediaPlayer playCalling(Context context)
	{
		MediaPlayer m = SoundManager.getInstance(context).loadSound(SOUND_CALLING_RICH_RESID);
		m.setLooping(true);
		m.start();

		return m;
	}

	private static final int SOUND_MSG_RESID = R.raw.audio_msg;
	public static void playMessageSound(Context context)
	{
		// With tones turned off the method returns without playing. Every short-tone method from
		// here down makes the same check before calling playSound.
		if(NotifySettings.isToneOpen(context))
			SoundManager.getInstance(context).playSound(SOUND_MSG_RESID);
	}

	private static final int SOUND_NEW_FRIEND_ADD_SUCESS_RESID = R.raw.audio_new_friend_add_sucess;
	public static void playNewFriendSound(Context context)
	{
		if(NotifySettings.isToneOpen(context))
			SoundManager.getInstance(context).playSound(SOUND_NEW_FRIEND_ADD_SUCESS_RESID);
	}

	private static final int SOUND_PLAY_END_RESID = R.raw.audio_playend;
	public static void playEndSound(Context context)
	{
		if(NotifySettings.isToneOpen(context))
			SoundManager.getInstance(context).playSound(SOUND_PLAY_END_RESID);
	}

	private static final int SOUND_RAPID_RESID = R.raw.audio_rapid_didongdidongdi;
	public static void playRapidSound(Context context)
	{
		if(NotifySettings.isToneOpen(context))
			SoundManager.getInstance(context).playSound(SOUND_RAPID_RESID);
	}

	private static final int SOUND_PROMPT_RESID = R.raw.audio_prompt;
	public static void playPromptSound(Context context)
	{
		if(NotifySettings.isToneOpen(context))
			SoundManager.getInstance(context).playSound(SOUND_PROMPT_RESID);
	}

	private static final int SOUND_POINTS_RESID = R.raw.audio_tojifen;
	public static void playPointsSound(Context context)
	{
		if(NotifySettings.isToneOpen(context))
			SoundManager.getInstance(context).playSound(SOUND_POINTS_RESID);
	}

	private static final int SOUND_RECORDING_RESID = R.raw.audio_voice_recording;
	public static void playRecordingSound(Context context)
	{
		if(NotifySettings.isToneOpen(context))
			SoundManager.getInstance(context).playSound(SOUND_RECORDING_RESID);
	}

	private static final int SOUND_SEND_RESID = R.raw.audio_voice_send;
	public static void playSendSound(Context context)
	{
		if(NotifySettings.isToneOpen(context))
			SoundManager.getInstance(context).playSound(SOUND_SEND_RESID);
	}

	private static final int SOUND_STOP_RESID = R.raw.audio_voice_stoped;
	/**
	 * SpeakerPlayer's playback observer calls this, so turning tones off also silences that end
	 * cue.
	 */
	public static void playStopSound(Context context)
	{
		if(NotifySettings.isToneOpen(context))
			SoundManager.getInstance(context).playSound(SOUND_STOP_RESID);
	}
}
