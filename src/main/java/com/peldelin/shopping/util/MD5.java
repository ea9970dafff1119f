/*
 * Turns bytes into lowercase hex and computes the MD5 of a string's UTF-8 bytes as a 32-character
 * lowercase hex string.
 */
package com.peldelin.shopping.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	final static String HEXES = "0123456789abcdef";

	public static String getHex(byte[] raw) {
		String mHexStr = null;
		if (raw != null) {
			StringBuilder mStrBuilder = new StringBuilder(raw.length * 2);
			for (byte b : raw) {
				// High nibble first, two characters per byte: 0x3A gives '3' then 'a'; masking
				// before the shift keeps a negative byte's sign extension out of the index.
				mStrBuilder.append(HEXES.charAt((b & 0xF0) >> 4)).append(
						HEXES.charAt((b & 0x0F)));
			}
			mHexStr = mStrBuilder.toString();
		}
		return mHexStr;
	}

	public static String md5sum(String str) {
		String result = null;
		MessageDigest mMessageDigest = null;
		try {
			mMessageDigest = MessageDigest.getInstance("MD5");
			mMessageDigest.reset();
			mMessageDigest.update(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
		}
		/**
		 * md5的运算结果
		 * */
		byte[] mBuffer = mMessageDigest.digest();
		StringBuffer mStrBuffer = new StringBuffer();
		for (int i = 0; i < mBuffer.length; i++) {
			// toHexString drops a leading zero, so a byte such as 0x05 yields "5" and gets a "0"
			// prepended to keep two digits per byte.
			if (Integer.toHexString(0xFF & mBuffer[i]).length() == 1) {
				mStrBuffer.append("0").append(
						Integer.toHexString(0xFF & mBuffer[i]));
			} else {
				mStrBuffer.append(Integer.toHexString(0xFF & mBuffer[i]));
			}
		}
		result = mStrBuffer.toString();
		return result;
	}

}
