package com.cyvotia.app487358.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.activity.BaseActivity;

import java.security.InvalidParameterException;

/**
 * This {@link android.app.Activity} asks the user for a username and a password and submits them to the URL it was started with.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Dialog ids passed to showDialog and removeDialog; onCreateDialog switches on them.
     */
    static final int DIALOG_ID_PROGRESS_DIALOG = 0;
    static final int DIALOG_ID_OUTCOME_DIALOG = 1;
    private static final String EXTRA_KEY_URL = "com.cyvotia.app487358.UiExtra.URL";
    EditText usernameField;
    EditText passwordField;
    Button submitButton;
    /**
     * Written by LoginCallback just before the outcome dialog is requested, because onCreateDialog
     * reads it while building the message.
     */
    int errorCode;
    String url;
    boolean allowUntrustedSsl;
    /**
     * Kept across a configuration change, so that a login still running reports to the new
     * activity.
     */
    SubmitClickListener submitListener;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Only a fresh start reads the intent; a restore relies on the URL stored by
        // onSaveInstanceState under the same key.
        if (savedState == null) {
            // the activity was started for the first time
            Intent intent = getIntent();
            if (intent.hasExtra(EXTRA_KEY_URL)) {
                url = intent.getStringExtra(EXTRA_KEY_URL);
            } else {
                // the activity cannot determine the URL that should be used for the submission of the entered login credentials
                throw new InvalidParameterException();
            }
        } else {
            // the activity is being restored from a saved state
            url = savedState.getString(EXTRA_KEY_URL);
            errorCode = savedState.getInt("error_code");
        }
        // a valid non-empty URL is required in order for this activity to function correctly
        if ((url == null) || (url.trim().length() == 0)) {
            throw new InvalidParameterException();
        }
        // Read again on every creation instead of being saved, so a restore picks up the current
        // configuration.
        allowUntrustedSsl = SystemManager.getInstance().getConfigModule().getConfig().getAllowUntrustedSsl();
        // bind this activity with the proper UI
        setContentView(R.layout.login_activity);
        usernameField = (EditText) findViewById(R.id.login_activity_username_field);
        passwordField = (EditText) findViewById(R.id.login_activity_password_field);
        submitButton = (Button) findViewById(R.id.login_activity_submission_button);
        // create and add text watchers on the editable fields that allow this activity to enable or disable the submission button depending on
        // whether the required information was entered by the user or not
        TextWatcher watcher = new LoginFieldWatcher(this);
        // One watcher serves both fields because it rereads both texts on every change.
        usernameField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);
        // add the listener that handles the submission of login credentials
        submitListener = (SubmitClickListener) getLastNonConfigurationInstance();
        if (submitListener == null) {
            submitListener = new SubmitClickListener(this);
        }
        submitListener.activity = this;
        submitButton.setOnClickListener(submitListener);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return submitListener;
    }

    @Override
    protected void onSaveInstanceState(Bundle stateBundle) {
        super.onSaveInstanceState(stateBundle);
        // Keeps the URL across recreation, since the restored path of onCreate reads it from this
        // key.
        stateBundle.putString(EXTRA_KEY_URL, url);
        // The restored outcome dialog shows the message of this code.
        stateBundle.putInt("error_code", errorCode);
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        AlertDialog dialog = null;
        switch (dialogId) {
            case DIALOG_ID_PROGRESS_DIALOG:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
                // Not cancelable, so it stays up until LoginCallback removes it.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                dialog = progressDialog;
                break;
            case DIALOG_ID_OUTCOME_DIALOG:
                // construct the default error message
                String errorMessage = getString(R.string.login_activity_general_error_notification);
                // adjust the error message based on the existence of a more accurate error code
                switch (errorCode) {
                    case 1:
                        errorMessage = getString(R.string.login_activity_invalid_credentials_error_notification);
                        break;
                    case 2:
                        errorMessage = getString(R.string.login_activity_server_error_notification);
                        break;
                    case 4:
                        errorMessage = getString(R.string.login_activity_network_error_notification);
                        break;
                    case 3:
                        errorMessage = getString(R.string.login_activity_secure_connection_error_notification);
                        break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // the dialog can only be dismissed through its button
                builder.setCancelable(false);
                // The button only dismisses the dialog; the activity stays open for another
                // attempt.
                builder.setMessage(errorMessage).setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new NeutralClickListener(this));
                dialog = builder.create();
                break;
        }
        return dialog;
    }
}
