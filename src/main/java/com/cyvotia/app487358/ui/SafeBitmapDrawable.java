/*
 * Bitmap drawable that keeps its own reference to its bitmap and skips drawing when that bitmap is
 * null or recycled, because drawing a recycled bitmap throws.
 */
package com.cyvotia.app487358.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {

    private Bitmap bitmap;

    public SafeBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // The empty branch is the skip, so the canvas is left unchanged.
        if (bitmap == null || bitmap.isRecycled()) {
        } else {
            super.draw(canvas);
        }
    }

    public final boolean isBitmapRecycled() {
        return bitmap == null || bitmap.isRecycled();
    }
}
