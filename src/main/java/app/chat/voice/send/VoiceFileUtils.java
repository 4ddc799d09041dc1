/*
 * Helpers for voice-message files: building and parsing the duration_hash.amr naming scheme,
 * locating the local voice directory, building a download URL and uploading a voice file.
 * sendVoice finds the file either in the profile voice directory or in the chat voice directory
 * and rejects files over 1 MB. It then starts a VoiceUploadTask, whose background step posts the
 * file along with the local user's uid and the file name. Progress goes to the optional
 * SendStatusSecondaryResult: processing first, then ok or failed.
 */
package app.chat.voice.send;

import com.base.network.ServerConfig;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.im.client.module.profile.pvoice.VoicePaths;
import app.service.FileUploader;
import app.ui.CommonUtils;
import app.ui.widget.ProgressTask;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import java.io.File;
import java.util.HashMap;

/**
 * 一些与声音留言文件相关的处理方法。
 */
public class VoiceFileUtils {
	private static final String TAG = "a";
	
	public final static String TEMP_FILE_PREFIX = "temp_";			//! 临时文件名前缀
	public final static long MIN_DURATION_SECONDS = 1;				//! 录音声音最小时长（秒），小于此值不可发送
	/**
	 * ONE_HOUR_MS works out to 60 × 60,000 = 3,600,000 ms.
	 */
	public final static long ONE_MINUTE_MS = 1 * 60 * 1000; 		// 一分钟（毫秒表示）
	public final static long ONE_HOUR_MS   = 1 * 60 * ONE_MINUTE_MS; // 一小时（毫秒表示）
	
	
	/**
	 * <b>功能说明：</b>构造一个符合一定规范的声音文件名（不包含目录），即"【duration】_【md5】.amr"格式。<br>
	 * 通过此格式，可从声音文件名中截取出时长。
	 * 
	 * @param duration 声音文件时长（毫秒）
	 * @param fileNameNoExt md5码文件名（不带扩展名）
	 * @return
	 */
	public static String buildVoiceFileName(long duration, String fileNameNoExt) {
		// A null hash gives a null name; the duration is used as given, without a range check.
		if(fileNameNoExt == null) {
			Log.w(TAG, "无效的参数：fileNameNoExt == null!");
			return null;
		} else {
			// For example, 3200 and "abc" give "3200_abc.amr", which parseDurationSeconds reads
			// back as 3 seconds.
			return duration+"_"+fileNameNoExt+".amr";
		}
	}
	
	/**
	 * <b>功能说明：</b>格式规范与buildVoiceFileName一样，区别是：buildVoiceFileName包含声音文件时长信息，buildAmrFileName只包含文件名。
	 * @see #buildVoiceFileName(long, String)
	 * 
	 * @param fileNameNoExt
	 * @return
	 */
	public static String buildAmrFileName(String fileNameNoExt) {
		// Same null handling as buildVoiceFileName; "abc" gives "abc.amr" with no duration prefix.
		if(fileNameNoExt == null) {
			Log.w(TAG, "无效的参数：fileNameNoExt == null!");
			return null;
		} 
		else {
			return fileNameNoExt+".amr";
		}
	}
	
	/**
	 * <b>功能说明：</b>根据声音文件名，解析出“时长”部分，单位是秒。
	 * @see #buildVoiceFileName(long, String)
	 * 
	 * @param voiceFileName
	 * @return
	 */
	public static int parseDurationSeconds(String voiceFileName) {
		int ds = 0; 
		// Treats the text before the first underscore as milliseconds and divides by 1000,
		// truncating. A name without an underscore, or with a non-numeric prefix, yields 0, and so
		// does a prefix below 1000, such as 999.
		if(voiceFileName != null && voiceFileName.contains("_")){
			String sub = voiceFileName.substring(0, voiceFileName.indexOf("_"));
			try
            {
                ds = (int)(Long.parseLong(sub) / 1000L);
            }
            catch(Exception e) { }
		}
		return ds;
	}
	
	/**
	 * <b>功能说明：</b>获得本地的声音留言目录。
	 * 
	 * @param context
	 * @return
	 */
	public static String getVoiceDir(Context context) {
		// Returns null when the cache directory is missing; the voice subdirectory itself is
		// neither checked nor created, and context is not used.
		File p = CommonUtils.getDefaultCacheDirectory();  
		if(p != null && p.exists()) {
			return p.getAbsolutePath()+"/rainbowchatx_pro/voice";
		}
		else {
			return null;
		}
	}
	/**
	 * Adds a trailing slash so a bare file name can be appended; a null directory gives null.
	 */
	public static String getVoiceDirWithSlash(Context context) {
		String p = getVoiceDir(context);
		if(p == null) {
			return null;
		} 
		return p+"/";
	}
	
	/**
	 * 根据当前声音文件名，构造所属用户的声音文件下载地址。 
	 * 
	 * @param context
	 * @param file_name
	 * @param need_dump
	 * @return
	 */
	public static String buildDownloadUrl(Context context, String file_name, boolean need_dump) {
		// Returns null when there is no local user. Otherwise the query carries the local user's
		// uid, the file name as given, and need_dump as 1 or 0.
		return MyApplication.from(context).getUserManager().getLocalUserInfo() != null?
					ServerConfig.url("http://203.0.113.10:8080/im_server/BinaryDownloader?action=voice_d&user_uid=") 
							+ MyApplication.from(context).getUserManager().getLocalUserInfo().getUser_uid() 
								+"&file_name="+file_name 
								+"&need_dump="+(need_dump?"1":"0"):null;
	}
	
