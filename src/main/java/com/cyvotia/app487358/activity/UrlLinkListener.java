/*
 * URL handler that opens the link through the activity's link helper, and shows the URL link error
 * dialog when openUrl returns false.
 */
package com.cyvotia.app487358.activity;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.url.UrlHandler;
import com.cyvotia.app487358.util.ErrorDialog;

final class UrlLinkListener implements UrlHandler {

	final WebViewActivity activity;

	UrlLinkListener(final WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handle(final String url) {
		if (!activity.linkHelper.openUrl(activity, url)) {
			ErrorDialog.showError(activity
					, activity.getString(R.string.url_link_error_message));
		}
	}
}
