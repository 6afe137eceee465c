/*
 * ScrollView that intercepts a touch gesture only while its movement stays mostly vertical,
 * leaving horizontal drags to its children. onInterceptTouchEvent needs both the ScrollView's own
 * decision and the gesture listener's result. allowScroll becomes false once a horizontal move is
 * seen and is reset to true on ACTION_UP.
 */
package com.prilerix.edtpatient;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private GestureDetector gestureDetector;
    private boolean allowScroll;
    
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        gestureDetector=new GestureDetector(context, new ScrollGestureListener());
        allowScroll=true;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
        	allowScroll = true;
        }
        // Because of short-circuit evaluation, the detector only receives the events that the
        // ScrollView itself would already intercept.
        return super.onInterceptTouchEvent(e) && gestureDetector.onTouchEvent(e);
    }



    // 只在纵向滑动时拦截触摸事件
    public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener{
    	
    	
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (allowScroll) {
                // For example, distanceX 3 and distanceY 10 keep scrolling allowed. distanceX 10
                // and distanceY 3 set it to false, and it stays false for the rest of the gesture
                // because the outer check skips further updates.
                if(Math.abs(distanceY) >= Math.abs(distanceX)){
                	allowScroll=true;
                }else{
                	allowScroll = false;
                }
            }
            return allowScroll;
         }
        
   	
    }

}
