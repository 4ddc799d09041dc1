/*
 * Stores records in an SQLite table with an integer key, a text content column and a class-name
 * column, using a helper that creates the table and on upgrade drops and recreates it. open must
 * be called before any query, insert or delete, since they use the database handle set there;
 * close closes the helper. Moving to a higher version number loses all existing rows.
 */
package mall.tokenhistory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TokenRechargeHistoryDao
{
	private static final String databaseName = "rb_pro_mall.db";
	private static final String tableName = "token_rechange_history";
	/**
	 * Raising this value makes the helper run onUpgrade, which drops the table and its data.
	 */
	private static final int dbVersion = 2;
	
	public static final String keyColumn = "key_id";
	public static final String contentColumn = "content";
    public static final String clsNameColumn = "cls_name";
	
	/**
	 * An INTEGER PRIMARY KEY column gets its value from SQLite when an insert gives none, as
	 * insert here does.
	 */
	public static final String createTableSql = "create table " + tableName + " (" 
			+ keyColumn + " INTEGER PRIMARY KEY," 
			+ contentColumn + " TEXT,"
			+ clsNameColumn + " TEXT);";
	
	private final Context context;
	
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	
	public TokenRechargeHistoryDao(Context ctx)
	{
		this.context = ctx;
		this.dbHelper = new DatabaseHelper(this.context);
	}
	
	public void close()
	{
		this.dbHelper.close();
	}
	
	public boolean deleteByKey(String keyId)
	{
		// null时不会匹配任何记录
		if (keyId == null)
			return false;
		// True when at least one row was deleted.
		return this.database.delete(tableName, keyColumn + "=?", new String[]{keyId}) > 0;
	}
	
	public boolean deleteAll()
	{
		// "1=1" matches every row, so this is false only when the table was already empty.
		return this.database.delete(tableName, "1=1", null) > 0;
	}
	
	public Cursor queryByKey(String keyId) throws SQLException
	{
		// The key is bound as a parameter. queryAll runs only to print both row counts and is
		// closed right away.
		Cursor cursor = this.database.rawQuery("select * from " + tableName + " where " + keyColumn +" =?", new String[]{keyId});
		Cursor all = queryAll();
		System.out.println("all : " + all.getCount() + ",get : " + cursor.getCount());
		all.close();
		
		// If no row matched, moveToFirst returns false and the cursor has no current row, so
		// callers must check before reading.
		cursor.moveToFirst();
		
		return cursor;
	}
	
	public Cursor queryAll()
	{
		return this.database.query(tableName, null, null, null, null, null, null);
	}

	public long insert(String content, String clsName)
	{
		ContentValues cv = new ContentValues();
		cv.put(TokenRechargeHistoryDao.contentColumn, content);
		cv.put(TokenRechargeHistoryDao.clsNameColumn, clsName);
		
		// SQLiteDatabase.insert returns the new row id, or -1 on error.
		return this.database.insert(tableName, null, cv);
	}
	
	public SQLiteDatabase open() throws SQLException 
	{
		// The handle is stored in a field that every other data method uses.
		this.database = this.dbHelper.getWritableDatabase();
		// Rows are counted only to choose a log message; the cursor is closed before returning.
		Cursor cursor = queryAll();
		if(cursor.getCount() == 0)
		{
			Log.v("数据库为空" , "数据库为空");	
		}
		else
		{
			Log.v("数据库不为空" , "读取数据");
		}						
		cursor.close();
		return this.database;
	}
	
	public static class DatabaseHelper extends SQLiteOpenHelper 
	{
		public DatabaseHelper(Context ctx) 
		{
			super(ctx, databaseName, null, dbVersion);
		}
		
		public void onCreate(SQLiteDatabase db) 
		{
			db.execSQL(TokenRechargeHistoryDao.createTableSql);
		}
		
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Upgrading drops the table and all rows, then recreates it empty.
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
			onCreate(db);
		}
	}
}
