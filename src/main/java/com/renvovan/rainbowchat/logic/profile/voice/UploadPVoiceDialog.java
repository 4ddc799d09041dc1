/*
 * A bottom-anchored dialog that hosts a VoiceRecordPopup for recording a clip; subclasses receive
 * the finished file name through onVoiceRecorded. onCreate builds the popup through setupDialog,
 * show() starts recording, and hide() or dismiss() stop and reset it. Dialog.show runs onCreate on
 * first display, so recordPopup exists before startRecording is called.
 */
package com.renvovan.rainbowchat.logic.profile.voice;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import app.im.client.module.profile.pvoice.VoiceRecordPopup;

import com.renvovan.rainbowchat.R;

/**
 * 个人语音秀录音的对话框界面UI实现.
 *
 * @see {@link PVoiceViewActivity}
 */
public abstract class UploadPVoiceDialog extends AppCompatDialog {

	private static final String TAG = UploadPVoiceDialog.class.getSimpleName();
	
	private Activity parentActivity = null;
	
	/** 声音录制Popup界面对象 */
	public VoiceRecordPopup recordPopup = null;
	
	/**
	 * Constructor.
	 * @param context
	 */
	public UploadPVoiceDialog(Activity context)
	{
		super(context);
		
		this.parentActivity = context;
	}

	private void setupDialog() {
		// UI
		initPopup();
		// 调用回调
		onPopupReady();
	}
	
	/**
	 * 初始化相关UI。
	 */
	public void initPopup() {

		this.setContentView(R.layout.main_more_profile_pvoice_recording_popup);
		
		// A tap outside the dialog cannot close it in the middle of a recording.
		this.setCanceledOnTouchOutside(false);

		recordPopup = new VoiceRecordPopup(this.parentActivity) {

			@Override
			public void dismissPopup() {
				// Closing from the popup hides rather than dismisses, so the activity can show the
				// same dialog again.
				UploadPVoiceDialog.this.hide();
			}

			@Override
			public View findViewById(int id) {
				// The popup finds its views inside this dialog's content layout, which is set just
				// above.
				return UploadPVoiceDialog.this.findViewById(id);
			}
			
			@Override
			public void onVoicePrepared(String voiceFileNameAfterPreprocess)
			{
				UploadPVoiceDialog.this.onVoiceRecorded(voiceFileNameAfterPreprocess);
			}
		};
	}

	@Override
	public void dismiss() {
		// 停止并重置录音
		recordPopup.stopAndReset(false);
		
		super.dismiss();
	}
	
	@Override
	public void hide() {
		super.hide();
		
		// 停止并重置录音
		recordPopup.stopAndReset(false);
	}

	/**
	 * 当语音录制完成后将会被触发。
	 * 
	 * @param voiceFileNameAfterPreprocess 录音文件名（未来将可能要播放或上传到服务器的录音文件）
	 */
	public abstract void onVoiceRecorded(String voiceFileNameAfterPreprocess);

	/**
	 * 当Popup界面初始化完成后调用.
	 */
	public void onPopupReady()
	{}

	//----------------------------------------------------------------------------- START 定义回调方法实现

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Gives the window a transparent background and pins it to the bottom of the screen.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setGravity(Gravity.BOTTOM);
		
		setupDialog();
	}
	
	@Override
	public void show() 
	{
		super.show();
		
		// 开始录音
		recordPopup.startRecording();
	}
	
	
	//----------------------------------------------------------------------------- END 定义回调方法实现

}
