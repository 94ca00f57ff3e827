/*
 * Drives registration end to end under Robolectric against the StubServer that the StubServerRule
 * base class runs on port 8093. Each flow fills in views, taps buttons, answers dialogs and then
 * checks what the server stored, read back through details(), or what the app saved in shared
 * preferences. Screens are chained with next(), which opens the activity the previous screen
 * started, with that screen's intent. The class also covers registration errors, a photo upload
 * that fails while the server is stopped, a registration answered after its screen is left, and
 * password recovery.
 */
package com.melroto.coushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.melroto.coushou.model.PersonalDetails;
import com.melroto.coushou.util.SharedPreferencesUtil;
import com.melroto.coushou.view.a23.LoginActivity;
import com.melroto.coushou.view.a23.MainTabActivity;
import com.melroto.coushou.view.a23.PageIndexActivity;
import com.melroto.coushou.view.a23.PersonInfoSetActivity;
import com.melroto.coushou.view.a23.PersonPhotoActivity;
import com.melroto.coushou.view.a23.R;
import com.melroto.coushou.view.a23.RecoverPwdActivity;
import com.melroto.coushou.view.a23.RegisteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationTest extends StubServerRule {

	/**
	 * Fails unless the previous screen's last started activity is of the expected class, then
	 * builds that activity from the same intent so that its extras reach it.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private static void text(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Opens the registration screen, fills it in and taps the register button. */
	private static RegisteActivity register(String email, String nickName) {
		RegisteActivity reg = Robolectric.buildActivity(RegisteActivity.class).setup().get();
		text(reg, R.id.register_email, email);
		text(reg, R.id.register_password, "secret1");
		text(reg, R.id.register_nickname, nickName);
		reg.findViewById(R.id.btnRegister).performClick();
		return reg;
	}

	/**
	 * Idling the main looper after the click lets the button handler's posted work run before the
	 * caller checks the result.
	 */
	private static void clickDialog(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registerSetUpProfileUploadPhotosThenGuide() throws Exception {
		final RegisteActivity reg = register("newbie@coushou.cn", "新人");
		// Registration answers asynchronously, so the test polls until the screen finishes, which
		// it does once the server has accepted the account.
		waitFor(() -> reg.isFinishing());

		// profile: nickname checked with the server, birthday, intro, sex, then the top-right button
		final PersonInfoSetActivity info = next(reg, PersonInfoSetActivity.class);
		// The nickname dialog sends the new name to the server, so the field is only checked after
		// waitFor sees it change.
		info.findViewById(R.id.name_layout).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_edit)).setText("小新");
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "小新".equals(((TextView) info.findViewById(R.id.field_nickName)).getText().toString()));
		info.findViewById(R.id.birth_layout).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so month 2 is March and the field reads
		// 1995-03-05.
		picker.updateDate(1995, 2, 5);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1995-03-05", ((TextView) info.findViewById(R.id.field_birthday_data)).getText().toString());
		info.findViewById(R.id.intro_layout).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.intro_edit)).setText("爱打牌");
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		info.findViewById(R.id.sex_women).performClick();
		// The top-right button saves the profile to the server and finishes the screen, after
		// which the server's copy is read back.
		info.findViewById(R.id.top_bar_right_button).performClick();
		waitFor(() -> info.isFinishing());
		String userId = SharedPreferencesUtil.getCurrentUserId(info);
		// The new user views its own profile, so the same id is passed as both viewer and viewed
		// user.
		PersonalDetails saved = details(userId, userId);
		assertEquals("小新 女 爱打牌", saved.getNickName() + " " + saved.getSex() + " " + saved.getDescription());
		// The server derives age from the birth year as the current year minus 1995, so a test run
		// in 1995 + 30 expects "30".
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1995), saved.getAge());

		// photos: the avatar from the gallery, then a public photo, each through the crop
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final PersonPhotoActivity photo = next(info, PersonPhotoActivity.class);
		// Each pick waits until the upload's image id appears in preferences, so the second upload
		// starts only after the first is saved.
		pickPhoto(photo, R.id.person_photo_image, "headImageId");
		pickPhoto(photo, R.id.person_public_photo1, "img1Id");
		saved = details(userId, userId);
		assertTrue(saved.getHeaderUrl().startsWith("upload/head/"));
		// Only the avatar and one public photo were uploaded, so the album holds exactly one
		// photo.
		assertEquals(1, saved.getAlbum().length);

		// go: logs in with the saved account and shows the guide once
		photo.findViewById(R.id.top_bar_right_button).performClick();
		waitFor(() -> photo.isFinishing());
		PageIndexActivity guide = next(photo, PageIndexActivity.class);
		for (int i = 0; i < 3; i++) {
			guide.findViewById(R.id.ScrollLayout).performClick();
		}
		// The start button has to be what stores the first-login flag, since a fresh run of the
		// guide is checked for it right after.
		guide.findViewById(R.id.startBtn).performClick();
		assertEquals(MainTabActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(SharedPreferencesUtil.getFirstLoginStatus(guide));
	}

	@Test
	public void registerRejectsMalformedAndExistingEmail() throws Exception {
		RegisteActivity reg = register("bad@mail", "某人");
		// A malformed address is rejected on the device with a toast, with no request sent, so no
		// wait is needed.
		assertTrue(ShadowToast.showedToast(reg.getString(R.string.containsecond)));
		text(reg, R.id.register_email, "xiaowang@coushou.cn");
		reg.findViewById(R.id.btnRegister).performClick();
		// An address that already exists is refused by the server, so that toast only appears
		// asynchronously.
		waitFor(() -> reg.getString(R.string.email_existence).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void photoScreenOpenedOfflineUploadsAndAFailedUploadKeepsGoLocked() throws Exception {
		// Registers and logs the user in directly through the server, then saves its id so the
		// photo screen runs as that user.
		String id = newUser("offline@coushou.cn", "离线", "116397000", "39909000");
		SharedPreferencesUtil.saveUserInfo(context(), id, "offline@coushou.cn", "secret1", null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null, null, null);
		ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// The network is taken away only while the screen is created and is then given back, so
		// the upload that follows runs online.
		shadowOf(network).setActiveNetworkInfo(null);
		PersonPhotoActivity photo = Robolectric.buildActivity(PersonPhotoActivity.class).setup().get();
		shadowOf(network).setActiveNetworkInfo(online);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pickPhoto(photo, R.id.person_photo_image, "headImageId");

		final PersonPhotoActivity failing = Robolectric.buildActivity(PersonPhotoActivity.class).setup().get();
		// With the server stopped the upload must fail, and the screen's go button then refuses to
		// continue without an avatar.
		server.stop();
		try {
			choosePhoto(failing, R.id.person_photo_image);
			waitFor(() -> failing.getString(R.string.photo_uploaderror).equals(ShadowToast.getTextOfLatestToast()));
			failing.findViewById(R.id.top_bar_right_button).performClick();
			assertEquals("请先上传头像!", ShadowToast.getTextOfLatestToast());
		} finally {
			// The server is restarted on the same port so that later tests and the class's closing
			// stop() find one running.
			server = stub.StubServer.start(8093);
		}
	}

	@Test
	public void registrationAnsweredAfterLeavingStoresTheAccount() throws Exception {
		RegisteActivity reg = register("leaver@coushou.cn", "离开者");
		// Cancelling the latest dialog frees the screen so its back button can be pressed while
		// the registration request is still pending.
		ShadowDialog.getLatestDialog().cancel();
		reg.findViewById(R.id.top_bar_left_button).performClick();
		// The account is stored under the userInfo preferences even though the screen that sent
		// the request has been left.
		waitFor(() -> "leaver@coushou.cn".equals(context().getSharedPreferences("userInfo", 0).getString("email", null)));
	}

	@Test
	public void recoverPasswordByEmail() throws Exception {
		// The screen starts with an address taken from its emailStr extra that the server does not
		// know, so the first reset answers with the not-exist toast.
		final RecoverPwdActivity recover = Robolectric.buildActivity(RecoverPwdActivity.class,
				new Intent().putExtra("emailStr", "nobody@coushou.cn")).setup().get();
		recover.findViewById(R.id.reset_pwd_btn).performClick();
		waitFor(() -> recover.getString(R.string.email_notexit).equals(ShadowToast.getTextOfLatestToast()));
		text(recover, R.id.recover_edit, "xiaomei@coushou.cn");
		recover.findViewById(R.id.reset_pwd_btn).performClick();
		waitFor(() -> recover.isFinishing());
		// A successful reset finishes the screen and opens the login screen.
		assertNotNull(next(recover, LoginActivity.class));
	}
}
