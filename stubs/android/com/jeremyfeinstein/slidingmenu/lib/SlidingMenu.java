/*
 * Stand-in for the SlidingMenu library (not served by any registry): a small working replacement
 * with only the members the app calls. The menu lies over the content, leaving the behind offset
 * of the content uncovered, and toggle() shows or hides it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private final FrameLayout content;
	private final FrameLayout menu;

	public SlidingMenu(Activity activity) {
		super(activity);
		content = new FrameLayout(activity);
		menu = new FrameLayout(activity);
		menu.setBackgroundColor(Color.WHITE);
		menu.setVisibility(View.GONE);
		addView(content);
		addView(menu);
	}

	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view);
	}

	public void setMenu(View view) {
		menu.removeAllViews();
		menu.addView(view);
	}

	/** Width in pixels of the content left uncovered while the menu shows. */
	public void setBehindOffset(int offset) {
		((FrameLayout.LayoutParams) menu.getLayoutParams()).rightMargin = offset;
		menu.requestLayout();
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == View.VISIBLE;
	}

	public void toggle() {
		menu.setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
	}
}
