/*
 * Holds one boxed primitive value and converts it between the eight primitive types, so callers
 * can handle numbers, booleans and chars through one type. Arithmetic, the static castTo and
 * type-match scoring are forwarded to two static strategy objects shared process-wide;
 * setPluggable or the individual setters replace them, and every later forwarded call uses
 * whatever is installed at that moment. The instance conversions (castTo(Class), the xxxValue
 * methods) and getAccuracy are computed here directly, with no strategy involved. getAccuracy
 * gives the signed relative loss of converting to a target type, so candidate parameter types can
 * be compared. main and test print conversion tables for boundary values.
 */
import java.lang.reflect.Array;

class JxnPrimitiveWrapper {
  public static final String         RCS_ID = "@(#)$Header: ... $";
  static final boolean                        DEBUG = false;

  /**
   * Shared by all instances; starts as the Safe implementation and is read on every
   * add/neg/sub/mul/div/remainder/pow call, so replacing it changes all later arithmetic at once.
   */
  static JxnPrimitiveArithmetic       pluggedPrimitiveArithmetic = new JxnSafePrimitiveArithmetic();
  /**
   * Read by the static castTo and by getTypeMatchScore; the instance castTo(Class) ignores it.
   */
  static JxnPrimitiveParameterCast    pluggedPrimitiveParameterCast = new JxnSafePrimitiveParameterCast();

  /**
   * Every constructor leaves this as a non-null instance of one of the eight box classes, and
   * getType, castTo and the xxxValue methods rely on that.
   */
  protected Object value;

  /**
   * Java overload resolution picks the constructor from the argument's static type, so new
   * JxnPrimitiveWrapper(99) stores an Integer and 12345.6789 stores a Double.
   */
  public JxnPrimitiveWrapper (double d)     { value = new Double (d); }
  public JxnPrimitiveWrapper (int d)        { value = new Integer (d); }
  public JxnPrimitiveWrapper (long d)       { value = new Long (d); }
  public JxnPrimitiveWrapper (float d)      { value = new Float (d); }
  public JxnPrimitiveWrapper (short d)      { value = new Short (d); }
  public JxnPrimitiveWrapper (byte d)       { value = new Byte (d); }
  public JxnPrimitiveWrapper (boolean d)    { value = new Boolean (d); }
  public JxnPrimitiveWrapper (char d)       { value = new Character (d); }

  /**
   * Takes an already boxed value; null is rejected, and any other object, e.g. a String, fails
   * because getType returns its own class, which is not primitive.
   */
  public JxnPrimitiveWrapper (Object o) {
    if (o == null) throw new KmgFormelException ("o == null");
    Class primitive = getType (o);
    if (primitive.isPrimitive ())  value = o;
    else throw new KmgFormelException (o + " (" + KmgStaticUtilities.getClassName (o) + ") is not primitive");
  }

  /**
   * Switches both strategies together: a case-insensitive "Java" installs the Java pair; any other
   * name installs the Safe pair. The message separates recognised names ("", "Safe", "default")
   * from unknown ones, e.g. "foo" gives "foo unknown, using default pluggable -> Safe". name must
   * not be null, since equalsIgnoreCase is called on it.
   */
  public static String setPluggable (String name) {
    if (name.equalsIgnoreCase ("Java")) {
      setArithmetic (new JxnJavaPrimitiveArithmetic());
      setParameterCast (new JxnJavaPrimitiveParameterCast());
      return "pluggable -> Java";
    }
    setArithmetic (new JxnSafePrimitiveArithmetic());
    setParameterCast (new JxnSafePrimitiveParameterCast());
    return (name.equals("") || name.equalsIgnoreCase("Safe") || name.equalsIgnoreCase("default"))
             ? "pluggable -> Safe" : name + " unknown, using default pluggable -> Safe";
  }

  /**
   * Replaces only the arithmetic strategy; any name other than "Java" silently selects Safe.
   */
  public static JxnPrimitiveArithmetic setArithmetic (String name) {
    if (name.equalsIgnoreCase ("Java")) return setArithmetic (new JxnJavaPrimitiveArithmetic()); 
    return setArithmetic (new JxnSafePrimitiveArithmetic());
  }

