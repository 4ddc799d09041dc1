/*
 * Collects a mail address and sends an invitation through FileUploadApi.sendInviteMail, along with
 * the local user's nickname, mail and uid. initDataFromIntent may supply a preset address, which
 * initViews places in the edit box. The send button checks the trimmed text, first for empty and
 * then for format, and starts SendInviteTask only when both checks pass. When the task completes,
 * a tip dialog is shown if the activity is still alive.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.widget.ProgressTask;
import app.ui.dialog.CustomAlertDialog;
import app.service.FileUploadApi;
import app.ui.ActivityIntents;
import app.ui.CommonUtils;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;

/**
 * 邀请好友的界面.将使用邮件来进行好友邀请.
 * 
 */
public class InviteFriendActivity extends DataLoadableActivity
{
	/** 编辑框：邮箱 */
	private EditText emailEdit = null;
	/** 发送按钮 */
	private TextView sendButton = null;
	
	/** 本界面的默认邮箱地址，如果为null则不会预设任何内容 */
	private String presetEmail = null;
	
	@Override
	public void initViews(Bundle savedInstanceState)
	{
		this.titleBarResId = R.id.sns_invite_friend_form_titleBar;
		setContentView(R.layout.sns_invite_friend_withmail_form);
		
		this.emailEdit =   (EditText)findViewById(R.id.invite_friend_form_sendToMailEdit);
		this.sendButton=  (TextView)findViewById(R.id.invite_friend_form_sendBtn);
		
		setTitle(R.string.sns_invite_friend_form_title);
		setLoadDataOnCreate(false);
		
		// A null preset from initDataFromIntent() leaves the mail field empty for the user to fill in.
		if(this.presetEmail != null)
		{
			this.emailEdit.setText(this.presetEmail);
		}
	}

	
	@Override
	public void initListeners()
	{
		// Validation order matters: the empty check comes first, so a blank field shows the "enter
		// a mail" hint rather than the format error.
		this.sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// String.valueOf plus trim means a field holding only spaces counts as empty and
				// gets the hint error instead of a request.
				if(String.valueOf(emailEdit.getText()).trim().length() <= 0)
				{		
					emailEdit.setError(getResString(R.string.sns_invite_friend_form_send_mail_hint));
				}
				else if(!CommonUtils.isValidEmail(String.valueOf(emailEdit.getText()).trim()))
				{		
					emailEdit.setError(getResString(R.string.sns_invite_friend_form_validate_mail_not_format));
				}
				else
				{
					new SendInviteTask().execute();
				}
			}
		});
	}
	

	@Override
	public DataFromServer queryData(String... args)
	{
		// 此界面有独立的数据加载逻辑，本方法不使用哦
		return null;
	}
	
	/**
	 * Nothing is loaded into this view, so there is nothing to refresh.
	 */
	@Override
	public void refreshToView(Object dateToView)
	{
	}

	@Override
	public void initDataFromIntent()
	{
		// May return null, in which case initViews leaves the field empty.
		this.presetEmail = ActivityIntents.extractSendToMail(getIntent());
	}
	

	public class SendInviteTask extends ProgressTask<String, Integer, DataFromServer> {
		
		public SendInviteTask()
		{
			super(InviteFriendActivity.this, InviteFriendActivity.this.getResString(R.string.general_loading));
		}
			
		@Override
		public void onPostExecuteImpl(Object re)
		{
			// The dialog is built only while the activity is not finishing, so it is never
			// attached to a window that is going away. The returned result is not read here.
			if(InviteFriendActivity.this != null && !InviteFriendActivity.this.isFinishing())
			{
				new CustomAlertDialog.Builder(InviteFriendActivity.this)
					.setTitleId(R.string.general_tip)
					.setMessageId(R.string.sns_invite_friend_form_send_invite_success_message)
					.setPositiveButtonId(R.string.general_ok, null)
                    .show2();//显示对话框
			}
		}

		@Override
		public DataFromServer doInBackground(String... parems) 
		{
			// The address is read from the edit box at send time, after validation. The three
			// sender fields all come from getLocalUserInfo, which is fetched once per field.
			return FileUploadApi.sendInviteMail(String.valueOf(emailEdit.getText()).trim()
					, MyApplication.from(InviteFriendActivity.this).getUserManager().getLocalUserInfo().getNickname()
					, MyApplication.from(InviteFriendActivity.this).getUserManager().getLocalUserInfo().getUser_mail()
					, MyApplication.from(InviteFriendActivity.this).getUserManager().getLocalUserInfo().getUser_uid());
		}
	}
}
