/*
 * Assembles a 16-byte value from fixed constants, one byte per step, and returns it as a String
 * decoded with the platform default charset.
 */
package j2me.managers;

class PrimaryKeyBuilder {
    /**
     * Holds only the constant for the current step; each assignment overwrites it, so nothing
     * carries over between bytes or calls.
     */
    int state;

    public String toString() {
        byte[] bytes = new byte[16];

        state = 748801857;
        // Each byte is the low eight bits of its constant after an unsigned right shift by its own
        // amount; the byte cast drops everything above those bits.
        bytes[0] = (byte) (state >>> 10);

        state = 1974657062;
        bytes[1] = (byte) (state >>> 9);

        state = 723484914;
        bytes[2] = (byte) (state >>> 15);

        state = 717656345;
        bytes[3] = (byte) (state >>> 24);

        state = 1717264788;
        bytes[4] = (byte) (state >>> 20);

        state = 1986773332;
        bytes[5] = (byte) (state >>> 11);

        state = 148785249;
        bytes[6] = (byte) (state >>> 6);

        state = -1120894595;
        bytes[7] = (byte) (state >>> 3);

        state = 1630942324;
        bytes[8] = (byte) (state >>> 12);

        state = -1016120493;
        bytes[9] = (byte) (state >>> 16);

        state = -903926518;
        bytes[10] = (byte) (state >>> 8);

        state = 72182148;
        bytes[11] = (byte) (state >>> 17);

        state = 754878028;
        bytes[12] = (byte) (state >>> 5);

        state = -1676574493;
        bytes[13] = (byte) (state >>> 11);

        state = 882913292;
        bytes[14] = (byte) (state >>> 8);

        state = -79248515;
        bytes[15] = (byte) (state >>> 4);

        // KeyBytes re-encodes this String as UTF-8, so bytes above 127 need not come back
        // unchanged.
        return new String(bytes);
    }

}