  /**
   * Returns the previous strategy so a caller can restore it later by passing it back.
   */
  public static JxnPrimitiveArithmetic setArithmetic (JxnPrimitiveArithmetic jva) {
    JxnPrimitiveArithmetic p = pluggedPrimitiveArithmetic;
    pluggedPrimitiveArithmetic = jva;
    return p;
  }

  public static JxnPrimitiveArithmetic getArithmetic() {
    return pluggedPrimitiveArithmetic;
  }

  /**
   * Replaces only the parameter-cast strategy; any name other than "Java" selects Safe.
   */
  public static JxnPrimitiveParameterCast setParameterCast (String name) {
    if (name.equalsIgnoreCase ("Java")) return setParameterCast (new JxnJavaPrimitiveParameterCast());
    return setParameterCast (new JxnSafePrimitiveParameterCast());
  }


  /**
   * Returns the previous strategy so it can be reinstalled afterwards.
   */
  public static JxnPrimitiveParameterCast setParameterCast (JxnPrimitiveParameterCast jpc) {
    JxnPrimitiveParameterCast p = pluggedPrimitiveParameterCast;
    pluggedPrimitiveParameterCast = jpc;
    return p;
  }

  public static JxnPrimitiveParameterCast getParameterCast() {
    return pluggedPrimitiveParameterCast;
  }


  /**
   * The static field is read at each call, so results depend on the strategy installed at call
   * time, not at class load.
   */
  public static JxnPrimitiveWrapper add (JxnPrimitiveWrapper a, JxnPrimitiveWrapper b) { return pluggedPrimitiveArithmetic.add (a, b); }
  public static JxnPrimitiveWrapper neg (JxnPrimitiveWrapper a)                        { return pluggedPrimitiveArithmetic.neg (a); }
  public static JxnPrimitiveWrapper sub (JxnPrimitiveWrapper a, JxnPrimitiveWrapper b) { return pluggedPrimitiveArithmetic.sub (a, b); }
  public static JxnPrimitiveWrapper mul (JxnPrimitiveWrapper a, JxnPrimitiveWrapper b) { return pluggedPrimitiveArithmetic.mul (a, b); }
  public static JxnPrimitiveWrapper div (JxnPrimitiveWrapper a, JxnPrimitiveWrapper b) { return pluggedPrimitiveArithmetic.div (a, b); }
  public static JxnPrimitiveWrapper remainder (JxnPrimitiveWrapper a, JxnPrimitiveWrapper b) { return pluggedPrimitiveArithmetic.remainder (a, b); }
  public static JxnPrimitiveWrapper pow (JxnPrimitiveWrapper a, JxnPrimitiveWrapper b) { return pluggedPrimitiveArithmetic.pow (a, b); }

  /**
   * Array.get boxes primitive elements; for a primitive component type the box is wrapped,
   * otherwise the element is returned as is. E.g. int[]{7} at 0 gives a wrapper around Integer 7,
   * and a String[] gives the String. Array.get runs first, so a non-array or bad index fails there
   * before getComponentType is used.
   */
  public static Object get (Object array, int index) {
    // over-ride call of java.lang.reflect.Array.get to return JxnPrimitiveWrapper if array is a primitive one
    Class type = array.getClass();
    Object result = Array.get (array,index);
    if (type.getComponentType().isPrimitive()) {
      return new JxnPrimitiveWrapper (result);
    } else {
      return result;
    }
  }

  public Object getValue()                   { return value; }
  public Class getType()  { return getType (value); }

  /**
   * Maps each box class to its primitive class and any other object to its runtime class; null is
   * not an instance of any box, so it reaches o.getClass() and throws NullPointerException.
   */
  public static Class getType (Object o) {
    if      (o instanceof Double)             return double.class;
    else if (o instanceof Integer)            return int.class;
    else if (o instanceof Long)               return long.class;
    else if (o instanceof Float)              return float.class;
    else if (o instanceof Short)              return short.class;
    else if (o instanceof Byte)               return byte.class;
    else if (o instanceof Boolean)            return boolean.class;
    else if (o instanceof Character)          return char.class;
    else                                      return o.getClass();
  }

