package com.peldelin.shopping.photoview.gesture;

/**
 * 手势事件监听器
 *
 */
public interface OnGestureListener {

    /**
     * 拖动事件
     *
     * @param dx x轴的位移量
     * @param dy y轴的位移量
     */
    void onDrag(float dx, float dy);

    /**
     * 快速滑动事件
     *
     * @param startX x轴的开始位置
     * @param startY y轴的开始位置
     * @param velocityX x轴的速度
     * @param velocityY y轴的速度
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * 缩放事件
     */
    void onScale(float scaleFactor, float focusX, float focusY);

}
