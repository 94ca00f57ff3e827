/*
 * Exercises other users' profile pages, following and unfollowing, the chat and photo links, and
 * the friends tab's follows and fans lists under Robolectric, against the stub server. Before each
 * test, the ids of three seeded accounts are looked up by posting to the login action and parsing
 * the reply. Other users are made per test with newUser, and follow links are set with
 * add_attention_path. profile builds a details page for one user id and waits until it is filled.
 * friendsTab builds the tab host and switches to the friends tab, and scrollToEnd fakes a scroll
 * to the list end so the next page loads.
 */
package com.melroto.coushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.view.a23.ChatP2pActivity;
import com.melroto.coushou.view.a23.FriendActivity;
import com.melroto.coushou.view.a23.MainTabActivity;
import com.melroto.coushou.view.a23.MyAttention_PersonalDesplayPhotoActivity;
import com.melroto.coushou.view.a23.MyAttention_PersonalDetails;
import com.melroto.coushou.view.a23.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileAndFriendsTest extends StubServerRule {
	/**
	 * Static, but set again before every test from the login replies.
	 */
	static String WANG, LI, ZHANG;

	@org.junit.Before
	public void seededIds() throws Exception {
		WANG = idOf("xiaowang@coushou.cn", "wang123");
		LI = idOf("xiaoli@coushou.cn", "li12345");
		ZHANG = idOf("laozhang@coushou.cn", "zhang123");
	}

	private static String idOf(String email, String password) throws Exception {
		// post returns the reply text of the login action, and JSONUtil.getUserBean parses it to
		// get the user id.
		return com.melroto.coushou.util.JSONUtil.getUserBean(post(R.string.user_login_action, "email", email, "password", password)).getUserId();
	}

	private MyAttention_PersonalDetails profile(String viewUserId) throws Exception {
		final MyAttention_PersonalDetails page = Robolectric.buildActivity(MyAttention_PersonalDetails.class,
				new Intent().putExtra("viewUserId", viewUserId)).setup().get();
		// The page loads its data after setup, so it is returned only once the nickname is
		// showing.
		waitFor(() -> text(page, R.id.userNickName_Text).length() > 0);
		return page;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void anotherUsersProfileAndOwnProfile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login("xiaowang@coushou.cn", "wang123");
		final MyAttention_PersonalDetails li = profile(LI);
		assertEquals("小李", text(li, R.id.userNickName_Text));
		// Birth year 1993, so the age is the current year minus 1993 followed by 岁, matched
		// exactly.
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1993) + "岁", text(li, R.id.userAge_Text));
		assertEquals("喜欢桌游和羽毛球", text(li, R.id.userDescription_text));
		// The range is shown with two decimals; on the viewer's own profile it is 0.00.
		assertEquals("1.35", text(li, R.id.userRange_Text));
		// The online indicator is set as a background, made from img_online.
		assertEquals(R.drawable.img_online, shadowOf(li.findViewById(R.id.userIfOnline_Text).getBackground()).getCreatedFromResId());
		// Three interest tags for this seeded user.
		assertEquals(3, ((GridView) li.findViewById(R.id.personal_tag)).getAdapter().getCount());
		assertEquals(View.VISIBLE, visibility(li, R.id.personal_letter_button));
		waitFor(() -> ((ImageView) li.findViewById(R.id.photo1)).getDrawable() != null);

		MyAttention_PersonalDetails own = profile(WANG);
		assertEquals("0.00", text(own, R.id.userRange_Text));
		// On one's own profile the follow and letter buttons are INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, visibility(own, R.id.personal_attention_button));
		assertEquals(View.INVISIBLE, visibility(own, R.id.personal_letter_button));
	}

	@Test
	public void followUnfollowAndFollowingTwice() throws Exception {
		String me = newUser("fan1@coushou.cn", "粉丝一", "116397000", "39909000");
		login("fan1@coushou.cn", "secret1");
		final MyAttention_PersonalDetails page = profile(ZHANG);
		// Read rather than fixed, because other tests make users follow laozhang.
		final int fans = Integer.parseInt(text(page, R.id.userFans_num_Text));
		page.findViewById(R.id.personal_attention_button).performClick();
		// Following swaps the buttons: cancel becomes VISIBLE, follow GONE, and the fan count
		// rises by one.
		waitFor(() -> visibility(page, R.id.personal_cancel_attention_button) == View.VISIBLE);
		assertEquals(String.valueOf(fans + 1), text(page, R.id.userFans_num_Text));
		assertEquals(View.GONE, visibility(page, R.id.personal_attention_button));
		// The fresh user's attentionNum in the "userInfo" preferences becomes "1".
		assertEquals("1", context().getSharedPreferences("userInfo", 0).getString("attentionNum", null));

		page.findViewById(R.id.personal_cancel_attention_button).performClick();
		waitFor(() -> visibility(page, R.id.personal_attention_button) == View.VISIBLE);
		assertEquals(String.valueOf(fans), text(page, R.id.userFans_num_Text));

		// Follows laozhang again on the server, while the page still offers the follow button. The
		// next click must then get the userisAttention toast.
		post(R.string.add_attention_path, "userId", me, "attentionId", ZHANG);
		page.findViewById(R.id.personal_attention_button).performClick();
		waitFor(() -> page.getString(R.string.userisAttention).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void letterButtonOpensTheChat() throws Exception {
		login("xiaowang@coushou.cn", "wang123");
		MyAttention_PersonalDetails page = profile(LI);
		page.findViewById(R.id.personal_letter_button).performClick();
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(ChatP2pActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent carries the viewed user's id as an int "receiverId".
		assertEquals(Integer.parseInt(LI), chat.getIntExtra("receiverId", 0));
	}

	@Test
	public void albumPhotoFullSizeRotatesAndCloses() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login("xiaowang@coushou.cn", "wang123");
		final MyAttention_PersonalDetails page = profile(LI);
		page.findViewById(R.id.iconUserHeader).performClick();
		// Tapping the header opens a screen whose "photo_path" ends with head/xiaoli.png.
		assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("photo_path").endsWith("head/xiaoli.png"));
		waitFor(() -> ((ImageView) page.findViewById(R.id.photo1)).getDrawable() != null);
		page.findViewById(R.id.photo1).performClick();
		Intent show = shadowOf(page).getNextStartedActivity();
		assertEquals(MyAttention_PersonalDesplayPhotoActivity.class.getName(), show.getComponent().getClassName());
		// Built without the intent, the full-size screen finishes at once.
		assertTrue(Robolectric.buildActivity(MyAttention_PersonalDesplayPhotoActivity.class).setup().get().isFinishing());
		server.stop();
		try {
			// the picture cannot be had: a tap on the empty view does nothing
			MyAttention_PersonalDesplayPhotoActivity failed = Robolectric.buildActivity(MyAttention_PersonalDesplayPhotoActivity.class, show).setup().get();
			// With the server stopped, the test waits for the loading dialog to close; the tap
			// that follows must not throw.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			failed.findViewById(R.id.photo_view).performClick();
		} finally {
			server = stub.StubServer.start(8093);
		}
		final MyAttention_PersonalDesplayPhotoActivity photo = Robolectric
				.buildActivity(MyAttention_PersonalDesplayPhotoActivity.class, show).setup().get();
		final ImageView view = (ImageView) photo.findViewById(R.id.photo_view);
		waitFor(() -> view.getDrawable() != null);
		// The width goes from 120 to 80 after a tap, as a quarter turn swaps width and height.
		assertEquals(120, view.getDrawable().getIntrinsicWidth());
		view.performClick();
		assertEquals(80, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		photo.findViewById(R.id.closePhoto).performClick();
		assertTrue(photo.isFinishing());
	}

	private static void scrollToEnd(ListView list) {
		// The listener is read from ListView's private mOnScrollListener field by reflection. The
		// calls report the whole list as visible with its last row at the end, then an idle state.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static FriendActivity friendsTab() {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tabs.findViewById(R.id.frindBtn).performClick();
		return (FriendActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	private static int rows(ListView list) {
		// Footer views counted by the adapter are left out, so only data rows are counted.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static String nickName(ListView list, int position) {
		return ((com.melroto.coushou.model.MyAttention) list.getAdapter().getItem(position)).getNickName();
	}

	@Test
	public void friendsTabPagesEachListOnItsOwnAndUnfollows() throws Exception {
		String me = newUser("star@coushou.cn", "明星", "116397000", "39909000");
		// 14 follows and 11 fans: the first load shows 10 of each, and a scroll to the end brings
		// the rest, 14 and 11.
		for (int i = 0; i < 14; i++) {
			String other = newUser("f" + i + "@coushou.cn", "关注" + i, "116397000", "39909000");
			post(R.string.add_attention_path, "userId", me, "attentionId", other);
		}
		for (int i = 0; i < 11; i++) {
			String other = newUser("s" + i + "@coushou.cn", "粉丝" + i, "116397000", "39909000");
			post(R.string.add_attention_path, "userId", other, "attentionId", me);
		}
		login("star@coushou.cn", "secret1");
		final FriendActivity friends = friendsTab();
		final ListView follows = (ListView) friends.findViewById(R.id.attention_listView);
		final ListView fans = (ListView) friends.findViewById(R.id.fans_listView);
		// Each list pages on its own: scrolling fans to 11 must not load the rest of follows.
		waitFor(() -> rows(follows) == 10);
		friends.findViewById(R.id.btnFans).performClick();
		waitFor(() -> rows(fans) == 10);
		scrollToEnd(fans);
		waitFor(() -> rows(fans) == 11);
		friends.findViewById(R.id.btnAttention).performClick();
		scrollToEnd(follows);
		waitFor(() -> rows(follows) == 14);
		for (int i = 0; i < 14; i++) {
			assertTrue(nickName(follows, i).startsWith("关注"));
		}
		for (int i = 0; i < 11; i++) {
			assertTrue(nickName(fans, i).startsWith("粉丝"));
		}

		// An item click with no view must open the details page; the start is recorded on the tab
		// host, the parent.
		follows.performItemClick(null, 0, 0);
		Intent open = shadowOf(friends.getParent()).getNextStartedActivity();
		assertEquals(MyAttention_PersonalDetails.class.getName(), open.getComponent().getClassName());

		// A long click is consumed and raises a confirm dialog; accepting unfollows, so follows
		// drop from 14 to 13.
		assertTrue(follows.getOnItemLongClickListener().onItemLongClick(follows, follows.getChildAt(0), 0, 0));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> friends.getString(R.string.cancel_attention_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(13, rows(follows));

		friends.findViewById(R.id.btnFans).performClick();
		// Clears toasts so the wait below is not met by the earlier success toast.
		ShadowToast.reset();
		waitFor(() -> fans.getChildCount() > 0);
		fans.getOnItemLongClickListener().onItemLongClick(fans, fans.getChildAt(0), 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> friends.getString(R.string.cancel_attention_success).equals(ShadowToast.getTextOfLatestToast()));
		// Accepting on a fan row also removes it, 11 to 10.
		assertEquals(10, rows(fans));
	}

	@Test
	public void anEmptyFriendsListHidesOnlyItsOwnTab() throws Exception {
		String lonely = newUser("lonely@coushou.cn", "孤单", "116397000", "39909000");
		// xiaoli follows lonely, so lonely has one fan and follows nobody.
		post(R.string.add_attention_path, "userId", LI, "attentionId", lonely);
		login("lonely@coushou.cn", "secret1");
		final FriendActivity noFollows = friendsTab();
		// The empty follows list shows no_data_lable; the fans tab, with one row, must hide it.
		waitFor(() -> visibility(noFollows, R.id.no_data_lable) == View.VISIBLE);
		noFollows.findViewById(R.id.btnFans).performClick();
		final ListView fans = (ListView) noFollows.findViewById(R.id.fans_listView);
		waitFor(() -> rows(fans) == 1);
		assertEquals(View.GONE, visibility(noFollows, R.id.no_data_lable));

		String pair = newUser("pair@coushou.cn", "一对", "116397000", "39909000");
		// pair follows three users and has no fans.
		post(R.string.add_attention_path, "userId", pair, "attentionId", LI);
		post(R.string.add_attention_path, "userId", pair, "attentionId", ZHANG);
		post(R.string.add_attention_path, "userId", pair, "attentionId", lonely);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login("pair@coushou.cn", "secret1");
		final FriendActivity noFans = friendsTab();
		final ListView follows = (ListView) noFans.findViewById(R.id.attention_listView);
		waitFor(() -> rows(follows) == 3);
		// 小李's row, recycled for 孤单, who has no picture and no intro, shows neither of hers
		final View row = follows.getAdapter().getView(2, null, follows);
		// Waits until this row's flipper has switched to child 1, so the row is fully filled
		// before it is reused.
		waitFor(() -> ((ViewFlipper) row.findViewById(R.id.viewFlipper1)).getDisplayedChild() == 1);
		// Passing row as the recycled view must clear the earlier description and image, leaving
		// "" and defaultphoto.
		follows.getAdapter().getView(0, row, follows);
		assertEquals("", ((TextView) row.findViewById(R.id.description_text)).getText().toString());
		assertEquals(R.drawable.defaultphoto, shadowOf(((ImageView) row.findViewById(R.id.image1)).getDrawable()).getCreatedFromResId());
		noFans.findViewById(R.id.btnFans).performClick();
		// The empty fans list shows the label, and switching back to follows hides it and shows
		// the list.
		waitFor(() -> visibility(noFans, R.id.no_data_lable) == View.VISIBLE);
		noFans.findViewById(R.id.btnAttention).performClick();
		assertEquals(View.GONE, visibility(noFans, R.id.no_data_lable));
		assertTrue(follows.isShown());
	}
}
