/*
 * Opens one xUtils database, jdk_art_cache.db at version 1, and keeps its DbManager in a lazily
 * built singleton that callers reach with getInstance().getDbManager(). Opening turns on
 * write-ahead logging, the upgrade listener does nothing, and each table creation is only logged.
 */
package com.zenreren.jukandian.db;

import android.util.Log;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

public class DBManager {
    private DbManager mDbManager;

    private static DBManager instance = null;

    /**
     * The first call builds the instance and opens the database; later calls return the same
     * object.
     */
    public static DBManager getInstance() {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    private DBManager() {
        mDbManager = x.getDb(new DbManager.DaoConfig()
                .setDbName("jdk_art_cache.db")
                .setDbVersion(1)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                })
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                        Log.i("DBManager", "onTableCreated：" + table.getName());
                    }
                }));

    }

    public DbManager getDbManager() {
        return mDbManager;
    }
}
