/*
 * Packs a Letter into a byte frame and unpacks frames back into Letters. Each part of the frame is
 * its length, written as zero-padded decimal text, followed by its bytes. encode optionally gzips
 * the body and then encrypts it through AesCipher; unpack reads an envelope part and one payload
 * part, decrypting before decompressing. Both directions share the encrypted flag and the key that
 * the constructor sets.
 */
package app.mail;

import constants.SecureConstants;
import logging.ErrorLogger;
import util.crypto.AesCipher;
import util.crypto.CompressUtils;
import util.crypto.RsaCrypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Locale;

/**
 * 轻信封数据编解码
 * 
 * 信件数据编解码类
 * 
 */
public final class LetterCodec {
	/** 是否启用信件数据加密 */
	public boolean encrypted;

	/** 消息体加密密钥 */
	public String key;

	public LetterCodec(boolean enc) {
		encrypted = enc;
		key = com.alipay.sdk.m.u.a_2.j(24);
	}

	/**
	 * 解析网络请求响应数据
	 * 
	 * 轻信封
	 *
	 */
	public Letter unpack(StatusBarListener data,
			String signature) {
		ByteArrayInputStream is = null;
		String envelope = null;
		String body = null;

		try {
			is = new ByteArrayInputStream(data.getData());

			// The first five bytes are the envelope length as decimal text, for example "00012"
			// for a 12-byte envelope.
			byte[] lengthBytes = new byte[5];
			is.read(lengthBytes);
			int length = parseLength(new String(lengthBytes));

			byte[] envelopeBytes = new byte[length];
			is.read(envelopeBytes);
			envelope = new String(envelopeBytes);

			lengthBytes = new byte[5];
			is.read(lengthBytes);
			length = parseLength(new String(lengthBytes));
			// A zero body length leaves body null, so the result can be a Letter that has only an
			// envelope.
			if (length > 0) {
				byte[] payload = new byte[length];
				is.read(payload);
				byte[] dec = null;
				if (encrypted) {
					dec = decrypt(key, payload, signature);
				} else {
					dec = payload;
				}

				// The gzip flag travels with the frame in StatusBarListener. Decompressing after
				// decrypting mirrors encode, which compresses before it encrypts.
				if (data.isGzip()) {
					dec = CompressUtils.decompress(dec);
				}
				body = new String(dec);

			}

		} catch (Exception e) {
			ErrorLogger.log(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}

		// envelope is set before the body is read, so a failure while reading the body still
		// yields a Letter with a null body. null is returned only when neither part was read.
		if (envelope != null || body != null) {
			return new Letter(envelope, body);
		}
		return null;
	}

	/**
	 * 封装消息包
	 * 
	 * 轻信封
	 *
	 */
	public StatusBarListener encode(Letter letter,
			boolean isGzip, String signature) {
		if (letter == null) {
			return null;
		}

		byte[] e = letter.getEnvelope().getBytes();
		byte[] b = letter.getBody().getBytes();

		// If compression throws, the raw body is sent and the flag stays false, so the receiver
		// will not try to decompress it.
		boolean isGzipContent = false;
		if (isGzip) {
			try {
				b = CompressUtils.compress(b);
				isGzipContent = true;
			} catch (Exception e1) {
				isGzipContent = false;
			}
		}

		byte[] pack = null;
		if (encrypted) {
			// Encrypted frames carry three parts: the envelope, the key passed through deriveKey
			// with SecureConstants.ENVELOPE_SEED, and the encrypted body.
			pack = packParts(e, deriveKey(key, SecureConstants.ENVELOPE_SEED), encrypt(key, b, signature));
		} else {
			pack = packParts(e, b);
		}
		
		return new StatusBarListener(isGzipContent, pack);
	}

	public static byte[] packParts(byte[]... data) {
		// Returns null when there are no parts, and also when writing fails, because ret is set
		// only after the flush succeeds.
		if (data == null || data.length == 0) {
			return null;
		}
		byte[] ret = null;
		ByteArrayOutputStream bout = null;
		DataOutputStream dout = null;
		try {
			bout = new ByteArrayOutputStream();
			dout = new DataOutputStream(bout);
			for (byte[] buf : data) {
				dout.write(formatLength(buf.length).getBytes());
				dout.write(buf);
			}
			dout.flush();
			ret = bout.toByteArray();
		} catch (Exception e) {
			ErrorLogger.log(e);
		} finally {
			if (bout != null) {
				try {
					bout.close();
				} catch (Exception e) {
				}
			}
			if (dout != null) {
				try {
					dout.close();
				} catch (Exception e) {
				}
			}
		}
		return ret;
	}

	/**
	 * 转换位数编号
	 */
	public static String formatLength(int length) {
		// Locale.US keeps the digits ASCII; for example, 42 becomes "00042".
		return String.format(Locale.US, "%05d", length);
	}

	/**
	 * 解析位数编号
	 */
	public static int parseLength(String lengthString) {
		// Non-digit text throws NumberFormatException, which unpack catches and logs.
		return Integer.parseInt(lengthString);
	}

	public static byte[] deriveKey(String key, String seed) {
		return RsaCrypto.encryptRsa(key, seed);
	}

	public static byte[] decrypt(String key, byte[] data, String signature) {
		return AesCipher.decrypt(key, data, signature);
	}

	public static byte[] encrypt(String key, byte[] data, String signature) {
		return AesCipher.encrypt(key, data, signature);
	}

}
