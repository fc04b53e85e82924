// Stand-in for xUtils3 (org.xutils.ViewInjector): view injection; no class here uses view annotations.
package org.xutils;

import android.app.Activity;

/**
 * No class of this app carries xUtils view annotations, so there is nothing to inject.
 */
public class ViewInjector {

    ViewInjector() {
    }

    public void inject(Activity activity) {
    }
}
