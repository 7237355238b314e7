package com.cyvotia.app487358.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app487358.R;

/**
 * This class binds the section list.
 * 
 *
 */
public final class SectionListBinder {

    /**
     * Each call gives the list a new adapter built from the current configuration.
     */
    public static final void bindSectionList(Activity a, SectionClickListener listener) {
        ListView lv = (ListView) a.findViewById(R.id.section_list);
        SectionAdapter adapter = new SectionAdapter(a);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(listener);
    }
}
