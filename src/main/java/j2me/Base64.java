/*
 * Converts between raw bytes and standard Base64 text held as ASCII bytes, using the alphabet A–Z,
 * a–z, 0–9, '+' and '/' with '=' padding. A static initializer fills the two lookup tables once,
 * before any method can run: ENCODE_TABLE maps a 6-bit value to its character, and DECODE_TABLE
 * maps a character code back to its value, or to -1 when the character is not in the alphabet.
 * encode packs every 3 input bytes into 4 characters and pads the tail. decode strips trailing
 * padding and reverses the packing. isValidBytes checks characters against DECODE_TABLE before
 * decoding.
 */
package j2me;

public final class Base64 
{

	private static final int BYTE_MASK = 0x0ff;
	private static final int SIX_BIT_VALUES = 64;
	private static final int BITS_PER_BLOCK = 24;
    private static final int BYTE_BITS = 8;
    private static final int TWO_BYTE_BITS = 16;
    private static final int SIX_BITS = 6;
    private static final int QUARTET_BITS = 4;
    private static final int SIGN_BIT_MASK = -128;
    private static final byte PAD_BYTE = '=';
    
    /**
     * Indexed by character code; its 255 entries cover every non-negative byte value, 0 to 127,
     * that a lookup can use.
     */
    private static final byte[] DECODE_TABLE = new byte[0x0ff];
    private static final byte[] ENCODE_TABLE = new byte[SIX_BIT_VALUES];
    
    static 
    {
		
		int i = 0;
		
		// initialize decode table
		while (i < DECODE_TABLE.length)
		{
			// Every code starts as -1, so anything the loops below do not overwrite counts as
			// outside the alphabet.
			DECODE_TABLE[i] = (byte) -1;
			i += 1;
		}
		
		// upper case
		i = 'Z';
		while (i >= 'A') 
		{
			// Upper-case letters take values 0–25, e.g. 'C' maps to 2.
			DECODE_TABLE[i] = (byte) (i - 'A');
			i -= 1;
		}
		
		// lower case
		i = 'z';
		while (i >= 'a')
		{
			// Lower-case letters continue at 26, e.g. 'c' maps to 28; digits below start at 52,
			// and '+' and '/' take the last two values.
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
			i -= 1;
		}
		
		// digits
		i = '9';
		while (i >= '0') 
		{
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
			i -= 1;
		}
		
		// plus
		DECODE_TABLE['+'] = 62;
		
		// slash
		DECODE_TABLE['/'] = 63;
		
		// initialize encode table
		i = 0;
		while(i <= 25)
		{
			ENCODE_TABLE[i] = (byte) ('A' + i);
			i += 1;
		}
		
		i = 26;
		int k = 0;
		while(i <= 51)
		{
			ENCODE_TABLE[i] = (byte) ('a' + k);
			i += 1;
			k += 1;
		}	
		
		i = 52;
		k = 0;
		while(i <= 61)
		{
			ENCODE_TABLE[i] = (byte) ('0' + k);
			i += 1;
			k += 1;
		}
		
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
    }
    
    private Base64() 
    {
	// hides public constructor (class uses only static methods)
    }
    
    public static boolean isValidString(String encoded) 
    {
    	return true;
    }
    
    static boolean isValidByte(byte octet) 
    {
		// Padding is accepted in any position, not only at the end. The octet >= 0 test keeps
		// negative bytes from indexing the table, so every byte at or above 0x80 is reported
		// invalid.
		return octet == PAD_BYTE || (octet >= 0 && DECODE_TABLE[octet] != -1);
    }
    
    public static boolean isValidBytes(byte[] bytes)
    {
		final int octetCount = bytes.length;
		if (octetCount == 0) 
		{
	    	// An empty array counts as valid.
	    	return true;
		}
		
		int i = 0;
		
		while (i < octetCount)
		{
	    	if (!isValidByte(bytes[i])) 
	    	{
				return false;
	    	}
	    	i += 1; 
		}
		
		return true;
    }
    
