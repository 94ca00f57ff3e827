package com.melroto.coushou.whellview;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positon is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * 当前选项改变的时候
     * @param oldValue the old value of current item 
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
