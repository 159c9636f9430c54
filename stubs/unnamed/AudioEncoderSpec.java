// Stands in for the record plugin's (com.llfbandit.record) encoder format: what FlacOpusCodec overrides.
package unnamed;

import android.media.MediaFormat;

import java.io.IOException;

public abstract class AudioEncoderSpec {
    public abstract EncodedOutput createEncoder(MediaFormat mediaFormat, String path, EncoderOptions options) throws IOException, IllegalAccessException;

    public abstract MediaFormat createMediaFormat(AudioConfig audioConfig);

    public abstract String getMimeType();

    /** No codec profile unless a format sets one. */
    public EncoderProfile getCodecProfile(AudioConfig audioConfig) {
        return null;
    }
}
