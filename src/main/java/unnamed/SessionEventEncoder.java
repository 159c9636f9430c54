/*
 * Encodes a session event as three named fields: event type, session data and application info.
 */
package unnamed;

import java.io.IOException;

public final class SessionEventEncoder implements ValueEncoder {
    public static final SessionEventEncoder INSTANCE = new SessionEventEncoder();
    public static final FieldKey eventTypeKey = FieldKey.of("eventType");
    public static final FieldKey sessionDataKey = FieldKey.of("sessionData");
    public static final FieldKey applicationInfoKey = FieldKey.of("applicationInfo");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        SessionEvent sessionEvent = (SessionEvent) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        // Fails fast with NullPointerException on a null event, before anything is written.
        sessionEvent.getClass();
        // The event type is always SESSION_START, whatever the event holds.
        encoderContext.add(eventTypeKey, SessionEventType.SESSION_START);
        encoderContext.add(sessionDataKey, sessionEvent.sessionData);
        encoderContext.add(applicationInfoKey, sessionEvent.applicationInfo);
    }
}
