/*
 * Callback that receives a URL string for handling.
 */
package com.cyvotia.app487358.url;

public interface UrlHandler {
    void handle(String url);
}
