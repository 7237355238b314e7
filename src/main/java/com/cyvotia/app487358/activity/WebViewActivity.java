/*
 * Renders one feed entry inside a WebView. onCreate uses the "url" and "entry_url" extras to find
 * the feed and entry, then takes one of three paths: an external viewer for a matching video link,
 * MapViewActivity for location-only entries, or an HTML page it builds itself. That page combines
 * app CSS, module snippets, a styled header, media buttons and linkified content. Audio, video,
 * map and plain-URL listeners are handed to a UrlOverrideClient on the WebView. Entries with
 * playable audio also start an AudioPlayerClient with a slide-down bar, whose seek bar
 * handleMessage updates. A missing feed URL, a missing entry or any exception sends the user to
 * MainActivity. onDestroy releases the player, the WebView and any ad view.
 */
package com.cyvotia.app487358.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.config.ModuleInfo;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.feed.FeedUtils;
import com.cyvotia.app487358.feed.components.Entity;
import com.cyvotia.app487358.feed.components.Feed;
import com.cyvotia.app487358.media.audio.AudioPlayerClient;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.social.SocialActionBarHelper;
import com.cyvotia.app487358.url.IntentUtils;
import com.cyvotia.app487358.url.UrlOverrideClient;
import com.cyvotia.app487358.util.DateFormats;
import com.cyvotia.app487358.util.ErrorDialog;
import com.cyvotia.app487358.util.StreamUtil;
import com.cyvotia.app487358.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Web view activity which shows the content of a feed entry and loads the application CSS around it.
 * <p/>
 * Content is simply loaded into web view control.
 * <p/>
 * If the feed's module has a CSS or JS snippet, it is added after the application CSS.
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Destroyed and set to null in onDestroy.
     */
    private WebView webView;
    
    /**
     * Used both to look up the feed and as the key into the configured modules map.
     */
    private String feedUrl;
    private String entryUrl;
    
    private final FeedUtils feedHelper = new FeedUtils();

    /**
     * Stays null if the lookup fails; in that case onCreateOptionsMenu disables the first two menu
     * items.
     */
    Entity entry;
    
    /**
     * Created only by startAudio, for entries with a playable audio URL; otherwise it stays null,
     * and onDestroy checks for that.
     */
    AudioPlayerClient audioPlayer;   
    
    IntentUtils linkHelper;

    /**
     * Makes showAudioBar and hideAudioBar act once per transition, so animations and polling are
     * not toggled twice.
     */
    boolean audioBarShown = false;
    boolean audioSeeking = false;
    
    /**
     * Set only when ads are enabled; onDestroy detaches it and destroys it if it is a WebView.
     */
    View adView;
    SeekBar audioProgressBar = null;
    
    /**
     * Requires audioPlayer to be set, because showing the bar starts its polling.
     */
    static void showAudioBar(WebViewActivity activity) {
        View audioBar = activity.findViewById(R.id.audio_player);
        if(!activity.audioBarShown) {
            // Moves the bar to the end of its parent's child order so it draws above the page.
            audioBar.getParent().bringChildToFront(audioBar);
            audioBar.setVisibility(View.VISIBLE);
            
            Animation slideDown = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
            slideDown.setFillAfter(true);
            audioBar.startAnimation(slideDown);
            
            activity.audioBarShown = true;
            // Polling starts when the bar becomes visible and stops again in hideAudioBar.
            activity.audioPlayer.startPolling();
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
       // setIntent is not called, so getIntent keeps the extras that created this activity.
       super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
       
        super.onCreate(savedInstanceState);

        try {
	        // Throws if the Intent has no extras; the outer catch then returns to main.
	        feedUrl = getIntent().getExtras().getString("url");
	        entryUrl = getIntent().getExtras().getString("entry_url");
	        String entryCaption = getIntent().getExtras().getString("caption");                                         
            // init the systems
	        SystemManager.getInstance().start(this);
           	        
            SystemManager.getInstance().getDatabaseModule().start(this);
	        // The helper's return value becomes the content view around the feed_web_view layout,
	        // so the findViewById calls below only work after this line.
	        setContentView(SocialActionBarHelper.showSocialActionBar(this, R.layout.feed_web_view, feedUrl, entryUrl, entryCaption));
           
	        webView = (WebView) findViewById(R.id.feed_entry_webview);
	        linkHelper = new IntentUtils();
            
	        WebSettings settings = webView.getSettings();
	        // JavaScript is enabled so that module JS snippets appended to the page can run.
	        settings.setJavaScriptEnabled(true);
	        settings.setPluginsEnabled(true);
	        settings.setGeolocationEnabled(true);
            
            LoggerModule.getLogger().info("Loading entry for URL " + entryUrl);
                        
	        if (feedUrl != null) {
	
	        	// If getFeed returns null, feed.getUrl throws, and the outer catch returns to
	        	// main.
	        	final Feed feed = SystemManager.getInstance().getFeedModule().getFeed().getFeed(feedUrl);
	            entry = SystemManager.getInstance().getFeedModule().getFeed().getEntity(feed.getUrl(), entryUrl);
	            
	            // something went wrong - if the entry is missing let's just go back to main
	            if(entry != null) {
                    // Set to false by either hand-off below, so only one path is taken per entry.
                    boolean continueRendering = true;
	
                    // check for youtube content - and launch separate video app if youtube is found
                    if(!StringUtil.isNullOrBlank(entry.getLink())
					      && entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
                        Intent intent = IntentUtils.createViewIntent(this, entry.getLink());
					    // If no intent can be created, nothing starts, but rendering is still
					    // skipped.
					    if (intent != null) {
						   // Request code 9000 makes onActivityResult finish this screen when the
						   // viewer returns.
						   startActivityForResult(intent, 9000);
					    }
                        continueRendering = false;
                    }
                    
                    // Only entries with a latitude and no content go to the map. An entry with
                    // both gets rendered and shows a map button instead.
                    if(continueRendering && !StringUtil.isNullOrBlank(entry.getGeoPointLat()) && StringUtil.isNullOrBlank(entry.getContent())) {
                    	Intent intent = new Intent(this, MapViewActivity.class);
                    	intent.putExtra("lat", entry.getGeoPointLat());
                    	intent.putExtra("long", entry.getGeoPointLong());
                    	intent.putExtra("caption", entry.getTitle());
                    	startActivityForResult(intent, 9000);
                    	continueRendering = false;
                    }
                    
                    if(continueRendering) {
                        
                        
                        if(!StringUtil.isNullOrBlank(entry.getPlayableAudioUrl())) {
                            // Audio starts before the page is built, so the bar is being set up
                            // while the HTML is assembled.
                            startAudio(entryUrl);
                        } 
                        
                        // BEGIN - entry formatting logic
                        StringBuilder body = new StringBuilder();
                        
                        // setup the style
                        body.append("<style>");
                        // All three header rules use the configured header colour; only the sizes
                        // differ (16, 12 and 10 pt).
                        body.append("#cyvotia-header-title {font-size:16pt;color:").append(SystemManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getColorString()).append("}");
                        body.append("#cyvotia-header-author {font-size:12pt;color:").append(SystemManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getColorString()).append("}");
                        body.append("#cyvotia-header-date {font-size:10pt;color:").append(SystemManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getColorString()).append("}");
                        body.append("</style>");
                        
                        
                        // setup the header
                        if(!StringUtil.isNullOrBlank(entry.getTitle())) {
                            body.append("<p id='cyvotia-header-title'>");
                            // Encoding makes characters such as < and & in the title display
                            // literally instead of being parsed as markup.
                            body.append(TextUtils.htmlEncode(entry.getTitle()));
                            body.append("</p>");
                        }
                        
                        if(!StringUtil.isNullOrBlank(entry.getAuthorName())) {
                            body.append("<p id='cyvotia-header-author'>");
                            body.append(TextUtils.htmlEncode(entry.getAuthorName()));
                            body.append("</p>");
                        }

                        if(entry.getPubdate() != null) {
                            body.append("<p id='cyvotia-header-date'>");
                            // The date line appears only when a publication date exists.
                            body.append(DateFormats.longDateTime.format(entry.getPubdate()));
                            body.append("</p>");
                         }
                         
                         if(!StringUtil.isNullOrBlank(entry.getPlayableAudioUrl())) {
                             // Each media button links to its own custom scheme (playaudio,
                             // playvideo, showmap) for the WebView client to intercept.
                             body.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>").append(getString(R.string.button_audio)).append("</span></a>");
                          }
                                                  
                         if(!StringUtil.isNullOrBlank(entry.getPlayableVideoUrl())) {
                            body.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>").append(getString(R.string.button_video)).append("</span></a>");
                         }
                         
                         if(!StringUtil.isNullOrBlank(entry.getGeoPointLat())) {
                            body.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>").append(getString(R.string.button_map)).append("</span></a>");
                         }
                         
                         // Null content becomes an empty string, so the parsing below always has
                         // text to work on.
                         String entryContent = entry.getContent() != null ? entry.getContent() : "";

                         // For example, "a\nb" becomes "a b" before the HTML is parsed.
                         entryContent = entryContent.replaceAll("\n", " ");
                         Spanned spanned = Html.fromHtml(entryContent);
                         
                         // The spans (images, formatting) stay; the links that the content already
                         // has are put back after Linkify, which drops them.
                         SpannableString spannableString = new SpannableString(spanned);
                         // The links are collected from the copy before addLinks runs, while the
                         // original URLSpans are still attached.
                         URLSpan[] anchors = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
                         // addLinks returns true only if it found at least one web URL or email
                         // address.
                         boolean isLinkified = Linkify.addLinks(spannableString, 
                                                                Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
                         for (URLSpan anchor : anchors) {
                             // Offsets come from the original Spanned, whose text is identical to
                             // the copy's, so each anchor goes back on the same characters.
                             spannableString.setSpan(anchor, spanned.getSpanStart(anchor), spanned.getSpanEnd(anchor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                         }
                         
                         // use spannable if linkified, otherwise use raw content.
                         body.append(isLinkified ? Html.toHtml(spannableString) : entryContent);
                         
                         String documentContent = body.toString();
                         
                         
                         StringBuilder htmlWebContent = new StringBuilder();
                         
                         // Declared outside the try so the finally block can close it.
                         InputStream is = null;
                         
                         try {
                            is = getAssets().open("main.css");
                            // Read as UTF-8 and wrapped in its own style element, ahead of
                            // everything else on the page.
                            String mainCss = StreamUtil.readText(is, "UTF-8");
                            htmlWebContent.append("<style>").append(mainCss).append("</style>");
                            
                            AudioLoadListener audioListener = new AudioLoadListener(this);
                            VideoLaunchListener videoListener = new VideoLaunchListener(this, this, entry);
                            MapLaunchListener mapListener = new MapLaunchListener(this, this, entry);
                            UrlLinkListener urlListener = new UrlLinkListener(this);
                            UrlOverrideClient clientListener = new UrlOverrideClient(audioListener, videoListener, mapListener, urlListener);

                            // The client is set only when main.css was read without an
                            // IOException. Otherwise the page loads with the WebView's default
                            // link handling.
                            webView.setWebViewClient(clientListener);
                            
                         } catch (IOException e) {                
                            ErrorReporter.report(e);
                         } finally {
                             // Close failures are reported but do not stop the rendering.
                             if(is != null) {
                                 try { is.close(); } catch (IOException ie) {
                                     ErrorReporter.report(ie);
                                 }
                             }
                         }
                         
                         // Modules are keyed by feed URL; without a matching module, no snippets
                         // are added.
                         ModuleInfo module = (ModuleInfo) SystemManager.getInstance().getConfigModule().getConfig().getModules().get(feedUrl);
                         if(module != null) {                 
                             if(!StringUtil.isBlank(module.getCssSnippet())) {
                                 // Snippets are appended raw after the app CSS, so module styles
                                 // can override it.
                                 htmlWebContent.append(module.getCssSnippet());    
                             }
                             if(!StringUtil.isBlank(module.getJsSnippet())) {
                                htmlWebContent.append(module.getJsSnippet());
                             }
                         }
                         
                         // The final order is app CSS, module CSS, module JS, and then the entry
                         // body with its own header style block.
                         htmlWebContent.append(documentContent);                         
                         // END - entry formatting logic

                         // BEGIN - ad loading logic
                         LinearLayout adMarker = (LinearLayout) findViewById(R.id.web_ad_marker);                        
                         
                         if(SystemManager.getInstance().getAdManager().isAdsEnabled()) {
                            // The ad view is created against the marker layout; the listener below
                            // also receives the marker.
                            adView = SystemManager.getInstance().getAdManager().createView(this, adMarker);
                             
                            WebViewAdLoadedListener listener = new WebViewAdLoadedListener(this, adMarker);                             
                            SystemManager.getInstance().getAdManager().loadAd(adView, listener);                                                                                 
                         }                
                         // END - ad loading logic
                         
                         webView.loadDataWithBaseURL(feed.getBaseUrl(), htmlWebContent.toString(), "text/html", "utf-8",                                                null);                  
                   }
	            }
	            else {
	            	// Entry not found in the feed.
	            	returnToMain();
	            }
	        } else {
	        	// No feed URL was passed.
	        	returnToMain();
	        }            
        } catch (Exception e) {
            // Any exception during setup, including missing extras or a null feed, ends with a
            // return to main.
            ErrorReporter.report(e);
	        returnToMain();
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
       // if the back button is hit and this is the only activity in the stack
       // go to the main page
       if(isTaskRoot()){
          // re-display the root app
          returnToMain();
       } else {
          // If another activity is below this one, normal back navigation applies.
          super.onBackPressed();
       }
    }
    
    /**
     * Starts MainActivity without animation and finishes this activity, so back from main does not
     * return here.
     */
    private final void returnToMain() {
    	Intent goToMain = new Intent(this, MainActivity.class);
        goToMain.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0,0);
                                
        startActivity(goToMain);
        finish(); 
    }
    
    final void hideAudioBar() {
        if(audioBarShown) {
            View audioBar = findViewById(R.id.audio_player);
                
            Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);            
            // SlideUpListener receives the bar so it can act when the slide-up ends.
            slideUp.setAnimationListener(new SlideUpListener(this, audioBar));
            slideUp.setFillAfter(true);
            audioBar.startAnimation(slideUp);
           
            audioBarShown = false;
            // Called only after a show, so audioPlayer is non-null whenever the bar was shown.
            audioPlayer.stopPolling();
        }
    }
    
    /**
     * Returns true only if every view lookup, the player start and the listener wiring complete
     * without an exception; failures are reported and give false.
     */
    private final boolean startAudio(final String entryUrl) {
       boolean result = false;
            
         try {
            audioPlayer = new AudioPlayerClient();
            
            View audioBar = findViewById(R.id.audio_player);
            
           ImageView playButton = (ImageView) audioBar.findViewById(R.id.audiobar_play);
           ImageView pauseButton = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
           ImageView closeButton = (ImageView) audioBar.findViewById(R.id.audiobar_close);
           ProgressBar audioSpinner = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);                
           audioProgressBar = (SeekBar) audioBar.findViewById(R.id.audiobar_progress);
                                                  
           // The spinner is shown and both buttons are hidden until the player listener, which
           // receives all three views, changes them.
           audioSpinner.setVisibility(View.VISIBLE);
           // show the initial view
           playButton.setVisibility(View.GONE);
           pauseButton.setVisibility(View.GONE);

           
           // get updates from the player to update the icons
           audioPlayer.start(this, feedUrl, entry.getTitle(), entryUrl, entry.getPlayableAudioUrl(), new AudioPlayerListener(
                 this, audioSpinner, playButton, pauseButton));
            
            // Each listener is built with this activity.
            audioProgressBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));
         
           playButton.setOnClickListener(new AudioPlayClickListener(this));
           pauseButton.setOnClickListener(new AudioPauseClickListener(this));
           closeButton.setOnClickListener(new AudioCloseClickListener(this));
            
            result = true;
         } catch (Exception e) {
            ErrorReporter.report(e);
         }
         
         return result;
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.entry_context_menu, menu);
       
        // When there is no entry or no link, the first two items of the inflated menu are
        // disabled.
        if(entry == null || StringUtil.isNullOrBlank(entry.getLink())) {
        	menu.getItem(0).setEnabled(false);
        	menu.getItem(1).setEnabled(false);
        }
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        
        switch (item.getItemId()) {
            
            case R.id.mnu_share:
            {
               // The shared text comes from a string resource filled with the entry title, the
               // entry link and the app's display name.
               String appCaption = SystemManager.getInstance().getConfigModule().getConfig().getDisplayName();

               Intent shareIntent = new Intent(Intent.ACTION_SEND);
               shareIntent.setType("text/plain");
               shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
               shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getLink(), appCaption));
               shareIntent.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
               startActivity(Intent.createChooser(shareIntent, "Share"));
               break;
            }   
            case R.id.mnu_link:
            {
               // If openUrl returns false, the user sees the failing link in an error dialog and
               // the item reports false.
               if (!linkHelper.openUrl(this, entry.getLink())) {
                  ErrorDialog.showError(
                     this,
                     getString(R.string.url_link_error_message) + ": " + entry.getLink());
                  result = false;
               }
               break;
            }

            default:
                // Returning false for unknown items lets the platform handle them elsewhere.
                result = false;
        }

        return result;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode) {
            // Request code 9000 is used for both the video hand-off and the map hand-off, so
            // returning from either one closes this screen.
            case 9000:
                finish();
            default:
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before audioPlayer is cleared, because hiding a shown bar calls stopPolling on it.
        hideAudioBar();
        
        if(audioPlayer != null) {
            audioPlayer.shutdown();
            audioPlayer = null;
        }

        if(webView != null) {
           // The WebView is detached from its parent before destroy is called on it.
           ViewGroup parent = (ViewGroup) webView.getParent();
           
           if(parent != null) {
              parent.removeView(webView);  
           }

           webView.destroy();
           webView = null;
        }
        
        if(adView != null) {
           ViewGroup parent = (ViewGroup) adView.getParent();
           
           if(parent != null) {
              parent.removeView(adView);  
           }

           // destroy is called only for ad views that are WebViews; any other view is just
           // detached.
           if(adView instanceof WebView) {
              ((WebView) adView).destroy();
           }
           
           adView = null;
        }
        
        super.onDestroy();
    }
    
    @Override
    protected final void handleMessage(final Message message) {
        switch(message.what) {
            // Progress arrives under the "progress" key and is ignored until startAudio has found
            // the seek bar.
            case 10001:
                if(audioProgressBar != null) {
                    int progress = message.getData().getInt("progress");                                    
                    audioProgressBar.setProgress(progress);
                }
                break;
            case 10002:
                // Buffer updates are logged and set as the seek bar's secondary progress.
                LoggerModule.getLogger().info("Buffer update " + message.getData().getInt("progress"));
                if(audioProgressBar != null) {
                    int progress = message.getData().getInt("progress");                                    
                    audioProgressBar.setSecondaryProgress(progress);
                }
                break;
        }
    }
}
