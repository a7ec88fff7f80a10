/*
 * Draws a clickable on/off switch as a rounded track with a white knob. Each click flips the state
 * and redraws, and isOpen reports the current state.
 */
package com.zgwl.component.switchs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换开/关，开为绿色滑块在右，关为灰色滑块在左
 */
public class SwitchView extends View {

	private boolean open;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public boolean isOpen() {
		return open;
	}

	@Override
	public boolean performClick() {
		open = !open;
		invalidate();
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 52×30 dp by default, converted to pixels with the screen density. resolveSize
		// lets an exact or smaller parent size win.
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// The radius is half the height, so the track ends are semicircles and the knob centre
		// sits r from either edge. The knob radius r - 3 leaves a 3 px ring of track colour around
		// it.
		float r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(open ? Color.rgb(0x4C, 0xD9, 0x64) : Color.rgb(0xCC, 0xCC, 0xCC));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(open ? w - r : r, r, r - 3, paint);
	}
}
