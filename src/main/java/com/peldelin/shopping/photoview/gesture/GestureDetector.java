/*
 * Touch gesture detector contract: takes MotionEvents, reports scaling or dragging state, and
 * notifies a listener.
 */
package com.peldelin.shopping.photoview.gesture;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

    boolean onTouchEvent(MotionEvent ev);

}
