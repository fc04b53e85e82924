/*
 * Tests the share content provider through the app's ContentResolver. The main screen's start
 * stores one row, and a later insert replaces that row rather than adding one. The URI returned by
 * insert addresses only that row for query, update and delete, and an upgrade of the database
 * leaves the table empty. rows() and insert() wrap the resolver calls on the shareappid column.
 */
package com.zenreren.jukandian;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zenreren.jukandian.db.ContentProviderShare;
import com.zenreren.jukandian.db.DBOpenHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The share content provider the main screen writes its share app id to. */
public class ShareProviderTest extends AppTestBase {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Collects shareappid from each row the URI matches, in cursor order; an empty list means
     * nothing matched.
     */
    private List<String> rows(Uri uri) {
        List<String> ids = new ArrayList<>();
        try (Cursor c = resolver.query(uri, new String[]{"shareappid"}, null, null, null)) {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        }
        return ids;
    }

    private Uri insert(String shareAppId) {
        ContentValues values = new ContentValues();
        values.put("shareappid", shareAppId);
        // The returned URI ends with the new row's id, and the test below uses it as that row's
        // address.
        return resolver.insert(Uri.parse(ContentProviderShare.shareUri), values);
    }

    @Test
    public void startStoresOneShareRowThatIdsAddress() {
        Uri all = Uri.parse(ContentProviderShare.shareUri);
        startMain();
        // The start writes asynchronously, so the test waits until exactly one row holds the
        // start's value.
        waitUntil("the share app id in the provider", () -> rows(all).equals(List.of("share-app-1")));

        // a later insert (as the login screen does) replaces the row, through the provider's one helper
        Object helper = ReflectionHelpers.getField(resolver.acquireContentProviderClient(all).getLocalContentProvider(), "dbOpenHelper");
        Uri row = insert("login-id");
        assertSame(helper, ReflectionHelpers.getField(resolver.acquireContentProviderClient(all).getLocalContentProvider(), "dbOpenHelper"));
        assertEquals(List.of("login-id"), rows(all));
        assertEquals(List.of("login-id"), rows(row));
        // The id one below the new row, so a new row 2 gives a path ending in 1, which must match
        // nothing after the replacement.
        Uri gone = Uri.withAppendedPath(all, String.valueOf(Long.parseLong(row.getLastPathSegment()) - 1));
        assertEquals(List.of(), rows(gone));

        ContentValues values = new ContentValues();
        values.put("shareappid", "changed");
        // An update of the missing id changes 0 rows; on the new row with a matching where clause
        // it changes 1.
        assertEquals(0, resolver.update(gone, values, null, null));
        assertEquals(1, resolver.update(row, values, "shareappid = ?", new String[]{"login-id"}));
        assertEquals(List.of("changed"), rows(row));
        // The where clause no longer matches once the value is changed, so 0 rows are deleted;
        // without a clause the row goes.
        assertEquals(0, resolver.delete(row, "shareappid = ?", new String[]{"login-id"}));
        assertEquals(1, resolver.delete(row, null, null));
        assertEquals(List.of(), rows(all));
    }

    @Test
    public void upgradeOfAnInstalledDatabaseGivesAnEmptyShareTable() {
        insert("old-id");
        DBOpenHelper helper = new DBOpenHelper(RuntimeEnvironment.getApplication());
        // onUpgrade is called directly from version 1 to 2; afterwards only the row inserted later
        // is present.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        insert("new-id");
        assertEquals(List.of("new-id"), rows(Uri.parse(ContentProviderShare.shareUri)));
    }
}
