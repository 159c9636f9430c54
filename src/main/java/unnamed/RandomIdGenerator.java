package unnamed;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public final class RandomIdGenerator {
	public static final byte UUID_VERSION_FLAG = Byte.parseByte("01110000", 2);
	public static final byte LOW_NIBBLE_MASK = Byte.parseByte("00001111", 2);

	/**
	 * Builds a 22-character id from a random UUID.
	 */
	public static String generateId() {
		UUID uuid = UUID.randomUUID();
		byte[] bArr = new byte[17];
		ByteBuffer byteBufferWrap = ByteBuffer.wrap(bArr);
		byteBufferWrap.putLong(uuid.getMostSignificantBits());
		byteBufferWrap.putLong(uuid.getLeastSignificantBits());
		byte[] bArrArray = byteBufferWrap.array();
		byte b = bArrArray[0];
		bArrArray[16] = b;
		// The original high nibble of byte 0 is kept in byte 16, and only its top 4 bits reach the
		// output: 22 characters of 6 bits are 132 bits, the first 16 bytes plus 4 bits.
		bArrArray[0] = (byte) ((b & LOW_NIBBLE_MASK) | UUID_VERSION_FLAG);
		String strSubstring = new String(Base64.encode(bArrArray, 11), Charset.defaultCharset()).substring(0, 22);
		return strSubstring;
	}
}
