/*
 * Creates and versions uguo.db, whose only table, share, has an autoincrement shareid and a
 * shareappid text column. Raising DBVER makes onUpgrade drop the table and recreate it, which
 * discards every row.
 */
package com.zenreren.jukandian.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

	private static final int DBVER = 1;
	private static final String DBNAME = "uguo.db";

	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, DBVER);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE share (shareid integer primary key autoincrement, shareappid varchar(500))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS share");
		onCreate(db);
	}

}
