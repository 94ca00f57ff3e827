/*
 * Checks the app's start-up path and its login screen against the StubServer run by
 * StubServerRule, with preferences cleared before each test. The welcome screen opens either
 * login, or the guide or the tabs for a saved user, depending on the first-login flag. Login tests
 * type into the email and password fields, tap the button, and read the outcome from the next
 * started activity, the saved current user, a dialog message or a toast. The last test uses the
 * base class's login() helper for the auto-login path.
 */
package com.melroto.coushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.melroto.coushou.util.SharedPreferencesUtil;
import com.melroto.coushou.view.a23.LoginActivity;
import com.melroto.coushou.view.a23.MainTabActivity;
import com.melroto.coushou.view.a23.R;
import com.melroto.coushou.view.a23.WelcomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends StubServerRule {

	@Test
	public void welcomeLeadsToLoginWithoutSavedUser() throws Exception {
		final WelcomePage welcome = Robolectric.buildActivity(WelcomePage.class).setup().get();
		waitFor(() -> welcome.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

		// Pressing back before the welcome screen moves on must stop it from starting anything,
		// even after 1.5 s of waiting and a drained main looper.
		WelcomePage left = Robolectric.buildActivity(WelcomePage.class).setup().get();
		left.onBackPressed();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(left).getNextStartedActivity());
	}

	@Test
	public void welcomeWithSavedUserShowsTheGuideOnceThenTheTabs() throws Exception {
		SharedPreferencesUtil.saveUserInfo(context(), "1", "xiaowang@coushou.cn", "wang123", null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null, null, null);
		// The first run with a saved user goes to the guide. Saving the first-login flag after it
		// makes the second run go straight to the tabs.
		for (String expected : new String[] { "PageIndexActivity", "MainTabActivity" }) {
			final WelcomePage welcome = Robolectric.buildActivity(WelcomePage.class).setup().get();
			waitFor(() -> welcome.isFinishing());
			assertEquals("com.melroto.coushou.view.a23." + expected,
					shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
			SharedPreferencesUtil.saveFirstLoginStatus(welcome, true); // what the guide's start button saves
		}
	}

	@Test
	public void loginWithEmailAndPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.email_field)).setText("xiaowang@coushou.cn");
		((EditText) login.findViewById(R.id.password_field)).setText("wang123");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals("首次登录进入导航", "com.melroto.coushou.view.a23.PageIndexActivity", next.getComponent().getClassName());
		assertEquals("小王", SharedPreferencesUtil.getCurrentUserInfo(login).getNickName());
	}

	@Test
	public void loginErrorsAreAnswered() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Blank fields are checked on the device and reported in an alert dialog, so these checks
		// need no wait.
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.login_email_blank), shownMessage());
		((EditText) login.findViewById(R.id.email_field)).setText("xiaowang@coushou.cn");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.login_pwd_blank), shownMessage());
		((EditText) login.findViewById(R.id.password_field)).setText("wrong99");
		login.findViewById(R.id.btnLogin).performClick();
		// Only the wrong password reaches the server, so its dialog is awaited, and the screen
		// stays open.
		waitFor(() -> login.getString(R.string.password_error).equals(shownMessage()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void withoutNetworkLoginSaysSoAndSendsNothing() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With no active network the login screen reports a network error and never sends the
		// request.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((EditText) login.findViewById(R.id.email_field)).setText("xiaowang@coushou.cn");
		((EditText) login.findViewById(R.id.password_field)).setText("wang123");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
		// clearPrefs emptied the preferences before the test, so an empty current user id shows
		// that nothing was saved.
		assertEquals("", SharedPreferencesUtil.getCurrentUserId(login));
	}

	/**
	 * Login errors are shown as the message of the most recent AlertDialog rather than as a toast.
	 */
	private static String shownMessage() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void autoLoginWithSavedUserGoesToMainTabs() throws Exception {
		// login() saves the credentials with the first-login flag already set, so auto-login skips
		// the guide and opens the tabs.
		assertEquals(MainTabActivity.class.getName(), login("xiaoli@coushou.cn", "li12345").getComponent().getClassName());
	}
}
