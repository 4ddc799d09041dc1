/*
 * Small static helpers for dp conversion, time text, the app files directory, file MD5, email
 * format checks, rounded bitmaps, TextView icons, resource-text toasts, and a dialog for
 * unrecoverable errors.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 界面和数据处理的常用小工具.
 */
public class CommonUtils
{
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static int dpToPx(Context context, float dp)
	{
		// Adding 0.5 before truncation rounds to the nearest pixel. For example, 6 dp at density
		// 2.625 is 15.75, plus 0.5 is 16.25, which gives 16.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
	}

	/** 当前时间戳（毫秒）. */
	public static long getTimeStamp()
	{
		return System.currentTimeMillis();
	}

	/** 今天此刻的时间文字（yyyy-MM-dd HH:mm:ss，可直接用于 SQLite 的 datetime 函数）. */
	public static String getTodayDate()
	{
		// Locale.US keeps the digits ASCII whatever the device language, so SQLite can parse the
		// text.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** 应用的文件缓存根目录（外部存储可用时在其上，否则在内部存储上）. */
	public static File getDefaultCacheDirectory()
	{
		Context c = MyApplication.getInstance();
		if (c == null)
			return null;
		// getExternalFilesDir returns null when shared storage is unavailable, and then internal
		// files are used. A null application instance returns null above.
		File f = c.getExternalFilesDir(null);
		return f != null ? f : c.getFilesDir();
	}

	/** 文件内容的 MD5（32 位小写十六进制），出错时返回 null. */
	public static String getFileMD5(String filePath)
	{
		try (InputStream in = new FileInputStream(filePath))
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			int n;
			// With a non-empty buffer, read returns -1 only at end of file, so the whole file is
			// hashed. Any I/O or digest error gives null.
			while ((n = in.read(buf)) > 0)
				md.update(buf, 0, n);
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest())
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e)
		{
			return null;
		}
	}

	public static boolean isValidEmail(String s)
	{
		return s != null && EMAIL.matcher(s).matches();
	}

	/** 给图片加上圆角. */
	public static Bitmap roundBitmapCorners(Bitmap bitmap, float radius)
	{
		if (bitmap == null)
			return null;
		// The output has the source's size in ARGB_8888, so the cut-off corners can be
		// transparent.
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps bitmap pixels only where the rounded rectangle was drawn, which clips the
		// corners. The mask must be drawn before this mode is set.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return out;
	}

	/** 头像的圆角处理（圆角为 6dp）. */
	public static Bitmap makeRoundAvatar(Context context, Bitmap bitmap)
	{
		// The radius is 6 dp converted to pixels, so it looks the same on every screen density.
		return roundBitmapCorners(bitmap, dpToPx(context, 6));
	}

	/** 把图片设为文字左边的图标. */
	public static void setTextViewIcon(Context context, int drawableResId, TextView tv)
	{
		Drawable d = context.getResources().getDrawable(drawableResId);
		// setCompoundDrawables uses the drawable's bounds as given, so without these bounds the
		// icon would not be drawn at its size.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		tv.setCompoundDrawables(d, null, null, null);
	}

	/** 显示一个资源文字的提示，ok 为 false 时表示这是一个失败提示. */
	public static void showToastRes(Context context, boolean ok, int resId, int duration)
	{
		// A failure toast gets a "× " prefix before the resource text. A success toast shows the
		// text alone.
		Toast.makeText(context, (ok ? "" : "× ") + context.getString(resId), duration).show();
	}

	/**
	 * 本地用户信息丢失等无法恢复的错误：提示用户重新登录.
	 */
	public static void showUnrecoverableErrorDialog(Context context)
	{
		// A dialog needs a live Activity window. Application contexts and finishing activities get
		// a long toast instead.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing())
		{
			Toast.makeText(context, R.string.general_unrecoverable_error, Toast.LENGTH_LONG).show();
			return;
		}
		new AlertDialog.Builder(context).setTitle(R.string.general_error)
				.setMessage(R.string.general_unrecoverable_error)
				.setPositiveButton(R.string.general_ok, null).show();
	}
}
