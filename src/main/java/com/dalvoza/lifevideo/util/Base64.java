/*
 * Encodes byte arrays to standard Base64 text with '=' padding and decodes such text back, using
 * two static lookup tables built once when the class loads. encode walks the input in 3-byte
 * groups, writing four table characters for each, then pads a trailing 1- or 2-byte group. decode
 * first strips spaces, tabs and line breaks in place, then requires a multiple of four characters,
 * converts every full quartet, and checks the last quartet for padding and leftover bits. Every
 * decode failure returns null rather than throwing.
 */
package com.dalvoza.lifevideo.util;

/**
 * 对字符串进行base64的编解码工具。
 * 
 */
public final class Base64 {



	private static char PAD_CHAR = '=';
	/**
	 * Indexed by ASCII code; entries stay -1 for characters outside the alphabet, including '=',
	 * which isBase64Char relies on.
	 */
	private static byte[] DECODE_TABLE = new byte[128];
	private static char[] ENCODE_TABLE = new char[64];
	static {
		for (int i = 0; i < 128; i++) {
			DECODE_TABLE[i] = -1;
		}
		for (int i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (26 + (i - 'a'));
		}
		for (int i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (52 + (i - '0'));
		}
		DECODE_TABLE['+'] = (byte) 62;
		DECODE_TABLE['/'] = (byte) 63;
		// The encode table is the inverse of the decode table: indexes 0..25 map to 'A'..'Z',
		// 26..51 to 'a'..'z' and 52..61 to '0'..'9'.
		for (int i = 0; i <= 25; i++)
			ENCODE_TABLE[i] = (char) ('A' + i);
		for (int i = 26, j = 0; i <= 51; i++, j++)
			ENCODE_TABLE[i] = (char) ('a' + j);
		for (int i = 52, j = 0; i <= 61; i++, j++)
			ENCODE_TABLE[i] = (char) ('0' + j);
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}
	
	/**
	 * Remove white space from an array of characters.
	 * 
	 * @param chars
	 *            A character array
	 * @return New length of array after removing spaces and end-of-line markers.
	 *         Array chars is modified in place.
	 */
	private static int stripWhitespace(char[] chars) {
		if (chars == null)
			return 0;

		int count = 0;
		int len = chars.length;
		// Kept characters are compacted toward the front; slots past the returned count keep stale
		// data, so callers must read only up to that count.
		for (int i = 0; i < len; i++) {
			if (!isWhitespace(chars[i])) {
				chars[count++] = chars[i];
			}
		}
		return count;
	}
	public static String encode(byte[] data) {
		if (data == null)
			return null;

		int bits = data.length * 8;
		if (bits == 0) {
			return "";
		}

		// mod is the bit count of the last partial group, where 8 or 16 means one or two leftover
		// bytes; e.g. 4 bytes give 32 bits, one full group and mod 8, so out holds 8 characters.
		int mod = bits % 24;
		bits /= 24;
		char[] out = new char[mod != 0 ? (bits + 1) * 4 : bits * 4];
		int outPos = 0;
		int inPos = 0;
		for (int i = 0; i < bits; i++) {
			byte val0 = data[inPos++];
			byte val1 = data[inPos++];
			byte val2 = data[inPos++];

			byte l = (byte) (val1 & 0xf);
			byte r = (byte) (val0 & 0x3);

			// Shifting a negative byte copies its sign bit into the top bits; the XOR clears those
			// copies so the value stays in 0..63 for the table lookup.
			byte i3 = (byte) ((val0 & 0xffffff80) == 0 ? val0 >> 2
					: ((val0) >> 2) ^ 0xc0);
			byte i4 = (byte) ((val1 & 0xffffff80) == 0 ? val1 >> 4
					: ((val1) >> 4) ^ 0xf0);
			byte i5 = (byte) ((val2 & 0xffffff80) == 0 ? val2 >> 6
					: ((val2) >> 6) ^ 0xfc);
			out[outPos++] = ENCODE_TABLE[i3];
			out[outPos++] = ENCODE_TABLE[i4 | (r << 4)];
			out[outPos++] = ENCODE_TABLE[(l << 2) | i5];
			out[outPos++] = ENCODE_TABLE[val2 & 0x3f];
		}

		// One leftover byte yields two characters plus "=="; e.g. 'M' (77) gives top bits 19 ('T')
		// and low bits 01 shifted to 16 ('Q'), so "TQ==".
		if (mod == 8) {
			byte val0 = data[inPos++];
			byte r = (byte) (val0 & 0x3);
			byte i3 = (byte) ((val0 & 0xffffff80) == 0 ? val0 >> 2
					: ((val0) >> 2) ^ 0xc0);

			out[outPos++] = ENCODE_TABLE[i3];
			out[outPos++] = ENCODE_TABLE[r << 4];
			out[outPos++] = PAD_CHAR;
			out[outPos++] = PAD_CHAR;
		} else if (mod == 16) {
			byte val0 = data[inPos++];
			byte val1 = data[inPos++];

			byte l = (byte) (val1 & 0xf);
			byte r = (byte) (val0 & 0x3);
			byte i3 = (byte) ((val0 & 0xffffff80) == 0 ? val0 >> 2
					: ((val0) >> 2) ^ 0xc0);
			byte i4 = (byte) ((val1 & 0xffffff80) == 0 ? val1 >> 4
					: ((val1) >> 4) ^ 0xf0);

			out[outPos++] = ENCODE_TABLE[i3];
			out[outPos++] = ENCODE_TABLE[i4 | (r << 4)];
			out[outPos++] = ENCODE_TABLE[l << 2];
			out[outPos++] = PAD_CHAR;
		}
		return new String(out);
	}
	
