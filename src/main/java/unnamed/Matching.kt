/*
 * Holds a compiled regex pattern, and finds a match from a given position.
 */
package unnamed

import java.util.regex.MatchResult
import java.util.regex.Matcher
import java.util.regex.Pattern

/** A compiled pattern. */
class RegexHolder(@JvmField val pattern: Pattern)

object MatchUtils {
    /** The first match in input from index from, or null. */
    @JvmStatic fun find(matcher: Matcher, from: Int, input: CharSequence): MatchResult? =
        if (matcher.find(from)) matcher.toMatchResult() else null
}
