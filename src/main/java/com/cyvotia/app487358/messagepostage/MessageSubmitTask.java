package com.cyvotia.app487358.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app487358.Notifier;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.config.AppConfig;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.util.ConnectivityUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Message submit task intended for sending a message to a server asynchronously.
 */
public final class MessageSubmitTask extends AsyncTask<Void, Void, Boolean> {
    
    /**
     * The text of a message to being sent.
     */
    private final String message;
    
    /**
     * Holds URL of the server to sending a message to.
     */
    private final String url;
    
    /**
     * A picture file being attached to the message.
     */
    private final File attachment;
    
    /**
     * Holds error code which could be used for custom error handling for the instance of this class.
     */
    private int errorCode;
    
    /**
     * Callback object which is notified while a message handling.
     */
    private final Notifier callback;
    
    /**
     * The client which is being used to performs HTTP requests.
     */
    private HttpClient httpClient = new DefaultHttpClient();
    
    /**
     * Creates a new instance of message submit task.
     * 
     * @param aMessageUrl - URL of the server.
     * @param aMessageText - The text of a message.
     * @param aPictureAttachment - A picture file being attached to the message.
     * @param aCallback - Callback object which is notified while a message handling.
     */
    public MessageSubmitTask(final String aMessageUrl, final String aMessageText, final File aPictureAttachment, 
            final Notifier aCallback) {
        
        // A null or blank URL or text is rejected here; the attachment and callback may be null.
        if (aMessageUrl == null || aMessageUrl.trim().length() == 0 
            || aMessageText == null || aMessageText.trim().length() == 0) {
            
            throw new InvalidParameterException();
        }
        
        url = aMessageUrl;
        message = aMessageText;
        attachment = aPictureAttachment;
        callback = aCallback;
    }
    
    @Override
    protected final Boolean doInBackground(final Void... params) {
        
        // Runs off the UI thread; the result is delivered to onPostExecute on the UI thread.
        return submitMessage();
    }
    
    /**
     * Sends a specified message to the specified server.
     * 
     * <p>A multi-part POST form is being used to send the message.
     * 
     * @return {@code true} if the message was successfully being sent to the server; {@code false} otherwise.
     */
    private Boolean submitMessage() {
                
        // Each failure branch clears this and sets errorCode; errorCode is left untouched on
        // success.
        boolean result = true;
        
        try {
            
            final AppConfig appConfig = SystemManager.getInstance().getConfigModule().getConfig();
            
            final String deviceId = appConfig.getDeviceId();
            final String appTitle = appConfig.getDisplayName();
            // The numeric id is sent as decimal text, so 42 becomes "42".
            final String appId = Integer.toString(appConfig.getAppId());
                    
            final HttpPost httpPost = new HttpPost(url);
            
            final MultipartEntity multipartEntity = new MultipartEntity();
            // device_id, application_id, application_name and message are always sent; photo is
            // added only when an attachment is set.
            multipartEntity.addPart("device_id", 
                    new StringBody(deviceId, ContentType.create("text/plain", "UTF-8")));
                        
            multipartEntity.addPart("application_id", 
                    new StringBody(appId, ContentType.create("text/plain", "UTF-8")));
            
            multipartEntity.addPart("application_name", 
                    new StringBody(appTitle, ContentType.create("text/plain", "UTF-8")));
            
            multipartEntity.addPart("message", 
                    new StringBody(message, ContentType.create("text/plain", "UTF-8")));
            
            if (attachment != null) {
                
                multipartEntity.addPart("photo", 
                        new FileBody(attachment));
            }
            
            httpPost.setEntity(multipartEntity);
            
            LoggerModule.getLogger().info(String.format("started submitting a message through HTTP POST (URL=%s)", url));
                    
            final HttpResponse httpResponse = httpClient.execute(httpPost);
            final int statusCode = httpResponse.getStatusLine().getStatusCode();
            
            // Any status that ConnectivityUtil does not count as success maps to code 1, the
            // server error message.
            if (!ConnectivityUtil.isSuccessStatusCode(statusCode)) {
                
                errorCode = 1;
                LoggerModule.getLogger().info(String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", 
                    statusCode));
                result = false;
            } else {
                
                LoggerModule.getLogger().info(String.format("a message was successfully delivered (StatusCode=%s)", 
                    statusCode));
            }
        } catch (final UnsupportedEncodingException e) {
            
            // This is not reported through the callback; it escapes doInBackground as an unchecked
            // exception. The catch must stay before the IOException one, because
            // UnsupportedEncodingException is an IOException subclass.
            throw new RuntimeException(e);
        } catch (final ClientProtocolException e) {
            
            // ClientProtocolException is also an IOException, so it must be caught before the
            // generic branch; it shares code 3 with other network failures.
            errorCode = 3;
            LoggerModule.getLogger().info(String.format("a ClientProtocolException occurred while sending a message: %s", 
                    e.getMessage()));
            result = false;
        } catch (final IOException e) {
            
            // SSLException and FileNotFoundException get their own codes, 2 and 4; every other I/O
            // failure falls back to 3.
            if (e instanceof SSLException) {
                
                errorCode = 2;
                LoggerModule.getLogger().info(String.format("an SSLException occurred while sending a message: %s", 
                        e.getMessage()));
                result = false;
            } else if (e instanceof FileNotFoundException) {
                
                errorCode = 4;
                LoggerModule.getLogger().info(String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", 
                        e.getMessage()));
                result = false;
            } else {
                
                errorCode = 3;
                LoggerModule.getLogger().info(
                        String.format("an IOException occurred while sending a message: %s", 
                                e.getMessage()));
                result = false;
            }
        }
        
        return result;
    }
    
    @Override
    protected final void onPostExecute(final Boolean result) {
        
        // Without a callback the outcome is dropped.
        if (callback != null) {
            
            if (result) {
                callback.onComplete();
            } else {
                // errorCode is read here only after doInBackground has finished.
                callback.onResult(errorCode);
            }
        }
    }
        
    /**
     * Sets a custom (maybe pre-configured) HTTP client implementation to perform HTTP requests.
     * 
     * @param anHttpClient - The HTTP client to be used.
     */
    public final void setHttpClient(final HttpClient anHttpClient) {
        
        // Only takes effect when called before execute.
        httpClient = anHttpClient;
    }
}
