/*
 * Reports whether a package is installed by asking the package manager for its icon; a
 * NameNotFoundException means absent, and any other result means installed.
 */
package com.zenreren.jukandian.share;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {

	public static boolean isAppInstalled(Context context, String packageName) {
		boolean isInstalled = true;
		synchronized (PackageChecker.class) {
			PackageManager pm = context.getPackageManager();
			try {
				pm.getApplicationIcon(packageName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				isInstalled = false;
			}
		}
		return isInstalled;
	}

}
