package com.peldelin.shopping.view.wheel;

/**
 * 滚动选项数据适配器的接口
 */
public interface WheelAdapter {
	//获取数组的大小
    int getItemsCount();
    
    //获取数组中某个 item 
    String getItem(int index);
    
    //获取最大长度
    int getMaximumLength();
}
