/*
 * Main screen: a feed list or album grid, a sliding section drawer with a refresh icon and status
 * line, and an optional ad. onCreate starts the shared modules and wires the drawer listeners
 * around one shared Rect. It creates and loads the ad when ads are enabled, then opens either the
 * navigator's current history entry or the configured primary module. The activity's lifecycle
 * callbacks forward to the manager's module hooks and to the database module, and onDestroy stops
 * them all. Messages either update the status line or go to the message router, and refreshFeed
 * reloads the current page and the ad.
 */
package com.cyvotia.app487358.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.config.AppConfig;
import com.cyvotia.app487358.config.ModuleInfo;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.feed.FeedLoader;
import com.cyvotia.app487358.feed.callback.FeedLoadCallback;
import com.cyvotia.app487358.feed.click.FeedItemClickListener;
import com.cyvotia.app487358.module.FeedActionModule;
import com.cyvotia.app487358.thumbnail.albumclick.AlbumItemClickListener;
import com.cyvotia.app487358.section.SectionClickListener;
import com.cyvotia.app487358.section.SectionListBinder;
import com.cyvotia.app487358.history.HistoryEntry;
import com.cyvotia.app487358.module.ViewSwitcherModule;
import com.cyvotia.app487358.ui.CustomImageView;
import com.cyvotia.app487358.util.ConnectivityUtil;
import com.cyvotia.app487358.util.DensityUtil;
import com.cyvotia.app487358.util.ErrorDialog;
import com.cyvotia.app487358.util.StringUtil;

public class MainActivity extends BaseActivity
{
  /**
   * Null unless ads are enabled; onDestroy detaches it and clears it.
   */
  View adView;
  /**
   * Holds 50 until onCreate replaces it with 50 dp converted to pixels.
   */
  int panelHeight = 50;
  /**
   * Set in onCreate; handleMessage writes status strings into it.
   */
  private TextView statusText;

  // Visible bounds of the refresh icon, widened by 4 pixels on every side
  static void updateRefreshRect(CustomImageView refreshIcon, Rect bounds)
  {
    refreshIcon.getGlobalVisibleRect(bounds);
    // Negative insets grow the rect, so bounds (100, 10, 124, 34) become (96, 6, 128, 38).
    bounds.inset(-4, -4);
  }

  public void onBackPressed()
  {
    SlidingDrawer slider = (SlidingDrawer)findViewById(R.id.slider);
    // The drawer closes and the navigator's back step still runs. Only when goBack returns false
    // does the activity's own Back handling run.
    if ((slider != null) && (slider.isOpened()))
      slider.animateClose();
    if (!SystemManager.getInstance().getNavigator().goBack(this))
      super.onBackPressed();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    try
    {
      setContentView(R.layout.main);
      SystemManager.getInstance().start(this);
      SystemManager.getInstance().getDatabaseModule().start(this);
      this.panelHeight = DensityUtil.dpToPx(50);
      AppConfig config = SystemManager.getInstance().getConfigModule().getConfig();
      config.getHeaderStyle().applyHeader(this, config.getDisplayName());
      LinearLayout adMarker = (LinearLayout)findViewById(R.id.ad_marker);
      View statusView = findViewById(R.id.slider_text);
      CustomImageView refreshIcon = (CustomImageView)findViewById(R.id.slider_refresh);
      SlidingDrawer slider = (SlidingDrawer)findViewById(R.id.slider);
      // One Rect instance goes to all four listeners, so they all share the same bounds object.
      Rect refreshBounds = new Rect();
      refreshIcon.setOnLayoutListener(new SliderLayoutListener(this, refreshIcon, refreshBounds));
      slider.setOnTouchListener(new RefreshTouchListener(this, refreshBounds));
      slider.setOnDrawerOpenListener(new DrawerOpenListener(this, refreshIcon, refreshBounds));
      slider.setOnDrawerCloseListener(new DrawerCloseListener(this, refreshIcon, refreshBounds));
      this.statusText = ((TextView)statusView);
      // With ads off, adView stays null and the section listener and refreshFeed receive null.
      if (SystemManager.getInstance().getAdManager().isAdsEnabled())
      {
        this.adView = SystemManager.getInstance().getAdManager().createView(this, adMarker);
        MainAdLoadedListener adListener = new MainAdLoadedListener(this, adMarker);
        SystemManager.getInstance().getAdManager().loadAd(this.adView, adListener);
      }
      ((GridView)findViewById(R.id.albumview)).setOnItemClickListener(new AlbumItemClickListener(this));
      ((ListView)findViewById(R.id.feedview)).setOnItemClickListener(new FeedItemClickListener(this));
      SectionListBinder.bindSectionList(this, new SectionClickListener(this, this.adView));
      showProgress();
      // An existing history entry is reopened with its saved scroll position. Otherwise the
      // config's primary module is opened with the view id that its type maps to.
      if (SystemManager.getInstance().getNavigator().getCurrent() != null)
      {
        FeedActionModule navigator = SystemManager.getInstance().getNavigator();
        HistoryEntry current = SystemManager.getInstance().getNavigator().getCurrent();
        navigator.navigate(this, current.url, current.title, current.scrollPosition);
      }
      else
      {
        ModuleInfo primaryModule = SystemManager.getInstance().getConfigModule().getConfig().getPrimaryModule();
        SystemManager.getInstance().getViewSwitcher();
        int viewId = ViewSwitcherModule.getViewId(primaryModule.getType());
        SystemManager.getInstance().getNavigator().navigate(this, primaryModule.getUrl(), primaryModule.getName(), viewId);
      }
    }
    catch (Exception e)
    {
      // Any setup failure is reported, and the screen keeps whatever was set up before it.
      ErrorReporter.report(e);
    }
  }

