/*
 * Opens the system mail composer addressed to MyApplication.CONTACT_MAIL and then closes itself at
 * once, so the activity never shows content of its own.
 */
package com.renvovan.rainbowchat.logic.more;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.renvovan.rainbowchat.MyApplication;

/**
 * 给客服发邮件：交给系统的邮件应用（收件人为 {@link MyApplication#CONTACT_MAIL}），然后关闭本界面.
 */
public class SendMailActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// ACTION_SENDTO with a mailto: URI limits the handlers to apps that accept that scheme.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + MyApplication.CONTACT_MAIL));
		try
		{
			startActivity(intent);
		}
		catch (Exception e)
		{
			// When no app can take the intent, startActivity throws, and the address is shown in a
			// long toast instead.
			Toast.makeText(this, MyApplication.CONTACT_MAIL, Toast.LENGTH_LONG).show();
		}
		// finish runs on both the success path and the failure path.
		finish();
	}
}
