/*
 * Encodes the strings from the two key builders as UTF-8 byte arrays, returning null if encoding
 * throws. Each call creates a fresh builder.
 */
package j2me.managers;

class KeyBytes {

    public static byte[] getPrimaryBytes() {
        PrimaryKeyBuilder primaryKeyBuilder = new PrimaryKeyBuilder();
        String key = primaryKeyBuilder.toString();
        try {
            return key.getBytes("UTF-8"); 
        } catch ( Exception exc ) {}
        return null;
    }
    
    public static byte[] getSecondaryBytes() {
        SecondaryKeyBuilder secondaryKeyBuilder = new SecondaryKeyBuilder();
        String key = secondaryKeyBuilder.toString();
        try {
            return key.getBytes("UTF-8"); 
        } catch ( Exception exc ) {}
        return null;
    }
}
