/*
 * View flipper that, when detached, swallows an IllegalArgumentException from the superclass and
 * stops flipping in every case.
 */
package com.cyvotia.app487358.ui;

import android.widget.ViewFlipper;

public class CustomViewFlipper extends ViewFlipper {

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // ignored; flipping is stopped below either way
        } finally {
            // Placed in finally so the flipping stops even when the superclass detach throws.
            super.stopFlipping();
        }
    }

    protected CustomViewFlipper() {
        super(null);
    }
}
