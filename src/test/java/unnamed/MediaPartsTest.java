package unnamed;

import static org.junit.Assert.*;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.session.MediaSession;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaPartsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mediaStyleTakesCompactActionsAndTheWrappedSessionToken() {
        MediaSession session = new MediaSession(context, "t");
        Notification.MediaStyle style = MediaStyleHelper.createMediaStyle();
        assertSame(style, MediaStyleHelper.applyMediaStyle(style, new int[] {0, 2}, new MediaSessionCompat.Token(session.getSessionToken())));
        Notification.Builder builder = new Notification.Builder(context, "c").setSmallIcon(android.R.drawable.ic_media_play);
        MediaStyleHelper.applyStyle(builder, style);
        Notification n = builder.build();
        assertArrayEquals(new int[] {0, 2}, n.extras.getIntArray(Notification.EXTRA_COMPACT_ACTIONS));
        assertEquals(session.getSessionToken(), n.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));
    }

    @Test
    public void bufferStatsCountsSlotsReadableNow() {
        BufferSnapshot s = BufferStats.countAvailable(new RingBuffer(new long[] {0, SystemClock.elapsedRealtime(), Long.MAX_VALUE}));
        assertEquals(3, s.size);
        assertEquals(2, s.available);
    }

    @Test
    public void formatMapAndMissingMedia3() {
        assertEquals(1, BitmapFormatMap.$SwitchMap$android$graphics$Bitmap$CompressFormat[Bitmap.CompressFormat.PNG.ordinal()]);
        assertEquals(2, BitmapFormatMap.$SwitchMap$android$graphics$Bitmap$CompressFormat[Bitmap.CompressFormat.WEBP.ordinal()]);
        assertEquals(0, BitmapFormatMap.$SwitchMap$android$graphics$Bitmap$CompressFormat[Bitmap.CompressFormat.JPEG.ordinal()]);
        assertThrows(ClassNotFoundException.class, ScaleAndRotateReflection::ensureReflectionLoaded);
        assertNull(ScaleAndRotateReflection.builderConstructor);
    }
}
