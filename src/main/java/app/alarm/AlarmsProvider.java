/*
 * Keeps the logged-in user's list of conversations and reminders. Each entry is one
 * AlarmMessageDto keyed by type plus data id, except friend requests, which collapse into one
 * summary entry whatever the id. Every public path goes through ensureLoaded, which reloads the
 * list from AlarmsHistoryTable whenever the logged-in uid differs from loadedUid. Changes then go
 * through put or a find-and-edit, are written to the table by save, and are re-sorted and
 * announced by changed. All public methods lock this instance; the lock is reentrant, so they can
 * call one another freely.
 */
package app.alarm;

import android.content.Context;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;
import com.renvovan.rainbowchat.sqlite.AlarmsHistoryTable;
import com.selsatec.android.ArrayListObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import app.alarm.message.AlarmMessageDto;
import app.chat.group.GroupListStore;
import app.util.StringUtils;

/**
 * 当前登录用户的"消息"列表（最近会话与系统提醒）：好友请求、好友已添加、好友拒绝、好友聊天、临时聊天、
 * 群聊天，每个会话一条 {@link AlarmMessageDto}（类型 + 会话id 唯一），带未读数与置顶标志.
 * 列表存在本地 {@link AlarmsHistoryTable} 中（按登录用户），首次访问时载入；变化时通知
 * {@link #getAlarmsData()} 的观察者（可能在非UI线程）.
 */
public class AlarmsProvider
{
	/** 好友请求（只有一条汇总提醒，未读数为待处理请求数） */
	public static final int TYPE_FRIEND_REQUEST = 1;
	/** 新好友已添加 */
	public static final int TYPE_FRIEND_ADDED = 2;
	/** 加好友请求被拒绝 */
	public static final int TYPE_FRIEND_REJECTED = 3;
	/** 好友聊天 */
	public static final int TYPE_FRIEND_CHAT = 4;
	/** 临时聊天（陌生人） */
	public static final int TYPE_TEMP_CHAT = 8;
	/** 群聊天（含世界频道） */
	public static final int TYPE_GROUP_CHAT = 9;

	/**
	 * The application context is kept when there is one, so this long-lived provider does not hold
	 * on to an Activity.
	 */
	private final Context context;
	/**
	 * This list is handed out to observers and sorted in place by changed. After every change made
	 * here its order is pinned entries first, then newest date first.
	 */
	private final ArrayListObservable<AlarmMessageDto> alarms = new ArrayListObservable<AlarmMessageDto>();
	/** 已载入的是哪个登录用户的列表 */
	private String loadedUid = null;

