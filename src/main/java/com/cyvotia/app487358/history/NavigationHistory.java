/*
 * Keeps the current page plus a stack of earlier pages, capped at maxSize entries counting the
 * current one.
 */
package com.cyvotia.app487358.history;

import java.util.Stack;

/**
 * Maintains a navigation history
 */
public final class NavigationHistory {

    private int maxSize = 10;
    private HistoryEntry current;
    private final HistoryEntry spare = new HistoryEntry();
    private Stack entries = new Stack();

    public NavigationHistory()
    {
    }

    public final HistoryEntry push(String url, String title, int scrollPosition)
    {
        // The oldest stacked entries are dropped first; for example, with a current entry and 9
        // stacked, the count of 10 removes one, leaving 8 + 1 = 9 before the push.
        while (true)
        {
            int count = entries.size() + (current == null ? 0 : 1);
            if (count < maxSize)
            {
                break;
            }
            entries.remove(entries.firstElement());
        }

        HistoryEntry entry = new HistoryEntry();
        entry.url = url;
        entry.scrollPosition = scrollPosition;
        entry.title = title;
        if (current != null)
        {
            entries.add(current);
        }
        current = entry;
        return current;
    }

    /**
     * Pops the topmost URL off the navigation history
     *
     * @return null if there are no URLs on the history.
     */
    public final HistoryEntry pop()
    {
        // Popping makes the previous page current and discards the old current; on an empty stack
        // it returns null and leaves current unchanged.
        if (entries.size() != 0)
        {
            current = (HistoryEntry)entries.pop();
            return current;
        } else
        {
            return null;
        }
    }
}
