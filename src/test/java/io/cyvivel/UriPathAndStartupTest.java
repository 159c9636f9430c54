/*
 * Checks two things under Robolectric. First, UriPathResolver turns document, media and foreign
 * content URIs into file paths but returns null for the app's own storage. Second, the app's
 * start-up provider registers an ActivityTracker that holds the resumed activity. The helpers
 * prepare the package manager and content resolver so the resolver sees the providers a device
 * would have.
 */
package io.cyvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import androidx.startup.InitializationProvider;

import unnamed.ActivityTracker;
import unnamed.UriPathResolver;

@RunWith(RobolectricTestRunner.class)
public class UriPathAndStartupTest {
    /**
     * A ResolveInfo holding only a provider authority, enough to be listed as a documents provider
     * for an intent.
     */
    static ResolveInfo documentsProvider(String authority) {
        ResolveInfo info = new ResolveInfo();
        info.providerInfo = new ProviderInfo();
        info.providerInfo.authority = authority;
        return info;
    }

    /**
     * Registers ForeignProvider under the given authority with package com.other, so queries to it
     * go to an outside app's provider.
     */
    static void foreignProvider(String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.packageName = "com.other";
        Robolectric.buildContentProvider(ForeignProvider.class).create(info);
    }

    @Test
    public void pathsForDocumentMediaAndContentUrisButNotInsideTheAppsStorage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String external = "com.android.externalstorage.documents";
        String media = "com.android.providers.media.documents";
        // Both system document authorities answer DocumentsContract.PROVIDER_INTERFACE, so they
        // are listed as document providers.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE),
                List.of(documentsProvider(external), documentsProvider(media)));
        // Creates a real file under external storage at the place the primary:Music/a.mp3 document
        // names.
        File music = new File(Environment.getExternalStorageDirectory(), "Music/a.mp3");
        music.getParentFile().mkdirs();
        music.createNewFile();
        assertEquals(music.getPath(), UriPathResolver.getPathFromUri(context, DocumentsContract.buildDocumentUri(external, "primary:Music/a.mp3")));
        // A document inside the app's own external files folder gives null.
        assertNull(UriPathResolver.getPathFromUri(context, DocumentsContract.buildDocumentUri(external, "primary:Android/data/io.cyvivel/files/b")));
        // The volume's root is a folder, not a readable file.
        assertNull(UriPathResolver.getPathFromUri(context, DocumentsContract.buildDocumentUri(external, "primary:")));

        // image:12 is answered through the media authority: ForeignProvider names it 12.jpg from
        // the selection arg. The expected result is a file of that name in the cache directory.
        foreignProvider("media");
        shadowOf(context.getContentResolver()).registerInputStream(Uri.parse("content://media/external/images/media"),
                new ByteArrayInputStream(new byte[] {1}));
        assertEquals(new File(context.getCacheDir(), "12.jpg").getPath(),
                UriPathResolver.getPathFromUri(context, DocumentsContract.buildDocumentUri(media, "image:12")));

        foreignProvider("com.other.files");
        // The display name ../x\ny.txt must come out as x y.txt: the ../ prefix is gone and the
        // line break becomes a space, so the file stays inside the cache directory.
        Uri content = Uri.parse("content://com.other.files/f?name=" + Uri.encode("../x\ny.txt"));
        shadowOf(context.getContentResolver()).registerInputStream(content, new ByteArrayInputStream(new byte[] {1}));
        assertEquals(new File(context.getCacheDir(), "x y.txt").getPath(), UriPathResolver.getPathFromUri(context, content));
        // A URI of the app's own provider and a file under its files directory both give null.
        assertNull(UriPathResolver.getPathFromUri(context, Uri.parse("content://io.cyvivel.androidx-startup/own")));
        assertNull(UriPathResolver.getPathFromUri(context, Uri.fromFile(new File(context.getFilesDir(), "own"))));
    }

    @Test
    public void appStartRegistersTheActivityTrackerWhichHoldsTheResumedActivity() {
        // The host's part: Android creates the manifest's providers when the app's process starts.
        Robolectric.buildContentProvider(InitializationProvider.class).create();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's application keeps its lifecycle callbacks in the private field
        // mActivityLifecycleCallbacks, read by reflection to find the tracker.
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        ActivityTracker tracker = (ActivityTracker) callbacks.stream().filter(c -> c instanceof ActivityTracker).findFirst().get();
        // setup() resumes the activity, so the tracker's currentActivity is that same instance.
        assertSame(activity, tracker.currentActivity);
    }
}
