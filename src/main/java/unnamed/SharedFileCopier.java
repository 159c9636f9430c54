/*
 * Copies shared content into app storage on whatever thread runs it, then reports through a
 * Flutter result on the handler's thread. It reads the display name, falls back to "shared_file",
 * creates the directory and streams the bytes in 8192-byte chunks. Exactly one reply, success or
 * error, is posted.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.ByteStreamsKt;

/**
 * Kind 2: copies a content URI into targetDir under its cleaned display name, then answers on the
 * handler's thread with the copy's path, or with an UNREADABLE error.
 */
public final class SharedFileCopier implements Runnable {
    private final ContentResolver resolver;
    private final Uri uri;
    private final File targetDir;
    private final Handler handler;
    private final MethodChannel.Result result;
    public final int kind;

    public SharedFileCopier(ContentResolver resolver, Uri uri, File targetDir, Handler handler,
            MethodChannel.Result result, int kind) {
        this.resolver = resolver;
        this.uri = uri;
        this.targetDir = targetDir;
        this.handler = handler;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            String name = null;
            // query may return null; try-with-resources skips closing a null resource, and the
            // null check keeps the fallback name.
            try (Cursor cursor = resolver.query(uri, new String[] {"_display_name"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = UriPathResolver.sanitizeFileName(cursor.getString(0));
                }
            }
            File target = new File(targetDir, name != null ? name : "shared_file");
            // FileOutputStream does not create missing parent directories, so they are made first,
            // and an existing file with the same name is overwritten.
            targetDir.mkdirs();
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
                // openInputStream can return null, and turning that into an IOException sends it
                // down the same UNREADABLE path.
                if (in == null) {
                    throw new IOException("No stream for " + uri);
                }
                ByteStreamsKt.copyTo(in, out, 8192);
            }
            // Posting keeps the MethodChannel reply on the handler's thread, and target is
            // effectively final so the lambda can capture it.
            handler.post(() -> result.success(target.getPath()));
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught too, such as a SecurityException from a provider, and a
            // null message is sent as the text "null".
            handler.post(() -> result.error("UNREADABLE", String.valueOf(e.getMessage()), null));
        }
    }
}
