/*
 * Sliding drawer that logs each touch it receives and reports every touch as consumed. Because it
 * never calls the superclass here, SlidingDrawer's own drag handling does not run, while
 * interception is still left to the superclass.
 */
package com.cyvotia.app487358.ui;

import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app487358.module.LoggerModule;

public class CustomSlidingDrawer extends SlidingDrawer {

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LoggerModule.getLogger().info("CustomSlidingDrawer touched");
        return true;
    }

    protected CustomSlidingDrawer() {
        super(null, null);
    }
}
