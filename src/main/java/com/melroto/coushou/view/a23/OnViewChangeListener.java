/*
 * Callback that passes an integer when the shown view changes.
 */
package com.melroto.coushou.view.a23;

public interface OnViewChangeListener {
	void OnViewChange(int change);
}
