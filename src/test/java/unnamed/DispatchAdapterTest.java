/*
 * Checks one adapter class that does a different job for each integer kind passed to its
 * constructor, along with the object it wraps. The jobs covered are codec scoring, sample index
 * conversion, callback dispatch, purchase batching, subscriber registration, key event replies and
 * playback listener notification. Each test builds a fresh adapter for one kind and checks its
 * result, and most tests record what they observe into the shared got list.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DispatchAdapterTest {
    /**
     * Several tests append to this shared sink. JUnit creates a new instance of the class for each
     * test method, so the list is empty at the start of every test.
     */
    final List<Object> got = new ArrayList<>();

    @Test
    public void acceptsACodecOfTheFormatsMimeThatSupportsIt() {
        // The format carries two MIME types. Only a codec whose MIME is the format's second type
        // and whose list holds the format scores 1. Using the first type without support, or an
        // unrelated type with support, scores 0.
        TrackFormat format = new TrackFormat("video/dolby-vision", "video/hevc");
        DispatchAdapter scorer = new DispatchAdapter(0, format);
        assertEquals(1, scorer.accepts(new CodecInfo("video/hevc", List.of(format))));
        assertEquals(0, scorer.accepts(new CodecInfo("video/dolby-vision", List.of())));
        assertEquals(0, scorer.accepts(new CodecInfo("video/avc", List.of(format))));
    }

    @Test
    public void toSampleIndexScalesAndClampsToTheLastSample() {
        // The sample rate is 44100 and the stream holds 100000 samples, so the last valid index is
        // 99999.
        DispatchAdapter converter = new DispatchAdapter(0, new StreamMetadata(44100, 100000));
        // The input is scaled by the rate over one million: 2000000 × 44100 / 1000000 = 88200.
        assertEquals(88200, converter.toSampleIndex(2000000));
        // Scaling 3000000 the same way gives 132300, which lies past the last sample, so the
        // result is clamped to 99999.
        assertEquals(99999, converter.toSampleIndex(3000000));
    }

    @Test
    public void acceptHandsTheValueToEachKindsCallback() {
        // Each kind number routes the value to a different callback interface. The prefix each
        // lambda adds shows which interface received it, and ResultCallback2 records the value
        // unchanged.
        new DispatchAdapter(9, new ResultCallback2(9, got)).accept("a");
        new DispatchAdapter(10, (SuccessCallback) v -> got.add("s" + v)).accept("b");
        new DispatchAdapter(12, (ValueCallback) v -> got.add("v" + v)).accept("c");
        new DispatchAdapter(1, (PendingRequest) v -> got.add("p" + v)).accept("d");
        assertEquals(Arrays.asList("a", "sb", "vc", "pd"), got);
    }

    @Test
    public void buildAndSendKeysPurchasesBySha1OfTheirId() {
        BillingSession session = new BillingSession(new BillingConfig("acct"));
        BillingFlowResult result = new BillingFlowResult();
        // Two of the params share the id a, so the result should hold one entry per distinct id.
        BillingParams a1 = new BillingParams("a"), b = new BillingParams("b"), a2 = new BillingParams("a");
        new DispatchAdapter(0, session).buildAndSend(result, List.of(a1, b, a2));
        assertSame(result, session.result);
        Map<?, ?> byId = session.resultsById;
        // Keys are the SHA-1 Base64 digests of the ids, in first-seen order, so the repeated a
        // adds no third key.
        assertEquals(List.of(DigestEncoder.sha1Base64("a"), DigestEncoder.sha1Base64("b")), new ArrayList<>(byId.keySet()));
        BillingResultFactory first = (BillingResultFactory) byId.get(DigestEncoder.sha1Base64("a"));
        // The later a2 overwrites the entry for a, while the account comes from the session's
        // config.
        assertSame(a2, first.params);
        assertEquals("acct", first.account.id);
    }

    @Test
    public void registerSubscriberAddsItAndNotifiesOnTheExecutorAfterTheFetch() {
        RolloutsSubscriber subscriber = new RolloutsSubscriber() {};
        AsyncOperation fetch = new AsyncOperation(true, null, null);
        // A direct executor runs each task on the calling thread, so nothing is left pending when
        // the assertions run.
        Executor executor = Runnable::run;
        PurchaseOperation rollouts = new PurchaseOperation(new HashSet<>(), (TaskSource) () -> fetch, executor);
        ConfigComponent component = new ConfigComponent(new ConfigComponent.State(rollouts));
        // The component reaches the adapter through a supplier. The checks show that the
        // subscriber joins the rollouts set and that a listener, paired with the executor, is
        // added to the fetch.
        new DispatchAdapter(0, subscriber).registerSubscriber(() -> component);
        assertTrue(((HashSet<?>) rollouts.subscribers).contains(subscriber));
        assertSame(executor, fetch.listeners.get(0).getFirst());
        // The notifier keeps both the subscriber and the fetch it waits on.
        SubscriberNotifier notifier = (SubscriberNotifier) fetch.listeners.get(0).getSecond();
        assertSame(subscriber, notifier.subscriber);
        assertSame(fetch, notifier.pending);
    }

    @Test
    public void keyEventReplyCompletesTheResponderWithItsHandledFlag() throws Exception {
        KeyEventResponder responder = got::add;
        // Two adapters are nested around the responder, so each reply passes through both layers
        // before reaching it.
        DispatchAdapter handler = new DispatchAdapter(0, new DispatchAdapter(0, responder));
        handler.onKeyEventHandled(new JSONObject("{\"handled\":true}"));
        handler.onKeyEventHandled(new JSONObject("{}"));
        handler.onKeyEventHandled(null);
        // A true handled flag yields true, while a missing key and a null JSON object both yield
        // false.
        assertEquals(Arrays.asList(true, false, false), got);
    }

    @Test
    public void invokeReportsEachKindsChangeToTheListener() {
        // Each callback records what it receives, so the order of got shows which callback each
        // kind chose.
        PlaybackListener listener = new PlaybackListener() {
            public void onStateChanged(PlaybackState state) { got.add(state); }
            public void onMetadataChanged(Object metadata) { got.add(metadata); }
            public void onItemChanged(MediaItemUpdate item) { got.add(item); }
            public void onListChanged(List<?> list) { got.add(list); }
        };
        PlaybackState state = new PlaybackState();
        MediaItemUpdate item = new MediaItemUpdate();
        List<Object> list = List.of(1);
        new DispatchAdapter(0, state).invoke(listener);
        // Kind 1 passes on the metadata held in the update's Info rather than the update itself,
        // which is why meta appears in the expected list.
        new DispatchAdapter(1, new StateUpdate(new StateUpdate.Info("meta"))).invoke(listener);
        new DispatchAdapter(2, item).invoke(listener);
        new DispatchAdapter(3, list).invoke(listener);
        assertEquals(Arrays.asList(state, "meta", item, list), got);
    }

    @Test
    public void digestsAreUnwrappedBase64() {
        // Each digest is one padded Base64 line. The 20-byte SHA-1 gives 28 characters and the
        // 32-byte SHA-256 gives 44.
        assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", DigestEncoder.sha1Base64("abc"));
        assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", DigestEncoder.sha256Base64("abc"));
    }
}
