package com.cyvotia.app487358.history;

public final class HistoryEntry {

    public String url;
    public int scrollPosition;
    public String title;

    /**
     * Only url takes part in hashing and equality, so entries with the same url but a different
     * title or scroll position compare equal.
     */
    @Override
    public final int hashCode() {
        int i = 31 + (url != null ? url.hashCode() : 0);
        return i;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean flag = true;
        if (this != obj) {
            if (obj == null) {
                flag = false;
            } else if (getClass() != obj.getClass()) {
                flag = false;
            } else {
                HistoryEntry other = (HistoryEntry) obj;
                if (url == null) {
                    if (other.url != null) {
                        flag = false;
                    }
                } else if (!url.equals(other.url)) {
                    flag = false;
                }
            }
        }
        return flag;
    }
}
