/*
 * Feeds the section list with one row per module in the app configuration. The modules are copied
 * into a list once, when the adapter is built, so later changes to the configuration show only in
 * a new adapter; SectionListBinder makes one on each call. Each row shows the module name and an
 * icon read from the app's assets. Row views are reused through a ViewHolder stored in the view's
 * tag, so views are looked up only when a row is first inflated.
 */
package com.cyvotia.app487358.section;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.config.AppConfig;
import com.cyvotia.app487358.config.ModuleInfo;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class binds the section list.
 *
 */
public final class SectionAdapter extends BaseAdapter {

    private List entries;
    private LayoutInflater inflater;
    private Activity activity;

    public SectionAdapter(Activity a){
    	this.activity = a;
        this.inflater = LayoutInflater.from(a);
        SystemManager mgr = SystemManager.getInstance();
        AppConfig config = mgr.getConfigModule().getConfig();
        Map<String, ModuleInfo> modules = config.getModules();
        // Copied into a list for lookup by position; the order is whatever order the configuration
        // map gives its values in.
        entries = new ArrayList<ModuleInfo>(modules.values());
    }

    public final int getCount() {
        return entries.size();
    }

    public final Object getItem(int position) {
        return entries.get(position);
    }

    public final long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position ;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are cached in a holder, while a reused row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.section_entry, null);
            holder = new ViewHolder();
            holder.sectionIcon = (ImageView) convertView.findViewById(R.id.sectionIcon);
            holder.sectionName = (TextView) convertView.findViewById(R.id.sectionName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag(); 
        }

        ModuleInfo module = (ModuleInfo)entries.get(position);
        holder.sectionName.setText(module.getName());
        String iconName = module.getIconName();
        // A recycled row drops the icon of the module it showed before.
        holder.sectionIcon.setImageBitmap(null);
        if (iconName != null) {
        	// For example, an icon name of "home.png" gives the asset path
        	// "tabbar_images/home.png".
        	String entry = "tabbar_images/"+iconName;
        	InputStream is = null;
	        try {
	        	AssetManager am = activity.getAssets();
	        	is = am.open(entry);
	        	// decodeStream returns null for data it cannot decode, which leaves the icon
	        	// empty.
	        	Bitmap bm = BitmapFactory.decodeStream(is);
	        	holder.sectionIcon.setImageBitmap(bm);
	        } catch (IOException ex)  {
	        	// A missing icon asset is reported, and the row still shows its name with no icon.
	        	ErrorReporter.report(ex);
	        }finally {
	        	 if (is != null) {
	                 try {
						is.close();
					} catch (IOException e) {
						ErrorReporter.report(e);
					}
	             }
	        }
        }
        convertView.setTag(holder);
        return convertView;
    }
}
