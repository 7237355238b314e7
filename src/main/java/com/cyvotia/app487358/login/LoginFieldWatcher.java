package com.cyvotia.app487358.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * This class is responsible for enabling and disabling the submission button whenever the fields for providing the user credentials change, in order
 * to offer the ability to submit only when both fields are not empty. Instances of this class are meant to be used only by the {@link
 * LoginActivity} class.
 */
final class LoginFieldWatcher implements TextWatcher {
    private final LoginActivity activity;

    LoginFieldWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs after any edit of either field, including LoginCallback clearing the password, which
     * then disables the button.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        // determine the current text of each field
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();
        // Whitespace-only text counts as empty, the same test the LoginTask constructor applies,
        // so a click never hands it blank input.
        if ((username != null) && (username.trim().length() != 0) && (password != null) && (password.trim().length() != 0)) {
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
