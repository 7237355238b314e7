/*
 * Linear layout that applies its stored alpha to its background drawable on every dispatchDraw,
 * before its children are drawn, so the alpha is set again each frame.
 */
package com.cyvotia.app487358.ui;

import android.graphics.Canvas;
import android.widget.LinearLayout;

public class TransparentLinearLayout extends LinearLayout {

    private int alpha;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        getBackground().setAlpha(alpha);
        super.dispatchDraw(canvas);
    }

    protected TransparentLinearLayout() {
        super(null);
    }
}
