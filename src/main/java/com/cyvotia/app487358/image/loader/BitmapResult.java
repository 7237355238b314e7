/*
 * Result holder that adds a decoded bitmap to the flags inherited from FlagHolderBase; the bitmap
 * stays null when decoding fails.
 */
package com.cyvotia.app487358.image.loader;

import android.graphics.Bitmap;

import com.cyvotia.app487358.m.FlagHolderBase;

public final class BitmapResult extends FlagHolderBase {

    private Bitmap bitmap;

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
