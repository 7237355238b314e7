/*
 * Holds one object for each app module under an integer id and drives all their lifecycle hooks
 * together. getInstance registers fourteen modules in a fixed order the first time it runs, and
 * again after stop has cleared them. start starts each enabled module in registration order and
 * records the reverse order. stop later uses that reverse order to stop them, then empties the
 * registry. The other hooks pass through to each enabled module in registration order, and a
 * module that throws is reported and skipped so the rest still run.
 */
package com.cyvotia.app487358;

import android.content.Context;

import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.module.AdsModule;
import com.cyvotia.app487358.module.ConfigModule;
import com.cyvotia.app487358.module.DatabaseModule;
import com.cyvotia.app487358.module.FeedActionModule;
import com.cyvotia.app487358.module.FeedItemDispatcher;
import com.cyvotia.app487358.module.FeedModule;
import com.cyvotia.app487358.module.FlurryModule;
import com.cyvotia.app487358.module.ImageModule;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.module.ModuleLifecycle;
import com.cyvotia.app487358.module.NetworkModule;
import com.cyvotia.app487358.module.SessionModule;
import com.cyvotia.app487358.module.SessionSenderModule;
import com.cyvotia.app487358.module.TransportModule;
import com.cyvotia.app487358.module.ViewSwitcherModule;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SystemManager implements ModuleLifecycle {

	/**
	 * Created eagerly, but modules are registered only when getInstance first runs. They are
	 * registered again after destroy resets the initialized flag, by whichever thread asks first:
	 * getInstance is synchronized so that two threads never register at once.
	 */
	private static SystemManager instance = new SystemManager();
	
	/**
	 * These ids are the keys of the module map; each typed getter below looks its module up by one
	 * of them.
	 */
	public static int loggerId = 10;

	public static int sessionId = 20;

	public static int configId = 30;

	public static int storageId = 40;

	public static int imageLoaderId = 50;

	public static int messageRouterId = 60;

	public static int navigatorId = 70;

	public static int adManagerId = 80;

	public static int flurryId = 90;

	public static int viewSwitcherId = 100;

	public static int sessionSenderId = 110;

	public static int networkId = 120;

	public static int databaseId = 130;

	public static int feedId = 140;
    
	/**
	 * Lookup from boxed int id to module; being a TreeMap, it does not keep registration order,
	 * which moduleList holds instead.
	 */
	private Map modules = new TreeMap();
	
	/**
	 * Modules in registration order; start and every pass-through hook walk this list.
	 */
	private List moduleList = Collections.synchronizedList(new LinkedList());
	
	/**
	 * Filled by start as moduleList reversed and walked by stop. Empty before the first start, so
	 * a stop before any start stops nothing. stop leaves it filled, but start clears it before
	 * refilling.
	 */
	private List destroyOrder = Collections.synchronizedList(new LinkedList());
	
	/**
	 * Cleared by stop, so the next getInstance registers new module objects rather than reusing
	 * the stopped ones.
	 */
	private boolean initialized = false;
	
	/**
	 * Private, so the static instance is the only SystemManager.
	 */
	private SystemManager() {
		
	}
	
	public final static synchronized SystemManager getInstance() {

		if (!instance.initialized) {
			
			// Registration order is initialization order. Modules registered earlier start before
			// later ones and are destroyed after them. databaseId is registered before
			// messageRouterId although its id is larger.
			instance.register(loggerId, new LoggerModule());
			instance.register(sessionId, new SessionModule());
			instance.register(configId, new ConfigModule());
			instance.register(storageId, new TransportModule());
			instance.register(imageLoaderId, new ImageModule());
			instance.register(databaseId, new DatabaseModule());
			instance.register(messageRouterId, new FeedItemDispatcher());
			instance.register(navigatorId, new FeedActionModule());
			instance.register(adManagerId,  new AdsModule());
			instance.register(flurryId, new FlurryModule());
			instance.register(viewSwitcherId, new ViewSwitcherModule());
			instance.register(sessionSenderId, new SessionSenderModule());
			instance.register(networkId, new NetworkModule());
			instance.register(feedId, new FeedModule());
			
			instance.initialized = true;
		}
		return instance;
	}
	
	//Built in enabled check
	@Override
	public final boolean isEnabled() {
		return true;
	}
	
	/**
	 * Each typed getter casts whatever is stored under its id. It returns null when that id is not
	 * registered, for example on a reference kept across stop and used before the next
	 * getInstance.
	 */
	public final LoggerModule getLogger() {
		return (LoggerModule) getModule(loggerId);
	}
	
	public final SessionModule getSessionModule() {
		return (SessionModule) getModule(sessionId);
	}
	
	public final ConfigModule getConfigModule() {
		return (ConfigModule) getModule(configId);
	}
	
	public final TransportModule getStorageModule() {
		return (TransportModule) getModule(storageId);
	}
	
	public final ImageModule getImageLoader() {
		return (ImageModule) getModule(imageLoaderId);
	}
	
	public final FeedItemDispatcher getMessageRouter() {
		return (FeedItemDispatcher) getModule(messageRouterId);
	}
	
	public final FeedActionModule getNavigator() {
		return (FeedActionModule) getModule(navigatorId);
	}
	
	public final AdsModule getAdManager() {
		return (AdsModule) getModule(adManagerId);
	}
	
	public final FlurryModule getFlurryModule() {
		return (FlurryModule) getModule(flurryId);
	}
	
	public final ViewSwitcherModule getViewSwitcher() {
		return (ViewSwitcherModule) getModule(viewSwitcherId);
	}
	public final NetworkModule getNetworkModule() {
		return (NetworkModule) getModule(networkId);
	}
	
	public final DatabaseModule getDatabaseModule() {
		return (DatabaseModule) getModule(databaseId);
	}
	
	public final FeedModule getFeedModule() {
		return (FeedModule) getModule(feedId);
	}
	
	/**
	 * A module goes into both the lookup map and the ordered list. Registering the same id twice
	 * would replace the map entry but leave two list entries.
	 */
	private void register(int id, ModuleLifecycle l) {
		modules.put(id, l);
		moduleList.add(l);
	}
	
	/**
	 * Returns null for an id with no registered module.
	 */
	public final ModuleLifecycle getModule(int id) {
		return (ModuleLifecycle) modules.get(id);		
	}	
	
	@Override
	public final synchronized void start(Context context) {
						
		// Rebuilt on every start, so stop undoes the latest start. The logger, registered first,
		// stops last, and the feed module, registered last, stops first.
		destroyOrder.clear();
		destroyOrder.addAll(moduleList);
		Collections.reverse(destroyOrder);
		
		Iterator i = moduleList.iterator();
		while (i.hasNext()) {
			ModuleLifecycle l = (ModuleLifecycle) i.next();
			
			// Each module's failure is reported and the loop moves on, so one failing module does
			// not keep later ones from starting.
			try {
				if (l.isEnabled()) {
					LoggerModule.getLogger().info("Creating " + l.getClass().getSimpleName());
					l.start(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
		LoggerModule.getLogger().info("System Manager Created");
	}
	
	@Override
	public final synchronized void stop(Context context) {
		
		// Walks the reverse of the last start's order and skips modules that report themselves
		// disabled.
		Iterator i = destroyOrder.iterator();
		while (i.hasNext()) {
			ModuleLifecycle l = (ModuleLifecycle) i.next();
			try {
				if (l.isEnabled()) {
					LoggerModule.getLogger().info("Destroying " + l.getClass().getSimpleName());
					l.stop(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
		
		// After this, getModule returns null for every id until getInstance registers the modules
		// again.
		modules.clear();
		moduleList.clear();
				
		initialized = false;
		
		LoggerModule.getLogger().info("System Manager Destroyed");
	}
	
	@Override
	public final synchronized void onResume(Context context) {
		
		// The pass-through hooks here and below keep registration order, not the reversed order,
		// and report each module's failure without stopping the loop.
		Iterator i = moduleList.iterator();
		while (i.hasNext()) {
			ModuleLifecycle l = (ModuleLifecycle) i.next();
			try {
				if (l.isEnabled()) {
					l.onResume(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}
	
	@Override
	public final synchronized void onPause(Context context) {
		
		Iterator i = moduleList.iterator();
		while (i.hasNext()) {
			ModuleLifecycle l = (ModuleLifecycle) i.next();
			try {
				if (l.isEnabled()) {
					l.onPause(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}

	@Override
	public final synchronized void onActivityStart(Context context) {
		
		Iterator i = moduleList.iterator();
		while (i.hasNext()) {
			ModuleLifecycle l = (ModuleLifecycle) i.next();
			try {
				if (l.isEnabled()) {
					l.onActivityStart(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}

	@Override
	public final synchronized void onActivityStop(Context context) {
		
		Iterator i = moduleList.iterator();
		while (i.hasNext()) {
			ModuleLifecycle l = (ModuleLifecycle) i.next();
			try {
				if (l.isEnabled()) {
					l.onActivityStop(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}
}
