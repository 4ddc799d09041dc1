/*
 * Checks a recorded temporary voice file, renames it to a duration-and-hash name, and saves an
 * outgoing voice message for a single, guest or group chat. send runs prepareVoiceForSend first.
 * That method checks that the file exists and is long enough, then calls renameByMd5, which reads
 * the whole file, hashes it, renames it and hands the new name to an Observer. The observer sets
 * processedFileName on the same thread, so the name is set before sendVoiceMessage reads it. Every
 * failure is logged, shown as a toast and turned into a false return rather than an exception.
 */
package app.chat.voice.send;

import android.content.Context;
import android.util.Log;

import app.AppConstants;
import app.chat.incoming.IncomingMessageHandler;
import app.group.send.GroupMessageNotifier;
import app.chat.guest.GuestMessageHandler;
import app.chat.alert.SoundPlayer;
import app.common.util.HashUtils;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 *	临时语音文件的发送前处理与发送。
 */
public class TempVoiceSender {
	private final static String TAG = "b";
	
	private Context context = null;
	private String tempVoicePath = null;
	private String friendUid = null;
	private String usedFor = "";
	/**
	 * Arguments are held until send; duration is in milliseconds, while the minimum it is checked
	 * against is in whole seconds.
	 */
	private long duration = 0;
	
	/** 只在发送声音之前有效（发送前处理的过程中该值便已完成赋值），因此用此字段比较方便 */
	private String processedFileName = null;
	
	public TempVoiceSender(Context context, String usedFor, String friendUid, String tempVoicePath, long duration){
		this.context = context;
		this.usedFor = usedFor;
		this.friendUid = friendUid;
		this.tempVoicePath = tempVoicePath;
		this.duration = duration;
	}
	
	/**
	 * Saves the message only when preparation returns true; on false nothing is saved and
	 * processedFileName keeps whatever it held before.
	 */
	public void send(){
		boolean ok = prepareVoiceForSend(context, tempVoicePath, duration, VoiceFileUtils.MIN_DURATION_SECONDS, new Observer(){
			@Override
			public void update(Observable observable, Object data){
				// Called from inside renameByMd5 with the renamed file's bare name, no directory,
				// and a null Observable.
				processedFileName = (String)data;
			}
		});
		if(ok){
			sendVoiceMessage(context, friendUid, usedFor, processedFileName);
		}
	}
	