  /**
   * Conversion through the installed strategy, unlike the instance castTo below, which converts
   * directly.
   */
  public static Object castTo (Object value, Class type)  {
    return pluggedPrimitiveParameterCast.castTo (value, type);
  }

  /**
   * The result is a new box of the target's primitive type, built from the matching xxxValue
   * method.
   */
  public Object castTo (Class type) {
    Object result;
    Class targetType = type;
    // Any target that does not end up as one of the eight primitive classes reaches the final
    // exception, whose message names the type originally passed in.
    if (!targetType.isPrimitive()) targetType = KmgFormelInterpreter.getPrimitive (targetType); // java.lang.Integer soll Parameter int matchen!

    // Narrowing follows Java casts via the xxxValue methods, e.g. Double 2.7 to int gives 2 and
    // Integer 300 to byte gives 44.
    if (targetType == double.class)         result = new Double (doubleValue());
    else if (targetType == int.class)       result = new Integer (intValue());
    else if (targetType == long.class)      result = new Long (longValue());
    else if (targetType == float.class)     result = new Float (floatValue());
    else if (targetType == short.class)     result = new Short (shortValue());
    else if (targetType == byte.class)      result = new Byte (byteValue());
    else if (targetType == char.class)      result = new Character (charValue());
    else if (targetType == boolean.class)   result = new Boolean (booleanValue());
    else throw new KmgFormelException ("castTo: cast to " + type + " not implemented for " + getType (value));
    return result;
  }

  public double doubleValue  ()  { return doubleValue (value); }

  /**
   * Number covers all six numeric boxes; Boolean maps true to 1 and false to 0; Character gives
   * its code, e.g. 'A' gives 65.0.
   */
  public static double doubleValue (Object value) {
    if      (value instanceof Number)        return ((Number) value).doubleValue();
    else if (value instanceof Boolean)       return ((Boolean) value).booleanValue() ? 1 : 0;
    else if (value instanceof Character)     return ((Character) value).charValue();
    else  throw new KmgFormelException ("doubleValue: cast to double not implemented for " + getType (value));
  } 

  /**
   * For Double and Float, Number.intValue truncates toward zero and saturates, e.g. 1e10 gives
   * Integer.MAX_VALUE, while a Long keeps only its low 32 bits.
   */
  public int intValue  ()  {
    if      (value instanceof Number)        return ((Number) value).intValue();
    else if (value instanceof Boolean)       return ((Boolean) value).booleanValue() ? 1 : 0;
    else if (value instanceof Character)     return ((Character) value).charValue();
    else  throw new KmgFormelException ("intValue: cast to int not implemented for " + getType (value));
  } 

  /**
   * Double and Float saturate at the long range; the other boxes widen exactly.
   */
  public long longValue  ()  {
    if      (value instanceof Number)        return ((Number) value).longValue();
    else if (value instanceof Boolean)       return ((Boolean) value).booleanValue() ? 1 : 0;
    else if (value instanceof Character)     return ((Character) value).charValue();
    else  throw new KmgFormelException ("longValue: cast to long not implemented for " + getType (value));
  } 

  /**
   * Can round large ints and longs, e.g. Integer 16777217 gives 1.6777216E7.
   */
  public float floatValue  ()  {
    if      (value instanceof Number)        return ((Number) value).floatValue();
    else if (value instanceof Boolean)       return ((Boolean) value).booleanValue() ? 1 : 0;
    else if (value instanceof Character)     return ((Character) value).charValue();
    else  throw new KmgFormelException ("floatValue: cast to float not implemented for " + getType (value));
  } 

  /**
   * Example of the wrap: Integer 40000 gives -25536, and a char above 32767 also turns negative.
   */
  public short shortValue  ()  {
    // false result für eine Zahl größer 32767 (Integer in Short), also eigentlich leichter fehlerhafter Input, aber durch Java cast nicht abfangbar
    if      (value instanceof Number)        return ((Number) value).shortValue();
    else if (value instanceof Boolean)       return (short) (((Boolean) value).booleanValue() ? 1 : 0);
    else if (value instanceof Character)     return (short) ((Character) value).charValue();
    else  throw new KmgFormelException ("shortValue: cast to short not implemented for " + getType (value));
  } 

