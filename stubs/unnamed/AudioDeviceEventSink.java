// Stands in for the audio_session plugin's channel to the Dart side for device events.
package unnamed;

import java.util.List;

public interface AudioDeviceEventSink {
    void sendEvent(String method, List arguments);
}
