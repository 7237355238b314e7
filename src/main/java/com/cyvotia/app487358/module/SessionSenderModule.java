/*
 * Builds a session queue loaded from disk, an HTTP transport and a daemon sender thread that
 * drains the queue through that transport, then queues a new session at startup. The queue and
 * transport are assigned before the thread starts because the thread reads both fields from this
 * module.
 */
package com.cyvotia.app487358.module;

import android.content.Context;

import com.cyvotia.app487358.session.Session;
import com.cyvotia.app487358.session.SessionQueue;
import com.cyvotia.app487358.session.SessionTransport;
import com.cyvotia.app487358.session.http.HttpSessionSender;

import java.io.IOException;

public final class SessionSenderModule extends ServiceModule {
	SessionQueue sessionQueue;
	SessionTransport transport;
	private SessionSender sender = null;
	
	@Override
	protected final boolean initialize(Context context) throws IOException {
		sessionQueue = new SessionQueue();
		sessionQueue.loadFromDisk(context);

		HttpSessionSender httpSessionSender = new HttpSessionSender();
		httpSessionSender.buildUrl();
		this.transport = httpSessionSender;
		
		// A second initialize stops the earlier thread so only one thread pops from the queue.
		if (sender != null) {
			sender.shutdown();
		}
		sender = new SessionSender(this, context);
		sender.setDaemon(true);
		sender.start();
		
		// try to record a session on start up
		Session s = new Session();
		s.start();
		s.save(context);
		sessionQueue.push(s);
		// The session is pushed before the wake, so a thread already waiting on an empty queue
		// finds it.
		sender.wake();
		
		return true;
	}
	
	@Override
	protected final void onRelease(Context context) {
		if (sender != null) {
			sender.shutdown();
			sender = null;
		}
	}

}
