/*
 * A bare View that has only the two-argument constructor layout inflation calls, and adds no
 * drawing or input handling.
 */
package com.melroto.coushou.view.a23;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 消息按钮
 */
public class MessageView extends View {

	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
