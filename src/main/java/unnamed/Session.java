/*
 * Value class for one session's report data: generator, identifier, start and optional end time,
 * crash flag, app, user, OS and device info, and an event list, all in final fields. toBuilder
 * copies every field into a SessionBuilder so a changed copy can be built. equals, hashCode and
 * toString cover all twelve fields. Nulls are allowed in appQualitySessionId, endedAt, user, os,
 * device and events. generator, identifier and app are dereferenced directly, so they must be
 * non-null or equals and hashCode throw NullPointerException.
 */
package unnamed;

import java.util.List;

public final class Session extends SessionBase {

    /**
     * Compared with List.equals, so two sessions match only if their events are equal and in the
     * same order.
     */
    public final List events;

    public final int generatorType;
    public final String generator;
    public final String identifier;

    public final String appQualitySessionId;
    public final long startedAt;

    /**
     * Boxed so a session without an end time can hold null; equals treats null as equal only to
     * null.
     */
    public final Long endedAt;
    public final boolean crashed;
    public final AppInfo app;
    public final UserInfo user;
    public final OsInfo os;
    public final DeviceInfo device;

    public Session(String generator,
               String identifier,
               String appQualitySessionId,
               long startedAt,
               Long endedAt,
               boolean crashed,
               AppInfo app,
               UserInfo user,
               OsInfo os,
               DeviceInfo device,
               List events,
               int generatorType) {
        this.generator = generator;
        this.identifier = identifier;
        this.appQualitySessionId = appQualitySessionId;
        this.startedAt = startedAt;
        this.endedAt = endedAt;
        this.crashed = crashed;
        this.app = app;
        this.user = user;
        this.os = os;
        this.device = device;
        this.events = events;
        this.generatorType = generatorType;
    }

    @Override
    public final SessionBuilder toBuilder() {
        SessionBuilder builder = new SessionBuilder();
        builder.generator = generator;
        builder.identifier = identifier;
        builder.appQualitySessionId = appQualitySessionId;
        builder.startedAt = startedAt;
        builder.endedAt = endedAt;
        builder.crashed = crashed;
        builder.app = app;
        builder.user = user;
        builder.os = os;
        builder.device = device;
        // The builder receives the same list reference, so it shares the events list with this
        // session.
        builder.events = events;
        builder.generatorType = generatorType;
        builder.setFlags = 7;
        return builder;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Session) {
            Session that = (Session) o;
            // The primitives startedAt, crashed and generatorType are compared with ==; the other
            // fields use equals, with null guards only on the nullable fields.
            return this.generator.equals(that.generator)
                    && this.identifier.equals(that.identifier)
                    && (this.appQualitySessionId == null ? that.appQualitySessionId == null : this.appQualitySessionId.equals((that.appQualitySessionId)))
                    && this.startedAt == that.startedAt
                    && (this.endedAt == null ? that.endedAt == null : this.endedAt.equals(that.endedAt))
                    && this.crashed == that.crashed
                    && this.app.equals(that.app)
                    && (this.user == null ? that.user == null : this.user.equals(that.user))
                    && (this.os == null ? that.os == null : this.os.equals(that.os))
                    && (this.device == null ? that.device == null : this.device.equals(that.device))
                    && (this.events == null ? that.events == null : this.events.equals(that.events))
                    && this.generatorType == that.generatorType;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 1000003 and XORs in one field's hash, in the same field order as
        // equals; starting from h = 1, the first two lines give 1000003 ^ generator.hashCode().
        int h = 1;
        h *= 1000003;
        h ^= this.generator.hashCode();
        h *= 1000003;
        h ^= this.identifier.hashCode();
        h *= 1000003;
        // Null fields contribute 0, which keeps equal sessions with the same nulls hashing alike.
        h ^= this.appQualitySessionId == null ? 0 : this.appQualitySessionId.hashCode();
        long st = this.startedAt;
        h *= 1000003;
        // Folds the 64-bit start time into 32 bits the way Long.hashCode does, XORing the high
        // half onto the low half.
        h ^= (int) (st ^ st >>> 32);
        h *= 1000003;
        h ^= this.endedAt == null ? 0 : this.endedAt.hashCode();
        h *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        h ^= this.crashed ? 1231 : 1237;
        h *= 1000003;
        h ^= this.app.hashCode();
        h *= 1000003;
        h ^= this.user == null ? 0 : this.user.hashCode();
        h *= 1000003;
        h ^= this.os == null ? 0 : this.os.hashCode();
        h *= 1000003;
        h ^= this.device == null ? 0 : this.device.hashCode();
        h *= 1000003;
        h ^= this.events == null ? 0 : this.events.hashCode();
        h *= 1000003;
        h ^= this.generatorType;
        return h;
    }

    @Override
    public final String toString() {
        // Lists every field by name in constructor order; string concatenation prints null fields
        // as "null".
        return "Session{generator=" + this.generator + ", identifier=" + this.identifier + ", appQualitySessionId=" + this.appQualitySessionId + ", startedAt=" + this.startedAt + ", endedAt=" + this.endedAt + ", crashed=" + this.crashed + ", app=" + this.app + ", user=" + this.user + ", os=" + this.os + ", device=" + this.device + ", events=" + this.events + ", generatorType=" + this.generatorType + "}";
    }
}
