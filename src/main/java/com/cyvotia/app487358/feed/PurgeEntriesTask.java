/*
 * Runs EntryPurger.purge on a background thread with the first Context argument, keeping as many
 * status-1 entries as the max.entries setting, or 100; an SQLException is reported and the task
 * returns null.
 */
package com.cyvotia.app487358.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.error.ErrorReporter;

import java.sql.SQLException;

public final class PurgeEntriesTask extends AsyncTask<Context, Void, Void> {

    protected final Void doInBackground(Context ...params) {
        try {
            int keepNum = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("max.entries", 100);
            new EntryPurger(params[0]).purge(keepNum);
        } catch (SQLException e) {
            ErrorReporter.report(e);
        }
        return null;
    }
}
