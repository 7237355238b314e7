package com.cyvotia.app487358.feed;

import android.widget.AbsListView;

/**
 * Disables the adapter while the list scrolls, and refreshes it once scrolling stops if it was paused
 *
 */
public final class FeedScrollListener implements AbsListView.OnScrollListener
{

  public FeedScrollListener(BaseFeedAdapter adapter)
  {
    this.adapter = adapter;
  }

  /**
   * Position updates are ignored; only state changes matter.
   */
  public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  /**
   * Any state other than idle disables the adapter. On idle it is re-enabled, and if it was paused
   * meanwhile, it is resumed and redrawn once.
   */
  public final void onScrollStateChanged(AbsListView absListView, int scrollState)
  {
    if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
    { 
      adapter.setEnabled(false); 
    } else
    {
      adapter.setEnabled(true);
      if (adapter.isPaused())
      {
        adapter.resume();
        adapter.notifyDataSetChanged();
      }
    }
  }
  
  private BaseFeedAdapter adapter;
}
