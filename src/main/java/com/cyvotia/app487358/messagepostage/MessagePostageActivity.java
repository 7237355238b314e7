package com.cyvotia.app487358.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.cachedir.ExternalFilesSupport;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * Message postage activity class.
 *
 * <p>The activity allows to compose and submit a message with an attached picture to a server by the specified address.
 *
 * <p>After the server has responded, the activity displays a corresponding message for the user.
 */
public class MessagePostageActivity extends BaseActivity {
    
    /**
     * Initializes external files support.
     */
    static {
        // Runs once when the class loads, before onCreate asks ExternalFilesSupport whether
        // external files are available.
        ExternalFilesSupport.initialize();
    }
    
    /**
     * The file the camera writes a taken picture to.
     */
    File cameraFile;
    
    /**
     * Contains the URL address of a server to send a message by.
     */
    String messageUrl;
    
    /**
     * The text editor for a new message composing. 
     */
    EditText textEditor;

    /**
     * The button invoking for picture attachment. 
     */
    private Button attachmentButton;
    
    /**
     * An indicator which shows if a picture is attached to the message being composed. 
     */
    ImageView attachmentIndicator;
    
    /**
     * The button submitting a message to the server. 
     */
    Button submitButton;
        
    /**
     * A picture file being attached to the message in composing.
     */
    File attachment;
    
    /**
     * Contains an error code received while sending a message to the server.
     * 
     * <p>Such an error code later could be obtained in order to display some error message.
     */
    int errorCode;
    
    /**
     * Indicates that a custom HTTP client is used to submit messages.
     */
    boolean allowUntrustedSsl;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start must carry the URL extra; a restored instance takes the URL and any
        // attachment path from the saved state instead.
        if (savedInstanceState == null) {
            
            final Intent intent = getIntent();
            if (intent.hasExtra("com.cyvotia.app487358.UiExtra.URL")) {
                messageUrl = intent.getStringExtra("com.cyvotia.app487358.UiExtra.URL");
            } else {
                throw new InvalidParameterException();                    
            }
        } else {
            messageUrl = savedInstanceState.getString("com.cyvotia.app487358.UiExtra.URL");
        
            // This key is present only when an attachment was set at save time; see
            // onSaveInstanceState.
            final String attachmentFilePath = savedInstanceState.getString("attachment_picture_file_path");
            if (attachmentFilePath != null) {
                attachment = new File(attachmentFilePath);
            }
        }
        
        // Checked on both paths, so a blank URL such as "  " also ends the activity with an
        // exception.
        if (messageUrl == null || messageUrl.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        
        // When the configuration allows untrusted SSL, submission goes through the client from
        // ConnectivityUtil instead of the task's default one.
        this.allowUntrustedSsl = SystemManager.getInstance().getConfigModule().getConfig().getAllowUntrustedSsl();
        
        if (ExternalFilesSupport.isExternalFilesAvailable()) {

            // The camera writes here through EXTRA_OUTPUT, and onActivityResult then attaches this
            // file directly.
            cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "camera_picture.jpg");
        } else {
            
            cameraFile = new File(Environment.getExternalStorageDirectory(),
                    String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
        }
        
        setContentView(R.layout.message_postage_activity);
        
        textEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
        
        attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
        attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
        
        submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);
        
        // Keeps the submit button disabled while the text is blank.
        textEditor.addTextChangedListener(new SubmitEnablingWatcher(this));
        
