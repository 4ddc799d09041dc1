/*
 * Wraps a VoiceRecordPanel in a centered dialog with a transparent background that records while
 * it is visible. onCreate configures the window and builds the panel; show starts recording, hide
 * and dismiss stop it, and the panel closes the dialog through hideRecordPanel. The panel exists
 * only after onCreate, which the Dialog base class runs on the first show before startRecording is
 * reached.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendvoice;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import app.chat.voice.send.VoiceRecordPanel;

import com.renvovan.rainbowchat.R;

/**
 * 聊天发录音消息的dialog.
 */
public class SendVoiceDialog extends AppCompatDialog {
	private static final String TAG = SendVoiceDialog.class.getSimpleName();

	private Activity activity = null;

	private String friendUid = null;

	private String usedFor = "";

	public VoiceRecordPanel voiceRecorder = null;

	/**
	 * The uid and usedFor are not used by the dialog itself; they are passed unchanged to the
	 * VoiceRecordPanel.
	 */
	public SendVoiceDialog(Activity aty, String friendOrTeamUid, String usedFor) {
		super(aty);

		this.activity = aty;
		this.friendUid = friendOrTeamUid;
		this.usedFor = usedFor;
	}

	private void setUp() {
		setupRecorder();
		onDialogReady();
	}

	public void stopRecording() {
		// 取消录音
		voiceRecorder.cancelRecording(true);
	}

	public void setupRecorder() {
		setContentView(R.layout.chatting_list_view_voice_recording_popup);

		// A touch outside the dialog does not close it during recording.
		setCanceledOnTouchOutside(false);

		voiceRecorder = new VoiceRecordPanel(activity, friendUid, usedFor) {
			@Override
			public void hideRecordPanel() {
				SendVoiceDialog.this.hide();
			}

			@Override
			public View findPanelView(int viewResId) {
				// The panel finds its views in the recording layout set as this dialog's content
				// just above.
				return findViewById(viewResId);
			}
		};
	}

	/**
	 * 对话框消失时的回调.
	 */
	@Override
	public void dismiss() {
		// 在即将消失的时候停止录音
		voiceRecorder.stopRecording(false);
		// Recording is stopped first; the isShowing check only skips super.dismiss when the dialog
		// is not visible.
		if (isShowing()) {
			super.dismiss();
		}
	}

	/**
	 * 重置录音状态，以便再次开始录音.
	 */
	public void resetRecording() {
		// 以初始状态重置语音发送功用界面
		voiceRecorder.onSendClicked();
	}

	/**
	 * 对话框被隐藏时被调用的回调.
	 */
	@Override
	public void hide() {
		// Unlike dismiss, hide keeps the dialog and its panel so they can be shown again, and
		// recording is stopped after the window is hidden.
		super.hide();

		// 如果当dialog.hide()的时候，录音可能还在进行。所以，在这里Dialog停止录音
		voiceRecorder.stopRecording(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setGravity(Gravity.CENTER);

		// The window is configured before setUp builds the panel; onDialogReady then lets a
		// subclass adjust the layout once the panel exists.
		setUp();
	}

	/**
	 * 子类如果需要在这里修改内容界面布局等，可实现这个方法.
	 */
	public void onDialogReady() {
	}

	/**
	 * 显示对话框.
	 */
	@Override
	public void show() {
		super.show();

		// 开始录音
		voiceRecorder.startRecording();
	}
}
