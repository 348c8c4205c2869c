package com.nortaria.zdtcq.util;

/**
 * Converts between bytes and hex text, two characters per byte.
 */
public class CommandBuilder {

	/**
	 * A null array gives an empty string, not an exception. Example: {0x0A, (byte) 0xF3} gives
	 * "0af3", or "0AF3" when lowerCase is false.
	 */
	public static String bytesToHex(byte[] bytes, boolean lowerCase) {
		if (bytes == null) {
			return "";
		}
		String digits = lowerCase ? "0123456789abcdef" : "0123456789ABCDEF";
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask drops the sign bits the shift copies from a negative byte, so 0xF3 (-13)
			// gives index 15, not -1.
			sb.append(digits.charAt((b >> 4) & 0x0F));
			sb.append(digits.charAt(b & 0x0F));
		}
		return sb.toString();
	}

	/**
	 * Accepts upper or lower case. Throws IllegalArgumentException for an odd length or a
	 * character that is not hex.
	 */
	public static byte[] hexToBytes(char[] chars) {
		if (chars.length % 2 != 0) {
			throw new IllegalArgumentException("odd hex length: " + chars.length);
		}
		byte[] bytes = new byte[chars.length / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(chars[2 * i], 16);
			int low = Character.digit(chars[2 * i + 1], 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("not hex: " + new String(chars));
			}
			// Example: "F3" gives high 15 and low 3, so 0xF3, which is stored as -13.
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
