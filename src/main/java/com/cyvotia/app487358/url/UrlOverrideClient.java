/*
 * WebView client that sends every navigation to one of four handlers, chosen by URL scheme, and
 * never lets the WebView load the URL itself.
 */
package com.cyvotia.app487358.url;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOverrideClient extends WebViewClient {

    private UrlHandler audioHandler;
    private UrlHandler videoHandler;
    private UrlHandler mapHandler;
    private UrlHandler defaultHandler;

    public UrlOverrideClient(UrlHandler audioHandler, UrlHandler videoHandler, UrlHandler mapHandler, UrlHandler defaultHandler) {
        this.audioHandler = audioHandler;
        this.videoHandler = videoHandler;
        this.mapHandler = mapHandler;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String lowerCaseUrl = url.toLowerCase().trim();
        if (lowerCaseUrl.startsWith("playaudio://")) {
            audioHandler.handle(url);
        } else if (lowerCaseUrl.startsWith("playvideo://")) {
            videoHandler.handle(url);
        } else if (lowerCaseUrl.startsWith("showmap://")) {
            mapHandler.handle(url);
        } else {
            defaultHandler.handle(url);
        }

        // Returning true tells the WebView the URL was handled, so even ordinary http links reach
        // only the default handler.
        return true;
    }
}
