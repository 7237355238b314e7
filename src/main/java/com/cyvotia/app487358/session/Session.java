/*
 * Keeps a session's start and end times in milliseconds and turns them into, and back from, a
 * string map for the persistence base class. The no-argument constructor keys the session as
 * "session_" plus the current time, which is the prefix SessionFileFilter matches when sessions
 * are reloaded from disk.
 */
package com.cyvotia.app487358.session;

import com.cyvotia.app487358.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

    private final Map values = new HashMap();
    /**
     * -1 means the time was never set; restoreFrom also falls back to -1 when a key is absent.
     */
    private long startTime = -1;
    private long endTime = -1;

    public Session() {
        super("session_" + System.currentTimeMillis());
    }

    public Session(String key) {
        super(key);
    }

    @Override
    public final Map toMap() {
        // Times are stored as strings, and restoreFrom parses them back with Long.parseLong.
        values.put("startTimeMS", String.valueOf(startTime));
        values.put("endTimeMS", String.valueOf(endTime));

        return values;
    }

    @Override
    public final void restoreFrom(Map data) {
        startTime = data.get("startTimeMS") == null ? -1 : Long.parseLong((String) data.get("startTimeMS"));
        endTime = data.get("endTimeMS") == null ? -1 : Long.parseLong((String) data.get("endTimeMS"));
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void start() {
        startTime = System.currentTimeMillis();
    }
}
