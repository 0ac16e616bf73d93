package com.mirino.sdk.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.base.FragmentNavigator;
import com.mirino.sdk.ui.slidingview.SlideViewActivity;
import com.mirino.sdk.ui.slidingview.account.UserCenterFragment;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.FragmentStack;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.utils.ScreenUtils;
import com.mirino.sdk.widget.floatball.FloatBallManager;
import com.mirino.sdk.widget.floatball.FloatBallPrefs;
import com.mirino.sdk.widget.floatview.floatball.FloatBallCfg;
import com.mirino.sdk.widget.floatview.menu.FloatMenuCfg;

import java.util.List;

/**
 * 对于任一UI Activity内管理一个侧滑视图
 */
public class SlidingViewController implements FragmentNavigator {
	public BSSlideView slideView;  //侧滑view

	public FloatBallManager floatBall;

	/**
	 * 是否可以启动slideActivity,启动后1S内禁止再次启动
	 */
	boolean canLaunch = true;

	private void setupListeners() {
		// 点击悬浮球启动SlideViewActivity
		if (floatBall.getClickCount() == 0) {
			floatBall.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {
				@Override
				public void onClick() {
					// canLaunch is cleared before launching and restored 1000 ms later, so
					// repeated taps within a second start only one activity.
					if (canLaunch) {
						canLaunch = false;
						activity.startActivity(new Intent(activity, SlideViewActivity.class));
						activity.overridePendingTransition(ResourceUtils.getAnimId(activity, "slide_in_left"), 0);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								canLaunch = true;
							}
						}, 1000);
					}
				}
			});
		}


		slideView.setOnSlideViewStateListener(new BSSlideView.SlideViewListener() {
			@Override
			public void onOpenStart(BSSlideView slideView) {
				// UserCenterFragment is added only when the back stack is empty. switchFragment
				// also pops everything before adding.
				if (fragmentManagerOf(activity).getBackStackEntryCount() <= 0) {//slideView content 只被添加一次
					switchFragment(null, UserCenterFragment.newInstance(), "fl_slidingview_parent");
				}
			}

			@Override
			public void onCloseStart(BSSlideView slideView) {

			}

			@Override
			public void onOpened(BSSlideView slideView) {
				hideFloatBall();
				// After the slide is fully open, every UserCenterFragment held by FragmentStack is
				// refreshed.
				List<Fragment> fragments = FragmentStack.getInstance().getFragments();
				if (fragments != null && !fragments.isEmpty()) {
					for (Fragment fragment : fragments) {
						if (fragment instanceof UserCenterFragment) {
							((BaseFragment) fragment).onRefresh();
						}

					}
				}
			}

			@Override
			public void onClosed(BSSlideView slideView) {
				showFloatBall();
				// The soft keyboard is hidden only when the activity has a focused view.
				toggleSoftInput(activity.getCurrentFocus(), false);
			}
		});

		//任意按键时关闭SlideView
		slideView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (slideView.isOpened()) {
					slideView.close();
				}
				// Returning false lets the key be handled as usual. Any key event, down or up,
				// closes an open slide.
				return false;
			}
		});

	}

	Activity activity;

	/**
	 * 界面创建Slide视图时候调用，刷新Slide侧滑视图
	 * @param activity Activity
	 */
	public void attach(@NonNull Activity activity) {
		this.activity = activity;
		// Repeated attach calls only update activity. The slide view, float ball and listeners are
		// created once per controller.
		if (slideView == null) {//避免重建重复悬浮球功能
			//create the content ,the view to attach to the slideView
			View slide = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "bssdk_layout_slideview"), null);
			//create a BSSlideView from left to open
			slideView = BSSlideView.createWithPosition(activity, BSSlideView.Position.LEFT);
			slideView.setFocusable(true);
			//attach the slide to slideView
			slideView.attachContent(activity, slide);
			// This must follow attachContent, because setMenuWidth needs the content and this
			// view's layout params.
			slideView.updateMenuWidth(activity.getResources().getConfiguration());

			//floatBall,default show
			createFloatBall(true);
			setupListeners();
		}
	}


	/**
	 * Show float ball.
	 */
	public void showFloatBall() {
		if (floatBall != null) {
			floatBall.show();
		}

	}

	/**
	 * Begin transaction 2 fragment transaction.
	 * @param activity the activity
	 * @return the fragment transaction
	 */
	@Override
	public FragmentTransaction beginTransaction(Activity activity) {
		return activity.getFragmentManager().beginTransaction();
	}


	/**
	 * destroy,call when on destroy，to avoid memory leak
	 */
	public void destroy() {
		// There are no null checks, so attach must have run and destroy is valid only once.
		slideView.removeAllViews();
		floatBall.hide();
		floatBall.release();
		floatBall = null;
		slideView = null;
	}

	/**
	 * Toggle soft input.
	 * @param input  the input
	 * @param isShow the is show
	 */
	private void toggleSoftInput(View input, boolean isShow) {
		toggleSoftInput(activity, input, isShow);
	}

	/** Shows or hides the soft keyboard for input on activity; the SDK's fragments use it too. */
	public static void toggleSoftInput(Activity activity, View input, boolean isShow) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && input != null) {
			if (isShow) {
				input.requestFocus();
				imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
			} else {
				imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * create float ball
	 * @param isShowMenuByDefault boolean
	 */
	public void createFloatBall(boolean isShowMenuByDefault) {
		// The ball is 55 dp. The saved hintLocation and locationY override LEFT_TOP and y = 200.
		int width = ScreenUtils.dpToPx(55);//floatBall size
		Drawable centerDrawable = activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "bssdk_slidingview_logo_icon"));
		FloatBallCfg floatBallCfg = new FloatBallCfg(width, centerDrawable,
				FloatBallCfg.Gravity.LEFT_TOP,
				200);

		//HIDDEN_LOCATION,LOCATION_Y of floatBall
		floatBallCfg.setHintLocation(FloatBallPrefs.getInt(activity, "hintLocation", FloatBallCfg.Gravity.LEFT_TOP.getGravity()));
		floatBallCfg.setLocationY(FloatBallPrefs.getInt(activity, "locationY", 200));

		if (isShowMenuByDefault) {
			int menuWidth = ScreenUtils.dpToPx(180);
			int menuHeight = ScreenUtils.dpToPx(40);

			FloatMenuCfg floatMenu = new FloatMenuCfg(menuWidth, menuHeight);

			floatBall = new FloatBallManager(activity, floatBallCfg, floatMenu);
		} else {
			floatBall = new FloatBallManager(activity, floatBallCfg);
		}

	}

	/**
	 * Pop all back stack true --force clear
	 */
	public void popAllBackStack() {
		FragmentManager fm = fragmentManagerOf(activity);
		int entryCount = fm.getBackStackEntryCount();
		// The count is read once and the entries are popped synchronously, leaving the back stack
		// empty.
		for (int i = 0; i < entryCount; i++) {
			fragmentManagerOf(activity).popBackStackImmediate();
		}
	}

	//////////////////FragmentNavigator implements//////////////////////

	@Override
	public void switchFragment(BaseFragment from, BaseFragment toFragment, String containerId) {
		//退回到第一个组件
		popAllBackStack();

		FragmentTransaction transaction = beginTransaction(activity);
		//设置动画效果
		transaction.setCustomAnimations(
				ResourceUtils.getAnimId(activity, "bssdk_slide_left_in"), ResourceUtils.getAnimId(activity, "bssdk_slide_left_out"),
				ResourceUtils.getAnimId(activity, "bssdk_slide_right_in"), ResourceUtils.getAnimId(activity, "bssdk_slide_right_out"));

		// containerId is a resource name resolved to an id. The fragment's tag is also the
		// back-stack name.
		transaction.add(ResourceUtils.getIdId(activity, containerId), toFragment, toFragment.tag);
		transaction.addToBackStack(toFragment.tag); //启动管理回退

		// The previous fragment is hidden, not removed.
		if (from != null)
			transaction.hide(from);

		transaction.commit();
	}


	@Override
	public void showFragment(BaseFragment toShowFragment, String containerId) {
	}

	@Override
	public FragmentManager fragmentManagerOf(Activity activity) {
		return activity.getFragmentManager();
	}

	/**
	 * Re-reads the login state: the ball shows while a user is logged in and hides otherwise.
	 */
	public void refresh() {
		if (TextUtils.isEmpty(AccountUtils.getToken())) {
			hideFloatBall();
		} else {
			showFloatBall();
		}
	}

	/**
	 * Hides the ball and the slide view at once, without the close animation.
	 */
	public void hide() {
		hideFloatBall();
		if (slideView != null) {
			slideView.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the slide view's fragments and allows a new launch.
	 */
	public void reset() {
		popAllBackStack();
		canLaunch = true;
	}

	/**
	 * Takes the slide view and the ball off the activity, so the next attach builds them anew.
	 */
	public void release() {
		if (slideView != null && slideView.getParent() != null) {
			((ViewGroup) slideView.getParent()).removeView(slideView);
		}
		if (floatBall != null) {
			floatBall.release();
		}
		slideView = null;
		floatBall = null;
	}

	/**
	 * 隐藏悬浮球
	 */
	public void hideFloatBall() {
		if (floatBall != null) {
			floatBall.hide();
		}
	}


}
