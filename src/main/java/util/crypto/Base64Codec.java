/*
 * Encodes byte arrays to standard Base64 with '=' padding and decodes them back. The static block
 * builds ENCODE_TABLE, which maps six-bit values to characters, and DECODE_TABLE, its inverse over
 * ASCII, using -1 for characters outside the alphabet. encode works in three-byte groups and pads
 * the tail. decode strips whitespace, requires a multiple of four characters and returns null
 * instead of throwing on malformed input.
 */
package util.crypto;

public final class Base64Codec {

    public static final char PAD_CHAR = '=';
    public static final int CHARS_PER_GROUP = 4;
    public static final int BITS_PER_GROUP = 8 * 3;
    public static final int BYTE_BITS = 8;
    public static final int HALF_WORD_BITS = 16;
    /**
     * ANDed with a sign-extended byte, this is nonzero exactly when the byte is negative, which
     * selects the XOR branch in encode.
     */
    public static final int BYTE_SIGN_BIT = 0xffffff80;

    public static final byte[] DECODE_TABLE;
    public static final char[] ENCODE_TABLE;
    public static final int ALPHABET_SIZE = 128;
    public static final int ENCODE_TABLE_SIZE = 64;

    static {
        int i;
        int j;
        DECODE_TABLE = new byte[ALPHABET_SIZE];
        for (i = 0; i < ALPHABET_SIZE; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) ((i - 'a') + 26);
        }
        for (i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) ((i - '0') + 52);
        }
        DECODE_TABLE['+'] = (byte) 62;
        DECODE_TABLE['/'] = (byte) 63;
        ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];
        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    public static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    public static boolean isPadding(char c) {
        return c == PAD_CHAR;
    }

    /**
     * The range test guards the table index, so characters 128 and above are rejected instead of
     * throwing.
     */
    public static boolean isBase64Char(char c) {
        return c < ALPHABET_SIZE && DECODE_TABLE[c] != -1;
    }

    /**
     * Moves non-whitespace characters to the front of the array in place and returns their count.
     * Entries past that count are leftovers that callers must ignore. Null gives 0.
     */
    public static int removeWhitespace(char[] chars) {
        if (chars == null) {
            return 0;
        }
        int a = 0;
        int b = chars.length;
        for (int i = 0; i < b; i++) {
            if (!isWhitespace(chars[i])) {
                chars[a] = chars[i];
                a++;
            }
        }
        return a;
    }

    public static String encode(byte[] value) {
        if (value == null) {
            return null;
        }
        int totalSize = value.length * 8;
        if (totalSize == 0) {
            return "";
        }
        int groupsOut;
        // Bits left after whole three-byte groups are 0, 8 or 16. A nonzero remainder adds one
        // padded group: for example, 5 bytes give 40 bits, one full group and 16 left over, so 8
        // output characters.
        int remainingBits = totalSize % 24;
        int groupCount = totalSize / 24;
        if (remainingBits != 0) {
            groupsOut = groupCount + 1;
        } else {
            groupsOut = groupCount;
        }
        char[] buffer = new char[(groupsOut * 4)];
        int dataIndex = 0;
        int encodedIndex = 0;
        // Right shifts keep the sign of negative bytes; the XOR clears the extended high bits.
        for (int group = 0; group < groupCount; group++) {
            byte valA = value[dataIndex++];
            byte valB = value[dataIndex++];
            byte valC = value[dataIndex++];
            // Bytes A, B, C yield four six-bit values: the top 6 bits of A; the low 2 bits of A
            // with the top 4 of B; the low 4 bits of B with the top 2 of C; the low 6 bits of C.
            // For example, 77, 97, 110 give 19, 22, 5, 46, which is 'TWFu'.
            byte pendingB = (byte) (valB & 15);
            byte pendingA = (byte) (valA & 3);
            // For -1, the shift -1 >> 2 is still -1, and XOR with 192 then the byte cast leave 63,
            // the same value an unsigned shift gives.
            byte inByteA = (byte) ((valA & BYTE_SIGN_BIT) == 0 ? valA >> 2 : (valA >> 2) ^ 192);
            byte inByteB = (byte) ((valB & BYTE_SIGN_BIT) == 0 ? valB >> 4 : (valB >> 4) ^ 240);
            byte inByteC = (byte) ((valC & BYTE_SIGN_BIT) == 0 ? valC >> 6 : (valC >> 6) ^ 252);
            buffer[encodedIndex++] = ENCODE_TABLE[inByteA];
            buffer[encodedIndex++] = ENCODE_TABLE[(pendingA << 4) | inByteB];
            buffer[encodedIndex++] = ENCODE_TABLE[(pendingB << 2) | inByteC];
            buffer[encodedIndex++] = ENCODE_TABLE[valC & 63];
        }
        // With one byte left, two characters carry its 8 bits (the second with four zero low
        // bits), followed by two pads: 77 gives 'TQ=='.
        if (remainingBits == 8) {
            byte valA = value[dataIndex];
            byte pendingA = (byte) (valA & 3);
            byte inByteA = (byte) ((valA & BYTE_SIGN_BIT) == 0 ? valA >> 2 : (valA >> 2) ^ 192);
            buffer[encodedIndex] = ENCODE_TABLE[inByteA];
            buffer[encodedIndex + 1] = ENCODE_TABLE[pendingA << 4];
            buffer[encodedIndex + 2] = PAD_CHAR;
            buffer[encodedIndex + 3] = PAD_CHAR;
        } else if (remainingBits == HALF_WORD_BITS) {
            byte valA = value[dataIndex];
            byte valB = value[dataIndex + 1];
            byte pendingB = (byte) (valB & 15);
            byte pendingA = (byte) (valA & 3);
            byte inByteA = (byte) ((valA & BYTE_SIGN_BIT) == 0 ? valA >> 2 : (valA >> 2) ^ 192);
            byte inByteB = (byte) ((valB & BYTE_SIGN_BIT) == 0 ? valB >> 4 : (valB >> 4) ^ 240);
            buffer[encodedIndex] = ENCODE_TABLE[inByteA];
            buffer[encodedIndex + 1] = ENCODE_TABLE[inByteB | (pendingA << 4)];
            buffer[encodedIndex + 2] = ENCODE_TABLE[pendingB << 2];
            buffer[encodedIndex + 3] = PAD_CHAR;
        }
        return new String(buffer);
    }

    /**
     * Returns null for null input, a whitespace-free length that is not a multiple of four, or an
     * invalid character or padding placement. Empty or all-whitespace input gives an empty array.
     */
    public static byte[] decode(String base64Data) {
        if (base64Data == null) {
            return null;
        }
        char[] input = base64Data.toCharArray();
        // Whitespace is stripped from a fresh char array, so it may appear anywhere, even inside
        // groups.
        int inputLength = removeWhitespace(input);

        if (inputLength % CHARS_PER_GROUP != 0) {
            return null;
        }

        int groupsInput = inputLength / CHARS_PER_GROUP;
        if (groupsInput == 0) {
            return new byte[0];
        }

        byte[] output = new byte[(groupsInput * 3)];
        int iOutput = 0;
        int index = 0;
        int i = 0;
        // Every group except the last must hold four alphabet characters, so an '=' before the
        // final group gives null.
        for (; i < groupsInput - 1; i++) {
            char char0 = input[index++];
            if (!isBase64Char(char0)) {
                return null;
            }
            char char1 = input[index++];
            if (!isBase64Char(char1)) {
                return null;
            }
            char char2 = input[index++];
            if (!isBase64Char(char2)) {
                return null;
            }
            char char3 = input[index++];
            if (!isBase64Char(char3)) {
                return null;
            }
            byte b0 = DECODE_TABLE[char0];
            byte b1 = DECODE_TABLE[char1];
            byte b2 = DECODE_TABLE[char2];
            byte b3 = DECODE_TABLE[char3];
            output[iOutput++] = (byte) ((b0 << 2) | (b1 >> 4));
            output[iOutput++] = (byte) (((b1 & 15) << 4) | ((b2 >> 2) & 15));
            output[iOutput++] = (byte) ((b2 << 6) | b3);
        }
        // The final group sets the output length: four data characters return the full buffer, two
        // pads give one byte and one pad gives two bytes. Any other mix falls through to null.
        char char0 = input[index++];
        if (isBase64Char(char0)) {
            char char1 = input[index++];
            if (isBase64Char(char1)) {
                byte b0 = DECODE_TABLE[char0];
                byte b1 = DECODE_TABLE[char1];

                char char2 = input[index];
                char char3 = input[index + 1];

                if (isBase64Char(char2) && isBase64Char(char3)) {
                    byte b2 = DECODE_TABLE[char2];
                    byte b3 = DECODE_TABLE[char3];
                    output[iOutput] = (byte) ((b0 << 2) | (b1 >> 4));
                    output[iOutput + 1] = (byte) ((b2 >> 2 & 15) | ((b1 & 15) << 4));
                    output[iOutput + 2] = (byte) (b3 | (b2 << 6));
                    return output;
                } else if (isPadding(char2) && isPadding(char3)) {
                    // Rejects a group whose unused low bits are nonzero. For 'TQ==', b1 is 16, so
                    // its low bits are 0 and the byte is 77.
                    if ((b1 & 15) != 0) {
                        return null;
                    }
                    byte[] tmp = new byte[((i * 3) + 1)];
                    System.arraycopy(output, 0, tmp, 0, i * 3);
                    tmp[iOutput] = (byte) ((b0 << 2) | (b1 >> 4));
                    return tmp;
                } else if (isBase64Char(char2) && isPadding(char3)) {
                    byte b2 = DECODE_TABLE[char2];
                    // The two unused bits must be zero here too: for 'TWE=', b2 is 4, giving bytes
                    // 77 and 97.
                    if ((b2 & 3) != 0) {
                        return null;
                    }
                    byte[] tmp2 = new byte[((i * 3) + 2)];
                    System.arraycopy(output, 0, tmp2, 0, i * 3);
                    tmp2[iOutput] = (byte) ((b0 << 2) | (b1 >> 4));
                    tmp2[iOutput + 1] = (byte) (((b1 & 15) << 4) | (b2 >> 2 & 15));
                    return tmp2;
                }
            }
        }
        // Reached when either of the first two final characters is invalid, or the last two form
        // another mix, such as '=' followed by a data character.
        return null;
    }

}
