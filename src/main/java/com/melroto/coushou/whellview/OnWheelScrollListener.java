package com.melroto.coushou.whellview;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called as soon as scrolling started.
 * <p>The onScrollingFinished() method is called after wheel was scrolled with last
 * pixels of scrolling and wheel position was set.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * //当滚动开始的时候
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * //当滚动结束的时候
     */
    void onScrollingFinished(WheelView wheel);
}
