/**
 * Converts between every Java primitive type and String through overloaded static methods, one
 * family per target type and one overload per source type. Numeric conversions use Java's own
 * widening and narrowing casts, so they truncate, wrap or round rather than fail. Booleans map to
 * 1 and 0 numerically, and non-zero numbers map to true. Characters are the exception: true maps
 * to '1', and a fixed set of characters reads as true.
 */
public class JxnCast {

  /**
   * The private constructor keeps the class from being instantiated, since all members are static.
   */
  private JxnCast() {}

  public static double toDouble(double d)   { return d; }
  public static double toDouble(float f)	{ return f; }
  public static double toDouble(long l)	{ return l; }
  public static double toDouble(int i)	    { return i; }
  public static double toDouble(short s)	{ return s; }
  public static double toDouble(byte b)	    { return b; }
  public static double toDouble(char c)	    { return c; }
  public static double toDouble(boolean b)	{ return b ? 1.0 : 0.0; }

  public static float  toFloat(double d)	{ return (float) d; }
  public static float  toFloat(float f)	    { return f; }
  /**
   * Widening long to float may round: a long above 2^24 can come back as the nearest representable
   * float, not the exact value.
   */
  public static float  toFloat(long l)	    { return l; }
  public static float  toFloat(int i)	    { return i; }
  public static float  toFloat(short s)	    { return s; }
  public static float  toFloat(byte b)	    { return b; }
  public static float  toFloat(char c)	    { return c; }
  public static float  toFloat(boolean b)	{ return b ? (float) 1.0 : (float) 0.0; }

  /**
   * The cast truncates toward zero, so -2.7 gives -2. NaN gives 0, and out-of-range values clamp
   * to Long.MIN_VALUE or Long.MAX_VALUE.
   */
  public static long   toLong(double d)	    { return (long) d; }
  public static long   toLong(float f)	    { return (long) f; }
  public static long   toLong(long l)	    { return l; }
  public static long   toLong(int i)	    { return i; }
  public static long   toLong(short s)	    { return s; }
  public static long   toLong(byte b)	    { return b; }
  public static long   toLong(char c)	    { return c; }
  public static long   toLong(boolean b)	{ return b ? 1L : 0L; }

  public static int    toInt(double d)	    { return (int) d; }
  public static int    toInt(float f)	    { return (int) f; }
  /**
   * Keeps only the low 32 bits, so 4294967297L (2^32 + 1) becomes 1.
   */
  public static int    toInt(long l)	    { return (int) l; }
  public static int    toInt(int i)	        { return i; }
  public static int    toInt(short s)	    { return s; }
  public static int    toInt(byte b)	    { return b; }
  public static int    toInt(char c)	    { return c; }
  public static int    toInt(boolean b)	    { return b ? 1 : 0; }

  /**
   * Narrowing goes through int first, then keeps the low 16 bits: 70000.0 becomes int 70000, then
   * short 4464 (70000 - 65536).
   */
  public static short  toShort(double d)	{ return (short) (int) d; }
  public static short  toShort(float f)	    { return (short) (int) f; }
  public static short  toShort(long l)	    { return (short) (int) l; }
  public static short  toShort(int i)	    { return (short) i; }
  public static short  toShort(short s)	    { return s; }
  public static short  toShort(byte b)	    { return b; }
  public static short  toShort(char c)	    { return (short) c; }
  public static short  toShort(boolean b)	{ return (short) (b ? 1 : 0); }

  public static byte   toByte(double d)	    { return (byte) (int) d; }
  public static byte   toByte(float f)	    { return (byte) (int) f; }
  public static byte   toByte(long l)	    { return (byte) (int) l; }
  public static byte   toByte(int i)	    { return (byte) i; }
  public static byte   toByte(short s)	    { return (byte) s; }
  public static byte   toByte(byte b)	    { return b; }
  public static byte   toByte(char c)	    { return (byte) c; }
  public static byte   toByte(boolean b)	{ return (byte) (b ? 1 : 0); }

  /**
   * Negative inputs wrap into the unsigned char range: -1.0 becomes int -1, then char 65535.
   */
  public static char   toChar(double d)	    { return (char) (int) d; }
  public static char   toChar(float f)	    { return (char) (int) f; }
  public static char   toChar(long l)	    { return (char) (int) l; }
  public static char   toChar(int i)	    { return (char) i; }
  public static char   toChar(short s)	    { return (char) s; }
  public static char   toChar(byte b)	    { return (char) b; }
  public static char   toChar(char c)	    { return c; }
  /**
   * Returns the digit characters, not code points 1 and 0, so toBoolean(toChar(b)) gives back b.
   */
  public static char   toChar(boolean b)	{ return b ? '1' : '0'; }

  /**
   * NaN compares unequal to 0, so NaN yields true.
   */
  public static boolean toBoolean(double d) { return d != 0; }
  public static boolean toBoolean(float f)	{ return f != 0; }
  public static boolean toBoolean(long l)	{ return l != 0; }
  public static boolean toBoolean(int i)	{ return i != 0; }
  public static boolean toBoolean(short s)	{ return s != 0; }
  public static boolean toBoolean(byte b)	{ return b != 0; }
  // '1', 'T', 't', 'Y' and 'y' count as true
  public static boolean toBoolean(char c)	{ return "1TtYy".indexOf(c) >= 0; }
  public static boolean toBoolean(boolean b){ return b; }

  /**
   * Concatenation uses Java's standard string conversion, so 1.0 gives "1.0" and 1e10 gives
   * "1.0E10".
   */
  public static String toString(double d)	{ return "" +d; }
  public static String toString(float f)	{ return "" +f; }
  public static String toString(long l)	    { return "" +l; }
  public static String toString(int i)	    { return "" +i; }
  public static String toString(short s)	{ return "" +s; }
  public static String toString(byte b)	    { return "" +b; }
  public static String toString(char c)	    { return "" +c; }
  public static String toString(boolean b)	{ return "" +b; }

} // JxnCast
