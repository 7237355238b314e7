/*
 * Routes navigation requests to the right screen by menu flag and keeps a navigation history so
 * Back can replay earlier feeds or sections. navigate records an entry and dispatches it; goBack
 * pops an entry and dispatches it without recording it again; popCurrent pops without dispatching.
 * current is updated on each recorded navigation and each pop. history is created in initialize,
 * so navigate needs a started module, while the back methods just return false before that.
 */
package com.cyvotia.app487358.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.feed.FeedLoader;
import com.cyvotia.app487358.history.HistoryEntry;
import com.cyvotia.app487358.history.NavigationHistory;
import com.cyvotia.app487358.messagepostage.MessagePostageActivity;
import com.cyvotia.app487358.phonegap.PhoneGapTabActivity;

public final class FeedActionModule extends ServiceModule {

    private NavigationHistory history;
    private HistoryEntry current;

    public FeedActionModule() {
        super();
    }

    @Override
    protected final boolean initialize(Context context) {
        history = new NavigationHistory();
        return true;
    }

    /**
     * Returns true only when an entry was popped and replayed, so on false the caller can fall
     * back to its default Back handling.
     */
    public final boolean goBack(BaseActivity activity) {
        if (history != null) {
            // First hop back one entry.
            HistoryEntry entry = history.pop();
            if (entry != null) {
                // Hold current reference.
                this.current = entry;

                // Now process the next prior element if we have one.
                dispatch(activity, entry.url, entry.title, entry.scrollPosition,
                        false);

                return true;
            }
        }
        return false;
    }

    /**
     * Updates current from the popped entry but shows nothing; the screen change is left to the
     * caller.
     */
    public final boolean popCurrent() {
        if (history != null) {
            HistoryEntry entry = history.pop();

            if (entry != null) {
                // Hold current reference.
                this.current = entry;
                return true;
            }
        }

        return false;
    }

    public final void navigate(BaseActivity activity, String url, String title,
            int menuFlag) {
        dispatch(activity, url, title, menuFlag, true);
    }

    /**
     * Dispatches the given URL to the message posting view (-101), the html
     * (phonegap) view (-100), a feed or album of content, or another section.
     */
    private final void dispatch(BaseActivity activity, String url,
            String title, int menuFlag, boolean recordHistory) {
        // The message posting and html screens are launched as separate activities and kept out of
        // the history, so goBack does not replay them.
        if (recordHistory && menuFlag != -101 && menuFlag != -100) {
            this.current = history.push(url, title, menuFlag);
        }

        switch (menuFlag) {
        case -101:
            final Intent intent = new Intent(activity,
                    MessagePostageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("com.cyvotia.app487358.UiExtra.URL", url);
            activity.startActivity(intent);
            break;
        case -100:
            Intent htmlIntent = new Intent(activity, PhoneGapTabActivity.class);
            htmlIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            Bundle args = new Bundle();
            args.putString("section", title);
            htmlIntent.putExtras(args);
            // The tab screen hands the section chosen in its list back as the result.
            activity.startActivityForResult(htmlIntent, 0);
            break;
        case R.id.feedview:
            // Passes recordHistory through so the loader knows whether this load came from Back.
            FeedLoader.getInstance().loadFeed(activity, url, title,
                    recordHistory);
            break;
        case R.id.albumview:
            FeedLoader.getInstance().loadAlbum(activity, url, title,
                    recordHistory);
            break;
        default:
            // Any other flag is treated as a view id for the view switcher.
            SystemManager.getInstance().getViewSwitcher().showView(menuFlag);
            break;
        }
    }

    public final HistoryEntry getCurrent() {
        return current;
    }
}
