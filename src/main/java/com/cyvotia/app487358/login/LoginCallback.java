package com.cyvotia.app487358.login;

import android.content.Intent;

import com.cyvotia.app487358.Notifier;
import com.cyvotia.app487358.activity.MainActivity;

/**
 * This class is responsible for handling the result of the {@link LoginTask} class. Instances of this class are meant to be used only by the {@link
 * SubmitClickListener} class.
 */
final class LoginCallback implements Notifier {
    private final SubmitClickListener parent;

    LoginCallback(SubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onComplete() {
        // this activity is not needed any more since the user was logged in
        Intent intent = new Intent(parent.activity, MainActivity.class);
        // start the next activity without a transition animation
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Finishing after the start request drops the login screen from the back stack;
        // overridePendingTransition must follow both calls to take effect.
        parent.activity.startActivity(intent);
        parent.activity.finish();
        // disable default transition animations
        parent.activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onResult(int errorCode) {
        if (errorCode == 1) {
            // clear the password field so that the user can re-enter the password
            parent.activity.passwordField.setText("");
        }
        // Must be set before showDialog, because onCreateDialog reads it when building the
        // message.
        parent.activity.errorCode = errorCode;
        // Removed rather than dismissed so the next submission builds a fresh progress dialog,
        // and the outcome dialog is built again with this error's message.
        parent.activity.removeDialog(LoginActivity.DIALOG_ID_PROGRESS_DIALOG);
        parent.activity.removeDialog(LoginActivity.DIALOG_ID_OUTCOME_DIALOG);
        parent.activity.showDialog(LoginActivity.DIALOG_ID_OUTCOME_DIALOG);
    }
}
