/*
 * Stores system alarm notifications in the SQLite table alarms_history, with every row scoped to
 * the uid of the user currently logged in. Each public method reads that uid from the
 * application's user manager at call time and returns early if nobody is logged in. Rows are
 * written by saveRecord, changed by updateRecord or setAlwaysTop, removed by deleteByAlarm and
 * read back as AlarmMessageDto lists by findHistory. Update and delete find a row by the triple of
 * uid, alarm type (stored as text) and data id. The class is used through a single shared
 * instance.
 */
package com.renvovan.rainbowchat.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import app.alarm.message.AlarmMessageDto;
import app.message.db.BaseDao;
import app.util.StringUtils;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 本类提供当前登录用户本地系统通知信息的数据库操作方法。
 * 
 */
public class AlarmsHistoryTable extends BaseDao
{
	private static final String logTag = "AlarmsHistoryTable";

	/**
	 * 查询系统通知记录时的类型定义。
	 */
	public static enum FindHistotyType
	{
		/** 仅查询“置顶消息”记录 */
		OnlyAlwaysTopRecords

		/** 仅查询“非置顶消息”记录 */
		, OnlyNotAlwaysTopRecords
		
		/** 包括普通记录在内的所有记录 */
		, IncludeAll
	}
	
	// -------------------------------------------------------
	public final static String TIME_NOW_SQL = "(datetime('now', 'localtime'))";
	/** 时间格式 */
	public final static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	// -------------------------------------------------------TABLE RELATIVE
    private final static String COLUMN_ID = "_id";
	/**
	 * Every query, update and delete adds a condition on this column, so one user's notifications
	 * are never returned to another account on the same device.
	 */
	private final static String COLUMN_ACCOUNT_UID = "_acount_uid";			// 每条系统通知记录都存放有此条系统通知所属的当前登录用户uid
	public final static String COLUMN_ALARM_TYPE = "alarmType";				// 报警类型
	public final static String COLUMN_DATA_ID = "dataId";					// 关联业务数据id
	public final static String COLUMN_TITLE = "title";				// 消息标题
	public final static String COLUMN_ALARM_CONTENT = "alarm_content";			// 通知内容
	public final static String COLUMN_DATE = "date";							// 当前记录的时间（long型）
	public final static String COLUMN_FLAG_NUM = "flag_num";				// 报警数量
	public final static String COLUMN_EXTRA_STRING1 = "extra_string1";		// 扩展字段1
	/**
	 * Any other value than "1" reads back as not top, but the findHistory filters test only null
	 * versus not null.
	 */
	public final static String COLUMN_IS_ALWAYS_TOP = "is_always_top";		// 1表示置顶，null表示未置顶

	// 此字段不在AlarmMessageDto中
	private final static String COLUMN_UPDATE_TIME = "_update_time";

	public final static String TABLE_NAME = "alarms_history";
	
