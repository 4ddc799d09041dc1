/*
 * Stores group chat messages in the SQLite table groupchat_msg, with each row scoped by the owning
 * account uid and the group id, plus an extra parent-fingerprint column. getInstance hands out one
 * shared object. saveMessage feeds insertMessage, and getMessages reads through queryMessages and
 * turns the 15-day window back into Message objects. Deletes and markRevoked build quoted WHERE
 * strings with toSqlLiteral and pass them to BaseDao. Own-fingerprint deletes and
 * parent-fingerprint revokes target different columns, so the caller must pass the matching kind
 * of fingerprint to each.
 */
package app.message.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import app.ui.CommonUtils;

import app.util.StringUtils;

import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import java.util.ArrayList;

/**
 * 群聊聊天消息表实现类。
 */
public class GroupChatMessageTable extends BaseDao {
	private final static String TAG = GroupChatMessageTable.class.getSimpleName();

	/**
	 * id 
	 */
	private static final String ID_COLUMN = "_id";
	/** 当前登录账号uid */
	private static final String ACCOUNT_UID_COLUMN = "_acount_uid";
	/** 群聊天的gid（即：当前消息属于哪个群的，其值为群id） */
	public static final String GROUP_ID_COLUMN = "_gid";

	/** 消息发送方的uid */
	public static final String SENDER_ID_COLUMN = "senderId";
	/** 消息发送方的昵称 */
	public static final String SENDER_NAME_COLUMN = "senderDisplayName";
	/** 消息发送或接收的时间 */
	public static final String DATE_COLUMN = "date";
	/** 消息的内容字段 */
	public static final String TEXT_COLUMN = "text";
	/** 协议消息的消息类型字段 */
	public static final String MSG_TYPE_COLUMN = "msgType";
	/** 消息的指纹字段 */
	public static final String FINGER_PRINT_COLUMN = "finger_print_of_protocal";
	/** 父消息的指纹字段 */
	public static final String PARENT_FINGER_PRINT_COLUMN = "finger_print_of_parent";

	/** 消息插入和修改时的时间戳 */
	public static final String UPDATE_TIME_COLUMN = "_update_time";

	/** 表名 */
	public static final String TABLE_NAME = "groupchat_msg";
	/** 建表SQL */
	public static final String CREATE_TABLE_SQL =
			"CREATE TABLE " + TABLE_NAME + " ( "
					+ ID_COLUMN
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"

					+ ACCOUNT_UID_COLUMN
					+ " TEXT  ,"

					+ GROUP_ID_COLUMN
					+ " TEXT ,"

					+ SENDER_ID_COLUMN + " TEXT ,"
					+ SENDER_NAME_COLUMN + " TEXT,"
					+ DATE_COLUMN + " INTEGER,"
					+ MSG_TYPE_COLUMN + " TEXT,"
					+ FINGER_PRINT_COLUMN + " TEXT,"
					+ PARENT_FINGER_PRINT_COLUMN + " TEXT,"
					+ TEXT_COLUMN
					+ " TEXT,"

					+ UPDATE_TIME_COLUMN
					+ " TIMESTAMP default (datetime('now', 'localtime')))";
	
	/**
	 * 数据库操作类对象的唯一实例。
	 */
    private static GroupChatMessageTable instance = null;

	/**
	 * 构造方法私有，不能通过new创建！
	 * @param context
	 */
	private GroupChatMessageTable(Context context) {
		super(context);
	}

	/**
	 * 获得当前数据库操作类的唯一实例。
	 * @param context
	 * @return
	 */
	public static GroupChatMessageTable getInstance(Context context)
    {
        // The first call creates the object; later calls return it unchanged and ignore the
        // context argument.
        if (instance == null)
        	instance = new GroupChatMessageTable(context);
		return instance;
    }
	
