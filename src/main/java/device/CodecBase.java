/*
 * Passes its input to AesUtils.decryptFromHex and returns that result.
 */
package device;

import app.crypto.AesUtils;

public class CodecBase {

    public String decodeString(String input) {
        return AesUtils.decryptFromHex(input);
    }

}