	// 建表SQL
	public final static String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ( "
			  + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			  
			  + COLUMN_ACCOUNT_UID + " TEXT  ,"
			  + COLUMN_ALARM_TYPE + " TEXT,"
			  + COLUMN_DATA_ID + " TEXT  ,"
			  + COLUMN_TITLE + " TEXT,"
			  + COLUMN_ALARM_CONTENT + " TEXT,"
			  + COLUMN_DATE + " INTEGER,"
			  + COLUMN_FLAG_NUM + " TEXT,"
			  + COLUMN_EXTRA_STRING1 + " TEXT,"
			  + COLUMN_IS_ALWAYS_TOP + " TEXT,"
			  + COLUMN_UPDATE_TIME + " TIMESTAMP default " + TIME_NOW_SQL
			  
			  + ")";
	
	/**
	 * Created lazily by getInstance; later calls return the same object and ignore the context
	 * they pass.
	 */
	private static AlarmsHistoryTable instance = null;
	
	/**
	 * 构建当前登录用户指定类型和业务数据id的记录的where表达式。
	 * 
	 * @param of_uid_me 当前登录用户的uid
	 * @param alarmType 报警类型
	 * @param dataId 关联业务数据id
	 * @return
	 */
	private String buildWhereClause(String of_uid_me, String alarmType, String dataId)
	{
		// Each value goes through String.valueOf and sqlEscapeString, so a null argument becomes
		// the quoted text 'null' and matches only rows holding that text, not rows where the
		// column is SQL NULL.
		String current_clause = COLUMN_ACCOUNT_UID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(of_uid_me))
				+ " and " +COLUMN_ALARM_TYPE + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(alarmType))
				+ " and " +COLUMN_DATA_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(dataId))
				;
		return current_clause;
	}
	
	
	public static AlarmsHistoryTable getInstance(Context context)
	{
		if (instance == null)
			instance = new AlarmsHistoryTable(context);
		return instance;
	}
	
	private AlarmsHistoryTable(Context context)
	{
		super(context);
	}

	// ------------------------------------------------------- CRUD METHODS
	/**
	 * 保存一条系统通知记录。
	 * 
	 * @return
	 */
	private long insertRecord(String uid_me
			, String alarmType
			, String dataId
			, String title
			, String alarmContent
			, long date
			, String flagNum
			, String extraString1
		)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMN_ACCOUNT_UID, uid_me);
		initialValues.put(COLUMN_ALARM_TYPE, alarmType);
		initialValues.put(COLUMN_DATA_ID, dataId);
		initialValues.put(COLUMN_TITLE, title);
		initialValues.put(COLUMN_ALARM_CONTENT, alarmContent);
		initialValues.put(COLUMN_DATE, date);
		initialValues.put(COLUMN_FLAG_NUM, flagNum);
		initialValues.put(COLUMN_EXTRA_STRING1, extraString1);
		
		long v = super.insertRow(TABLE_NAME, null, initialValues);
		return v;
	}
	
	/**
	 * 查询当前登录用户的系统通知记录。
	 * 
	 * @param uid_me 当前登录用户的uid
	 * @return
	 */
	private Cursor queryRecords(String uid_me, String _where)
	{
		// The caller's fragment is appended after " and ", so it may end with an order by clause,
		// which findHistory relies on.
		String current_where = COLUMN_ACCOUNT_UID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(uid_me))
				+ (_where == null?"":" and "+_where)
				;
		
		Cursor result = super.query(
				new String[] {
				COLUMN_ALARM_TYPE
				 , COLUMN_DATA_ID
				 , COLUMN_TITLE
				 , COLUMN_ALARM_CONTENT
				 , COLUMN_DATE
				 , COLUMN_FLAG_NUM
				 , COLUMN_EXTRA_STRING1
				 , COLUMN_IS_ALWAYS_TOP
				}
			, current_where);
		
		return result;
	}
	
	/**
	 * 更新一条系统通知记录的“置顶”标志。
	 * 
	 * @return
	 */
	private long updateAlwaysTopFlag(String uid_me
			, boolean isAlwaysTop
			, String alarmType
			, String dataId
		)
	{
		ContentValues initialValues = new ContentValues();
		// ContentValues keeps a null entry, so turning the flag off writes SQL NULL, which is what
		// the "is null" filter in findHistory expects.
		initialValues.put(COLUMN_IS_ALWAYS_TOP, isAlwaysTop?"1":null);
		// 置顶标志变更，同时更新记录时间
		initialValues.put(COLUMN_UPDATE_TIME, new SimpleDateFormat(DATE_FORMAT).format(new Date()));

		long v = super.updateRows(TABLE_NAME, initialValues
				, this.buildWhereClause(uid_me, alarmType, dataId));
		
		return v;
	}
	
	/**
	 * 更新一条系统通知记录的各字段。
	 * 
	 * @return
	 */
	private long updateRecordFields(String uid_me
			, String newtitle
			, String newmsgContent
			, long newdate
			, String newflagNum
			, String newextraString1

			, boolean isAlwaysTop
			, String alarmType
			, String dataId
		)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMN_TITLE, newtitle);
		initialValues.put(COLUMN_ALARM_CONTENT, newmsgContent);
		initialValues.put(COLUMN_DATE, newdate);
		initialValues.put(COLUMN_FLAG_NUM, newflagNum);
		initialValues.put(COLUMN_EXTRA_STRING1, newextraString1);
		// The top flag is overwritten as well, so callers must pass the current value or a full
		// update will change it.
		initialValues.put(COLUMN_IS_ALWAYS_TOP, isAlwaysTop?"1":null);
		// 记录变更，同时更新记录时间
		initialValues.put(COLUMN_UPDATE_TIME, new SimpleDateFormat(DATE_FORMAT).format(new Date()));

		// The where clause matches every row of this user with the same type and data id, so
		// duplicates saved twice are all updated together.
		long v = super.updateRows(TABLE_NAME, initialValues
				, this.buildWhereClause(uid_me, alarmType, dataId));
		
		return v;
	}
	
	// -------------------------------------------------------public method
	/**
	 * 删除指定的某条系统通知记录。
	 * 
	 * @param alarmType 报警类型
	 * @param dataId 关联业务数据id
	 * @return
	 */
	public long deleteByAlarm(int alarmType, String dataId)
	{
		MyApplication coreService = MyApplication.from(super.cxt);
		RosterElementEntity loginInfo = coreService.getUserManager().getLocalUserInfo();
		if(loginInfo == null)
			return 0;
		String uid_me = loginInfo.getUser_uid();
		
		return super.deleteRows(TABLE_NAME
				, COLUMN_ACCOUNT_UID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(uid_me))
				+ " and " +COLUMN_ALARM_TYPE + "='" + alarmType + "'"
				+ " and " +COLUMN_DATA_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(dataId))
				);
	}
	
	/**
	 * 查询系统通知历史记录列表。
	 * 
	 * @param findHistotyType 查询类型
	 * @return
	 */
	public java.util.ArrayList<AlarmMessageDto> findHistory(FindHistotyType findHistotyType)
	{
		ArrayList<AlarmMessageDto> data = new ArrayList<AlarmMessageDto>();
		
		MyApplication coreService = MyApplication.from(super.cxt);
		RosterElementEntity loginInfo = coreService.getUserManager().getLocalUserInfo();
		if(loginInfo == null)
			return data;
		
		String uid_me = loginInfo.getUser_uid();
		String condition = "";
		switch(findHistotyType)
		{
			case OnlyAlwaysTopRecords:
				// Each case ends with order by date ascending, so the oldest notification comes
				// first in the list.
				condition += " " + COLUMN_IS_ALWAYS_TOP + " is not null order by "+ COLUMN_DATE +" asc";
				break;
			case OnlyNotAlwaysTopRecords:
				condition += " " + COLUMN_IS_ALWAYS_TOP + " is null order by "+ COLUMN_DATE +" asc";
				break;
			case IncludeAll:
				condition += " 1=1 order by "+ COLUMN_DATE +" asc";
				break;
			default:
				break;
		}
		// 条件查询
		Cursor cursor = queryRecords(uid_me, condition);
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			// The try covers one row only: a row that fails to convert is logged and skipped, and
			// the loop still advances to the next.
			try
			{
				AlarmMessageDto item = new AlarmMessageDto();
				// The stored type text is parsed back to an int, with 0 passed as the default
				// value.
				item.setAlarmType(StringUtils.toInt(cursor.getString(0), 0));
				item.setDataId(cursor.getString(1));
				item.setTitle(cursor.getString(2));
				item.setAlarmContent(cursor.getString(3));
				item.setDate(cursor.getLong(4));
				item.setFlagNum(cursor.getString(5));
				item.setExtraString1(cursor.getString(6));
				// Only the exact string "1" means top; null or any other text gives false.
				item.setAlwaysTop("1".equals(cursor.getString(7)));
				
				data.add(item);
				
				Log.i(logTag, item.toString());
			}
			catch (Exception e)
			{
				Log.e(logTag, e.getMessage(), e);
			}
			cursor.moveToNext();
		}
		// Closed after the loop; an empty result still reaches here because isAfterLast is already
		// true after moveToFirst.
		cursor.close();
		
		return data;
	}
	

	/**
	 * 保存一条系统通知记录。
	 * 
	 * @param alarmMessage 要保存的系统通知
	 * @return
	 */
	public long saveRecord(AlarmMessageDto alarmMessage)
	{
		MyApplication coreService = MyApplication.from(super.cxt);
		// 取最新的当前登录用户身份（有可能因重新登录而与以前的uid不一样）
		RosterElementEntity loginInfo = coreService.getUserManager().getLocalUserInfo();
		if(loginInfo == null)
			return -1;
		
		String uid_me = loginInfo.getUser_uid();

		if(alarmMessage != null)
		{
			// The top flag is not written on insert, so a new record is always stored as not top
			// even if the DTO says otherwise; setAlwaysTop must be called afterwards to mark it.
			long lastInsertRowID = insertRecord(uid_me
					        , String.valueOf(alarmMessage.getAlarmType()), alarmMessage.getDataId()
					        , alarmMessage.getTitle(), alarmMessage.getAlarmContent(), alarmMessage.getDate(), alarmMessage.getFlagNum()
					        , alarmMessage.getExtraString1()
					        );
			return lastInsertRowID;
		}
		
		return -1;
	}

	/**
	 * 设置或去掉一条记录的“置顶”标志。
	 * 
	 * @param alarmMessage 要更新的系统通知
	 * @return
	 */
	public long setAlwaysTop(AlarmMessageDto alarmMessage)
	{
		MyApplication coreService = MyApplication.from(super.cxt);
		// 取最新的当前登录用户身份（有可能因重新登录而与以前的uid不一样）
		RosterElementEntity loginInfo = coreService.getUserManager().getLocalUserInfo();
		if(loginInfo == null)
			return -1;
		
		String uid_me = loginInfo.getUser_uid();

		if(alarmMessage != null)
		{
			// Despite its name, this variable holds the result of updateRows, not an inserted row
			// id.
			long lastInsertRowID = updateAlwaysTopFlag(uid_me
					, alarmMessage.isAlwaysTop()
					, String.valueOf(alarmMessage.getAlarmType()), alarmMessage.getDataId()
			        );
			return lastInsertRowID;
		}
		
		return -1;
	}
	
	/**
	 * 更新记录表中一条现有系统通知记录。
	 * 
	 * @param alarmMessage 要更新的系统通知
	 * @return
	 */
	public long updateRecord(AlarmMessageDto alarmMessage)
	{
		MyApplication coreService = MyApplication.from(super.cxt);
		// 取最新的当前登录用户身份（有可能因重新登录而与以前的uid不一样）
		RosterElementEntity loginInfo = coreService.getUserManager().getLocalUserInfo();
		if(loginInfo == null)
			return -1;
		
		String uid_me = loginInfo.getUser_uid();

		if(alarmMessage != null)
		{
			long lastInsertRowID = updateRecordFields(uid_me
					, alarmMessage.getTitle()
					, alarmMessage.getAlarmContent()
					, alarmMessage.getDate()
					, alarmMessage.getFlagNum()
					, alarmMessage.getExtraString1()

					, alarmMessage.isAlwaysTop()
					, String.valueOf(alarmMessage.getAlarmType()), alarmMessage.getDataId()
			        );
			return lastInsertRowID;
		}
		
		return -1;
	}

	@Override
	public String getTableName()
	{
		return TABLE_NAME;
	}
}
