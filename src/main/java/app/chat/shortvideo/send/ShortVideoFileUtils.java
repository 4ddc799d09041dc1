/*
 * Derives the file names, local directories and server download addresses for short-video
 * messages. A video file name carries its duration in milliseconds before the first underscore,
 * and parseVoiceDuration later reads that prefix back. Thumbnail names come either from a hash of
 * the video file name or from the video's MD5. Directory paths hang off the default cache
 * directory and are null when it is absent. The download URLs need a local user and are null when
 * there is none.
 */
package app.chat.shortvideo.send;

import com.base.network.ServerConfig;

import android.content.Context;
import android.util.Log;

import app.common.util.HashUtils;
import app.ui.CommonUtils;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.io.File;

/**
 * 小视频目录及文件名规范的工具类。
 *
 */
public class ShortVideoFileUtils {

	private static String TAG = "a";

	/**
	 * 根据要发送的小视频的文件名（不含扩展名）和视频时长（毫秒）生成最终的小视频消息的视频文件名
	 * 生成的规则为：【视频时长毫秒数】_文件名.mp4
	 */
	public static String getVideoFileName(long fileDurationInMilSecond, String videoNameNoExt) {
		if(videoNameNoExt == null) {
			Log.w(TAG, "无效的参数：fileNameNoExt == null!");
			return null;
		}
		// Example: 15300 ms and "abc" give "15300_abc.mp4". The duration must come first, because
		// parseVoiceDuration reads only the text before the first underscore.
		return String.valueOf(fileDurationInMilSecond) + "_" + videoNameNoExt + ".mp4";
	}

	/**
	 * 根据小视频的文件名计算其小视频封面缩略图的文件名
	 */
	public static String getThumbFileName(String videoFileName) {
		if(videoFileName == null) {
			Log.w(TAG, "无效的参数：videoFileName == null!");
			return null;
		}
		return HashUtils.hash(videoFileName) + ".jpg";
	}

	/**
	 * 根据小视频的md5计算其小视频封面缩略图的文件名
	 */
	public static String getThumbFileNameByMd5(String vidoeFileMd5) {
		if(vidoeFileMd5 == null) {
			Log.w(TAG, "无效的参数：videoFileMd5 == null!");
			return null;
		}
		// The MD5 is used as given, so two videos with the same MD5 map to the same thumbnail
		// name.
		return vidoeFileMd5 + ".jpg";
	}

	
	/**
	 * 从小视频的文件名中解析出小视频视频时长（秒）
	 */
	public static int parseVoiceDuration(String fileName) {
		int duration = 0;

		if(fileName != null && fileName.contains("_")) {
			// Only the text before the first underscore is parsed, so underscores later in the
			// name do no harm. For example, "15300_abc.mp4" yields "15300", and 15300/1000
			// truncates to 15 seconds.
			String tmp = fileName.substring(0, fileName.indexOf("_"));
			// A non-numeric prefix throws NumberFormatException, which is swallowed, so the result
			// stays 0. The result is also 0 for a null name or a name with no underscore.
			try {
				duration = (int)(Long.parseLong(tmp)/1000);
			} catch (Exception e) {
			}
		}
		
		return duration;
	}
	
	/**
	 * 获得图像缓存文件路径，返回的路径中最后是不带结尾“/”。
	 * 缓存目录不可用时返回null，使用时务必检查本方法返回值 != null！
	 */
	public static String getImageDirPath()
	{
		String returnValue = null;
		File sdCardDir = CommonUtils.getDefaultCacheDirectory();
		
		// Only the path string is built here, and nothing creates the img subdirectory, so callers
		// must create it before writing.
		if(sdCardDir != null && sdCardDir.exists()) {
			returnValue = sdCardDir.getAbsolutePath() + "/rainbowchatx_pro/img";
		}

		return returnValue;
	}
	
	/**
	 * 获得图像缓存文件路径，返回的路径中最后是带结尾"/"。
	 * 缓存目录不可用时返回null，使用时务必检查本方法返回值 != null！
	 */
	public static String getImageDirPathWithSlash() {
		String path = getImageDirPath();
		return path == null ? null : path + "/";
	}
	
	/**
	 * 获得小视频在当前手机上的存储目录全路径（返回的路径中最后是不带结尾“/”）。
	 * 缓存目录不可用时返回null，使用时务必检查本方法返回值 != null！
	 */
	public static String getShortVideoDirPath()
	{
		String returnValue = null;
		File sdCardDir = CommonUtils.getDefaultCacheDirectory();
		// 缓存目录存在时才返回路径
        if(sdCardDir != null && sdCardDir.exists()) {
        	// As with the image path, only the string is built and the shortvideo subdirectory is
        	// not created here.
        	returnValue = sdCardDir.getAbsolutePath() + "/rainbowchatx_pro/shortvideo";
        }

       return returnValue;
	}
	
	/**
	 * 获得小视频在当前手机上的存储目录全路径（返回的路径中最后是带结尾“/”）。
	 * 缓存目录不可用时返回null，使用时务必检查本方法返回值 != null！
	 */
	public static String getShortVideoDirPathWithSlash()
	{
		String path = getShortVideoDirPath();
		return path == null ? null : path + "/";
	}

	/**
	 * 生成短视频的服务器下载url。
	 */
	public static String getShortVideoDownloadUrl(Context ctx, String file_name, String fileMd5) {
		// Without a local user there is no user_uid for the query, so null is returned and callers
		// must check for it.
		final RosterElementEntity _localUserInfo = MyApplication.from(ctx).getUserManager().getLocalUserInfo();
		if(_localUserInfo != null) {
			return ServerConfig.url("http://192.168.0.158:8080/rainbowchat_pro/ShortVideoDownloader")
					+ "?user_uid=" + _localUserInfo.getUser_uid()
					+ "&file_name=" + file_name
					+ "&file_md5=" + fileMd5;
		}
		return null;
	}

	/**
	 * 生成短视频封面图片的服务器下载地址。
	 */
	public static String getShortVideoThumbDownloadUrl(Context ctx, String thumbImageFileName, String videofileMd5) {
		// Same rule as the video URL: no local user means a null result.
		final RosterElementEntity _localUserInfo = MyApplication.from(ctx).getUserManager().getLocalUserInfo();
		if(_localUserInfo != null) {
			return ServerConfig.url("http://192.168.0.158:8080/rainbowchat_pro/ShortVideoThumbDownloader")
					+ "?user_uid=" + _localUserInfo.getUser_uid()
					+ "&thumb_image_file_name=" + thumbImageFileName
					+ "&video_file_md5=" + videofileMd5;
		}
		return null;
	}
}
