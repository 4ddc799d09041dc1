/*
 * Stores one-to-one chat messages in the SQLite table chat_msg, with every row scoped by the
 * owning account uid and the friend uid. Callers take the shared instance from getInstance.
 * saveMessage turns a Message into a row through insertMessage, and getMessages reads the last 15
 * days back through queryMessages and rebuilds Message objects. The delete methods and markRevoked
 * build their WHERE text by concatenation, quoting each value through toSqlLiteral, and pass it to
 * the BaseDao row helpers. Expiry is judged on _update_time, which is filled only by its column
 * default at insert.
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
 * 单聊聊天消息表实现类。
 */
public class ChatMessageTable extends BaseDao {
	private final static String TAG = ChatMessageTable.class.getSimpleName();

	/**
	 * id 
	 */
	private static final String ID_COLUMN = "_id";  
	/** 当前登录账号uid（即：当前消息属于哪个账号的，一般为本机登陆用户自已的uid） */
	private static final String ACCOUNT_UID_COLUMN = "_acount_uid";
	/** 好友的uid（请注意：是聊天消息的所属好友的uid而不是发送方uid） */
	public static final String UID_COLUMN = "_uid";
	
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
	
	/** 消息插入和修改时的时间戳 */
	public static final String UPDATE_TIME_COLUMN = "_update_time";
	
	/** 表名 */
	public static final String TABLE_NAME = "chat_msg";
	/** 建表SQL */
	public static final String CREATE_TABLE_SQL =
			"CREATE TABLE " + TABLE_NAME + " ( "
					+ ID_COLUMN
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"

					+ ACCOUNT_UID_COLUMN
					+ " TEXT  ,"

					+ UID_COLUMN
					+ " TEXT  ,"

					+ SENDER_ID_COLUMN + " TEXT,"
					+ SENDER_NAME_COLUMN + " TEXT," 
					+ DATE_COLUMN + " INTEGER,"
					+ MSG_TYPE_COLUMN + " TEXT,"
					+ FINGER_PRINT_COLUMN + " TEXT," 
					+ TEXT_COLUMN
					+ " TEXT,"
					
					+ UPDATE_TIME_COLUMN
					+ " TIMESTAMP default (datetime('now', 'localtime')))";

	/**
	 * 数据库操作类对象的唯一实例。
	 */
    private static ChatMessageTable instance = null;

	/**
	 * 构造方法私有，不能通过new创建！
	 * @param context
	 */
	private ChatMessageTable(Context context) {
		super(context);
	}
	 
	/**
	 * 获得当前数据库操作类的唯一实例。
	 * @param context
	 * @return
	 */
	public static ChatMessageTable getInstance(Context context)
    {
        // The instance is built on the first call only; later calls return that same object and
        // ignore the context they pass.
        if (instance == null)
        	instance = new ChatMessageTable(context);
		return instance;
    }

	/**
	 * 插入一条聊天消息记录到本地SQLite中。
	 *
	 * @param acountUidOfOwner 当前是属于哪个账号的聊天消息
	 * @param uid uid
	 * @param senderId 消息发送方的uid
	 * @param senderDisplayName 发送方的昵称
	 * @param date 消息发送/接收的时间
	 * @param text 消息内容
	 * @param msgType 消息类型
	 * @param fingerPrintOfProtocal 消息指纹
	 * @return long 本次插入的聊天消息记录的物理id
	 */
	private long insertMessage(String acountUidOfOwner, String uid, String senderId, String senderDisplayName,
							   long date, String text, String msgType, String fingerPrintOfProtocal) {
		// _id and _update_time are left out on purpose, so SQLite assigns the autoincrement id and
		// the local-time default timestamp that the 15-day expiry later compares against.
		ContentValues initialValues = new ContentValues();
		initialValues.put(ACCOUNT_UID_COLUMN, acountUidOfOwner);
		initialValues.put(UID_COLUMN, uid);
		initialValues.put(SENDER_ID_COLUMN, senderId);
		initialValues.put(SENDER_NAME_COLUMN, senderDisplayName);
		initialValues.put(DATE_COLUMN, Long.valueOf(date));
		initialValues.put(TEXT_COLUMN, text);
		initialValues.put(MSG_TYPE_COLUMN, msgType);
		initialValues.put(FINGER_PRINT_COLUMN, fingerPrintOfProtocal);

		return super.insertRow(TABLE_NAME, null, initialValues);
	}
	
