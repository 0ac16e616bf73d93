package com.mirino.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.utils.ScreenUtils;

/**
 * to: show a slide view from left or right
 */

public class BSSlideView extends FrameLayout {
	/**
	 * which side is slide from
	 */
	public enum Position {
		LEFT,
		RIGHT,
	}

	private Context context;

	private Scroller scroller = null;// initial scroller

	/**
	 * content can be a ViewGroup
	 */
	View content;//slide layout
	/**
	 * half alpha black
	 */
	private View mask;

	/**
	 * the listener of slideView open or close
	 */
	SlideViewListener listener;
	/**
	 * the slide width.Usually them are the same
	 */
	int menuWidth = 0;
	/**
	 * the screen width or height, whichever is smaller.
	 */
	int screenSize = 0;

	/**
	 * 正在执行动画（平移打开关闭）
	 */
	private boolean scrolling = false;

	/**
	 * is the slideView open or not
	 */
	private boolean opened = false;
	/**
	 * >0.the animation duration
	 */
	private int animDuration = 600;

	/**
	 * slide from left or right
	 */
	Position position = Position.LEFT;

	@Override
	public void computeScroll() {
		// judge whether the animation is finished or not
		if (scroller.computeScrollOffset()) {
			// Each step moves to the scroller's current offset and posts another redraw, so
			// computeScroll runs again on every frame until computeScrollOffset() returns false.
			// Only then does scrolling go back to false.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			this.scrolling = true;
		} else {
			this.scrolling = false;
		}

		super.computeScroll();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Refresh the cached display metrics first, because updateMenuWidth reads the screen width
		// and height from them.
		ScreenUtils.initDisplayMetrics(getContext());
		updateMenuWidth(newConfig);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While open, the slide view consumes ACTION_DOWN so the touch does not reach views
		// underneath.
		if (event.getAction() == MotionEvent.ACTION_DOWN && isOpened()) {
			return true; //不向下层view传递
		} else {
			return super.onTouchEvent(event);
		}
	}

	protected void updateMenuWidth(Configuration newConfig) {
		//  MENU WIDTH 7 / 9 OF THE SMALLER SCREEN SIDE
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Both orientations use the smaller screen side, so the width is the same either way.
			// For example, 1080x1920 gives 1080 * 7 / 9 = 840 px.
			setMenuWidth(Math.min(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth()) * 7 / 9);
		}