  /**
   * E.g. Integer 200 gives -56 and Character 'A' gives 65.
   */
  public byte byteValue  ()  {
    // false result für eine Zahl größer 127 (Integer in Byte), also eigentlich leichter fehlerhafter Input, aber durch Java cast nicht abfangbar
    if      (value instanceof Number)        return ((Number) value).byteValue();
    else if (value instanceof Boolean)       return (byte) (((Boolean) value).booleanValue() ? 1 : 0);
    else if (value instanceof Character)     return (byte) ((Character) value).charValue();
    else  throw new KmgFormelException ("byteValue: cast to byte not implemented for " + getType (value));
  } 

  public boolean booleanValue  ()  { return booleanValue (value); }

  /**
   * Any nonzero number is true, NaN included, since NaN != 0; both 0.0 and -0.0 are false.
   */
  public static boolean booleanValue (Object value) {
    if      (value instanceof Number)        return (((Number) value).doubleValue() != 0);
    else if (value instanceof Boolean)       return ((Boolean) value).booleanValue();
    else if (value instanceof Character)     return JxnCast.toBoolean (((Character) value).charValue());
    else  throw new KmgFormelException ("booleanValue: cast to boolean not implemented for " + getType (value));
  } 

  /**
   * Numbers are cast straight to char, so 65.9 gives 'A'. Boolean maps to the digit characters '1'
   * and '0' (codes 49 and 48), not to the codes 1 and 0 that intValue gives.
   */
  public char charValue  ()  {
    if      (value instanceof Double)             return (char) ((Double) value).doubleValue();
    else if (value instanceof Integer)            return (char) ((Integer) value).intValue();
    else if (value instanceof Long)               return (char) ((Long) value).longValue();
    else if (value instanceof Float)              return (char) ((Float) value).floatValue();
    else if (value instanceof Short)              return (char) ((Short) value).shortValue();
    else if (value instanceof Byte)               return (char) ((Byte) value).byteValue();
    else if (value instanceof Boolean)            return ((Boolean) value).booleanValue() ? '1' : '0';
    else if (value instanceof Character)          return ((Character) value).charValue();
    else  throw new KmgFormelException ("charValue: cast to char not implemented for " + getType (value));
  }

  public int getTypeMatchScore (Class targetType) { return getTypeMatchScore (value, targetType); }

  /**
   * The scoring rule lives entirely in the installed parameter-cast strategy.
   */
  public static int getTypeMatchScore (Object value, Class targetType)  {
    return pluggedPrimitiveParameterCast.getTypeMatchScore (value, targetType);
  }
  
  public double getAccuracy (Class targetType)  { return getAccuracy (value, targetType); }

