/*
 * Uses PersonPhotoActivity's screen. When its loginFinished hook runs, this returns result code 18
 * and finishes; the back key finishes with no result set.
 */
package com.melroto.coushou.view.a23;

import android.view.KeyEvent;

/**
 * 编辑我的头像与相册：与注册时的照片界面相同，上传并重新登录后带请求码返回我的信息
 */
public class MyInfoEditPhotoActivity extends PersonPhotoActivity {

	@Override
	protected void loginFinished() {
		setResult(18);
		finish();
	}

	/**
	 * 不上传时返回键回到我的信息
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}
}
