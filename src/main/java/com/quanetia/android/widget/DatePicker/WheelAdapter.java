package com.quanetia.android.widget.DatePicker;

/**
 * 年 月 日的选择适配器
 */
public interface WheelAdapter {

    /**
     * 获得元素个数
     * @return the items count
     */
    int getItemsCount();
    
    /**
     * 获得数据(年 月 日)
     * @param index the item index
     * @return the item or null
     */
    String getItem(int index);
    
    /**
     * 获得包含元素中的最大长度
     * @return the maximum length
     */
    int getMaximumLength();
}
