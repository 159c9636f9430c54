/*
 * Static helpers that create a platform Notification.MediaStyle, set its compact-view action
 * indices and media session token, and attach it to a Notification.Builder. applyMediaStyle
 * combines the two setters; each of the other methods wraps a single framework call.
 */
package unnamed;

import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;

public abstract class MediaStyleHelper {
    
    public static android.app.Notification.MediaStyle createMediaStyle() {
        return new android.app.Notification.MediaStyle();
    }
    /**
     * A null index array or a null token skips that step. The compat token is unwrapped with
     * getToken and cast to the framework token type. The same style object that was passed in is
     * returned.
     */
    public static android.app.Notification.MediaStyle applyMediaStyle(android.app.Notification.MediaStyle style, int[] compactIndices, MediaSessionCompat.Token token) {
        if (compactIndices != null) {
            setCompactActions(style, compactIndices);
        }
        if (token != null) {
            setMediaSessionToken(style, (MediaSession.Token) token.getToken());
        }
        return style;
    }

    public static void setMediaSessionToken(android.app.Notification.MediaStyle style, MediaSession.Token token) {
        style.setMediaSession(token);
    }

    public static void applyStyle(android.app.Notification.Builder builder, android.app.Notification.MediaStyle style) {
        builder.setStyle(style);
    }

    public static void setCompactActions(android.app.Notification.MediaStyle style, int... actionIndices) {
        style.setShowActionsInCompactView(actionIndices);
    }
}
