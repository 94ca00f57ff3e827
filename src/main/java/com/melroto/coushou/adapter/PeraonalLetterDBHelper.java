package com.melroto.coushou.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema for stored private messages. onUpgrade drops the table and recreates it, so any version
 * increase discards all saved rows.
 */
class PeraonalLetterDBHelper extends SQLiteOpenHelper{

		public PeraonalLetterDBHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {

			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			StringBuffer create_table_sql = new StringBuffer("create table ");
			
			create_table_sql.append("personal_message(");
			create_table_sql.append("_id integer primary key autoincrement,");
			// SQLite does not enforce varchar2 lengths. Content longer than 150 characters is
			// stored whole.
			create_table_sql.append(" messageId integer,userId integer,receiverId integer,ownSend integer,content varchar2(150),");
			create_table_sql.append(" sendTime varchar2(20),appTagId integer,isSuccess integer)");
			db.execSQL(create_table_sql.toString());
			create_table_sql.delete(0,create_table_sql.length());
			
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			db.execSQL("DROP TABLE IF EXISTS personal_message");
			onCreate(db);
			
		}


	}
