/*
 * Turns big-endian byte runs into numbers and formats bytes as hex text for logs.
 */
package com.zalbevia.picoio.utils;

public final class ByteUtils {
	public static int toInt(byte[] b, int offset, int length) {
		int value = 0;
		for (int i = 0; i < length; i++) {
			// Masking with 0xFF stops sign extension, so {0x01, 0x02} gives 258. With length above
			// 4, the earliest bytes are shifted out of the int.
			value = (value << 8) + (b[offset + i] & 0xFF);
		}
		return value;
	}

	public static long toLong(byte[] b, int offset) {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = (value << 8) + (b[offset + i] & 0xFF);
		}
		return value;
	}

	public static String toLongString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder(bytes.length);
		for (byte b : bytes) {
			if (sb.length() > 0) {
				sb.append(" ");
			}
			// Example: byte -1 prints as 0xFF, so {0x0A, -1} becomes "0x0A 0xFF".
			sb.append(String.format("0x%02X", b & 0xFF));
		}
		return sb.toString();
	}

	public static String toShortString(byte[] bytes) {
		return toShortString(bytes, 0, bytes.length);
	}

	public static String toShortString(byte[] bytes, int offset, int length) {
		if (bytes == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder(bytes.length);
		for (int i = offset; i < offset + length; i++) {
			byte b = bytes[i];
			if (sb.length() > 0) {
				sb.append("-");
			}
			// Bytes from offset to offset+length-1 are joined with dashes, so {0x0A, -1} becomes
			// "0A-FF".
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}
}
