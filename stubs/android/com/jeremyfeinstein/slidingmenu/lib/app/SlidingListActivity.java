/*
 * Stand-in for the SlidingMenu library's SlidingListActivity (not served by any registry): as SlidingActivity,
 * for a ListActivity.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.ListActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingListActivity extends ListActivity {

	private SlidingMenu slidingMenu;

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		getSlidingMenu().setContent(view);
		super.setContentView(slidingMenu);
	}

	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) slidingMenu = new SlidingMenu(this);
		return slidingMenu;
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}
}
