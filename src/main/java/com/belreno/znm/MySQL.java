/*
 * Keeps the game's save in SQLite as the one row with id 1 of myGameTable. The static block builds
 * the NAME and TYPE column lists. open() must run first, since it opens db and inserts the row;
 * only then can updateData write a column as text and getData read it back.
 */
package com.belreno.znm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The save: one row (id 1) of myGameTable, one TEXT column per value the game stores.
 */
public class MySQL {
	/**
	 * Built in order: id, then for each m from 0 to 3 the names Guanka m0 to m10 followed by
	 * ItemAmount m and RoleStatus m, then Skill_Lv0 to 9 and the fixed names, 1 + 4×13 + 10 + 15 =
	 * 78 columns.
	 */
	static final String[] NAME;
	/**
	 * TYPE[i] is the SQL type for NAME[i], and only id is the integer key.
	 */
	static final String[] TYPE;
	static {
		ArrayList<String> names = new ArrayList<String>();
		names.add("id");
		for (int m = 0; m < 4; m++) {
			for (int n = 0; n < 11; n++) {
				names.add("Guanka" + m + n);
			}
			names.add("ItemAmount" + m);
			names.add("RoleStatus" + m);
		}
		for (int i = 0; i < 10; i++) {
			names.add("Skill_Lv" + i);
		}
		String[] others = { "money", "CurMoney", "TotalMoney", "curexp", "PackageTime",
				"isJiaoXue1", "isJiaoXue2", "JiaoXueTouch", "isSound", "MaxWuXianJilu",
				"CurWuXianJilu", "WuXianTime", "WuXianImageCount", "WuXiannum", "WuXianmubiao" };
		for (String s : others) {
			names.add(s);
		}
		NAME = names.toArray(new String[0]);
		TYPE = new String[NAME.length];
		TYPE[0] = "INTEGER PRIMARY KEY";
		for (int i = 1; i < TYPE.length; i++) {
			TYPE[i] = "TEXT";
		}
	}

	SQLiteHelper helper;
	SQLiteDatabase db;

	public MySQL(Context context) {
		helper = new SQLiteHelper(context, "znm.db", 1);
	}

	/**
	 * Opens the database and makes sure row 1 exists.
	 */
	public void open() {
		// db stays null until this runs, so updateData and getData fail if called before open.
		db = helper.getWritableDatabase();
		Cursor c = db.query("myGameTable", new String[] { "id" }, "id=?",
				new String[] { "1" }, null, null, null);
		// The row is inserted only when it is missing, so repeated opens keep a single row whose
		// other columns start as NULL.
		if (c.getCount() == 0) {
			ContentValues cv = new ContentValues();
			cv.put("id", 1);
			db.insert("myGameTable", null, cv);
		}
		c.close();
	}

	public void updateData(int id, String name, String value) {
		ContentValues cv = new ContentValues();
		cv.put(name, value);
		// An update never creates the row, which is why open inserts it.
		db.update("myGameTable", cv, "id=?", new String[] { "" + id });
	}

	/**
	 * The stored text, or null when nothing was stored yet.
	 */
	public String getData(int id, String name) {
		Cursor c = db.query("myGameTable", new String[] { name }, "id=?",
				new String[] { "" + id }, null, null, null);
		// A missing row and a NULL column both give null.
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}
}
