/*
 * Stores BlackListBean records in one SQLite table and reads them back, looking rows up by
 * server_id rather than by the local autoincrement id. The constructor opens a writable database
 * at once and keeps it for the object's lifetime, so closeSQLiteDatabase must follow the last
 * call. Both insert paths and del first call get(server_id), so a bean whose server_id is already
 * stored is refused. Every read goes through getQueryList, which maps each row to a bean.
 */
package cn.vellerex.kfzs.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DB {
	private DBHelper dbHelper;

	private final String DBNAME = "lingkefeng.db";

	private final String TABLE_NAME = "black_list";

	private SQLiteDatabase db;
	private String TAG = "db";
	/**
	 * Schema version handed to DBHelper; raising it makes DBHelper.onUpgrade drop and recreate the
	 * table, discarding every stored row.
	 */
	private final int VERSION = 8;

	public DB(Context ctx) {
		super();
		dbHelper = new DBHelper(ctx, DBNAME, null, VERSION);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Returns false when a row with this server_id already exists or when insert throws
	 * SQLException; SQLite assigns the local id column itself.
	 */
	public boolean save(BlackListBean blb) {
		if (get(blb.server_id) == null) {
			// 安卓自带的sqlite没有原生的ORM，我们需要自己再封装一层
			// 添加时，我们用ContentValues把参数按照sql语句 set的顺序添加到一个"类""map"里面
			ContentValues cv = new ContentValues();

			cv.put(DBHelper.PACKAGE_NAME, blb.package_name);
			cv.put(DBHelper.LEVEL, blb.level);
			cv.put(DBHelper.INFOR, blb.infor);
			cv.put(DBHelper.SERVER_ID, blb.server_id);

			try {
				db.insert(TABLE_NAME, DBHelper.ID, cv);
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Same duplicate rule as save, but inserts with a parameterised statement whose four values
	 * are bound in column order; any exception yields false.
	 */
	public boolean saveBySql(BlackListBean blb) {
		boolean saveSuccess = false;
		if (get(blb.server_id) != null) {
			return saveSuccess;
		}
		try {
			String sql = "insert into " + TABLE_NAME + "(" + DBHelper.PACKAGE_NAME + "," + DBHelper.LEVEL + ","
					+ DBHelper.INFOR + "," + DBHelper.SERVER_ID + ")" + " values (?,?,?,?)";
			Log.i(TAG, sql);
			db.execSQL(sql, new Object[] { blb.getPackage_name(), blb.getLevel(), blb.getInfor(), blb.getServer_id() });
			saveSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return saveSuccess;
	}

	/**
	 * 得到所有的bb
	 * 
	 * @return
	 */
	public List<BlackListBean> get() {
		String sql = "select * from " + TABLE_NAME + "";
		return getQueryList(sql);
	}

	/**
	 * 获得最大的 下载id
	 * 
	 * @return
	 */

	public int getMaxBeanId() {
		String sql = "select * from " + TABLE_NAME + " order by " + DBHelper.SERVER_ID + " desc";
		List<BlackListBean> blbList = getQueryList(sql);
		// Rows are sorted by server_id descending, so the first is the maximum: stored ids 3, 9
		// and 5 return 9, and an empty table gives -1.
		return blbList.size() > 0 ? blbList.get(0).server_id : -1;
	}

	private List<BlackListBean> getQueryList(String sql) {
		List<BlackListBean> blbList = new ArrayList<BlackListBean>();
		Cursor cursor = db.rawQuery(sql, null);
		// These lookups throw if the query's select list lacks any of the five columns, so every
		// query passed here must select all of them (callers use select *).
		int idIndex = cursor.getColumnIndexOrThrow(DBHelper.ID);
		int package_nameIndex = cursor.getColumnIndexOrThrow(DBHelper.PACKAGE_NAME);
		int levelIndex = cursor.getColumnIndexOrThrow(DBHelper.LEVEL);
		int inforIndex = cursor.getColumnIndexOrThrow(DBHelper.INFOR);
		int server_idIndex = cursor.getColumnIndexOrThrow(DBHelper.SERVER_ID);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int id = cursor.getInt(idIndex);
			String package_name = cursor.getString(package_nameIndex);
			String level = cursor.getString(levelIndex);
			String infor = cursor.getString(inforIndex);
			int server_id = cursor.getInt(server_idIndex);
			BlackListBean blb = new BlackListBean(package_name, level, infor);
			blb.id = id;
			blb.server_id = server_id;
			blbList.add(blb);
			cursor.moveToNext();
		}
		cursor.close();
		return blbList;
	}

	/**
	 * 按服务器下载id得到记录
	 * 
	 * @param server_id
	 * @return
	 */

	public BlackListBean get(int server_id) {
		// server_id is an int, so concatenating it yields a plain numeric literal; when several
		// rows match, only the first is returned.
		String sql = "select * from " + TABLE_NAME + " where " + DBHelper.SERVER_ID + "=" + server_id;
		List<BlackListBean> list = getQueryList(sql);
		return list.size() == 0 ? null : list.get(0);
	}

	public boolean del(int server_id) {
		// 删除当前的
		if (get(server_id) == null) {
			return false;
		}
		String sql = "delete from " + TABLE_NAME + " where " + DBHelper.SERVER_ID + " = " + server_id;
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public void closeSQLiteDatabase() {
		db.close();
	}

}
