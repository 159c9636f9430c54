// Stands in for androidx.startup's InitializationProvider: when the app starts, runs create of each
// Initializer named in its meta-data.
package androidx.startup;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import unnamed.Initializer;

public final class InitializationProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        try {
            Bundle metaData = getContext().getPackageManager()
                    .getProviderInfo(new ComponentName(getContext(), getClass()), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // Every key is run here; androidx.startup runs only keys whose value is
                // androidx.startup, and runs their dependencies first.
                for (String name : metaData.keySet()) {
                    ((Initializer) Class.forName(name).getDeclaredConstructor().newInstance()).create(getContext());
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // In androidx.startup, query and the other data methods throw IllegalStateException; here
        // they return null or 0.
        return null;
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
