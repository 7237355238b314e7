/*
 * Shows a non-cancelable "Error" alert with one OK button that dismisses it. Any exception while
 * building or showing the alert is reported instead of thrown.
 */
package com.cyvotia.app487358.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.error.ErrorReporter;

public final class ErrorDialog {
	public static final void showError(Context context, CharSequence message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(message)
					.setTitle("Error")
					.setIcon(R.drawable.error)
					.setCancelable(false).setPositiveButton(
					"OK", new DismissListener());
			builder.create().show();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
}
