/*
 * Static helpers with no shared state, so that shop screens format money, parse numbers, size
 * lists and build request text the same way. No helper depends on another except through its
 * arguments, so each can be called in any order from any screen.
 */
package app.shop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renvovan.rainbowchat.R;
import com.selsatec.framework.dto.DataFromServer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;

/**
 * 商城的默认值与小工具：货币符号、商品图标、金额换算与格式化、邮箱检查、表单数据拼装等.
 */
public class ShopDefaults
{
	/** 商城的（默认）货币符号：订单与支付都以美元计 */
	public static final String CURRENCY = "$";

	/** 商品的本地图标（商品没有本地专用图片时用默认图） */
	public static int getDeviceImageResource(String deviceShortName)
	{
		// deviceShortName is ignored, so every product gets the same default picture.
		return R.drawable.common_mall_default_pic;
	}

	/** 放在 ScrollView 中的 ListView 按全部行的高度设置自己的高度（否则只显示一行） */
	public static void adjustListViewHeight(ListView listView)
	{
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		// AT_MOST lets rows wrap within the list's width. Before layout the width is 0, so the
		// screen width is used instead.
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth()
				: listView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++)
		{
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		// For example, three rows of 100px with a 2px divider give 300 + 2 x 2 = 304px. The list
		// must already have layout params.
		lp.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(lp);
	}

	/** 把参数拼成 application/x-www-form-urlencoded 格式的 POST 数据（如 "a=1&amp;b=x%20y"） */
	public static String buildPostData(Map<?, ?> params)
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			for (Map.Entry<?, ?> e : params.entrySet())
			{
				if (sb.length() > 0)
					sb.append('&');
				// URLEncoder encodes a space as "+" and escapes "&" and "=", so {a=1, b=x y} gives
				// "a=1&b=x+y". A null value is sent as empty text, and the pair order follows the
				// map's iteration order.
				sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e)
		{
			// UTF-8 is always supported, so this only turns the checked exception into an
			// unchecked one.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	public static boolean isValidEmail(String email)
	{
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		// Returns the drawable's own bitmap, not a copy.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
			return ((BitmapDrawable) drawable).getBitmap();
		// Drawables without an intrinsic size report -1, so at least 1x1 is used. setBounds
		// changes the drawable's own bounds.
		int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bm;
	}

	/** 未登录时代替服务端应答的失败结果 */
	public static DataFromServer getNotLoggedInResult()
	{
		// Returns a new failed result on each call, so callers may change it freely.
		return DataFromServer.createDefaultFailed().setReturnValue("Please log in first.");
	}

	/** 转成 double，无法转换（或为 null）时返回 0 */
	public static double toDouble(String s)
	{
		try
		{
			// " 3.5 " gives 3.5, while null or "abc" gives 0.
			return Double.parseDouble(s.trim());
		} catch (Exception e)
		{
			return 0;
		}
	}

	/** 保留 scale 位小数：roundUp 为 true 时一律进位，否则四舍五入 */
	public static double round(double value, int scale, boolean roundUp)
	{
		// BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 rounds half-up to
		// 2.68. UP moves away from zero: 1.001 gives 1.01 and -1.001 gives -1.01.
		return BigDecimal.valueOf(value).setScale(scale, roundUp ? RoundingMode.UP : RoundingMode.HALF_UP).doubleValue();
	}

	/** 格式化成固定 scale 位小数的文字（如 15.5 为 "15.50"），grouping 为 true 时带千位分隔符 */
	public static String formatNumber(double value, int scale, boolean grouping)
	{
		// Locale.US fixes '.' as the decimal point and ',' as the grouping mark, so 1234.5 with
		// scale 2 and grouping gives "1,234.50".
		return String.format(java.util.Locale.US, "%" + (grouping ? "," : "") + "." + scale + "f", value);
	}

	/** 由字母和数字组成的随机串 */
	public static String randomString(int length)
	{
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		SecureRandom r = new SecureRandom();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++)
			sb.append(chars.charAt(r.nextInt(chars.length())));
		return sb.toString();
	}
}
