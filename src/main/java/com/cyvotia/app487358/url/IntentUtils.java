/*
 * Opens URLs through the system's ACTION_VIEW handling and starts an activity only when one
 * resolves.
 */
package com.cyvotia.app487358.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {

    public static boolean openUrl(Context context, String url) {
        boolean isHandled = false;
        Intent intent = createViewIntent(context, url);
        if (intent != null) {
            context.startActivity(intent);
            isHandled = true;
        }

        return isHandled;
    }

    /**
     * Returns a view intent for the parsed URL, or null when no installed activity can handle it.
     * This lets openUrl return false instead of startActivity throwing ActivityNotFoundException.
     */
    public static Intent createViewIntent(Context context, String url) {
        Intent intent = null;
        Uri uri = Uri.parse(url);
        Intent urlIntent = new Intent();
        urlIntent.setAction(Intent.ACTION_VIEW);
        urlIntent.setData(uri);

        if (urlIntent.resolveActivity(context.getPackageManager()) != null) {
            intent = urlIntent;
        }
        return intent;
    }
}