        attachmentButton.setOnClickListener(new AttachButtonListener(this));
        submitButton.setOnClickListener(new SubmitButtonListener(this));
    }
    
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // Saved unconditionally so the restore branch of onCreate can find it.
        outState.putString("com.cyvotia.app487358.UiExtra.URL", messageUrl);
        
        if (attachment != null) {
            outState.putString("attachment_picture_file_path", attachment.getPath());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Disables the closing animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        
        Dialog newDialog = null;
        
        // Dialog ids are shared with the listeners: 2 is the attachment source, 3 progress, 4
        // success and 5 error. Android calls this once per id and reuses the dialog until
        // removeDialog is called.
        switch (id) {
            
            case 4:
                newDialog = createMessageDialog(getString(R.string.message_postage_activity_success_notification));
                break;

            case 3:
                newDialog = createProgressDialog();
                break;

            case 5:
                // The text depends on errorCode at the moment this dialog is created, so errorCode
                // must be set first.
                newDialog = createMessageDialog(createErrorMessage());
                break;

            case 2:
                newDialog = createAttachmentSourceDialog();
                break;

            default:
                break;
        }
        
        return newDialog;
    }

    /**
     * Creates an dialog with a specified message.
     * 
     * @param message - The message being displayed.
     * @return An alert dialog created.
     */
    private AlertDialog createMessageDialog(final String message) {
        
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must press the single button, which only dismisses the
        // dialog.
        builder.setCancelable(false)
               .setMessage(message)
               .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissListener(this));
               
        return builder.create();
    }

    /**
     * Creates a dialog for attachment source specifying by an end user.
     * 
     * @return An alert dialog created.
     */
    private AlertDialog createAttachmentSourceDialog() {
        
        final AlertDialog.Builder attachmentDialogBuilder = new AlertDialog.Builder(this);
        
        final String galleryItemName = 
            getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name); 
        // Gallery comes first and camera second; the listener tells them apart by comparing with
        // the gallery name, not by index.
        final CharSequence[] items = {galleryItemName, 
            getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)};
        
        attachmentDialogBuilder.setCancelable(true)
            .setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
            .setItems(items, 
                new AttachmentSourceListener(this, items, galleryItemName));
        
        return attachmentDialogBuilder.create();
    }

    /**
     * Creates a progress dialog for displaying to the end user while a message is being send to a server.
     * 
     * @return A progress dialog created.
     */
    private ProgressDialog createProgressDialog() {
        
        final ProgressDialog progressDialog = new ProgressDialog(this);
        
        progressDialog.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
        // Not cancelable; only SubmissionCallback removes it when the task ends.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        
        return progressDialog;
    }

    /**
     * Makes up an error message depending on <code>errorCode</code> field value.
     * 
     * @return A generated error message.
     * @see #errorCode
     */
    private String createErrorMessage() {
        
        final String errorMessage;
        // Codes come from MessageSubmitTask: 1 is a non-success status, 2 SSL, 3 network or
        // protocol, and 4 an unreadable attachment. Any other value gets the general message.
        switch (errorCode) {
            
            case 3:
                errorMessage = getString(R.string.message_postage_activity_network_error_notification);
                break;
                
            case 1:
                errorMessage = getString(R.string.message_postage_activity_server_error_notification);
                break;
                
            case 2:
                errorMessage = getString(R.string.message_postage_activity_secure_connection_error_notification);
                break;
                
            case 4:
                errorMessage = 
                    getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
                break;
                
            default:
                errorMessage = getString(R.string.message_postage_activity_general_error_notification);
                break;
        }
        
        return errorMessage;
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        
        // A cancelled or failed pick leaves the current attachment untouched.
        if (resultCode == RESULT_OK) {
            
            // Request codes match AttachmentSourceListener: 0 is the camera and 1 the gallery.
            switch (requestCode) {
                
                case 0:
                    
                    // The result intent is not read, because the camera already wrote the picture
                    // to cameraFile.
                    attachment = cameraFile;
                    break;
                    
                case 1:
                    
                    final Uri uri = data.getData();
                    // The gallery returns a content URI; its DATA column yields the file path the
                    // task uploads.
                    final Cursor cursor = managedQuery(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
                    // A pick with no row or no path is a failed pick.
                    if (cursor == null || !cursor.moveToFirst()) {
                        return;
                    }
                    
                    final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    final String filePath = cursor.getString(columnIndex);
                    if (filePath == null) {
                        return;
                    }
                    
                    attachment = new File(filePath);
                    break;
                    
                default:
                    break;
            }
            
            // Hidden again only after a successful submission.
            attachmentIndicator.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void onDestroy() {
    
        // Removes the camera picture when the form closes; a recreated form still attaches it.
        if (isFinishing()) {
            cameraFile.delete();
        }
        
        super.onDestroy();
    }
}
