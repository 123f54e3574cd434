package com.bratenix.codec;

public class Base642 {
    /**
     * 将字符串编码成Base64字符串
     *
     * @param content
     *            待编码的字符串
     * @return 编码后的字符串
     */
    public static String encodeString(String content) {
        return new String(encodeToChars(content.getBytes()));
    }


    ///// STATIC DATA ///////////////////////////////////////////////////

    private final static String[] stringTable = {"", ""};

    private final static String systemProperty = System.getProperty("");

    /**
     * 编码使用的字符表
     */
    private final static char[] alphabet;

    /**
     * 解码使用的逆向对应表
     */
    private final static byte[] decodeTable;
    /**
     * 初始化编码字符表和解码表
     */
    static {
         /* STANDARD */

        alphabet = new char[64];

        int i = 0;
        for (char c = 'A'; c <= 'Z'; c = (char) (c + 1)) {
            alphabet[i++] = c;
        }

        for (char c = 'a'; c <= 'z'; c = (char) (c + 1)) {
            alphabet[i++] = c;
        }

        for (char c = '0'; c <= '9'; c = (char) (c + 1)) {
            alphabet[i++] = c;
        }

        alphabet[i++] = '+';
        alphabet[i++] = '/';

        // ////  D e c o d i n g   T a b l e  ///////

        decodeTable = new byte[128];
        for (int j = 0; j < decodeTable.length; j++)
            decodeTable[j] = (byte) -1; // Actually -1
        for (int j = 0; j < 64; j++)
            decodeTable[alphabet[j]] = (byte) j;
    }

    // ////////////////////  stuff to emit chars  //////////////////////

    /**
     * Translates the specified byte array into an array of base-64 characters.
     *
     * @param bytes
     *            the byte array to convert
     * @return the array of corresponding base-64 characters
     */
    public static char[] encodeToChars(byte bytes[]) {
        return encodeRange(bytes, 0, bytes.length);
    }

    /**
     * Translates the specified byte array into an array of base-64 characters.
     *
     * @param bytes
     *            the byte array to convert
     * @param start
     *            the start index of the array to convert
     * @param count
     *            the number of bytes to convert
     * @return the array of corresponding base-64 characters
     */
    public static char[] encodeRange(byte bytes[], int start, int count) {
        // output length without padding
        int outputLen = (count * 4 + 2) / 3;

        // allocate char array of right size
        char[] output = new char[((count + 2) / 3) * 4];

        // do the work
        for (int i = start, index = 0, end = start + count; i < end;) {
            /* assemble three bytes into an int */

            int i1_byte1 = bytes[i++] & 0xFF;
            int i2_byte2 = i < end ? bytes[i++] & 0xFF : 0;
            int i3_byte3 = i < end ? bytes[i++] & 0xFF : 0;

            /* write each sextet */

            output[index++] = alphabet[i1_byte1 >>> 2];
            output[index++] = alphabet[((i1_byte1 & 0x3) << 4) | i2_byte2 >>> 4];
            output[index] = (index < outputLen ? alphabet[((i2_byte2 & 0xf) << 2)
                    | (i3_byte3 >>> 6)]
                    : '=');
            index++;
            output[index] = (index < outputLen ? alphabet[i3_byte3 & 0x3F]
                    : '=');
            index++;
        }

        return output;
    }

}
