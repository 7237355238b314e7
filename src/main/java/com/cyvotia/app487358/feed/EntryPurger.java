package com.cyvotia.app487358.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app487358.feed.components.Entity;
import com.cyvotia.app487358.feed.components.FeedEntity;
import com.cyvotia.app487358.storage.DatabaseHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Assists in purging old read entries
 */
public final class EntryPurger {

    Dao entityDao;
    Dao feedEntityDao;
    private OrmLiteSqliteOpenHelper databaseHelper;
    private TransactionManager transactions;

    /**
     * Uses the shared helper for the context; getDao failures surface as SQLException.
     */
    public EntryPurger(Context context) throws SQLException
    {
        databaseHelper = DatabaseHelperManager.getInstance().getHelper(context);
        entityDao = databaseHelper.getDao(Entity.class);
        feedEntityDao = databaseHelper.getDao(FeedEntity.class);
        transactions = new TransactionManager(databaseHelper.getConnectionSource());
    }

    /**
     *
     * @param keepNum Number of read entries to keep
     * @return Number of entries purged
     * @throws SQLException if a query could not be performed
     */
    public final int purge(int keepNum) throws SQLException {
        Cursor rs = null;
        Set setToPurge = null;
        int entriesPurged = 0;
        try {
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            // Only status 1 (read) entries are candidates. With no ORDER BY, which rows are kept
            // follows the cursor's order.
            rs = db.rawQuery("SELECT E.url FROM Entity E where E.status=?",
                             new String[] { String.valueOf(1) });

            int total = rs.getCount();
            // Nothing is purged unless there are at least keepNum read entries.
            if (total < keepNum) {
                // there aren't enough purgeable entities. do not purge
            } else {

                // skip the number of records not being purged: idx is the cursor position, which
                // ends on the first row past the kept ones
                int idx = -1;
                while (idx < keepNum && rs.moveToNext()) idx++;

                // Collection starts at the cursor's current row, so that row and every row after
                // it are purged.
                if (!rs.isAfterLast()) { // end of the set to retain, and the first item to be removed is valid, so purge

                    setToPurge = new HashSet();
                    do {
                        String toPurge = rs.getString(0);
                        setToPurge.add(toPurge);
                    } while (rs.moveToNext());
                }
            }
        }
        finally {
            // The cursor is closed before the delete transaction starts.
            if (rs != null) rs.close();
        }


        // All deletes run in one transaction; a SQLException propagates to the caller.
        if (setToPurge != null && setToPurge.size() > 0) {
            // delete the collected entries in a single transaction
            entriesPurged = ((Integer)transactions.callInTransaction(new PurgeEntriesCall(this, setToPurge))).intValue();
        } else {
            entriesPurged = 0;
        }
        return entriesPurged;
    }

}
