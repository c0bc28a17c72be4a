/** bit operator utility class, also contains all static methods for
  * bit operations on primitives
  */
class KmgBit {
	public static final String RCS_ID	= "@(#)$Header: ... $";
	/**
	 * Bit nr lives in key[nr >> 5] at position nr & 31; nr = 37 is bit 5 of key[1].
	 */
	protected int[] key;
	protected static final int EINS = 1;
	protected static final int BITS = 32;
	protected static final int BIT_SHIFT = 5; // log(BITS) / log(2)
	protected static final int BIT_MASK = BITS - 1;

	// ExpensionFactor <= 1: keine Expansion
	protected double itsExpensionFactor;
	
	/** constructs an initial size empty bit store
	  */
	public KmgBit() {
		this(BITS, 2.0);
	}

	/** constructs a bit store with the given size
	  */
	public KmgBit(long size) {
		// Factor 0 means this store never grows, so set() needs nr below size().
		this(size, 0.0);
	}

	/** constructs a bit store with the given size and a given
	  * expansion factor
	  *
	  * altert die 'size' auf ein vielfaches von 'BITS' auf.
	  */
	public KmgBit(long size, double anExpensionFactor) {
		// Rounds up to whole ints: size 33 gives 2 ints (64 bits), size 0 gives 1 int.
		long len = (size - 1) / BITS + 1;
		if (len > Integer.MAX_VALUE) {
			len = Integer.MAX_VALUE;
		}

		key = new int[(int) len];
		itsExpensionFactor = anExpensionFactor;
	}

	/** returns current size of key (in integers)
	  */
	public int length() {
		return key.length;
	}

	/** returns current size of key (in bits)
	  */
	public long size() {
		return (long) key.length * BITS;
	}

	/** returns 'true' if bit 'nr' set, 'false' otherwise
	  */
	public boolean get(int nr) {
		int index = nr >> BIT_SHIFT;
		// Bits beyond the key read as false; nr must not be negative.
		if (index >= key.length) {
			return false;
		}
		else {
			return (key[index] & (EINS << (nr & BIT_MASK))) != 0;
		}
	}

	/** returns 'true' if bit 'nr' set, 'false' otherwise
	  */
	public boolean get(long nr) {
		long index = nr >> BIT_SHIFT;
		if (index >= key.length) {
			return false;
		}
		else {
			return (key[(int) index] & (EINS << (int) (nr & BIT_MASK))) != 0;
		}
	}

	/** returns 'true' if bit 'nr' set, 'false' otherwise
	  */
	public static boolean get(int flags, int nr) {
		// Java uses only the low 5 bits of nr in an int shift, so nr 32 tests bit 0.
		return (flags & (EINS << nr)) != 0;
	}

	/** returns 'true' if bit 'nr' set, 'false' otherwise
	  */
	public static boolean get(long flags, int nr) {
		// The cast to long makes positions 32..63 reachable; an int shift would wrap at 32.
		return (flags & ((long) EINS << nr)) != 0;
	}

	/** returns 'true' if bit 'nr' set, 'false' otherwise
	  * 
	  * Beachte: bits[0] zählt von rechts nach links durch:
	  * Int bits[1][2] = 0x00000001 --> get(bits, 0) == false
	  *                                 get(bits, 16) == true
	  */
	public static boolean get(byte[] bits, int nr) {
		// Byte index nr >> 3, bit nr & 7: nr = 10 is bit 2 of bits[1]. The array never grows, so
		// nr must lie inside it.
		return (bits[nr >> 3] & (EINS << (nr & 7))) != 0;
	}

	/** set bit 'nr' to value
	  */
	public KmgBit set(int nr, boolean value) {
		int index = nr >> BIT_SHIFT;

		if (value) {
			if (index >= key.length) {
				expandKey(index);
			}
			key[index] |= (EINS << (nr & BIT_MASK));
		}
		else {
			// Clearing beyond the key needs no growth, since such bits already read as false.
			if (index < key.length)
				key[index] &= ~(EINS << (nr & BIT_MASK));
		}

		return this;
	}

	/** set bit 'nr' to value
	  */
	public KmgBit set(long nr, boolean value) {
		long index = nr >> BIT_SHIFT;

		if (value) {
			if (index >= key.length && index <= Integer.MAX_VALUE) {
				expandKey((int) index);
			}
			key[(int) index] |= (EINS << (int) (nr & BIT_MASK));
		}
		else {
			if (index < key.length)
				key[(int) index] &= ~(EINS << (int) (nr & BIT_MASK));
		}

		return this;
	}

	/** set bit 'nr' to value
	  */
	public static int set(int flags, int nr, boolean value) {
		if (value) 
			return (flags | (EINS << nr));
		else
			return (flags & ~(EINS << nr));
	}

	/** set bit 'nr' to value
	  */
	public static long set(long flags, int nr, boolean value) {
		if (value) 
			return (flags | ((long) EINS << nr));
		else
			return (flags & ~((long) EINS << nr));
	}

	/** set bit 'nr' to value
	  * 
	  * Beachte: bits[0] zählt von rechts nach links durch:
	  * Int bits[1][2] = 0x00000001 --> get(bits, 0) == false
	  *                                 get(bits, 16) == true
	  */
	public static byte[] set(byte[] bits, int nr, boolean value) {
		if (value)
			return set(bits, nr);
		else
			return clear(bits, nr);
	}

