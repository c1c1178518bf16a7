/*
 * Thin helper over SQLite files on external storage, kept by default in a nornerix folder or in a
 * folder passed as pth. Each operation first calls mcheckDataBase, which makes the folder, stores
 * it in the static DB_PATH and reports whether the file exists; it then opens DB_PATH/dbnm.
 * DB_PATH is shared by all instances, so each check must come right before its open. cdatabase
 * creates a file and runs its schema SQL, insdata runs statements on files that already exist, and
 * selectd returns a cursor or null.
 */
package com.nornerix.satellite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class dbhandel {
	private static String DB_PATH = "";
	private SQLiteDatabase mDataBase;
	/**
	 * Used only for the toast shown when cdatabase cannot create a file, so it must be set before
	 * such a call.
	 */
	public Context con;

	public boolean mcheckDataBase(String dbnm) {
		File file = new File(Environment.getExternalStorageDirectory()
				.toString() + "/nornerix");
		if (!file.isDirectory()) {
			file.mkdirs();
		}
		DB_PATH = file.toString();
		File dbFile = new File(DB_PATH + "/" + dbnm);
		return dbFile.exists();
	}

	public boolean mcheckDataBase(String dbnm, String pth) {
		File file = new File(pth);
		if (!file.isDirectory() && !file.toString().endsWith("Current Year")) {
			file.mkdirs();
		}
		DB_PATH = file.toString();
		File dbFile = new File(DB_PATH + "/" + dbnm);
		return dbFile.exists();
	}

	/**
	 * The SQL runs only when the file is newly created. For an existing file it is ignored, and
	 * the database is just opened and left open in mDataBase.
	 */
	public void cdatabase(String dbnm, String sql) {
		boolean mDataBaseExist = mcheckDataBase(dbnm);
		{
			if (!mDataBaseExist) {
				File dbFile = new File(DB_PATH + "/" + dbnm);
				SQLiteDatabase.CursorFactory cf = null;
				try {
					mDataBase = SQLiteDatabase.openOrCreateDatabase(dbFile, cf);
				} catch (Exception e) {
					Toast.makeText(con, e.toString(), Toast.LENGTH_SHORT)
							.show();
					return;
				}
				mDataBase.execSQL(sql);
			} else {
				SQLiteDatabase.CursorFactory cf = null;
				mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/" + dbnm,
						cf, SQLiteDatabase.OPEN_READWRITE);

			}
		}
	}

	public void cdatabase(String dbnm, String sql, String pth) {
		boolean mDataBaseExist = mcheckDataBase(dbnm, pth);
		{
			if (!mDataBaseExist) {
				File dbFile = new File(DB_PATH + "/" + dbnm);
				SQLiteDatabase.CursorFactory cf = null;
				try {
					mDataBase = SQLiteDatabase.openOrCreateDatabase(dbFile, cf);
				} catch (Exception e) {
					Toast.makeText(con, e.toString(), Toast.LENGTH_SHORT)
							.show();
					return;
				}
				mDataBase.execSQL(sql);
			} else {
				SQLiteDatabase.CursorFactory cf = null;
				mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/" + dbnm,
						cf, SQLiteDatabase.OPEN_READWRITE);

			}
		}
	}

	public Cursor selectd(String dbnm, String sql) {
		mcheckDataBase(dbnm);
		SQLiteDatabase.CursorFactory cf = null;
		Cursor c = null;
		// Any error while opening or querying is swallowed and null is returned, so callers must
		// check for null.
		try {
			mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/" + dbnm, cf,
					SQLiteDatabase.OPEN_READWRITE);
			c = mDataBase.rawQuery(sql, null);
		} catch (Exception e) {

		}
		return c;
	}

	public Cursor selectd(String dbnm, String sql, String pth) {
		mcheckDataBase(dbnm, pth);
		SQLiteDatabase.CursorFactory cf = null;
		Cursor c = null;

		try {
			mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/" + dbnm, cf,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception e) {
			// If dbnm cannot be opened, the same name with ".dat" is tried. If that also fails, or
			// the query fails, null is returned.
			try {
				mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/" + dbnm
						+ ".dat", cf, SQLiteDatabase.OPEN_READWRITE);
			} catch (Exception e2) {
				return null;
			}
		}
		try {
			c = mDataBase.rawQuery(sql, null);

		} catch (Exception e) {
			return null;
		}
		return c;
	}

	/**
	 * When the file does not exist, the SQL is not run.
	 */
	public void insdata(String dbnm, String sql) {
		boolean mDataBaseExist = mcheckDataBase(dbnm);
		if (mDataBaseExist) {
			SQLiteDatabase.CursorFactory cf = null;
			mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/" + dbnm, cf,
					SQLiteDatabase.OPEN_READWRITE);
			mDataBase.execSQL(sql);
			// The database is closed after every statement, unlike those opened by cdatabase and
			// selectd.
			mDataBase.close();
		}

	}

	public void insdata(String dbnm, String sql, String pth) {
		boolean mDataBaseExist = mcheckDataBase(dbnm, pth);
		if (mDataBaseExist) {
			SQLiteDatabase.CursorFactory cf = null;
			mDataBase = SQLiteDatabase.openDatabase(DB_PATH + "/" + dbnm, cf,
					SQLiteDatabase.OPEN_READWRITE);
			mDataBase.execSQL(sql);
			mDataBase.close();
		}

	}

	public void update(String dbnm, String sql) {
	}

	public void deldata(String dbnm, String sql) {
	}
}
