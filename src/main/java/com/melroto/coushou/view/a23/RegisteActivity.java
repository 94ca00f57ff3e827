/*
 * Registers a new account from email, password and nickname fields, then hands the new user to the
 * profile setup screen. On the register button, validate runs emptiness checks that report through
 * errorMessage. checkStandard and emailMatcheSuccess then check the email pattern, the password
 * pattern and the nickname rules, and show their own toasts. When all checks pass, RegisteTask
 * snapshots the fields in onPreExecute and posts them with appType and clientType from resources.
 * Its onPostExecute maps the reply code to a toast or, on success, parses a user id, replaces the
 * locally stored user info and starts PersonInfoSetActivity with result code 3.
 */
package com.melroto.coushou.view.a23;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.model.UserBean;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.JSONUtil;
import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;
import com.melroto.coushou.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 *
 */
public class RegisteActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private Button rightBtn, leftBtn;
	private Button registeBtn;
	private EditText emailEdit, pwdEdit, nameEdit;
	private UserBean user = new UserBean();
	private Context context;
	/**
	 * These hold trimmed field values. validate and RegisteTask.onPreExecute refresh them, and
	 * doInBackground and onPostExecute read them, so the values posted and saved are the ones
	 * captured when the task started.
	 */
	private String nickNameStr, passStr, userId, emailStr, errorMessage;
	private int loginFlag=1;
	private ProgressDialog registDialog;
	private String appType, clientType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initComponent();
		initData();
	}

	private void initComponent() {
		context = this;
		leftBtn = (Button) findViewById(R.id.top_bar_left_button);
		leftBtn.setText(R.string.back_txt);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.top_bar_right_button);
		rightBtn.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.top_bar_center_text);
		title.setBackgroundResource(R.drawable.title_reg);
		emailEdit = (EditText) findViewById(R.id.register_email);
		pwdEdit = (EditText) findViewById(R.id.register_password);
		nameEdit = (EditText) findViewById(R.id.register_nickname);
		registeBtn = (Button) findViewById(R.id.btnRegister);
		registeBtn.setOnClickListener(this);
	}
	private void initData() {
		// The fields are read only when the network is available, and validate reads them again
		// before any registration, so these values are overwritten before use.
		boolean flag = super.checkNetWorkState();
		if(flag){
			emailStr = emailEdit.getText().toString().trim();
			passStr = pwdEdit.getText().toString().trim();
			nickNameStr = nameEdit.getText().toString().trim();
		}
	}

	/**
	 * 按钮的点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRegister:
			if (validate()) {
				// No network check happens here; a failed post comes back as null and is reported
				// as a registration failure.
				new RegisteTask().execute(0);
			} else if (errorMessage != null) {
				Toast.makeText(RegisteActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.top_bar_left_button:
			exitRegisteActivity();
			break;
		}
	}

	/**
	 * finish当前页
	 */
	private void exitRegisteActivity() {
		// Clearing registDialog means a task finishing after this screen closes finds no dialog to
		// dismiss.
		this.registDialog = null;
		this.context = null;
		this.finish();
	}
	/**
	 * 注册时对数据进行非空检验
	 *
	 * @return
	 */
	private boolean validate() {
		boolean flag = false;
		this.emailStr = this.emailEdit.getText().toString().trim();
		this.nickNameStr = this.nameEdit.getText().toString().trim();
		this.passStr = this.pwdEdit.getText().toString().trim();
		// appType and clientType are read from resources on every validation and later posted by
		// RegisteTask.
		appType = getResources().getString(R.string.appType);
		clientType = getResources().getString(R.string.clientType);
		// Only the first failing check is reported. For example, with both email and password
		// empty, only the email message is shown.
		if (emailStr.equals("")) {    //邮箱为空
			errorMessage = this.getResources().getString(R.string.email_blank_input_again);
		} else if (!emailStr.contains("@")) {   //邮箱格式是否正确
			errorMessage = this.getResources().getString(R.string.email_contains_error);
		} else if (passStr.equals("")) {      //密码为空
			errorMessage = this.getResources().getString(R.string.pwd_blank_input_again);
		} else if (nickNameStr.equals("")) {      //昵称为空
			errorMessage = this.getResources().getString(R.string.name_blank_input_again);
		}else {
			errorMessage = null; // checkStandard() shows its own message
			flag = checkStandard();//--------检查邮箱是否合法；
		}
		return flag;
	}
	/**
	 * 检测text邮箱格式的合法性
	 *
	 * @return
	 */
	private boolean checkStandard() {
		boolean result;
		// The untrimmed field text is checked here, so spaces around the address reach
		// StringUtils.isMatcherEmail.
		String email = this.emailEdit.getEditableText().toString();
		int countAF = StringUtils.countMatches(email, "@");
		int countB = StringUtils.countMatches(email, ".");
		// Each failure shows its own toast and returns false: no '@' gives containfirst, no '.'
		// gives containsecond, and a pattern mismatch focuses and selects the field and shows
		// email_iserror. Only a matching address goes on to the password and nickname rules.
		if (countAF == 0) {
			Toast.makeText(RegisteActivity.this, getResources().getString(R.string.containfirst), Toast.LENGTH_LONG).show();
			result = false;
		} else if (countB == 0) {
			Toast.makeText(RegisteActivity.this, getResources().getString(R.string.containsecond), Toast.LENGTH_LONG)
					.show();
			result = false;
		} else if (StringUtils.isMatcherEmail(email)) {  //邮箱验证成功
			result = emailMatcheSuccess();
		} else {
						/* 失败的处理 ***获得焦点 ***输入框全选 */
			emailEdit.requestFocus();
			emailEdit.selectAll();
			
			Toast.makeText(RegisteActivity.this, getResources().getString(R.string.email_iserror), Toast.LENGTH_SHORT)
					.show();
			result = false;
		}
		return result;
	}

	/**
	 * 进行密码和昵称验证
	 */
	private boolean emailMatcheSuccess() {
		boolean result;
		// The password is checked here without trimming, while RegisteTask posts the trimmed
		// value.
		String pwd = pwdEdit.getEditableText().toString();
		String nickname = nameEdit.getEditableText().toString().trim();
		boolean resultPwd = StringUtils.isMatcherPassword(pwd);  //验证密码
		// Spaces are counted after trimming, so only inner spaces fail. For example, "Tom Lee" has
		// one and is rejected, while " Tom" is not.
		int countspacesore = StringUtils.countMatches(nickname, " ");

		if (resultPwd == true) {    //密码验证通过呢
			if(countspacesore>0){   //不能包含空格
				Toast.makeText(RegisteActivity.this, getResources().getString(R.string.not_contain_null), Toast.LENGTH_LONG).show();
				result = false;
			}else if(nameEdit.getEditableText().toString().length()>10){  //昵称长度 不能超过10
				Toast.makeText(RegisteActivity.this, getResources().getString(R.string.length_out), Toast.LENGTH_LONG).show();
				result = false;
			}else if(nameEdit.getEditableText().toString().length()<1){   //昵称长度最低要1个字符
				Toast.makeText(RegisteActivity.this, getResources().getString(R.string.length_short), Toast.LENGTH_LONG).show();
				result = false;
			}else{
				result = true;
			}
		} else { //密码验证失败
			// A rejected password is cleared so it must be typed again; the nickname is left as
			// entered.
			pwdEdit.setText("");   
			Toast.makeText(RegisteActivity.this, getResources().getString(R.string.password_hit), Toast.LENGTH_LONG)
					.show();
			result = false;
		}
		return result;
	}

	/**
	 * 提交注册信息
	 */

	class RegisteTask extends AsyncTask<Integer, Void, String> {
		private String result;

		protected void onPreExecute() {
			// Fields are captured on the UI thread before the background post reads them.
			emailStr = emailEdit.getText().toString().trim();
			passStr = pwdEdit.getText().toString().trim();
			nickNameStr = nameEdit.getText().toString().trim();
			registDialog = new ProgressDialog(RegisteActivity.this);
			registDialog.setTitle(null);
			registDialog.setMessage(getResources().getString(R.string.registing));
			registDialog.show();
			super.onPreExecute();
		}

		protected String doInBackground(Integer ... flag) {
			String url = ApplicationContext.getActionUrlByResId(RegisteActivity.this, R.string.user_registe_action);
			Map map = new HashMap();
			map.put("email", emailStr);
			map.put("password", passStr);
			// Only the nickname goes through StringUtils.toEncode; the other values are sent as
			// read.
			map.put("nickName", StringUtils.toEncode(nickNameStr));
			map.put("appType", appType);
			map.put("clientType", clientType);
			map.put("appSubclass", appTagId);
			try {
				// A thrown exception becomes a null result, which is reported as registe_default
				// like a "0" reply.
				result=HttpClientUtil.getStringByPost(url,map,5000);
			} catch (Exception e) {
				result = null;
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(String result) {
			LogUtil.debug("onPostExecute-------------" + result);
			if ((registDialog != null) && registDialog.isShowing()) {
				registDialog.dismiss();
				registDialog = null;
			}
			// Reply codes: "0" or null means failure, "2" means the email is taken, "3" means the
			// nickname is taken and "-1" means a server exception. Any other text is treated as a
			// success body carrying the new user id.
			if ("0".equals(result) || result == null) { //0代表操作失败
				showToastInfo(R.string.registe_default, Toast.LENGTH_LONG);
			} else {
				if ("2".equals(result)) {//此邮箱已被注册
					showToastInfo(R.string.email_existence, Toast.LENGTH_LONG);
				} else if("3".equals(result)){
					showToastInfo(R.string.nickname_existence, Toast.LENGTH_LONG);
				}else if ("-1".equals(result)) {// 服务器出现异常
					showToastInfo(R.string.appear_exception, Toast.LENGTH_LONG);
				} else {
					// 保存用户信息到本地，不必登录，
					LogUtil.debug("注册返回字符串: " + result);
					
					// A missing or non-numeric id and an id of 0 all end with the
					// return_date_failed toast and an early return, which leaves the screen open
					// with nothing saved.
					userId=JSONUtil.getRegisteUserId(result);
					int mUserId;
					try{
						mUserId=Integer.parseInt(userId);
					}catch(Exception e){
						mUserId=0;
						e.fillInStackTrace();
					}
					if(mUserId==0){
						Toast.makeText(RegisteActivity.this, getResources().getString(R.string.return_date_failed), Toast.LENGTH_SHORT).show();
						return;
					}
				//注册成功后，把userId，email存到本地	
					SharedPreferencesUtil.clearUserInfo(RegisteActivity.this);
					LogUtil.debug("--------注册用户成功，把当前用户存到本地之前，要清空其它用户信息，");
					showUserInfo();
					// Stored info for any earlier user has been cleared first. Only id, email,
					// password and nickname are saved here, and every other field is stored as
					// null.
					SharedPreferencesUtil.saveUserInfo(RegisteActivity.this, userId, emailStr,
							passStr, nickNameStr, null, null,
							null, null, null,
							null, null, null, null, null, null, null,
							null, null, null, null);  // 其余参数先存空值
					LogUtil.debug("RegisteActivity---saveUserInfo()----userId:" + userId + 
							"---emailStr:" + emailStr + "----nickNameStr:" + nickNameStr);
					user.setUserId(userId);
					showToastInfo(R.string.registe_success, Toast.LENGTH_LONG);
					loginFlag = 0;
					Intent intent = new Intent(RegisteActivity.this, PersonInfoSetActivity.class);
					intent.putExtra("userId", userId);
					intent.putExtra("nickName", nickNameStr);
					startActivity(intent);
					// Result code 3 goes back to the screen that started this one;
					// PersonInfoSetActivity receives userId and nickName as extras.
					RegisteActivity.this.setResult(3);
					RegisteActivity.this.finish();
				}
			}
			super.onPostExecute(result);
		}
	}
}
