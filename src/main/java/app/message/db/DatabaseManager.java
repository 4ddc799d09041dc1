/*
 * Process-wide holder of one SQLiteOpenHelper for the message database, shared by reference count.
 * getInstance creates the instance on first use and counts each caller. release counts down, and
 * when the count reaches zero it closes the helper and clears the instance, so the next
 * getInstance builds a fresh one. The helper creates three tables on first open. On an upgrade it
 * drops and recreates them, so stored rows are discarded. Callers get read or write handles
 * through getDatabase.
 */
package app.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库管理类（带引用计数的单例）.
 */
public class DatabaseManager {
	public final static String logTag=DatabaseManager.class.getSimpleName();

	private static DatabaseManager instance = null;
	/**
	 * Counts getInstance calls not yet matched by release. Both methods guard it with the class
	 * lock: the static synchronized method and the synchronized block lock the same object.
	 */
	private static int refCount = 0;
	/** * 数据库的名称 */
	private final static String databaseName = "rainbowchat_pro.db";
	/** * 数据库的版本 */
	private final static int databaseVersion = 12;
	/** 本数据库的开启器 */
	private DatabaseOpenHelper openHelper = null;
	
	private DatabaseManager(Context ctx){
		openHelper = new DatabaseOpenHelper(ctx);
	}
	
	/**
	 * 创建全部的数据表.
	 *
	 * @param db  db  SQLiteDatabase
	 */
	public static void createTables(SQLiteDatabase db){
		Log.d(logTag,"新建数据库表结构.");
		// _update_time takes SQLite's local time at insert when the caller supplies no value.
		db.execSQL("CREATE TABLE chat_msg ( _id INTEGER PRIMARY KEY AUTOINCREMENT,_acount_uid TEXT  ,_uid TEXT  ,senderId TEXT,senderDisplayName TEXT,date INTEGER,msgType TEXT,finger_print_of_protocal TEXT,text TEXT,_update_time TIMESTAMP default (datetime('now', 'localtime')))");
		db.execSQL("CREATE TABLE alarms_history ( _id INTEGER PRIMARY KEY AUTOINCREMENT,_acount_uid TEXT  ,alarmType TEXT,dataId TEXT  ,title TEXT,alarm_content TEXT,date INTEGER,flag_num TEXT,extra_string1 TEXT,is_always_top TEXT,_update_time TIMESTAMP default (datetime('now', 'localtime')))");
		db.execSQL("CREATE TABLE groupchat_msg ( _id INTEGER PRIMARY KEY AUTOINCREMENT,_acount_uid TEXT  ,_gid TEXT ,senderId TEXT ,senderDisplayName TEXT,date INTEGER,msgType TEXT,finger_print_of_protocal TEXT,finger_print_of_parent TEXT,text TEXT,_update_time TIMESTAMP default (datetime('now', 'localtime')))");
	}
	/**
	 * 删除全部的数据表.
	 *
	 * @param db  db  SQLiteDatabase
	 * @param oldVersion  oldVersion  int
	 * @param newVersion  newVersion  int
	 */
	public static void dropTables(SQLiteDatabase db, int oldVersion, int newVersion){
		Log.d(logTag,"开始删除之前的数据库表结构.");
		db.execSQL("DROP TABLE IF EXISTS chat_msg");
		db.execSQL("DROP TABLE IF EXISTS alarms_history");
		db.execSQL("DROP TABLE IF EXISTS groupchat_msg");
	}
	/**
	 * 内部的SQLiteOpenHelper子类.
	 *
	 */
	public static class DatabaseOpenHelper extends SQLiteOpenHelper
	{
		/**
		 * 默认构造函数
		 * @param context
		 */
		public DatabaseOpenHelper(Context context){
			// 参数一: 上下文对象.
			// 参数二: 数据库名称
			// 参数三: 游标工厂
			// 参数四: 版本号, 用于做程序升级.
			super(context, DatabaseManager.databaseName, null, DatabaseManager.databaseVersion);
		}
		/**
		 * 数据库 第一次 使用时调用(仅调用一次)
		 */
		@Override
		public void onCreate(SQLiteDatabase sqlitedatabase)
		{
			Log.d(logTag,"Create Database.");
			DatabaseManager.createTables(sqlitedatabase);
		}
		/**
		 * 数据库 版本更新时调用
		 * @param db
		 * @param oldVersion
		 * @param newVersion
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			Log.d(logTag,"Upgrade Database.");
			// The version numbers are ignored here: every table is dropped and recreated empty, so
			// going from 11 to 12 loses all chat, group chat and alarm rows.
			DatabaseManager.dropTables(db, oldVersion, newVersion);
			onCreate(db);
		}
	}
	/**
	 * 获得数据库的操作实例, 该方法进行了数据库操作的计数.
	 */
	public static synchronized DatabaseManager getInstance(Context ctx)
	{
		if(instance==null){
			//如果此时：instance==null, refCount==0是OK的
			instance = new DatabaseManager(ctx);
		}
		DatabaseManager.refCount++;
		return instance;
	}
	/**
	 * 释放引用
	 */
	public void release()
	{
		synchronized (DatabaseManager.class) {
		// Example: two getInstance calls then two releases move the count 2→1→0, and only the
		// second release closes the helper. An extra release would push the count below zero; the
		// <= 0 test and the reset in finally both absorb this.
		if (--DatabaseManager.refCount <= 0){
			try{
				if(instance!=null){
					this.openHelper.close();
					instance = null;
				}
			}catch(Exception e){
				Log.w(logTag, e);
			}finally{
				DatabaseManager.refCount = 0;
			}
		}
		}
	}
	/**
	 * 获得数据库访问实例(appcation级)
	 * @param flag flag
	 * @return SQLiteDatabase
	 */
	public SQLiteDatabase getDatabase(boolean flag){
		// true asks for a writable handle, false for a readable one. Both come from the same
		// helper, which opens the database file on first use.
		return flag ? openHelper.getWritableDatabase():openHelper.getReadableDatabase();
	}
	/**
	 * 获得数据库访问实例(appcation级)
	 * @return SQLiteOpenHelper
	 */
	public SQLiteOpenHelper getOpenHelper(){
		return openHelper;
	}
}
