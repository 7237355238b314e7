package com.cyvotia.app487358.module;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Keeps the application's Resources and DisplayMetrics, taken when the module starts, for code
 * that has no context at hand. Both are null until then.
 */
public final class SessionModule extends ServiceModule {

	private Resources resources;
	private DisplayMetrics displayMetrics;

	public SessionModule() {
	}

	@Override
	protected final boolean initialize(Context context) {
		resources = context.getApplicationContext().getResources();
		displayMetrics = resources.getDisplayMetrics();
		return true;
	}

	public final Resources getResources() {
		return resources;
	}

	public final DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}
}
