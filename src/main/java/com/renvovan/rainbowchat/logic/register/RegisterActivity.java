/*
 * Collects registration details, checks them on the device and submits them to the server, then
 * hands off to the success screen. The submit button calls submit, which calls validateAndSubmit.
 * That method stops at the first failing field and otherwise runs RegisterTask. The task builds a
 * UserRegisterDTO from the form and sends it with FileUploadApi, keeping the submit button
 * disabled from onPreExecute until onPostExecute. A returned UID opens RegisterSuccessActivity
 * with request code 3, and onActivityResult passes that screen's OK result and data back to this
 * activity's caller before finishing.
 */
package com.renvovan.rainbowchat.logic.register;

import com.base.network.ServerConfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import app.service.FileUploadApi;
import app.ui.ActivityIntents;
import app.ui.CommonUtils;
import app.ui.LanguageChecker;
import app.ui.dialog.CustomAlertDialog;
import app.ui.widget.ProgressTask;
import app.util.StringUtils;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.UserRegisterDTO;

public class RegisterActivity extends DataLoadableActivity
{
	/**
	 * 昵称输入框.
	 */
	private TextView nicknameEdit = null;
	/**
	 * e-mail输入框.
	 */
	private TextView emailEdit = null;
	/**
	 * 输入密码框.
	 */
	private TextView passwordEdit = null;
	/**
	 * 输入确认密码框.
	 */
	private TextView confirmPasswordEdit = null;
	/**
	 * "男"单选按钮.
	 */
	private RadioButton manRadio = null;
	/**
	 * "女"单选按钮.
	 */
	private RadioButton womanRadio = null;
	/**
	 * "同意许可"勾选项.
	 */
	private CheckBox agreeCheckBox = null;
	/**
	 * 许可协议查看按钮.
	 */
	private Button clauseButton = null;
	/**
	 * 注册表单提交按钮.
	 */
	private Button submitButton = null;
	/**
	 * 注册表单取消按钮.
	 */
	private Button cancelButton = null;

