/*
 * Passes strings to AesUtils hex helpers; encodeBytes first turns the bytes into Base64 text with
 * Base64Utils and encrypts that text instead of the raw bytes.
 */
package device;

import app.crypto.AesUtils;
import crypto.Base64Utils;

public class StringCodec {

    public String encodeBytes(byte[] data) {
        return AesUtils.encryptToHex(Base64Utils.encodeToString(data, 2));
    }

    public String encodeString(String input) {
        return AesUtils.encryptToHex(input);
    }

    public String decodeString(String input) {
        return AesUtils.decryptFromHex(input);
    }

}
