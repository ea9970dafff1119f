package com.peldelin.shopping.view.wheel;

/**
 *滚动选项滚动的监听
 */
public interface OnWheelScrollListener {
	
	/**
	 * 回调方法，滚动选项开始滚动时调用
	 * @param wheel  滚动选项
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 回调方法，滚动选项结束滚动时调用
	 * @param wheel  滚动选项
	 */
	void onScrollingFinished(WheelView wheel);
}
