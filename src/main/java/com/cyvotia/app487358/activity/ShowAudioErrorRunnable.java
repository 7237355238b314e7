/*
 * On the UI thread after a player error, hides the loading spinner and shows an error dialog with
 * the audio error message.
 */
package com.cyvotia.app487358.activity;

import android.view.View;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.util.ErrorDialog;

final class ShowAudioErrorRunnable implements Runnable {

	final AudioPlayerListener owner;

	ShowAudioErrorRunnable(final AudioPlayerListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
		ErrorDialog.showError(owner.activity
				, owner.activity.getText(R.string.audio_error_message));
	}
}
