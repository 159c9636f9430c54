/*
 * Computes a String's UTF-8 byte length without encoding it, and picks a Utf8Impl once at class
 * load.
 */
package unnamed;

public abstract class Utf8Length {
    public static final Utf8Impl IMPL;

    public static int utf8Length(String s) {
        int length = s.length();
        int extra = 0;
        int index;
        // skip the leading ASCII run
        for (index = 0; index < length && s.charAt(index) < '\u0080'; index++) {}
        // The total starts at the char count and gains the extra bytes. For example, "aé€" starts
        // at 3, adds 1 for 'é' and 2 for '€', and gives 6.
        int total = length;
        while (index < length) {
            char c = s.charAt(index);
            if (c < '\u0800') {
                // adds 1 when c is above 0x7f
                total += 127 - c >>> 31;
                index++;
                continue;
            }
            int length1 = s.length();
            for (; index < length1; index++) {
                char c1 = s.charAt(index);
                if (c1 < '\u0800') {
                    extra += 127 - c1 >>> 31;
                } else {
                    extra += 2;
                    if ('\ud800' <= c1 && c1 <= '\udfff') {
                        // Only a valid pair reaches 65536 or more, and an unpaired surrogate
                        // throws. A pair's two chars plus the 2 added here make its 4 bytes.
                        if (Character.codePointAt(s, index) < 65536) {
                            throw new InvalidSurrogateException(index, length1);
                        }
                        index++;
                    }
                }
            }
            total += extra;
            break;
        }
        // A total below the char count means the int overflowed. Adding 2^32 reports the true
        // length in the message.
        if (total < length) {
            throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (total + 4294967296L));
        }
        return total;
    }

    static {
        boolean hasUnsafe = PlatformSupport.hasUnsafe;
        Utf8Impl impl = (hasUnsafe && PlatformSupport.littleEndian && !PlatformChecks.isAndroid()) ? new Utf8Impl(1) : new Utf8Impl(0);
        IMPL = impl;
    }

}
