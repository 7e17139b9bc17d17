/*
 * Creates the single table that DB uses and supplies its column names. SQLiteOpenHelper calls
 * onCreate on first open and onUpgrade when DB passes a higher version.
 */
package cn.vellerex.kfzs.tool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Column names here must stay equal to the constants below, which DB uses for inserts and
	 * cursor lookups.
	 */
	private final String CREATE_TABLE = "create table black_list(" + "id integer primary key autoincrement,"
			+ "package_name text," + "level text," + "server_id int," + "infor text)";

	public static final String ID = "id";
	public static final String PACKAGE_NAME = "package_name";
	public static final String LEVEL = "level";

	public static final String INFOR = "infor";

	public static final String SERVER_ID = "server_id";

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade keeps no data: the table is dropped and rebuilt empty.
		db.execSQL("drop table black_list");
		db.execSQL(CREATE_TABLE);
	}

}
