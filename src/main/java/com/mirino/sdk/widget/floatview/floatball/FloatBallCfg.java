/*
 * Mutable config handed to FloatBallManager: size and icon are fixed at construction, while
 * hintLocation and locationY can still be changed through their setters; the manager reads all
 * four once, when it is built.
 */
package com.mirino.sdk.widget.floatview.floatball;

import android.graphics.drawable.Drawable;

/**
 * Size, icon and place of the floating ball. hintLocation is the side it rests on (a Gravity value),
 * locationY its top offset in pixels.
 */
public class FloatBallCfg {
    /**
     * The enum shares its name with android.view.Gravity, so the Android constants are written
     * fully qualified inside it.
     */
    public enum Gravity {
        LEFT_TOP(android.view.Gravity.LEFT | android.view.Gravity.TOP),
        RIGHT_TOP(android.view.Gravity.RIGHT | android.view.Gravity.TOP);

        private final int gravity;

        Gravity(int gravity) {
            this.gravity = gravity;
        }

        public int getGravity() {
            return gravity;
        }
    }

    public final int size;
    public final Drawable icon;
    public int hintLocation;
    public int locationY;

    public FloatBallCfg(int size, Drawable icon, Gravity gravity, int offsetY) {
        this.size = size;
        this.icon = icon;
        this.hintLocation = gravity.getGravity();
        this.locationY = offsetY;
    }

    public void setHintLocation(int hintLocation) {
        this.hintLocation = hintLocation;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }
}
