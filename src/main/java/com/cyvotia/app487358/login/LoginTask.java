package com.cyvotia.app487358.login;

import android.os.AsyncTask;

import com.cyvotia.app487358.Notifier;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.util.ConnectivityUtil;
import com.cyvotia.app487358.util.JsonUtil;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * This is an asynchronous task that is responsible for sending the credentials submitted by the user to the server using an HTTP POST request.
 */
public final class LoginTask extends AsyncTask<Void, Void, Boolean> {
    private final String username;
    private final String password;
    private final String url;
    private final Notifier callback;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible on the UI thread. Every failure path sets it to a value from 1 to 4.
     */
    private int failureCode;
    /**
     * Default client, replaced through setHttpClient for a secure configuration.
     */
    private HttpClient httpClient = new DefaultHttpClient();

    /**
     * Method that is invoked on a background thread.
     *
     * @param unused_params this argument is not used
     *
     * @return the flag that indicates whether the login credentials were submitted successfully or not.
     */
    @Override
    protected final Boolean doInBackground(Void... unused_params) {
        return submitCredentials();
    }

    /**
     * Method that is invoked on the UI thread after the background computation finishes.
     *
     * @param success the result of the operation computed by {@link #doInBackground(Void[])}.
     */
    @Override
    protected final void onPostExecute(Boolean success) {
        // With no callback the outcome is dropped. success is never null, since submitCredentials
        // returns a primitive.
        if (callback != null) {
            if (success) {
                callback.onComplete();
            } else {
                callback.onResult(failureCode);
            }
        }
    }

    /**
     * Constructs a new task.
     *
     * @param url      the URL to which the login credentials should be submitted
     * @param username the username provided by the user
     * @param password the password provided by the user
     * @param callback the callback that is notified about the outcome
     */
    public LoginTask(String url, String username, String password, Notifier callback) {
        // Blank or whitespace-only values are rejected up front, so a task never posts empty
        // credentials. The callback may be null.
        if ((url == null) || (url.trim().length() == 0) || (username == null) || (username.trim().length() == 0)
            || (password == null) || (password.trim().length() == 0)) {
            throw new InvalidParameterException();
        }
        this.url = url;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    private Boolean submitCredentials() {
        boolean loginSucceeded;
        try {
            // construct the HTTP POST request that will deliver the login credentials
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
            parameters.add(new BasicNameValuePair("username", username));
            parameters.add(new BasicNameValuePair("password", password));
            HttpPost request = new HttpPost(url);
            // A failure to encode the form is an IOException and ends in the outer catch as code
            // 4.
            request.setEntity(new UrlEncodedFormEntity(parameters));
            // Only the URL is logged; no log line in this class includes the username or password.
            LoggerModule.getLogger().info(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));
            // submit the request
            HttpResponse response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (ConnectivityUtil.isSuccessStatusCode(statusCode)) {
                // the HTTP POST request was delivered successfully
                LoggerModule.getLogger().info(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));
                try {
                    // determine whether the server responded that the login credentials represented by this task are correct or not
                    JSONObject jsonObject = JsonUtil.parseJson(response.getEntity().getContent());
                    if (jsonObject.getBoolean("authenticated")) {
                        loginSucceeded = true;
                        LoggerModule.getLogger().info("login succeeded");
                    } else {
                        loginSucceeded = false;
                        failureCode = 1;
                        LoggerModule.getLogger().info("login failed due to invalid credentials");
                    }
                } catch (IOException e) {
                    // establishment of data streams that represent the actual content of the HTTP POST reply has failed
                    loginSucceeded = false;
                    failureCode = 2;
                    LoggerModule.getLogger().info("login failed because the server response content could not be represented as a stream of data");
                } catch (Exception e) {
                    // parsing of the response content failed because the information was not returned in the correct format
                    loginSucceeded = false;
                    failureCode = 2;
                    LoggerModule.getLogger().info("login failed because the server response is not in the correct JSON format");
                }
            } else {
                // a non-success HTTP status code was received from the server
                loginSucceeded = false;
                failureCode = 2;
                LoggerModule.getLogger().info(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
            }
        } catch (ClientProtocolException e) {
            // client error occurred while the HTTP request was being processed
            loginSucceeded = false;
            // ClientProtocolException is a subclass of IOException, so its catch must stay ahead
            // of the general one.
            failureCode = 4;
            LoggerModule.getLogger().info(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
        } catch (IOException e) {
            loginSucceeded = false;
            // SSLException is also an IOException; it is told apart here so the activity can show
            // the secure connection message.
            if (e instanceof SSLException) {
                failureCode = 3;
                LoggerModule.getLogger().info(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
            } else {
                failureCode = 4;
                LoggerModule.getLogger().info(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
            }
        }
        return loginSucceeded;
    }

    /**
     * Sets the {@link HttpClient} that should send the POST request that delivers the login credentials entered by the user.
     *
     * @param httpClient the new {@link HttpClient}
     */
    public final void setHttpClient(HttpClient httpClient) {
        // Takes effect only if called before execute, since doInBackground reads the field.
        this.httpClient = httpClient;
    }
}
