/*
 * A cached image entry that keeps only a scaled thumbnail in memory and stores the full image and
 * a thumbnail file side by side on disk. getCachedStatus tries disk first: it reuses the thumbnail
 * file, or scales a thumbnail from the saved full image. fetch asks the owning cache's
 * BitmapDecoder, writes the full image, then scales and writes the thumbnail. In both paths the
 * full bitmap is recycled once the thumbnail exists. refresh recycles the thumbnail and drops the
 * drawable, and when forced it also deletes the thumbnail file.
 */
package com.cyvotia.app487358.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.cache.remote.RemoteCachePersistable;
import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.image.loader.BitmapResult;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.ui.SafeBitmapDrawable;
import com.cyvotia.app487358.util.BitmapUtil;
import com.cyvotia.app487358.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {
    private int thumbWidth = 100;
    private int thumbHeight = 100;
    /**
     * This is the only bitmap held between calls; isLoaded and getDrawable depend on it, and
     * refresh recycles it.
     */
    private Bitmap thumbnail;
    private ImageCache cache;
    /**
     * Lazily built wrapper around the thumbnail; refresh clears it so the next getDrawable wraps
     * the new thumbnail.
     */
    private SafeBitmapDrawable drawable;
    private Size imageSize;

    /**
     * Decodes the full-size image from disk on every call and wraps it in a new drawable that the
     * entry does not keep. Returns null when the file is missing or decoding fails.
     */
    public final SafeBitmapDrawable createDrawable(Context context) {
        Bitmap bmp = loadFromDisk(context);
        if (bmp != null) {
            return new SafeBitmapDrawable(SystemManager.getInstance().getSessionModule().getResources(), bmp);
        } else {
            return null;
        }
    }

    public final SafeBitmapDrawable getDrawable() {
        // The drawable is built only once a thumbnail exists, so this returns null before loading
        // and after refresh.
        if (this.drawable == null && this.thumbnail != null) {
            this.drawable = new SafeBitmapDrawable(SystemManager.getInstance().getSessionModule().getResources(), this.thumbnail);
        }
        return this.drawable;
    }

    /**
     * Returns null when the file is absent, or when decoding throws IOException or
     * OutOfMemoryError after reporting it. On success it also records the full image's width and
     * height.
     */
    private final Bitmap loadFromDisk(Context context) {
        final File file = this.getFile(context);
        if (file.exists()) {
            try {
                LoggerModule.getLogger().info("Loading image from disk");
                Bitmap bitmap  = BitmapUtil.loadBitmap(file);
                updateSize(bitmap);
                return bitmap;
            }
            catch (IOException e) {
                ErrorReporter.report(e);
            }
            catch (OutOfMemoryError e) {
                ErrorReporter.report(e);
            }
        }
        return null;
    }

    @Override
    public final synchronized boolean save(Context context) throws IOException {
        return saveThumbnail(context);
    }

    private File getThumbnailFile(Context context) {
        // The thumbnail file is the full image's path with a _thumb suffix, so both files share a
        // directory.
        return new File(getFile(context).getAbsolutePath() + "_thumb");
    }

    private boolean saveThumbnail(Context context) throws IOException {
        if (this.thumbnail != null) {
            File file = getThumbnailFile(context);
            // An existing thumbnail file is never overwritten, and the method still returns true;
            // a forced refresh deletes the file so a new one can be written.
            if (!file.exists()) {
                OutputStream out = null;
                try {
                    if (this.thumbnail == null) {
                        LoggerModule.getLogger().error("Thumbnail is null, but CANNOT BE!");
                        return false;
                    } 
                    out = new FileOutputStream(file);
                    // PNG is lossless, so the platform ignores the quality value 90 here.
                    this.thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
            
            return true;
        }
        
        return false;
    }

    private boolean saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File file = getFile(context);
        // Writes the full image only when no file exists yet. Returns true when a file already
        // exists or was written, and false only for a null bitmap with no file.
        if (!file.exists()) {
            if (bitmap != null) {
                OutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                } finally {
                    if (out != null)
                        out.close();
                }
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final boolean isLoaded() {
        // A recycled thumbnail counts as not loaded, the same as a missing one.
        return this.thumbnail != null && !this.thumbnail.isRecycled();
    }

    @Override
    public final synchronized boolean refresh(Context context, boolean force) {
        // Recycling before clearing frees the pixel memory now. The drawable is dropped because it
        // wraps the recycled bitmap.
        if (this.thumbnail != null) {
            this.thumbnail.recycle();
            this.thumbnail = null;
        }
        this.drawable = null;
        // Only a forced refresh deletes the thumbnail file, so getCachedStatus cannot reuse it.
        // Without force, the old thumbnail file is loaded again.
        if (force) {
            File thumbFile = getThumbnailFile(context);
            if (thumbFile.exists()) thumbFile.delete();
        }

        return super.refresh(context, force);
    }

    @Override
    protected final int getCachedStatus(Context context) {
        File thumbnailFile = getThumbnailFile(context);
        try {
            // The full image is decoded even when a thumbnail file exists, which keeps imageSize
            // current.
            Bitmap bmp = loadFromDisk(context);
            try {
                // There are three cases: a thumbnail file exists and is loaded directly; neither
                // file exists and a different code is returned; or only the full image exists, so
                // it is scaled, saved as the thumbnail, and the first case's code is returned.
                if (thumbnailFile.exists()) {
                    this.thumbnail = BitmapUtil.loadBitmap(thumbnailFile);
                    return 16777233;
                } else {
                    if (bmp == null) {
                        return 268435457;
                    } else {
                        this.thumbnail = BitmapUtil.scaleBitmap(bmp, this.thumbWidth, this.thumbHeight);
                        saveThumbnail(context);
                        return 16777233;
                    }
                }
            } finally {
                // A thumbnail of exactly the box size is the full bitmap itself, and is kept.
                if (bmp != null && bmp != this.thumbnail)
                    bmp.recycle();
            }
        } catch (IOException e) {
            // IO failures and out-of-memory errors are reported and each returns its own status
            // code. By this point the finally block has already recycled the full bitmap.
            ErrorReporter.report(e);
            return 268435473;
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            return 268435472;
        }
    }

    @Override
    protected final int fetch(Context context, ResultCallback callback) {
        // setCache must have run before fetch, because the cache is dereferenced here without a
        // check.
        if (cache.getProvider() != null) {
            LoggerModule.getLogger().info("Loading image from provider");
            BitmapResult result = (BitmapResult) cache.getProvider().load(this, callback);
            // The decoder's status is returned unchanged, unless saving throws IOException, which
            // replaces it.
            int status = result.getFlags();
            if (result.getBitmap() != null) {
                Bitmap bmp = null;
                try {
                    bmp = result.getBitmap();
                    if (bmp != null) {
                        updateSize(bmp);
                        try {
                            // The full image is written before scaling so it stays on disk for
                            // later createDrawable and getCachedStatus calls; saveBitmap leaves an
                            // existing file untouched.
                            saveBitmap(context, bmp);
                            this.thumbnail = BitmapUtil.scaleBitmap(bmp, this.thumbWidth, this.thumbHeight);
                            saveThumbnail(context);
                        } catch (IOException e) {
                            status = 268435473;
                            ErrorReporter.report(e);
                        }
                    }
                } finally {
                    // The full bitmap is not kept in memory after this point, even when saving
                    // failed.
                    if (bmp != null && bmp != this.thumbnail)
                        bmp.recycle();
                }
            }
            return status;
        } else {
            return 268435713;
        }
    }

    /**
     * The factory and ImageCache.load call this; fetch depends on it.
     */
    protected final void setCache(ImageCache cache) {
        this.cache = cache;
    }

    /**
     * New bounds take effect at the next scaling in getCachedStatus or fetch; a thumbnail that
     * already exists is not resized.
     */
    public final void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public final void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    /**
     * Returns a fresh Size until a bitmap has been decoded or fetched. updateSize then fills this
     * same object in place, so callers holding it see later updates.
     */
    public final Size getImageSize() {
        if (imageSize == null) {
            imageSize= new Size();
        }
        return imageSize;
    }
    
    private final void updateSize(Bitmap bitmap) {
        if (bitmap != null) {
            if (imageSize == null) {
                imageSize= new Size();
            }
            imageSize.width = bitmap.getWidth();
            imageSize.height = bitmap.getHeight();
        }
    }
}
