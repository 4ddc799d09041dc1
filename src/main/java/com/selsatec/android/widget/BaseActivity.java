/*
 * Root activity that calls initData right after the platform onCreate, before the subclass's own
 * onCreate code continues.
 */
package com.selsatec.android.widget;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 所有界面的基类：创建时先调用 {@link #initData()} 准备数据.
 */
public class BaseActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initData();
	}

	/** 界面创建时准备数据，子类按需覆盖. */
	public void initData()
	{
	}
}