		//  MENU WIDTH 7 / 9 OF THE SMALLER SCREEN SIDE
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setMenuWidth(Math.min(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth()) * 7 / 9);
		}
	}


	//-------------------------------------------------------------------------------------------
	public void setMenuWidth(int menuWidth) {
		// Call this only after attachContent, because it needs content set and this view already
		// added to a parent with layout params.
		this.menuWidth = menuWidth;
		//SET WIDTH OF MENU
		content.getLayoutParams().width = menuWidth;
		content.setLayoutParams(content.getLayoutParams());

		//SET WIDTH OF THIS VIEW
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = menuWidth;
		setLayoutParams(params);
	}

	public void setOnSlideViewStateListener(SlideViewListener slideViewStateListener) {
		this.listener = slideViewStateListener;
	}

	public BSSlideView(Context context) {
		this(context, null);
	}

	public BSSlideView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * construction
	 * @param context Context
	 * @param attrs AttributeSet
	 * @param defStyleAttr int
	 */
	public BSSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// init casts the context to Activity, so these constructors need an Activity context.
		init(context);
	}

	/**
	 * create a slide view ,slide from left
	 * @param activity which activity want to use slide view
	 * @return instance object of SlideView
	 */
	public static BSSlideView create(Activity activity) {
		return new BSSlideView(activity);
	}

	/**
	 * create a slide view ,slide from left or right
	 * @param activity which activity want to use slide view
	 * @param position which side is slide from
	 * @return  instance object of SlideView
	 */
	public static BSSlideView createWithPosition(Activity activity, Position position) {
		BSSlideView slideView = new BSSlideView(activity);
		// The position is set after construction, so addMaskView inside init has already recorded
		// LEFT. It must be set before attachContent, which reads it.
		slideView.position = position;
		return slideView;
	}


	/**
	 * initialize SlideView
	 * @param context Context
	 */
	private void init(Context context) {
		this.context = context;

		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		scroller = new Scroller(context);

		// Computed once here and not refreshed on configuration changes. It is used only to park
		// the content off screen in attachContent.
		this.screenSize = Math.min(ScreenUtils.getScreenHeight(),ScreenUtils.getScreenWidth());

		// The mask is added to the content frame before the slide view itself, so the slide view,
		// added later, draws above the mask.
		addMaskView((Activity) context, position);
		//MENU WIDTH INCLUDE 7 / 9
		menuWidth = Math.min(ScreenUtils.getScreenHeight(),ScreenUtils.getScreenWidth()) * 7 / 9;
	}

	/**
	 * is slideView open or not
	 * @return boolean
	 */
	public boolean isOpened() {
		return opened;
	}


	public void attachContent(final Activity activity, View slideContent) {
		this.content = slideContent;
		// The view stays invisible until the posted runnable has scrolled the content off screen,
		// so it never flashes at scroll 0.
		setVisibility(INVISIBLE);
		FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(content, params);

		// measure the content after layout, then hide it off screen
		content.post(new Runnable() {
			@Override
			public void run() {
				// Fallback to the measured width. init already sets menuWidth to 7/9 of the
				// smaller side, so this applies only when that came out as 0.
				if (menuWidth <= 0) {
					menuWidth = content.getWidth();
				}
				setVisibility(VISIBLE);
				switch (position) {
					case LEFT:
						// A positive scrollX shifts the content left, so LEFT parks it past the
						// left edge. RIGHT uses a negative value to park it past the right edge.
						scrollTo(screenSize, 0);
						break;
					case RIGHT:
						scrollTo(-screenSize, 0);
						break;
					default:
						break;
				}
			}
		});

		ViewGroup fatherView = activity.findViewById(android.R.id.content);
		fatherView.addView(this);
		LayoutParams lp = (LayoutParams) getLayoutParams();

		//左右侧滑
		switch (position) {
			case LEFT:
				lp.gravity = Gravity.START;
				lp.leftMargin = 0;

				break;
			case RIGHT:
				lp.gravity = Gravity.END;
				lp.rightMargin = 0;
				break;
			default:
				break;
		}

		//有titleView时内容下移一个状态栏高度
		TextView titleView = activity.findViewById(android.R.id.title);
		if (titleView != null) {
			int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
			lp.topMargin = statusBarHeight;
		}

		//WINDOW设置了bar透明
		int flags = activity.getWindow().getAttributes().flags;
		if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
			int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
			// A translucent status bar gives the same top margin as a title view, so content is
			// not drawn under the bar.
			lp.topMargin = statusBarHeight;
		}

		setLayoutParams(lp);
	}

	private void addMaskView(final Activity activity, Position slidePosition) {
		this.position = slidePosition;
		ViewGroup fatherView = activity.findViewById(android.R.id.content);
		mask = new View(activity);
		mask.setBackgroundColor(context.getResources().getColor(ResourceUtils.getColorId(context, "mask_color")));
		fatherView.addView(mask, fatherView.getLayoutParams());
		mask.setVisibility(GONE);
		// Clickable so taps on the mask do not fall through. A tap closes the slide only while it
		// is open.
		mask.setClickable(true);
		mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpened()) {
					close();
				}
			}
		});
	}


	/**
	 * show half alpha black
	 * @param isShow boolean, true-show  false-hide
	 */
	private void showMask(boolean isShow) {
		if (isShow) {
			mask.setVisibility(VISIBLE);
			// The mask fades in over animDuration when shown, but is hidden at once with no fade.
			Animation anim = new AlphaAnimation(0.0F, 1F);
			anim.setDuration(animDuration);
			mask.startAnimation(anim);
		} else {
			mask.setVisibility(GONE);
		}
	}

	public void open() {
		// Returns early only when already open and idle. A call made while a scroll runs restarts
		// the animation.
		if (isOpened() && !scrolling) {
			return;
		}
		switch (position) {
			case LEFT:
				// The scroller's third argument is a delta. For LEFT, scrollX runs from menuWidth
				// to 0. For RIGHT, it runs from -menuWidth to 0.
				startScrollAnimation(menuWidth, -menuWidth, animDuration);
				break;
			case RIGHT:
				startScrollAnimation(-menuWidth, menuWidth, animDuration);
				break;
			default:
				break;
		}
		showMask(true);
		// opened becomes true at once, before the animation ends. onOpened is fired by a timer of
		// animDuration, not by the scroller finishing.
		opened = true;
		if (listener != null) {
			listener.onOpenStart(this);
			// new Handler() binds to the calling thread's looper, so open() and close() must run
			// on a looper thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listener.onOpened(BSSlideView.this);
				}
			}, animDuration);
		}
	}

	public void startScrollAnimation(int startX, int addToStartX, int duration) {
		scrolling = true;
		scroller.startScroll(startX, 0, addToStartX, 0, duration);
		invalidate();
	}

	/**
	 * close the slide
	 */
	public void close() {
		if (!isOpened() && !scrolling) {
			return;
		}
		switch (position) {
			case LEFT:
				// Starting from the current scrollX lets a close made mid-open reverse from where
				// the content is. For LEFT: 0 to menuWidth.
				startScrollAnimation(getScrollX(), menuWidth, animDuration);
				break;
			case RIGHT:
				startScrollAnimation(getScrollX(), -menuWidth, animDuration);
				break;
			default:
				break;
		}
		showMask(false);
		if (listener != null) {
			listener.onCloseStart(this);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listener.onClosed(BSSlideView.this);
				}
			}, animDuration);
		}
		// Cleared only after onCloseStart, so listeners still see isOpened() true in that
		// callback.
		opened = false;
	}

	/**
	 * the listener of slideView open or closed
	 */
	public interface SlideViewListener {
		/**
		 * the method that called when slide will open
		 * @param slideView instance of BSSlideView
		 */
		void onOpenStart(BSSlideView slideView);

		/**
		 * the method that called when slide will close
		 * @param slideView instance of BSSlideView
		 */
		void onCloseStart(BSSlideView slideView);

		/**
		 * the method called after slideView was completely opened
		 * @param slideView instance of BSSlideView
		 */
		void onOpened(BSSlideView slideView);

		/**
		 * the method called after slideView was completely closed
		 * @param slideView instance of BSSlideView
		 */
		void onClosed(BSSlideView slideView);
	}
}
