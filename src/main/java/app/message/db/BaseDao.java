/*
 * Abstract base for table-specific DAOs that share the reference-counted DatabaseManager. open()
 * must run before any query, insert, update or delete, because each of these goes through
 * dbHelper. close() gives the reference back. Subclasses name their table through getTableName(),
 * which deleteAll and query use, and supply insertRecord, which insertBatch calls once per row
 * inside one transaction.
 */
package app.message.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

/**
 * 基础的dao类.
 */
abstract public class BaseDao
{
	public DatabaseManager dbHelper = null;
	/**
	 * 保存上下文
	 */
	public Context cxt=null;

	public BaseDao(Context c){
		this.cxt=c;
	}
	abstract public String getTableName();
	/**
	 * Returns -1 and stores nothing unless a subclass overrides it, so insertBatch adds no rows
	 * for a DAO that keeps this default.
	 */
	public long insertRecord (Vector record){
		return -1;
	}
	public void close(){		
		if(this.dbHelper!=null){
			this.dbHelper.release();
		}
	}	
	public long deleteRows(String table, String whereClause){
		 return dbHelper.getDatabase(true).delete(table, whereClause, null);		 
	} 
	/**
	 * 执行删除逻辑.
	 *
	 * @return boolean
	 */
	public boolean deleteAll()
	{
		return dbHelper.getDatabase(true).delete(getTableName(), null, null) > 0;
	}	
	public long insertRow(String table, String nullColumnHack, ContentValues values){
		return dbHelper.getDatabase(true).insert(table, nullColumnHack, values);
	}
	public void insertBatch(Vector<Vector> records)
	{
		SQLiteDatabase db=dbHelper.getDatabase(true);
		db.beginTransaction();
		for(Vector v : records)
			insertRecord(v);
		// Marking success before endTransaction is what commits the inserts; without it they are
		// rolled back.
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	/**
	 * 初始化数据库.
	 *
	 * @throws android.database.SQLException SQLException
	 */
	public void open() throws SQLException
	{		
		// Each call takes one more reference on the shared manager, so each open() should be
		// matched by exactly one close().
		this.dbHelper = DatabaseManager.getInstance(cxt);
	}	
	public Cursor query(String[] columns,
			String selection)
	{
		Cursor result = dbHelper.getDatabase(false).query(getTableName(), columns, selection, null, null, null, null);
		return result;
	}

	public long updateRows(String table, ContentValues values,
			String selection)
	{
		return dbHelper.getDatabase(true).update(table, values, selection, null);
	}
}
