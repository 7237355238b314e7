/*
 * Inserts each given Entity, stamped with the current date, together with a FeedEntity row linking
 * it to the owner's feed, and returns how many of those pairs both succeeded.
 * DatabaseFeedStore.insertItems runs it inside a transaction, and it reads the owner's
 * package-private DAOs and feed.
 */
package com.cyvotia.app487358.feed;

import com.cyvotia.app487358.feed.components.Entity;
import com.cyvotia.app487358.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Creates the entities and links each of them to the owner's feed
 */
final class AddEntitiesCall implements Callable {

    final Collection entities;
    final DatabaseFeedStore owner;

    AddEntitiesCall(DatabaseFeedStore database, Collection entities)
    {
        owner = database;
        this.entities = entities;
    }

    public final Object call() throws SQLException
    {
        int added = 0;
        for (Iterator iterator = entities.iterator(); iterator.hasNext();)
        {
            Entity entity = (Entity) iterator.next();
            entity.setDateCreated(new Date());
            int entityCreated = 0;
            // The link row is still attempted when the entity insert did not report exactly one
            // row.
            if (owner.entityDao.create(entity) == 1)
            {
                entityCreated = 1;
            }
            FeedEntity feedEntity = new FeedEntity();
            feedEntity.setFeed(owner.feed);
            feedEntity.setEntity(entity);
            int linkCreated = 0;
            if(owner.feedEntityDao.create(feedEntity) == 1)
            {
                linkCreated = 1;
            }
            // A pair counts only when both inserts returned 1; for example, entity 1 and link 0
            // give 1 & 0 = 0, so it is not counted.
            if ((entityCreated & linkCreated) != 0)
            {
                added++;
            }
        }

        return added;
    }
}
