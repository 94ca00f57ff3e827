package com.melroto.coushou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.melroto.coushou.util.SharedPreferencesUtil;
import com.melroto.coushou.view.a23.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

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
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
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