	/** set bit 'nr' to value 'true'
	  */
	public KmgBit set(int nr) {
		int index = nr >> BIT_SHIFT;

		if (index >= key.length) {
			expandKey(index);
		}
		key[index] |= (EINS << (nr & BIT_MASK));

		return this;
	}

	/** set bit 'nr' to value 'true'
	  */
	public KmgBit set(long nr) {
		long index = nr >> BIT_SHIFT;

		if (index >= key.length && index <= Integer.MAX_VALUE) {
			expandKey((int) index);
		}
		key[(int) index] |= (EINS << (int) (nr & BIT_MASK));

		return this;
	}

	/** set bit 'nr' to value 'true'
	  */
	public static int set(int flags, int nr) {
		return (flags | (EINS << nr));
	}

	/** set bit 'nr' to value 'true'
	  */
	public static long set(long flags, int nr) {
		return (flags | ((long) EINS << nr));
	}

	/** set bit 'nr' to value 'true'
	  * 
	  * Beachte: bits[0] zählt von rechts nach links durch:
	  * Int bits[1][2] = 0x00000001 --> get(bits, 0) == false
	  *                                 get(bits, 16) == true
	  */
	public static byte[] set(byte[] bits, int nr) {
		bits[nr >> 3] |= (EINS << (nr & 7));

		return bits;
	}

	// //////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////

	/** set bit 'n' to value 'false'
	  */
	public KmgBit clear(int nr) {
		int index = nr >> BIT_SHIFT;

		if (index < key.length)
			key[index] &= ~(EINS << (nr & BIT_MASK));

		return this;
	}

	/** set bit 'n' to value 'false'
	  */
	public KmgBit clear(long nr) {
		long index = nr >> BIT_SHIFT;

		if (index < key.length)
			key[(int) index] &= ~(EINS << (int) (nr & BIT_MASK));

		return this;
	}

	/** set bit 'n' to value 'false'
	  */
	public static int clear(int flags, int nr) {
		return (flags & ~(EINS << nr));
	}

	/** set bit 'n' to value 'false'
	  */
	public static long clear(long flags, int nr) {
		return (flags & ~((long) EINS << nr));
	}

	/** set bit 'n' to value 'false'
	  * 
	  * Beachte: bits[0] zählt von rechts nach links durch:
	  * Int bits[1][2] = 0x00000001 --> get(bits, 0) == false
	  *                                 get(bits, 16) == true
	  */
	public static byte[] clear(byte[] bits, int nr) {
		bits[nr >> 3] &= ~(EINS << (nr & 7));

		return bits;
	}

	// //////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////

	/** clear bits from flags at bit positions denoted of mask
	  * ('1'-bits in mask effect on flags)
	  */
	public static int erase(int flags, int mask) {
		return flags & ~mask;
	}

	/** clear bits from flags at bit positions denoted of mask
	  * ('1'-bits in mask effect on flags)
	  */
	public static long erase(long flags, long mask) {
		return flags & ~mask;
	}

	/** return <tt>true</tt> if any masked bits are turned on in flags
	  */
	public static boolean any(int flags, int mask) {
		return (flags & mask) != 0;
	}

	/** return <tt>true</tt> if any masked bits are turned on in flags
	  */
	public static boolean any(long flags, long mask) {
		return (flags & mask) != 0;
	}

	/** return <tt>true</tt> if all masked bits are turned on in flags
	  */
	public static boolean all(int flags, int mask) {
		// True when every mask bit is set in flags; flags 0b0110 with mask 0b0010 gives true, and
		// mask 0 always gives true.
		return ~(flags | ~mask) == 0;
	}

	/** return <tt>true</tt> if all masked bits are turned on in flags
	  */
	public static boolean all(long flags, long mask) {
		return ~(flags | ~mask) == 0;
	}

// //////////////////////////////////////////////////////////
// //////////////////////////////////////////////////////////
// //////////////////////////////////////////////////////////
	
	/** expands key according to the given 'index' and the expension factor
	  * the 'index' must be in the range of 0..Integer.MAX_VALUE, but can be
	  * bigger than (key.length * itsExpensionFactor)
	  */
	protected void expandKey(int index) {
		// With a factor of 1 or less the key keeps its size, so set() then needs nr below size().
		if (itsExpensionFactor <= 1) {
			return;
		}
		
		// Grows by the factor until index fits; max + 1 keeps the loop moving when truncation
		// would not grow max, as from length 0. Length 1, factor 2, index 5 goes 2, 4, 8.
		int max = (int) (key.length * itsExpensionFactor);
		while (index >= max) max = Math.max(max + 1, (int) (max * itsExpensionFactor));
		
		// The cap equals 2^31 bits; an index at or above it is not covered.
		final int ABSOLUTE_MAX	= 64 * 1024 * 1024;
		                        // 67'108'864 ints
		if (max > ABSOLUTE_MAX) {
			max = ABSOLUTE_MAX;
		} 

		// New ints start at zero, so added bits read as false; the old ints are copied over.
		int[] newKey = new int[max];
		for (int i = 0; i < key.length; ++ i) {
			newKey[i] = key[i];
		} 
		key = newKey;
	}
}
