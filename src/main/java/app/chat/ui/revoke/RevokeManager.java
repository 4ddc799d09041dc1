/*
 * Carries out message revocation in two halves. The sender registers each outgoing revoke command
 * under the command's fingerprint with addPendingRevoke. When handleAck later receives that
 * fingerprint, it builds a RevokedMeta, marks the original row as revoked in the one-to-one or
 * group table, rewrites the in-memory Message and broadcasts the change. The static helpers also
 * work on their own, and handleAck calls them in that order.
 */
package app.chat.ui.revoke;

import android.content.Context;
import android.util.Log;

import app.message.db.ChatMessageTable;
import app.message.db.GroupChatMessageTable;
import app.ui.LocalBroadcasts;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息撤回：发出的撤回指令先登记（按指令指纹），收到服务端对该指令的QoS应答后才在本地把原消息改成“已撤回”；
 * 收到对方的撤回指令时由 IncomingMessageHandler 直接调用本类的本地更新方法.
 */
public class RevokeManager
{
	private static final String TAG = RevokeManager.class.getSimpleName();

	/** 已发出、等待应答的撤回指令（key为撤回指令的指纹） */
	private final ConcurrentHashMap<String, PendingRevoke> pendingRevokes = new ConcurrentHashMap<String, PendingRevoke>();

	/** 一条等待应答的撤回：聊天类型（0 好友、1 临时、2 群聊）及被撤回的消息. */
	public static class PendingRevoke
	{
		private final int chatType;
		private final Message message;

		private PendingRevoke(int chatType, Message message)
		{
			this.chatType = chatType;
			this.message = message;
		}

		/** message为null时返回null. */
		public static PendingRevoke of(int chatType, Message message)
		{
			// Returning null lets addPendingRevoke drop the entry, since it ignores a null pr.
			return message == null ? null : new PendingRevoke(chatType, message);
		}

		/** 被撤回消息的指纹（群聊中为父指纹）. */
		public String getFpForMessage()
		{
			// Group chat (type 2) uses the parent fingerprint, and types 0 and 1 use the protocol
			// fingerprint.
			return chatType == 2 ? message.getFingerPrintOfParent() : message.getFingerPrintOfProtocal();
		}

		public int getChatType()
		{
			return chatType;
		}

		public Message getMessage()
		{
			return message;
		}
	}

	public void addPendingRevoke(String fpForRevokeCMD, PendingRevoke pr)
	{
		if (fpForRevokeCMD != null && pr != null)
			pendingRevokes.put(fpForRevokeCMD, pr);
	}

	/**
	 * 撤回指令的应答到了：在本地完成撤回并广播通知.
	 *
	 * @return 指纹是本类登记过的撤回指令时返回true
	 */
	public boolean handleAck(String fpForRevokeCMD)
	{
		// remove both finds and claims the entry, so a second ack with the same fingerprint
		// returns false.
		PendingRevoke pr = fpForRevokeCMD == null ? null : pendingRevokes.remove(fpForRevokeCMD);
		if (pr == null)
			return false;
		Message m = pr.getMessage();
		// Only a group message sent by someone else records whose message was revoked (beUid,
		// beNickName); otherwise both stay null.
		boolean othersGroupMessage = pr.getChatType() == 2 && !m.isOutgoing();
		RevokedMeta rm = createRevokedMeta(pr.getFpForMessage(), othersGroupMessage ? m.getSenderId() : null, othersGroupMessage ? m.getSenderDisplayName() : null);
		// With no local user the command still counts as handled and returns true, but nothing is
		// updated and the entry is already gone.
		if (rm == null)
			return true;
		long rows = updateDbForRevoke(pr.getChatType(), pr.getFpForMessage(), rm);
		Log.i(TAG, "【消息撤回】撤回指令" + fpForRevokeCMD + "已送达，本地更新row=" + rows);
		updateMessageForRevoke(rm, m, fpForRevokeCMD, pr.getFpForMessage());
		return true;
	}

	/**
	 * 生成撤回指令内容：撤回者为本地用户；没有本地用户时返回null.
	 */
	public static RevokedMeta createRevokedMeta(String fpForMessage, String beUid, String beNickName)
	{
		RosterElementEntity me = MyApplication.getInstance().getUserManager().getLocalUserInfo();
		if (me == null || fpForMessage == null)
			return null;
		RevokedMeta rm = new RevokedMeta();
		rm.setFpForMessage(fpForMessage);
		rm.setUid(me.getUser_uid());
		rm.setNickName(me.getNickname());
		rm.setBeUid(beUid);
		rm.setBeNickName(beNickName);
		return rm;
	}

	/**
	 * 把数据库中的原消息改成“已撤回”.
	 *
	 * @return 更新的行数，没有本地用户或chatType无效时返回-1
	 */
	public static long updateDbForRevoke(int chatType, String fpForMessage, RevokedMeta rm)
	{
		Context ctx = MyApplication.getInstance();
		RosterElementEntity me = MyApplication.getInstance().getUserManager().getLocalUserInfo();
		if (me == null)
			return -1;
		// Types 0 and 1 share the one-to-one table and type 2 uses the group table; any other type
		// returns -1 without touching storage.
		if (chatType == 0 || chatType == 1)
			return ChatMessageTable.getInstance(ctx).markRevoked(me.getUser_uid(), fpForMessage, rm);
		if (chatType == 2)
			return GroupChatMessageTable.getInstance(ctx).markRevoked(me.getUser_uid(), fpForMessage, rm);
		return -1;
	}

	/**
	 * 把内存中的原消息改成“已撤回”并广播通知界面刷新.
	 */
	public static boolean updateMessageForRevoke(RevokedMeta rm, Message originalMessage, String fpForRevokeCMD, String fpForMessage)
	{
		if (rm == null || originalMessage == null)
			return false;
		// The message becomes a revoke notice whose text is the RevokedMeta JSON, and the
		// broadcast carries both fingerprints so the screen can find the row.
		originalMessage.setMsgType(MsgType.TYPE_REVOKE);
		originalMessage.setText(RevokedMeta.toJSON(rm));
		LocalBroadcasts.sendRevokeCmdReceived(MyApplication.getInstance(), fpForRevokeCMD, fpForMessage);
		return true;
	}
}
