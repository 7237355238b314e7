/*
 * Record of one visited page: its URL, title and scroll position. Equality and hash use only the
 * url, so entries that differ in title or scroll position compare equal.
 */
package com.cyvotia.app487358.history;

public final class HistoryEntry {

    public String url;
    public int scrollPosition;
    public String title;

    @Override
    public final int hashCode() {
        // A null url hashes to 31, and two entries with null urls are equal, matching equals.
        return 31 + (url != null ? url.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (this != obj) {
            if (obj == null) {
                equal = false;
            } else if (getClass() != obj.getClass()) {
                equal = false;
            } else {
                HistoryEntry other = (HistoryEntry) obj;
                if (url == null) {
                    if (other.url != null) {
                        equal = false;
                    }
                } else if (!url.equals(other.url)) {
                    equal = false;
                }
            }
        }
        return equal;
    }
}
