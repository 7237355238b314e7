/*
 * Concrete feed adapter for the feed_entry layout. createView inflates the row, and bindHolder
 * captures its views into the ViewHolder and colors text from the configured header style.
 * findIconView supplies entryIcon for BaseFeedAdapter's image logic. bindEntity fills title,
 * summary, author and date for each entity and toggles its media and location markers. Any view
 * lookup may return null, so each holder field is checked before use.
 */
package com.cyvotia.app487358.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.config.AppConfig;
import com.cyvotia.app487358.feed.components.Entity;
import com.cyvotia.app487358.image.listener.ImageLoadListener;
import com.cyvotia.app487358.ui.ViewHolder;
import com.cyvotia.app487358.util.DateFormats;
import com.cyvotia.app487358.util.StringUtil;

public final class DefaultFeedAdapter extends BaseFeedAdapter
{

  public DefaultFeedAdapter(Context context, ImageLoadListener imageLoadListener)
  {
    super(context, imageLoadListener);
  }

  @Override
  public View createView(LayoutInflater li)
  {
      // Inflated without a parent, so the row comes back unattached for the list view to add.
      return li.inflate(R.layout.feed_entry, null);
  }

  @Override
  public void bindHolder(View v, ViewHolder holder)
  {
      holder.listRow = (ViewGroup) v.findViewById(R.id.list_row);
      holder.title = (TextView)v.findViewById(R.id.entryTitle);
      holder.description = (TextView)v.findViewById(R.id.entryDescription);
      holder.authorName =  (TextView)v.findViewById(R.id.authorName);
      holder.pubDate = (TextView)v.findViewById(R.id.pubDate);
      holder.audioIcon = (ImageView)v.findViewById(R.id.entryAudioIcon);
      holder.geoIcon = (ImageView)v.findViewById(R.id.entryGeoIcon);
      holder.movieIcon = (ImageView)v.findViewById(R.id.entryMovieIcon);

      if(holder.description != null) {
          // Colors come from the app config's header style when the row is created; bindEntity
          // applies the same colors again on each bind.
          holder.description.setTextColor(SystemManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getRowDesc());
      }

      if(holder.title != null) {
          holder.title.setTextColor(SystemManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getRowTitle());
      }

      if(holder.pubDate != null) {
          // The date text uses the lightgray color resource rather than the header style.
          holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
      }
  }

    @Override
    public void bindEntity(ViewHolder holder, Entity entity) {
        // Each marker icon is shown only when its value is non-blank and is hidden otherwise,
        // because a recycled row keeps the last entity's visibility.
        String playableAudioUrl = entity.getPlayableAudioUrl();
        String playableVideoUrl = entity.getPlayableVideoUrl();
        String geoPointLat = entity.getGeoPointLat();
        AppConfig config = SystemManager.getInstance().getConfigModule().getConfig();
        if (holder.movieIcon != null) {
            if (!StringUtil.isNullOrBlank(playableVideoUrl)) {
                holder.movieIcon.setVisibility(View.VISIBLE);
            } else {
                holder.movieIcon.setVisibility(View.GONE);
            }
        }
        if (holder.audioIcon != null) {
            if (!StringUtil.isNullOrBlank(playableAudioUrl)) {
                holder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                holder.audioIcon.setVisibility(View.GONE);
            }
        }
        if (holder.geoIcon != null) {
            // Only the latitude decides whether the entity has a location.
            if (!StringUtil.isNullOrBlank(geoPointLat)) {
                holder.geoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.geoIcon.setVisibility(View.GONE);
            }
        }
        if (holder.title != null) {
            holder.title.setText(entity.getTitle());
            holder.title.setTextColor(config.getHeaderStyle().getRowTitle());
        }
        if (holder.description != null) {
            holder.description.setText(entity.getSummary());
            holder.description.setTextColor(config.getHeaderStyle().getRowDesc());
        }
        if (holder.authorName != null) {
            // A blank author hides the field entirely instead of showing empty text.
            if (!StringUtil.isNullOrBlank(entity.getAuthorName())) {
                holder.authorName.setVisibility(View.VISIBLE);
                holder.authorName.setTextColor(config.getHeaderStyle().getRowTitle());
                holder.authorName.setText(entity.getAuthorName());
            } else {
                holder.authorName.setVisibility(View.GONE);
            }
        }
        if (holder.pubDate != null) {
            if (entity.getPubdate() != null) {
                holder.pubDate.setVisibility(View.VISIBLE);
                // A null date hides the field; otherwise the shared DateFormats.longDateTime
                // formatter renders it.
                holder.pubDate.setText(DateFormats.longDateTime.format(entity.getPubdate()));
            } else {
                holder.pubDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ImageView findIconView(View v) {
        // BaseFeedAdapter hides and fills this view for every row, so the feed_entry layout needs
        // an entryIcon ImageView.
        return (ImageView)v.findViewById(R.id.entryIcon);
    }
}
