/*
 * Converts files and hex strings for a framed byte protocol in which each byte is two hex
 * characters. It dumps a file as hex, spaces and XOR-checks hex strings, checks a CRC-32 on
 * incoming frames while unmasking their payload with xorKey, and splits outgoing hex into framed
 * packets. splitPackets replaces the shared packets list and packetCount on each call, so those
 * fields describe only the most recent split.
 */
package com.nortaria.zdtcq.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PacketUtil {

	private static final int PACKETSIZE = 1024;
	private static ArrayList packets;
	public static int packetCount = 0;// 包的个数

	/**
	 * Masking bytes applied to payload byte i as xorKey[i % 32] in verifyCrc32.
	 */
	static byte[] xorKey = new byte[] { 0x01, 0x01,0x01, 0x01, 0x01, 0x01,0x01, 0x01, 0x01, 0x01,
										0x01, 0x01, 0x01,0x01, 0x01, 0x01, 0x01, 0x01, 0x01,	0x01, 0x01, 
										0x01,0x01,0x01, 0x01, 0x01, 0x01, 0x01, 0x01,	0x01,0x01,0x01
									 };

	/**
	 * 计算给定长度的byte数组被划分的包数量
	 * 
	 * @param totalLength
	 *            byte数组的长度
	 * @return
	 */
	private static int countChunks(int totalLength) {
		// Ceiling division over hex characters: 2500 characters gives 2 full chunks plus 452 left
		// over, so 3.
		return totalLength % PACKETSIZE > 0 ? totalLength / PACKETSIZE + 1 : totalLength / PACKETSIZE;
	}

	/**
	 * A start value of 255 also skips the first two values, so data {0xAA, 0x00, 0x05} gives 255 ^
	 * 0x05 = 0xFA. Any other start XORs every value.
	 */
	public static int xorChecksum(int[] data, int checksum) {
		int length = data.length;
		if (checksum == 255) {
			for (int i = 2; i < length; i++) {
				checksum ^= data[i];
			}
		} else {
			for (int i = 0; i < length; i++) {
				checksum ^= data[i];
			}
		}
		return checksum;
	}

	/**
	 * 根据URI获取文件的绝对路径
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { MediaStore.Images.ImageColumns.DATA };
			// Any failure here, including a null cursor or a missing column, is swallowed and null
			// is returned. Schemes other than content and file also give null.
			try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
				if (cursor.moveToFirst()) {
					return cursor.getString(columnIndex);
				}
			} catch (Exception e) {

			}
		} else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * 将文件转为hex字符串
	 * 
	 * @param file
	 * @return 转换后hex的字符串
	 * @throws IOException
	 */
	public static String toHexDump(File file) throws IOException {
		InputStream in = new FileInputStream(file);

		StringBuilder first = new StringBuilder(); // Hex/bin
		StringBuilder last = new StringBuilder(); // Ascii
		StringBuilder result = new StringBuilder();
		int ch;
		int cnt = 0;
		// Each byte becomes two uppercase hex digits with no separators, so bytes 0x0A 0xFF give
		// "0AFF". The 16-byte count only decides when the pending hex is flushed into the result.
		while ((ch = in.read()) != -1) {
			// put the hex in a string
			first.append(String.format("%02X", ch));

			// put the printable chars in a StringBuilder
			if (!Character.isISOControl(ch)) {
				last.append((char) ch);
			}

			// after 16 bytes, append the hex line to the result
			if (cnt == 15) {
				result.append(first);
				first.setLength(0);
				last.setLength(0);
				cnt = 0;
			} else {
				cnt++;
			}
		}
		// append anything left over
		if (cnt != 0) {
			result.append(first);
		}

		in.close();
		return result.toString();
	}

	/**
	 * 格式化hex字符串，插入空格
	 * 
	 * @param str
	 *            格式化前的hex
	 * @return 格式化后的hex
	 */
	public static String formatHexSpaced(String str) {
		if (TextUtils.isEmpty(str))
			return "";
		else {
			str = str.toUpperCase();
			StringBuffer sb = new StringBuffer();
			// A trailing odd character is dropped: "abc" becomes "AB ". Every pair, including the
			// last, is followed by a space.
			for (int i = 0; i < str.length() / 2; i++) {
				sb.append(str.subSequence(i * 2, i * 2 + 2));
				sb.append(" ");
			}
			return sb.toString();
		}
	}

	/**
	 * 计算字符串的异或校验值
	 * 
	 * @param content
	 *            求值字符串
	 * @param checksum
	 *            初始校验
	 * @return 返回校验值
	 */
	public static String computeXorHex(String content, int checksum) {
		String result = "00";
		// Odd-length input yields "00" without any XOR. A pair that is not hex makes parseInt
		// throw, for example "0102" with start 0 gives "03".
		if (content.length() % 2 != 0) {
			result = "00";
		} else {
			int[] data = new int[content.length() / 2];
			int num = content.length();
			for (int i = 0; i * 2 < num && (i + 1) * 2 <= num; i++) {
				String temp = content.substring(i * 2, (i + 1) * 2);
				data[i] = Integer.parseInt(temp, 16);
			}
			result = String.format("%02X", xorChecksum(data, checksum)).toUpperCase();
		}
		return result;
	}

	/**
	 * 校验和验证
	 * 
	 * @param content
	 * @return
	 */
	public static boolean isChecksumValid(String content) {
		// The last two hex characters are the expected value. The rest goes to computeChecksum,
		// which starts at 255 and skips the first two bytes. Content shorter than two characters
		// makes substring throw.
		int computed = Integer.parseInt(computeChecksum(content.substring(0, content.length() - 2)), 16);
		int expected = Integer.parseInt(content.substring(content.length() - 2, content.length()), 16);
		if (computed != expected)
			return false;
		else
			return true;
	}

	/**
	 * 计算校验和
	 * 
	 * @param content
	 * @return
	 */
	public static String computeChecksum(String content) {
		return computeXorHex(content, 255);
	}

	/**
	 * 校验CRC32
	 * 
	 * @param content
	 * @return
	 */
	public static String verifyCrc32(String content) {
		int length = content.length();// 字符串的长度
		Log.e("ABC1", length + ";a=" + content);
		final long[] lookuptable = new long[256]; // 32位整型查找表
		long poly = 0xedb88320L;
		long crctablerow;
		int crcposition, polyposition;
		// Builds the reflected CRC-32 table for polynomial 0xEDB88320, with one entry per byte
		// value.
		for (int crctableposition = 0; crctableposition < 256; crctableposition++) {
			crctablerow = crctableposition;
			for (polyposition = 0; polyposition < 8; polyposition++) {
				if ((crctablerow & 0x00000001L) != 0) {
					crctablerow >>= 1;
					crctablerow = crctablerow ^ poly;
				} else {
					crctablerow >>= 1;
				}
			}
			lookuptable[crctableposition] = crctablerow;
		}
		long crc = 0xffffffffL;
		StringBuilder stringBuilder = new StringBuilder();
		long crc32 = 0;
		long[] crcBytes = new long[4];
		int crcByteIndex = 0;
		for (int i = 0; i < length/2; i++) {
			int x = Integer.parseInt(content.substring(i * 2, i * 2 + 2), 16);
			
			// Bytes 5 up to length minus 5 are payload: each is unmasked, appended to the result
			// and fed to the CRC. In a 12-byte frame, bytes 5 to 7 are payload, 8 to 11 are the
			// CRC, and 0 to 4 take part in neither.
			if (i >= 5 && i < length / 2 - 4) {
				int tmp = (x ^ xorKey[i%32]);
				String s1 = String.format("%02X", tmp);
				stringBuilder.append(s1);
				crcposition = (int) (crc ^ tmp) & 0xff; // 取低8位作为查找表索引
				crc = (crc >> 8) ^ lookuptable[crcposition]; // shift One byte
			}
			// 最后4个字节为期望的CRC32值（低字节在前）
			if (i >= length / 2 - 4) {
				crcBytes[crcByteIndex] = x;
				crcByteIndex++;
			}
		}
		
		// Assembled little-endian, so bytes 78 56 34 12 give 0x12345678. The long operands keep
		// the top byte from overflowing int.
		crc32 = crcBytes[0] + 256 * crcBytes[1] + 256 * 256 * crcBytes[2] + crcBytes[3] * 256 * 256 * 256;
		Log.e("BCD2", stringBuilder.toString().length() + ";stringBuilder =" + stringBuilder.toString());
		Log.e("BCD2", "crc = " + crc);
		Log.e("BCD2", "crc32 = " + crc32);
		// The register is compared without a final inversion. A mismatch returns the CRC32_FAIL
		// marker, and a match returns the unmasked payload hex.
		if (crc != crc32) {
			Log.e("BCD2", "crc32 fail!!!!");
			return "CRC32_FAIL";
		} else {
			Log.e("BCD2", "crc32 success!!!!");
			return stringBuilder.toString();
		}
	}

	/**
	 * 文件分包
	 * 
	 * @param inputString
	 */
	public static ArrayList splitPackets(String inputString) {
		packets = new ArrayList();
		int totalLength = inputString.length();
		packetCount = countChunks(totalLength);
		Log.e("MYDBG", "分包个数 : " + packetCount);

		for (int chunkIndex = 0; chunkIndex < packetCount; chunkIndex++) {

			// Sequence numbers count down in hex, so 3 packets carry 03, 02 and 01. A single-digit
			// value is padded to two characters.
			String sequence = Integer.toHexString(packetCount - chunkIndex);

			int startIndex = chunkIndex * PACKETSIZE;
			int endIndex = (chunkIndex + 1) * PACKETSIZE > totalLength ? totalLength : (chunkIndex + 1) * PACKETSIZE;
			String content = inputString.substring(startIndex, endIndex);
			// The length field is the payload bytes plus 8, padded to four lowercase hex digits
			// from toHexString. A full 1024-character chunk gives 512 + 8 = 520, written "0208".
			String num0 = Integer.toHexString((endIndex - startIndex) / 2 + 8);
			switch (num0.length()) {
			case 0:
				num0 = "0000" + num0;
				break;
			case 1:
				num0 = "000" + num0;
				break;
			case 2:
				num0 = "00" + num0;
				break;
			case 3:
				num0 = "0" + num0;
				break;
			}
			Log.e("content", content.length() + ";content = " + content);
			if (sequence.length() == 1) {
				sequence = "0" + sequence;
			}
			// The XOR checksum starts from 0, covers every field after the AA header, and is
			// appended last.
			String checkInput = num0 + "00005200" + sequence + content;
			String checksum = computeXorHex(checkInput, 0);
			if (checksum.length() == 1) {
				checksum = "0" + checksum;
			}
			String code = "AA" + num0 + "00005200" + sequence + content + checksum;
			Log.e("AAAA",
					"len = " + totalLength + ";num = " + code.length() + ";包数：+" + chunkIndex + ";-----分包：" + code);
			packets.add(code);
		}
		return packets;
	}
}
