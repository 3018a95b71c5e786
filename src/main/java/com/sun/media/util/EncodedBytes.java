package com.sun.media.util;

/**
 * Holds a fixed-size block of bytes stored as text, each byte shifted up by one.
 */
public abstract class EncodedBytes {

    private static String encoded = "";
    public static byte [] decodeBytes() {
        byte [] dst = new byte[22730];
        int ii = 0;
        // Undo the shift of one applied to every stored character
        for (ii=0; ii<dst.length; ii++)
            dst[ii] = (byte) (encoded.charAt(ii) - 1);
        return dst;
    }

}
