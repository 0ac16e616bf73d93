/*
 * Immutable pair of menu dimensions; FloatBallManager accepts it but keeps nothing from it.
 */
package com.mirino.sdk.widget.floatview.menu;

/**
 * Size in pixels of the menu that goes with the floating ball.
 */
public class FloatMenuCfg {
    public final int width;
    public final int height;

    public FloatMenuCfg(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
