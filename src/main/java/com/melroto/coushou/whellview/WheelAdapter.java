package com.melroto.coushou.whellview;

/**
 * Adapter interface for wheel
 * wheel的Adapter
 * 
 */
public interface WheelAdapter {
    
    /**
     * Gets count of item
     * //获得子节点的数量
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * 
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index); 
    
    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be used the default wheel width.
     * //最大的item的长度
     * @return the maximum item length or -1
     */
    public int getMaximumLength();
}
