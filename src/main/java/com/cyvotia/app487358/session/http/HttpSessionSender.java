/*
 * Reports a session with a single HTTP GET whose query carries the device id, app id, build id and
 * an MD5 signature. buildUrl must run before send, because it sets the URL once from the current
 * config. It turns sending off instead when the session.enabled flag is false or no host is
 * configured. send returns true when sending is off or the server answers 200, and false for any
 * other status, which its log message treats as a cue to queue the session.
 */
package com.cyvotia.app487358.session.http;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.config.AppConfig;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.session.SessionTransport;
import com.cyvotia.app487358.util.Md5Hex;
import com.cyvotia.app487358.util.StringUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class HttpSessionSender implements SessionTransport {

    private String url;
    private boolean enabled = true;

    public final void buildUrl() {
        AppConfig appConfig = SystemManager.getInstance().getConfigModule().getConfig();

        if (SystemManager.getInstance().getConfigModule().getConfigManager().getBoolean("session.enabled") && !StringUtil.isNullOrBlank(appConfig.getHost())) {
            String udid = appConfig.getDeviceId();
            int appid = appConfig.getAppId();
            final String buildId = appConfig.getBuildId();
            // The k parameter is the uppercase hex MD5 of the literal salt followed by the device
            // id and the app id.
            String signature = Md5Hex.md5Hex("YOUR_SESSION_SALT" + udid + appid).toUpperCase();
            // The path comes from session.url.root and defaults to
            // /analytics/log_application_download when that key is unset.
            url = appConfig.getHost() + SystemManager.getInstance().getConfigModule().getConfigManager().getPropertyOr("session.url.root", "/analytics/log_application_download") + "?udid=" + udid + "&app=" + appid + "&build=" + buildId + "&k=" + signature;
        } else {
            enabled = false;
        }
    }

    @Override
    public final boolean send() throws IOException {
        if (enabled) {
            DefaultHttpClient httpclient = null;
            try {
                httpclient = new DefaultHttpClient();

                LoggerModule.getLogger().info("Calling session api [" + url + "]");
                HttpResponse response = httpclient.execute(new HttpGet(url));

                Integer status = response.getStatusLine().getStatusCode();

                // Any status but 200, including redirects and other 2xx codes, counts as a
                // failure.
                if (status != 200) {
                    LoggerModule.getLogger().warn("Session api responded with [" + status + "].  Session will be queued");
                    return false;
                } else {
                    return true;
                }
            } finally {
                // Runs on both returns and on an IOException from execute, so the client's
                // connections are released either way.
                httpclient.getConnectionManager().shutdown();
            }
        } else {
            // When sending is off, reporting success makes the session look the same as one that
            // was sent.
            return true;
        }
    }
}
