package com.zenreren.jukandian.share;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {

	public static boolean isAppInstalled(Context context, String uri) {
		boolean isInstalled = true;
		synchronized (PackageChecker.class) {
			PackageManager pm = context.getPackageManager();
			try {
				// Only NameNotFoundException means not installed; any successful icon lookup
				// counts as installed.
				pm.getApplicationIcon(uri);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				isInstalled = false;
			}
		}
		return isInstalled;
	}

}