  /**
   * 0 means the value survives conversion to the target unchanged; otherwise the result is
   * (converted - value) / |value|, so the sign shows the direction of the error. A char target
   * gives Double.MAX_VALUE. A zero value always converts exactly, so the division never uses a
   * zero denominator.
   */
  public static double getAccuracy (Object value, Class targetType)  {
    // accuracy = Abweichung / value (relativ statt absolute Zahl)
    if (!targetType.isPrimitive()) targetType = KmgFormelInterpreter.getPrimitive (targetType); // java.lang.Integer soll Parameter int matchen!
    double accuracy;
    // Each branch below first lists the targets that can never lose this box's value, then
    // measures a real round trip for the rest.
    if (value instanceof Double) {
      if (targetType == double.class)         accuracy = 0;
      else {
        double cast;
        // Converts and widens back to double so the comparison below is exact. E.g. 2.5 to int
        // gives 2.0, accuracy (2 - 2.5) / 2.5 = -0.2; 1e10 saturates to 2147483647, about -0.785;
        // for boolean, 2.0 becomes 1, giving -0.5.
        if      (targetType == int.class)       cast = new Integer (((Double) value).intValue()).doubleValue();
        else if (targetType == long.class)      cast = new Long (((Double) value).longValue()).doubleValue();
        else if (targetType == float.class)     cast = new Float (((Double) value).floatValue()).doubleValue();
        else if (targetType == short.class)     cast = new Short (((Double) value).shortValue()).doubleValue();
        else if (targetType == byte.class)      cast = new Byte (((Double) value).byteValue()).doubleValue();
        else if (targetType == boolean.class)   cast = booleanValue(value) ? 1 : 0;
        else if (targetType == char.class)      return Double.MAX_VALUE;
        else throw new KmgFormelException ("invalid targetType: " + targetType);
        // Equality means the round trip kept every bit of the value, such as 3.0 to int.
        if (cast == ((Double) value).doubleValue())  accuracy = 0;  // lossless cast
        else accuracy = (cast - (Double) value) / Math.abs((Double) value);
      }
      
    } else if (value instanceof Integer) {
      // int, long and double hold every int exactly, so they short-circuit; float is measured
      // because it has fewer mantissa bits.
      if (targetType == int.class)            accuracy = 0;
      else if (targetType == long.class)      accuracy = 0;
      else if (targetType == double.class)    accuracy = 0;
      else {
        int cast;
        // E.g. 128 to byte gives -128, accuracy (-128 - 128) / 128 = -2; 300 to byte gives 44,
        // about -0.853.
        if      (targetType == float.class)     cast = new Float (((Integer) value).floatValue()).intValue();
        else if (targetType == short.class)     cast = new Short (((Integer) value).shortValue()).intValue();
        else if (targetType == byte.class)      cast = new Byte (((Integer) value).byteValue()).intValue();
        else if (targetType == boolean.class)   cast = booleanValue(value) ? 1 : 0;
        else if (targetType == char.class)      return Double.MAX_VALUE;
        else throw new KmgFormelException ("invalid targetType: " + targetType);
        if (cast == ((Integer) value).doubleValue())  accuracy = 0; // lossless cast
        else  accuracy = (1.0 * cast - (Integer) value) / Math.abs(1.0 * (Integer) value);
      }
      
    } else if (value instanceof Long) {
      // Only long short-circuits; double is measured because a long beyond 2^53 can round, e.g.
      // 2^53+1 becomes 2^53, accuracy about -1.1e-16.
      if (targetType == long.class)           accuracy = 0;
      else {
        long cast;
        if      (targetType == int.class)       cast = new Integer (((Long) value).intValue()).longValue();
        else if (targetType == double.class)    cast = new Double (((Long) value).doubleValue()).longValue();
        else if (targetType == float.class)     cast = new Float (((Long) value).floatValue()).longValue();
        else if (targetType == short.class)     cast = new Short (((Long) value).shortValue()).longValue();
        else if (targetType == byte.class)      cast = new Byte (((Long) value).byteValue()).longValue();
        else if (targetType == boolean.class)   cast = booleanValue(value) ? 1 : 0;
        else if (targetType == char.class)      return Double.MAX_VALUE;
        else throw new KmgFormelException ("invalid targetType: " + targetType);
        if (cast == ((Long) value).longValue())  accuracy = 0; // lossless cast
        else accuracy = (1.0 * cast - (Long) value) / Math.abs(1.0 * (Long) value);
      }

    } else if (value instanceof Float) {
      // double holds every float exactly, so only the integral and boolean targets are measured.
      if (targetType == float.class)          accuracy = 0;
      else if (targetType == double.class)    accuracy = 0;
      else {
        float cast;
        // E.g. 0.5F to long gives 0, accuracy (0 - 0.5) / 0.5 = -1.
        if      (targetType == int.class)       cast = new Integer (((Float) value).intValue()).floatValue();
        else if (targetType == long.class)      cast = new Long (((Float) value).longValue()).floatValue();
        else if (targetType == short.class)     cast = new Short (((Float) value).shortValue()).floatValue();
        else if (targetType == byte.class)      cast = new Byte (((Float) value).byteValue()).floatValue();
        else if (targetType == boolean.class)   cast = booleanValue(value) ? 1 : 0;
        else if (targetType == char.class)      return Double.MAX_VALUE;
        else throw new KmgFormelException ("invalid targetType: " + targetType);
        // The float round-trip result is compared against the original widened to double.
        if (cast == ((Float) value).doubleValue())  accuracy = 0; // lossless cast
        else accuracy = (cast - (Float) value) / Math.abs(1.0 * (Float) value);
      }
      
    } else if (value instanceof Short) {
      // Every numeric type at least as wide as short is exact; only byte and boolean are measured.
      if (targetType == double.class)         accuracy = 0;
      else if (targetType == int.class)       accuracy = 0;
      else if (targetType == long.class)      accuracy = 0;
      else if (targetType == float.class)     accuracy = 0;
      else if (targetType == short.class)     accuracy = 0;
      else if (targetType == char.class)      return Double.MAX_VALUE;
      else {
        double cast;
        // E.g. 200 to byte gives -56, accuracy (-56 - 200) / 200 = -1.28.
        if      (targetType == byte.class)      cast = new Byte (((Short) value).byteValue()).shortValue();
        else if (targetType == boolean.class)   cast = booleanValue(value) ? 1 : 0;
        else throw new KmgFormelException ("invalid targetType: " + targetType);
        if (cast == ((Short) value).doubleValue())  accuracy = 0; // lossless cast
        else accuracy = (cast - (Short) value) / Math.abs(1.0 * (Short) value);
      }
      
    } else if (value instanceof Byte) {
      // Every numeric target holds a byte exactly.
      if (targetType == double.class)         accuracy = 0;
      else if (targetType == int.class)       accuracy = 0;
      else if (targetType == long.class)      accuracy = 0;
      else if (targetType == float.class)     accuracy = 0;
      else if (targetType == short.class)     accuracy = 0;
      else if (targetType == byte.class)      accuracy = 0;
      else if (targetType == boolean.class) {
        byte b = ((Byte) value).byteValue(); 
        // The boolean target gives a sign flag, not a relative deviation: 1 for b > 1, -1 for
        // negative b, 0 for 0 or 1. So 5 gives 1, while Double 2.0 to boolean above gives -0.5.
        accuracy = (b > 1) ? 1 : ((b < 0) ? -1 : 0);
      } else if (targetType == char.class)      return Double.MAX_VALUE;
      else throw new KmgFormelException ("invalid targetType: " + targetType);
      
    } else if (value instanceof Boolean)  {
      // true and false become exactly 1 and 0 in every numeric type, so all of these are lossless.
      if (targetType == double.class)         accuracy = 0;
      else if (targetType == int.class)       accuracy = 0;
      else if (targetType == long.class)      accuracy = 0;
      else if (targetType == float.class)     accuracy = 0;
      else if (targetType == short.class)     accuracy = 0;
      else if (targetType == byte.class)      accuracy = 0;
      else if (targetType == boolean.class)   accuracy = 0;
      else if (targetType == char.class)      return Double.MAX_VALUE;
      else throw new KmgFormelException ("invalid targetType: " + targetType);

    } else accuracy = Double.MAX_VALUE;
    // A Character value takes the final else above, so it gets Double.MAX_VALUE for any target
    // without the invalid-target exception.
    return accuracy;
  }

