/*
 * Keeps a static reference to the running Application, set in onCreate, so getRoot returns null
 * until onCreate has run.
 */
package com.selsatec.android;

import android.app.Application;

/**
 * 应用的 Application 基类：记住进程内唯一的实例，供不方便拿到 Context 的地方使用.
 */
public class ApplicationRoot extends Application
{
	private static ApplicationRoot root;

	public static ApplicationRoot getRoot()
	{
		return root;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		root = this;
	}
}
