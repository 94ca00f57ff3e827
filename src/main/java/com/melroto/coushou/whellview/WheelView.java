/*
 * A bare View with only the inflation constructor; it adds no drawing or behaviour.
 */
package com.melroto.coushou.whellview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件
 */
public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