	/**
	 * 查询某个聊天会话下的所有消息集合。
	 * 
	 * @return 查询结果游标
	 */
	private Cursor queryMessages(String acountUidOfOwner, String otherWheres) {
		// The projection order fixes the cursor indexes read in getMessages (0 is senderId, 5 is
		// msgType), so reordering it means changing those reads too. Any otherWheres text,
		// including a trailing ORDER BY, is appended after " and " to the account filter.
		return super.query(new String[] { SENDER_ID_COLUMN, SENDER_NAME_COLUMN
				, DATE_COLUMN, TEXT_COLUMN, FINGER_PRINT_COLUMN, MSG_TYPE_COLUMN },
				ACCOUNT_UID_COLUMN + "=" + toSqlLiteral(acountUidOfOwner) 
					+ (otherWheres==null?"": (" and " + otherWheres)));
	}

	private static String toSqlLiteral(String value) {
		// sqlEscapeString wraps the value in single quotes and doubles any inner quote, so it's
		// becomes 'it''s'. String.valueOf turns a null argument into the text null, so a null uid
		// compares against the literal 'null' and not SQL NULL.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * 获得当前所属聊天对象的数据库表名。
	 *
	 * @return 表名
	 */
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * 清空指定uid的所有聊天记录。
	 * 
	 * @param acountUidOfOwner 当前是属于哪个账号的聊天记录
	 * @param srcUid 聊天记录属于哪个好友
	 */
	public long countByUid(String acountUidOfOwner, String srcUid) {
		// Deletes every row of this account that belongs to the given friend uid and returns the
		// BaseDao.deleteRows result.
		return super.deleteRows(TABLE_NAME, ACCOUNT_UID_COLUMN + "=" + toSqlLiteral(acountUidOfOwner) + " and " + UID_COLUMN+"="+toSqlLiteral(srcUid));
	}
	
	/**
	 * 删除指定指纹码的记录。
	 * 
	 * @param acountUidOfOwner 当前是属于哪个账号的聊天记录
	 * @param fpForMessage 要删除的消息的指纹码
	 */
	public long countByFingerPrint(String acountUidOfOwner, String fpForMessage) {
		// Removes this account's rows whose own fingerprint equals fpForMessage; if several rows
		// share that fingerprint, all of them go.
		return super.deleteRows(TABLE_NAME, ACCOUNT_UID_COLUMN + "=" + toSqlLiteral(acountUidOfOwner) + " and " + FINGER_PRINT_COLUMN+"="+toSqlLiteral(fpForMessage));
	}
	
	/**
	 * 清空指定uid的所有过期（超过15天）了的聊天记录。
	 * 
	 * @param acountUidOfOwner 当前是属于哪个账号的聊天记录
	 * @param uid 聊天记录属于哪个好友
	 */
	public long countExpiredByUid(String acountUidOfOwner, String uid) {
		// The cut-off is SQLite's datetime() of the CommonUtils.getTodayDate() value moved back 15
		// days. Rows with _update_time at or before it are deleted. getMessages keeps only rows
		// strictly after the same cut-off, so no row is both purged and shown.
		return super.deleteRows(TABLE_NAME, ACCOUNT_UID_COLUMN + "=" + toSqlLiteral(acountUidOfOwner) + " and " + UID_COLUMN+"="+toSqlLiteral(uid)+" and "+UPDATE_TIME_COLUMN+"<="+"datetime('"+CommonUtils.getTodayDate()+"','-15 day')");
	}

	/**
	 * 加载指定聊天对象15天内的聊天消息列表List。
	 * 
	 *
	 * @param acountUidOfOwner 当前是属于哪个账号的聊天消息
	 * @param uid 对方uid
	 * @return List<Message>
	 */
	public ArrayList<Message> getMessages(String acountUidOfOwner, String uid) {
		ArrayList<Message> messages = new ArrayList<Message>();

		// Selects this account's rows for the friend that are newer than the 15-day cut-off,
		// ordered by date descending, so index 0 of the returned list is the latest message.
		Cursor cursor = queryMessages(acountUidOfOwner, UID_COLUMN + "=" + toSqlLiteral(uid) + " and "+UPDATE_TIME_COLUMN+">"+"datetime('"+CommonUtils.getTodayDate()+"','-15 day') "+" order by "+DATE_COLUMN+" desc");
		// On an empty result moveToFirst leaves the cursor past the end, so the loop body never
		// runs and an empty list comes back.
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			Message cme = new Message();
			cme.setSenderId(cursor.getString(0));
			cme.setSenderDisplayName(cursor.getString(1));
			cme.setDate(cursor.getLong(2));
			cme.setText(cursor.getString(3));
			cme.setFingerPrintOfProtocal(cursor.getString(4));
			// The type is stored as text. StringUtils.toInt falls back to -1 when that text is
			// null or not numeric; for example "5" gives 5.
			cme.setMsgType(StringUtils.toInt((cursor.getString(5)), -1));
			// Send and download state are not stored in this table, so every loaded message gets
			// the same fixed values here.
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
	 * 保存一条聊天消息到本地SQLite数据库中。
	 * 
	 * @param cme 要保存的聊天消息对象
	 * @param uid 要保存对哪一个好友角色的聊天消息
	 * @param acountUidOfOwner 此聊天是属于哪个账号的
	 * @return 保存后的SQLite记录消息的物理id，未保存时为-1
	 */
	public long saveMessage(String acountUidOfOwner, String uid,  Message cme) {
		if(cme != null) {
			// Only a null or String text is inserted. Any other value is logged and falls through
			// to -1, and so does a null message.
			if(cme.getText() == null || ((cme.getText() instanceof String) )) {
				// The type is written as its String.valueOf form, which getMessages parses back
				// with StringUtils.toInt.
				long sqliteMsgID = this.insertMessage(acountUidOfOwner, uid, cme.getSenderId(), cme.getSenderDisplayName()
						, cme.getDate(), cme.getText(), String.valueOf(cme.getMsgType()), cme.getFingerPrintOfProtocal());
				return sqliteMsgID;
			} 
			else {
				Log.w(ChatMessageTable.class.getSimpleName(),"未知的text类型："+cme.getText());
			}
		}
		return -1;
	}
	
	/**
	 * 更新单聊消息时将消息类型更新为“已被撤回”的消息类型。
	 * 
	 * @param acountUidOfOwner 本条消息所属的聊天账号uid
	 * @param fpForMessage 要撤回的消息的指纹码
	 * @param textObj 已撤回的消息对象
	 */
	public long markRevoked(String acountUidOfOwner, String fpForMessage, RevokedMeta textObj) {
		ContentValues newValues = new ContentValues();  
		// Stores the fixed type text "91" and replaces the body with the JSON of textObj.
		// _update_time is not set, so the row keeps its original expiry point.
		newValues.put(MSG_TYPE_COLUMN, String.valueOf(91));
		newValues.put(TEXT_COLUMN, RevokedMeta.toJSON(textObj));
		
		// The match uses the message's own fingerprint within this account. Every matching row is
		// updated, and the updateRows result is returned.
		String w0 = FINGER_PRINT_COLUMN + "="+toSqlLiteral(fpForMessage);
		String w1 = ACCOUNT_UID_COLUMN + "="+toSqlLiteral(acountUidOfOwner)+" and " + w0;
		
		Log.i(TAG, "【消息撤回】updateForRevoke时where="+w1);
		return super.updateRows(TABLE_NAME, newValues, w1); 
	} 
	
}