	private static boolean isWhitespace(char ch) {
		return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
	}
	
	public static byte[] decode(String encoded) {
		if (encoded == null)
			return null;

		char[] chars = encoded.toCharArray();
		int len = stripWhitespace(chars);

		if (len % 4 != 0) {
			return null; // should be divisible by four
		}

		int remain = len / 4;
		if (remain == 0)
			return new byte[0];

		// Sized for full quartets; when the last quartet is padded, a shorter copy is returned
		// instead.
		byte[] ret = new byte[remain * 3];
		int index = 0;
		char[] c = new char[4];
		// The last quartet is held back from the loop so that its padding can be handled
		// separately below.
		remain--;
		for (int i = 0; i < remain; i++) {
			c[0] = chars[index++];
			c[1] = chars[index++];
			c[2] = chars[index++];
			c[3] = chars[index++];
			if (!isBase64Char(c[0]))
				return null;
			if (!isBase64Char(c[1]))
				return null;
			if (!isBase64Char(c[2]))
				return null;
			if (!isBase64Char(c[3]))
				return null;
			byte b0 = DECODE_TABLE[c[0]];
			byte b1 = DECODE_TABLE[c[1]];
			byte b2 = DECODE_TABLE[c[2]];
			byte b3 = DECODE_TABLE[c[3]];
			ret[i * 3] = (byte) (b0 << 2 | b1 >> 4);
			ret[i * 3 + 1] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
			ret[i * 3 + 2] = (byte) ((b2 << 6) | b3);
		}

		c[0] = chars[index++];
		c[1] = chars[index++];
		// '=' is not in the decode table, so padding in either of the first two positions of the
		// last quartet is rejected here.
		if (isBase64Char(c[0])) {
			if (!isBase64Char(c[1]))
				return null;
		} else
			return null;

		c[2] = chars[index++];
		c[3] = chars[index];
		byte b0 = DECODE_TABLE[c[0]];
		byte b1 = DECODE_TABLE[c[1]];

		if (isBase64Char(c[2]) && isBase64Char(c[3])) {
			byte b2 = DECODE_TABLE[c[2]];
			byte b3 = DECODE_TABLE[c[3]];
			ret[remain * 3] = (byte) (b0 << 2 | b1 >> 4);
			ret[remain * 3 + 1] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
			ret[remain * 3 + 2] = (byte) (b3 | b2 << 6);
		} else if (isPadding(c[2]) && isPadding(c[3])) {
			// With "==" only 8 bits are carried, so the low four bits of the second character must
			// be zero; e.g. "TQ==" passes because 'Q' is 16.
			if ((b1 & 0xf) != 0)
				return null;

			byte[] tmp = new byte[remain * 3 + 1];
			System.arraycopy(ret, 0, tmp, 0, remain * 3);
			tmp[remain * 3] = (byte) (b0 << 2 | b1 >> 4);
			return tmp;
		} else if (!isPadding(c[2]) && isPadding(c[3])) {
			byte b2 = DECODE_TABLE[c[2]];
			// With a single '=' 16 bits are carried, so the low two bits of the third character
			// must be zero.
			if ((b2 & 0x3) != 0)
				return null;

			byte[] tmp = new byte[remain * 3 + 2];
			System.arraycopy(ret, 0, tmp, 0, remain * 3);
			tmp[remain * 3] = (byte) (b0 << 2 | b1 >> 4);
			tmp[remain * 3 + 1] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
			return tmp;
		} else {
			// Any other mix, such as '=' followed by a data character or a character outside the
			// alphabet, is rejected.
			return null;
		}
		return ret;
	}
	private static boolean isPadding(char c) {
		return c == PAD_CHAR;
	}
	private static boolean isBase64Char(char c) {
		return (c < 128 && DECODE_TABLE[c] != -1); 
	}

}
