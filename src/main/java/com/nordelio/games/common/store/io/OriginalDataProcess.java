package com.nordelio.games.common.store.io;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns the lines of saved data into one AES-128 encrypted Base64 string for the preferences,
 * and back.
 */
public class OriginalDataProcess {
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	// The 16-byte key of the saved data
	private static final SecretKeySpec KEY = new SecretKeySpec("F2FGameSaveData!".getBytes(), "AES");

	public static String Strings2AES128(String[] pLines) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, KEY);
		byte[] data = cipher.doFinal(TextUtils.join("\n", pLines).getBytes("UTF-8"));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String[] AES1282Strings(String pData) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, KEY);
		byte[] data = cipher.doFinal(Base64.decode(pData, Base64.NO_WRAP));
		return new String(data, "UTF-8").split("\n");
	}
}
