package com.melroto.coushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.model.PersonalDetails;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.JSONUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;
import com.melroto.coushou.view.a23.LoginActivity;
import com.melroto.coushou.view.a23.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.StubServer;

/** Starts the stub server for a test class and waits on the app's background work. */
public abstract class StubServerRule {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(8093);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void clearPrefs() {
		for (String name : new String[] { "userInfo", "firstLogin", "loginGeopoint" }) {
			context().getSharedPreferences(name, 0).edit().clear().commit();
		}
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, while background tasks talk to the stub. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out, last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Hands a result to a tab's activity as the platform's ActivityGroup does: Robolectric records no
	 * child for a start made from a tab, so it cannot route the result itself.
	 */
	protected static void deliverResult(ActivityGroup group, String tabId, int requestCode, int resultCode, Intent data) {
		ReflectionHelpers.callInstanceMethod(group.getLocalActivityManager().getActivity(tabId), "onActivityResult",
				ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, resultCode),
				ClassParameter.from(Intent.class, data));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Posts to one of the app's action paths, as the app does. */
	protected static String post(int path, String... keyValues) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return HttpClientUtil.getStringByPost(ApplicationContext.getActionUrlByResId(context(), path), map, 5000);
	}

	/** Registers a user through the server and logs it in at the given place; returns its id. */
	protected static String newUser(String email, String nickName, String lng, String lat) throws Exception {
		post(R.string.user_registe_action, "email", email, "password", "secret1", "nickName", nickName);
		return JSONUtil.getUserBean(post(R.string.user_login_action, "email", email, "password", "secret1", "lng", lng,
				"lat", lat)).getUserId();
	}

	/**
	 * Picks a 200x200 picture from the gallery for a photo slot of PersonPhotoActivity (or its
	 * subclass) and answers the crop, as the gallery and crop screens of a device would; waits until
	 * the upload's image id is saved under savedId.
	 */
	protected static void pickPhoto(Activity photo, int slot, final String savedId) throws Exception {
		choosePhoto(photo, slot);
		waitFor(() -> context().getSharedPreferences("userInfo", 0).contains(savedId));
	}

	/** pickPhoto up to the upload, without waiting for it. */
	protected static void choosePhoto(Activity photo, int slot) throws Exception {
		File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
		Uri uri = Uri.parse("content://gallery/images/7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList("_id", "_display_name", "_data"));
		cursor.setResults(new Object[][] { { 7, picked.getName(), picked.getPath() } });
		shadowOf(photo.getContentResolver()).setCursor(uri, cursor);
		photo.findViewById(slot).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		Intent gallery = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(photo).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
		Intent crop = shadowOf(photo).getNextStartedActivityForResult().intent;
		shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
	}

	/** A user's profile as the server gives it to a viewer. */
	protected static PersonalDetails details(String viewerId, String userId) throws Exception {
		return JSONUtil.formatJSON2PersonalDetails(post(R.string.getPersonal_details_path, "userId", viewerId, "viewUserId", userId));
	}

	/** Logs in through LoginActivity's auto-login with saved credentials; returns the next screen. */
	protected static Intent login(String email, String password) throws Exception {
		SharedPreferencesUtil.saveFirstLoginStatus(context(), true);
		SharedPreferencesUtil.saveUserInfo(context(), null, email, password, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		return next[0];
	}
}
