package util.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import logging.ErrorLogger;

public class RsaCrypto {

    public static final String ALGORITHM = "RSA";

    /**
     * Encrypts the UTF-8 text in chunks of getBlockSize() bytes (or, when that is zero, of the
     * largest size that PKCS#1 padding allows for the key), each with its own PKCS#1 padding,
     * and concatenates the results. Empty text gives an empty array. Any failure is logged and
     * gives null.
     */
    public static byte[] encryptRsa(String text, String publicKey) {
            byte[] mBuffer;
            int i;
            byte[] tbuffer = null;
            ByteArrayOutputStream bos = null;
            try {
                PublicKey pbKey = loadPublicKey(ALGORITHM, publicKey);
                Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cp.init(Cipher.ENCRYPT_MODE, pbKey);
                mBuffer = text.getBytes("UTF-8");
                int blockSize = cp.getBlockSize();
                if (blockSize <= 0) {
                    // PKCS#1 v1.5 padding takes 11 bytes of each modulus-sized block.
                    blockSize = (((RSAPublicKey) pbKey).getModulus().bitLength() + 7) / 8 - 11;
                }
                bos = new ByteArrayOutputStream();
                for (i = 0; i < mBuffer.length; i += blockSize) {
                    bos.write(cp.doFinal(mBuffer, i,
                            mBuffer.length - i < blockSize ? mBuffer.length - i : blockSize));
                }
                tbuffer = bos.toByteArray();
            } catch (Exception e) {
                ErrorLogger.logError(e);
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e2) {
                        ErrorLogger.logError(e2);
                    }
                }
            }
            return tbuffer;
        }


    public static PublicKey loadPublicKey(String algorithm, String pubKeyResult) throws NoSuchAlgorithmException, Exception {
        // The key is Base64 of a DER X.509 SubjectPublicKeyInfo. Malformed Base64 decodes to null,
        // and the spec constructor then throws.
        byte[] encodedKey = Base64Codec.decode(pubKeyResult);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(encodedKey);
        KeyFactory keyFact = KeyFactory.getInstance(algorithm);
        return keyFact.generatePublic(spec);
    }


}
