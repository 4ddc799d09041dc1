/*
 * Static helpers for MD5 hex digests and for reading, deleting and naming files. Read and hash
 * failures become null instead of exceptions, except in getMd5, which throws.
 */
package app.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 文件与摘要工具：MD5计算、文件读取/删除、文件扩展名.
 */
public class HashUtils
{
	/** 数据的MD5码（32位小写十六进制）. */
	public static String getMd5(byte[] data) throws Exception
	{
		MessageDigest md = MessageDigest.getInstance("MD5");
		StringBuilder sb = new StringBuilder();
		for (byte b : md.digest(data))
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	/** 字符串（UTF-8）的MD5码，出错时返回null. */
	public static String hash(String s)
	{
		try
		{
			// A null s throws inside the try and so also yields null.
			return getMd5(s.getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** 读入文件的全部内容，文件不存在或读取出错时返回null. */
	public static byte[] readFileBytes(File f)
	{
		if (f == null || !f.isFile())
			return null;
		try (InputStream in = new FileInputStream(f))
		{
			// The file length only sizes the first buffer, and reading stops at the end of the
			// stream.
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) f.length());
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** 删除文件，返回是否删除了. */
	public static boolean deleteFile(String path)
	{
		if (path == null)
			return false;
		File f = new File(path);
		return f.isFile() && f.delete();
	}

	/** 文件名的扩展名（不含“.”），没有扩展名时返回null. */
	public static String getFileExtension(String fileName)
	{
		if (fileName == null)
			return null;
		String name = new File(fileName).getName();
		int i = name.lastIndexOf('.');
		// Example: "a/b.tar.gz" gives "gz", while "notes." and "README" give null; a dot in a
		// directory name is ignored because only the last path segment is checked.
		return i < 0 || i == name.length() - 1 ? null : name.substring(i + 1);
	}
}
