package com.peldelin.shopping.view.wheel;

/**
 * 滚动选项改变的监听
 */
public interface OnWheelChangedListener {

	/**
	 * 回调方法，滚动选项item改变时调用
	 * @param wheel 滚动选项对象
	 * @param oldValue  原项值
	 * @param newValue 新项值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
