package com.cyvotia.app487358.feed;

import com.cyvotia.app487358.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Marks entities read by url, which gives the status EntryPurger later selects on.
 */
final class MarkReadCall implements Callable {

    final Collection entities;
    final DatabaseFeedStore owner;

    MarkReadCall(DatabaseFeedStore database, Collection entities)
    {
        owner = database;
        this.entities = entities;
    }

    public final Object call() throws SQLException {
        int i = 0;
        for (Iterator iterator = entities.iterator(); iterator.hasNext();)
        {
            String item = (String)iterator.next();
            // A url with no entity row is skipped and not counted.
            Entity ent = (Entity)owner.entityDao.queryForId(item);
            boolean flag = false;
            if (ent != null)
            {
                ent.setStatus(1);
                ent.setDateModified(new Date());
                if (owner.entityDao.update(ent) == 1)
                {
                    flag = true;
                }
            }
            if (flag)
            {
                i++;
            }
        }

        return i;
    }
}
