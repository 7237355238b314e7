/*
 * Contract for handling an Android Message on behalf of a given BaseActivity.
 */
package com.cyvotia.app487358.messages;

import android.os.Message;

import com.cyvotia.app487358.activity.BaseActivity;

public interface ActivityMessageHandler {
	public void handleMessage(BaseActivity activity, Message msg);
}
