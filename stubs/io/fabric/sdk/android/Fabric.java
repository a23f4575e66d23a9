/*
 * Stand-in for Fabric's crash-reporting SDK, which no registry here serves.
 * It keeps the app's calls compiling and running, and reports nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

	/**
	 * Empty here; the real Fabric.with initialises the kits.
	 */
	public static void with(Context context, Crashlytics... kits) {
	}
}
