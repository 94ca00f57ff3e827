/*
 * Lets a user ask the server to send a password reset for an email address. The field is prefilled
 * from the "emailStr" intent extra. On the reset button, checkEmail runs blank and '@' checks that
 * report through errorMessage, then checkStandard checks for a dot and StringUtils.isMatcherEmail
 * and shows a dialog on failure. Only when validation and the network check both pass does
 * UploadEmailTask post the address in the background, with a progress dialog shown from
 * onPreExecute until onPostExecute maps the server's reply to a toast or to the login screen. The
 * activity and the task share emailStr and validateDialog.
 */
package com.melroto.coushou.view.a23;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RecoverPwdActivity extends BaseActivity implements View.OnClickListener{
	private TextView title;
	private Button rightBtn,leftBtn;
	private Button  resetBtn;  //确定
	/**
	 * emailStr holds the trimmed address last read from the field and is rewritten by initData,
	 * checkEmail and UploadEmailTask.onPreExecute; the background step sends whatever value it
	 * holds. errorMessage is non-null only after checkEmail failed on an empty address or a
	 * missing '@'.
	 */
	private String emailStr=null, errorMessage ;
	private EditText recoverEmailField;
	private ProgressDialog validateDialog;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recover_pwd);
		initComponent();
		initData();
	}
	/**初始化界面组件 */
	private void initComponent() {
		leftBtn=(Button)findViewById(R.id.top_bar_left_button);
		leftBtn.setBackgroundResource(R.drawable.back_button_background);
		leftBtn.setText(R.string.back_txt);
		leftBtn.setOnClickListener(this);
		rightBtn=(Button)findViewById(R.id.top_bar_right_button);
		rightBtn.setVisibility(View.INVISIBLE);
		title=(TextView)findViewById(R.id.top_bar_center_text);
		title.setBackgroundResource(R.drawable.forget_pwd);
		recoverEmailField=(EditText)findViewById(R.id.recover_edit);
		resetBtn = (Button)this.findViewById(R.id.reset_pwd_btn);
		resetBtn.setOnClickListener(this);	
	}

	private void initData(){
		Intent intent=getIntent();
		// getStringExtra returns null when the caller put no "emailStr" extra, and setText(null)
		// then leaves the field empty.
		this.emailStr=intent.getStringExtra("emailStr");
		LogUtil.debug("得到从登录页传过来的邮箱emailStr："+emailStr);
		recoverEmailField.setText(emailStr);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.reset_pwd_btn:
			// Validation runs before the network check, so an invalid address never reaches it; a
			// failed network check only shows a toast and sends nothing.
			if(checkEmail()){
				if(checkNetWorkState()){
					// The log line calls checkEmail() again, which repeats the validation and
					// resets errorMessage before the task starts.
					LogUtil.debug("-----------------checkEmail()"+checkEmail());
					new UploadEmailTask().execute(0);
				}else{
					showToastInfo(R.string.net_error,Toast.LENGTH_SHORT);
				}
			}
			else if(errorMessage != null){
				// errorMessage is set only for an empty address or a missing '@'. When
				// checkStandard() rejects the address, it has already shown its own dialog.
				Toast.makeText(RecoverPwdActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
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
		// Clearing the reference means a task that finishes after this screen closes finds no
		// dialog to dismiss.
		this.validateDialog = null;
		this.finish();
	}	
	/**重置按钮的验证 */
	private boolean checkEmail(){
		boolean result = false;
		emailStr = recoverEmailField.getText().toString().trim();
		if(emailStr.equals("")){ //邮箱为空
			errorMessage = this.getResources().getString(R.string.email_blank_input_again);
		}
		else if(!emailStr.contains("@")){ //邮箱格式是否正确
			errorMessage = this.getResources().getString(R.string.email_contains_error);
		}
		else{
			errorMessage = null;
			// Only a non-empty address containing '@' reaches the stricter check, and its failures
			// show a dialog instead of setting errorMessage.
			result = checkStandard();//--------检查邮箱是否合法；
		}
		return result;		
		
	}
	
	/**检测text邮箱格式的合法性 */
	private boolean checkStandard() {
		boolean result = false;
		// Reads the untrimmed text, so spaces left around the address reach the counts and
		// StringUtils.isMatcherEmail.
		String email = this.recoverEmailField.getEditableText().toString();
		int countAF = StringUtils.countMatches(email, "@");
		int countB = StringUtils.countMatches(email, ".");
		// Checks run in order: no '@', then no '.', then the full pattern. For example, "a@b" has
		// one '@' and no '.', so it stops at the second branch. Each failing branch shows the same
		// input_right_email dialog, and its OK button empties the field.
		if(countAF==0){
			AlertDialog.Builder emailbuilder = new AlertDialog.Builder(this);
			emailbuilder.setTitle(null);
			emailbuilder.setMessage(getResources().getString(R.string.input_right_email));
			emailbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {		
					recoverEmailField.setText("");
				}});
			emailbuilder.show();
			result = false;
		}
		else if(countB==0){
			AlertDialog.Builder emailbuilder = new AlertDialog.Builder(this);
			emailbuilder.setTitle(null);
			emailbuilder.setMessage(getResources().getString(R.string.input_right_email));
			emailbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					recoverEmailField.setText("");
				}});
			emailbuilder.show();
			result = false;
		}
		else if(StringUtils.isMatcherEmail(email)){ //第一次验证成功 邮箱基本格式正确
			result = true;
		}
		else{
			// Focus and a full selection go to the field before the dialog so that the rejected
			// text can be retyped.
			recoverEmailField.requestFocus();
			recoverEmailField.selectAll();
			
			AlertDialog.Builder emailbuilder = new AlertDialog.Builder(this);
			emailbuilder.setTitle(null);
			emailbuilder.setMessage(getResources().getString(R.string.input_right_email));
			emailbuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					recoverEmailField.setText("");
				}});
			emailbuilder.show();
			result = false;
		}
		return result;
	}
	/** 向服务器发送找回密码的邮箱 */
	class UploadEmailTask extends AsyncTask<Integer, Void, String> {

		/**
		 * Holds the reply from doInBackground; onPostExecute receives the same value as its own
		 * parameter, which shadows this field.
		 */
		private String result;

		protected void onPreExecute() {
			// onPreExecute runs on the UI thread, so the field is read here and doInBackground
			// only uses the captured string.
			emailStr = recoverEmailField.getText().toString().trim();
			validateDialog = new ProgressDialog(RecoverPwdActivity.this);
			validateDialog.setTitle(null);
			validateDialog.setMessage(getResources().getString(R.string.upload_data));
			validateDialog.show();
			super.onPreExecute();
		}

		protected String doInBackground(Integer ... param) {
			String url= ApplicationContext.getActionUrlByResId(RecoverPwdActivity.this, R.string.recover_pwd_action);
			Map<String, String> map = new HashMap<String, String>();	
			map.put("email", emailStr);
			try {
				// Any exception from the post is turned into null, which onPostExecute treats like
				// a "0" reply.
				result=HttpClientUtil.getStringByPost(url,map,120000);
			} catch (Exception e) {
				result = null;
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(String result) {
			LogUtil.debug("onPostExecute-------------:" + result);
			// The dialog may already be null if the back button ran exitRegisteActivity, so it is
			// checked before dismissal.
			if((validateDialog != null) && validateDialog.isShowing()){
				validateDialog.dismiss();
				validateDialog = null;
			}
			// Replies map as follows: "0", empty or null gives the failure toast; "2" means the
			// address is not registered; "-1" gives the network error toast. Any other text, for
			// example "1", counts as success: it opens LoginActivity and finishes this screen.
			if("0".equals(result) || result == null || "".equals(result)){
				showToastInfo(R.string.manipulate_fail,Toast.LENGTH_LONG);
			}
			else if("2".equals(result)){  //邮箱不存在
				showToastInfo(R.string.email_notexit,Toast.LENGTH_LONG);
			}
			else if("-1".equals(result)){
				showToastInfo(R.string.net_error,Toast.LENGTH_LONG);
			}
			else{//修改成功，到登录页面
				Intent intent=new Intent(RecoverPwdActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			super.onPostExecute(result);
		}
	}
			

}
