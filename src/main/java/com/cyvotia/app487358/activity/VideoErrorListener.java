/*
 * On a video playback error, dismisses the loading dialog and shows the video error dialog.
 */
package com.cyvotia.app487358.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.util.ErrorDialog;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {

	final VideoViewActivityNew activity;
	final ProgressDialog dialog;

	VideoErrorListener(final VideoViewActivityNew activity
			, final ProgressDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final boolean onError(final MediaPlayer mp
			, final int what, final int extra) {
		dialog.dismiss();
		ErrorDialog.showError(activity
				, activity.getText(R.string.video_error_message));
		// Returning true marks the error as handled, so VideoView neither shows its own error
		// dialog nor calls the completion listener.
		return true;
	}
}
