/*
 * Lets a user ask the server to start password recovery for an e-mail address. initViews binds the
 * layout, the address field and the next button, and initListeners needs nextButton to be set
 * already. A click with a non-empty, well-formed address runs ForgetPasswordTask. The task reads
 * the same trimmed text in the background and sends it through FileUploadApi. On completion it
 * shows a tip dialog whose OK button closes the screen. queryData and refreshToView are empty, so
 * the base class's data-loading path does nothing here.
 */
package com.renvovan.rainbowchat.logic.register;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.service.FileUploadApi;
import app.ui.CommonUtils;
import app.ui.dialog.CustomAlertDialog;
import app.ui.widget.ProgressTask;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.R;

public class ForgetPassWordActivity extends DataLoadableActivity
{
	/**
	 * 邮箱地址输入框.
	 */
	private EditText mailEdit = null;
	/**
	 * “下一步”按钮.
	 */
	private Button nextButton = null;

	@Override
	public void initListeners()
	{
		this.nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 合法性验证
				if(String.valueOf(getMailEdit(ForgetPassWordActivity.this).getText()).trim().length() <= 0)
				{
					getMailEdit(ForgetPassWordActivity.this).setError(getResString(R.string.forget_password_mail_address));
					return;
				}
				if(!CommonUtils.isValidEmail(String.valueOf(getMailEdit(ForgetPassWordActivity.this).getText()).trim()))
				{
					getMailEdit(ForgetPassWordActivity.this).setError(getResString(R.string.forget_password_mail_address_invalid));
					return;
				}

				// send to submit to server
				new ForgetPasswordTask().execute();
			}
		});
	}

	@Override
	public DataFromServer queryData(String... parems)
	{
		return null;
	}

	@Override
	public void refreshToView(Object dateToView)
	{

	}

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		titleBarResId = R.id.forget_password_title_bar;
		// 绑定主界面布局layout
		this.setContentView(R.layout.forget_password);

		this.mailEdit = (EditText) findViewById(R.id.forget_password_edit_text);
		this.nextButton = (Button) findViewById(R.id.forget_password_next_btn);

		// 设置标题栏名字
		this.setTitle(R.string.forget_password_title);

		super.initViews(savedInstanceState);
	}

	/**
	 * 邮箱地址输入框.
	 */
	public static EditText getMailEdit(ForgetPassWordActivity ia)
	{
		return ia.mailEdit;
	}

	/**
	 * 找回密码请求任务.连接WEB服务把找回密码请求发送给服务器.
	 */
	public class ForgetPasswordTask extends ProgressTask<String, Integer, DataFromServer>
	{
		public ForgetPasswordTask()
		{
			// Passes this activity and the 'sending' text to the progress wrapper.
			super(ForgetPassWordActivity.this, ForgetPassWordActivity.this.getResString(R.string.general_send));
		}

		@Override
		public DataFromServer doInBackground(String... parems)
		{
			String uidOrMail = String.valueOf(getMailEdit(ForgetPassWordActivity.this).getText()).trim();
			return FileUploadApi.sendForgetPasswordRequest(uidOrMail);
		}

		// 显示成功用的方法
		@Override
		public void onPostExecuteImpl(Object dateFromServer)
		{
			// The result object is not read here: any completion that reaches this method shows
			// the same 'request sent' tip, and confirming it finishes the activity.
			new CustomAlertDialog.Builder(ForgetPassWordActivity.this)
					.setTitleId(R.string.general_tip)
					.setMessageId(R.string.forget_password_send_request_message)
					.setPositiveButtonId(R.string.general_ok,new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							ForgetPassWordActivity.this.finish();
						}
					}).show2();
		}
	}
}
