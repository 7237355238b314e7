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

/**
 * Main screen with feed and album views, a sections drawer with a refresh icon, and an optional
 * ad. Lifecycle events are forwarded to SystemManager and the analytics module.
 */
public class MainActivity extends BaseActivity
{
  View adView;
  int panelHeight = 50;
  private TextView statusText;

  // Visible bounds of the refresh icon, widened by 4 pixels on every side
  static void updateRefreshRect(CustomImageView paramCustomImageView, Rect paramRect)
  {
    paramCustomImageView.getGlobalVisibleRect(paramRect);
    // For example, a 20x20 icon becomes a 28x28 touch area.
    paramRect.inset(-4, -4);
  }

  public void onBackPressed()
  {
    View localView = findViewById(R.id.slider);
    // Closing the drawer doesn't consume the back press. The navigator still gets it, and the
    // activity finishes only if the navigator cannot go back.
    if ((localView != null) && (((SlidingDrawer)localView).isOpened()))
      ((SlidingDrawer)localView).animateClose();
    if (!SystemManager.getInstance().getNavigator().goBack(this))
      super.onBackPressed();
  }

  public void onCreate(Bundle paramBundle)
  {
    int i;
    super.onCreate(paramBundle);
    try
    {
      setContentView(R.layout.main);
      SystemManager.getInstance().start(this);
      SystemManager.getInstance().getDatabaseModule().start(this);
      // 50 dp converted to pixels for this display.
      this.panelHeight = DensityUtil.dpToPx(50);
      AppConfig localAppConfig = SystemManager.getInstance().getConfigModule().getConfig();
      localAppConfig.getHeaderStyle().applyHeader(this, localAppConfig.getDisplayName());
      LinearLayout localLinearLayout = (LinearLayout)findViewById(R.id.ad_marker);
      View localView = findViewById(R.id.slider_text);
      CustomImageView localCustomImageView = (CustomImageView)findViewById(R.id.slider_refresh);
      SlidingDrawer localSlidingDrawer = (SlidingDrawer)findViewById(R.id.slider);
      // One Rect is shared by the icon and slider listeners, so they all see the same hit area.
      Rect localRect = new Rect();
      localCustomImageView.setOnLayoutListener(new SliderLayoutListener(this, localCustomImageView, localRect));
      localSlidingDrawer.setOnTouchListener(new RefreshTouchListener(this, localRect));
      localSlidingDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this, localCustomImageView, localRect));
      localSlidingDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this, localCustomImageView, localRect));
      this.statusText = ((TextView)localView);
      // adView stays null when ads are disabled. onDestroy and refreshFeed both check for null.
      if (SystemManager.getInstance().getAdManager().isAdsEnabled())
      {
        this.adView = SystemManager.getInstance().getAdManager().createView(this, localLinearLayout);
        MainLayoutReadyListener localMainLayoutReadyListener = new MainLayoutReadyListener(this, localLinearLayout);
        SystemManager.getInstance().getAdManager().loadAd(this.adView, localMainLayoutReadyListener);
      }
      ((GridView)findViewById(R.id.albumview)).setOnItemClickListener(new AlbumItemClickListener(this));
      ((ListView)findViewById(R.id.feedview)).setOnItemClickListener(new FeedItemClickListener(this));
      SectionListBinder.bindSectionList(this, new SectionClickListener(this, this.adView));
      showProgress();
      // Reopens the navigator's current entry if there is one. Otherwise it opens the primary
      // module from config.
      if (SystemManager.getInstance().getNavigator().getCurrent() != null)
      {
        FeedActionModule localFeedActionModule = SystemManager.getInstance().getNavigator();
        HistoryEntry localHistoryEntry = SystemManager.getInstance().getNavigator().getCurrent();
        localFeedActionModule.navigate(this, localHistoryEntry.url, localHistoryEntry.title, localHistoryEntry.scrollPosition);
      }
      else
      {
        ModuleInfo localModuleInfo = SystemManager.getInstance().getConfigModule().getConfig().getPrimaryModule();
        SystemManager.getInstance().getViewSwitcher();
        i = ViewSwitcherModule.getViewId(localModuleInfo.getType());
        SystemManager.getInstance().getNavigator().navigate(this, localModuleInfo.getUrl(), localModuleInfo.getName(), i);
      }
    }
    catch (Exception localException)
    {
      // Any setup failure is reported, and the activity keeps whatever was set up before it.
      ErrorReporter.report(localException);
    }
  }

  // The HTML screen hands back the position of the section chosen in its list; Back hands back no intent.
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    if (paramIntent != null)
      new SectionClickListener(this, this.adView).onItemClick(null, null, paramInt2, paramInt2);
  }

  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    super.onCreateOptionsMenu(paramMenu);
    getMenuInflater().inflate(R.menu.context_menu, paramMenu);
    return true;
  }

  protected void onDestroy()
  {
    try
    {
      // The WebView is destroyed only after it has been removed from its parent, and only if it
      // had one.
      SystemManager.getInstance().getDatabaseModule().stop(this);
      SystemManager.getInstance().stop(this);
      if (this.adView != null)
      {
        ViewGroup localViewGroup = (ViewGroup)this.adView.getParent();
        if (localViewGroup != null)
        {
          localViewGroup.removeView(this.adView);
          if ((this.adView instanceof WebView))
            ((WebView)this.adView).destroy();
        }
        this.adView = null;
      }
    }
    catch (Exception localException)
    {
      ErrorReporter.report(localException);
    }
    super.onDestroy();
  }

  @Override
  protected final void handleMessage(Message paramMessage)
  {
    // This code updates the status text unless the text is blank. Every other code goes to the
    // message router.
    if (paramMessage.what == 10099)
    {
      String str = paramMessage.getData().getString("text");
      if (!StringUtil.isBlank(str))
        this.statusText.setText(str);
      return;
    }
    SystemManager.getInstance().getMessageRouter().dispatch(this, paramMessage);
  }

  protected void onPause()
  {
    try
    {
      SystemManager.getInstance().onActivityStop(this);
      SystemManager.getInstance().getDatabaseModule().onActivityStop(this);
    }
    catch (Exception localException)
    {
      ErrorReporter.report(localException);
    }
    super.onPause();
  }

  protected void onResume()
  {
    try
    {
      SystemManager.getInstance().onActivityStart(this);
      SystemManager.getInstance().getDatabaseModule().onActivityStart(this);
    }
    catch (Exception localException)
    {
      ErrorReporter.report(localException);
    }
    super.onResume();
  }

  protected void onStart()
  {
    try
    {
      SystemManager.getInstance().onResume(this);
      SystemManager.getInstance().getDatabaseModule().onResume(this);
    }
    catch (Exception localException)
    {
      ErrorReporter.report(localException);
    }
    super.onStart();
  }

  protected void onStop()
  {
    try
    {
      SystemManager.getInstance().onPause(this);
      SystemManager.getInstance().getDatabaseModule().onPause(this);
    }
    catch (Exception localException)
    {
      ErrorReporter.report(localException);
    }
    super.onStop();
  }

  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    switch (paramMenuItem.getItemId())
    {
    default:
      return false;
    case R.id.mnu_sections:
      SlidingDrawer localSlidingDrawer = (SlidingDrawer)findViewById(R.id.slider);
      if (localSlidingDrawer != null)
        localSlidingDrawer.animateOpen();
      return true;
    case R.id.mnu_refresh:
      refreshFeed();
      return true;
    }
  }

  /**
   * Every transition requested by this activity is forced to none, whatever the arguments.
   */
  public void overridePendingTransition(int paramInt1, int paramInt2)
  {
    super.overridePendingTransition(0, 0);
  }

  final void refreshFeed()
  {
    // When offline, an error dialog is shown and nothing is fetched.
    if (ConnectivityUtil.isConnected(this))
    {
      showProgress();
      String str3;
      String str4;
      if (SystemManager.getInstance().getNavigator().getCurrent() != null)
      {
        str3 = SystemManager.getInstance().getNavigator().getCurrent().url;
        str4 = SystemManager.getInstance().getNavigator().getCurrent().title;
      }
      else
      {
        ModuleInfo localModuleInfo = SystemManager.getInstance().getConfigModule().getConfig().getPrimaryModule();
        str3 = localModuleInfo.getUrl();
        str4 = localModuleInfo.getName();
      }
      // The current URL must be a key in the config's modules, or this throws. Albums load into
      // the grid with 10003, everything else into the list with 10001.
      FeedLoadCallback localFeedLoadCallback = ((ModuleInfo)SystemManager.getInstance().getConfigModule().getConfig().getModules().get(str3)).getType().equals("album")
        ? new FeedLoadCallback(this, str3, str4, R.id.albumview, 10003, 10007, false)
        : new FeedLoadCallback(this, str3, str4, R.id.feedview, 10001, 10007, false);
      FeedLoader.getInstance().fetchFeed(this, str3, localFeedLoadCallback);
      // Reloads the ad without a listener.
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
    View localView1 = findViewById(R.id.slider_refresh);
    View localView2 = findViewById(R.id.slider_progress);
    // 0 is VISIBLE and 8 is GONE, so the refresh icon is swapped for the progress indicator.
    localView2.setVisibility(0);
    localView1.setVisibility(8);
  }
}
