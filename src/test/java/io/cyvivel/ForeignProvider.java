/*
 * Acts as another app's content provider under Robolectric. A query answers one row with a single
 * display-name column. Insert, update, delete and getType do nothing and return null or zero.
 */
package io.cyvivel;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** Another app's provider for the tests: a URI's ?name= is the file's display name
 * (its content is registered with the test's content resolver). */
public class ForeignProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded. There is no state to set up.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name"});
        // With selection args, the name is the first arg plus ".jpg", so args {"12"} gives
        // "12.jpg". Without args, the name is the URI's name query parameter.
        cursor.addRow(new Object[] {args != null ? args[0] + ".jpg" : uri.getQueryParameter("name")});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
