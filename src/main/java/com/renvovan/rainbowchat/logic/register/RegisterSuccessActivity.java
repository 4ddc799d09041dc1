/*
 * Shows the account just registered and returns login details to the registration screen. onCreate
 * reads the UserRegisterDTO from the launching intent before initViews, so the UID and e-mail
 * labels can be filled. If the DTO is missing, the labels keep their layout text. The go button
 * builds a login intent from the DTO's UID and password and finishes with RESULT_OK, which
 * RegisterActivity forwards to its own caller.
 */
package com.renvovan.rainbowchat.logic.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.ActivityIntents;

import com.selsatec.android.widget.ActivityRoot;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.UserRegisterDTO;

/**
 * 注册成功界面
 */
public class RegisterSuccessActivity extends ActivityRoot
{
	/**
	 * "你获取的账号"显示用的uid文本显示.
	 */
	private TextView uidText;
	/**
	 * "你获取的账号"显示用的e-mail文本显示.
	 */
	private TextView emailText;
    /**
     * "马上开聊"按钮.
     */
    private Button goButton;

	/**
	 * 要注册的用户信息.
	 */
	private UserRegisterDTO registerDto = null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.register_success);
	    
	    // 获得intend里面传过来的参数
	    this.registerDto = ActivityIntents.extractRegisterDtoArg(getIntent());
		
		// 获得所有界面元素的引用
		this.initViews();
		// 监听所有需要监听的界面元素的事件
		this.setupListeners();
	}

	/**
	 * 设定各个UI的监听器.
	 */
	private void setupListeners()
	{
		// “马上开聊”按钮时的事件监听
		this.goButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 登陆的intent
				Intent intent = ActivityIntents.buildLoginIntent(
						RegisterSuccessActivity.this
						, RegisterSuccessActivity.getRegisterDto(RegisterSuccessActivity.this).getUser_uid()
						, RegisterSuccessActivity.getRegisterDto(RegisterSuccessActivity.this).getUser_psw());
				// 将登陆的intent作为结果返回
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 根据布局XML文件中的UI获得Java代码中的UI对象引用
	 */
	private void initViews()
	{
		this.uidText = (TextView)this.findViewById(R.id.register_sucess_uid_text);
		this.emailText = (TextView)this.findViewById(R.id.register_sucess_email_text);
		if(this.registerDto != null)
		{
			this.uidText.setText(this.registerDto.getUser_uid());
			this.emailText.setText(this.registerDto.getUser_mail());
		}

		this.goButton = (Button) this.findViewById(R.id.register_success_go_btn);
	}

	/**
	 * 要注册的用户信息.
	 */
	public static UserRegisterDTO getRegisterDto(RegisterSuccessActivity ia)
	{
		return ia.registerDto;
	}
}
