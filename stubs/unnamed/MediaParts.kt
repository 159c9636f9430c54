// Stand-ins for media3 (ExoPlayer) parts that DispatchAdapter's media kinds take: the codec score
// provider (FormatScorer) with Format (TrackFormat), MediaCodecInfo (CodecInfo) and MediaCodecUtil
// (CodecLookup); FLAC stream metadata (StreamMetadata) and its seek timestamp converter
// (TimestampConverter); the player listener set's event (ListenerEvent), its listener and what it reports.
package unnamed

interface FormatScorer {
    fun accepts(change: Any?): Int
}

/** A track's format: its sample MIME type, and the MIME type a decoder may also serve it under. */
class TrackFormat(@JvmField val sampleMimeType: String?, @JvmField val alternativeMimeType: String?)

/** A codec: its MIME type, the formats it supports and its name. */
class CodecInfo(@JvmField val mimeType: String, private val supported: Collection<TrackFormat>) {
    lateinit var name: String

    /**
     * Ignores strict and tests only membership; media3 checks MIME type, profile and level, and
     * size or audio settings.
     */
    fun isFormatSupported(format: TrackFormat?, strict: Boolean) = format in supported
}

object CodecLookup {
    @JvmStatic
    fun alternativeMimeType(format: TrackFormat): String? = format.alternativeMimeType
}

interface TimestampConverter {
    fun toSampleIndex(frameIndex: Long): Long
}

class StreamMetadata(@JvmField val sampleRate: Int, @JvmField val totalSamples: Long)

interface ListenerEvent {
    fun invoke(listener: Any?)
}

interface PlaybackListener {
    fun onStateChanged(state: PlaybackState?)

    fun onMetadataChanged(metadata: Any?)

    fun onItemChanged(item: MediaItemUpdate?)

    fun onListChanged(list: List<*>?)
}

class PlaybackState

class MediaItemUpdate

/** A state change: its info holds the metadata. */
class StateUpdate(@JvmField val info: Info) {
    class Info(@JvmField val metadata: Any?)
}
