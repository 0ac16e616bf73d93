/*
 * Wraps a VelocityTracker together with the device's fling speed limits. addMovement creates the
 * tracker when needed and release frees it, so computeVelocity and the getters need at least one
 * addMovement call since the last release. computeVelocity must run before the X or Y velocity is
 * read.
 */
package com.mirino.sdk.widget.velocity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class VelocityHelper {

    private int maxVelocity;
    private int minVelocity;
    private VelocityTracker velocityTracker;

    public VelocityHelper(Context context){
        maxVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void addMovement(MotionEvent motionEvent) {
        if(velocityTracker == null){
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);
    }

    public void computeVelocity(){
        // A unit of 1000 gives results in pixels per second, each capped at the device's maximum
        // fling speed.
        velocityTracker.computeCurrentVelocity(1000 , maxVelocity);
    }

    public float getXVelocity() {
        return velocityTracker.getXVelocity();
    }

    public float getYVelocity() {
        return velocityTracker.getYVelocity();
    }

    public int getMinVelocity() {
        // Raises the threshold to at least 1000 pixels per second, so a system minimum of 150
        // returns 1000.
        return minVelocity < 1000 ? 1000 : minVelocity;
    }

    public void release() {
        if(velocityTracker != null){
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
