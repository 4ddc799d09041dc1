/*
 * Runs the recording panel for the profile voice upload. Subclasses supply findViewById,
 * dismissPopup and onVoicePrepared. startRecording stops and resets the recorder, shows the panel
 * and arms a 60000 ms limit timer on the UI thread, then starts the recorder on a background
 * thread. Send, timeout and cancel all go through stopAndReset, which cancels the timer, stops the
 * recorder and hides the panel. A kept file is preprocessed and its result passed to
 * onVoicePrepared, while cancel deletes the file.
 */
package app.im.client.module.profile.pvoice;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.alert.SoundPlayer;
import app.chat.voice.send.VoiceFileUtils;
import app.chat.voice.send.VoiceRecordPanel;
import app.task.CountdownTimer;
import app.task.VoiceRecorder;
import app.ui.dialog.CustomAlertDialog;

import app.common.util.HashUtils;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.R;

/**
 * 个人资料的录音资料上传位置的语音录制操作框实现。
 */
public abstract class VoiceRecordPopup
{
	private final static String TAG = "c";
	private Activity activity = null;

	// ---------------------------------- 录音图形界面面板相关的组件定义的 开始
	/** 存放show录音图形界面面板（即正在录音时的布局容器） */
	private ViewGroup recordingLayout = null;
	/** 正在录音面板的转动的灯光特效 */
	private Animation rotateAnimation = null;
	/** 正在录音面板的音量图标 */
	private ImageView volumeView = null;
	/** 正在录音面板的转动的灯光特效 */
	private ImageView lightEffectView = null;
	/** 正在录音面板的时长 */
	private TextView durationView = null;
	/** 正在录音面板的“发送”按钮 */
	private View sendView = null;
	/** 正在录音面板“取消”按钮 */
	private Button cancelButton = null;
	// ---------------------------------- 录音图形面板相关的组件定义的 结束
	
	/** 语音录制器 */
	private VoiceRecorder recorder = null;
	/** 语音录制最大时长的控制对象 */
	private CountdownTimer limitTimer = null;
	
	/**
	 * The recorder is created first, but its callbacks only touch durationView and volumeView once
	 * recording runs. findViews must precede bindListeners, which dereferences sendView and
	 * cancelButton. Because the abstract findViewById is called from this constructor, a
	 * subclass's implementation runs before that subclass's own field initializers.
	 */
	public VoiceRecordPopup(Activity activity)
	{
		this.activity = activity;

		createRecorder();
		findViews();
		bindListeners();
		
		// 清除过期的临时语音文件
		VoiceRecordPanel.deleteOldTempFilesAsync(activity, VoicePaths.MAX_AGE_MS, VoicePaths.TEMP_PREFIX);
	}
	
