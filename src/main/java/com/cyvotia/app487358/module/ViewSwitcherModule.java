/*
 * Switches a ViewFlipper found in the activity's layout to the child with a given id, fading
 * between views. It also maps short string names to view ids. Initialize succeeds only when the
 * context is an Activity whose layout contains the flipper.
 */
package com.cyvotia.app487358.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app487358.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewSwitcherModule extends ServiceModule {
	/**
	 * Raw map from name to boxed int id. getViewId casts each value back to Integer.
	 */
	private static final Map viewIds = new TreeMap();
	private ViewFlipper flipper;
	private Activity activity;
	
	static {
		viewIds.put("album", R.id.albumview);
		viewIds.put("rss", R.id.feedview);
		viewIds.put("message", -101);
		viewIds.put("html", -100);
	}

	@Override
	protected final boolean initialize(Context context) {
		boolean initialized = false;
		if (context instanceof Activity) {
			this.activity = (Activity)context;
			this.flipper = (ViewFlipper)activity.findViewById(R.id.main_content_flipper);
			if (this.flipper != null) {
				flipper.setInAnimation(context, android.R.anim.fade_in);
				flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
			// False when the context is not an Activity or the flipper is absent from the current
			// layout.
			initialized = (this.flipper != null);
		}
		return initialized;
	}

	public final View showView(int viewId) {
		return showView(viewId, null);
	}
	
	/**
	 * Non-null customData becomes the view's tag. The one-argument overload passes a null array,
	 * so the existing tag is kept.
	 */
	public final View showView(int viewId, Object...customData) {
		ensureFlipper();
		// findViewById searches the whole subtree, but indexOfChild only finds direct children of
		// the flipper.
		View view = this.flipper.findViewById(viewId);
		if (customData != null) {
			view.setTag(customData);
		}
		int childIndex = this.flipper.indexOfChild(view);
		LoggerModule.getLogger().info("Showing view " + viewId + " at index " + childIndex);
		this.flipper.setDisplayedChild(childIndex);
		return view;
	}
	
	/**
	 * For example, "album" gives R.id.albumview, while null or an unmapped name such as "video"
	 * falls back to R.id.feedview.
	 */
	public final static int getViewId(String id) {
		int viewId = R.id.feedview;
		if (id != null && viewIds.containsKey(id)) {
			viewId = (Integer)viewIds.get(id);
		}
		return viewId;
	}
	
	/**
	 * Looks the flipper up again, for when initialize ran before the layout contained it.
	 */
	private final void ensureFlipper() {
		if (this.flipper == null && this.activity != null) {
			flipper = (ViewFlipper)activity.findViewById(R.id.main_content_flipper);
		}
	}
}
