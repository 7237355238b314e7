/*
 * Holds pending sessions in first-in, first-out order. push adds to the tail, and pop removes from
 * the head or returns null when the queue is empty. loadFromDisk refills the queue from the
 * session files in the app's files directory.
 */
package com.cyvotia.app487358.session;

import android.content.Context;

import com.cyvotia.app487358.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {
    private Queue queue = new ConcurrentLinkedQueue();

    public final synchronized void push(Session session) {
        queue.add(session);
    }

    public final synchronized Session pop() {
        return (Session) queue.poll();
    }

    public final synchronized void loadFromDisk(Context context) {
        File[] sessionFiles = context.getFilesDir().listFiles(new SessionFileFilter());

        // listFiles returns null when the directory can't be read, and then nothing is added.
        if (sessionFiles != null) {
            for (File sessionFile : sessionFiles) {
                try {
                    // The file name is used as the storage key, so load reads the entry the
                    // session was saved under; a file that fails is reported and skipped while the
                    // rest still load.
                    Session session = new Session(sessionFile.getName());
                    session.load(context);
                    queue.add(session);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
        }
    }

    public final boolean isEmpty() {
        return queue.isEmpty();
    }
}
