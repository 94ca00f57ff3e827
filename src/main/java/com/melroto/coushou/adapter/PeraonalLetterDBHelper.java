package com.melroto.coushou.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Schema for stored private messages. It shares UserListDBHelper's schema, so whichever helper
 * opens coushou.db first creates both personal_message and nearby_list.
 */
class PeraonalLetterDBHelper extends UserListDBHelper{

		public PeraonalLetterDBHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {

			super(context, name, factory, version);
		}

	}
