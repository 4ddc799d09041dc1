/*
 * Two Context helpers: one puts plain text on the clipboard with no label, the other starts
 * whatever app handles a VIEW intent for the url.
 */
package common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 应用通用操作：复制文本到剪贴板、用系统浏览器打开网址.
 */
public class AppUtils
{
	public static void copyText(Context context, String text)
	{
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	public static void openInBrowser(Context context, String url)
	{
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
