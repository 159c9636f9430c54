/*
 * Turns a Uri into a readable file path, and refuses anything served by the app's own provider or
 * lying inside its private directories. getPathFromUri sorts the URI by scheme and document
 * authority: primary external-storage documents map straight to a path, download and media
 * documents are looked up through the content resolver, and other content URIs go to
 * queryFilePath. queryFilePath either reads the _data column or copies the stream into the cache
 * directory under a cleaned display name. ensureOutsideDirs with getStorageRoots is the shared
 * guard, and sanitizeFileName with utf8PrefixLength bounds cache file names.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public abstract class UriPathResolver {
    /**
     * Returns a path, or null when the URI is refused, its target can't be resolved, or a
     * primary-storage file can't be opened; IOException from copying content propagates.
     */
    public static String getPathFromUri(Context context, Uri uri) throws IOException {
        context.getClass();
        uri.getClass();
        boolean refused;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String authority = uri.getAuthority();
            if (authority != null) {
                // The authority is cut after its last '@', so user@host resolves the host part,
                // and a provider owned by this app's package is refused.
                ProviderInfo provider = context.getPackageManager().resolveContentProvider(StringsKt.substringAfterLast(authority, '@', authority), 0);
                String providerPackage = provider != null ? provider.packageName : null;
                refused = Equality.areEqual(providerPackage, context.getPackageName());
            } else {
                refused = false;
            }
        } else {
            String path = uri.getPath();
            // A non-content path is refused only when it is non-null and ensureOutsideDirs rejects
            // it, meaning it lies inside a storage root or can't be canonicalized; a null path
            // passes.
            refused = (path == null || ensureOutsideDirs(path, getStorageRoots(context)) != null) ? false : true;
        }
        // URIs served by this app or pointing into its private directories are refused
        if (refused) {
            return null;
        }
        // Document URIs from other authorities match none of the branches below and fall through
        // to uri.getPath().
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String documentId = DocumentsContract.getDocumentId(uri);
                // Split on ':' and drop trailing empty parts
                Pattern pattern = Pattern.compile(":");
                Strings.requireNonNegativeLimit(0);
                Matcher matcher = pattern.matcher(documentId);
                List parts;
                if (!matcher.find()) {
                    parts = CollectionUtils.listOf(documentId.toString());
                } else {
                    ArrayList pieces = new ArrayList(10);
                    int start = 0;
                    do {
                        pieces.add(documentId.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                    } while (matcher.find());
                    pieces.add(documentId.subSequence(start, documentId.length()).toString());
                    parts = pieces;
                }
                // Walks back from the end to the last non-empty piece and keeps everything up to
                // it, so "primary:" becomes just ["primary"].
                ListIterator listIterator = parts.listIterator(parts.size());
                Object trimmed = Collections.emptyList();
                while (listIterator.hasPrevious()) {
                    if (((String) listIterator.previous()).length() != 0) {
                        trimmed = CollectionsKt.take(parts, listIterator.nextIndex() + 1);
                        break;
                    }
                }
                String[] idParts = (String[]) ((Collection) trimmed).toArray(new String[0]);
                // For primary:Download/a.txt the path becomes the external storage directory plus
                // /Download/a.txt; pieces after the second are not used.
                boolean isPrimary = "primary".equalsIgnoreCase(idParts[0]);
                StringBuilder sb = new StringBuilder();
                if (isPrimary) {
                    sb.append(Environment.getExternalStorageDirectory().toString());
                    sb.append('/');
                    sb.append(idParts.length > 1 ? idParts[1] : "");
                    String ensureOutsideDirs = ensureOutsideDirs(sb.toString(), getStorageRoots(context));
                    if (ensureOutsideDirs != null) {
                        // Opening and closing a FileInputStream checks that the file can be read,
                        // and any IOException yields null instead of the path.
                        try {
                            FileInputStream fileInputStream = new FileInputStream(ensureOutsideDirs);
                            fileInputStream.close();
                            return ensureOutsideDirs;
                        } catch (IOException unused) {
                        }
                    }
                    return null;
                }
                // Ids on other volumes are resolved by querying the document URI itself.
                return queryFilePath(context, uri, null, null);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    // A numeric document id becomes a row URI under public_downloads; a
                    // non-numeric id, or any exception from that query, falls back to querying the
                    // original URI.
                    return queryFilePath(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri)).longValue()), null, null);
                } catch (Exception unused2) {
                    return queryFilePath(context, uri, null, null);
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String documentId2 = DocumentsContract.getDocumentId(uri);
                // Split on ':' and drop trailing empty parts
                Pattern pattern2 = Pattern.compile(":");
                Strings.requireNonNegativeLimit(0);
                Matcher matcher2 = pattern2.matcher(documentId2);
                List parts2;
                if (!matcher2.find()) {
                    parts2 = CollectionUtils.listOf(documentId2.toString());
                } else {
                    ArrayList pieces2 = new ArrayList(10);
                    int start2 = 0;
                    do {
                        pieces2.add(documentId2.subSequence(start2, matcher2.start()).toString());
                        start2 = matcher2.end();
                    } while (matcher2.find());
                    pieces2.add(documentId2.subSequence(start2, documentId2.length()).toString());
                    parts2 = pieces2;
                }
                ListIterator listIterator2 = parts2.listIterator(parts2.size());
                Object trimmed2 = Collections.emptyList();
                while (listIterator2.hasPrevious()) {
                    if (((String) listIterator2.previous()).length() != 0) {
                        trimmed2 = CollectionsKt.take(parts2, listIterator2.nextIndex() + 1);
                        break;
                    }
                }
                String[] idParts2 = (String[]) ((Collection) trimmed2).toArray(new String[0]);
                String type = idParts2[0];
                // The first id piece picks the MediaStore collection, so image:42 queries the
                // images table with _id=42; any other type gives null.
                Uri collection = type.equals("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : type.equals("audio") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : type.equals("image") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : null;
                if (collection == null) {
                    return null;
                }
                return queryFilePath(context, collection, "_id=?", new String[]{idParts2.length > 1 ? idParts2[1] : ""});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Plain content URIs are resolved by query or copy, and every other scheme returns the
            // URI's raw path.
            return queryFilePath(context, uri, null, null);
        }
        return uri.getPath();
    }

    /**
     * Selection and selectionArgs reach the queries unchanged. With an authority, the content is
     * copied into the cache directory and the copy's path is returned; without one, the _data
     * column is read and returned only if it lies outside the private roots, else null.
     */
    public static String queryFilePath(Context context, Uri uri, String str, String[] strArr) throws IOException {
        String string;
        if (uri.getAuthority() != null) {
            String[] strArr2 = {"_display_name"};
            File file = null;
            Cursor query = null;
            try {
                query = context.getContentResolver().query(uri, strArr2, str, strArr, null);
                if (query != null && query.moveToFirst()) {
                    // The display name is reduced to a bare file name by sanitizeFileName; a null,
                    // empty, '.' or '..' name leaves file null, which leads to a generated name.
                    String sanitizeFileName = sanitizeFileName(query.getString(query.getColumnIndexOrThrow("_display_name")));
                    if (sanitizeFileName != null) {
                        file = new File(context.getCacheDir(), sanitizeFileName);
                    }
                }
            } finally {
                if (query != null) {
                    query.close();
                }
            }
            if (file == null) {
                String type = context.getContentResolver().getType(uri);
                String mimeType = type;
                if (mimeType == null) {
                    mimeType = "";
                }
                // Generated names look like IMG_<millis>.jpg: a prefix from the MIME type, the
                // current time in milliseconds, then the extension, where a null extension is
                // appended as the text null.
                String str3 = mimeType.startsWith("image") ? "IMG" : mimeType.startsWith("video") ? "VID" : "FILE";
                String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                StringBuilder sb = new StringBuilder();
                sb.append(str3);
                sb.append('_');
                sb.append(new Date().getTime());
                sb.append('.');
                sb.append(extensionFromMimeType);
                file = new File(context.getCacheDir(), sb.toString());
            }
            // Copies with an 8192-byte buffer into the cache file, overwriting any earlier file of
            // the same name, and closes both streams on success or failure, rethrowing failures.
            // With no stream, nothing is written, but the path is still returned.
            InputStream openInputStream = context.getContentResolver().openInputStream(uri);
            if (openInputStream != null) {
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        ByteStreamsKt.copyTo(openInputStream, fileOutputStream, 8192);
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(fileOutputStream, th);
                        throw th;
                    }
                    fileOutputStream.close();
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(openInputStream, th2);
                    throw th2;
                }
                openInputStream.close();
            }
            return file.getPath();
        }
        String[] strArr3 = {"_data"};
        Cursor query2 = null;
        try {
            query2 = context.getContentResolver().query(uri, strArr3, str, strArr, null);
            if (query2 != null && query2.moveToFirst()) {
                string = query2.getString(query2.getColumnIndexOrThrow("_data"));
                // The stored _data path goes through the same storage-root guard, so a path inside
                // the app's private directories yields null.
                return ensureOutsideDirs(string, getStorageRoots(context));
            }
            return null;
        } finally {
            if (query2 != null) {
                query2.close();
            }
        }
    }

    /**
     * Returns str unchanged when its canonical path lies outside every listed directory. Returns
     * null when the path equals or lies inside one, when str is null, or when canonicalization
     * throws. Comparison is lower-cased with Locale.ROOT, so case differences don't matter.
     */
    public static String ensureOutsideDirs(String str, ArrayList arrayList) {
        if (str != null) {
            try {
                String canonicalPath = new File(str).getCanonicalPath();
                String lowerCase = canonicalPath.toLowerCase(Locale.ROOT);
                ArrayList arrayList3 = new ArrayList(CollectionUtils.collectionSizeOrDefault(arrayList, 10));
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    File file = (File) it.next();
                    String canonicalPath2 = file.getCanonicalPath();
                    String lowerCase2 = canonicalPath2.toLowerCase(Locale.ROOT);
                    arrayList3.add(lowerCase2);
                }
                // An empty root list accepts every non-null path.
                if (arrayList3.isEmpty()) {
                    return str;
                }
                Iterator it2 = arrayList3.iterator();
                while (it2.hasNext()) {
                    String str2 = (String) it2.next();
                    // Appending '/' keeps sibling names apart: with root /data/app1,
                    // /data/app1/files/x is rejected but /data/app10/x is kept.
                    if (lowerCase.equals(str2) || lowerCase.startsWith(str2 + '/')) {
                        return null;
                    }
                }
                return str;
            } catch (IOException unused) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns how many chars of str make up the longest prefix whose UTF-8 encoding fits in i
     * bytes, never splitting a surrogate pair. Each code point costs 1 to 4 bytes by range, so i =
     * 4 with "aé€" totals 1, then 3, then 6 and returns 2.
     */
    public static int utf8PrefixLength(int i, String str) {
        int length = str.length();
        int index = 0;
        int byteCount = 0;
        int end = index;
        while (index < length) {
            int codePoint = str.codePointAt(index);
            byteCount += codePoint < 128 ? 1 : codePoint < 2048 ? 2 : codePoint < 65536 ? 3 : 4;
            if (byteCount > i) {
                break;
            }
            end = Character.charCount(codePoint) + index;
            index = end;
        }
        return end;
    }

    /**
     * Collects the directories treated as private: the app data directory, the device-protected
     * data directory, and the parent of each non-null external files directory, e.g.
     * .../Android/data/<package> for .../Android/data/<package>/files.
     */
    public static ArrayList getStorageRoots(Context context) {
        List g = CollectionUtils.listOf(new File[]{new File(context.getApplicationInfo().dataDir), new File(context.getApplicationInfo().deviceProtectedDataDir)});
        File[] externalFilesDirs = context.getExternalFilesDirs(null);
        List p = ArraysKt.filterNotNull(externalFilesDirs);
        ArrayList arrayList = new ArrayList();
        Iterator it = p.iterator();
        while (it.hasNext()) {
            File parentFile = ((File) it.next()).getParentFile();
            if (parentFile != null) {
                arrayList.add(parentFile);
            }
        }
        return CollectionUtils.plus(g, arrayList);
    }

    /**
     * Turns a display name into a single file name: File.getName strips directory parts, null
     * comes back when nothing usable remains, and names over 255 UTF-8 bytes are shortened.
     */
    public static String sanitizeFileName(String str) {
        if (str != null) {
            String name = new File(str).getName();
            if (name != null) {
                StringBuilder sb = new StringBuilder(name.length());
                int i = 0;
                while (i < name.length()) {
                    int codePointAt = name.codePointAt(i);
                    int charCount = Character.charCount(codePointAt);
                    // Unpaired surrogates are dropped
                    if (charCount != 1 || !Character.isSurrogate(name.charAt(i))) {
                        // Whitespace control characters such as tab and newline become spaces, and
                        // other control characters are removed.
                        if (!Character.isWhitespace(codePointAt) || !Character.isISOControl(codePointAt)) {
                            if (!Character.isISOControl(codePointAt)) {
                                sb.appendCodePoint(codePointAt);
                            }
                        } else {
                            sb.append(' ');
                        }
                    }
                    i += charCount;
                }
                String sb2 = sb.toString();
                // An empty result or a bare '.' or '..' can't name a file, so null is returned.
                if (sb2.length() == 0 || sb2.equals(".") || sb2.equals("..")) {
                    sb2 = null;
                }
                if (sb2 != null) {
                    byte[] bytes = sb2.getBytes(StandardCharsets.UTF_8);
                    if (bytes.length <= 255) {
                        return sb2;
                    }
                    // Only a dot after the first character marks an extension, so a name like
                    // .profile counts as having none.
                    int dot = sb2.lastIndexOf('.');
                    String substring = dot > 0 ? sb2.substring(dot) : "";
                    boolean noExtension = substring.length() == 0;
                    byte[] bytes2 = substring.getBytes(StandardCharsets.UTF_8);
                    // An extension of at most 17 bytes, dot included, is kept: a 300-byte ASCII
                    // name ending in .txt keeps 251 chars of its base plus .txt, 255 bytes in all.
                    if (!noExtension && bytes2.length <= 17) {
                        String substring2 = sb2.substring(0, dot);
                        byte[] bytes3 = substring.getBytes(StandardCharsets.UTF_8);
                        String substring3 = substring2.substring(0, utf8PrefixLength(255 - bytes3.length, substring2));
                        return substring3.concat(substring);
                    }
                    // Without a short extension, the whole name is cut to 255 bytes.
                    String substring4 = sb2.substring(0, utf8PrefixLength(255, sb2));
                    return substring4;
                }
                return null;
            }
            return null;
        }
        return null;
    }
}
