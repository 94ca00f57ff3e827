/*
 * Defines the local SQLite schema: nearby_list caches nearby users per signed-in user, and
 * personal_message holds private-message rows. UserListDBAdapter builds its insert, query, update
 * and delete calls from the public column constants. onCreate runs both CREATE TABLE statements
 * when the database file is first made. onUpgrade drops both tables and recreates them, so any
 * version change discards all stored rows.
 */
package com.melroto.coushou.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * 首页附近的人列表
 * 
 */
class UserListDBHelper extends SQLiteOpenHelper {
	public static final String TAB_NEARBY_LIST = "nearby_list"; // 附近的人实体表
	public static final String TAB_PERS_MSG = "personal_message";// 私信对话实体表
	public static final String ID = "_id";
	public static final String CURRENT_USER_ID = "currentUserId"; // 当前用户的id
	

	public static final String NICK_NAME = "nickName";
	public static final String ONLINE = "online";
	public static final String DESCRIPTION = "description";
	public static final String AGE = "age";
	public static final String SEX = "sex";
	public static final String HEADER_URL = "headerUrl";
	public static final String RANGE = "range";
	public static final String IS_REQUEST_CS = "isRequestCS"; // 是否是搜手
	public static final String REQ_CS_EFFECTIVE_TIME = "reqCSEffectiveTime"; // 预约搜手的有效时间
	public static final String IS_SHOW_REQ_CS_TEXT = "isShowReqCSText";  // 是否允许显示搜手文本
	public static final String USER_ID = "userId";
	
	/**
	 * Columns used only by the personal_message table, so they stay private to this class.
	 */
	private static final String RECEIVER_ID = "receiverId";  // 接收私信人的id
	private static final String MESSAGE_ID = "messageId";
	private static final String CONTENT = "content";
	private static final String OWN_SEND = "ownSend";
	private static final String SEND_TIME = "sendTime";
	private static final String APP_TAG_ID = "appTagId";
	private static final String IS_SUCCESS = "isSuccess";
	
	public UserListDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One buffer builds both statements; it is emptied after each execSQL so the second table
		// starts from a clean buffer.
		StringBuffer CREATE_TABLE = new StringBuffer();

		// 创建表1 -- nearby_list表
		CREATE_TABLE.append("create table ");
		CREATE_TABLE.append(TAB_NEARBY_LIST + "(");
		// _id autoincrements, giving each row a rising key that the adapter's query sorts on to
		// return rows in insertion order.
		CREATE_TABLE.append(ID + " integer primary key autoincrement,");

		// Integer affinity means a text argument such as "42" bound in a WHERE clause is converted
		// to a number before comparing, so it still matches 42.
		CREATE_TABLE.append(" "+ CURRENT_USER_ID+" integer,");
		CREATE_TABLE.append(USER_ID+" integer,");
		// SQLite reads varchar2(150) as TEXT affinity and does not enforce the length.
		CREATE_TABLE.append(NICK_NAME+" varchar2(150),");
		CREATE_TABLE.append(HEADER_URL+" varchar2(150),");
		CREATE_TABLE.append(ONLINE+" integer,");
		CREATE_TABLE.append(RANGE+" varchar2(20),");
		CREATE_TABLE.append(SEX+" varchar2(20),");
		CREATE_TABLE.append(AGE+" integer,");
		CREATE_TABLE.append(DESCRIPTION+" varchar2(150),");

		CREATE_TABLE.append(IS_REQUEST_CS+" integer,"); // 是否是搜手
		CREATE_TABLE.append(REQ_CS_EFFECTIVE_TIME+" varchar2(20),"); // 搜手请求时效
		CREATE_TABLE.append(IS_SHOW_REQ_CS_TEXT+" integer)"); // 是否允许显示预约搜手个性签名文本

		db.execSQL(CREATE_TABLE.toString());
		CREATE_TABLE.delete(0, CREATE_TABLE.length());
		
		// 创建表2 -- personal_message表
		CREATE_TABLE.append("create table ");
		CREATE_TABLE.append(TAB_PERS_MSG + "(");
		CREATE_TABLE.append(ID + " integer primary key autoincrement,");

		CREATE_TABLE.append(" "+ MESSAGE_ID+" integer,");
		CREATE_TABLE.append(USER_ID+" integer,");
		CREATE_TABLE.append(RECEIVER_ID+" integer,");
		CREATE_TABLE.append(OWN_SEND+" integer,");
		CREATE_TABLE.append(CONTENT+" varchar2(150),");
		CREATE_TABLE.append(SEND_TIME+" varchar2(20),");
		CREATE_TABLE.append(APP_TAG_ID+" integer,");
		CREATE_TABLE.append(IS_SUCCESS+" integer)");

		db.execSQL(CREATE_TABLE.toString());
		CREATE_TABLE.delete(0, CREATE_TABLE.length());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS lets the upgrade run even when a table is missing; onCreate then rebuilds both
		// tables empty.
		db.execSQL("DROP TABLE IF EXISTS " + TAB_NEARBY_LIST);
		db.execSQL("DROP TABLE IF EXISTS " + TAB_PERS_MSG);
		onCreate(db);
	}

}
