/*
 * Hosts the alarms list as a full-screen activity whose only content is an AlarmsFragment.
 */
package com.renvovan.rainbowchat.logic.alarm;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * "消息"列表界面（主界面的一个标签页）：内容即 {@link AlarmsFragment}.
 */
public class AlarmsActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The fragment is added only on first creation. On recreation the FragmentManager restores
		// the existing one, and adding it again would stack a duplicate.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AlarmsFragment()).commit();
	}
}
