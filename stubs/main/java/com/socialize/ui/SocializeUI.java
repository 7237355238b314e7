package com.socialize.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

/**
 * Stand-in for the Socialize SDK's UI helper: the action bar wrap inflates the given layout into a
 * plain view, so the screen still shows its own content. No bar is drawn.
 */
public class SocializeUI {

	/**
	 * Returns a vertical layout holding the inflated content. The listener is not called.
	 */
	public View showActionBar(Activity context, int contentViewId, Entity entity, ActionBarOptions options, Object listener) {
		LinearLayout wrapper = new LinearLayout(context);
		wrapper.setOrientation(LinearLayout.VERTICAL);
		View content = LayoutInflater.from(context).inflate(contentViewId, wrapper, false);
		wrapper.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return wrapper;
	}
}
