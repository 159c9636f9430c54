/*
 * Drives media helpers under Robolectric: notification media styling, a ring-buffer counter, a
 * bitmap format table, audio device callbacks, FLAC and Opus encoder setup, stream sources under
 * timeouts, and text-to-speech callback dispatch. Each test builds its helper directly, feeds it
 * hand-made inputs and checks the output or fields. The audio and TTS tests reuse one object
 * across many calls, so each assertion depends on the calls before it. The codec test changes the
 * static SDK level and restores it in a finally block.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Notification;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.graphics.Bitmap;
import android.media.session.MediaSession;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        // applyMediaStyle must hand back the same style object it was given, after setting
        // compact-view action indices 0 and 2 and a compat token that wraps the platform session
        // token.
        assertSame(style, MediaStyleHelper.applyMediaStyle(style, new int[] {0, 2}, new MediaSessionCompat.Token(session.getSessionToken())));
        Notification.Builder builder = new Notification.Builder(context, "c").setSmallIcon(android.R.drawable.ic_media_play);
        // The style reaches the notification only through applyStyle on the builder, and the
        // extras checked below are read from the built notification.
        MediaStyleHelper.applyStyle(builder, style);
        Notification n = builder.build();
        assertArrayEquals(new int[] {0, 2}, n.extras.getIntArray(Notification.EXTRA_COMPACT_ACTIONS));
        // The compat token unwraps to the original platform token, so the extra compares equal to
        // session.getSessionToken().
        assertEquals(session.getSessionToken(), n.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));
    }

    @Test
    public void bufferStatsCountsSlotsReadableNow() {
        // Slots hold timestamps, and a slot counts as available when it is not later than the
        // current elapsed time. Traced: 0 and now qualify and Long.MAX_VALUE does not, giving size
        // 3 and available 2.
        BufferSnapshot s = BufferStats.countAvailable(new RingBuffer(new long[] {0, SystemClock.elapsedRealtime(), Long.MAX_VALUE}));
        assertEquals(3, s.size);
        assertEquals(2, s.available);
    }

    @Test
    public void formatMapAndMissingMedia3() {
        // The table is indexed by CompressFormat ordinal: PNG maps to case 1, WEBP to case 2, and
        // JPEG reads 0.
        assertEquals(1, BitmapFormatMap.COMPRESS_FORMAT_CASES[Bitmap.CompressFormat.PNG.ordinal()]);
        assertEquals(2, BitmapFormatMap.COMPRESS_FORMAT_CASES[Bitmap.CompressFormat.WEBP.ordinal()]);
        assertEquals(0, BitmapFormatMap.COMPRESS_FORMAT_CASES[Bitmap.CompressFormat.JPEG.ordinal()]);
        // The reflective lookup cannot find its classes in this environment, so it throws
        // ClassNotFoundException and builderConstructor stays null.
        assertThrows(ClassNotFoundException.class, ScaleAndRotateReflection::ensureReflectionLoaded);
        assertNull(ScaleAndRotateReflection.builderConstructor);
    }

    /**
     * Builds a device with a chosen id and direction by writing private fields of its port: role 1
     * for a source, 2 otherwise, and the id into the port handle. The field names must match the
     * platform class Robolectric loads, or the reflection fails.
     */
    private static AudioDeviceInfo device(int id, int type, boolean source) {
        AudioDeviceInfo device = AudioDeviceInfoBuilder.newBuilder().setType(type).build();
        Object port = ReflectionHelpers.getField(device, "mPort");
        ReflectionHelpers.setField(port, "mRole", source ? 1 : 2);
        ReflectionHelpers.setField(ReflectionHelpers.getField(port, "mHandle"), "mId", id);
        return device;
    }

    @Test
    public void audioDeviceCallbackPerMode() {
        AudioDeviceInfo mic = device(1, AudioDeviceInfo.TYPE_BUILTIN_MIC, true);
        AudioDeviceInfo sco = device(2, AudioDeviceInfo.TYPE_BLUETOOTH_SCO, true);
        AudioDeviceInfo speaker = device(3, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, false);
        AudioDeviceInfo telephony = device(4, AudioDeviceInfo.TYPE_TELEPHONY, true);
        AudioDeviceInfo[] all = {mic, sco, speaker, telephony};

        AudioCapabilitiesWatcher watcher = new AudioCapabilitiesWatcher(context, new AudioAttributesWrapper(), new RoutedDevice(sco));
        // Mode 0 forwards removals to the watcher, and removing a device other than the routed one
        // (sco) leaves the routing as it was.
        new AudioDeviceCallbackAdapter(0, watcher).onAudioDevicesRemoved(new AudioDeviceInfo[] {mic});
        assertSame(sco, watcher.capabilities.routedDevice.device);
        // Once the removed set includes the routed device, both the watcher's own routed device
        // and the one held in its capabilities are cleared.
        new AudioDeviceCallbackAdapter(0, watcher).onAudioDevicesRemoved(all);
        assertNull(watcher.routedDevice);
        assertNull(watcher.capabilities.routedDevice);

        List<Object> events = new ArrayList<>();
        // Mode 1 passes the callback's method name and the device ids, in array order, to the
        // sink, and the lambda joins them into one string.
        AudioDeviceCallbackAdapter sink = new AudioDeviceCallbackAdapter(1, (AudioDeviceEventSink) (m, a) -> events.add(m + a));
        sink.onAudioDevicesAdded(new AudioDeviceInfo[] {sco, mic});
        sink.onAudioDevicesRemoved(new AudioDeviceInfo[] {speaker});
        assertEquals(Arrays.asList("onAudioDevicesAdded[2, 1]", "onAudioDevicesRemoved[3]"), events);

        // Mode 2 feeds an input router, which is marked active so that added devices are recorded.
        AudioInputRouter router = new AudioInputRouter((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        router.active = true;
        AudioDeviceCallbackAdapter routed = new AudioDeviceCallbackAdapter(2, router);
        // Adding all four devices and then sco again leaves only mic and sco in the set, and the
        // Bluetooth counter rises once, so the repeated sco add counts nothing.
        routed.onAudioDevicesAdded(all);
        routed.onAudioDevicesAdded(new AudioDeviceInfo[] {sco});
        assertEquals(new java.util.HashSet<>(Arrays.asList(mic, sco)), router.inputDevices);
        assertEquals(1, router.bluetoothAdded);
        // While the audio manager reports SCO unavailable off call, removals never raise
        // bluetoothRemoved, even when sco itself is removed.
        routed.onAudioDevicesRemoved(new AudioDeviceInfo[] {mic});
        assertEquals(0, router.bluetoothRemoved);
        routed.onAudioDevicesRemoved(new AudioDeviceInfo[] {sco});
        assertEquals(0, router.bluetoothRemoved);
        // With SCO available off call, a removal counts even though speaker was never in the input
        // set.
        Shadows.shadowOf(router.audioManager).setIsBluetoothScoAvailableOffCall(true);
        routed.onAudioDevicesRemoved(new AudioDeviceInfo[] {speaker});
        assertEquals(1, router.bluetoothRemoved);

        List<Object> removed = new ArrayList<>();
        // Mode 3 calls the function once with the ids of the removed inputs: from all four devices
        // it receives [1, 2], leaving out the speaker output and the telephony source.
        new AudioDeviceCallbackAdapter(3, (kotlin.jvm.functions.Function1<Object, Object>) ids -> removed.add(ids)).onAudioDevicesRemoved(all);
        assertEquals(Arrays.asList(Arrays.asList(1, 2)), removed);
    }

    @Test
    public void flacAndOpusFormats() throws Exception {
        FlacOpusCodec flac = new FlacOpusCodec(0);
        FlacOpusCodec opus = new FlacOpusCodec(1);
        // For 44000 Hz, 2 channels and 96000 bps, FLAC snaps the rate to 44100 and sets
        // compression level 8, while Opus forces 48000 and keeps the bit rate.
        AudioConfig config = new AudioConfig(44000, 2, 96000);
        MediaFormat f = flac.createMediaFormat(config);
        assertEquals("audio/flac", f.getString(MediaFormat.KEY_MIME));
        assertEquals(44100, f.getInteger(MediaFormat.KEY_SAMPLE_RATE));
        assertEquals(8, f.getInteger(MediaFormat.KEY_FLAC_COMPRESSION_LEVEL));
        MediaFormat o = opus.createMediaFormat(config);
        assertEquals("audio/opus", opus.getMimeType());
        assertEquals(48000, o.getInteger(MediaFormat.KEY_SAMPLE_RATE));
        assertEquals(96000, o.getInteger(MediaFormat.KEY_BIT_RATE));
        // With an output path each codec yields its own writer type (the FLAC writer starts at
        // position -1, the Opus muxer has format 4); without a path both return null.
        assertEquals(-1L, ((FlacOutput) flac.createEncoder(f, "/a.flac", null)).position);
        assertEquals(4, ((MuxerOutput) opus.createEncoder(o, "/a.opus", null)).format);
        assertNull(flac.createEncoder(f, null, null));
        assertNull(opus.createEncoder(o, null, null));
        // Opus reports profile 11 at the running SDK level, and FLAC reports no profile.
        assertEquals(11, opus.getCodecProfile(config).first);
        assertNull(flac.getCodecProfile(config));
        // At SDK 28 the Opus encoder path throws IllegalAccessException and the profile drops to
        // 2; the finally block sets SDK_INT back to 35 so the static change does not reach other
        // tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            assertThrows(IllegalAccessException.class, () -> opus.createEncoder(o, "/a.opus", null));
            assertEquals(2, opus.getCodecProfile(config).first);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void streamSourceReadsUnderItsTimeouts() {
        DeadlineTimeout deadline = new DeadlineTimeout();
        // Mode 1 copies from a plain InputStream into the segment buffer under the given deadline.
        StreamSourceAdapter source = new StreamSourceAdapter(1, new ByteArrayInputStream("hello".getBytes()), deadline);
        SegmentBuffer sink = new SegmentBuffer();
        // One read takes all 5 bytes of "hello" even though 100 were allowed; the next read hits
        // end of stream and returns -1 while keeping the segment already in the sink.
        assertEquals(5, source.read(100, sink));
        assertEquals(5, sink.size);
        assertEquals(-1, source.read(100, sink));
        assertNotNull(sink.head);
        SegmentBuffer empty = new SegmentBuffer();
        // An empty stream returns -1 without allocating a segment, so the sink's head stays null.
        assertEquals(-1, new StreamSourceAdapter(1, new ByteArrayInputStream(new byte[0]), deadline).read(1, empty));
        assertNull(empty.head);
        assertSame(deadline, source.timeout());

        // A stream that throws AssertionError with a getsockname message must reach the caller as
        // IOException.
        InputStream broken = new InputStream() {
            public int read() { throw new AssertionError("getsockname failed"); }
            public int read(byte[] b, int off, int len) { return read(); }
        };
        assertThrows(IOException.class, () -> new StreamSourceAdapter(1, broken, deadline).read(1, sink));

        WatchdogTimeout watchdog = new WatchdogTimeout();
        // Mode 0 wraps another source with a watchdog timeout, and reads pass through while the
        // watchdog has not fired.
        StreamSourceAdapter guarded = new StreamSourceAdapter(0, watchdog, new StreamSourceAdapter(1, new ByteArrayInputStream("abc".getBytes()), deadline));
        assertEquals(1, guarded.read(1, new SegmentBuffer()));
        assertTrue(guarded.toString().startsWith("AsyncTimeout.source(source("));
        assertSame(watchdog, guarded.timeout());
        // Once the watchdog reports it fired, both read and close end in InterruptedIOException.
        watchdog.fired = true;
        assertThrows(InterruptedIOException.class, () -> guarded.read(1, new SegmentBuffer()));
        assertThrows(InterruptedIOException.class, guarded::close);
        // Setting hasDeadline on the inner deadline makes a direct read on the unwrapped source
        // throw InterruptedIOException as well.
        deadline.hasDeadline = true;
        assertThrows(InterruptedIOException.class, () -> source.read(1, new SegmentBuffer()));
    }

    @Test
    public void ttsCallbacksPerKind() {
        // The controller's maps, queue, log and paused flag are shared by every callback task
        // below.
        TtsController tts = new TtsController();
        SpeakRequest hello = new SpeakRequest("hello");
        hello.releaseWhenDone = true;
        tts.speakRequests.put("u1", hello);
        tts.queue.add("u1");
        // Ids starting with SIL_ produce no log entries for kinds 1 to 3.
        for (int kind = 1; kind < 4; kind++) new TtsCallbackTask(tts, "SIL_1", kind).invoke();
        // Kind 3 is a start and kind 2 a completion. Completing u1 logs the callback, removes the
        // request, reports the queue empty because u1 was its only entry, and releases it because
        // releaseWhenDone is set; the repeated completion finds nothing and logs nothing.
        new TtsCallbackTask(tts, "u1", 3).invoke();
        new TtsCallbackTask(tts, "u1", 2).invoke();
        new TtsCallbackTask(tts, "u1", 2).invoke();
        // Kind 0 for an id with no request still logs an error for that id.
        new TtsCallbackTask(tts, "u2", 0).invoke();
        assertEquals(Arrays.asList("speak.onStart hello", "speak.onComplete hello", "clear u1", "queue empty", "release u1",
                "error u2 Error from TextToSpeech"), tts.log);
        assertEquals(Integer.valueOf(1), hello.status);
        SpeakRequest resumed = new SpeakRequest("again");
        resumed.resumed = true;
        tts.paused = true;
        tts.speakRequests.put("u3", resumed);
        tts.queue.add("u4");
        // Because the request was resumed, the start callback becomes onContinue; the boolean
        // constructor then drives the cancel path, which logs onCancel, clears u3, sets status 0
        // and leaves paused false.
        new TtsCallbackTask(tts, "u3", 3).invoke();
        new TtsCallbackTask(tts, "u3", true).invoke();
        assertFalse(tts.paused);
        assertEquals(Integer.valueOf(0), resumed.status);
        // Entries 6 to 8 follow the six entries logged in the first half.
        assertEquals(Arrays.asList("speak.onContinue again", "speak.onCancel again", "clear u3"), tts.log.subList(6, 9));

        tts.log.clear();
        SynthJob job = new SynthJob();
        tts.synthJobs.put("STF_1", job);
        tts.synthJobs.put("STF_2", new SynthJob());
        tts.synthFiles.put("STF_2", new SynthFile(new ByteArrayOutputStream()));
        // Ids starting with STF_ are file-synthesis jobs; the file executor runs its work inline
        // and the main-looper handler takes what is posted.
        tts.fileExecutor = Runnable::run;
        tts.handler = new Handler(Looper.getMainLooper());
        new TtsCallbackTask(tts, "STF_1", 3).invoke();
        new TtsCallbackTask(tts, "STF_1", 2).invoke();
        new TtsCallbackTask(tts, "STF_2", 2).invoke();
        // Idling the main looper flushes anything posted to the handler before the stop callbacks
        // run.
        ShadowLooper.idleMainLooper();
        // Kind 1 on STF_1 closes its file with false and reports the stop as an error; the second
        // kind 1 adds nothing, so the log ends there.
        new TtsCallbackTask(tts, "STF_1", 1).invoke();
        new TtsCallbackTask(tts, "STF_1", 1).invoke();
        assertEquals(Arrays.asList("synth.onStart true", "close STF_1 true", "synthesized STF_1 true", "close STF_2 true",
                "synthesized STF_2 true", "close STF_1 false", "synth.onError Synthesize to file was stopped"), tts.log);
        assertEquals(Integer.valueOf(0), job.status);
    }
}
