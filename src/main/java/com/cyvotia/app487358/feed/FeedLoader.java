/*
 * Starts feed and album loads for an activity and keeps the local SQLite copy of each feed in step
 * with the latest download. loadFeed and loadAlbum update the slider header, show the loader view
 * and hand a FeedLoadCallback to the feed store, which reports back through Handler messages.
 * downloadFeedNow, called directly or from a FeedLoadTask, fetches through the feed dispatcher,
 * stores new feeds and entries with ORMLite, rereads the entry list from the database and returns
 * a FeedLoadResult with the flags and the feed.
 */
package com.cyvotia.app487358.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.cache.ResultMessages;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.feed.callback.FeedLoadCallback;
import com.cyvotia.app487358.feed.components.Entity;
import com.cyvotia.app487358.feed.components.Feed;
import com.cyvotia.app487358.feed.components.FeedEntity;
import com.cyvotia.app487358.feed.load.FeedLoadResult;
import com.cyvotia.app487358.m.NamedSource;
import com.cyvotia.app487358.module.LoggerModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedLoader {
    /**
     * Callback of the latest loadFeed call, kept so the next call can cancel it; loadAlbum
     * callbacks are not stored here.
     */
    private FeedLoadCallback feedCallback;

    private static final FeedLoader instance = new FeedLoader();

    public static final FeedLoader getInstance() {
        return instance;
    }

    public final FeedLoadCallback loadFeed(BaseActivity activity, final String url, final String section, final boolean showOfflineOnError) {
        LoggerModule.getLogger().info("Loading feed [" + url + "]");

        ((TextView)activity.findViewById(R.id.slider_text)).setText("Loading...");
        View sliderView = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        sliderView.setVisibility(View.GONE);

        // Cancelling stops the earlier callback's onFailure and onMessage from posting, so a
        // slower previous load cannot overwrite the new one, and the store is emptied before the
        // new load.
        if (feedCallback != null) {
            feedCallback.cancel();
            SystemManager.getInstance().getFeedModule().getFeed().clear();
        }
        
        // Show the loader view and create a new callback that updates the UI when the load completes
        SystemManager.getInstance().getViewSwitcher().showView(R.id.loaderview);

        // A successful load posts what code 10001 to show R.id.feedview; 10006 is the code used
        // for errors.
        feedCallback = new FeedLoadCallback(activity, url, section, R.id.feedview, 10001, 10006, showOfflineOnError);

        // Start the download process
        SystemManager.getInstance().getFeedModule().getFeed().loadFeed(url, feedCallback);
        
        return feedCallback;
    }
    
    public static void loadAlbum(BaseActivity activity, final String url, final String section, final boolean showOfflineOnError) {        
        LoggerModule.getLogger().info("Loading album [" + url + "]");
        
        ((TextView)activity.findViewById(R.id.slider_text)).setText("Loading...");
        SystemManager.getInstance().getViewSwitcher().showView(R.id.loaderview);

        // Same flow as loadFeed but targets R.id.albumview with success code 10003; no earlier
        // callback is cancelled and the store is not cleared.
        FeedLoadCallback callback = new FeedLoadCallback(activity, url, section, R.id.albumview, 10003, 10006, showOfflineOnError);
        SystemManager.getInstance().getFeedModule().getFeed().loadFeed(url, callback);
    }

    /*
     * Database
     */
    public static Feed findFeed(String url) throws SQLException {        
        Dao<Feed, String> feedDao = feedDao();
        QueryBuilder<Feed, String> builder = feedDao.queryBuilder();
        Where<Feed, String> where = builder.where();
        where.eq("url", url);
        // queryForFirst gives null when no row has this url, which downloadFeedNow treats as a
        // feed not yet stored.
        return feedDao.queryForFirst(builder.prepare());
    }  
    
    public static Entity findEntity(String url) throws SQLException {        
        Dao<Entity, String> dao = SystemManager
            .getInstance()
            .getDatabaseModule()
            .getHelper()
            .getDao(Entity.class);

        QueryBuilder<Entity, String> builder = dao.queryBuilder();
        Where<Entity, String> where = builder.where();
        where.eq("url", url);
        return dao.queryForFirst(builder.prepare());
    }  
    
    private static Dao<Feed, String> feedDao() throws SQLException {
        return SystemManager
            .getInstance()
            .getDatabaseModule()
            .getHelper()
            .getDao(Feed.class);
    }

    /**
     * Returns the feed's entities, newest pubdate first, leaving out those with status 1. The
     * subquery collects entity_id values from this feed's FeedEntity rows and entities are matched
     * on url, so entity_id must hold the entity's url.
     */
    public static List loadEntries(Feed feed) throws SQLException {
        OrmLiteSqliteOpenHelper helper = SystemManager
            .getInstance()
            .getDatabaseModule().getHelper();

        Dao<Entity, String> eDao = helper.getDao(Entity.class);
        Dao<FeedEntity, String> feDao = helper.getDao(FeedEntity.class);
        
        // subquery
        QueryBuilder<FeedEntity, String> feBuilder = feDao.queryBuilder();
        feBuilder.selectColumns("entity_id");
        
        Where<FeedEntity, String> feWhere = feBuilder.where();
        feWhere.eq("feed_id", feed.getId());
        
        QueryBuilder<Entity, String> eBuilder = eDao.queryBuilder();
        Where<Entity, String> eWhere = eBuilder.where();
        eWhere.in("url", feBuilder);
        eWhere.and().ne("status", 1);
        
        eBuilder.orderBy("pubdate", false);
        
        return eDao.query(eBuilder.prepare());
    }
    
    /**
     * Download the feed at url on a background task
     */
    
    public final void fetchFeed(Context context, String url, ResultCallback rc) {
        // The url is wrapped in a String[] because FeedLoadTask casts its params back to that
        // type.
        new FeedLoadTask(this, context, rc).execute(new String[]{url});
    }
    
    // Synchronously download the feed at url
    public final FeedLoadResult downloadFeed(Context context, String url, ResultCallback rc) {
        return downloadFeedNow(context, url, rc);
    }
    
    /**
     * Success is read from the flags: the test here and in FeedLoadCallback needs bit 0x01000000
     * set and bit 0x10000000 clear. The callback gets onMessage while saving, onError on a
     * download or database failure, and onFailure with the final feed after a successful sync.
     */
    static FeedLoadResult downloadFeedNow(Context context, String url, ResultCallback rc) {
        FeedLoadResult flr = null;
        
        Feed feed = null;
        
        try {
            // check the database to see if we have a local stored copy
            feed = findFeed(url);
  
            NamedSource source = new NamedSource(url);
            
            // download the latest version
            flr = (FeedLoadResult)SystemManager.getInstance().getFeedModule().getFeedDispatcher().load(source, rc);
            
            // Example: flags 0x01000000 mask to 0x01000000 and pass; 0x11000000 masks to itself
            // and fails, as does any value with bit 0x10000000 set.
            if ((flr.getFlags() & 0x11000000) == 16777216) {
                // chance to notify about saving
                if (rc != null) {
                    rc.onMessage("Saving...");
                }
                
                Feed downloaded = flr.getFeed();
                
                if (downloaded != null) {
                    // synchronize the feed
                    if (feed == null) {
                        // not found - first make the feed in the database
                        feed = downloaded;
                        // First download of this url: the downloaded object becomes the stored
                        // row, so the update below writes to it.
                        feedDao().create(downloaded);
                    }
    
                    List<Entity> entries = downloaded.getEntries();
    
                    // An already stored feed is used rather than the downloaded copy, so entries
                    // sync against the existing row.
                    DatabaseFeedStore dfs = new DatabaseFeedStore(context, feed);
                    
                    // save or update any entries
                    dfs.synchronize(entries, rc);
                }
            } else {
                // tell the UI that the feed load failed
                if (rc != null) {
                    rc.onError(new Exception("Feed download failed with result [" + ResultMessages.getMessage(flr.getFlags()) + "]"), flr.getFlags());
                }
                
                // and abort
                flr.setFeed(feed);
                return flr;
            }
                
            // in any case, read the database object
            if (feed != null) {
                // Entries are reread from the database instead of taken from the download, so
                // status-1 entries drop out and order follows pubdate.
                feed.setEntries(FeedLoader.loadEntries(feed));

                feed.setLastUpdated(new Date());

                feedDao().update(feed);
            }
            
            if (rc != null) {
                // The final feed is reported through onFailure even on this path; FeedLoadCallback
                // posts its result there and leaves onSuccess empty.
                rc.onFailure(feed, flr.getFlags());
            }
        } catch (SQLException e) {
            ErrorReporter.report(e);
            
            if (rc != null) {
                // Flags 0x10001011 have bit 0x10000000 set, so they fail the success test.
                rc.onError(e, 268439569);
            }
        }
        
        // finally, generate a feed result
        if (flr != null) {
            flr.setFeed(feed);
        } else {
            flr = new FeedLoadResult();
            // Reached when the SQLException came before flr was assigned; 0x10000001 also has bit
            // 0x10000000 set and reads as a failure.
            flr.setFlags(268435457);
        }
        
        return flr;
    }
}
