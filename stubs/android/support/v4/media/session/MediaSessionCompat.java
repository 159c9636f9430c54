// Stand-in for android.support.v4.media's MediaSessionCompat: its Token wraps the framework token.
package android.support.v4.media.session;

public final class MediaSessionCompat {
    public static final class Token {
        private final Object inner;

        public Token(Object inner) {
            this.inner = inner;
        }

        public Object getToken() {
            return inner;
        }
    }
}
