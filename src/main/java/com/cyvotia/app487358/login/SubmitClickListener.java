package com.cyvotia.app487358.login;

import android.view.View;

import com.cyvotia.app487358.Notifier;
import com.cyvotia.app487358.util.ConnectivityUtil;

/**
 * This class is responsible for handling clicks on the submission button of the {@link LoginActivity}. Instances of this class are meant to be used
 * only by the {@link LoginActivity} class.
 */
final class SubmitClickListener implements View.OnClickListener {
    /**
     * The activity now showing the form; LoginActivity sets it again after a configuration change.
     */
    LoginActivity activity;

    SubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Notifier submissionCallback = new LoginCallback(this);
        // display a progress dialog
        activity.showDialog(LoginActivity.DIALOG_ID_PROGRESS_DIALOG);
        // start asynchronous process
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();
        LoginTask task = new LoginTask(activity.url, username, password, submissionCallback);
        // Unless untrusted SSL is allowed, the task keeps its own DefaultHttpClient; a replacement
        // client must be set before execute.
        if (activity.allowUntrustedSsl) {
            // use the HttpClient provided for this configuration
            task.setHttpClient(ConnectivityUtil.getHttpClient());
        }
        // Runs in the background; the callback receives the outcome on the UI thread.
        task.execute();
    }
}
