/*
 * Models one chat message: its type, protocol and parent fingerprints, sender, raw text,
 * timestamp, two tiers of send state and a download state for file content. The text field holds
 * either plain text or a JSON payload, and getTextObject chooses the decoder from msgType.
 * Outgoing versus incoming is not stored; it is computed against the SDK's logged-in user whenever
 * it is asked. Most fields are public and also have setters, so state can change from either
 * route.
 */
package com.renvovan.rainbowchat.logic.chat_root.meta;

import com.renvovan.rainbowchat.http.logic.dto.TimeToolKit;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

public class Message
{

	/** 当前消息对象的消息类型 */
	public int msgType = MsgType.TYPE_TEXT;
	
	/** 此消息的唯一id */
	public String fingerPrintOfProtocal = null;

	/** 此消息的父消息 */
	public String fingerPrintOfParent = null;
	
	/** 消息发送状态 */
	public int sendStatus = SendStatus.sending;

	/**
	 * These are the values for sendStatus. Every new Message starts at sending until a setter
	 * moves it to beReceived or sendFaild.
	 */
	public  static interface SendStatus {
		/** 发送中的消息默认都置这个状态值 */
		public final static int sending = 0;
		/** 被对方收到消息 */
		public final static int beReceived = 1;
		/** 发送失败 */
		public final static int sendFaild = 2;
	}

	/** 二级发送状态的取值 */
	public interface SendStatusSecondary{
		/**
		 * none is the default for the field and also what the five-argument constructor passes.
		 * sendStatusSecondaryProgress only has meaning while the state is processing.
		 */
		int none = 0;
		/** 包装的指令未发送（准备发送） */
		int pending = 1;
		/** 包装的指令发送时中转中（发送中） */
		int processing = 2;
		/** 包装的指令完整的中转结果的回执处理成功时（发送成功） */
		int processOk = 3;
		/** 包装的指令完整的中转结果的回执处理失败时（发送失败） */
		int processFaild = 4;
	}

	/** 完整的中转结果的回执处理的结果。已完成状态*/
	public interface SendStatusSecondaryResult{
		/** 处理成功时（发送成功） */
		void processOk();
		/** 处理失败时（发送失败） */
		void processFaild();
		/** 处理中时 */
		void processing();
	}

	/** 完整的中转结果的回执处理的结果。当前状态*/
	public int sendStatusSecondary = SendStatusSecondary.none;
	/** 完整的中转结果的回执处理结果为SendStatusSecondary.processing时，这里对应着进度值。 */
	public int sendStatusSecondaryProgress = 0;


	/** 本条消息的发送者id */
	public String senderId;

	/** 本条消息的发送者的昵称（显示用） */
	public String senderDisplayName;
	
	/** 本条消息的原始内容，不限格式，默认只是文本内容 */
	public String text;

	/** 消息时间 */
	public long date;

	// 是否在UI聊天界面中显示顶部的“时间”
	public transient boolean showTopTime = false;

	///////////// 支持文件功能相关属性 Start ///////////////////////
	
	/** 文件下载状态对象 */
	public DownloadStatus downloadStatus = new DownloadStatus();
	/**
	 * Each Message creates its own DownloadStatus when the field is initialised, so
	 * getDownloadStatus returns a usable object unless the public field is reassigned.
	 */
	public static class DownloadStatus
	{
		/** 文件下载状态：等待下载 */ 
		public final static int NONE = 0;
		/** 文件下载状态：下载中 */ 
		public final static int PROCESSING = 1;
		/** 文件下载状态：下载完成 */ 
		public final static int PROCESS_OK = 2;
		/** 文件下载状态：下载失败 */ 
		public final static int PROCESS_FAILD = 3;
		
		/** 下载进度 */ 
		private int progress = 0;
		
		public int getProgress()
		{
			return progress;
		}

		/** 文件下载状态，取值为上述 NONE、PROCESSING、PROCESS_OK、PROCESS_FAILD 之一 */
		private int status = NONE;

		public int getStatus()
		{
			return status;
		}

		/**
		 * The value is stored as given, with no range check, and is independent of status.
		 */
		public void setProgress(int progress)
		{
			this.progress = progress;
		}

		public void setStatus(int status)
		{
			this.status = status;
		}
	}

	public DownloadStatus getDownloadStatus()
	{
		return downloadStatus;
	}
	
	///////////// 支持文件功能相关属性 End ///////////////////////

	// 消息关联的头像
	public String userAvatarFileNameForBBSCome = null;

    public Message() {
		
	}
    
	/**
	 * This delegates with SendStatusSecondary.none, so messages built this way carry no secondary
	 * state.
	 */
	public Message(String senderId, String name, long date, String text, int msgType) {
		this(senderId, name, date, text, msgType , SendStatusSecondary.none);
	}
	public Message(String senderId, String name, long date, String text, int msgType , int sendStatusSecondary)
	{
		super();
		this.senderId = senderId;
		this.senderDisplayName = name;
		this.date = date;
		this.text = text;
		this.msgType = msgType;
		this.sendStatusSecondary = sendStatusSecondary;
	}

