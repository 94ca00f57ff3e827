/*
 * Key listener that dismisses the dialog when Back arrives with a repeat count of zero.
 */
package com.melroto.coushou.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对话框返回键关闭
 */
public class DialogBackEventListener implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) { // 按下的如果是BACK，同时没有重复
			if (dialog != null)
				dialog.dismiss();
		}
		// Returning false reports the event as not consumed.
		return false;
	};

}
