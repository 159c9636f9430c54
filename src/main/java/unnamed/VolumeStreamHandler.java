/*
 * Links an EventChannel stream to the activity by storing the event sink in the activity's
 * flutterResult field while a listener is attached, and clearing it on cancel.
 */
package unnamed;

import io.cyvivel.CyvivelActivity;
import io.flutter.plugin.common.EventChannel;

/** Kind 22: the volume key stream; while listened to, the main screen sends key events to the sink. */
public final class VolumeStreamHandler implements EventChannel.StreamHandler {
    public final int kind;
    public final CyvivelActivity activity;

    public VolumeStreamHandler(int kind, CyvivelActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onListen(Object arguments, ResultCallback2 events) {
        // A second onListen replaces the earlier sink, so only one sink is held at a time.
        activity.flutterResult = events;
    }

    @Override
    public void onCancel(Object arguments) {
        // Setting the field to null detaches the sink, so the activity keeps no reference to it
        // after cancel.
        activity.flutterResult = null;
    }
}
