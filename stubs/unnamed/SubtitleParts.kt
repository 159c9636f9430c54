// Stand-ins for media3 parts: the subtitle parser interface and its output (cues, their builder,
// cues with timing), WebVTT's cue settings and text parsing (the settings list is kept as given on
// the cue, the text as given), the container input check (ParserException is an IOException), and
// the audio renderer's event dispatcher with the runnable that delivers a sink error to it.
package unnamed

import android.os.Handler
import java.io.IOException

interface SubtitleParserApi {
    fun parseWebvtt(bs: ByteArray, offset: Int, length: Int, options: OutputOptions, output: CueConsumer)

    fun cueReplacementBehavior(): Int
}

class OutputOptions

fun interface CueConsumer {
    fun accept(cues: CuesWithTiming)
}

class Cue(@JvmField val text: CharSequence?, @JvmField val settings: String?)

class CueBuilder(@JvmField var text: CharSequence?, private val settings: String?) {
    fun build() = Cue(text, settings)
}

class WebvttCueInfoBuilder {
    @JvmField
    var text: CharSequence? = null

    @JvmField
    var settings: String? = null

    fun toCueBuilder() = CueBuilder(text, settings)
}

class CuesWithTiming(@JvmField val cues: List<Cue>, @JvmField val startTimeUs: Long, durationUs: Long)

object WebvttCueParsing {
    /**
     * Keeps the raw settings string, while media3 parses it into line, position, size and
     * alignment on the builder.
     */
    @JvmStatic
    fun parseCueSettingsList(settings: String, builder: WebvttCueInfoBuilder) {
        builder.settings = settings
    }

    /**
     * Gives the text unchanged, while media3 turns its tags and entities into styled spans.
     */
    @JvmStatic
    fun parseCueText(id: String?, text: String, styles: List<*>): CharSequence = text
}

object ParserChecks {
    @JvmStatic
    fun checkInput(message: String, condition: Boolean) {
        if (!condition) throw IOException(message)
    }
}

class AudioRenderer(@JvmField val eventDispatcher: AudioEventDispatcher)

class AudioEventDispatcher(@JvmField val handler: Handler?) {
    @JvmField
    val sinkErrors = ArrayList<Exception>()
}

class AudioEventRunnable(private val dispatcher: AudioEventDispatcher, private val error: Exception, private val kind: Int) : Runnable {
    override fun run() {
        dispatcher.sinkErrors.add(error)
    }
}
