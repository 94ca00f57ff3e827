/*
 * Runs the sign-in screen. It fills the email and password fields from the "userInfo" preferences
 * and, when both saved values are non-blank, starts a login at once; otherwise the login button
 * starts one. checkLogin validates the fields and leaves errorMessage for the caller's dialog.
 * LoginTask then reads the trimmed field text on the UI thread, posts it with location and app
 * identifiers from a background thread, and turns the server reply into an error dialog or a saved
 * profile plus the next screen. The fields emailStr, pwdStr and the location strings carry data
 * between the UI thread and the task.
 */
package com.melroto.coushou.view.a23;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melroto.coushou.R;
import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.model.GeoPoint;
import com.melroto.coushou.model.UserBean;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.JSONUtil;
import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * ClassName: LoginActivity Function: 登录Activity
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 用户对象
	 */
	private UserBean user;
	/**
	 * Opened in onCreate and read only there, for the saved email and password.
	 */
	private SharedPreferences sf;
	private String descriptionStr;
	private String headerUrlStr;
	private Button leftBtn;
	private Button rightBtn;
	private TextView title;
	private EditText emailField;
	private EditText pwdField;
	private Button registeBtn;
	private Button loginBtn;

	private Button recoverBtn;

	private Resources resource;

	/**
	 * Set by checkLogin whenever it returns false, so it is meaningful only right after a failed
	 * check.
	 */
	private String errorMessage;

	/**
	 * appTypeStr, clientTypeStr and appTagIdStr come from string resources and are sent as
	 * appType, clientType and appSubclass.
	 */
	private String appTypeStr;

	private String clientTypeStr;

	private String appTagIdStr;

	/**
	 * Hold the saved credentials at startup, then the trimmed field text written by
	 * LoginTask.onPreExecute; the recover button also overwrites emailStr.
	 */
	private String emailStr;
	private String pwdStr;
	private String nickNameStr;
	private String userIdStr;
	private Context context;
	/**
	 * latitude, longitude and site are filled in doInBackground and are empty strings when no
	 * location is known.
	 */
	private String latitude = "";
	private String longitude = "";
	private GeoPoint geoPoint = null;
	private String site = "";// 地点
	private String step;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		// 判断是否已登录过
		sf = getSharedPreferences("userInfo", MODE_PRIVATE);
		// The default is null, so a first launch yields null for both values, which initData
		// treats as having no saved login.
		emailStr = sf.getString("email", null);
		pwdStr = sf.getString("password", null);
		// initComponent must run first, because initData writes into the EditTexts it looks up.
		initComponent();
		initData();

		geoPoint = ApplicationContext.getCurrentLocation();

	}

	/**
	 * 初始化控件组件.
	 */
	private void initComponent() {
		// Kept for the task, which needs this Activity as the context for its dialogs and intents.
		context = LoginActivity.this;
		resource = this.getResources();
		// 初始化顶部组件
		leftBtn = (Button) findViewById(R.id.top_bar_left_button);
		// INVISIBLE rather than GONE keeps the buttons' space, so the title keeps its place in the
		// bar.
		leftBtn.setVisibility(View.INVISIBLE);
		rightBtn = (Button) findViewById(R.id.top_bar_right_button);
		rightBtn.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.top_bar_center_text);
		title.setBackgroundResource(R.drawable.title_login);

		emailField = (EditText) findViewById(R.id.email_field);
		pwdField = (EditText) findViewById(R.id.password_field);

		loginBtn = (Button) findViewById(R.id.btnLogin);
		registeBtn = (Button) findViewById(R.id.btnRegiste);
		recoverBtn = (Button) findViewById(R.id.recover_pwd_btn);

		loginBtn.setOnClickListener(this);
		registeBtn.setOnClickListener(this);
		recoverBtn.setOnClickListener(this);

		TextView tv = (TextView) findViewById(R.id.login_attention_field);
		String str = tv.getText().toString();
		int ivory = getResources().getColor(R.color.gray);
		int yellow = getResources().getColor(R.color.yellow);

		SpannableString ss = new SpannableString(str);
		// The first five characters are gray and the rest yellow; a ten-character text gets gray
		// over 0..5 and yellow over 5..10. setSpan throws if the text is shorter than five
		// characters.
		ss.setSpan(new ForegroundColorSpan(ivory), 0, 5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(yellow), 5, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ss);

	}

	private void initData() {
		showUserInfo();

		emailField.setText(emailStr);
		pwdField.setText(pwdStr);
		appTypeStr = this.getResources().getString(R.string.appType);
		clientTypeStr = this.getResources().getString(R.string.clientType);
		appTagIdStr = this.getResources().getString(R.string.appTagId);
		// Auto-login needs both saved values non-null and non-blank after trim; a saved password
		// of "  " skips it.
		if ((emailStr != null) && (pwdStr != null) && !"".equals(emailStr.trim()) && !"".equals(pwdStr.trim())) {
			if (checkLogin()) {
				if (checkNetWorkState()) {
					// The argument 0 is never read by doInBackground.
					new LoginTask().execute(0);
				}
			} else {
				final AlertDialog.Builder emailbuilder = new AlertDialog.Builder(LoginActivity.this);
				emailbuilder.setTitle(null);
				emailbuilder.setMessage(errorMessage);
				emailbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				emailbuilder.show();

			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recover_pwd_btn:
			// The current field text, possibly empty, is passed to the recovery screen as the
			// "emailStr" extra.
			emailStr = emailField.getText().toString();
			Intent it2 = new Intent(LoginActivity.this, RecoverPwdActivity.class);
			it2.putExtra("emailStr", emailStr);
			startActivity(it2);
			break;
		case R.id.btnLogin:
			// Hides the soft keyboard before any progress or error dialog appears.
			closeKeyboard(pwdField);
			if (checkLogin()) {
				if (checkNetWorkState()) {
					new LoginTask().execute(0);
				}

			} else {
				final AlertDialog.Builder emailbuilder = new AlertDialog.Builder(LoginActivity.this);
				emailbuilder.setTitle(null);
				emailbuilder.setMessage(errorMessage);
				emailbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				emailbuilder.show();
			}
			break;
		case R.id.btnRegiste:
			Intent it1 = new Intent(LoginActivity.this, RegisteActivity.class);
			// Request code 3 pairs with onActivityResult, which closes this screen when
			// registration returns result 3.
			startActivityForResult(it1, 3);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks email first, so when both fields are blank only the email message is reported. On
	 * success it reloads the app identifiers through loadData.
	 */
	private boolean checkLogin() {
		boolean b = true;
		if ((emailField == null) || "".equals(emailField.getEditableText().toString().trim())) {
			errorMessage = getResources().getString(R.string.login_email_blank);
			b = false;
		} else if ((pwdField == null) || "".equals(pwdField.getEditableText().toString().trim())) {
			errorMessage = getResources().getString(R.string.login_pwd_blank);
			b = false;
		} else {
			loadData();
			b = true;
		}
		return b;
	}

	/**
	 * loadData:加载数据. <br/>
	 */
	private void loadData() {
		// Uses the resource handle cached by initComponent, so that method must have run first.
		appTypeStr = resource.getString(R.string.appType);
		clientTypeStr = resource.getString(R.string.clientType);
		appTagIdStr = resource.getString(R.string.appTagId);
	}

	/**
	 * A fresh task is created for every attempt, since an AsyncTask can execute only once; it owns
	 * the progress dialog from onPreExecute to onPostExecute.
	 */
	class LoginTask extends AsyncTask<Integer, Void, String> {
		private String result;

		// 对话框类
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The fields are read here, on the UI thread, because doInBackground must not touch
			// views.
			emailStr = emailField.getText().toString().trim();
			pwdStr = pwdField.getText().toString().trim();
			// 建立对话框
			progressDialog = getProgressDialog(context, null, getResources().getString(R.string.logining), true);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... params) {
			// 获取上传参数
			if (geoPoint != null) {
				// 纬度*1E6
				latitude = String.valueOf(geoPoint.getLatitudeE6());
				// 经度*1E6
				longitude = String.valueOf(geoPoint.getLongitudeE6());
				site = geoPoint.getAddress();
			} else {
				// The values are reset so a previous attempt's location is not resent when none is
				// known now.
				latitude = "";
				longitude = "";
				site = "";
			}

			url = ApplicationContext.getActionUrlByResId(context, R.string.user_login_action);
			// Builds the form fields posted to the login action URL.
			Map<String, String> map = new HashMap<String, String>();
			map.put("email", emailStr);
			map.put("password", pwdStr);
			map.put("lng", longitude);
			map.put("lat", latitude);
			map.put("appType", appTypeStr);
			map.put("clientType", clientTypeStr);
			map.put("appSubclass", appTagIdStr);
			map.put("site", site);
			try {
				LogUtil.debug("---------用户名" + emailStr);
				LogUtil.debug("---------latitude:" + latitude + "--------longitude:" + longitude + "------------site:"
						+ site);
				// If the call throws, result keeps its initial null, which onPostExecute reports
				// as a server exception.
				result = HttpClientUtil.getStringByPost(url, map, 120 * 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(final String result) {
			try {
				// The progress dialog is dismissed before any outcome dialog or navigation.
				// Nulling it stops a second dismiss.
				if ((progressDialog != null) && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				e.fillInStackTrace();
			}

			// A null, blank or literal "null" reply counts as a server failure.
			if ((result == null) || "".equals(result.trim()) || "null".equals(result.trim())) {
				final AlertDialog.Builder emailbuilder = new AlertDialog.Builder(LoginActivity.this);
				emailbuilder.setTitle(null);
				emailbuilder.setMessage(R.string.server_exception);
				emailbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				emailbuilder.show();
			} else {
				// Status codes are compared exactly, without trimming. "0" shows the password
				// error, and its button focuses and selects the password field for retyping.
				if ("0".equals(result)) {
					final AlertDialog.Builder emailbuilder = new AlertDialog.Builder(LoginActivity.this);
					emailbuilder.setTitle(null);
					emailbuilder.setMessage(R.string.password_error);
					emailbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							pwdField.requestFocus();
							pwdField.selectAll();
							dialog.cancel();
						}
					});
					emailbuilder.show();
				} else if ("2".equals(result)) {
					final AlertDialog.Builder emailbuilder = new AlertDialog.Builder(LoginActivity.this);
					emailbuilder.setTitle(null);
					emailbuilder.setMessage(R.string.login_unusable);
					emailbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					emailbuilder.show();
				} else if ("3".equals(result)) {
					final AlertDialog.Builder emailbuilder = new AlertDialog.Builder(LoginActivity.this);
					emailbuilder.setTitle(null);
					emailbuilder.setMessage(R.string.login_link_timeout);
					emailbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					});
					emailbuilder.show();
				} else if ("4".equals(result)) {
					final AlertDialog.Builder emailbuilder = new AlertDialog.Builder(LoginActivity.this);
					emailbuilder.setTitle(null);
					emailbuilder.setMessage(R.string.nickname_unexist);
					emailbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					emailbuilder.show();
				} else {
					try {
						// Any other reply is parsed as the user JSON. A parse failure shows a
						// toast and returns without saving or navigating.
						user = JSONUtil.getUserBean(result);
					} catch (Exception e) {
						Toast.makeText(LoginActivity.this, R.string.transfor_faild, Toast.LENGTH_SHORT).show();
						user = null;
					}
					if (user == null) {
						return;
					}

					String headUrl = user.getHeaderUrl();
					LogUtil.debug("-----------判断用户头像是否为空user.getHeaderUrl():" + headUrl);
					// Persists the returned profile together with the credentials typed for this
					// login. The null slots are values this reply does not supply.
					SharedPreferencesUtil.saveUserInfo(context, user.getUserId(), emailStr, pwdStr,
							user.getNickName(), user.getSex(), null, user.getHeaderUrl(), null,
							user.getDescription(), null, null, null, null, user.getAttentionNum(), user.getAge(),
							user.getIsRequestCS(), user.getReqCSEffectiveTime(), user.getIsShowReqCSText(),
							user.getReqCSText(), user.getFansNum());
					// 将出借壳的文案保存到App中
					ApplicationContext.setAttribute("requestCSTxt", user.getReqCSText().trim());
					LogUtil.debug("------------从服务器返回用户对象:" + user);
					showUserInfo();
					showToastInfo(R.string.login_success, Toast.LENGTH_SHORT);

					// A missing header URL sends the user to the photo screen first. Otherwise the
					// first-login flag picks PageIndexActivity when false and MainTabActivity when
					// true.
					if ((headUrl == null) || "".equals(headUrl)) {
						Toast.makeText(context, getResources().getString(R.string.please_upload_phote),
								Toast.LENGTH_LONG).show();
						Intent it = new Intent();
						it.setClass(context, PersonPhotoActivity.class);
						startActivity(it);
						finish();
					} else {
						if (!SharedPreferencesUtil.getFirstLoginStatus(context)) {
							Intent it = new Intent(LoginActivity.this, PageIndexActivity.class);
							it.putExtra("Email", emailField.getText().toString().trim());
							it.putExtra("Password", pwdField.getText().toString().trim());
							startActivity(it);
							finish();
						} else {
							Intent it = new Intent(LoginActivity.this, MainTabActivity.class);
							it.putExtra("Email", emailField.getText().toString().trim());
							it.putExtra("Password", pwdField.getText().toString().trim());
							startActivity(it);
							finish();
						}
					}
				}
				super.onPostExecute(result);
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 3 from the registration request closes this screen. A 5/5 pair opens the main
		// tabs with the field credentials.
		if (3 == requestCode && 3 == resultCode) {
			finish();
		}

		if (5 == requestCode && 5 == resultCode) {
			Intent it = new Intent(LoginActivity.this, MainTabActivity.class);
			it.putExtra("Email", emailField.getText().toString().trim());
			it.putExtra("Password", pwdField.getText().toString().trim());
			startActivity(it);
			finish();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 关闭软键盘.
	 * 
	 * @param view
	 */
	private void closeKeyboard(View view) {
		// Hides the keyboard attached to the given view's window; the flag value 0 passes no hide
		// options.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