  /**
   * The text is the box's own form, so an Integer prints "99" and a Double prints "99.0".
   */
  public String toString ()  { return value.toString(); }

  /**
   * Compares text forms, so o may be any object: Integer 99 matches the String "99" but not Double
   * 99.0, whose text is "99.0". o must not be null.
   */
  public boolean equivalent (Object o) {
    return value.toString().equals (o.toString());
  }

  /**
   * The box classes' equals requires the same class, so an int 99 and a long 99 are not equal.
   */
  public boolean equals (Object o) {
    if (!(o instanceof JxnPrimitiveWrapper)) return false;
    return value.equals(((JxnPrimitiveWrapper) o).value);
  }

  /**
   * Delegates to the same box as equals, so equal wrappers always hash alike.
   */
  public int hashCode()  { return value.hashCode(); }


  /**
   * Prints sample equality, type, accuracy and round-trip results for boundary values of each
   * primitive type.
   */
  public static void main (String[] args) {

    JxnPrimitiveWrapper i     = new JxnPrimitiveWrapper (99);
    JxnPrimitiveWrapper i2    = new JxnPrimitiveWrapper (99);
    JxnPrimitiveWrapper d     = new JxnPrimitiveWrapper (12345.6789);

    // Prints true for the two int wrappers and false for int against double.
    System.out.println (i + " " + i2 + " " + i.equals(i2));
    System.out.println (i + " " + d + " " + i.equals(d));
    System.out.println (i.getType() + " " + i2.getType() + " " + d.getType());
    testType (i2);
    testType (d);
    System.out.println (i.getAccuracy(double.class) + " " + d.getAccuracy(int.class));
    System.out.println (
      d.getAccuracy(float.class) + " " + d.getAccuracy(boolean.class)
    );
    // float cannot hold 2147483646; it rounds to 2^31, and intValue saturates to
    // Integer.MAX_VALUE, so this line prints false. The double lines for int print true.
    System.out.println (
      Integer .MAX_VALUE - 1   ==   new Float ("2147483646")     .intValue()
    );
    System.out.println (
      Integer .MIN_VALUE + 1   ==   new Float ("-2147483647")    .intValue()
    );
    System.out.println (
      Integer .MAX_VALUE - 1   ==   new Double ("2147483646")    .intValue()
    );
    System.out.println (
      Integer .MIN_VALUE + 1   ==   new Double ("-2147483647")   .intValue()
    );
    // For the long lines, float and double both round the value to plus or minus 2^63, which
    // longValue saturates to MAX_VALUE or MIN_VALUE, so all four print false.
    System.out.println (
      Long .MAX_VALUE - 1   ==   new Float ("9223372036854775806")      .longValue()
    );
    System.out.println (
      Long .MIN_VALUE + 1   ==   new Float ("-9223372036854775807")     .longValue()
    );
    System.out.println (
      Long .MAX_VALUE - 1   ==   new Double ("9223372036854775806")     .longValue()
    );
    System.out.println (
      Long .MIN_VALUE + 1   ==   new Double ("-9223372036854775807")    .longValue()
    );

    // Each test call prints the match score, converted value and accuracy for seven targets.
    test (new JxnPrimitiveWrapper (0.0));
    test (new JxnPrimitiveWrapper (1.0));
    test (new JxnPrimitiveWrapper (2.0));
    test (new JxnPrimitiveWrapper ((double) -1));
    test (new JxnPrimitiveWrapper ((double) -12345));
    test (new JxnPrimitiveWrapper (.5));
    test (new JxnPrimitiveWrapper (-.5));
    test (new JxnPrimitiveWrapper (.1));
    test (new JxnPrimitiveWrapper (12345.678));
    // Float.MAX_VALUE has static type float, so this selects the float constructor, not the double
    // one.
    test (new JxnPrimitiveWrapper (Float  .MAX_VALUE));
    test (new JxnPrimitiveWrapper (3.4028234663852886E+38));
    test (new JxnPrimitiveWrapper (3.7431058130238175E+38));
    test (new JxnPrimitiveWrapper (Double .MAX_VALUE));
    // Double.MIN_VALUE is the smallest positive subnormal double.
    test (new JxnPrimitiveWrapper (Double .MIN_VALUE));
    test (new JxnPrimitiveWrapper (8e-323));

    test (new JxnPrimitiveWrapper (0));
    test (new JxnPrimitiveWrapper (1));
    test (new JxnPrimitiveWrapper (2));
    test (new JxnPrimitiveWrapper ((int) -1));
    test (new JxnPrimitiveWrapper (127));   // maximum für byte
    test (new JxnPrimitiveWrapper ((int) 128));
    test (new JxnPrimitiveWrapper ((int) -128));
    test (new JxnPrimitiveWrapper ((int) -129));
    test (new JxnPrimitiveWrapper (Integer  .MAX_VALUE));
    test (new JxnPrimitiveWrapper (Integer  .MAX_VALUE - 1));
    test (new JxnPrimitiveWrapper (Integer  .MIN_VALUE + 1));
    test (new JxnPrimitiveWrapper (Integer  .MIN_VALUE));

    test (new JxnPrimitiveWrapper (0L));
    test (new JxnPrimitiveWrapper (1L));
    test (new JxnPrimitiveWrapper (2L));
    test (new JxnPrimitiveWrapper (-1L));
    test (new JxnPrimitiveWrapper (Long     .MAX_VALUE));
    test (new JxnPrimitiveWrapper (Long     .MAX_VALUE - 1));
    test (new JxnPrimitiveWrapper (Long     .MIN_VALUE + 1));
    test (new JxnPrimitiveWrapper (Long     .MIN_VALUE));

    test (new JxnPrimitiveWrapper (0.0F));
    test (new JxnPrimitiveWrapper (1.0F));
    test (new JxnPrimitiveWrapper (2.0F));
    test (new JxnPrimitiveWrapper (-1.0F));
    test (new JxnPrimitiveWrapper (.5F));
    test (new JxnPrimitiveWrapper (-.5F));
    test (new JxnPrimitiveWrapper (Float    .MAX_VALUE));
    test (new JxnPrimitiveWrapper (Float    .MIN_VALUE));
    test (new JxnPrimitiveWrapper (2.2E-44F));

    // shortValue() returns a short, so the short constructor is chosen; the byteValue() lines
    // below likewise pick the byte constructor.
    test (new JxnPrimitiveWrapper (new JxnPrimitiveWrapper (0).shortValue()));
    test (new JxnPrimitiveWrapper (new JxnPrimitiveWrapper (1).shortValue()));
    test (new JxnPrimitiveWrapper (new JxnPrimitiveWrapper (2).shortValue()));
    test (new JxnPrimitiveWrapper (new JxnPrimitiveWrapper (-1).shortValue()));
    test (new JxnPrimitiveWrapper ((short) 32767));
    test (new JxnPrimitiveWrapper ((short) -32768));

    test (new JxnPrimitiveWrapper (new JxnPrimitiveWrapper (0).byteValue()));
    test (new JxnPrimitiveWrapper (new JxnPrimitiveWrapper (1).byteValue()));
    test (new JxnPrimitiveWrapper (new JxnPrimitiveWrapper (2).byteValue()));
    test (new JxnPrimitiveWrapper (new JxnPrimitiveWrapper (-1).byteValue()));
    test (new JxnPrimitiveWrapper ((byte) 127));
    test (new JxnPrimitiveWrapper ((byte) -128));

    test (new JxnPrimitiveWrapper (true));
    test (new JxnPrimitiveWrapper (false));
  }

