/*
 * Converts a dp count to pixels using display density, truncating the result.
 */
package com.cyvotia.app487358.util;

import com.cyvotia.app487358.SystemManager;

public final class DensityUtil {
	/**
	 * Zero returns 0 without reading metrics. For example, 10 at density 1.5 gives 15.
	 */
	public static final int dpToPx(int px) {
		if (px != 0) {
			float density = SystemManager.getInstance().getSessionModule().getDisplayMetrics().density;
			px = (int)(px * density);
		}
		return px;
	}
}
