/*
 * Exercises the message centre, the private chat screen, push broadcasts and the boot reminder
 * under Robolectric, against the stub server. twoUsers registers a fresh pair whose login names
 * carry a counter, logs the first one in and returns both ids, so each test has its own
 * conversation. letter posts a letter straight to the server. chat opens ChatP2pActivity with the
 * other user and waits until its title is filled. count, row and resend work on data rows with
 * header and footer rows skipped.
 */
package com.melroto.coushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.common.MelrotoBootReceiver;
import com.melroto.coushou.model.InfoCsMessage;
import com.melroto.coushou.model.MessageList;
import com.melroto.coushou.util.JSONUtil;
import com.melroto.coushou.view.a23.ChatP2pActivity;
import com.melroto.coushou.view.a23.MainTabActivity;
import com.melroto.coushou.view.a23.MessageCenterActivity;
import com.melroto.coushou.view.a23.PersonalLetterActivity;
import com.melroto.coushou.view.a23.R;
import com.melroto.coushou.view.a23.SystemInformationAvtivity;

import org.elderen.client.coushou.NotificationReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends StubServerRule {
	/**
	 * Static, so the counter keeps rising across the tests in the class and no two tests share a
	 * user.
	 */
	static int users = 0;

	/** Two fresh users; the first one is logged in. Returns {me, other}. */
	private static String[] twoUsers() throws Exception {
		users++;
		String me = newUser("me" + users + "@coushou.cn", "我" + users, "116397000", "39909000");
		String other = newUser("he" + users + "@coushou.cn", "他" + users, "116398000", "39909000");
		login("me" + users + "@coushou.cn", "secret1");
		return new String[] { me, other };
	}

	private static void letter(String from, String to, String text) throws Exception {
		// The content is URL-encoded as UTF-8 before the post, so Chinese text reaches the server
		// as percent escapes.
		post(R.string.send_presonal_message_path, "userId", from, "receiverId", to, "content", URLEncoder.encode(text, "utf-8"));
	}

	/**
	 * receiverId goes in as an int, the same form PersonalLetterActivity passes. A filled title is
	 * taken as the sign that the other user's data has loaded.
	 */
	private static ChatP2pActivity chat(String other) throws Exception {
		final ChatP2pActivity chat = Robolectric.buildActivity(ChatP2pActivity.class,
				new Intent().putExtra("receiverId", Integer.parseInt(other))).setup().get();
		waitFor(() -> ((TextView) chat.findViewById(R.id.top_bar_center_text)).getText().length() > 0);
		return chat;
	}

	private static ListView rows(ChatP2pActivity chat) {
		return (ListView) chat.findViewById(R.id.chat_p2p_datalist);
	}

	private static int count(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static MessageList row(ListView list, int i) {
		return (MessageList) list.getItemAtPosition(i + list.getHeaderViewsCount());
	}

	/**
	 * One letter from the other user must give one conversation row with its text and an unread
	 * count of "1", with the current tag set to NOTIFY_LETTER. A tap must open the chat with the
	 * sender's id. Switching to system information must make that screen current with the
	 * NOTIFY_MSG tag and show one row.
	 */
	@Test
	public void messageCentreShowsLettersThenSystemInformation() throws Exception {
		String[] u = twoUsers();
		letter(u[1], u[0], "在吗");
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tabs.findViewById(R.id.mesgBtn).performClick();
		MessageCenterActivity centre = (MessageCenterActivity) tabs.getLocalActivityManager().getCurrentActivity();
		PersonalLetterActivity letters = (PersonalLetterActivity) centre.getLocalActivityManager().getCurrentActivity();
		final ListView list = (ListView) letters.findViewById(R.id.personal_letter_list);
		waitFor(() -> list.getChildCount() == 1);
		View first = list.getChildAt(0);
		assertEquals("在吗", ((TextView) first.findViewById(R.id.context_text)).getText().toString());
		assertEquals("1", ((TextView) first.findViewById(R.id.letter_count)).getText().toString());
		assertEquals(ApplicationContext.NOTIFY_LETTER, ApplicationContext.getCurrentTag());
		// The row view is passed as the clicked view because PersonalLetterActivity reads
		// receiverId from its id.
		list.performItemClick(first, 0, 0);
		Intent open = shadowOf(letters).getNextStartedActivity();
		assertEquals(ChatP2pActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(Integer.parseInt(u[1]), open.getIntExtra("receiverId", 0));

		centre.findViewById(R.id.txt_message_center).performClick();
		SystemInformationAvtivity system = (SystemInformationAvtivity) centre.getLocalActivityManager().getCurrentActivity();
		assertEquals(system, ApplicationContext.getCurrentActivity());
		assertEquals(ApplicationContext.NOTIFY_MSG, ApplicationContext.getCurrentTag());
		final ListView info = (ListView) system.findViewById(R.id.system_info_list);
		waitFor(() -> count(info) == 1);
	}

	/**
	 * Sleeps after letters 2 and 12 put the letters into three separate seconds: 1–2, 3–12 and
	 * 13–22. Since the history is ordered only to the second, each 10-item page then ends on a
	 * second boundary. The first page must hold 13–22 and the next older page 3–12. Opening the
	 * chat must also leave the server reporting "0" unread from that sender.
	 */
	@Test
	public void chatStoresUnreadLettersAndPagesOlderHistory() throws Exception {
		String[] u = twoUsers();
		for (int i = 1; i <= 22; i++) {
			letter(u[1], u[0], "第" + i + "封");
			Thread.sleep(i == 2 || i == 12 ? 1100 : 0); // the history is ordered by send time, to the second
		}
		ChatP2pActivity chat = chat(u[1]);
		assertEquals("他" + users, ((TextView) chat.findViewById(R.id.top_bar_center_text)).getText().toString());
		final ListView list = rows(chat);
		waitFor(() -> count(list) == 10);
		for (int i = 0; i < 10; i++) {
			assertTrue(row(list, i).getContent().trim().matches("第(1[3-9]|2[0-2])封"));
		}
		assertEquals("0", post(R.string.search_unread_private_message, "userId", u[0], "senderId", u[1]));
		// one fling to the top changes the scroll state twice: the next older page loads, once
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// firstVisibleItem 0 means the top of the list. FLING and then IDLE must load exactly one
		// older page, taking the count from 10 to 20 rather than 30.
		scroll.onScroll(list, 0, 3, list.getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> count(list) == 20);
		for (int i = 0; i < 10; i++) {
			assertTrue(row(list, i).getContent().trim().matches("第([3-9]|1[0-2])封"));
		}

		// the oldest page is read from the database, then the chat is left before it is shown
		scroll.onScroll(list, 0, 3, list.getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle(); // the page request's answer starts the read
		Thread.sleep(300);
		chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(chat.isFinishing());
	}

	/**
	 * An empty send gets a toast and no row. The first face button inserts "[兔子]" and closes the
	 * popup. The letter sent, "你好[兔子]", must come back as an own row whose rendered text holds
	 * exactly one ImageSpan. The server must store the raw text.
	 */
	@Test
	public void sendLettersWithFacesAndEmptyTextAnswered() throws Exception {
		String[] u = twoUsers();
		final ChatP2pActivity chat = chat(u[1]);
		chat.findViewById(R.id.send_message_button).performClick();
		assertEquals("请输入消息内容！", ShadowToast.getTextOfLatestToast());

		chat.findViewById(R.id.face_icon).performClick();
		assertNotNull(chat.popup);
		GridView faces = (GridView) chat.popup.getContentView().findViewById(R.id.face_gridview);
		// Idling the main looper lays out the face grid so that its first child exists.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		faces.getChildAt(0).findViewById(R.id.face_button).performClick();
		assertEquals(null, chat.popup);
		EditText text = (EditText) chat.findViewById(R.id.send_message_text);
		assertEquals("[兔子]", text.getText().toString());
		text.setText("你好" + text.getText());
		chat.findViewById(R.id.send_message_button).performClick();
		final ListView list = rows(chat);
		waitFor(() -> count(list) == 1);
		assertEquals(1, (int) row(list, 0).getOwnSend());
		Spanned shown = (Spanned) ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.context_text)).getText();
		assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
		assertTrue(post(R.string.search_unread_private_message, "userId", u[1], "senderId", u[0]).contains("你好[兔子]"));
	}

	/**
	 * A long press on the second row, header + 1, followed by confirmation deletes it locally and
	 * on the server, while the first letter remains. After the server logs the user out, both new
	 * letters are added with isSuccess 0 and no success toast. A resend while still logged out
	 * gives the timeout toast and stays failed. After logging in again, both resends succeed. Each
	 * text must then reach the other user exactly once.
	 */
	@Test
	public void deleteLastLetterTellsServerAndFailedLetterIsResent() throws Exception {
		String[] u = twoUsers();
		letter(u[1], u[0], "第一句");
		Thread.sleep(1000);
		letter(u[1], u[0], "第二句");
		final ChatP2pActivity chat = chat(u[1]);
		final ListView list = rows(chat);
		waitFor(() -> count(list) == 2);
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount() + 1, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> chat.getString(R.string.manipulate_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, count(list));
		assertTrue(post(R.string.access_personal_letter_path, "userId", u[0], "start", "0", "end", "10").contains("第一句"));

		post(R.string.clearuser_and_userlogout, "userId", u[0]);
		ShadowToast.reset();
		((EditText) chat.findViewById(R.id.send_message_text)).setText("收到");
		chat.findViewById(R.id.send_message_button).performClick();
		waitFor(() -> count(list) == 2);
		((EditText) chat.findViewById(R.id.send_message_text)).setText("好的");
		chat.findViewById(R.id.send_message_button).performClick();
		waitFor(() -> count(list) == 3);
		assertEquals("收到", row(list, 1).getContent().trim());
		assertEquals("好的", row(list, 2).getContent().trim());
		assertEquals(0, row(list, 1).isSuccess);
		assertEquals(0, row(list, 2).isSuccess);
		assertFalse(ShadowToast.showedToast(chat.getString(R.string.send_message_success)));

		ShadowToast.reset();
		resend(list, 2);
		waitFor(() -> chat.getString(R.string.login_link_timeout).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, row(list, 2).isSuccess);
		post(R.string.user_login_action, "email", "me" + users + "@coushou.cn", "password", "secret1");
		resend(list, 1);
		waitFor(() -> row(list, 1).isSuccess == 1);
		resend(list, 2);
		waitFor(() -> row(list, 2).isSuccess == 1);
		String sent = post(R.string.search_unread_private_message, "userId", u[1], "senderId", u[0]);
		// With limit -1 the trailing empty piece is kept, so pieces minus one counts occurrences
		// even when the text ends with the word; "a收到" gives 2 pieces, which is 1 occurrence.
		assertEquals(1, sent.split("收到", -1).length - 1);
		assertEquals(1, sent.split("好的", -1).length - 1);
	}

	/** Taps a failed letter's resend mark and confirms. */
	private static void resend(ListView list, int i) {
		// A fresh row view is built from the adapter rather than taken from the screen, so it
		// works for rows that were never laid out.
		View failed = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
		assertEquals(View.VISIBLE, failed.findViewById(R.id.reset_sendmessage).getVisibility());
		failed.findViewById(R.id.reset_sendmessage).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * 24 users follow the first user, each adding a system message. The first page shows 10.
	 * Deleting the top row, whose view id is taken as its message id, must leave 9 and remove the
	 * message from the server list. Paging then gives 19, since 9 + 10, and then 24. The final
	 * order must match the server's list from after the delete.
	 */
	@Test
	public void systemInformationListPagesAndDeletes() throws Exception {
		String[] u = twoUsers();
		for (int i = 0; i < 24; i++) {
			String fan = newUser("sys" + users + "_" + i + "@coushou.cn", "关注者" + users + "_" + i, "116397000", "39909000");
			post(R.string.add_attention_path, "userId", fan, "attentionId", u[0]);
		}
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tabs.findViewById(R.id.mesgBtn).performClick();
		MessageCenterActivity centre = (MessageCenterActivity) tabs.getLocalActivityManager().getCurrentActivity();
		centre.findViewById(R.id.txt_message_center).performClick();
		final SystemInformationAvtivity system = (SystemInformationAvtivity) centre.getLocalActivityManager().getCurrentActivity();
		final ListView info = (ListView) system.findViewById(R.id.system_info_list);
		waitFor(() -> count(info) == 10);
		waitFor(() -> info.getChildCount() > 0);
		View first = info.getChildAt(0);
		int deleted = first.getId();
		info.getOnItemLongClickListener().onItemLongClick(info, first, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> system.getString(R.string.manipulate_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(9, count(info));
		String left = post(R.string.access_system_information_path, "userId", u[0], "start", "0", "end", "100");
		assertFalse(left.contains("\"messageId\":\"" + deleted + "\""));

		// one fling to the end changes the scroll state twice: the next page loads once, from the
		// message that moved up after the delete
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(info, "mOnScrollListener");
		scroll.onScroll(info, 0, info.getCount(), info.getCount());
		scroll.onScrollStateChanged(info, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		scroll.onScrollStateChanged(info, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> count(info) == 19);
		scroll.onScroll(info, 0, info.getCount(), info.getCount());
		scroll.onScrollStateChanged(info, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> count(info) == 24);
		InfoCsMessage[] all = JSONUtil.formatJSON2SystemInformation(left).getsMsgList();
		for (int i = 0; i < all.length; i++) {
			assertEquals(all[i].getMessageId(), ((InfoCsMessage) info.getItemAtPosition(i)).getMessageId());
		}

		// a reload still on its way when the screen is left drops its answer
		system.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
		// Menu item 1 starts a reload while the leave dialog is open. Confirming then leaves, and
		// the sleep and idle let that reload's answer arrive after the screen is gone.
		shadowOf(system).clickMenuItem(1);
		leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * An intent with the action and extras that NotificationReceiver reads; the message extra
	 * carries the push as JSON.
	 */
	private static Intent push(String json) {
		return new Intent("org.elderen.client.SHOW_NOTIFICATION").putExtra("NOTIFICATION_ID", "9")
				.putExtra("NOTIFICATION_TITLE", "凑手").putExtra("NOTIFICATION_MESSAGE", json);
	}

	/**
	 * A push with pMsgCount 2 and sysMsgCount 1 must show the badge with "3", the sum. A push from
	 * the open chat's partner must add a row to it. With every activity stopped, the tag must be
	 * NOTIFY_BG, and a push must post notification 1, the msgType, with the message as its ticker.
	 * Restarting the chat must set the tag back to NOTIFY_P2P.
	 */
	@Test
	public void pushesRaiseBadgeAddToChatOrNotifyInBackground() throws Exception {
		String[] u = twoUsers();
		// Robolectric keeps static fields from earlier tests, where each test stands for a fresh process
		ReflectionHelpers.setStaticField(com.melroto.coushou.view.a23.BaseActivity.class, "startedCount", 0);
		ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
		Button badge = (Button) tabs.get().findViewById(R.id.iBtnMsgCount);
		badge.setVisibility(View.INVISIBLE);
		Context context = context();
		context.sendBroadcast(push("{\"message\":\"hi\",\"pMsgCount\":2,\"sysMsgCount\":1,\"msgType\":1}"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());

		ActivityController<ChatP2pActivity> chatController = Robolectric.buildActivity(ChatP2pActivity.class,
				new Intent().putExtra("receiverId", Integer.parseInt(u[1]))).setup();
		final ChatP2pActivity chat = chatController.get();
		// the empty local history has loaded; a push during that load would be read twice
		waitFor(() -> (Boolean) ReflectionHelpers.getField(chat, "dataIsEmpty"));
		context.sendBroadcast(push("{\"message\":\"推送来的\",\"pMsgCount\":1,\"sysMsgCount\":0,\"msgType\":1,\"senderId\":\""
				+ u[1] + "\",\"receiverId\":\"" + u[0] + "\"}"));
		final ListView list = rows(chat);
		waitFor(() -> count(list) == 1);
		assertEquals("推送来的", row(list, 0).getContent().trim());

		chatController.pause().stop();
		tabs.pause().stop();
		assertEquals(ApplicationContext.NOTIFY_BG, ApplicationContext.getCurrentTag());
		context.sendBroadcast(push("{\"message\":\"后台消息\",\"pMsgCount\":1,\"sysMsgCount\":0,\"msgType\":1}"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getNotification(1);
		assertNotNull(shown);
		assertEquals("后台消息", shown.tickerText);
		chatController.start();
		assertEquals(ApplicationContext.NOTIFY_P2P, ApplicationContext.getCurrentTag());
	}

	/**
	 * A last login at the current time gives no notification at boot. A last login 4 days back,
	 * 345,600,000 ms, gives notification 1 with the reminder ticker.
	 */
	@Test
	public void bootReminderAfterThreeDaysOnly() throws Exception {
		Context context = context();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		context.getSharedPreferences("lastLoginTime", 0).edit().putLong("lastLoginTime", System.currentTimeMillis()).commit();
		new MelrotoBootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(0, shadowOf(manager).size());
		context.getSharedPreferences("lastLoginTime", 0).edit()
				.putLong("lastLoginTime", System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000).commit();
		new MelrotoBootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals("您有新的消息!", shadowOf(manager).getNotification(1).tickerText);
	}
}
