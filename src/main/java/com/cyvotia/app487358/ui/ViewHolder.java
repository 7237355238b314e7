package com.cyvotia.app487358.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app487358.feed.components.Entity;

/**
 * Holds the views of one list row, kept as the row's tag so a reused row is not looked up again.
 * Feed rows use the feed fields; section rows use sectionIcon and sectionName.
 */
public class ViewHolder {

    public ViewGroup listRow;
    public TextView title;
    public TextView description;
    public TextView authorName;
    public TextView pubDate;
    public ImageView audioIcon;
    public ImageView geoIcon;
    public ImageView movieIcon;
    public ImageView icon;
    public Entity entity;

    public ImageView sectionIcon;
    public TextView sectionName;
}
