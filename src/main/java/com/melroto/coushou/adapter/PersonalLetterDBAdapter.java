/*
 * Stores and reads private messages in the personal_message table of the coushou.db SQLite
 * database, one row per message, each tagged with an appTagId. open() builds the helper and gets a
 * database handle. Every method that reaches the database closes that handle before it returns, so
 * callers must call open() again before each operation. Writes run inside a transaction and report
 * success as a boolean. Reads turn each cursor row into a MessageList and put the row's _id into
 * its messageId.
 */
package com.melroto.coushou.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.melroto.coushou.model.MessageList;

import java.util.ArrayList;
import java.util.List;

public class PersonalLetterDBAdapter {
	/**
	 * Null until open() runs, and set back to null by close(). The data methods use it without a
	 * null check, so calling one after close() without reopening fails.
	 */
	private SQLiteDatabase db;
	private final Context context;
	private PeraonalLetterDBHelper dbOpenHelper;

	public PersonalLetterDBAdapter(Context context) {
		this.context = context;
	}

	/**
	 * If getWritableDatabase throws, the read-only handle still lets the query methods run. A
	 * second SQLiteException, thrown by getReadableDatabase, reaches the caller as declared.
	 */
	public void open() throws SQLiteException {
		dbOpenHelper = new PeraonalLetterDBHelper(context,
				"coushou.db", null, 1);
		try {
			db = dbOpenHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			db = dbOpenHelper.getReadableDatabase();
		}
	}

	/*
	 * @description:批量保存私信
	 * @param:messageList:消息列表
	 */
	public boolean bacthInsertMessageData(List<MessageList> messageList,
			String sendUserId, String receiverId, String appTagId) {
		// Stays false for a null or empty list, and in that case the database is neither touched
		// nor closed. It becomes true only when the loop ends without an exception.
		boolean isInsert = false;
		if (messageList != null && messageList.size() > 0) {
			ContentValues values = null;
			db.beginTransaction();
			try {
				for (MessageList item : messageList) {
					values = new ContentValues();
					values.put("messageId",
							item.getMessageId());
					// userId holds the item's own sender when it carries one, otherwise the
					// receiverId argument.
					if (item.getSendUserId() != null) {
						values.put("userId",
								item.getSendUserId());
					} else {
						values.put("userId",
								receiverId);
					}
					if (item.getReceiverId() != null) {
						values.put(
								"receiverId",
								item.getReceiverId());
					} else {
						// The receiver falls back to the sendUserId argument, the mirror of the
						// userId fallback above. An item lacking both ids is stored with the two
						// arguments swapped: with sendUserId 5 and receiverId 9 the row gets
						// userId 9 and receiverId 5.
						values.put(
								"receiverId",
								sendUserId);
					}
					if (item.getOwnSend() != null) {
						values.put("ownSend",
								item.getOwnSend());
					} else {
						// A missing ownSend is stored as 0.
						values.put("ownSend",
								0);
					}
					values.put("content",
							item.getContent());
					values.put("sendTime",
							item.getSendTime());
					values.put("appTagId",
							appTagId);
					values.put("isSuccess",
							item.isSuccess);
					db.insert("personal_message",
							null, values);
				}
				// The transaction is marked successful only after the whole loop, so an exception
				// thrown inside the loop makes endTransaction roll back every row of the batch.
				db.setTransactionSuccessful();
				isInsert = true;
			} catch (Exception e) {
				e.printStackTrace();
				isInsert = false;
			} finally {
				// close() runs here on every path. The second call after a success finds db
				// already null and does nothing.
				db.endTransaction();
				close();
			}
			if (isInsert) {
				values.clear();
				close();
			}
		}
		return isInsert;
	}

