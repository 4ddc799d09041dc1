package app;

/**
 * 聊天场景（好友聊天、临时聊天、群聊）的标识，发送图片、语音、文件、短视频时用于区分消息的去向.
 * 取值与聊天界面的int型chatType（0 好友、1 临时、2 群聊）一致.
 */
public class AppConstants
{
	/** 好友聊天 */
	public static final String CHAT_TYPE_FRIEND = "0";
	/** 临时聊天（陌生人） */
	public static final String CHAT_TYPE_GUEST = "1";
	/** 群聊 */
	public static final String CHAT_TYPE_GROUP = "2";
}
