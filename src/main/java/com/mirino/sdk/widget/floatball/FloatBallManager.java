/*
 * Adds one ImageView to the activity's decor view at construction, hidden, with its icon, size and
 * place taken from FloatBallCfg. show and hide only toggle visibility, and release removes the
 * view and drops the listener. Touches go to BallTouchListener first: a touch that stays within
 * the touch slop becomes a performClick, which reaches the click listener and counts the tap; a
 * drag moves the ball by its margins and, on release, docks it to the nearer side and saves that
 * side and the top offset in FloatBallPrefs.
 */
package com.mirino.sdk.widget.floatball;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mirino.sdk.widget.floatview.floatball.FloatBallCfg;
import com.mirino.sdk.widget.floatview.menu.FloatMenuCfg;

/**
 * The floating ball on an activity's decor view (no menu is shown with it, so menuCfg is not kept). It starts hidden; a tap goes to the click
 * listener, a drag moves it and on release it rests on the nearer side, its place saved in
 * FloatBallPrefs.
 */
public class FloatBallManager {
    public interface OnFloatBallClickListener {
        void onClick();
    }

    private final Activity activity;
    private final ImageView ballView;
    /**
     * May be null; taps made while it is null do nothing and are not counted.
     */
    private OnFloatBallClickListener clickListener;
    /**
     * Taps handed to the click listener so far.
     */
    private int clickCount;
    public boolean isShowing;

    public FloatBallManager(Activity activity, FloatBallCfg ballCfg) {
        this(activity, ballCfg, null);
    }

    public FloatBallManager(Activity activity, FloatBallCfg ballCfg, FloatMenuCfg menuCfg) {
        this.activity = activity;
        ballView = new ImageView(activity);
        ballView.setImageDrawable(ballCfg.icon);
        ballView.setVisibility(View.GONE);
        ballView.setOnTouchListener(new BallTouchListener());
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickCount++;
                    clickListener.onClick();
                }
            }
        });
        // The starting gravity and top offset come from the cfg; the margins a drag writes later
        // replace them.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ballCfg.size, ballCfg.size);
        lp.gravity = ballCfg.hintLocation;
        lp.topMargin = ballCfg.locationY;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(ballView, lp);
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        this.clickListener = listener;
    }

    public void show() {
        ballView.setVisibility(View.VISIBLE);
        // bringToFront keeps the ball above decor children added after it.
        ballView.bringToFront();
        isShowing = true;
    }

    public void hide() {
        ballView.setVisibility(View.GONE);
        isShowing = false;
    }

    /**
     * Hides the ball and takes it off the decor view for good.
     */
    public void release() {
        hide();
        clickListener = null;
        // The parent is checked because release may be called twice; after the first call the view
        // has no parent.
        ViewGroup parent = (ViewGroup) ballView.getParent();
        if (parent != null) {
            parent.removeView(ballView);
        }
    }

    private final class BallTouchListener implements View.OnTouchListener {
        /**
         * Distance in pixels a finger must move before a touch counts as a drag rather than a tap.
         */
        private final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        private float downX;
        private float downY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            View parent = (View) v.getParent();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    dragging = false;
                    // Returning true on down is needed to receive the move and up events of the
                    // same gesture.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Example: with a slop of 16 px, a move of 10 px keeps it a tap, while 20 px
                    // from the down point starts dragging, and dragging then stays on for the rest
                    // of the gesture.
                    if (!dragging && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        // While dragging, the ball is anchored top left and centred under the
                        // finger using raw screen coordinates as margins within the decor view.
                        lp.gravity = FloatBallCfg.Gravity.LEFT_TOP.getGravity();
                        lp.leftMargin = (int) event.getRawX() - v.getWidth() / 2;
                        lp.topMargin = (int) event.getRawY() - v.getHeight() / 2;
                        v.setLayoutParams(lp);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        // Because this listener consumes the up event, the view's own click
                        // handling never runs, so the click listener fires only through this call.
                        v.performClick();
                        return true;
                    }
                    // rest on the nearer side, kept inside the parent's height
                    FloatBallCfg.Gravity side = event.getRawX() < parent.getWidth() / 2f
                            ? FloatBallCfg.Gravity.LEFT_TOP : FloatBallCfg.Gravity.RIGHT_TOP;
                    lp.gravity = side.getGravity();
                    // Example: on a 1080 px wide parent, release at x 400 docks left and at x 700
                    // docks right; with a 1920 px tall parent and a 100 px ball, a top margin of
                    // 1900 becomes 1820 and -30 becomes 0.
                    lp.leftMargin = 0;
                    lp.topMargin = Math.max(0, Math.min(lp.topMargin, parent.getHeight() - v.getHeight()));
                    v.setLayoutParams(lp);
                    // The saved side is the Android Gravity int taken from the enum, not the enum
                    // itself.
                    FloatBallPrefs.putInt(activity, "hintLocation", lp.gravity);
                    FloatBallPrefs.putInt(activity, "locationY", lp.topMargin);
                    return true;
                default:
                    // Cancel and other actions are not consumed; dragging stays set until the next
                    // down resets it.
                    return false;
            }
        }
    }
}
