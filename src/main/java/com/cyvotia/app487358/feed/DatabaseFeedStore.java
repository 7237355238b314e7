/*
 * Persists one feed's entities through ORMLite DAOs taken from the shared database helper.
 * getStoredItems and getExistingIds run raw SQL and return sets of entity URLs. insertItems and
 * deleteItems hand their collection to AddEntitiesCall or MarkReadCall inside one transaction, and
 * those calls read the package-private entityDao, feedEntityDao and feed fields. SQL errors go to
 * ErrorReporter and become a null set or a count of 0.
 */
package com.cyvotia.app487358.feed;

import android.content.Context;

import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.feed.components.Entity;
import com.cyvotia.app487358.feed.components.Feed;
import com.cyvotia.app487358.feed.components.FeedEntity;
import com.cyvotia.app487358.storage.DatabaseHelperManager;
import com.cyvotia.app487358.storage.ItemSynchronizer;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class DatabaseFeedStore extends ItemSynchronizer
{
  Dao entityDao;
  Dao feedEntityDao;
  Feed feed;
  private OrmLiteSqliteOpenHelper databaseHelper;
  /**
   * Zero-length array passed to toArray only to fix the String[] element type; the list allocates
   * an array of its own size.
   */
  private static final String EMPTY_ARGS[] = new String[0];
  private TransactionManager transactions;

  public DatabaseFeedStore(Context context, Feed feed) throws SQLException
  {
    databaseHelper = DatabaseHelperManager.getInstance().getHelper(context);
    entityDao = databaseHelper.getDao(Entity.class);
    feedEntityDao = databaseHelper.getDao(FeedEntity.class);
    this.feed = feed;
    transactions = new TransactionManager(databaseHelper.getConnectionSource());
  }

  @Override
  public final Collection getStoredItems()
  {
    GenericRawResults res = null;
    Set setToReturn = null;
    try
    {
      // FeedEntity links to Entity through entity_id = url, so the join yields the URLs of
      // entities attached to this feed's id.
      res =
        entityDao.queryRaw(
          "SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?",
          new String[] { String.valueOf(feed.getId()) });
      setToReturn = new TreeSet();
      String result[];
      // The update clause runs after the body assigns result and adds column 0 of each row; the
      // TreeSet drops duplicate URLs.
      for (Iterator iterator = res.getResults().iterator(); iterator.hasNext(); setToReturn.add(result[0]))
      {
        result = (String[])iterator.next();
      }
    } catch (SQLException sqle)
    {
      ErrorReporter.report(sqle);
    } finally
    {
      // Closing in finally releases the results even when reading them fails.
      if (res != null)
      {
        try
        {
          res.close();
        } catch (SQLException e)
        {
          ErrorReporter.report(e);
        }
      }
    }
    // Null when the query failed; an empty set when the feed has no entities.
    return setToReturn;
  }

  @Override
  public final Collection getExistingIds(Collection items)
  {
    GenericRawResults res = null;
    Set setToReturn = null;
    // A null or empty collection skips the query and returns null.
    if (items != null && items.size() > 0)
    {
      try
      {
        // There is one placeholder per item: three entities build IN (?,?,?) with three URL
        // arguments in the same order.
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT E.url FROM Entity E WHERE E.url IN (");
        List<String> args = new ArrayList<String>();
        int i = 0;
        for (Iterator iterator = items.iterator(); iterator.hasNext();)
        {
          Entity e = (Entity)iterator.next();

          if (i > 0)
          {
            builder.append(",");
          }

          // each url is bound as a parameter instead of being pasted into the SQL
          builder.append("?");
          args.add(String.valueOf(e.getUrl()));
          i++;
        }

        builder.append(")");

        // The query checks the whole Entity table, not only this feed.
        res = entityDao.queryRaw(builder.toString(), args.toArray(EMPTY_ARGS));
        setToReturn = new TreeSet();
        String result[];
        for (Iterator iterator1 = res.getResults().iterator(); iterator1.hasNext(); setToReturn.add(result[0]))
        {
          result = (String[])iterator1.next();
        }
      } catch (SQLException e)
      {
        ErrorReporter.report(e);
      } finally
      {
        if (res != null)
        {
          try
          {
            res.close();
          } catch (SQLException e)
          {
            ErrorReporter.report(e);
          }
        }
      }
    }
    return setToReturn;
  }

  @Override
  public final int insertItems(Collection items)
  {
    if (items != null)
    {
      try
      {
        // The Integer result is the pair count from AddEntitiesCall; an exception inside the
        // transaction rolls the inserts back.
        return ((Integer)transactions.callInTransaction(new AddEntitiesCall(this, items))).intValue();
      }
      catch (SQLException sqle)
      {
        ErrorReporter.report(sqle);
      }

    }
    return 0;
  }

  @Override
  public final int deleteItems(Collection items)
  {
    if (items != null)
    {
      try
      {
        // Items here are URL strings; MarkReadCall sets their status to 1 rather than removing
        // rows, and returns the number updated.
        return ((Integer)transactions.callInTransaction(new MarkReadCall(this, items))).intValue();
      }
      catch (SQLException sqle)
      {
        ErrorReporter.report(sqle);
      }

    }
    return 0;
  }

}