	/**
	 * 分页查询两个用户之间的私信
	 * @param receiverId
	 * @param userId
	 * @param appTagId
	 * @param dataStartIndex
	 */
	public List<MessageList> searchMessageByLimit(String receiverId,
			String userId, String appTagId, int dataStartIndex) {
		// Stays null only when rawQuery returns no cursor. Otherwise it is a list, which is empty
		// when that page has no rows.
		List<MessageList> messageListData = null;
		// Matches both directions of the conversation between the two users under one appTagId,
		// newest first. It skips dataStartIndex rows and takes at most 10, so dataStartIndex 20
		// returns the 21st to 30th newest messages.
		String sql = "SELECT * FROM personal_message WHERE ((userId=? AND receiverId=?) OR (userId=? and receiverId=?)) AND appTagId=? ORDER BY sendTime DESC LIMIT ?,?";
		Cursor c = db
				.rawQuery(
						sql,
						new String[] { userId, receiverId, receiverId,
								userId, appTagId,
								String.valueOf(dataStartIndex),
								String.valueOf(10) });
		MessageList message = null;
		if (c != null) {
			messageListData = new ArrayList<MessageList>();
			while (c.moveToNext()) {
				// The row's _id, not its messageId column, becomes the MessageList's messageId.
				// That is the value updateMessageByUserId and deleteMessageBy_Id match against.
				int messageId = c
						.getInt(c
								.getColumnIndex("_id"));
				int senduserId = c
						.getInt(c
								.getColumnIndex("userId"));
				int receiver = c
						.getInt(c
								.getColumnIndex("receiverId"));
				int ownSend = c
						.getInt(c
								.getColumnIndex("ownSend"));
				String content = c
						.getString(c
								.getColumnIndex("content"));
				String sendTime = c
						.getString(c
								.getColumnIndex("sendTime"));
				int isSuccess = c.getInt(c.getColumnIndex("isSuccess"));
				message = new MessageList();
				message.setMessageId(messageId);
				message.setSendUserId(senduserId);
				message.setOwnSend(ownSend);
				message.setSendTime(sendTime);
				message.setContent(content);
				message.setReceiverId(receiver);
				// Taken from the argument, which equals the stored value because the query filters
				// on it.
				message.setAppTagId(appTagId);
				message.isSuccess = isSuccess;
				messageListData.add(message);
			}
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		close();
		return messageListData;
	}

	/**
	 * @param messageId
	 * 
	 *            通过私信编号查找消息
	 */
	public MessageList searchMessageByMessage(String messageId) {
		// Looks up rows by the messageId column but returns the row's _id as the messageId. Only
		// the first matching row is read, and null comes back when no row matches.
		String sql = "SELECT * FROM personal_message  WHERE messageId=?";
		Cursor c = db.rawQuery(sql, new String[] { messageId });
		MessageList message = null;
		if (c != null && c.moveToFirst()) {
			int messageid = c
					.getInt(c
							.getColumnIndex("_id"));
			int senduserId = c
					.getInt(c
							.getColumnIndex("userId"));
			int receiver = c
					.getInt(c
							.getColumnIndex("receiverId"));
			int ownSend = c
					.getInt(c
							.getColumnIndex("ownSend"));
			String content = c
					.getString(c
							.getColumnIndex("content"));
			String sendTime = c
					.getString(c
							.getColumnIndex("sendTime"));
			String appTagId = c.getString(c
					.getColumnIndex("appTagId"));
			int isSuccess = c.getInt(c.getColumnIndex("isSuccess"));
			message = new MessageList();
			message.setMessageId(messageid);
			message.setSendUserId(senduserId);
			message.setOwnSend(ownSend);
			message.setSendTime(sendTime);
			message.setContent(content);
			message.setReceiverId(receiver);
			message.setAppTagId(appTagId);
			message.isSuccess = isSuccess;
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		close();
		return message;
	}

	/**
	 * @description:通过表编号删除表记录
	 * @param _Id
	 * @return
	 */
	public boolean deleteMessageBy_Id(String _Id) {
		// Returns true when at least one row with this _id was removed. An exception is swallowed
		// and reported as false, and the database is closed either way.
		String tableName = "personal_message";
		String whereClause = "_id=?";
		String[] whereArgs = new String[] { _Id };
		int id = 0;
		db.beginTransaction();
		try {
			id = db.delete(tableName, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			id = 0;
		} finally {
			db.endTransaction();
		}
		close();
		return id > 0 ? true : false;
	}

	/**
	 * @description:私信
	 * @param userId
	 * @param appTagId
	 * @return
	 * 
	 *         批量删除某个用户ID的对话记录
	 */
	public boolean bacthDeleteMessageByUserId(String userId, String appTagId) {
		String tableName = "personal_message";
		// Removes every message where the user is either sender or receiver, limited to one
		// appTagId, so all of that user's conversations under the tag go at once.
		String whereClause = " (userId=? or receiverId=?) and appTagId=?";
		String[] whereArgs = new String[] { userId, userId, appTagId };
		int id = 0;
		db.beginTransaction();
		try {
			id = db.delete(tableName, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			id = 0;
		} finally {
			db.endTransaction();
		}
		close();
		return id > 0 ? true : false;
	}

	/**
	 * @description：更新某条私信信息
	 */
	public boolean updateMessageByUserId(ContentValues values, String messageId) {
		String tableName = "personal_message";
		// Matches the _id column, so messageId must be the row id that the search methods put into
		// MessageList.messageId. values holds only the columns to change.
		String whereClause = " _id=?";
		String[] whereArgs = new String[] { messageId };
		int id = 0;
		db.beginTransaction();
		try {
			id = db.update(tableName, values, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			id = 0;
		} finally {
			db.endTransaction();
		}
		close();
		return id > 0 ? true : false;
	}

	/**
	 * Setting db to null makes repeated calls harmless, and it is why each data method needs a
	 * fresh open() first.
	 */
	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}
}
