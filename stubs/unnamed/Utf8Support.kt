// Stand-ins for the protobuf runtime parts that Utf8Length uses: its platform probes, the encoder
// kind it picks and the error for an unpaired surrogate.
package unnamed

import java.nio.ByteOrder

object PlatformSupport {
    @JvmField val hasUnsafe = runCatching { Class.forName("sun.misc.Unsafe") }.isSuccess
    @JvmField val littleEndian = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN
}

object PlatformChecks {
    /**
     * This probes android.os.Build, while protobuf probes libcore.io.Memory and excludes
     * Robolectric.
     */
    @JvmStatic fun isAndroid() = runCatching { Class.forName("android.os.Build") }.isSuccess
}

class Utf8Impl(kind: Int)

class InvalidSurrogateException(index: Int, length: Int) :
    IllegalArgumentException("Unpaired surrogate at index $index of $length")
