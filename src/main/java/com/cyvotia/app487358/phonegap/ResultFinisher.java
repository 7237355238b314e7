package com.cyvotia.app487358.phonegap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvotia.app487358.config.ModuleInfo;
import com.cyvotia.app487358.section.SectionClickListener;

/**
 * A responder when a section is clicked: hands the section's position back as
 * the result and closes the activity.
 */
public final class ResultFinisher extends SectionClickListener {

    public ResultFinisher(Activity activity, View adView) {
        super(activity, adView);
    }

    /**
     * The position becomes the result code the caller receives, with a result intent that tells the
     * first section (0, as RESULT_CANCELED) from Back, and the zero transitions skip the exit
     * animation.
     */
    @Override
    protected final void openSection(final ModuleInfo section,
                                     int position) {
        // Return the chosen section to the caller and close.
        activity.setResult(position, new Intent());
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

}