	public AlarmsProvider(Context context)
	{
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** 列表数据（会先载入当前登录用户的历史记录）. */
	public synchronized ArrayListObservable<AlarmMessageDto> getAlarmsData()
	{
		// Loading first means a caller never sees the previous user's entries after a user switch.
		ensureLoaded();
		return alarms;
	}

	// ------------------------------------------------------------------ 静态构建

	/** 构建一条好友请求提醒（不加入列表）. */
	public static AlarmMessageDto createFriendRequestAlarm(Context context, String uid, String nickName, long time
			, String requestJson, int flagNum)
	{
		// The entry is only built here, not added to the list or saved; requestJson rides in its
		// extra string.
		AlarmMessageDto d = create(TYPE_FRIEND_REQUEST, uid, nickName, nickName + " 请求加你为好友", time, flagNum);
		d.setExtraString1(requestJson);
		return d;
	}

	/** 构建一条群聊提醒并放进当前用户的列表（已有时更新其内容），返回列表中的那一条. */
	public static AlarmMessageDto createGroupMessageAlarm(Context context, int msgType, String gid, String gname, String text)
	{
		// Static so callers without a provider reference can use it; it reaches the current user's
		// provider through MyApplication.
		AlarmsProvider p = MyApplication.from(context).getUserManager().getAlarmsProvider();
		// The unread count is set to 0. A null extra keeps any existing extra string, because this
		// put overload passes keepExtra true.
		return p.put(TYPE_GROUP_CHAT, gid, gname, MessageExt.parseMessageContentPreview(context, text, msgType)
				, System.currentTimeMillis(), 0, null, true);
	}

	/** 发出一条一对一消息后更新列表：是好友时为好友聊天，否则为临时聊天. */
	public static void sendFriendMessageAlarm(Context context, int msgType, String uid, String nickName, String avatarFileName, String msg)
	{
		MyApplication app = MyApplication.from(context);
		// A uid found in the roster cache gets the friend-chat entry; anyone else gets the
		// temporary-chat entry, so the type follows roster membership at the moment of sending.
		int type = app.getUserManager().getRosterCache().containsUid(uid) ? TYPE_FRIEND_CHAT : TYPE_TEMP_CHAT;
		// Sending resets that conversation's unread count to 0.
		app.getUserManager().getAlarmsProvider().put(type, uid, nickName, MessageExt.parseMessageContentPreview(context, msg, msgType)
				, System.currentTimeMillis(), 0, avatarFileName, true);
	}

	// ------------------------------------------------------------------ 新增/更新

	/**
	 * 好友请求提醒（汇总为一条）.
	 *
	 * @param count 请求数
	 * @param accumulate true 时把 count 加到原未读数上，否则直接设为 count
	 */
	public synchronized void addFriendRequestAlarm(String uid, String nickName, long time, int count, boolean notify, boolean accumulate)
	{
		// Example: the summary shows "2" and count is 1; accumulate true gives 3, false gives 1. A
		// non-numeric stored count reads as 0.
		ensureLoaded();
		AlarmMessageDto d = findAlarm(TYPE_FRIEND_REQUEST, null);
		int flag = count + (accumulate && d != null ? StringUtils.toInt(d.getFlagNum(), 0) : 0);
		// keepExtra false clears the summary's extra string. The entry's data id becomes the
		// newest requester's uid, which save handles by deleting the old row and inserting a new
		// one.
		put(TYPE_FRIEND_REQUEST, uid, nickName, nickName + " 请求加你为好友", time, flag, null, notify, false);
	}

	public synchronized void addFriendAddedMessage(Context context, String uid, String nickName, String avatarFileName)
	{
		// Each call sets unread to 1 rather than adding to it.
		put(TYPE_FRIEND_ADDED, uid, nickName, nickName + " 已成为你的好友，现在可以聊天了", System.currentTimeMillis(), 1, avatarFileName, true);
	}

	public synchronized void addFriendRejectedMessage(String uid, String nickName)
	{
		put(TYPE_FRIEND_REJECTED, uid, nickName, nickName + " 拒绝了你的加好友请求", System.currentTimeMillis(), 1, null, true);
	}

	/** 收到（或撤回）好友消息后更新该好友的会话，unreadAdd 加到未读数上. */
	public synchronized void updateRecentChat(Context context, String uid, String nickName, String avatarFileName, String preview, int unreadAdd)
	{
		// addFlag reads the current count before put overwrites it. Example: stored "4" with
		// unreadAdd 1 gives 5; a negative unreadAdd is added as is.
		put(TYPE_FRIEND_CHAT, uid, nickName, preview, System.currentTimeMillis(), addFlag(TYPE_FRIEND_CHAT, uid, unreadAdd), avatarFileName, true);
	}

	/** 只更新已有会话的内容与时间（如删掉最后一条消息后），不存在时什么也不做. */
	public synchronized void updateRecentChat(int type, String dataId, String preview, long date, boolean notify)
	{
		// The lookup is by type and id; the unread count and title are left unchanged.
		AlarmMessageDto d = findAlarm(type, dataId);
		if (d == null)
			return;
		d.setAlarmContent(preview);
		d.setDate(date);
		// Passing the entry's own id lets save try an in-place update first.
		save(d, d.getDataId());
		changed(notify);
	}

	/** 发出好友消息后更新该好友的会话. */
	public synchronized void addMessageAlarm(Context context, String uid, String nickName, String avatarFileName, String content, int msgType)
	{
		// Adding 0 keeps the existing unread count while refreshing the preview and time.
		put(TYPE_FRIEND_CHAT, uid, nickName, MessageExt.parseMessageContentPreview(context, content, msgType)
				, System.currentTimeMillis(), addFlag(TYPE_FRIEND_CHAT, uid, 0), avatarFileName, true);
	}

	public synchronized void addTempChatMsgAlarm(Context context, int msgType, String uid, String nickName, String avatarFileName
			, String msg, long time, int unreadAdd)
	{
		put(TYPE_TEMP_CHAT, uid, nickName, MessageExt.parseMessageContentPreview(context, msg, msgType)
				, time > 0 ? time : System.currentTimeMillis(), addFlag(TYPE_TEMP_CHAT, uid, unreadAdd), avatarFileName, true);
	}

	public synchronized void addGroupChatMessage(int msgType, String gid, String gname, String nickName, String msg, long time, int unreadAdd)
	{
		String preview = MessageExt.parseMessageContentPreview(context, msg, msgType);
		// When a sender nickname is given, the preview reads "nickname: preview".
		if (!StringUtils.isEmpty(nickName, true))
			preview = nickName + ": " + preview;
		put(TYPE_GROUP_CHAT, gid, gname, preview, time > 0 ? time : System.currentTimeMillis()
				, addFlag(TYPE_GROUP_CHAT, gid, unreadAdd), null, true);
	}

	public synchronized void addWorldChatMessage(MsgBody4Group msg, int unreadAdd)
	{
		// The world channel is treated as an ordinary group entry, with its id and name taken from
		// GroupListStore.createWorldChannel. Time 0 makes addGroupChatMessage use the current
		// time.
		String gid = GroupListStore.createWorldChannel().getG_id();
		addGroupChatMessage(msg.getTy(), gid, GroupListStore.createWorldChannel().getG_name(), msg.getNickName(), msg.getM(), 0, unreadAdd);
	}

	public synchronized void updateAlarmTitleById(int type, String dataId, String title, boolean notify)
	{
		AlarmMessageDto d = findAlarm(type, dataId);
		if (d == null)
			return;
		d.setTitle(title);
		save(d, d.getDataId());
		changed(notify);
	}

	// ------------------------------------------------------------------ 未读数

	/** 与某好友会话的未读数. */
	public synchronized int getFlagNum(String uid)
	{
		AlarmMessageDto d = findAlarm(TYPE_FRIEND_CHAT, uid);
		// Only the friend-chat entry counts; a temporary chat with the same uid is not consulted.
		return d == null ? 0 : StringUtils.toInt(d.getFlagNum(), 0);
	}

	public synchronized void increaseFlagNumById(int type, String dataId, int delta)
	{
		AlarmMessageDto d = findAlarm(type, dataId);
		if (d != null)
			resetFlagNum(type, d.getDataId(), Math.max(0, StringUtils.toInt(d.getFlagNum(), 0) + delta), true);
	}

	public synchronized void resetFlagNum(int type, String dataId, int flagNum, boolean notify)
	{
		AlarmMessageDto d = findAlarm(type, dataId);
		// Comparing as strings skips the save and the notification when the count already has this
		// value, e.g. stored "0" and flagNum 0.
		if (d == null || String.valueOf(flagNum).equals(d.getFlagNum()))
			return;
		d.setFlagNum(String.valueOf(flagNum));
		save(d, d.getDataId());
		changed(notify);
	}

	public synchronized void clearFriendRequestFlag()
	{
		// For the friend-request type the id is ignored, so this zeroes the one summary entry.
		resetFlagNum(TYPE_FRIEND_REQUEST, null, 0, true);
	}

	// ------------------------------------------------------------------ 查找/删除/置顶

	/** dataId 为 null 时找该类型的第一条. */
	public synchronized AlarmMessageDto findAlarm(int type, String dataId)
	{
		int i = getAlarmIndex(type, dataId);
		return i < 0 ? null : alarms.get(i);
	}

	public synchronized int getAlarmIndex(int type, String dataId)
	{
		ensureLoaded();
		// The scan runs in display order, so a null id returns the first match as shown in the
		// list.
		for (int i = 0; i < alarms.size(); i++)
		{
			AlarmMessageDto d = alarms.get(i);
			// The id never matters for the friend-request type, which keeps that type down to a
			// single entry.
			if (d.getAlarmType() == type && (dataId == null || type == TYPE_FRIEND_REQUEST || dataId.equals(d.getDataId())))
				return i;
		}
		return -1;
	}

	/**
	 * @param deleteFromDb 同时删除本地记录
	 * @param deleteChatHistory 同时删除该会话的聊天记录（好友、临时、群聊会话）
	 */
	public synchronized void removeAlarm(Context context, int index, boolean notify, boolean deleteFromDb, boolean deleteChatHistory)
	{
		ensureLoaded();
		// Out-of-range indexes, including -1 from a failed lookup, are ignored.
		if (index < 0 || index >= alarms.size())
			return;
		// Removal is silent here. A remove notification carrying the removed entry is sent only at
		// the end, and only when notify is set.
		AlarmMessageDto d = alarms.remove(index, false);
		if (deleteFromDb)
			table().deleteByAlarm(d.getAlarmType(), d.getDataId());
		// Chat history is deleted only for friend, temporary and group chat entries that have an
		// id; other reminder types just lose the entry.
		if (deleteChatHistory && d.getDataId() != null)
		{
			if (d.getAlarmType() == TYPE_FRIEND_CHAT || d.getAlarmType() == TYPE_TEMP_CHAT)
				MyApplication.from(this.context).getUserManager().getMessagesProvider().deleteChatHistory(context, d.getDataId());
			else if (d.getAlarmType() == TYPE_GROUP_CHAT)
				MyApplication.from(this.context).getUserManager().getGroupMessagesProvider().deleteChatHistory(context, d.getDataId());
		}
		if (notify)
			alarms.notifyObservers(new ArrayListObservable.UpdateDataToObserver<AlarmMessageDto>(ArrayListObservable.UpdateTypeToObserver.remove, d));
	}

	/** 删除某群的会话（如退出、解散群后），其聊天记录另行处理. */
	public synchronized void removeGroupAlarm(String gid)
	{
		// A group with no entry yields index -1, which removeAlarm ignores.
		removeAlarm(context, getAlarmIndex(TYPE_GROUP_CHAT, gid), true, true, false);
	}

	public synchronized void setAlarmAlwaysTop(Context context, boolean alwaysTop, AlarmMessageDto alarm)
	{
		ensureLoaded();
		if (alarm == null)
			return;
		alarm.setAlwaysTop(alwaysTop);
		// An entry not yet in the list is inserted so it can be pinned; the sort in changed then
		// moves it into place.
		if (!alarms.getDataList().contains(alarm))
			alarms.add(0, alarm, false);
		save(alarm, alarm.getDataId());
		// save writes the pin state only when the flag is set; this call passes the entry to
		// setAlwaysTop in both cases.
		table().setAlwaysTop(alarm);
		changed(true);
	}

	public synchronized boolean isGroupAlwaysTop(String gid)
	{
		AlarmMessageDto d = findAlarm(TYPE_GROUP_CHAT, gid);
		return d != null && d.isAlwaysTop();
	}

	// ------------------------------------------------------------------ 内部

	private static AlarmMessageDto create(int type, String dataId, String title, String content, long time, int flagNum)
	{
		AlarmMessageDto d = new AlarmMessageDto();
		d.setAlarmType(type);
		d.setDataId(dataId);
		d.setTitle(title);
		d.setAlarmContent(content);
		d.setDate(time);
		d.setFlagNum(String.valueOf(flagNum));
		return d;
	}

	private int addFlag(int type, String dataId, int add)
	{
		AlarmMessageDto d = findAlarm(type, dataId);
		// Returns the stored count plus add; a missing entry or a non-numeric count counts as 0.
		return (d == null ? 0 : StringUtils.toInt(d.getFlagNum(), 0)) + add;
	}

	private AlarmMessageDto put(int type, String dataId, String title, String content, long time, int flagNum, String extra, boolean notify)
	{
		// The default overload keeps the existing extra string when extra is null.
		return put(type, dataId, title, content, time, flagNum, extra, notify, true);
	}

	/** 新增或更新（类型+id 相同的那一条）一条提醒，保存并重排序. */
	private synchronized AlarmMessageDto put(int type, String dataId, String title, String content, long time, int flagNum
			, String extra, boolean notify, boolean keepExtra)
	{
		ensureLoaded();
		AlarmMessageDto d = findAlarm(type, dataId);
		// The old id is captured because the update below may change it, and save needs it to find
		// the stored row.
		String oldDataId = d == null ? null : d.getDataId();
		if (d == null)
		{
			d = create(type, dataId, title, content, time, flagNum);
			// New entries go in at the front without notifying; changed then sorts and notifies
			// once.
			alarms.add(0, d, false);
		} else
		{
			d.setDataId(dataId);
			d.setTitle(title);
			d.setAlarmContent(content);
			d.setDate(time);
			d.setFlagNum(String.valueOf(flagNum));
		}
		// With keepExtra true a null extra leaves the old value. With keepExtra false the value is
		// always overwritten, null included.
		if (extra != null || !keepExtra)
			d.setExtraString1(extra);
		save(d, oldDataId);
		changed(notify);
		return d;
	}

	private void save(AlarmMessageDto d, String oldDataId)
	{
		AlarmsHistoryTable t = table();
		// The fast path applies when the id is unchanged and at least one row updates. Otherwise
		// the row under the old key is removed and a fresh one inserted: a summary moving from uid
		// A to uid B deletes (1, A) and saves (1, B).
		if (oldDataId != null && Objects.equals(oldDataId, d.getDataId()) && t.updateRecord(d) > 0)
			return;
		if (oldDataId != null)
			t.deleteByAlarm(d.getAlarmType(), oldDataId);
		t.saveRecord(d);
		// The pin flag is written separately after the insert.
		if (d.isAlwaysTop())
			t.setAlwaysTop(d);
	}

	/** 重新排序（置顶的在前，其余按时间从新到旧），需要时通知观察者. */
	private void changed(boolean notify)
	{
		// Example: pinned A dated 1, B dated 5 and C dated 9 sort as A, C, B.
		Collections.sort(alarms.getDataList(), (a, b) -> a.isAlwaysTop() != b.isAlwaysTop() ? (a.isAlwaysTop() ? -1 : 1)
				: Long.compare(b.getDate(), a.getDate()));
		if (notify)
			alarms.notifyObservers(new ArrayListObservable.UpdateDataToObserver<AlarmMessageDto>(ArrayListObservable.UpdateTypeToObserver.unknow, null));
	}

	/** 本地记录表，首次使用时打开. */
	private AlarmsHistoryTable table()
	{
		AlarmsHistoryTable t = AlarmsHistoryTable.getInstance(context);
		// Opens the shared table on first use so later calls find it ready.
		if (t.dbHelper == null)
			t.open();
		return t;
	}

	/** 登录用户变了（或首次访问）时从本地记录载入列表. */
	private synchronized void ensureLoaded()
	{
		RosterElementEntity me = MyApplication.from(context).getUserManager().getLocalUserInfo();
		String uid = me == null ? null : me.getUser_uid();
		// With no logged-in user the current list is kept as it is; the same uid means it is
		// already loaded.
		if (uid == null || uid.equals(loadedUid))
			return;
		loadedUid = uid;
		ArrayList<AlarmMessageDto> history = table().findHistory(AlarmsHistoryTable.FindHistotyType.IncludeAll);
		// The list is refilled in place, so observers keep the same ArrayListObservable instance.
		alarms.getDataList().clear();
		alarms.getDataList().addAll(history);
		changed(true);
	}
}
