/*
 * Screen for changing the password. The stored password arrives as the "password" intent extra,
 * and the commit button validates the form locally before posting to the server. The checks run in
 * a fixed order: old password match, new password format, confirmation match, then network. Only
 * the first failing check shows its toast. The request runs on a background AsyncTask, and its
 * result string decides which toast appears; on success the new password is saved and the screen
 * closes.
 */
package com.melroto.coushou.view.a23;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;
import com.melroto.coushou.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class EditPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText oldPwdField;
	private EditText newPwdField;
	private EditText verifyPwdField;
	private String password; // 当前保存的密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_password);
		// If the extra is missing this is null, so the old-password check always fails.
		password = getIntent().getStringExtra("password");
		Button leftBtn = (Button) findViewById(R.id.top_bar_left_button);
		leftBtn.setText(R.string.back_txt);
		leftBtn.setOnClickListener(this);
		findViewById(R.id.top_bar_right_button).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.top_bar_center_text)).setBackgroundResource(R.drawable.title_change_pwd);
		oldPwdField = (EditText) findViewById(R.id.field_old_pwd);
		newPwdField = (EditText) findViewById(R.id.field_new_pwd);
		verifyPwdField = (EditText) findViewById(R.id.field_verify_pwd);
		findViewById(R.id.commit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every other click, which is the commit button, goes through validation.
		if (v.getId() == R.id.top_bar_left_button) {
			finish();
			return;
		}
		final String oldPwd = oldPwdField.getText().toString();
		final String newPwd = newPwdField.getText().toString();
		if (!oldPwd.equals(password)) {
			showToastInfo(R.string.oldPassword_error, Toast.LENGTH_SHORT);
		} else if (!StringUtils.isMatcherPassword(newPwd)) {
			showToastInfo(R.string.password_hit, Toast.LENGTH_SHORT);
		} else if (!newPwd.equals(verifyPwdField.getText().toString())) {
			showToastInfo(R.string.new_verify, Toast.LENGTH_SHORT);
		} else if (checkNetWorkState()) {
			new AsyncTask<Integer, Integer, String>() {
				@Override
				protected String doInBackground(Integer... params) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", SharedPreferencesUtil.getCurrentUserId(EditPasswordActivity.this));
					map.put("appSubclass", appTagId);
					map.put("oldPassword", oldPwd);
					map.put("newPassword", newPwd);
					try {
						// HttpClientUtil applies 120000 ms as both the connect and the read
						// timeout.
						return HttpClientUtil.getStringByPost(ApplicationContext.getActionUrlByResId(
								EditPasswordActivity.this, R.string.edit_password_action), map, 120000);
					} catch (Exception e) {
						// Any failure becomes SERVER_EXCEPTION, so it reaches onPostExecute as an
						// ordinary result instead of escaping the background thread.
						return ApplicationContext.SERVER_EXCEPTION;
					}
				}

				@Override
				protected void onPostExecute(String result) {
					// A fail result is shown as a wrong old password, and any other text is shown
					// as a server error.
					if (ApplicationContext.MANIPULATE_SUCCESS.equals(result)) {
						// 自动登录读取这里保存的密码
						SharedPreferencesUtil.saveUserInfo(EditPasswordActivity.this, null, null, newPwd, null, null, null,
								null, null, null, null, null, null, null, null, null, null, null, null, null, null);
						showToastInfo(R.string.manipulate_success, Toast.LENGTH_SHORT);
						finish();
					} else if (ApplicationContext.MANIPULATE_FAIL.equals(result)) {
						showToastInfo(R.string.oldPassword_error, Toast.LENGTH_SHORT);
					} else {
						showToastInfo(R.string.server_exception, Toast.LENGTH_SHORT);
					}
				}
			}.execute(0);
		}
	}
}
