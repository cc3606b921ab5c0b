package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (not served by any registry): only the members the app calls.
 * The menu lies beside the activity's content; showing it slides the content aside by the menu's
 * width, hiding it slides the content back. A touch on the content while the menu shows hides it.
 * Modes: 0 menu on the left, 1 on the right. Only content mode (attachToActivity(..., 1)) and
 * touch mode "none" (setTouchModeAbove(2), no swipe to open) are what the app uses.
 */
public class SlidingMenu extends FrameLayout {
	private final FrameLayout behind;
	private View above;
	private int mode;
	private int touchModeAbove;
	private float fadeDegree;
	private boolean showing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setMode(int mode) {
		this.mode = mode;
		((LayoutParams) behind.getLayoutParams()).gravity = mode == 1 ? Gravity.RIGHT : Gravity.LEFT;
		behind.requestLayout();
	}

	/**
	 * The mode is kept but never read, so no mode lets a swipe open the menu; in the SlidingMenu
	 * library, TOUCHMODE_MARGIN and TOUCHMODE_FULLSCREEN do.
	 */
	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setBehindWidthRes(int res) {
		behind.getLayoutParams().width = getResources().getDimensionPixelSize(res);
		behind.requestLayout();
	}

	/** Puts this view in place of the activity's content, which becomes the view above the menu. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		above = parent.getChildAt(0);
		parent.removeView(above);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void toggle() {
		toggle(true);
	}

	public void toggle(boolean animate) {
		slide(!showing, animate);
	}

	private void slide(final boolean open, boolean animate) {
		showing = open;
		float x = open ? (mode == 1 ? -1 : 1) * behind.getLayoutParams().width : 0;
		behind.animate().cancel();
		if (open) {
			behind.setVisibility(View.VISIBLE);
		}
		if (above == null) {
			behind.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
			return;
		}
		above.animate().cancel();
		if (animate) {
			// The menu brightens as it is uncovered and dims as it is covered again.
			behind.setAlpha(open ? 1 - fadeDegree : 1);
			behind.animate().alpha(open ? 1 : 1 - fadeDegree).setDuration(250);
			above.animate().translationX(x).setDuration(250).withEndAction(new Runnable() {
				public void run() {
					behind.setAlpha(1);
					if (!showing) {
						behind.setVisibility(View.INVISIBLE);
					}
				}
			});
		} else {
			above.setTranslationX(x);
			behind.setAlpha(1);
			if (!open) {
				behind.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (showing && above != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
				&& ev.getX() >= above.getLeft() + above.getTranslationX()
				&& ev.getX() < above.getRight() + above.getTranslationX()) {
			toggle(true);
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
