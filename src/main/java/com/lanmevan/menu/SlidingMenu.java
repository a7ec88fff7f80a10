/*
 * Scroll x 0 means the menu is open and scroll x menuWidth means it is closed. The single child
 * must be a ViewGroup holding the menu at index 0 and the content at index 1. onMeasure sizes both
 * from the given width, onLayout jumps to the state held in open after a layout change, and a
 * finger lift snaps to the nearer state.
 */
package com.lanmevan.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.lanmevan.R;

/**
 * 左侧滑动菜单：子布局为 [菜单, 内容] 的横向 LinearLayout，
 * 打开时菜单盖住屏幕，只留出 rightPadding 宽的内容；初始为关闭
 */
public class SlidingMenu extends HorizontalScrollView {

	private int rightPadding;
	private int menuWidth;
	private boolean open;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
		// The default is 50dp converted to pixels, so at density 2 it is 100 px.
		rightPadding = a.getDimensionPixelSize(R.styleable.SlidingMenu_rightPadding,
				(int) (50 * context.getResources().getDisplayMetrics().density));
		a.recycle();
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		ViewGroup wrapper = (ViewGroup) getChildAt(0);
		View menu = wrapper.getChildAt(0);
		View content = wrapper.getChildAt(1);
		// With a 720 px width and 100 px padding the menu is 620 px wide and the content 720 px,
		// so when closed the content fills the view.
		menuWidth = width - rightPadding;
		menu.getLayoutParams().width = menuWidth;
		content.getLayoutParams().width = width;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			scrollTo(open ? 0 : menuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With menuWidth 620 the threshold is 310, so a lift at scroll x 200 opens the menu and a
		// lift at 400 closes it. Returning true consumes the lift, so the scroller's own handling
		// of it is skipped.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// 松手时滑过一半则打开，否则关闭
			if (getScrollX() < menuWidth / 2) {
				openMenu();
			} else {
				closeMenu();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void openMenu() {
		open = true;
		smoothScrollTo(0, 0);
	}

	public void closeMenu() {
		open = false;
		smoothScrollTo(menuWidth, 0);
	}

	public void toggle() {
		if (open) {
			closeMenu();
		} else {
			openMenu();
		}
	}
}
