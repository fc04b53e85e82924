// Stand-in for xUtils3 (org.xutils.db.DbManagerImpl): opens the config's database, one instance per database file.
package org.xutils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.DbManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the database named by the config in the app's database folder, tells the open
 * listener, and on a version change tells the upgrade listener and stores the new version.
 * No table is created from entities here, so the table-create listener is only kept.
 */
public final class DbManagerImpl implements DbManager {

    private static final Map<String, DbManagerImpl> DAO_MAP = new HashMap<>();

    private final SQLiteDatabase database;

    private DbManagerImpl(Context context, DaoConfig config) {
        this.database = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
        DbOpenListener openListener = config.getDbOpenListener();
        if (openListener != null) {
            openListener.onDbOpened(this);
        }
    }

    public static synchronized DbManager getInstance(Context context, DaoConfig config) {
        String path = context.getDatabasePath(config.getDbName()).getAbsolutePath();
        DbManagerImpl dao = DAO_MAP.get(path);
        if (dao == null || !dao.database.isOpen()) {
            dao = new DbManagerImpl(context, config);
            DAO_MAP.put(path, dao);
        }
        int oldVersion = dao.database.getVersion();
        int newVersion = config.getDbVersion();
        if (oldVersion != newVersion) {
            DbUpgradeListener upgradeListener = config.getDbUpgradeListener();
            if (oldVersion != 0 && upgradeListener != null) {
                upgradeListener.onUpgrade(dao, oldVersion, newVersion);
            }
            dao.database.setVersion(newVersion);
        }
        return dao;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }
}
