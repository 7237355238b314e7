/*
 * Callback run when an ad's load ends, including after a web page error.
 */
package com.cyvotia.app487358.ads;

public interface AdListener {
    public void onAdLoaded();
}
