/*
 * FilePersistable whose data is a private file of the given name in the app's internal files
 * directory, opened through Context, with deleteFile to remove it.
 */
package com.cyvotia.app487358.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {
    private String fileName;

    public InternalStoragePersistable(String fileName) {
        this.fileName = fileName;
    }

    protected final OutputStream openOutput(Context context) throws FileNotFoundException {
        // MODE_PRIVATE replaces any earlier content and keeps the file to this app.
        return context.openFileOutput(this.fileName, Context.MODE_PRIVATE);
    }

    protected final InputStream openInput(Context context) throws FileNotFoundException {
        // A missing file makes openFileInput throw FileNotFoundException, so load throws rather
        // than returning false.
        return context.openFileInput(this.fileName);
    }
    
    public final void deleteFile(Context context) {
    	// getFilesDir is the folder openFileOutput writes to, so this path names the same file.
    	File file = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + this.fileName);
        if (file.exists()) {
        	file.delete();
        }
    }
}
