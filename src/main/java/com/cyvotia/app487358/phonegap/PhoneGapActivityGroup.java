/*
 * Hosts PhoneGapActivity inside this group through the local activity manager, passing on the
 * launching intent's extras, and shows the embedded activity's decor view as this screen's
 * content.
 */
package com.cyvotia.app487358.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PhoneGapActivityGroup extends ActivityGroup {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final Intent intent = new Intent(this, PhoneGapActivity.class);
        intent.putExtras(getIntent().getExtras());

        final View view = getLocalActivityManager().startActivity("PhoneGapActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
        
        setContentView(view);
    }
}
