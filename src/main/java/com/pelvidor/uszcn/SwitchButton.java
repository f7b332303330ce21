/*
 * A TextView that flips between two states on each click, refreshing its text and background in
 * setOn and then telling the optional listener.
 */
package com.pelvidor.uszcn;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 两态开关：点击切换，关为磅(lb)，开为克(g)
 */
public class SwitchButton extends TextView {

	public interface OnChangeListener {
		void onChange(SwitchButton sb, boolean state);
	}

	private boolean on;
	private OnChangeListener listener;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setOn(false);
	}

	public void setOn(boolean on) {
		this.on = on;
		setText(on ? "g" : "lb");
		setBackgroundColor(on ? Color.parseColor("#2BAAEB") : Color.GRAY);
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so onChange gets the new value; calling setOn
		// directly notifies no one.
		setOn(!on);
		if (listener != null) {
			listener.onChange(this, on);
		}
		return super.performClick();
	}
}
