/*
 * Caches the nearby-user list in the SQLite table nearby_list, with each row tagged by the
 * signed-in user id it was saved for. open() builds the helper and takes a writable database, or a
 * readable one if that throws. Each operation that touches db closes it before returning, so
 * open() must be called again before every call. Insert, delete and update each run in a
 * transaction, and searchUserBeanList turns one user's rows back into UserBean objects in
 * insertion order.
 */
package com.melroto.coushou.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.melroto.coushou.model.UserBean;

import java.util.ArrayList;
import java.util.List;

public class UserListDBAdapter {
	private UserListDBHelper dbOpenHelper;
	private SQLiteDatabase db;
	private final Context context;

	public UserListDBAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Uses database file coushou.db at schema version 1; a new helper is built on every open.
	 */
	public void open() throws SQLiteException {
		dbOpenHelper = new UserListDBHelper(context, "coushou.db", null, 1);
		try {
			db = dbOpenHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			db = dbOpenHelper.getReadableDatabase();
		}
	}

	/**
	 * 批量插入附近的人
	 * 
	 * @param lst
	 * @return
	 */
	public boolean bacthInsertNearByList(List<UserBean> lst,
			String mCurrentUserId) {

		// A null or empty list returns false without starting a transaction or closing db.
		if (lst != null && lst.size() > 0) {
			ContentValues values = null;
			// All rows share one transaction: they commit together at setTransactionSuccessful,
			// and if an exception reaches the catch, endTransaction rolls back what was inserted
			// and false is returned.
			db.beginTransaction();
			try {
				for (UserBean ls : lst) {
					values = new ContentValues();
					values.put(UserListDBHelper.USER_ID, ls.getUserId());
					values.put(UserListDBHelper.NICK_NAME, ls.getNickName());
					values.put(UserListDBHelper.HEADER_URL, ls.getHeaderUrl());
					values.put(UserListDBHelper.ONLINE, ls.getOnline());
					values.put(UserListDBHelper.RANGE, ls.getRange());
					values.put(UserListDBHelper.SEX, ls.getSex());
					values.put(UserListDBHelper.AGE, ls.getAge());
					values.put(UserListDBHelper.DESCRIPTION, ls.getDescription());

					values.put(UserListDBHelper.IS_REQUEST_CS,
							ls.getIsRequestCS()); // 是否是搜手
					values.put(UserListDBHelper.REQ_CS_EFFECTIVE_TIME,
							ls.getReqCSEffectiveTime()); // 搜手请求时效
					values.put(UserListDBHelper.IS_SHOW_REQ_CS_TEXT,
							ls.getIsShowReqCSText()); // 是否允许显示
					// The owner id lets each signed-in user's cached list be selected and deleted
					// separately; with a null id the column stays null and the row matches none of
					// those queries.
					if (mCurrentUserId != null) {
						values.put(UserListDBHelper.CURRENT_USER_ID, mCurrentUserId);
					}

					db.insert(UserListDBHelper.TAB_NEARBY_LIST, null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			} finally {
				db.endTransaction();
				// db is already null when the close() after the block runs; close() checks for
				// null, so the second call does nothing.
				close();
			}
			values.clear();
			close();
			return true;
		}
		return false;
	}

	/**
	 * 查询用户列表
	 * 
	 * @return
	 */
	public List<UserBean> searchUserBeanList(String mCurrentUserId) {
		List<UserBean> lst = null;
		UserBean userBean = null;
		// Returns only the given owner's rows, sorted by _id, which is insertion order.
		String sql = "SELECT * FROM nearby_list WHERE (currentUserId=?) ORDER BY _id ASC";
		Cursor cursor = db.rawQuery(sql, new String[] { mCurrentUserId });
		if (cursor != null) {
			lst = new ArrayList<UserBean>();
			while (cursor.moveToNext()) {
				// Integer columns are read with getInt and turned back into strings, so a stored
				// userId 42 comes back as "42"; online, age and the search flags follow the same
				// pattern.
				int userId = cursor
						.getInt(cursor
								.getColumnIndex(UserListDBHelper.USER_ID));
				String nickName = cursor.getString(cursor
						.getColumnIndex(UserListDBHelper.NICK_NAME));

				String headerUrl = cursor.getString(cursor
						.getColumnIndex(UserListDBHelper.HEADER_URL));
				int online = cursor.getInt(cursor
						.getColumnIndex(UserListDBHelper.ONLINE)); // 是否在线
				String range = cursor.getString(cursor
						.getColumnIndex(UserListDBHelper.RANGE)); // 距离
				String sex = cursor.getString(cursor
						.getColumnIndex(UserListDBHelper.SEX)); // 性别
				int age = cursor
						.getInt(cursor.getColumnIndex(UserListDBHelper.AGE)); // 年龄
				String description = cursor.getString(cursor
						.getColumnIndex(UserListDBHelper.DESCRIPTION)); // 个性签名

				int isRequestCS = cursor
						.getInt(cursor
								.getColumnIndex(UserListDBHelper.IS_REQUEST_CS));
				String reqCSEffectiveTime = cursor
						.getString(cursor
								.getColumnIndex(UserListDBHelper.REQ_CS_EFFECTIVE_TIME));
				int isShowReqCSText =  cursor
						.getInt(cursor
								.getColumnIndex(UserListDBHelper.IS_SHOW_REQ_CS_TEXT));
				
				userBean = new UserBean();
				userBean.setUserId(userId + "");
				userBean.setNickName(nickName);
				userBean.setHeaderUrl(headerUrl);
				userBean.setOnline(online+"");
				userBean.setRange(range);
				userBean.setSex(sex);
				userBean.setAge(age+"");
				userBean.setDescription(description);

				userBean.setIsRequestCS(isRequestCS+"");
				userBean.setReqCSEffectiveTime(reqCSEffectiveTime);
				userBean.setIsShowReqCSText(isShowReqCSText + "");
				
				lst.add(userBean);

			}
		}
		if (cursor != null && (!cursor.isClosed())) {
			cursor.close();
		}
		close();
		return lst;
	}

	/**
	 * 批量删除附近的人列表
	 * 
	 * @return
	 */
	public boolean bacthDeleteUserListByUserId(String currentUserId) {
		// Returns true only when at least one row was removed; an exception is swallowed and
		// leaves the count at 0, which reads as false.
		int updated = 0;
		db.beginTransaction();
		try {
			updated = db.delete(UserListDBHelper.TAB_NEARBY_LIST,
					" (" + UserListDBHelper.CURRENT_USER_ID + "=?)", 
					new String[] { currentUserId });
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
			
		}

		close();
		return (updated > 0);
	}

	/**
	 * 修改用户属性
	 * 
	 * @return
	 */
	public boolean updateNearListByUserId(ContentValues values, String userId) {
		int updated = 0;
		db.beginTransaction();
		try {
			// The argument is compared with the currentUserId column, so the same values are
			// written to every row cached for that signed-in user.
			updated = db.update(UserListDBHelper.TAB_NEARBY_LIST, values,
					UserListDBHelper.CURRENT_USER_ID + "=?",
					new String[] { userId });
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		close();
		return (updated > 0);
	}

	/**
	 * Nulling db marks the adapter closed; any later operation needs open() first.
	 */
	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

}
