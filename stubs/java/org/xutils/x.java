// Stand-in for xUtils3 (org.xutils.x): the entry point for http, view injection and databases.
package org.xutils;

import android.app.Application;

import org.xutils.db.DbManagerImpl;

/**
 * Entry point of the xUtils stand-in: {@link Ext#init} first, then {@link #http()},
 * {@link #view()} and {@link #getDb}.
 */
public final class x {

    private static Application app;
    private static boolean debug;
    private static HttpManager httpManager;
    private static ViewInjector viewInjector;

    private x() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    public static ViewInjector view() {
        if (viewInjector == null) {
            viewInjector = new ViewInjector();
        }
        return viewInjector;
    }

    /**
     * Opens (once per database name) the database the config names.
     */
    public static DbManager getDb(DbManager.DaoConfig daoConfig) {
        return DbManagerImpl.getInstance(app, daoConfig);
    }

    public static class Ext {

        private Ext() {
        }

        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }
}
