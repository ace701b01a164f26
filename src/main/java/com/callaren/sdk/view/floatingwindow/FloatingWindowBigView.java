/*
 * Builds the expanded menu. A full-window FrameLayout holds one panel row with VIP, user-centre
 * and red-packet entries, placed beside the ball using the ball's window params. The user centre
 * hides both the menu and the ball, then opens its dialog. The red entry and any tap on the outer
 * layer close the menu through hideBigWindowAndNotify, and the red entry then opens the page. The
 * setters let FloatingWindowManager show or hide the dot and the first two entries.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callaren.sdk.windowmanager.FloatingWindowManager;

/**
 * 大悬浮窗：铺满窗口的一层，悬浮球旁边是菜单（VIP图标、用户中心、红包）
 */
public class FloatingWindowBigView extends FrameLayout {
	private final Activity activity;
	private final TextView vipIcon;
	private final TextView centerEntry;
	private final View redDot;

	public FloatingWindowBigView(final Activity activity, WindowManager.LayoutParams smallParams) {
		super(activity);
		this.activity = activity;
		// This is 48 dp in pixels. It sets each entry's minimum size, the dot (a fifth of it) and
		// the side padding (a sixth): at density 2 that is 96 px, a 19 px dot and 16 px padding.
		int size = (int) (48 * activity.getResources().getDisplayMetrics().density);

		LinearLayout panel = new LinearLayout(activity);
		panel.setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
		// 菜单本身吃掉点击，点在菜单外面才收起
		panel.setClickable(true);

		// The VIP icon has no listener of its own, so a tap on it ends at the clickable panel and
		// does nothing.
		vipIcon = createEntry("VIP", Color.rgb(0xff, 0xb3, 0x00), Color.BLACK, size);
		panel.addView(vipIcon);

		centerEntry = createEntry("用户中心", Color.rgb(0x43, 0xa0, 0x47), Color.WHITE, size);
		centerEntry.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FloatingWindowManager.hideBigWindow(activity);
				FloatingWindowManager.hideSmallWindow(activity, false);
				FloatingWindowManager.showUserCenterDialog(activity);
			}
		});
		panel.addView(centerEntry);

		// The label is wrapped in a FrameLayout so the dot can overlap its top-right corner; the
		// wrapper, not the label, takes the click.
		FrameLayout redEntry = new FrameLayout(activity);
		redEntry.addView(createEntry("红包", Color.rgb(0xe5, 0x39, 0x35), Color.WHITE, size));
		redDot = new View(activity);
		redDot.setBackgroundColor(Color.YELLOW);
		redEntry.addView(redDot, new FrameLayout.LayoutParams(size / 5, size / 5, Gravity.TOP | Gravity.RIGHT));
		redEntry.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FloatingWindowManager.hideBigWindowAndNotify(activity);
				FloatingWindowManager.showRedWebDialog(activity);
			}
		});
		panel.addView(redEntry);

		// 菜单放在悬浮球旁边：球在左半边时放右侧，在右半边时放左侧；没有球时放左上角
		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
		if (smallParams != null) {
			int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
			// Compares the ball's centre with the screen's middle. With a 480 px screen and a 48
			// px ball at x 0, the centre 24 is left of 240, so the panel starts at margin 48, just
			// past the ball. At x 432 the panel is right-aligned with right margin 480 − 432 = 48,
			// ending where the ball begins.
			if (smallParams.x + smallParams.width / 2 < screenWidth / 2) {
				panelParams.leftMargin = smallParams.x + smallParams.width;
			} else {
				panelParams.gravity = Gravity.RIGHT | Gravity.TOP;
				panelParams.rightMargin = screenWidth - smallParams.x;
			}
			// In both cases the panel's top lines up with the ball's window y.
			panelParams.topMargin = smallParams.y;
		}
		addView(panel, panelParams);

		// The outer layer fills the window, so this listener receives taps anywhere outside the
		// panel.
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FloatingWindowManager.hideBigWindowAndNotify(activity);
			}
		});
	}

	/**
	 * Every entry has centred text in a box at least size by size, padded by a sixth of size on
	 * each side, so longer labels such as 用户中心 widen the box.
	 */
	private TextView createEntry(String text, int background, int textColor, int size) {
		TextView entry = new TextView(activity);
		entry.setText(text);
		entry.setTextColor(textColor);
		entry.setBackgroundColor(background);
		entry.setGravity(Gravity.CENTER);
		entry.setMinWidth(size);
		entry.setMinHeight(size);
		entry.setPadding(size / 6, 0, size / 6, 0);
		return entry;
	}

	/**
	 * GONE frees the view's space rather than leaving a gap, so hidden entries shrink the panel.
	 */
	public void setRedDotVisibility(boolean visible) {
		redDot.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setVipIconVisible(boolean visible) {
		vipIcon.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setCenterVisible(boolean visible) {
		centerEntry.setVisibility(visible ? VISIBLE : GONE);
	}
}