	/**
	 * Find the layout components.
	 */
	public void findViews()
	{
		// Every view comes from the subclass's findViewById, so these IDs must exist in whatever
		// layout it searches.
		this.recordingLayout = (ViewGroup)findViewById(R.id.main_more_profile_pvoice_recording_popup_llRecording);
		this.rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.chatting_list_view_voice_recording_light_rotate);
		this.sendView = findViewById(R.id.main_more_profile_pvoice_recording_popup_llSend);
		this.volumeView = (ImageView)findViewById(R.id.main_more_profile_pvoice_recording_popup_viewVolumn);
		this.lightEffectView = (ImageView)findViewById(R.id.main_more_profile_pvoice_recording_popup_viewLightEfect);
		this.durationView = (TextView)findViewById(R.id.main_more_profile_pvoice_recording_popup_viewDuration);
		this.cancelButton = (Button)findViewById(R.id.main_more_profile_pvoice_recording_popup_btnCalcel);
	}
	
	/**
	 * Bind the event listeners.
	 */
	public void bindListeners()
	{
		this.sendView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				onSendClicked();
			}
		});
		this.cancelButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Cancel passes true, so the recording is stopped and its file deleted before the
				// popup is dismissed.
				finishRecording(true);
			}
		});
	}
	
	/**
	 * Create the recorder.
	 */
	public void createRecorder()
	{
		// The callbacks refresh the duration text and volume icon while recording. They read the
		// view fields at call time.
		this.recorder = new VoiceRecorder(activity)
		{
			@Override
			public void onDurationUpdate(long durationInMillis)
			{
				VoiceRecordPanel.updateDuration(VoiceRecordPanel.DURATION_FORMAT, durationView, durationInMillis);
			}
			@Override
			public void onVolumeUpdate(double volume)
			{
				VoiceRecordPanel.updateVolumeIcon(volumeView, volume);
			}
		};
	}

	/**
	 * 语音录制点击“发送”按钮后的语音发送事件处理方法。
	 */
	public void onSendClicked()
	{
		// The file is kept (false) so it can be sent. The path is null if the recorder was not
		// recording or stop threw.
		String path = stopAndReset(false);
		dismissPopup();
		
		// sendVoice handles a null path by showing a warning toast instead of sending.
		sendVoice(path);
	}
	
	/**
	 * 开始录音。
	 *
	 * @see VoiceRecorder#start(String)
	 */
	public void startRecording()
	{
		// onPreExecute runs on the UI thread before doInBackground, so the panel and timer are
		// already up when the recorder starts in the background.
		new AsyncTask<Object, Boolean, Boolean>()
		{
			@Override
			public Boolean doInBackground(Object... urls)
			{
				try
				{
					// 语音文件存放目录
					String voiceDirPath = VoicePaths.getVoiceDirPath(activity);
					
					// The file name is built from temp_ followed by the millisecond clock. That
					// prefix is what the age-based cleanup in the constructor matches.
					String recordPath = voiceDirPath + VoiceFileUtils.buildAmrFileName(VoicePaths.TEMP_PREFIX+System.currentTimeMillis());
					recorder.start(recordPath);
					return true;
				}
				catch(Exception e)
				{
					// Any exception while starting is logged and reported as false to
					// onPostExecute.
					Log.e(TAG, "开启录音时出错了："+e.getMessage(), e);
				}
				return false;
			}

			@Override
			public void onPostExecute(Boolean result)
			{
				// Only an explicit false takes this path. The timer armed in onPreExecute is
				// cancelled and the panel hidden before the alert appears.
				if((result != null && !result.booleanValue()))
				{
					cancelLimitTimer();
					setPanelVisible(false);
					
					// 给用户提示信息
					new CustomAlertDialog.Builder(activity)
					.setTitleId(R.string.general_prompt)
					.setMessage(activity.getString(R.string.main_more_profile_pvoice_upload_startfaild))
					.setNeutralButtonId(R.string.general_yes, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Passing true deletes any partial file, but only if the recorder
							// still reports that it is recording.
							stopAndReset(true);
							dismissPopup();
						}
					}).show2();
				}
			}

			@Override
			public void onPreExecute()
			{
				// A recording still in progress is stopped with its file kept. The recorder is
				// then reset, so the duration shown next reflects the reset state.
				stopRecording(false);
				recorder.reset();

				VoiceRecordPanel.updateDuration(VoiceRecordPanel.DURATION_FORMAT, durationView, recorder.getDuration());
				setPanelVisible(true);
				
				// 播放录音声音提示
				SoundPlayer.playRecordingSound(activity);
				startLimitTimer();
			}
		}.execute();
	}
	
	/**
	 * 停止录音。
	 * 
	 * @param deleteRecordFile true表示停止录音后同时也一同删除本次录音文件，否则不删除
	 * @return 录音文件路径，未在录音或出错时返回null
	 * @see VoiceRecorder#stop()
	 */
	public String stopAndReset(boolean deleteRecordFile)
	{
		// stopRecording also cancels the limit timer. Once this returns, no timeout can fire for
		// the finished recording.
		String recordFilePath = stopRecording(deleteRecordFile);
		setPanelVisible(false);
		
		// 录音结束后把时长文本显示设为初始值
		VoiceRecordPanel.updateDuration(VoiceRecordPanel.DURATION_FORMAT, durationView, 0);
		
		return recordFilePath;
	}
	
	/**
	 * 创建对录音长度进行限制的定时器。
	 * 
	 * @see CountdownTimer#onTimeout()
	 */
	private void startLimitTimer()
	{
		// Cancelling first ensures at most one limit timer is held, even if recording is
		// restarted.
		cancelLimitTimer();

		// 录音时长上限（毫秒）
		this.limitTimer = new CountdownTimer(60000)
		{
			@Override
			public void onTimeout()
			{
				// The recording is stopped with its file kept, and the dialog lets the user either
				// send that file or dismiss the popup without sending.
				final String voicePath = stopAndReset(false);

				new CustomAlertDialog.Builder(activity)
				.setTitleId(R.string.general_prompt)
				.setMessage(activity.getString(R.string.main_more_profile_pvoice_upload_timesolong_hint))
				.setNeutralButton(activity.getString(R.string.main_more_profile_pvoice_upload_timesolong_send)
						, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dismissPopup();
						sendVoice(voicePath);
					}
				}).setPositiveButtonId(R.string.general_cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dismissPopup();
						// With false, finishRecording only dismisses; the timed-out recording's
						// file is not deleted here.
						finishRecording(false);
					}
				}).show2();
			}
		};
	}
	
	/**
	 * 结束当前语音录制操作。其实就是：关闭语音图形面板并根据用户的取消操作参数来决定是否终止当前录音。
	 * 
	 * @param deleteRecordFile true表示停止录音后同时也一同删除本次录音文件，否则不删除
	 */
	private void finishRecording(boolean deleteRecordFile)
	{
		// Only a cancel request stops and deletes. Otherwise the popup is just dismissed.
		if(deleteRecordFile)
			stopAndReset(true);
		
		dismissPopup();
	}
	
	/**
	 * 取消录音控制定时器。
	 */
	private void cancelLimitTimer()
	{
		// The null check makes repeated cancels harmless, and clearing the field marks that no
		// timer is armed.
		if(this.limitTimer != null)
		{
			this.limitTimer.cancel();
			this.limitTimer = null;
		}
	}
	
	/**
	 * 停止录音。
	 * 
	 * @param deleteRecordFile true表示停止录音后同时也一同删除本次录音文件，否则不删除
	 * @return 录音文件路径，未在录音或出错时返回null
	 * @see VoiceRecorder#stop()
	 */
	private String stopRecording(boolean deleteRecordFile)
	{
		cancelLimitTimer();

		// An idle recorder is not stopped, so null is returned.
		if(recorder.isRecording())
		{
			try
			{
				String recordFilePath = recorder.stop();
				if(deleteRecordFile)
				{
					// A failed delete is only logged, and the path is still returned.
					try
					{
						HashUtils.deleteFile(recordFilePath);
					}
					catch(Exception e)
					{
						Log.e(TAG, e.getMessage(), e);
					}
				}
				
				return recordFilePath;
			}
			catch(Exception e)
			{
				Log.e(TAG, "停止录音时出错了："+e.getMessage(), e);
			}
		}
		return null;
	}
	
	/**
	 * 设置录制图形面板显示状态。
	 * 
	 * @param visible true显示，否则隐藏
	 */
	private void setPanelVisible(boolean visible)
	{
		// 动画效果
		if(visible)
		{
			this.lightEffectView.startAnimation(rotateAnimation);
			// The linear interpolator keeps the light effect rotating at a constant speed.
			this.rotateAnimation.setInterpolator(new LinearInterpolator());
			this.recordingLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			this.recordingLayout.setVisibility(View.GONE);
			this.lightEffectView.clearAnimation();
			// Clearing the animation and its interpolator stops the light effect while the panel
			// is hidden.
			this.rotateAnimation.setInterpolator(null);
		}
	}
	
	/**
	 * 对录音文件进行预处理，完成后交由{@link #onVoicePrepared(String)}处理；路径为null时提示用户。
	 * 
	 * @param voicePath
	 */
	private void sendVoice(String voicePath)
	{
		if(voicePath != null)
		{
			// 准备对语音进行预处理
			final VoicePreprocessor preProcessor = new VoicePreprocessor(activity, voicePath, recorder.getDuration())
			{
				@Override
				public void onPreprocessed(String processedPath)
				{
					onVoicePrepared(processedPath);
				}
			};
			preProcessor.preprocess();
		}
		else
		{
			WidgetUtils.showToast(activity
					, activity.getString(R.string.main_more_profile_pvoice_upload_validpath)
					, WidgetUtils.ToastType.WARN);
		}
	}
	
	/**
	 * 关闭语音图形面板。
	 */
	public abstract void dismissPopup();
	/**
	 * 获得findViewById()方法的实现。
	 * 
	 * @see Activity#findViewById(int)
	 */
	public abstract View findViewById(int resID);
	/**
	 * 语音预处理完成后的处理方法，由实现者完成发送。
	 * 
	 * @param processedPath
	 */
	public abstract void onVoicePrepared(String processedPath);
}
