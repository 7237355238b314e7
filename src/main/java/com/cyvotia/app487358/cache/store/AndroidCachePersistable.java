/*
 * Ties a FilePersistable to one file in the cache directory named by getFileName, so load and save
 * read and write it through openInput and openOutput. The File is resolved once and kept. The
 * other methods query, delete or read it, reporting caught exceptions through ErrorReporter.
 */
package com.cyvotia.app487358.cache.store;

import android.content.Context;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.module.LoggerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements com.cyvotia.app487358.cache.Cacheable
{
    private File cacheFile;

    public final File getFile(Context context)
    {
        // Resolved once: the directory and getFileName are read only on the first call.
        if (this.cacheFile == null)
        {
            File cacheFileDir = SystemManager.getInstance().getStorageModule().getCacheDirProvider().getCacheDir(context);

            this.cacheFile = new File(cacheFileDir.getAbsolutePath() + System.getProperty("file.separator") + this.getFileName());
        }
        return this.cacheFile;
    }
    
    public final long getTimestamp(Context ctx)
    {
        File file = this.getFile(ctx);
        // A missing file gives 0 instead of the file's modification time.
        return file == null || !file.exists() ? 0L : file.lastModified();
    }

    public boolean refresh(Context ctx, boolean cascades)
    {
        // Without cascades nothing is deleted and true is returned; with cascades the result is
        // File.delete's, and a missing file counts as done.
        if (cascades)
        {
            File file = this.getFile(ctx);
            if (file != null && file.exists())
            {
            	LoggerModule.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");
            	return file.delete();
            }
            else
            {
               return true;
            }
        }
        else
        {
           return true;
        }
    }
    
    public final boolean isOnDisk(Context ctx)
    {
        boolean result;
        try
        {
           result = this.getFile(ctx).exists();
        }
        catch (Exception e)
        {
           // Any failure, including one from the cache directory lookup, reads as not on disk.
           ErrorReporter.report(e);
           result = false;
        }

        return result;
    }
    
    public final boolean exists(Context context)
    {
       boolean result;
       try
       {
          // A missing file makes openInput throw FileNotFoundException, which lands here and
          // yields false.
          result = this.load(context);
       }
       catch (Exception e)
       {
          ErrorReporter.report(e);
          result = false;
       }

       return result;
    }
    
    protected final OutputStream openOutput(Context context) throws FileNotFoundException
    {
       return new FileOutputStream(this.getFile(context));
    }

    protected final InputStream openInput(Context context) throws FileNotFoundException
    {
       return new FileInputStream(this.getFile(context));
    }

    public abstract String getFileName();
}
