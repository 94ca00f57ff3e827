/*
 * Drives MainTabActivity and its embedded nearby-users screen under Robolectric, against the stub
 * server and the helpers inherited from StubServerRule. openTabs runs before each test: it gives a
 * simulated GPS fix, clears the coushou flag, logs in, sets up the tab host and waits until the
 * nearby list holds more than two users. users() reads the list's data rows, started() checks the
 * next launched activity, and resId() reports which drawable a view's background came from.
 * Together these let the tests assert what the screens show and where taps lead.
 */
package com.melroto.coushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.adapter.UserListDBAdapter;
import com.melroto.coushou.model.UserBean;
import com.melroto.coushou.util.JSONUtil;
import com.melroto.coushou.util.PullToRefreshGridView;
import com.melroto.coushou.view.a23.FriendActivity;
import com.melroto.coushou.view.a23.MainNearActivity;
import com.melroto.coushou.view.a23.MainTabActivity;
import com.melroto.coushou.view.a23.MessageCenterActivity;
import com.melroto.coushou.view.a23.MultiChooseActivity;
import com.melroto.coushou.view.a23.MyAttention_PersonalDetails;
import com.melroto.coushou.view.a23.MyInfoActivity;
import com.melroto.coushou.view.a23.R;
import com.melroto.coushou.view.a23.ShowAdvertActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends StubServerRule {
	MainTabActivity tabs;
	MainNearActivity near;
	ListView list;

	@Before
	public void openTabs() throws Exception {
		// The fix goes to the shadow LocationManager before the tabs are built, so it is already
		// there when the nearby screen asks for users. setTime stamps it with the current time.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.909);
		here.setLongitude(116.397);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		// isQiu is a static flag the app reads. It is cleared so each test starts with no
		// outstanding coushou request; coushouRequestThenCancel then waits for it to turn true.
		ApplicationContext.isQiu = false;
		login("xiaowang@coushou.cn", "wang123");
		tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The nearby screen is embedded in the tab host, so it is fetched through
		// ApplicationContext's static getter.
		near = ApplicationContext.getMainNearAct();
		list = (ListView) near.findViewById(R.id.lstViewUser1);
		// Waiting for more than two users lets the tests index rows 0 to 2 safely.
		waitFor(() -> users().size() > 2);
	}

	/**
	 * Positions skip header rows and stop before footer rows. With 1 header, 1 footer and a count
	 * of 5, positions 1 to 3 give three users.
	 */
	private List<UserBean> users() {
		List<UserBean> users = new ArrayList<UserBean>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			users.add((UserBean) list.getItemAtPosition(i));
		}
		return users;
	}

	/**
	 * Activities started by the embedded screens are looked up on the tab host. Each call takes
	 * the next intent off the shadow's queue, so two calls check two starts in order.
	 */
	private Intent started(Class<? extends Activity> expected) {
		Intent next = shadowOf((Activity) tabs).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * A background's source drawable id is how the tests tell a pressed tab or the coushou state
	 * apart.
	 */
	private static int resId(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * The badge must show the unread count that the user-list action reports for page 0 to 32.
	 * Each tab button must show its screen and its pressed drawable, and after all tabs, the
	 * message centre included, have been visited, the badge is hidden.
	 */
	@Test
	public void tabButtonsSwitchTabsAndBadgeShowsUnread() throws Exception {
		String count = JSONUtil.getUserListByString(post(R.string.user_list_action, "userId", ownId(), "start", "0", "end", "32"))
				.getUnReadMsgCnt();
		Button badge = (Button) tabs.findViewById(R.id.iBtnMsgCount);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(count, badge.getText().toString());
		// The three arrays run in parallel: index i pairs a button with its pressed drawable and
		// its screen.
		int[] buttons = { R.id.mesgBtn, R.id.frindBtn, R.id.setBtn, R.id.nearBtn };
		int[] pressed = { R.drawable.meg_btn_d, R.drawable.friend_d, R.drawable.set_d, R.drawable.nearby_d };
		Class<?>[] screens = { MessageCenterActivity.class, FriendActivity.class, MyInfoActivity.class, MainNearActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			tabs.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], tabs.getLocalActivityManager().getCurrentActivity().getClass());
			assertEquals(pressed[i], resId(tabs.findViewById(buttons[i])));
		}
		assertEquals(View.INVISIBLE, badge.getVisibility());
	}

	private String ownId() {
		return com.melroto.coushou.util.SharedPreferencesUtil.getCurrentUserId(tabs);
	}

	/**
	 * The first tap starts a coushou request: the flag turns on, a toast opens with the intro
	 * text, the button takes the cancel drawable and the own row reports "1". The second tap asks
	 * for confirmation, and the positive answer reverses all of these.
	 */
	@Test
	public void coushouRequestThenCancel() throws Exception {
		View coushou = tabs.findViewById(R.id.coushouBtn);
		coushou.performClick();
		waitFor(() -> ApplicationContext.isQiu);
		TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvTextToast);
		assertTrue(text.getText().toString().startsWith(tabs.getString(R.string.update_intro_txt)));
		assertEquals(R.drawable.cancel_coushou_btn_selector, resId(coushou));
		assertEquals("1", users().get(0).getIsRequestCS());
		coushou.performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确定要取消求凑手状态?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !ApplicationContext.isQiu);
		assertEquals("取消成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.coushou_btn_selector, resId(coushou));
	}

	/**
	 * The own user comes first and the others follow by distance. The right top-bar button flips
	 * between list and grid, and the grid holds the same users as the list.
	 */
	@Test
	public void nearbyListOwnUserFirstThenByDistanceAndGridToggle() throws Exception {
		assertEquals("小王", users().get(0).getNickName());
		assertEquals("小李", users().get(1).getNickName());
		assertEquals("老张", users().get(2).getNickName());
		ViewFlipper flipper = (ViewFlipper) near.findViewById(R.id.vFlipper);
		near.findViewById(R.id.top_bar_right_button).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		AdapterView<?> grid = ((PullToRefreshGridView) near.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		assertEquals(users().size(), grid.getAdapter().getCount());
		near.findViewById(R.id.top_bar_right_button).performClick();
		assertEquals(0, flipper.getDisplayedChild());
	}

	/**
	 * li points at the second user, past the header. Child views are indexed from the first
	 * visible position, hence the subtraction. The image wait passes once the header icon is no
	 * longer the default placeholder drawable.
	 */
	@Test
	public void rowsShowEachSearchersOwnTextAndTheirDownloadedPicture() throws Exception {
		final int li = list.getHeaderViewsCount() + 1;
		waitFor(() -> list.getChildAt(li - list.getFirstVisiblePosition()) != null);
		View row = list.getChildAt(li - list.getFirstVisiblePosition());
		assertEquals("三缺一，速来！", ((TextView) row.findViewById(R.id.txtIntroduction)).getText().toString());
		waitFor(() -> shadowOf(((ImageView) list.getChildAt(li - list.getFirstVisiblePosition()).findViewById(R.id.iconUserHeader))
				.getDrawable()).getCreatedFromResId() != R.drawable.default_famale);
	}

	/**
	 * Item 2 of the quick filter dialog leaves two users, both "女", and labels the button with it.
	 * Item 5 launches MultiChooseActivity, which the test then builds itself. Its result is handed
	 * to the tab host for the child "near" with request code 4369, and the list narrows to one
	 * user while the button shows the custom-filter label.
	 */
	@Test
	public void quickAndCustomFilters() throws Exception {
		near.findViewById(R.id.top_bar_left_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 0);
		waitFor(() -> users().size() == 2 && "女".equals(users().get(0).getSex()) && "女".equals(users().get(1).getSex()));
		assertEquals("女", ((Button) near.findViewById(R.id.top_bar_left_button)).getText().toString());

		near.findViewById(R.id.top_bar_left_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 0);
		Intent choose = started(MultiChooseActivity.class);
		MultiChooseActivity multi = Robolectric.buildActivity(MultiChooseActivity.class, choose).setup().get();
		multi.findViewById(R.id.online_btn_on).performClick();
		multi.findViewById(R.id.want2see_btn_famale).performClick();
		multi.findViewById(R.id.confirm_btn).performClick();
		assertEquals(4370, shadowOf(multi).getResultCode());
		deliverResult(tabs, "near", 4369, 4370, shadowOf(multi).getResultIntent());
		waitFor(() -> users().size() == 1 && "小李".equals(users().get(0).getNickName()));
		assertEquals(near.getString(R.string.myDefine), ((Button) near.findViewById(R.id.top_bar_left_button)).getText().toString());
	}

	/**
	 * Down, two moves and an up, 50 ms apart at x = 10. Dragging from 10 to 400 passes through
	 * 205, which is enough to pull the refresh header open.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	/**
	 * Registers 70 users, each logged in 1000 units further along in longitude, so there is more
	 * than two pages of them. A pull-to-refresh gives 32 rows. A fling to the end, meaning
	 * onScroll at the last row and then FLING and IDLE, must add one page and show the loaded
	 * toast; the next adds another page, and the third shows the no-data toast. The final count
	 * must match the server's full list. In grid mode a pull resets to 32.
	 */
	@Test
	public void pullToRefreshAndPagingToTheEnd() throws Exception {
		for (int i = 0; i < 70; i++) {
			post(R.string.user_registe_action, "email", "p" + i + "@coushou.cn", "password", "secret1", "nickName", "玩家" + i);
			post(R.string.user_login_action, "email", "p" + i + "@coushou.cn", "password", "secret1",
					"lng", String.valueOf(116397000 + 1000 * i), "lat", "40409000");
		}
		drag(near.findViewById(R.id.refresh_root), 10, 400);
		waitFor(() -> users().size() == 32);
		// The listener is read from the ListView's private field so the test can call it directly
		// instead of scrolling.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// a fling to the end changes the scroll state twice while the page is on its way
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> users().size() > 32);
		assertEquals(near.getString(R.string.data_load_success), ShadowToast.getTextOfLatestToast());
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> users().size() > 64);
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> near.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(JSONUtil.getUserListByString(post(R.string.user_list_action, "userId", ownId(), "start", "0", "end", "1000"))
				.getUserList().size(), users().size());

		PullToRefreshGridView grid = (PullToRefreshGridView) near.findViewById(R.id.pull_refresh_grid);
		near.findViewById(R.id.top_bar_right_button).performClick();
		waitFor(() -> grid.getRefreshableView().getChildCount() > 0);
		drag(grid, 10, 400);
		waitFor(() -> grid.getRefreshableView().getAdapter().getCount() == 32);
	}

	/**
	 * The banner is tapped once it has an image. The resulting intent must carry the first
	 * advert's url, and the page must cope with start, finish and error callbacks and then finish
	 * on a back press and release.
	 */
	@Test
	public void advertsCycleAndOpenOnTap() throws Exception {
		final View switcher = list.findViewById(R.id.advertisement_switcher);
		waitFor(() -> switcher.getVisibility() == View.VISIBLE && switcher.getBackground() != null);
		((View) switcher.getParent()).performClick();
		Intent advert = started(ShowAdvertActivity.class);
		assertEquals(JSONUtil.getAdvertLstByString(post(R.string.adsverts_action)).get(0).url, advert.getStringExtra("advertUrl"));
		ShowAdvertActivity page = Robolectric.buildActivity(ShowAdvertActivity.class, advert).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wv1);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, web.getUrl(), null);
		client.onPageFinished(web, web.getUrl());
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", web.getUrl());
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	/**
	 * List positions include the header row, so position 2 is users().get(1). The grid has no
	 * header, so its position 2 is users().get(2).
	 */
	@Test
	public void rowAndCellOpenTheProfile() throws Exception {
		list.performItemClick(null, 2, 0);
		assertEquals(users().get(1).getUserId(), started(MyAttention_PersonalDetails.class).getStringExtra("viewUserId"));
		near.findViewById(R.id.top_bar_right_button).performClick();
		AdapterView<?> grid = ((PullToRefreshGridView) near.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		grid.performItemClick(null, 2, 0);
		assertEquals(users().get(2).getUserId(), started(MyAttention_PersonalDetails.class).getStringExtra("viewUserId"));
	}

	/**
	 * The nearby list is stored in the local user-list database under the own id. After a new
	 * nearby user appears and a refresh runs, the stored list has the new count. A tab host
	 * rebuilt with the server stopped must show that many rows from the database alone. The server
	 * is restarted in finally so later tests still have one if the wait fails.
	 */
	@Test
	public void listIsCachedInNearbyListAndShownFromThereBeforeTheServerAnswers() throws Exception {
		UserListDBAdapter db = new UserListDBAdapter(near);
		db.open();
		assertEquals(users().size(), db.searchUserBeanList(ownId()).size());
		// a refresh puts the new list in place of the cached one
		newUser("cached@coushou.cn", "缓存", "116397000", "39908000");
		drag(near.findViewById(R.id.refresh_root), 10, 400);
		waitFor(() -> users().size() > 1 && "缓存".equals(users().get(1).getNickName()));
		db.open();
		final int cached = db.searchUserBeanList(ownId()).size();
		assertEquals(users().size(), cached);
		com.melroto.coushou.util.SharedPreferencesUtil.saveFirstLoginStatus(near, false);
		server.stop();
		try {
			Robolectric.buildActivity(MainTabActivity.class).setup();
			final ListView again = (ListView) ApplicationContext.getMainNearAct().findViewById(R.id.lstViewUser1);
			waitFor(() -> again.getCount() - again.getHeaderViewsCount() - again.getFooterViewsCount() == cached);
		} finally {
			server = stub.StubServer.start(8093);
		}
	}

	/**
	 * Back on the nearby screen asks before exiting; the negative button keeps the screen open.
	 */
	@Test
	public void backAsksBeforeExit() throws Exception {
		near.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确认要退出应用吗?", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(!near.isFinishing());
	}
}
