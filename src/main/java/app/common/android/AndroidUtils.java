/*
 * Static helpers for the soft keyboard and the clipboard. Each one fetches its system service on
 * every call and does nothing when the service is unavailable.
 */
package app.common.android;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘与剪贴板的小工具.
 */
public class AndroidUtils
{
	/** 弹出软键盘（输入焦点给view）. */
	public static void showSoftInput(Activity activity, View view)
	{
		if (view == null)
			return;
		// Focus is requested first because the input method attaches to the focused view.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** 收起软键盘. */
	public static void hideSoftInput(Activity activity, View view)
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a view, the method falls back to the current focus; if neither exists nothing is
		// hidden, because a window token is needed.
		View v = view != null ? view : activity.getCurrentFocus();
		if (imm != null && v != null)
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/** 复制文字到系统剪贴板. */
	public static void copyToClipboard(Context context, String text)
	{
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null)
			cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
	}
}
