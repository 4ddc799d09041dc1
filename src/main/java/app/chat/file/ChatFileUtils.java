/*
 * Builds the addresses and local paths that chat file transfers rely on. The download address is
 * tied to the logged-in user and carries a byte offset. The cache directory path sits under the
 * default cache root and is offered with or without a trailing slash.
 */
package app.chat.file;

import com.base.network.ServerConfig;

import android.content.Context;

import app.ui.CommonUtils;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.io.File;

public class ChatFileUtils {
	/**
	 * 构造指定参数下的大文件下载地址。
	 *
	 * @return 当前用户未登录时返回null
	 */
	public static String buildDownloadUrl(Context ctx, String serviceFileName, long skipByte) {
		String ret = null;

		RosterElementEntity re = MyApplication.from(ctx).getUserManager().getLocalUserInfo();
		if (re != null) {
			// The service file name is sent as file_md5 and skipByte as skip_length, so a caller
			// can resume a download by passing the count of bytes already saved; the base address
			// is passed through ServerConfig.url first.
			ret = ServerConfig.url("http://192.168.0.158:8080/rainbowchat_pro/BigFileDownloader?user_uid=") + re.getUser_uid() + "&file_md5=" + serviceFileName + "&skip_length=" + skipByte;
		}
		return ret;
	}

	/**
	 * 获得文件缓存的保存目录，注意：本方法只是获得，并不保证目录一定存在。
	 *
	 * @return 缓存根目录不存在时返回null
	 */
	public static String getFileDir() {
		String ret = null;

		File f = CommonUtils.getDefaultCacheDirectory();
		// A path is returned only when the cache root exists; the file subdirectory itself is
		// neither checked nor created.
		if (f != null && f.exists()) {
			ret = f.getAbsolutePath() + "/rainbowchatx_pro/file";
		}

		return ret;
	}

	/**
	 * 获得文件缓存的保存目录，注意：本方法只是获得，并不保证目录一定存在，
	 * 返回的路径是含斜线的路径（最后一个字符是斜线）。
	 *
	 * @return 如果返回null则表示程序此时获取目录有误！
	 */
	public static String getFileDirWithSlash() {
		String ret = getFileDir();

		if (ret == null)
			return null;
		else
			return ret + "/";
	}
}
