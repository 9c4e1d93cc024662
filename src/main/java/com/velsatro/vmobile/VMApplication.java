/*
 * Keeps the running Application in a static field set by onCreate; getInstance is null before
 * that.
 */
package com.velsatro.vmobile;

import android.app.Application;

public class VMApplication extends Application {

	private static VMApplication instance;

	public static VMApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
