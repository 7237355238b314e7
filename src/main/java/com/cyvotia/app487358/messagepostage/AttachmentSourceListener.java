package com.cyvotia.app487358.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Attachment source listener class, which invokes camera/gallery activities on user action.
 */
final class AttachmentSourceListener implements DialogInterface.OnClickListener {

    /**
     * Parent message postage activity, which a source type selection being listened for.
     */
    final MessagePostageActivity activity;

    /**
     * The items, corresponding to a specifying of some attachment source specifying by the end user. 
     */
    final CharSequence[] items;

    /**
     * The name of an item in the items list, which leads to a picture attachment obtaining from the gallery
     * application. 
     */
    final String galleryItemName;

    /**
     * Creates new attachment source listener instance.
     * 
     * @param anActivity - Message postage activity which a source type selection being listened for.
     * @param anAttachmentSourceItems - The items which specify some attachment source.
     * @param anItemName - The name of a gallery item.
     */
    AttachmentSourceListener(final MessagePostageActivity anActivity, final CharSequence[] anAttachmentSourceItems, 
            final String anItemName) {
        
        activity = anActivity;
        items = anAttachmentSourceItems;
        galleryItemName = anItemName;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int item) {
    
        // Any item other than the gallery name is treated as the camera.
        if (!items[item].equals(galleryItemName)) {
            
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            
            // With EXTRA_OUTPUT the camera writes the full picture to cameraFile, which
            // onActivityResult attaches for request code 0.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
            
            activity.startActivityForResult(intent, 0);
        } else {

            final Intent intent = new Intent(Intent.ACTION_PICK, 
                                             MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            
            // Request code 1 makes onActivityResult resolve the returned URI to a file path.
            activity.startActivityForResult(intent, 1);
        }
    }
}