	/**
	 * 将声音消息发送出去（同时上传服务端）。
	 * 
	 * @param context 上下文对象
	 * @param voiceFileName 要上传的声音留言文件名
	 * @param sendStatus 发送状态的观察者，不关心时可以传null
	 * @param usedForUploadProfilePVoice 当上传“我的”个性签名声音留言文件时为true，否则为false
	 */
	public static void sendVoice(final Context context, final String voiceFileName, final Message.SendStatusSecondaryResult sendStatus, boolean usedForUploadProfilePVoice) {
		// processing is reported before any check so that each later failure can follow it with
		// processFaild.
		if(sendStatus != null)
			sendStatus.processing();
		
		if(voiceFileName == null) {
			Log.d(TAG, "【SendVoice】要上传的语音留言文件名居然是null!");
			if(sendStatus != null)
				sendStatus.processFaild();
			return;
		}
		
		try
        {

            // The directory is chosen by usedForUploadProfilePVoice, and the bare file name is
            // appended to it.
            final File filePath = new File((usedForUploadProfilePVoice ? VoicePaths.getVoiceDirPath(context) : getVoiceDirWithSlash(context)) + voiceFileName);
            try
            {
                // 0x100000 is 1,048,576 bytes, so a file of exactly that size is still sent; a
                // file that does not exist reports length 0 and passes this check.
                if(filePath.length() > 0x100000L)
                {
                    //  将声音消息发送出去最大长度不能超过1M!
                    WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_is_so_big), WidgetUtils.ToastType.WARN);
                    Log.e(TAG, (new StringBuilder()).append("【SendVoice】要发送的语音留言大小大于").append(0x100000L).append("字节，上传（到服务端）没有继续！").toString());
                    if(sendStatus != null)
                        sendStatus.processFaild();
                    return;
                }
            }
            catch(Exception e)
            {
                // An error while checking the size is only logged, and the upload goes ahead.
                Log.e(TAG, (new StringBuilder()).append("【SendVoice】尝试将音留言临时文件数据读取出来时出错了，").append(e.getMessage()).append("，上传将不能继续！").toString(), e);
            }

            RosterElementEntity me = MyApplication.from(context).getUserManager().getLocalUserInfo();
            Log.d(TAG, (new StringBuilder()).append("【SendVoice】========================filePath=").append(filePath.getAbsolutePath()).toString());

            if(me != null)
            {
            	// The context is cast to Activity, so callers must pass one; any other context
            	// throws, which the outer catch reports as failure.
            	final VoiceUploadTask task = new VoiceUploadTask((Activity)context){
        			@Override
        			public void onSendFailed()
                    {
                        if(sendStatus != null)
                            sendStatus.processFaild();
                    }
        			
        			@Override
        			public void onSendSuccess()
                    {
        				 if(sendStatus != null)
                             sendStatus.processOk();
                    }
        		};
        		
        		// The order of these arguments matters, because doInBackground reads name, uid,
        		// absolute path and upload URL by position; profile uploads go to a different
        		// upload endpoint.
        		task.execute(voiceFileName, me.getUser_uid(), filePath.getAbsolutePath(), (usedForUploadProfilePVoice?ServerConfig.url("http://203.0.113.10:8080/im_server/MyVoiceUploader"):ServerConfig.url("http://203.0.113.10:8080/im_server/MsgVoiceUploader")));
            	
            }
        }
        catch(Exception e)
        {
            if(sendStatus != null)
                sendStatus.processFaild();
            Log.e(TAG, "【SendVoice】出错了。", e);
        }
		
		
	}
	

	/** 用于上传语音留言文件的AsyncTask实现. */
	public static abstract class VoiceUploadTask extends ProgressTask<Object, Integer, Boolean>{
		public VoiceUploadTask(Activity parentActivity){
			super(parentActivity, false);
		}
		
		public abstract void onSendSuccess();
		public abstract void onSendFailed();
		
		@Override
		public void onPostExecuteImpl(Object result){
			// A null result calls neither callback.
			if (result != null){
				Boolean b = (Boolean)result;
				if(b)
					onSendSuccess();
				else
					onSendFailed();
			}
		}
		
		@Override
		public Boolean doInBackground(Object... params){
			Boolean r = false;
			// Any argument count other than four, or any null element, skips the upload and
			// returns false, which onPostExecuteImpl turns into onSendFailed.
			if(params != null && params.length == 4){
				String fileName = (String)params[0];
				String localUserUid = (String)params[1];
				String filePath = (String)params[2];
				String serverURL = (String)params[3];
				if(fileName != null && localUserUid != null && filePath != null && serverURL != null) {
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("user_uid", localUserUid);
					data.put("file_name", fileName);
					// The user_uid and file_name form fields are sent along with the file, and the
					// uploader's boolean result becomes the task's result.
					r = FileUploader.uploadFile(filePath, fileName, serverURL, data); 
				}							
				else {
					Log.e(VoiceUploadTask.class.getSimpleName(), "无效的参数：fileName="+fileName+", localUserUid="+localUserUid+", filePath="+filePath+", serverURL="+serverURL);
				}
			}
			else{
				Log.e(VoiceUploadTask.class.getSimpleName(), "无效的参数个数："+(params != null?params.length:0));
			}
			return r;
		}
	}
}
