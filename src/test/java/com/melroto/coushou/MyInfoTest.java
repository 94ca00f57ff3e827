/*
 * Drives the my-info tab and the screens it opens under Robolectric, against the stub server
 * reached through the inherited StubServerRule helpers: profile display, profile editing with
 * tags, the header photo, the password, the about page and log-out. Each test first calls
 * openMyInfo, which creates and logs in a new user and fills the tabs and info fields. The open
 * helper clicks a button on info, checks which screen the tab host was asked to start, and builds
 * that screen from the captured intent. Results are handed back by hand with receiveResult or
 * deliverResult, because every screen is built on its own rather than launched.
 */
package com.melroto.coushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melroto.coushou.model.PersonalDetails;
import com.melroto.coushou.util.SharedPreferencesUtil;
import com.melroto.coushou.view.a23.AboutActivity;
import com.melroto.coushou.view.a23.EditPasswordActivity;
import com.melroto.coushou.view.a23.MainTabActivity;
import com.melroto.coushou.view.a23.MoreSignActivity;
import com.melroto.coushou.view.a23.MyInfoActivity;
import com.melroto.coushou.view.a23.MyInfoEditInfoActivity;
import com.melroto.coushou.view.a23.MyInfoEditPhotoActivity;
import com.melroto.coushou.view.a23.PersonPhotoActivity;
import com.melroto.coushou.view.a23.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyInfoTest extends StubServerRule {
	/**
	 * Static so the count survives the new test instance JUnit makes for each method. Each test
	 * then gets its own email and nickname, and accounts left on the server by earlier tests never
	 * collide with it.
	 */
	static int users = 0;
	/**
	 * Id returned by newUser for the current test's user, used as userId when posting and as both
	 * ids when reading details back.
	 */
	String me;
	/**
	 * Host activity of the tabs; activities started from the embedded my-info screen are read from
	 * its shadow.
	 */
	MainTabActivity tabs;
	/**
	 * The embedded activity the tab host shows after setBtn is clicked; buttons that open other
	 * screens are clicked on it.
	 */
	MyInfoActivity info;

	/** A fresh user with a profile, logged in, on the my-info tab. */
	private void openMyInfo() throws Exception {
		users++;
		me = newUser("mine" + users + "@coushou.cn", "自己" + users, "116397000", "39909000");
		// Saves a birthday of 19900101000000, a description and interest tag "1", so the screens
		// have stored values to show. The sex value is the one later expected to produce the
		// sex_famale drawable, and "1" is the tag list the tag picker receives.
		post(R.string.userInfo_update, "userId", me, "nickName", "自己" + users, "sex", "%E5%A5%B3", "birthday",
				"19900101000000", "description", "hello", "interestTagIds", "1");
		// secret1 is the password the password test later treats as the old one.
		login("mine" + users + "@coushou.cn", "secret1");
		tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tabs.findViewById(R.id.setBtn).performClick();
		// The cast assumes the tab opened by setBtn is a MyInfoActivity held by the tab host's
		// LocalActivityManager.
		info = (MyInfoActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Fails with an assertion when a different screen was started, and with a NullPointerException
	 * when nothing was started. Building from the captured intent lets the new screen see any
	 * extras the app put in.
	 */
	private <T extends Activity> T open(int button, Class<T> screen) {
		info.findViewById(button).performClick();
		Intent intent = shadowOf((Activity) tabs).getNextStartedActivity();
		// The start is read from tabs, the host, not from the embedded info activity.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void myInfoShowsTheSavedProfile() throws Exception {
		openMyInfo();
		assertEquals("自己" + users, text(info, R.id.view_nickName));
		// Birthday year 1990, so the text must begin with the current year minus 1990. Only a
		// prefix is checked, which lets text follow the number.
		assertTrue(text(info, R.id.view_age).startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990)));
		assertEquals("0", text(info, R.id.view_attentionNum));
		assertEquals("0", text(info, R.id.view_fansNum));
		// getCreatedFromResId names the resource the drawable was made from.
		assertEquals(R.drawable.sex_famale, shadowOf(((ImageView) info.findViewById(R.id.view_my_info_sex)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void editInfoWithTagsAndBackToMyInfo() throws Exception {
		openMyInfo();
		final MyInfoEditInfoActivity edit = open(R.id.myinfo_edit_myinfo1, MyInfoEditInfoActivity.class);
		// The edit screen fills its fields only after the profile arrives, so the birthday is read
		// after the nickname shows up.
		waitFor(() -> text(edit, R.id.field_nickName).length() > 0);
		// The stored 19900101000000 is shown as 1990-01-01.
		assertEquals("1990-01-01", text(edit, R.id.field_birthday_data));

		// First rename attempt: the test expects "小王" to be refused with the nickname_existence
		// toast.
		edit.findViewById(R.id.name_layout).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_edit)).setText("小王");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> edit.getString(R.string.nickname_existence).equals(ShadowToast.getTextOfLatestToast()));
		// Second attempt with a name unique to this test, which must then appear in the field.
		edit.findViewById(R.id.name_layout).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_edit)).setText("新名字" + users);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ("新名字" + users).equals(text(edit, R.id.field_nickName)));
		edit.findViewById(R.id.intro_layout).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.intro_edit)).setText("改了签名");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs pending main-thread work so the intro dialog's handling is done before the tag grid
		// is tapped.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		edit.findViewById(R.id.sign_gridview).performClick();
		// The tag picker is started for a result, and its intent carries the current tags as
		// "tagIds".
		Intent tagIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("1", tagIntent.getStringExtra("tagIds"));
		final MoreSignActivity tags = Robolectric.buildActivity(MoreSignActivity.class, tagIntent).setup().get();
		final ListView list = (ListView) tags.findViewById(R.id.more_sign_list);
		waitFor(() -> list.getChildCount() > 2);
		// Taps the third row (position 2); with tag "1" already chosen, the assertions below
		// expect this to give "1,3".
		list.performItemClick(list.getChildAt(2), 2, 0);
		tags.findViewById(R.id.top_bar_right_button).performClick();
		// Confirming returns result code 2, and the new ids come back under "getNewTagIds". Both
		// are then passed to edit by hand.
		assertEquals(2, shadowOf(tags).getResultCode());
		assertEquals("1,3", shadowOf(tags).getResultIntent().getStringExtra("getNewTagIds"));
		shadowOf(edit).receiveResult(tagIntent, 2, shadowOf(tags).getResultIntent());

		edit.findViewById(R.id.commit_btn).performClick();
		// Committing waits for the save to finish the edit screen with result code 17.
		waitFor(() -> edit.isFinishing());
		assertEquals(17, shadowOf(edit).getResultCode());
		// Hands result 17 to tabs for its "set" tab, after which info must show the new nickname
		// and intro.
		deliverResult(tabs, "set", 17, 17, null);
		assertEquals("新名字" + users, text(info, R.id.view_nickName));
		assertEquals("改了签名", text(info, R.id.view_intro_content));
		// Reads the stored profile back from the server: the description and the names of tags 1
		// and 3 must have been saved.
		PersonalDetails saved = details(me, me);
		assertEquals("改了签名", saved.getDescription());
		assertEquals("麻将,象棋", saved.getInterestLabel());
	}

	@Test
	public void tagsPickedAfterTheProfileFailedToLoadAreShown() throws Exception {
		openMyInfo();
		// With the server stopped, opening the edit screen must end in the login_link_timeout
		// toast. The finally block starts a new server on 8093 even if the wait fails, so the rest
		// of this test and later tests have one.
		server.stop();
		final MyInfoEditInfoActivity edit;
		try {
			edit = open(R.id.myinfo_edit_myinfo1, MyInfoEditInfoActivity.class);
			waitFor(() -> ShadowToast.showedToast(edit.getString(R.string.login_link_timeout)));
		} finally {
			server = stub.StubServer.start(8093);
		}
		edit.findViewById(R.id.sign_gridview).performClick();
		Intent tagIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
		final MoreSignActivity tags = Robolectric.buildActivity(MoreSignActivity.class, tagIntent).setup().get();
		final ListView list = (ListView) tags.findViewById(R.id.more_sign_list);
		waitFor(() -> list.getChildCount() > 2);
		list.performItemClick(list.getChildAt(2), 2, 0);
		tags.findViewById(R.id.top_bar_right_button).performClick();
		shadowOf(edit).receiveResult(tagIntent, 2, shadowOf(tags).getResultIntent());
		// Tags chosen after the failed load must still fill the grid, two entries here.
		assertEquals(2, ((GridView) edit.findViewById(R.id.personal_tag)).getAdapter().getCount());
	}

	@Test
	public void replaceMyHeaderPhoto() throws Exception {
		// Marks external storage as mounted in the shadow environment before the photo screens are
		// used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openMyInfo();
		MyInfoEditPhotoActivity unchanged = open(R.id.view_my_info_photo, MyInfoEditPhotoActivity.class);
		// Backing out of the photo screen without a choice just finishes it.
		unchanged.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(unchanged.isFinishing());
		final MyInfoEditPhotoActivity photo = open(R.id.myinfo_edit_myphoto1, MyInfoEditPhotoActivity.class);
		pickPhoto(photo, R.id.person_photo_image, "headImageId");
		photo.findViewById(R.id.top_bar_right_button).performClick();
		waitFor(() -> photo.isFinishing());
		// After the upload the screen finishes with 18. The header URL saved for the current user
		// must start with upload/head/ and match the server's copy.
		assertEquals(18, shadowOf(photo).getResultCode());
		String header = SharedPreferencesUtil.getCurrentUserInfo(photo).getHeaderUrl();
		assertTrue(header.startsWith("upload/head/"));
		assertEquals(header, details(me, me).getHeaderUrl());
		deliverResult(tabs, "set", 18, 18, null);
		final ImageView shown = (ImageView) info.findViewById(R.id.view_my_info_photo);
		// The picture may be set as background or as drawable, so the wait accepts either.
		waitFor(() -> shown.getBackground() != null || shown.getDrawable() != null);
	}

	@Test
	public void changePasswordTwiceThenOnlyTheLastOneLogsIn() throws Exception {
		openMyInfo();
		final EditPasswordActivity pwd = open(R.id.myinfo_edit_pwd1, EditPasswordActivity.class);
		((EditText) pwd.findViewById(R.id.field_old_pwd)).setText("wrong11");
		pwd.findViewById(R.id.commit_btn).performClick();
		assertEquals(pwd.getString(R.string.oldPassword_error), ShadowToast.getTextOfLatestToast());
		((EditText) pwd.findViewById(R.id.field_old_pwd)).setText("secret1");
		((EditText) pwd.findViewById(R.id.field_new_pwd)).setText("newpass9");
		((EditText) pwd.findViewById(R.id.field_verify_pwd)).setText("newpass8");
		pwd.findViewById(R.id.commit_btn).performClick();
		assertEquals(pwd.getString(R.string.new_verify), ShadowToast.getTextOfLatestToast());
		((EditText) pwd.findViewById(R.id.field_verify_pwd)).setText("newpass9");
		pwd.findViewById(R.id.commit_btn).performClick();
		waitFor(() -> pwd.isFinishing());
		// The new password replaces the saved one for the current user.
		assertEquals("newpass9", SharedPreferencesUtil.getCurrentUserInfo(pwd).getPassWord());
		// Second change, from newpass9 to newpass8.
		final EditPasswordActivity again = open(R.id.myinfo_edit_pwd1, EditPasswordActivity.class);
		((EditText) again.findViewById(R.id.field_old_pwd)).setText("newpass9");
		((EditText) again.findViewById(R.id.field_new_pwd)).setText("newpass8");
		((EditText) again.findViewById(R.id.field_verify_pwd)).setText("newpass8");
		again.findViewById(R.id.commit_btn).performClick();
		waitFor(() -> again.isFinishing());
		// Both earlier passwords must now get the same "0" reply from the login action.
		assertEquals("0", post(R.string.user_login_action, "email", "mine" + users + "@coushou.cn", "password", "secret1"));
		assertEquals("0", post(R.string.user_login_action, "email", "mine" + users + "@coushou.cn", "password", "newpass9"));
		// the auto-login with the new password goes on; this user has no avatar yet
		assertEquals(PersonPhotoActivity.class.getName(), login("mine" + users + "@coushou.cn", "newpass8").getComponent().getClassName());
	}

	@Test
	public void aboutAndBack() throws Exception {
		openMyInfo();
		AboutActivity about = open(R.id.myinfo_edit_about1, AboutActivity.class);
		// The left top-bar button finishes the about screen.
		about.findViewById(R.id.top_bar_left_button).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void logOutClearsTheSavedUserAndStopsThePushServiceBeforeTheProcessEnds() throws Exception {
		openMyInfo();
		String push = info.getString(R.string.service_name);
		// Logging in started the service named by service_name; it is recorded to match the stop
		// below.
		assertEquals(push, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		info.findViewById(R.id.top_bar_right_button).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// The confirm message is compared with its surrounding spaces.
		assertEquals(" 确定要注销吗? ", shadowOf(confirm).getMessage().toString());
		// The app calls System.exit while logging out. checkExit is made to throw so the test
		// process survives, while checkPermission allows everything else. The old manager is
		// restored in finally.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// A condition that is never true keeps the wait running until the exit throws, or
			// until waitFor gives up.
			waitFor(() -> false);
		} catch (SecurityException expected) {
			// the app ends its process after logging out
		} finally {
			System.setSecurityManager(before);
		}
		// Log-out must leave an empty current user id, stop the same service and finish info.
		assertEquals("", SharedPreferencesUtil.getCurrentUserId(context()));
		assertEquals(push, shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertTrue(info.isFinishing());
	}
}
