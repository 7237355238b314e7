/*
 * Image view that calls an optional listener after each layout pass. When the layout has changed,
 * it first records the new edge positions in a private Rect.
 */
package com.cyvotia.app487358.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    private Rect bounds = new Rect();
    private OnLayoutListener layoutListener;

    public interface OnLayoutListener {
        void onLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Bounds are recorded only while a listener is set, so changes made with no listener leave
        // the Rect at its last values.
        if (layoutListener != null) {
            // With an unchanged layout the old bounds stay, but the listener is still notified.
            if (changed) {
                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }
            layoutListener.onLayout();
        }
    }

    public final void setOnLayoutListener(OnLayoutListener listener) {
        layoutListener = listener;
    }

    protected CustomImageView() {
        super(null);
    }

    /**
     * Used when the view is inflated from a layout.
     */
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
