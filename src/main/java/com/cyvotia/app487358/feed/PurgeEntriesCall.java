/*
 * For each URL chosen by EntryPurger.purge, deletes the FeedEntity links to that entity and then
 * the Entity row itself, inside EntryPurger's transaction, and returns how many Entity rows were
 * deleted.
 */
package com.cyvotia.app487358.feed;

import com.j256.ormlite.stmt.PreparedDelete;

import com.cyvotia.app487358.module.LoggerModule;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class PurgeEntriesCall implements Callable {
    final EntryPurger purger;
    final Set urls;

    PurgeEntriesCall(EntryPurger purger, Set urls)
    {
        this.purger = purger;
        this.urls = urls;
    }

    public final Object call() throws SQLException {
        int entriesPurged = 0;
        String toPurge;
        // The loop's update clause performs the Entity delete after the body has removed the
        // links; link deletions are not added to the count.
        for (Iterator iterator = urls.iterator(); iterator.hasNext(); entriesPurged += purger.entityDao.delete((PreparedDelete) purger.entityDao.deleteBuilder().where().eq("url", toPurge).prepare())) {
            toPurge = (String)iterator.next();
            LoggerModule.getLogger().info("FeedEntryPurger purging entry " + toPurge);
            purger.feedEntityDao.delete((PreparedDelete) purger.feedEntityDao.deleteBuilder().where().eq("entity_id", toPurge).prepare());
        }
        return entriesPurged;
    }
}