	@Override
	public void initListeners()
	{
		// Opens the license page through a web intent, picking the Chinese page when the locale is
		// Chinese and the default page otherwise.
		this.clauseButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(ActivityIntents.buildWebIntent(RegisterActivity.this
							, LanguageChecker.isChineseLocale()?
								ServerConfig.url("http://192.168.0.158:8080/rainbowchat_pro/clause/agreement_cn.html")
								:ServerConfig.url("http://192.168.0.158:8080/rainbowchat_pro/clause/agreement.html")
							, getResString(R.string.register_form_view_look_caluse_simple)
							, true));
			}
		});

		this.submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RegisterActivity.submit(RegisterActivity.this);
			}
		});

		this.cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RegisterActivity.this.finish();
			}
		});
	}

	/**
	 * 执行注册表单的提交操作.
	 *
	 * @param ctx 注册表单的activity
	 */
	public static void submit(RegisterActivity ctx)
	{
		ctx.validateAndSubmit();
	}

	/**
	 * 进行合法性检验并提交注册处理.
	 */
	private void validateAndSubmit()
	{
		// 合法性验证
		if(String.valueOf(nicknameEdit.getText()).trim().length() <= 0)
		{
			nicknameEdit.setError(getResString(R.string.register_form_valid_nick_name));
			return;
		}
		if(String.valueOf(emailEdit.getText()).trim().length() <= 0)
		{
			emailEdit.setError(getResString(R.string.register_form_valid_mail));
			return;
		}
		if(!CommonUtils.isValidEmail(String.valueOf(emailEdit.getText()).trim()))
		{
			emailEdit.setError(getResString(R.string.general_invild));
			return;
		}
		// Emptiness is judged on trimmed text, but the match check below compares the untrimmed
		// texts, so 'abc ' and 'abc' count as different passwords.
		if(String.valueOf(passwordEdit.getText()).trim().length() <= 0)
		{
			passwordEdit.setError(getResString(R.string.register_form_valid_psw));
			return;
		}
		if(!String.valueOf(passwordEdit.getText()).equals(String.valueOf(confirmPasswordEdit.getText())))
		{
			confirmPasswordEdit.setError(getResString(R.string.register_form_valid_psw_not_same));
			return;
		}
		// Consent is checked last, only after every field is valid; the error is shown on the
		// checkbox itself.
		if(!agreeCheckBox.isChecked())
		{
			agreeCheckBox.setError(getResString(R.string.register_form_valid_agree_role));
			return;
		}

		// 提交到注册WEB端进行处理
		new RegisterTask().execute();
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
		titleBarResId = R.id.register_form_titleBar;
		// 绑定主界面布局layout
		this.setContentView(R.layout.register_form);

		// 设置标题栏名字
		this.setTitle(R.string.register_form_title);
		this.setSwipeBackEnabled(false);

		// The fields are typed as TextView, which is enough because only getText and setError are
		// used on them.
		this.nicknameEdit = (TextView)findViewById(R.id.resigter_form_nicknameEdit);
		this.emailEdit = (TextView)findViewById(R.id.register_form_emailEdit);
		this.passwordEdit = (TextView)findViewById(R.id.register_form_passwordEdit);
		this.confirmPasswordEdit = (TextView)findViewById(R.id.register_form_conformPswEdit);
		this.manRadio = (RadioButton)findViewById(R.id.register_form_manCb);
		this.womanRadio = (RadioButton)findViewById(R.id.register_form_womanCb);
		this.agreeCheckBox = (CheckBox)findViewById(R.id.register_form_agreeLisenseCb);
		this.clauseButton = (Button)findViewById(R.id.register_form_to_clause);
		this.submitButton = (Button)findViewById(R.id.register_form_submitBtn);
		this.cancelButton = (Button)findViewById(R.id.register_form_cancelBtn);
	}

	/**
	 * 根据当前用户的表单流输入，返回一个要提交的注册dto对象.
	 *
	 * @return 要提交到服务器完整的注册数据dto对象
	 */
	public UserRegisterDTO buildRegisterDto()
	{
		// The e-mail is trimmed and lowercased, matching the trimmed text that validation checks.
		// Nickname and password are sent exactly as typed. Sex is "1" only when the male radio is
		// checked and "0" otherwise, including when neither radio is checked.
		UserRegisterDTO dto = new UserRegisterDTO();
		dto.setNickname(String.valueOf(this.nicknameEdit.getText()));
		dto.setUser_mail(String.valueOf(this.emailEdit.getText()).trim().toLowerCase());
		dto.setUser_psw(String.valueOf(this.passwordEdit.getText()));
		dto.setUser_sex(this.manRadio.isChecked()?"1":"0");

		return dto;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 3 matches the one RegisterTask uses to start the success screen; other
		// codes, and results other than OK such as backing out, leave this form open.
		if (requestCode == 3)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// 注册成功界面返回的结果即作为本界面的结果
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	}

	/**
	 * "注册"按钮.
	 */
	public static Button getSubmitButton(RegisterActivity ia)
	{
		return ia.submitButton;
	}

	/**
	 * 注册请求任务.连接WEB服务把注册请求信息发送给服务器.
	 */
	public class RegisterTask extends ProgressTask<String, Integer, DataFromServer>
	{
		/**
		 * 要注册的用户信息.
		 */
		private UserRegisterDTO registerDto = null;

		public RegisterTask()
		{
			super(RegisterActivity.this, RegisterActivity.this.getResString(R.string.general_submitting));
		}

		@Override
		public DataFromServer doInBackground(String... parems)
		{
			// The DTO is kept in the task so that onPostExecuteImpl can add the returned UID to
			// this same object before passing it to the success screen.
			this.registerDto = buildRegisterDto();
			return FileUploadApi.submitRegister(this.registerDto);
		}

		// 处理服务器返回的结果
		@Override
		public void onPostExecuteImpl(Object resultObj)
		{
			// Only a non-null result that parses to a non-empty string is handled here; anything
			// else falls through to the generic error dialog at the end.
			if(resultObj != null)
			{
				String result = FileUploadApi.parseResult(((String)resultObj));
				if(!StringUtils.isEmpty(result))
				{
					// "0" 表示该邮箱已被注册
					if(result.equals("0"))
					{
						new CustomAlertDialog.Builder(RegisterActivity.this)
								.setTitleId(R.string.general_error)
								.setMessageId(R.string.register_form_error_mail_exist)
								.setNeutralButtonId(R.string.general_ok,null)
								.setPositiveButtonId(R.string.general_cancel,null).show2();
					}
					else
					{
						// 服务器返回的即为新用户的UID
						registerDto.setUser_uid(result);

						// 从“注册界面”进入到“注册成功界面”
						Intent intent = ActivityIntents.buildRegisterSuccessIntent(RegisterActivity.this, registerDto);
						// Request code 3 ties this launch to the branch in onActivityResult that
						// forwards the result and closes this form.
						startActivityForResult(intent, 3);
					}
					return;
				}
			}

			// Reached when resultObj is null or parseResult yields an empty string.
			new CustomAlertDialog.Builder(RegisterActivity.this)
					.setTitleId(R.string.general_error)
					.setMessageId(R.string.register_form_error_message)
					.setNeutralButtonId(R.string.general_ok,null)
					.setPositiveButtonId(R.string.general_cancel,null).show2();
		}

		@Override
		public void onPostExecute(Object result)
		{
			// The button is re-enabled whatever the outcome, so the user can try again after an
			// error dialog.
			super.onPostExecute(result);

			// 把按钮改回可点状态
			RegisterActivity.getSubmitButton(RegisterActivity.this).setEnabled(true);
		}

		@Override
		public void onPreExecute()
		{
			// Disabling the button here keeps a second tap from starting another RegisterTask
			// while this one is running.
			super.onPreExecute();

			// 把按钮置为不可点状态
			RegisterActivity.getSubmitButton(RegisterActivity.this).setEnabled(false);
		}
	}
}
