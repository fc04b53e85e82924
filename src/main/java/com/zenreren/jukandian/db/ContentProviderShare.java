package com.zenreren.jukandian.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContentProviderShare extends ContentProvider {
    /**
     * Set in onCreate and reused by every operation. Delete alone recreates it if it is still
     * null, and insert reaches it only after calling delete.
     */
    private DBOpenHelper dbOpenHelper;
    private static final int SHARES = 1;
    private static final int SHARE = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Its authority and path form the SHARES pattern, so callers using it address the whole table.
     */
    public static String shareUri = "content://com.zenreren.jukandian.db/share";

    static {
        MATCHER.addURI("com.zenreren.jukandian.db", "share", SHARES);
        // The # wildcard matches only a numeric segment: share/7 maps to SHARE, while share/abc
        // matches nothing and is rejected.
        MATCHER.addURI("com.zenreren.jukandian.db", "share/#", SHARE);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        // onCreate 已建好帮助类，这里只在缺少时创建，不为每次调用再开一个数据库连接
        if (dbOpenHelper == null) {
            dbOpenHelper = new DBOpenHelper(getContext());
        }
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        switch (MATCHER.match(uri)) {
            case SHARES:
                count = database.delete("share", selection, selectionArgs);
                break;
            case SHARE:
                // parseId reads the last path segment, so share/7 gives 7. The id is written into
                // the clause as a number, which leaves selectionArgs to bind only the caller's own
                // placeholders.
                long myId = ContentUris.parseId(uri);
                String where = "shareid = " + myId;
                // A caller selection goes first: "shareappid = ?" with share/7 becomes "shareappid
                // = ? and shareid = 7". A null or empty selection leaves only the id clause.
                if (selection != null && !"".equals(selection)) {
                    where = selection + " and " + where;
                }
                count = database.delete("share", where, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String mimeType = null;
        switch (MATCHER.match(uri)) {
            case SHARES:
                // dir marks a set of rows and item a single row, following the Android cursor MIME
                // convention.
                mimeType = "vnd.android.cursor.dir/share";
                break;
            case SHARE:
                mimeType = "vnd.android.cursor.item/share";
                break;

            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
        return mimeType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every insert on "share" first deletes with the same uri, so it empties the table and it
        // then holds only the new row. A single-row uri deletes nothing and is refused below.
        if (MATCHER.match(uri) == SHARES) {
            delete(uri, null, null);
        }
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        switch (MATCHER.match(uri)) {
            case SHARES:
                // shareappid is the null column hack: with empty values, SQLite inserts a row
                // whose shareappid is NULL instead of running an insert with no columns.
                long rowid = database.insert("share", "shareappid", values);
                Uri insertUri = ContentUris.withAppendedId(uri, rowid);// 得到代表新增记录的Uri
                // Observers registered on the table uri are told that its contents changed.
                getContext().getContentResolver().notifyChange(uri, null);
                return insertUri;

            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
    }

    @Override
    public boolean onCreate() {
        dbOpenHelper = new DBOpenHelper(this.getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
        Cursor cursor = null;

        switch (MATCHER.match(uri)) {
            case SHARES:
                cursor = database.query("share", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case SHARE:
                long myId = ContentUris.parseId(uri);
                String where = "shareid = " + myId;
                // Same composition as in delete: the caller's selection comes first, then "and
                // shareid = n".
                if (selection != null && !"".equals(selection)) {
                    where = selection + " and " + where;
                }
                cursor = database.query("share", projection, where, selectionArgs, null, null, sortOrder);
                break;

            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
        // The caller owns the returned cursor and must close it.
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        switch (MATCHER.match(uri)) {
            case SHARES:
                // A null selection updates every row in the table.
                count = database.update("share", values, selection, selectionArgs);
                break;
            case SHARE:
                long myId = ContentUris.parseId(uri);
                String where = "shareid = " + myId;
                if (selection != null && !"".equals(selection)) {
                    where = selection + " and " + where;
                }
                count = database.update("share", values, where, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
        return count;
    }
}
