/*
 * Wraps a javax.crypto AES cipher in ECB mode with PKCS5 padding, taking text as UTF-8 and giving
 * ciphertext as Base64. Each constructor builds the key from the raw bytes of the key string and
 * gets the Cipher. Every encrypt or decrypt call re-initialises that one Cipher in the mode it
 * needs, so an instance can switch between directions, but Cipher objects are not thread-safe. The
 * static helpers build a fresh instance with DEFAULT_KEY for each call and turn failures into
 * null. getInstance returns one shared instance that is created on first use.
 */
package com.welbeno.welsara.icartoon.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.cytatro.utils.LogUtils;

/**
 * AES加密解密 ECB模式
 */
public class AesCipher {

	public static final String DEFAULT_KEY = "";

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final String ALGORITHM = "AES";

	private static final IvParameterSpec ZERO_IV = new IvParameterSpec(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });

	private Cipher cipher;
	private Key key;

	private IvParameterSpec iv;

	public AesCipher(String key) {
		this(key, 128);
	}

	/**
	 * @param key
	 *            密钥
	 * @param keysize
	 *            未使用
	 */
	public AesCipher(String key, int keysize) {
		this(key, keysize, null);
	}

	/**
	 * @param key
	 *            密钥
	 * @param keysize
	 *            未使用
	 * @param advancedKey
	 *            起始向量IV基础码，散列后作为IV
	 */
	public AesCipher(String key, int keysize, String advancedKey) {
		// SecretKeySpec takes the bytes as they are, so the key string's byte length in the
		// platform charset must be a valid AES size (16, 24 or 32). Otherwise cipher.init throws
		// later, at encrypt or decrypt time, not here.
		this.key = new SecretKeySpec(key.getBytes(), ALGORITHM);
		if (advancedKey != null) {
			// Given an advancedKey, the IV is a digest of it; otherwise it is the shared 16-byte
			// zero IV.
			this.iv = new IvParameterSpec(digestString("", advancedKey));
		} else {
			this.iv = ZERO_IV;
		}
		initCipher();
	}

	/**
	 * Checked failures, such as an unknown algorithm name, become a RuntimeException that carries
	 * only the message and not the original cause.
	 */
	private static byte[] digestString(String algorithm, String data) {
		try {
			return digest(algorithm, data.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	private static byte[] digest(String algorithm, byte[] data) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(data);
			return md.digest();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	private void initCipher() {
		try {
			cipher = Cipher.getInstance(TRANSFORMATION);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Base64 decoding happens first, so malformed Base64, bad padding or a null argument all come
	 * out as a RuntimeException.
	 */
	public String decrypt(String data) {
		try {
			return decryptBytes(Base64.decode(data.getBytes("UTF-8"), Base64.DEFAULT));
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public String decryptBytes(byte[] data) {
		try {
			// Calling init again before each doFinal resets the cipher state, so a call that
			// failed earlier does not affect the next one.
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] bytes = cipher.doFinal(data);
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public String encrypt(String data) {
		try {
			return encryptBytes(data.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public String encryptBytes(byte[] data) {
		try {
			// PKCS5 padding rounds up to whole 16-byte blocks: 5 input bytes give 16 bytes of
			// ciphertext, and 16 bytes give 32. Sixteen bytes become 24 Base64 chars, and DEFAULT
			// adds a trailing newline.
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] bytes = cipher.doFinal(data);
			LogUtils.log(bytes.length);
			return new String(Base64.encode(bytes, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Falls back to the unencrypted input when encryption returns null or empty, so callers cannot
	 * tell from the result whether encryption happened.
	 */
	public static String encryptIfPossible(String orgin) {
		String encryped = encryptWithDefaultKey(orgin);
		if (!TextUtils.isEmpty(encryped)) {
			return encryped;
		}
		return orgin;
	}

	/**
	 * Exceptions, including a key of invalid length, are printed and turned into a null result.
	 */
	public static String encryptWithDefaultKey(String data) {
		String encryptedData = null;
		try {
			encryptedData = new AesCipher(DEFAULT_KEY, 128).encrypt(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedData;
	}

	public static String decryptWithDefaultKey(String encryptedData) {
		String data = null;
		try {
			data = new AesCipher(DEFAULT_KEY, 128).decrypt(encryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Holder idiom: the JVM initialises this class on the first getInstance call, and class
	 * initialisation is thread-safe.
	 */
	private static class SingletonHolder {
		private static AesCipher instance = new AesCipher("", 128);
	}

	public static AesCipher getInstance() {
		return SingletonHolder.instance;
	}

}
