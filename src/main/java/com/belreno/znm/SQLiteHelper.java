/*
 * Builds the single myGameTable schema from the parallel MySQL.NAME and MySQL.TYPE arrays when the
 * database is first created; onUpgrade is empty, so raising the version leaves the existing table
 * unchanged.
 */
package com.belreno.znm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
	
	public SQLiteHelper(Context context, String name,int version)  {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 就是生成数据库的语句。
		String	sql = "CREATE TABLE myGameTable(";
		for(int i =0 ; i < MySQL.NAME.length;++i){
			// The last column gets no trailing comma; e.g. NAME {a,b} with TYPE {INTEGER,TEXT}
			// yields CREATE TABLE myGameTable(a INTEGER,b TEXT).
			if(i == MySQL.NAME.length-1){//最后方一项
				sql += MySQL.NAME[i] + " "+ MySQL.TYPE[i];
			}else{
			sql += MySQL.NAME[i] + " "+ MySQL.TYPE[i]+",";
			}
		}
		sql += ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
