/*
 * Reads and writes the app's local switches in one private SharedPreferences file: global tone,
 * notification and alert flags, per-group flags keyed by a prefix plus the group id, and the
 * remembered login stored as a JSON string through LoginInfoToSave. Every boolean defaults to
 * true, so a switch that was never written reads as on. setLoginFlag is a read-modify-write of
 * that one JSON entry through getLoginInfoToSave and saveLoginInfo.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvovan.rainbowchat.logic.launch.loginimpl.LoginInfoToSave;

/**
 * 本机保存的通知与登录设置（SharedPreferences）：消息提示音、通知开关、各群的消息提醒与昵称显示、
 * 记住的登录信息（用于自动登录）.
 */
public class NotifySettings
{
	private static final String PREFS = "rainbowchat_notify_settings";
	private static final String KEY_TONE = "tone_open";
	private static final String KEY_NOTIFY = "notify_enabled";
	private static final String KEY_ENHANCED_ALERT = "enhanced_alert";
	private static final String KEY_LOGIN_INFO = "login_info";
	private static final String KEY_GROUP_NOTIFY = "group_notify_";
	private static final String KEY_GROUP_SHOW_NICK = "group_show_nick_";

	private static SharedPreferences prefs(Context c)
	{
		return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context c, String key, boolean defaultValue)
	{
		return prefs(c).getBoolean(key, defaultValue);
	}

	public static void putBoolean(Context c, String key, boolean value)
	{
		// apply() updates the in-memory map at once and writes the file in the background, so a
		// following getBoolean already sees the new value.
		prefs(c).edit().putBoolean(key, value).apply();
	}

	/** 是否播放消息提示音. */
	public static boolean isToneOpen(Context c)
	{
		return getBoolean(c, KEY_TONE, true);
	}

	public static void setToneOpen(Context c, boolean open)
	{
		putBoolean(c, KEY_TONE, open);
	}

	/** 是否显示消息通知. */
	public static boolean isNotifyEnabled(Context c)
	{
		return getBoolean(c, KEY_NOTIFY, true);
	}

	public static void setNotifyEnabled(Context c, boolean enabled)
	{
		putBoolean(c, KEY_NOTIFY, enabled);
	}

	/** 通知时是否同时震动和亮灯. */
	public static boolean isEnhancedAlertEnabled(Context c)
	{
		return getBoolean(c, KEY_ENHANCED_ALERT, true);
	}

	/** 某群的新消息是否提醒. */
	public static boolean isGroupNotifyEnabled(Context c, String gid)
	{
		// The key is the prefix with the id appended, e.g. gid "42" gives group_notify_42; a null
		// gid becomes the text null.
		return getBoolean(c, KEY_GROUP_NOTIFY + gid, true);
	}

	public static void setGroupNotifyEnabled(Context c, boolean enabled, String gid)
	{
		putBoolean(c, KEY_GROUP_NOTIFY + gid, enabled);
	}

	/** 某群的聊天界面中是否显示成员昵称. */
	public static boolean isShowNickInGroup(Context c, String gid)
	{
		return getBoolean(c, KEY_GROUP_SHOW_NICK + gid, true);
	}

	public static void setShowNickInGroup(Context c, boolean show, String gid)
	{
		putBoolean(c, KEY_GROUP_SHOW_NICK + gid, show);
	}

	/** 记住登录成功的登录名和密码（自动登录用）. */
	public static void saveLoginInfo(Context c, LoginInfoToSave info)
	{
		// Passing null stores a null string, which SharedPreferences treats as removing the key,
		// so getLoginInfoToSave then returns null.
		prefs(c).edit().putString(KEY_LOGIN_INFO, info == null ? null : LoginInfoToSave.toJSON(info)).apply();
	}

	public static LoginInfoToSave getLoginInfoToSave(Context c)
	{
		String s = prefs(c).getString(KEY_LOGIN_INFO, null);
		return s == null ? null : LoginInfoToSave.fromJSON(s);
	}

	/** 设置下次启动时是否自动登录（注销时关闭）. */
	public static void setLoginFlag(Context c, boolean autoLogin)
	{
		// Does nothing when no login was saved, since there is no entry to carry the flag.
		LoginInfoToSave info = getLoginInfoToSave(c);
		if (info != null)
		{
			info.setAutoLogin(autoLogin);
			saveLoginInfo(c, info);
		}
	}
}