	/**
	 * 在发送前对临时语音文件进行检查和重命名处理。
	 * 
	 * @param context 上下文对象
	 * @param tempVoicePath 要发送的临时语音文件路径
	 * @param duration 要发送的临时语音文件时长（毫秒）
	 * @param minDurationForSend 要发送的临时语音文件时长最小值（发送前判断用的，秒）
	 * @param notifyObserverAfterSucess 处理完成后将新文件名通告给此观察者
	 * @return
	 */
	public static boolean prepareVoiceForSend(final Context context, String tempVoicePath, long duration, long minDurationForSend, Observer notifyObserverAfterSucess){
		// Starts false so that every path other than a successful rename, including an exception,
		// returns false.
		boolean ok = false;
		try
    	{
    		// The null test comes first so the File constructor is never given a null path.
    		if(tempVoicePath == null || !new File(tempVoicePath).exists()) {
    			Log.w(TAG, "【SendVoice】要发送的声音文件"+tempVoicePath+"不存在，本地发送没有继续！");
    			WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_file_not_exists), WidgetUtils.ToastType.INFO);
    		} 
    		else if(duration/1000L < minDurationForSend) {
    			// Integer division truncates the length: 900 ms gives 0 and is rejected against a
    			// minimum of 1, while 1999 ms gives 1 and passes.
    			Log.w(TAG, "【SendVoice】要发送的声音文件"+tempVoicePath+"时长太短duration="+duration+"毫秒(MIN=1秒)，本地发送没有继续！");
    			WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_is_small), WidgetUtils.ToastType.INFO);
    		} 
    		else {
    			// rename file name md5
    			boolean r = renameByMd5(new File(tempVoicePath), duration, notifyObserverAfterSucess);
    			if(r) {
    				Log.d(TAG, "【SendVoice】要发送的声音文件重命名完成.");
    				ok = true;
    			} 
    			else {
    				Log.e(TAG, "【SendVoice】要发送的声音文件重命名失败！");
    				WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_rename_faild), WidgetUtils.ToastType.INFO);
    			}
    		}
    	}
    	catch(Exception e)
    	{
    		// Exceptions from the checks or toasts end here, and the method still returns false.
    		Log.e(TAG, "【SendVoice】声音文件发送前处理的过程中出错了！", e);
    		WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_send_faild), WidgetUtils.ToastType.INFO);
    	}
		return ok;
	}
	
	/**
	 * Plays the send sound and builds one fingerprint, then stores an outgoing voice entity
	 * through the handler that matches usedFor. A usedFor that matches none of the three chat
	 * types plays the sound but saves nothing.
	 */
	public static void sendVoiceMessage(Context context, String friendUid, String usedFor, String processedFileName){
		SoundPlayer.playSendSound(context);
		String fingerPrint = Protocal.genFingerPrint();
		if(AppConstants.CHAT_TYPE_FRIEND.equals(usedFor)) {
			// 单聊
			IncomingMessageHandler.saveChatMessage(context, friendUid,
					MessageExt.createChatMsgEntity_OUTGO_VOICE(processedFileName, fingerPrint));
		} 
		else if(AppConstants.CHAT_TYPE_GUEST.equals(usedFor)) {
			// 陌生人聊天
			GuestMessageHandler.saveMessage(context, friendUid,
					MessageExt.createChatMsgEntity_OUTGO_VOICE(processedFileName, fingerPrint));
		}
		else if(AppConstants.CHAT_TYPE_GROUP.equals(usedFor)) {
			// 群聊
			GroupMessageNotifier.saveOutgoingMessage(context, friendUid,
					MessageExt.createChatMsgEntity_OUTGO_VOICE(processedFileName, fingerPrint));
		}
	}
	
	/**
	 * Returns null instead of throwing when hashing fails, and renameByMd5 treats null as failure.
	 */
	private static String computeMd5(byte[] fileData){
		String result = null;
		try{
			// 计算MD5码
			result = HashUtils.getMd5(fileData); 
		} 
		catch(Exception e) 
		{
			Log.w(TAG, "【SendVoice】计算MD5码时出错了，"+e.getMessage(), e);
		}
		return result;
	}
    /**将声音临时文件按“【时长】_【MD5码】.amr”格式的新文件名重命名。*/
	public static boolean renameByMd5(File tempFileSavedPath, long durationOfVoice, Observer notifyObserverAfterSucess){
    	boolean success = false;															// 重命名结果
		try
    	{
			// Loads the entire file into memory; an OutOfMemoryError here is caught by the outer
			// handler below.
			byte[] data = HashUtils.readFileBytes(tempFileSavedPath);   // 声音文件：加载到内存

    		if (data != null)
        	{
    			String md5 = computeMd5(data);
        		if(md5 == null)
        			return success;
        		// For example, 3200 ms and hash abc give "3200_abc.amr".
        		String amrName = VoiceFileUtils.buildVoiceFileName(durationOfVoice, md5);	// 形如“【duration】_【md5】.amr”的文件名
        		
    			File md5amrFile = null;	// MD5码新文件
    			try {																		
    				
   					// The new file stays in the temporary file's own directory.
   					md5amrFile = new File(tempFileSavedPath.getParent() + "/" + amrName);	// 本地发送的文件名
   					tempFileSavedPath.renameTo(md5amrFile);									// 将临时文件重命名为新文件名
    				// The observer is told before success is set, so an exception thrown by the
    				// observer leaves success false and triggers the cleanup below.
    				if(notifyObserverAfterSucess != null)
    					notifyObserverAfterSucess.update(null, md5amrFile.getName());
    				success = true;
    			} 
    			catch (Exception e) { 
    				Log.e(TAG, "【SendVoice】将临时文件"+tempFileSavedPath+"重命名失败了，上传将不能继续！", e);
    			} 
    			finally
    			{
    				// When the new name was built but the step failed, whatever exists at the
    				// target path is deleted, and errors from the delete are ignored.
    				if(!success && md5amrFile != null)
    				{
    					try
    					{
    						md5amrFile.delete();
    					}
    					catch(Exception e){}
    				}
    			}
        	}
    	}
    	catch (Exception e) { 
			Log.e(TAG, "【SendVoice】尝试将声音临时文件数据读取出来时出错了，"+e.getMessage()+"，上传将不能继续！", e); 
		} 
		catch (OutOfMemoryError e) {
			Log.e(TAG, "【SendVoice】将声音文件数据读取到内存时内存溢出了，上传没有继续！", e);
		}
		
		return success;
	}
}
