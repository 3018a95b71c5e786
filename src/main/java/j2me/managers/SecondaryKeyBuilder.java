/*
 * Builds a second 16-byte value from the same constants as PrimaryKeyBuilder, but with different
 * shift amounts for most bytes, and returns it as a String decoded with the default charset.
 */
package j2me.managers;

class SecondaryKeyBuilder {
    /**
     * Only the current step's constant lives here; it is overwritten before each byte is taken.
     */
    int state;

    public String toString() {
        byte[] bytes = new byte[16];

        state = 748801857;
        // Same low-eight-bits rule after an unsigned shift; only the shift amounts set the two
        // results apart.
        bytes[0] = (byte) (state >>> 9);

        state = 1974657062;
        bytes[1] = (byte) (state >>> 9);

        state = 723484914;
        bytes[2] = (byte) (state >>> 15);

        state = 717656345;
        bytes[3] = (byte) (state >>> 20);

        state = 1717264788;
        bytes[4] = (byte) (state >>> 2);

        state = 1986773332;
        bytes[5] = (byte) (state >>> 17);

        state = 148785249;
        bytes[6] = (byte) (state >>> 6);

        state = -1120894595;
        bytes[7] = (byte) (state >>> 1);

        state = 1630942324;
        bytes[8] = (byte) (state >>> 8);

        state = -1016120493;
        bytes[9] = (byte) (state >>> 6);

        state = -903926518;
        bytes[10] = (byte) (state >>> 18);

        state = 72182148;
        bytes[11] = (byte) (state >>> 7);

        state = 754878028;
        bytes[12] = (byte) (state >>> 15);

        state = -1676574493;
        bytes[13] = (byte) (state >>> 12);

        state = 882913292;
        bytes[14] = (byte) (state >>> 3);

        state = -79248515;
        bytes[15] = (byte) (state >>> 14);

        // Because KeyBytes re-encodes this String as UTF-8, bytes above 127 need not come back
        // unchanged.
        return new String(bytes);
    }

}