	@Override
	public String toString() {
		// The string shows identity, content and fingerprints only; send, download and display
		// state are left out.
		return "["
				+ "senderId=" + senderId 
				+ ", senderDisplayName=" + senderDisplayName 
				+ ", date=" + date 
				+ ", text=" + text + ", msgType=" + msgType 
				+ ", fingerPrintOfProtocal=" + fingerPrintOfProtocal 
				+ ", fingerPrintOfParent=" + fingerPrintOfParent 
				+ "]";
	}

	public long getDate()
	{
		return date;
	}

	/**
	 * date is converted with TimeToolKit.getDateTime and then formatted by
	 * getTimeStringAutoShort2, with both boolean flags set to true.
	 */
	public String getDateHuman() {
		return TimeToolKit.getTimeStringAutoShort2(TimeToolKit.getDateTime(date), true,true);
	}

	public String getFingerPrintOfParent() {
		return fingerPrintOfParent;
	}

	public String getFingerPrintOfProtocal() {
		return fingerPrintOfProtocal;
	}

	public int getMsgType()
	{
		return msgType;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public int getSendStatusSecondary() {
		return sendStatusSecondary;
	}

    public int getSendStatusSecondaryProgress() {
        return sendStatusSecondaryProgress;
    }

	public String getSenderDisplayName() {
		return senderDisplayName;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getText() {
		return text;
	}

	/**
	 * For file and short-video messages the text is decoded to a FileMeta, for contact to a
	 * ContactMeta, for location to a LocationMeta and for revoke to a RevokedMeta. Any other type,
	 * such as TYPE_TEXT, returns the raw string. Each call parses the text again, so the result is
	 * worth keeping for repeated use.
	 */
	public Object getTextObject() {
		if(msgType == MsgType.TYPE_FILE || msgType == MsgType.TYPE_SHORTVIDEO){
			return FileMeta.fromJSON(getText());
		}
		else if(msgType == MsgType.TYPE_CONTACT){
			return ContactMeta.fromJSON(getText());
		}
		else if(msgType == MsgType.TYPE_LOCATION){
			return LocationMeta.fromJSON(getText());
		}
		else if(msgType == MsgType.TYPE_REVOKE){
			return RevokedMeta.fromJSON(getText());
		}
		else return getText();
	}

    public String getUserAvatarFileNameForBBSCome() {
        return userAvatarFileNameForBBSCome;
    }

    /**
     * Only system-info and revoke messages count as control messages; every other type is ordinary
     * content.
     */
    public boolean isControl(){
		if(getMsgType() == MsgType.TYPE_SYSTEAM$INFO || getMsgType() == MsgType.TYPE_REVOKE)
			return true;
		return false;
	}

	/**
	 * A null sender counts as incoming. The result follows whatever user id ClientCoreSDK holds at
	 * call time.
	 */
	public boolean isOutgoing() {
		// 判断UI界面上展示的是发出去的、还是发送过来的消息
		return  getSenderId() != null && getSenderId().equals(ClientCoreSDK.getInstance().getCurrentLoginUserId());
	}

	/**
	 * The field is transient, so serializers that honour that modifier, such as Gson with default
	 * settings, leave it out, and it reads false after a round trip.
	 */
	public boolean isShowTopTime() {
		return showTopTime;
	}

	public void setDate(long date)
	{
		this.date = date;
	}

	/**
	 * Returns this so the fingerprints can be set in a chain, for example new
	 * Message(...).setFingerPrintOfProtocal(fp).setFingerPrintOfParent(parentFp).
	 */
	public Message setFingerPrintOfParent(String fingerPrintOfParent) {
		this.fingerPrintOfParent = fingerPrintOfParent;
		return this;
	}

	public Message setFingerPrintOfProtocal(String fingerPrintOfProtocal) {
		this.fingerPrintOfProtocal = fingerPrintOfProtocal;
		return this;
	}

	public void setMsgType(int msgType)
	{
		this.msgType = msgType;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public void setSendStatusSecondary(int sendStatusSecondary) {
		this.sendStatusSecondary = sendStatusSecondary;
	}

    public void setSendStatusSecondaryProgress(int sendStatusSecondaryProgress) {
        this.sendStatusSecondaryProgress = sendStatusSecondaryProgress;
    }

	public void setSenderDisplayName(String senderDisplayName) {
		this.senderDisplayName = senderDisplayName;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public void setShowTopTime(boolean showTopTime) {
		this.showTopTime = showTopTime;
	}

	public void setText(String text) {
		this.text = text;
	}

    public void setUserAvatarFileNameForBBSCome(String userAvatarFileNameForBBSCome) {
        this.userAvatarFileNameForBBSCome = userAvatarFileNameForBBSCome;
    }
}
