/*
 * Small static helpers for emptiness checks, lenient number parsing, human-readable byte sizes,
 * ceiling division, truncation and converting server id-name rows.
 */
package app.util;

import com.selsatec.epc.common.dto.IdName;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * 字符串小工具：判空、数字转换、文件大小格式化等.
 */
public class StringUtils
{
	public static boolean isEmpty(String s)
	{
		return isEmpty(s, false);
	}

	/** 为 null 或长度为 0（trim 为 true 时先去掉首尾空白再判断）. */
	public static boolean isEmpty(String s, boolean trim)
	{
		return s == null || (trim ? s.trim() : s).length() == 0;
	}

	public static int toInt(String s)
	{
		return toInt(s, 0);
	}

	/** 转成 int，无法转换时返回 defaultValue. */
	public static int toInt(String s, int defaultValue)
	{
		try
		{
			// Null, blank or non-numeric text throws inside the try and yields the default;
			// surrounding spaces are trimmed first, so " 12 " gives 12.
			return Integer.parseInt(s.trim());
		} catch (Exception e)
		{
			return defaultValue;
		}
	}

	/** 转成 long，无法转换时返回 0. */
	public static long toLong(String s)
	{
		try
		{
			return Long.parseLong(s.trim());
		} catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * 把字节数格式化成易读的大小（B、KB、MB、GB），保留 decimalDigits 位小数.
	 */
	public static String formatFileSize(double size, int decimalDigits)
	{
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		int u = 0;
		// Divides by 1024 until the size is under 1024 or the unit is TB. For example, 1536 bytes
		// with 1 digit gives 1.5KB, and with 0 digits DecimalFormat's half-even rounding gives
		// 2KB, in the default locale's decimal separator.
		while (size >= 1024 && u < units.length - 1)
		{
			size /= 1024;
			u++;
		}
		StringBuilder p = new StringBuilder("0");
		if (decimalDigits > 0)
		{
			p.append('.');
			for (int i = 0; i < decimalDigits; i++)
				p.append('0');
		}
		return new DecimalFormat(p.toString()).format(size) + units[u];
	}

	/** 向上取整的除法（如把 total 条数据按每页 perPage 条分页后的页数）. */
	public static int ceilDivide(int total, int perPage)
	{
		// Adding perPage - 1 rounds up: 10 items at 3 per page gives 12 / 3 = 4; perPage must not
		// be 0.
		return (total + perPage - 1) / perPage;
	}

	/** 超过 maxLength 个字符时截断. */
	public static String truncate(String s, int maxLength)
	{
		return (s == null || s.length() <= maxLength) ? s : s.substring(0, maxLength);
	}

	/**
	 * 服务端返回的 id-name 对（每个元素是 [id, name] 两个元素的 Vector）转成数组.
	 */
	public static IdName[] vectorToArray(Vector<Vector> idNames)
	{
		// A null list gives an empty array; each row must hold at least two elements, which are
		// passed to IdName as they are.
		IdName[] r = new IdName[idNames == null ? 0 : idNames.size()];
		for (int i = 0; i < r.length; i++)
		{
			Vector row = idNames.get(i);
			r[i] = new IdName(row.get(0), row.get(1));
		}
		return r;
	}
}
