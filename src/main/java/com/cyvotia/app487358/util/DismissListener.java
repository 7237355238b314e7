/*
 * Dialog button listener that only dismisses the dialog. Its callback field is always null.
 */
package com.cyvotia.app487358.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	final DialogCallback callback;

	DismissListener() {
		this.callback = null;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