  public void test() { test (this); }

  /**
   * Mixes the strategy-based getTypeMatchScore with the direct instance castTo and getAccuracy.
   * char is not among the targets printed.
   */
  static void test (JxnPrimitiveWrapper jv) {
    System.out.println ();
      System.out.println (jv + " " + jv.getType());
      System.out.println ("double:  " + jv.getTypeMatchScore (double.class)  + "   " + jv.castTo (double.class)  + "  \t" + jv.getAccuracy (double.class));
      System.out.println ("int:     " + jv.getTypeMatchScore  (int.class)    + "   " + jv.castTo (int.class)     + "  \t" + jv.getAccuracy (int.class));
      System.out.println ("long:    " + jv.getTypeMatchScore (long.class)    + "   " + jv.castTo (long.class)    + "  \t" + jv.getAccuracy (long.class));
      System.out.println ("float:   " + jv.getTypeMatchScore (float.class)   + "   " + jv.castTo (float.class)   + "  \t" + jv.getAccuracy (float.class));
      System.out.println ("short:   " + jv.getTypeMatchScore (short.class)   + "   " + jv.castTo (short.class)   + "  \t" + jv.getAccuracy (short.class));
      System.out.println ("byte:    " + jv.getTypeMatchScore (byte.class)    + "   " + jv.castTo (byte.class)    + "  \t" + jv.getAccuracy (byte.class));
      System.out.println ("boolean: " + jv.getTypeMatchScore (boolean.class) + "   " + jv.castTo (boolean.class) + "  \t" + jv.getAccuracy (boolean.class));
  }

  /**
   * The box classes are final, so instanceof and the getClass comparison always agree here.
   */
  static void testType (JxnPrimitiveWrapper v) {
    System.out.print("testType: " + v + " ");
    System.out.print(  (v.value instanceof Double)   + " ");
    System.out.print(  (v.value.getClass() == Double.class)  + " ");
    System.out.print(  (v.value instanceof Integer)  + " ");
    System.out.println(v.value.getClass() == Integer.class );
  }
}