	/**
	 * 插入一条聊天消息记录到本地SQLite中。
	 *
	 * @param acountUidOfOwner 当前是属于哪个账号的聊天消息
	 * @param gid 群id
	 * @param senderId  消息发送方的uid
	 * @param senderDisplayName  发送方的昵称
	 * @param date  消息发送/接收的时间
	 * @param text 消息内容
	 * @param msgType 消息类型
	 * @param fingerPrintOfProtocal 消息指纹
	 * @param fingerPrintOfParent 父消息指纹
	 * @return long 本次插入的聊天消息记录的物理id
	 */
	private long insertMessage(String acountUidOfOwner, String gid, String senderId, String senderDisplayName,
							   long date, String text, String msgType
			, String fingerPrintOfProtocal, String fingerPrintOfParent) {
		// Leaving out _id and _update_time lets SQLite fill the autoincrement key and the
		// local-time default that the expiry queries rely on.
		ContentValues initialValues = new ContentValues();
		initialValues.put(ACCOUNT_UID_COLUMN, acountUidOfOwner);
		initialValues.put(GROUP_ID_COLUMN, gid);

		initialValues.put(SENDER_ID_COLUMN, senderId);
		initialValues.put(SENDER_NAME_COLUMN, senderDisplayName);
		initialValues.put(DATE_COLUMN, Long.valueOf(date));
		initialValues.put(TEXT_COLUMN, text);
		initialValues.put(MSG_TYPE_COLUMN, msgType);
		initialValues.put(FINGER_PRINT_COLUMN, fingerPrintOfProtocal);
		// The parent fingerprint is stored as given, including null, and it is the column that
		// markRevoked later matches on.
		initialValues.put(PARENT_FINGER_PRINT_COLUMN, fingerPrintOfParent);

		return super.insertRow(TABLE_NAME, null, initialValues);
	}
	
	/**
	 * 查询某个聊天会话下的所有消息集合。
	 * 
	 * @return 查询结果游标
	 */
	private Cursor queryMessages(String acountUidOfOwner, String otherWheres) {
		// The cursor indexes in getMessages follow this projection: 5 is the parent fingerprint
		// and 6 is msgType. Moving a column here shifts those reads. Caller conditions, including
		// an ORDER BY, are appended after " and ".
		return super.query(new String[] { SENDER_ID_COLUMN, SENDER_NAME_COLUMN
				, DATE_COLUMN, TEXT_COLUMN, FINGER_PRINT_COLUMN, PARENT_FINGER_PRINT_COLUMN, MSG_TYPE_COLUMN },
				ACCOUNT_UID_COLUMN + "=" + toSqlLiteral(acountUidOfOwner) 
					+ (otherWheres==null?"": (" and " + otherWheres)));
	}

	private static String toSqlLiteral(String value) {
		// Null becomes the quoted text 'null' through String.valueOf; embedded single quotes are
		// doubled, so a'b becomes 'a''b'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * 获得当前所属聊天对象的数据库数据表名。
	 *
	 * @return 数据表名
	 */
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * 清空群聊内指定gid下的所有聊天记录。
	 * 
	 * @param acountUidOfOwner 当前是属于哪个账号的记录
	 * @param gid 群记录属于哪个群id
	 */
	public long countByGroupId(String acountUidOfOwner, String gid) {
		// Deletes every row of this account in the given group, whatever its age, and returns what
		// deleteRows yields.
		return super.deleteRows(TABLE_NAME, ACCOUNT_UID_COLUMN + "=" + toSqlLiteral(acountUidOfOwner) + " and " + GROUP_ID_COLUMN+"="+toSqlLiteral(gid));
	}
	
	/**
	 * 删除指定指纹码的记录。
	 * 
	 * @param acountUidOfOwner 当前是属于哪个账号的聊天记录
	 * @param fpForMessage 要删除的消息的指纹码
	 */
	public long countByFingerPrint(String acountUidOfOwner, String fpForMessage) {
		// Matches the message's own fingerprint column, not the parent one, and deletes all of
		// this account's rows that carry it.
		return super.deleteRows(TABLE_NAME, ACCOUNT_UID_COLUMN + "=" + toSqlLiteral(acountUidOfOwner)
				+ " and " + FINGER_PRINT_COLUMN+"="+toSqlLiteral(fpForMessage));
	}
	
	/**
	 * 清空指定gid的所有过期（超过15天）了的聊天记录。
	 * 
	 * @param acountUidOfOwner 当前是属于哪个账号的聊天记录
	 * @param gid 聊天记录属于哪个群id
	 */
	public long countExpiredByGroupId(String acountUidOfOwner, String gid) {
		// Rows whose _update_time is at or before the datetime() of CommonUtils.getTodayDate()
		// minus 15 days are removed. getMessages uses a strict greater-than on the same bound, so
		// the purge and the load never overlap.
		return super.deleteRows(TABLE_NAME, ACCOUNT_UID_COLUMN + "=" + toSqlLiteral(acountUidOfOwner)
				+ " and " + GROUP_ID_COLUMN+"="+toSqlLiteral(gid)
				+" and "+UPDATE_TIME_COLUMN+"<="+"datetime('"+ CommonUtils.getTodayDate()+"','-15 day')");
	}

	/**
	 * 加载指定群聊天对象15天内的聊天消息列表List。
	 *
	 * @param acountUidOfOwner 当前是属于哪个账号的聊天消息
	 * @param gid 群id
	 * @return List<Message>
	 */
	public ArrayList<Message> getMessages(String acountUidOfOwner, String gid) {
		ArrayList<Message> messages = new ArrayList<Message>();

		// The query filters to the group and to the 15-day window, ordered by date descending, so
		// the newest message comes first in the list.
		Cursor cursor = queryMessages(acountUidOfOwner, GROUP_ID_COLUMN + "=" + toSqlLiteral(gid)
				+ " and "+ UPDATE_TIME_COLUMN+">"+"datetime('"+ CommonUtils.getTodayDate()+"','-15 day') "
				+" order by "+ DATE_COLUMN +" desc");
		
		// With no matching rows the cursor starts past the end, the loop is skipped, and an empty
		// list is returned.
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			Message cme = new Message();
			cme.setSenderId(cursor.getString(0));
			cme.setSenderDisplayName(cursor.getString(1));
			cme.setDate(cursor.getLong(2));
			cme.setText(cursor.getString(3));
			cme.setFingerPrintOfProtocal(cursor.getString(4));
			cme.setFingerPrintOfParent(cursor.getString(5));
			// The type is read from index 6 as text and parsed with a default of -1 when it is
			// null or not a number.
			cme.setMsgType(StringUtils.toInt((cursor.getString(6)), -1));
			// No send or download state lives in this table, so each loaded message is given these
			// fixed statuses.
			cme.setSendStatus(Message.SendStatus.beReceived);
			cme.setSendStatusSecondary(Message.SendStatusSecondary.none);
			cme.getDownloadStatus().setStatus(Message.DownloadStatus.NONE);
			
			messages.add(cme);
			cursor.moveToNext();
		}
		cursor.close();

		return messages;
	}
	 