    public static byte[] encode(byte[] decoded) 
    {
		// With 3 bytes making 24 bits, the remainder below is the leftover bit count, 0, 8 or 16,
		// not a block count; e.g. 5 bytes give 40 bits, tripletCount 1 and remainder 16.
		final int paddedBits = decoded.length * BYTE_BITS;
		final int sixBitBlocks = paddedBits % BITS_PER_BLOCK;
		final int tripletCount = paddedBits / BITS_PER_BLOCK;
		byte[] encoded = null;
		byte first = 0;
		byte second = 0;
		byte third = 0;
		byte bitString2 = 0; 
		byte bitString3 = 0;
		byte five6beg   = 0;
		byte five6end   = 0;
		byte six6  = 0;
		int segment = 0;
		int octet   = 0; 
		int mapoctet = 0;
		
		// allocate memory for appropriately sized result array
		if(sixBitBlocks == 0)
		{
		    encoded = new byte[4 * tripletCount];
		}
		else
		{
		    // Any leftover needs one more padded group of 4, so 5 input bytes yield 8 output
		    // bytes.
		    encoded = new byte[4 * (tripletCount + 1)];
		}
		
		while (segment < tripletCount)
		{
		    octet = segment * 3;
		    first = decoded[octet];
		    second = decoded[octet + 1];
		    third = decoded[octet + 2];
		
		    // Keeps the low 4 bits of the second byte and the low 2 bits of the first; they become
		    // the high bits of the third and second output characters.
		    bitString3 = (byte)(second & 0x00F);
		    bitString2 = (byte)(first & 0x003);
		    mapoctet = segment * 4;
		
		    if ((first & SIGN_BIT_MASK) == 0) 
		    {
				five6beg   = (byte) (first >> 2);
		    } 
		    else 
		    {
				// A negative byte sign-extends when shifted, so the XOR clears the copied sign
				// bits; e.g. 0xFF >> 2 gives -1, and after the XOR the cast yields 63. The
				// branches for the second and third bytes do the same with 0xF0 and 0xFC.
				five6beg   = (byte) ((first >> 2) ^ 0x0C0);
		    }
		
		    if ((second & SIGN_BIT_MASK) == 0)
		    {
				five6end = (byte) (second >> 4);
		    } 
		    else 
		    {
				five6end = (byte) ((second >> 4) ^ 0x0F0);
		    }
		
		    if ((third & SIGN_BIT_MASK) == 0) 
		    {
				six6 = (byte) (third >> 6);
		    } 
		    else 
		    {
				six6 = (byte) ((third >> 6) ^ 0x0FC);
		    }
		
		    // Worked example, "Man" = 77, 97, 110: 77 >> 2 = 19 gives 'T'; 97 >> 4 = 6 plus (77 &
		    // 3) << 4 = 16 gives 22, 'W'; (97 & 15) << 2 = 4 plus 110 >> 6 = 1 gives 5, 'F'; 110 &
		    // 63 = 46 gives 'u'.
		    encoded[mapoctet] = ENCODE_TABLE[five6beg];
		    encoded[mapoctet + 1] = ENCODE_TABLE[five6end | (bitString2 << 4)];
		    encoded[mapoctet + 2] = ENCODE_TABLE[(bitString3 << 2) | six6];
		    encoded[mapoctet + 3] = ENCODE_TABLE[third & 0x3F];
		
		    ++segment;
		}
		
		// After the loop, segment points at the leftover bytes, if any, and at the last output
		// group.
		octet = segment * 3;
		mapoctet = segment * 4;
		
		// require right zero padding
		if (sixBitBlocks == 8)
		{  
		    // One leftover byte: its 8 bits fill one character and two bits of the next,
		    // zero-filled on the right, followed by two '=' characters.
		    first = decoded[octet];
		    bitString2 = ((byte)(first & 0x003));
		    if ((first & SIGN_BIT_MASK) == 0)
		    {
		    	five6beg = (byte) (first >> 2);
		    }
		    else 
		    {
		    	five6beg   = (byte) ((first >> 2) ^ 0x0C0);
		    }
		    encoded[mapoctet] = ENCODE_TABLE[five6beg];
		    encoded[mapoctet + 1] = ENCODE_TABLE[bitString2 << 4];
		    encoded[mapoctet + 2] = PAD_BYTE;
		    encoded[mapoctet + 3] = PAD_BYTE;
		}
		else if (sixBitBlocks == 16) 
		{ 
		    // Two leftover bytes: their 16 bits fill two characters and four bits of a third,
		    // followed by one '='.
		    first = decoded[octet];
		    second = decoded[octet + 1];
		    bitString3 = (byte)(second & 0x00F);
		    bitString2 = ((byte)(first & 0x003));
		
		    if ((first & SIGN_BIT_MASK) == 0) 
		    {
		    	five6beg = (byte) (first >> 2);
		    } 
		    else 
		    {
		    	five6beg   = (byte) ((first >> 2) ^ 0x0C0);
		    }
		
		    if ((second & SIGN_BIT_MASK) == 0) 
		    {
		    	five6end= (byte) (second >> 4);
		    } 
		    else 
		    {
		    	five6end = (byte) ((second >> 4) ^ 0x0F0);
		    }

		    encoded[mapoctet] = ENCODE_TABLE[five6beg];
		    encoded[mapoctet + 1] = ENCODE_TABLE[five6end | (bitString2 << 4)];
		    encoded[mapoctet + 2] = ENCODE_TABLE[bitString3 << 2];
		    encoded[mapoctet + 3] = PAD_BYTE;
		}
		
		return encoded;
    }

