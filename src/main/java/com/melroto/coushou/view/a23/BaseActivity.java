/*
 * Base screen that reads the app tag id, the push service name and the current location when
 * created. It counts started screens across all subclasses to track whether the app is in the
 * foreground. When the last started screen stops, the current push tag is saved and
 * ApplicationContext is switched to NOTIFY_BG. When a screen starts again from zero, the saved tag
 * is restored, but only if the tag is still NOTIFY_BG. It also offers helpers for toasts, network
 * checks, logging the stored user, deleting a user's local photo folder, server URLs and progress
 * dialogs.
 */
package com.melroto.coushou.view.a23;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.model.GeoPoint;
import com.melroto.coushou.model.UserBean;
import com.melroto.coushou.util.LocationUtil;
import com.melroto.coushou.util.LogUtil;
import com.melroto.coushou.util.NetUtil;
import com.melroto.coushou.util.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;

/**
 * 界面基类
 */
public class BaseActivity extends Activity {
	protected Toast toast;
	// 应用细分标签ID
	protected String appTagId;
	// 当前坐标点
	protected GeoPoint geoPoint;
	// 推送服务名称
	protected String serviceName;

	// 可见的界面数；为0时应用在后台，推送改为状态栏通知
	private static int startedCount = 0;
	/**
	 * Holds the tag that was active when the app went to the background; it is restored when the
	 * app returns.
	 */
	private static int foregroundTag = ApplicationContext.NOTIFY_MAIN;

	@Override
	protected void onStart() {
		super.onStart();
		// Switching screens never brings the count to zero: the new screen's onStart runs before
		// the old screen's onStop, so the count goes 1, 2, 1.
		if (startedCount++ == 0 && ApplicationContext.getCurrentTag() == ApplicationContext.NOTIFY_BG) {
			ApplicationContext.setCurrentTag(foregroundTag);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (--startedCount == 0) {
			foregroundTag = ApplicationContext.getCurrentTag();
			ApplicationContext.setCurrentTag(ApplicationContext.NOTIFY_BG);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appTagId = getString(R.string.appTagId);
		serviceName = getString(R.string.service_name);
		// This may be null when no fix has ever been stored.
		geoPoint = LocationUtil.getCurrentLocation(this);
	}

	public void showToastInfo(int resId, int duration) {
		Toast.makeText(this, resId, duration).show();
	}

	/**
	 * 检查网络状态
	 * 
	 * @return
	 */
	protected boolean checkNetWorkState() {
		// Returns true only when the network is available; otherwise it shows a short toast and
		// returns false.
		boolean flag = false;
		// 判断无网络时给出提示
		if (!NetUtil.checkNetWork(this)) {
			Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 在日志中输出当前保存的用户信息
	 */
	public void showUserInfo() {
		UserBean user = SharedPreferencesUtil.getCurrentUserInfo(this);
		LogUtil.debug("当前用户: userId=" + user.getUserId() + " email=" + user.getEmail() + " nickName="
				+ user.getNickName() + " headerUrl=" + user.getHeaderUrl());
	}

	/**
	 * 清除个人区域的相关图片和文件
	 */
	public static void clearLocationPotoes(String userId) {
		File mCurrentPhotofile = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/MELROTO/USER/" + userId + "/");// 截图图片相册
		// Nothing runs when the folder is absent. exec starts the removal without waiting for it
		// to finish.
		if (mCurrentPhotofile.exists()) {
			try {
				// 路径作为单独参数传入，避免被空格拆分
				String[] cmd = { "rm", "-r", mCurrentPhotofile.getPath() };
				Runtime.getRuntime().exec(cmd);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String getServerPath() {
		return getString(R.string.urlConnection);
	}

	public String getImagePath() {
		return getString(R.string.imageUrlConnection);
	}

	/**
	 * 返回未显示的进度对话框，由调用者show与dismiss
	 */
	public ProgressDialog getProgressDialog(Context context, String title, String message, boolean indeterminate) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(indeterminate);
		return progressDialog;
	}
}
