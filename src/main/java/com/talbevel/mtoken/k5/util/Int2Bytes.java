/*
 * Converts between ints and byte arrays in either byte order: int2byte writes the low len bytes of
 * a value, and bytes2int rebuilds an int from every byte of an array.
 */
package com.talbevel.mtoken.k5.util;

public class Int2Bytes {
	public static byte[] int2byte(int Value, int len, boolean IsBigEnd) {
		byte[] bytes = new byte[len];
		if (IsBigEnd) {
			for (int i = 0; i < len; i++) {
				// Big-endian example: 0x1234 with len 2 gives {0x12, 0x34}. Java masks shift
				// counts to 5 bits, so when len is over 4 the bytes repeat.
				bytes[len - i - 1] = (byte) ((Value >> 8 * i) & 0xFF);
			}
		} else {
			for (int i = 0; i < len; i++) {
				bytes[i] = (byte) ((Value >> 8 * i) & 0xFF);
			}
		}
		return bytes;
	}

	public static int bytes2int(byte[] bytes, boolean IsBigEnd) {
		int intValue = 0;
		intValue = (int) (0xFF & bytes[0]);
		if (IsBigEnd) {
			for (int i = 1; i < bytes.length; i++) {
				intValue <<= 8;
				intValue |= (int) (0xFF & bytes[i]);

			}
		} else {
			for (int i = 1; i < bytes.length; i++) {
				// Little-endian example: {0x34, 0x12} gives 0x34 | 0x12 << 8 = 0x1234.
				intValue |= (int) (0xFF & bytes[i]) << (i * 8);

			}
		}
		return intValue;
	}
}
