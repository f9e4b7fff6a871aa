package com.welbeno.welsara.icartoon.utils;

/**
 * Encodes sensitive request parameters (such as a phone number) with the app's AES key.
 */
public class ParamEncoder {

    public static String encode(String value) {
        return AesCipher.encryptIfPossible(value);
    }
}
