/*
 * Lists the ty codes for chat message content. Content codes run 0 through 8, and the system tip
 * and revoke codes jump to 90 and 91.
 */
package com.renvovan.rainbowchat.im.dto;

/**
 * 聊天消息内容的类型（消息体中的 ty 字段）. 聊天列表按这里声明的常量（顺序即索引）决定列表项的视图类型.
 */
public interface MsgType
{
	int TYPE_TEXT = 0;
	int TYPE_IMAGE = 1;
	int TYPE_VOICE = 2;
	int TYPE_GIFT$SEND = 3;
	int TYPE_GIFT$GET = 4;
	int TYPE_FILE = 5;
	int TYPE_SHORTVIDEO = 6;
	int TYPE_CONTACT = 7;
	int TYPE_LOCATION = 8;
	/**
	 * 90 and 91 sit far from the content codes, so an index-based view type lookup cannot use them
	 * directly as a dense index.
	 */
	int TYPE_SYSTEAM$INFO = 90;
	int TYPE_REVOKE = 91;
}