	/**
	 * 保存一条群聊天消息到本地SQLite数据库中。
	 *  
	 * @param cme 要保存的聊天消息对象
	 * @param gid 要保存对哪一个群id的聊天消息
	 * @param acountUidOfOwner 此聊天是属于哪个账号的
	 * @return 保存后的SQLite记录消息的物理id，未保存时为-1
	 */
	public long saveMessage(String acountUidOfOwner, String gid,  Message cme) {
		if(cme != null) {
			// A null or String text is saved. Other text is only logged, and the method then
			// returns -1, as it does for a null message.
			if(cme.getText() == null || ((cme.getText() instanceof String))) {
				// The type column receives String.valueOf of the message type, the same text form
				// that getMessages parses.
				long sqliteMsgID = this.insertMessage(acountUidOfOwner, gid, cme.getSenderId(), cme.getSenderDisplayName()
						, cme.getDate(), cme.getText()
						, String.valueOf(cme.getMsgType()), cme.getFingerPrintOfProtocal(), cme.getFingerPrintOfParent());
				return sqliteMsgID;
			} 
			else {
				Log.w(GroupChatMessageTable.class.getSimpleName(),"未知的text类型："+cme.getText());
			} 
		}
		return -1;
	}
	
	/**
	 * 更新群聊消息时将消息类型更新为“已被撤回”的消息类型。
	 * 
	 * @param acountUidOfOwner 本条消息所属的聊天帐号uid
	 * @param parentFpForMessage 要撤回的消息的指纹码
	 * @param textObj 已撤回的消息对象
	 */
	public long markRevoked(String acountUidOfOwner, String parentFpForMessage, RevokedMeta textObj) {
		ContentValues newValues = new ContentValues();  
		// Writes the type text "91" and the JSON of textObj. _update_time is left as it was, so
		// expiry still counts from the original insert.
		newValues.put(MSG_TYPE_COLUMN, String.valueOf(91));
		newValues.put(TEXT_COLUMN, RevokedMeta.toJSON(textObj));
		
		// Unlike countByFingerPrint, this matches the parent-fingerprint column, so every row of
		// this account whose parent fingerprint equals parentFpForMessage is rewritten. The count
		// from updateRows is returned.
		String w0 = PARENT_FINGER_PRINT_COLUMN+"="+toSqlLiteral(parentFpForMessage);
		String w1 = ACCOUNT_UID_COLUMN+"="+toSqlLiteral(acountUidOfOwner)+" and "+w0;
		Log.i(TAG, "【消息撤回-群聊】updateForRevoke时where="+w1);
		return super.updateRows(TABLE_NAME, newValues, w1); 
	}
	
}
