/*
 * Sets entities to status 1, the status EntryPurger selects for purging, inside the transaction
 * that DatabaseFeedStore.deleteItems opens, and returns how many rows were updated.
 */
package com.cyvotia.app487358.feed;

import com.cyvotia.app487358.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class MarkReadCall implements Callable {

    final Collection entities;
    final DatabaseFeedStore owner;

    MarkReadCall(DatabaseFeedStore database, Collection entities)
    {
        owner = database;
        this.entities = entities;
    }

    public final Object call() throws SQLException {
        int marked = 0;
        for (Iterator iterator = entities.iterator(); iterator.hasNext();)
        {
            // Items are entity URLs, which serve as the Entity id.
            String url = (String)iterator.next();
            Entity entity = (Entity)owner.entityDao.queryForId(url);
            boolean updated = false;
            // A URL with no stored entity is skipped and not counted.
            if (entity != null)
            {
                entity.setStatus(1);
                entity.setDateModified(new Date());
                // The entity counts only when the update reports exactly one changed row.
                if (owner.entityDao.update(entity) == 1)
                {
                    updated = true;
                }
            }
            if (updated)
            {
                marked++;
            }
        }

        return marked;
    }
}
