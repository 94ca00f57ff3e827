/*
 * Contract for two setters that each take the view to show when empty.
 */
package com.melroto.coushou.util;

import android.view.View;

public interface EmptyViewMethodAccessor{
	public void setEmptyView(View emptyView);
	public void setEmptyViewInternal(View emptyView);
}