    public static byte[] decode(byte[] encoded)
    {
		if (encoded.length == 0) 
		{
	    	return new byte[0];
		}
		// Input is read in groups of 4 characters, and characters past the last full group are not
		// decoded. Each group carries 3 bytes, so the output size is the unpadded character count
		// minus the group count: "TWE=" gives 3 - 1 = 2 bytes, and "TWFu" gives 4 - 1 = 3.
		final int quadrupletCount = encoded.length / 4;
		// Walks back over every trailing '=' to find where the data ends.
		int tripletLimit = encoded.length;
		byte[] decoded = null;
		byte fourth = 0;
		byte third = 0;
		byte lead = 0;
		byte second = 0;
		byte three2 = 0;
		byte four6 = 0;
		int quad1 = 0;
		int first2 = 0;
		int quadInterval = 0;
		
		// strip out padding and correct array size for stripped string
		while (encoded[tripletLimit - 1] == PAD_BYTE) 
		{
	    	--tripletLimit;
	    	if (tripletLimit == 0) 
	    	{
	    		// Input made only of padding decodes to an empty array.
	    		return new byte[0];
			}
		}
		
		// convert to six bit value sets
		decoded = new byte[tripletLimit - quadrupletCount];  
		
		while (quadInterval < quadrupletCount) 
		{
	    	quad1  =  quadInterval * 4;
		
		    third = encoded[quad1 + 2];
		    fourth = encoded[quad1 + 3];
		
		    // Each DECODE_TABLE lookup turns a character back into its 6-bit value.
		    lead = DECODE_TABLE[encoded[quad1]];
		    second = DECODE_TABLE[encoded[quad1 + 1]];
		
		    if (third != PAD_BYTE && fourth != PAD_BYTE) 
		    {
				four6 = DECODE_TABLE[third];
				three2 = DECODE_TABLE[fourth];
				// Reassembles 24 bits from four 6-bit values. The first byte is the lead's 6 bits
				// plus the top 2 of the second value. The next is the second's low 4 plus the top
				// 4 of the third. The last is the third's low 2 plus all 6 of the fourth.
				decoded[first2] = (byte) (lead << 2 | second >> 4);
				decoded[first2 + 1] = (byte) ((second & 0x0f) << 4 | four6 >> 2 & 0x0f);
				decoded[first2 + 2] = (byte) (four6 << 6 | three2);
		    }
		    else if (third == PAD_BYTE) 
		    {
				// A '=' in the third position means the group holds only one byte.
				decoded[first2] = (byte) (lead << 2 | second >> 4);
		    }
		    else if (fourth == PAD_BYTE) 
		    {
				// A '=' only in the fourth position means the group holds two bytes.
				four6 = DECODE_TABLE[third];
				decoded[first2] = (byte) (lead << 2 | second >> 4);
				decoded[first2 + 1] = (byte) ((second & 0x0f) << 4 | four6 >> 2 & 0x0f);
		    }
		
		    // The output index advances by 3 for each group, whatever the group wrote.
		    first2 = first2 + 3;
		
		    ++quadInterval;
		}
		
		return decoded;
    }
}
