/*
 * Builds a short random id of 22 URL-safe Base64 characters from a random UUID plus a copy of its
 * first byte.
 */
package unnamed;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public final class RandomIdGenerator {
	public static final byte UUID_VERSION_FLAG = Byte.parseByte("01110000", 2);
	public static final byte LOW_NIBBLE_MASK = Byte.parseByte("00001111", 2);

	public static String generateId() {
		UUID uuid = UUID.randomUUID();
		byte[] bytes = new byte[17];
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		buffer.putLong(uuid.getMostSignificantBits());
		buffer.putLong(uuid.getLeastSignificantBits());
		byte first = bytes[0];
		bytes[16] = first;
		// Byte 0's high nibble becomes 0111, so ids start with c, d, e or f. The 22nd character
		// carries the original high nibble from byte 16.
		bytes[0] = (byte) ((first & LOW_NIBBLE_MASK) | UUID_VERSION_FLAG);
		return new String(Base64.encode(bytes, 11), Charset.defaultCharset()).substring(0, 22);
	}
}
