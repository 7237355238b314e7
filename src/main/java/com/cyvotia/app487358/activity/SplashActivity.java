package com.cyvotia.app487358.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.history.HistoryEntry;
import com.cyvotia.app487358.login.LoginActivity;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.util.StringUtil;

/**
 * An activity which displays the configured splash screen.
 * <p>
 * If no splash screen is configured, the activity moves on to the main screen immediately.
 * <p/>
 */
public class SplashActivity extends BaseActivity {

    long startTimeMillis;
    boolean minTimeReached = false;

    /**
     * When this activity is created - it checks the configuration to determine if a splash screen is present.
     * <p>
     * If a splash screen is not present - the next activity (the main one) is started up. Otherwise the splash screen
     * is displayed and a timer thread is started with the configured maximum delay.
     *
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minTimeReached = false;

        try {

            SystemManager.getInstance().getLogger().start(this);
            SystemManager.getInstance().getConfigModule().start(this);
            SystemManager.getInstance().getNavigator().start(this);
            SystemManager.getInstance().getStorageModule().start(this);
            SystemManager.getInstance().getImageLoader().start(this);
            SystemManager.getInstance().getDatabaseModule().start(this);
            SystemManager.getInstance().getFeedModule().start(this);
            
            LoggerModule.getLogger().info("Splash Activity Starting");

            // hide the activity transition
            getWindow().setWindowAnimations(0);

            if (!StringUtil.isNullOrBlank(SystemManager.getInstance().getConfigModule().getConfig().getSplashUrl())) {
                setContentView(R.layout.splash_screen);

                startTimeMillis = System.currentTimeMillis();
                
                int maxSplashDelay = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("splash.max.ms", 5000);
                
                // 1 - get the URL
                HistoryEntry first = SystemManager.getInstance().getNavigator().getCurrent();            
                String splashImageUrl = (first != null) ? first.url : SystemManager.getInstance().getConfigModule().getConfig().getPrimaryModule().getUrl();
                
                // 2 - based on the URL, attempt to load it up
                SplashLoadListener splashListener = new SplashLoadListener(this);
                SystemManager.getInstance().getFeedModule().getFeed().loadFeed(splashImageUrl, splashListener);
                
                // 3 - start a timer thread bounded by the maximum splash delay
                SplashTimerThread splashTimer = new SplashTimerThread(this, maxSplashDelay, splashListener);
                splashTimer.setDaemon(true);
                splashTimer.start();
            } else {
                goToMain();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            goToMain();
        }
    }

    final void goToMain() {

       LoggerModule.getLogger().info("Splash screen going to main...");

        if(SystemManager.getInstance().getConfigModule().getConfig().getLoginEnabled()) {
            String loginUrl = SystemManager.getInstance().getConfigModule().getConfig().getLoginUrl();
            
            Intent goToLogin = new Intent(this, LoginActivity.class);
            goToLogin.putExtra("com.cyvotia.app487358.UiExtra.URL",loginUrl);
            goToLogin.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);            
            startActivity(goToLogin);
            finish();
            overridePendingTransition(0,0);
        }
        else {
            Intent goToMain = new Intent(this, MainActivity.class);
            goToMain.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);   
            startActivity(goToMain);
            finish();
            overridePendingTransition(0,0);
        }     
    }

    @Override
    protected final void handleMessage(final Message message) {
        switch (message.what) {
            case 10001: {
                try {
                    // load finished called...
                    minTimeReached = true;
                    
                    int minSplashDelay = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("splash.min.ms", 3000);
                    
                    long elapsedTime = System.currentTimeMillis() - startTimeMillis;

                    if (elapsedTime < minSplashDelay) {
                        try {
                            Thread.sleep(minSplashDelay - elapsedTime);
                        } catch (InterruptedException ie) {
                            // this is fine
                        }
                    }
                } catch (Exception e) {
                    // we technically already got the link, there was an error handling the timeout
                    // it's best to avoid an exception propagating up and lets continue execution                    
                    ErrorReporter.report(e);
                } finally {                
                    goToMain();      
                }
                
                break;
            }

            default:
                // default intentionally empty
        }
    }
}
