package com.cyvotia.app487358.module;

import android.content.Context;

import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.session.Session;

/**
 * Drains the module's session queue on its own thread, then waits until wake or shutdown notifies
 * it.
 */
final class SessionSender extends Thread {
	private Context context;
	final SessionSenderModule module;
	// Running from construction, so a shutdown() before run() starts is not undone.
	private volatile boolean running = true;
	
	public SessionSender(SessionSenderModule module, Context context) {
		super("Session Sender");
		this.module = module;
		this.context = context;
	}

    @Override
	public final void run() {
        while (running) {
            while (!this.module.sessionQueue.isEmpty() && running) {
                Session session = this.module.sessionQueue.pop();
                if (this.module.transport != null) {
                	try {
    					LoggerModule.getLogger().info("Recording session " + session.getStartTime());
    					// The session file is deleted only when send returns true. A popped
    					// session whose send fails or throws is not pushed back onto the queue.
    					if (this.module.transport.send()) {
    						LoggerModule.getLogger().info("Destroying session " + session.getStartTime());
    						session.deleteFile(context);
    					}
    				} catch (Exception e) {
    					ErrorReporter.logDebug("Failed to record session", e);
    				}
                } else {
                	LoggerModule.getLogger().warn("No transport for session recording");
                }
            }
            
            // running and the queue are checked again under the same lock that shutdown and wake
            // take, so a shutdown or a session pushed just before waiting does not leave the thread
            // blocked.
            synchronized (this) {
	            if (running && this.module.sessionQueue.isEmpty()) {
		            try {
		            	this.wait();
		            } catch (InterruptedException e) {
		            	// the loop re-checks the running flag
		            }
	            }
            }
        }
    }

    /**
     * Stops the loop after the current send; the thread exits once it sees running is false.
     */
    public synchronized final void shutdown() {
        this.running = false;
        notifyAll();
    }

    public synchronized final void wake() {
        notifyAll();
    }

}
