/*
 * Base list adapter that renders feed Entity rows and fills each row's icon from the shared image
 * cache. getView builds or reuses a row through the subclass hooks createView, bindHolder,
 * findIconView and bindEntity. It then picks the thumbnail or image URL, shows a cached drawable
 * when one is usable, and otherwise asks the cache to load it, passing the listener given at
 * construction. pendingImages remembers URLs already requested so that repeated binds do not
 * request them again, and resetAdapter clears it.
 */
package com.cyvotia.app487358.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.cache.ResultMessages;
import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.feed.components.Entity;
import com.cyvotia.app487358.feed.components.Feed;
import com.cyvotia.app487358.image.cache.ImageCacheRef;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.ui.ViewHolder;
import com.cyvotia.app487358.util.Size;
import com.cyvotia.app487358.util.StringUtil;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class BaseFeedAdapter extends BaseAdapter
{
  private List entries;
  private ResultCallback imageListener;
  private LayoutInflater inflater;
  protected Context context;
  private boolean enabled = true;
  private boolean paused = false;
  private Feed feed;
  /**
   * Sorted set of icon URLs whose load has been requested; duplicates collapse, so a URL is
   * requested again only after it leaves the set.
   */
  private Set pendingImages = null;
  private String query;

  public BaseFeedAdapter(Context context, ResultCallback imageListener)
  {
    inflater = LayoutInflater.from(context);
    this.imageListener = imageListener;
    pendingImages = new TreeSet();
    this.context = context;
  }

  public final List getEntries()
  {
    return entries;
  }

  public final void setEntries(List entries)
  {
    this.entries = entries;
  }

  /**
   * Zero rows while no list has been set.
   */
  public int getCount()
  {
    return entries == null ? 0 : entries.size();
  }

  public Object getItem(int position)
  {
    return entries == null ? null : entries.get(position);
  }

  /*
   * Use this instead of notifyDataSetChanged if you need to reset the list of pending images
   */

  public final void resetAdapter()
  {
    LoggerModule.getLogger().info("Adapter reset");
    if (pendingImages != null)
    {
      pendingImages.clear();
    }
    notifyDataSetChanged();
  }

  public long getItemId(int position)
  {
    return position;
  }

  /**
   * Called to create a new view the first time this list row is displayed
   */
  public abstract View createView(LayoutInflater inflater);

  /**
   * Called to configure controls in the feed row and capture the control references in the holder
   */
  public abstract void bindHolder(View view, ViewHolder holder);

  /**
   * Called to bind an entity to the view holder
   */
  public abstract void bindEntity(ViewHolder holder, Entity entity);

  /**
   * Retrieves the main icon view
   */
  public abstract ImageView findIconView(View view);

  /**
   * The incoming view is either a recycled row or null; a new row gets a ViewHolder stored as its
   * tag, so later reuse skips the view lookups.
   */
  public View getView(int position, View view, ViewGroup parent)
  {
    Entity entity = (Entity)entries.get(position);
    ViewHolder holder = null;
    if (view == null)
    {
      view = createView(inflater);
      holder = new ViewHolder();
      bindHolder(view, holder);
      holder.icon = findIconView(view);
      holder.icon.setVisibility(View.GONE);
      view.setTag(holder);
    } else
    {
      holder = (ViewHolder)view.getTag();
    }
    holder.entity = entity;
    // A failure in the subclass binding is reported rather than thrown, so the icon handling below
    // still runs for the row.
    try
    {
      bindEntity(holder, entity);
    } catch (Exception ex)
    {
      ErrorReporter.report(ex);
    }

    // A null or blank thumbnail falls back to the full image URL; if both are blank, the row shows
    // no icon.
    String iconUrl = entity.getThumbnailUrl();
    if (StringUtil.isNullOrBlank(iconUrl))
    {
      iconUrl = entity.getImageUrl();
    }

    if (!StringUtil.isNullOrBlank(iconUrl))
    {
      LoggerModule.getLogger().debug("Feed entry has image ["+iconUrl+"]");
      boolean hasIcon = false;
      // A null reference means the cache has no record for the URL; that case is logged as an
      // error and nothing is requested.
      ImageCacheRef imageRef = (ImageCacheRef)SystemManager.getInstance().getImageLoader().getImageCache().get(iconUrl);
      if (imageRef != null && imageRef.getDrawable() != null)
      {
        hasIcon = true;
        // A recycled bitmap cannot be drawn, and removing its URL from the pending set lets the
        // branch below request it again.
        if (imageRef.getDrawable().isBitmapRecycled())
        {
          pendingImages.remove(iconUrl);
          hasIcon = false;
        }
      }
      if (hasIcon)
      {
        Size imageSize = imageRef.getImageSize();
        // The small-image check sums width and height: a 40x50 image gives 90, which is under 100,
        // so it is treated as having no icon.
        int size = imageSize.width + imageSize.height;
        if (size < 100)
        {
          hasIcon = false;
          LoggerModule.getLogger().debug("image is too small ["+size+"], ");
        }

      }

      // The icon is cleared before deciding, because a recycled row would otherwise keep the
      // previous entity's image.
      holder.icon.setImageBitmap(null);
      holder.icon.setVisibility(View.GONE);
      if (hasIcon)
      {
        holder.icon.setImageDrawable(imageRef.getDrawable());
        holder.icon.setVisibility(View.VISIBLE);
      }
      // Don't try to download an image we've already requested!
      else if (imageRef != null && !pendingImages.contains(iconUrl))
      {
        // The URL is marked pending before load is called and stays pending until resetAdapter
        // clears the set or its bitmap is found recycled, so a too-small image is not fetched
        // again meanwhile.
        LoggerModule.getLogger().debug("No image for [" + iconUrl + "], last result was [" + ResultMessages.getMessage(imageRef.getResult()) + "]. Requesting...");
        pendingImages.add(iconUrl);
        SystemManager.getInstance().getImageLoader().getImageCache().load(iconUrl, imageListener);
      } else if (imageRef == null)
      {
        LoggerModule.getLogger().error("No cache record for [" + iconUrl + "].  This should not happen. Check the cache factory for this type.");
      }
    } else
    {
      LoggerModule.getLogger().debug("Feed entry has NO image");
      holder.icon.setImageBitmap(null);
      holder.icon.setVisibility(View.GONE);
    }

    return view;
  }

  /**
   * FeedScrollListener sets enabled to false while the list scrolls, and when scrolling stops with
   * paused set it resumes and refreshes; this class itself only stores these flags.
   */
  public final synchronized boolean isEnabled()
  {
    return enabled;
  }

  protected final synchronized void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public final synchronized void pause()
  {
    paused = true;
  }

  public final synchronized void resume()
  {
    paused = false;
  }

  public final boolean isPaused()
  {
    return paused;
  }

  public final Feed getFeed()
  {
    return feed;
  }

  public final void setFeed(Feed feed)
  {
    this.feed = feed;
  }

  public final String getQuery()
  {
    return query;
  }

  public final void setQuery(String query)
  {
    this.query = query;
  }
}
