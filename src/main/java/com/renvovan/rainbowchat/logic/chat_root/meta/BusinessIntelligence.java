/*
 * Captures a snapshot of the device when constructed: manufacturer, model, OS release and SDK
 * level from Build, the given activity's display metrics, and the default locale. Every field is
 * final, so the getters only read back values fixed at construction.
 */
package com.renvovan.rainbowchat.logic.chat_root.meta;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 登录时随登录信息提交的设备信息（以其getter序列化成JSON）.
 */
public class BusinessIntelligence
{
	private final String manufacturer;
	private final String model;
	private final String osVersion;
	private final int sdkInt;
	private final int screenWidth;
	private final int screenHeight;
	private final float density;
	private final String language;

	public BusinessIntelligence(Activity activity)
	{
		manufacturer = Build.MANUFACTURER;
		model = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
		sdkInt = Build.VERSION.SDK_INT;
		// The display metrics come from the activity's resources, so the activity must not be
		// null; the width and height are those in effect at construction.
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		// Locale.toString gives language plus country, such as "zh_CN", or only the language when
		// no country is set.
		language = Locale.getDefault().toString();
	}

	public String getManufacturer() { return manufacturer; }
	public String getModel() { return model; }
	public String getOsVersion() { return osVersion; }
	public int getSdkInt() { return sdkInt; }
	public int getScreenWidth() { return screenWidth; }
	public int getScreenHeight() { return screenHeight; }
	public float getDensity() { return density; }
	public String getLanguage() { return language; }
}
