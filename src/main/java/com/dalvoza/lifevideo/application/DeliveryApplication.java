/*
 * Application subclass that, when Android creates it, stores itself in a static field and then
 * sets up push messaging and the image loader. It also holds screen bookkeeping that other code
 * fills in: a public list of activities, a list of names, and a current-activity reference.
 * Nothing here adds to the activity list, so callers must register activities themselves before
 * finishActivities can close them.
 */
package com.dalvoza.lifevideo.application;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class DeliveryApplication extends Application {

	private static DeliveryApplication instance;
	public List<Activity> activities = new ArrayList<Activity>();
	public List<String> activityNames = new ArrayList<String>();
	private Activity currentActivity;

	public static String versionName = "1.1.0";

	public DeliveryApplication() {
	}

	/**
	 * Returns the instance stored by onCreate. If this is called before onCreate has run, it
	 * builds a new object through the public constructor instead.
	 */
	public static DeliveryApplication getInstance() {
		if (instance == null) {
			instance = new DeliveryApplication();
		}
		return instance;
	}

	private void initSdks() {
		//调试模式
		try {
			// Any exception from push setup is swallowed, so the image loader setup below still
			// runs.
			JPushInterface.setDebugMode(true);
			//初始化
			JPushInterface.init(this);
		} catch (Exception e) {
		}
		// Loads on threads at priority 3 (NORM_PRIORITY 5 minus 2) and keeps one size per image in
		// memory. Disk files are named by an MD5 of the image URI, and the newest queued request
		// is served first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().
						discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}


	public void setCurrentActivity(Activity activity) {
		this.currentActivity = activity;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Does nothing on an empty list. Otherwise it finishes each entry and clears the list, so a
	 * later call does not finish them again.
	 */
	public void finishActivities() {
		if (activities != null && activities.size() > 0) {
			for (Activity activity : activities) {
				activity.finish();
			}
			activities.clear();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initSdks, so code reached during setup already sees this instance through
		// getInstance.
		instance = this;
		initSdks();
	}

}
