/*
 * Reads build settings from string resources through the application instance; before
 * VMApplication.onCreate runs, getInstance is null and every call throws.
 */
package com.velsatro.vmobile;

/** This build's settings, kept in string resources. */
public class ConfigHelper {

	/**
	 * parseBoolean yields true only for "true", ignoring case; any other text gives false.
	 */
	public static boolean isApproval() {
		return Boolean.parseBoolean(setting(R.string.is_approval));
	}

	public static boolean isOpenBlackboard() {
		return Boolean.parseBoolean(setting(R.string.is_open_blackboard));
	}

	public static String libraryWebURL() {
		return setting(R.string.library_web_url);
	}

	public static String libraryWebTitle() {
		return setting(R.string.library_web_title);
	}

	public static String timeLineWebUrl() {
		return setting(R.string.time_line_web_url);
	}

	private static String setting(int id) {
		return VMApplication.getInstance().getResources().getString(id);
	}
}