  // The HTML screen hands back the position of the section chosen in its list; Back hands back no intent.
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (data != null)
      new SectionClickListener(this, this.adView).onItemClick(null, null, resultCode, resultCode);
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.context_menu, menu);
    return true;
  }

  protected void onDestroy()
  {
    try
    {
      // The database module is stopped directly first. The manager then stops every module in
      // reverse start order and empties its registry.
      SystemManager.getInstance().getDatabaseModule().stop(this);
      SystemManager.getInstance().stop(this);
      if (this.adView != null)
      {
        // Only an ad view that still has a parent is removed and, when it is a WebView, destroyed;
        // the field is cleared either way.
        ViewGroup parent = (ViewGroup)this.adView.getParent();
        if (parent != null)
        {
          parent.removeView(this.adView);
          if ((this.adView instanceof WebView))
            ((WebView)this.adView).destroy();
        }
        this.adView = null;
      }
    }
    catch (Exception e)
    {
      ErrorReporter.report(e);
    }
    super.onDestroy();
  }

  @Override
  protected final void handleMessage(Message message)
  {
    // A message whose what is 10099 only updates the status line from its "text" string, and a
    // blank string leaves the line unchanged. Every other message goes to the message router.
    if (message.what == 10099)
    {
      String text = message.getData().getString("text");
      if (!StringUtil.isBlank(text))
        this.statusText.setText(text);
      return;
    }
    SystemManager.getInstance().getMessageRouter().dispatch(this, message);
  }

  protected void onPause()
  {
    try
    {
      // Activity pause maps to the modules' onActivityStop hook, run by the manager for all
      // modules and then directly on the database module.
      SystemManager.getInstance().onActivityStop(this);
      SystemManager.getInstance().getDatabaseModule().onActivityStop(this);
    }
    catch (Exception e)
    {
      ErrorReporter.report(e);
    }
    super.onPause();
  }

  protected void onResume()
  {
    try
    {
      // Activity resume maps to the onActivityStart hook, manager first and then the database
      // module.
      SystemManager.getInstance().onActivityStart(this);
      SystemManager.getInstance().getDatabaseModule().onActivityStart(this);
    }
    catch (Exception e)
    {
      ErrorReporter.report(e);
    }
    super.onResume();
  }

  protected void onStart()
  {
    try
    {
      // Activity start maps to the modules' onResume hook.
      SystemManager.getInstance().onResume(this);
      SystemManager.getInstance().getDatabaseModule().onResume(this);
    }
    catch (Exception e)
    {
      ErrorReporter.report(e);
    }
    super.onStart();
  }

  protected void onStop()
  {
    try
    {
      // Activity stop maps to the modules' onPause hook.
      SystemManager.getInstance().onPause(this);
      SystemManager.getInstance().getDatabaseModule().onPause(this);
    }
    catch (Exception e)
    {
      ErrorReporter.report(e);
    }
    super.onStop();
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Unknown item ids return false so the platform's default handling applies.
    switch (item.getItemId())
    {
    default:
      return false;
    case R.id.mnu_sections:
      SlidingDrawer slider = (SlidingDrawer)findViewById(R.id.slider);
      if (slider != null)
        slider.animateOpen();
      return true;
    case R.id.mnu_refresh:
      refreshFeed();
      return true;
    }
  }

  public void overridePendingTransition(int enterAnim, int exitAnim)
  {
    // Whatever animations are requested, no transition is played.
    super.overridePendingTransition(0, 0);
  }

  final void refreshFeed()
  {
    // When offline, nothing reloads and only an error dialog is shown.
    if (ConnectivityUtil.isConnected(this))
    {
      showProgress();
      String url;
      String title;
      // Reloads what the navigator shows now, or the primary module when there is no history
      // entry.
      if (SystemManager.getInstance().getNavigator().getCurrent() != null)
      {
        url = SystemManager.getInstance().getNavigator().getCurrent().url;
        title = SystemManager.getInstance().getNavigator().getCurrent().title;
      }
      else
      {
        ModuleInfo primaryModule = SystemManager.getInstance().getConfigModule().getConfig().getPrimaryModule();
        url = primaryModule.getUrl();
        title = primaryModule.getName();
      }
      // The page's configured module type picks the target. "album" reloads into the album grid
      // with code 10003, and any other type reloads into the feed list with 10001; both pass
      // 10007. The url has to be a key in the config's module map.
      FeedLoadCallback callback = ((ModuleInfo)SystemManager.getInstance().getConfigModule().getConfig().getModules().get(url)).getType().equals("album")
        ? new FeedLoadCallback(this, url, title, R.id.albumview, 10003, 10007, false)
        : new FeedLoadCallback(this, url, title, R.id.feedview, 10001, 10007, false);
      FeedLoader.getInstance().fetchFeed(this, url, callback);
      // An existing ad view is reloaded, with no listener.
      if (this.adView != null)
        SystemManager.getInstance().getAdManager().loadAd(this.adView, null);
    }
    else
    {
      ErrorDialog.showError(this, "No Internet Connection");
    }
  }

  private final void showProgress()
  {
    View refreshIcon = findViewById(R.id.slider_refresh);
    View progress = findViewById(R.id.slider_progress);
    // The refresh icon is swapped for the progress indicator.
    progress.setVisibility(View.VISIBLE);
    refreshIcon.setVisibility(View.GONE);
  }
}
