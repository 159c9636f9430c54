/*
 * Audio encoder spec for two codecs chosen by kind: in the encoder, format and MIME methods, kind
 * 0 means FLAC and any other kind means Opus. createMediaFormat builds the MediaFormat with a
 * sample rate taken by SampleRates.closest from the kind's rate table. createEncoder supplies the
 * output that receives encoded data, and getCodecProfile overrides the base profile only for kind
 * 1. Both codecs write only to a file path, so a null path is reported through Diagnostics and
 * yields null.
 */
package unnamed;

import android.media.MediaFormat;
import android.os.Build;

import java.io.IOException;

public final class FlacOpusCodec extends AudioEncoderSpec {
    public final int kind;
    /**
     * Kind 1 gets the first rate table, and every other kind, 0 included, gets the second.
     */
    public final int[] sampleRates;

    public FlacOpusCodec(int kind) {
        super();
        this.kind = kind;
        switch (kind) {
            case 1:
                this.sampleRates = new int[]{8000, 12000, 16000, 24000, 48000};
                return;
            default:
                this.sampleRates = new int[]{8000, 11025, 22050, 44100, 48000};
                return;
        }
    }

    /**
     * For Opus the API level 29 check comes before the path check, so older devices throw even
     * when a path is given.
     */
    @Override
    public final EncodedOutput createEncoder(MediaFormat mediaFormat, String str, EncoderOptions options) throws IOException, IllegalAccessException {
        switch (this.kind) {
            case 0:
                if (str != null) {
                    FlacOutput flacOutput = new FlacOutput(str);
                    flacOutput.position = -1L;
                    return flacOutput;
                }
                Diagnostics.report("Path not provided. Stream is not supported.");
                return null;
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (str != null) {
                        return new MuxerOutput(4, str, false);
                    }
                    Diagnostics.report("Path not provided. Stream is not supported.");
                    return null;
                }
                throw new IllegalAccessException("Opus requires min API version: 29");
        }
    }

    @Override
    public final MediaFormat createMediaFormat(AudioConfig audioConfig) {
        switch (this.kind) {
            case 0:
                MediaFormat createAudioFormat = MediaFormat.createAudioFormat("audio/flac", SampleRates.closest(this.sampleRates, audioConfig.sampleRate), audioConfig.channelCount);
                // FLAC gets bitrate 0 and compression level 8, while Opus takes its bitrate from
                // the config.
                createAudioFormat.setInteger("bitrate", 0);
                createAudioFormat.setInteger("flac-compression-level", 8);
                return createAudioFormat;
            default:
                MediaFormat createAudioFormat2 = MediaFormat.createAudioFormat("audio/opus", SampleRates.closest(this.sampleRates, audioConfig.sampleRate), audioConfig.channelCount);
                createAudioFormat2.setInteger("bitrate", audioConfig.bitRate);
                return createAudioFormat2;
        }
    }

    @Override
    public final String getMimeType() {
        switch (this.kind) {
            case 0:
                return "audio/flac";
            default:
                return "audio/opus";
        }
    }

    @Override
    public EncoderProfile getCodecProfile(AudioConfig audioConfig) {
        switch (this.kind) {
            case 1:
                // Throws NullPointerException when audioConfig is null, even though only the API
                // level decides the profile.
                audioConfig.getClass();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return new EncoderProfile(11, 7, 1);
                }
                return new EncoderProfile(2, 3, 1);
            default:
                return super.getCodecProfile(audioConfig);
        }
    }
}
