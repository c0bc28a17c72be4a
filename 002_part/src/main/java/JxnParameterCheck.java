/**
 * Probe methods that echo their argument as text prefixed with the declared parameter type. Which
 * overload was chosen for an argument, and what value it arrived as, can then be read from the
 * returned string. The as* methods return the argument unchanged, so only the conversion at the
 * call is visible. verboseLevel is shared static state read by whatIs and format on every later
 * call, so setting it affects all callers.
 */
public class JxnParameterCheck {
    private JxnParameterCheck() {}

    /**
     * Public and static, so a change made here or through setVerboseLevel holds for every later
     * call in the process.
     */
    public static int verboseLevel = 0;

    /**
     * Returns the previous level so a caller can restore it: setting 2 when the level is 0 returns
     * 0, which can be passed back afterwards.
     */
    public static int setVerboseLevel(int verbose) {
        int ret = JxnParameterCheck.verboseLevel;
        JxnParameterCheck.verboseLevel = verbose;
        return ret;
    }

    /**
     * Primitive overloads concatenate the value directly and ignore verboseLevel, while wrapper
     * overloads pass it to KmgStaticUtilities.toString.
     */
    public static String whatIs(double arg) {
        return "double:" + arg;
    }

    public static String whatIs(Double arg) {
        // Unlike the Boolean and Object overloads, there is no null check here, so a null Double
        // goes straight to KmgStaticUtilities.toString.
        return "java.lang.Double:" +
                KmgStaticUtilities.toString(arg, verboseLevel);
    }

    public static String whatIs(float arg) {
        return "float:" + arg;
    }

    public static String whatIs(Float arg) {
        return "java.lang.Float:" +
                KmgStaticUtilities.toString(arg, verboseLevel);
    }

    public static String whatIs(long arg) {
        return "long:" + arg;
    }

    public static String whatIs(Long arg) {
        return "java.lang.Long:" +
                KmgStaticUtilities.toString(arg, verboseLevel);
    }

    public static String whatIs(int arg) {
        return "int:" + arg;
    }

    public static String whatIs(Integer arg) {
        return "java.lang.Integer:" +
                KmgStaticUtilities.toString(arg, verboseLevel);
    }

    public static String whatIs(short arg) {
        return "short:" + arg;
    }

    public static String whatIs(Short arg) {
        return "java.lang.Short:" +
                KmgStaticUtilities.toString(arg, verboseLevel);
    }

    public static String whatIs(byte arg) {
        return "byte:" + arg;
    }

    public static String whatIs(Byte arg) {
        return "java.lang.Byte:" +
                KmgStaticUtilities.toString(arg, verboseLevel);
    }

    public static String whatIs(char arg) {
        return "char:" + arg;
    }

    public static String whatIs(Character arg) {
        return "java.lang.Character:" +
                KmgStaticUtilities.toString(arg, verboseLevel);
    }

    public static String whatIs(boolean arg) {
        return "boolean:" + arg;
    }

    public static String whatIs(Boolean arg) {
        // Only this wrapper overload and the Object one turn null into "null(Object)".
        if (arg == null) return "null(Object)";
        return "java.lang.Boolean:" +
                KmgStaticUtilities.toString(arg, verboseLevel);
    }

    public static String whatIs(Object arg) {
        if (arg == null) return "null(Object)";
        // The prefix is the runtime class name, not the declared type.
        return KmgStaticUtilities.getClassName(arg) + ":" +
                KmgStaticUtilities.toString(arg, verboseLevel);
    }

    /**
     * There are only two numeric overloads, so in plain Java an int argument picks the long one
     * (long is more specific) and a float picks the double one.
     */
    public static String testNumerical(double arg) {
        return "Numerical(double):" + arg;
    }

    public static String testNumerical(long arg) {
        return "Numerical(long):" + arg;
    }

    /**
     * One overload per primitive type, so the prefix names the exact primitive type that was
     * chosen.
     */
    public static String testPrimitive(double arg) {
        return "Primitive(double):" + arg;
    }

    public static String testPrimitive(float arg) {
        return "Primitive(float):" + arg;
    }

    public static String testPrimitive(long arg) {
        return "Primitive(long):" + arg;
    }

    public static String testPrimitive(int arg) {
        return "Primitive(int):" + arg;
    }

    public static String testPrimitive(short arg) {
        return "Primitive(short):" + arg;
    }

    public static String testPrimitive(byte arg) {
        return "Primitive(byte):" + arg;
    }

    public static String testPrimitive(char arg) {
        return "Primitive(char):" + arg;
    }

    public static String testPrimitive(boolean arg) {
        return "Primitive(boolean):" + arg;
    }

    public static String testWrapper(Double arg) {
        // format adds the runtime class name when |verboseLevel| <= 1.
        return "Wrapper(Double):" + format(arg);
    }

    public static String testWrapper(Float arg) {
        return "Wrapper(Float):" + format(arg);
    }

    public static String testWrapper(Long arg) {
        return "Wrapper(Long):" + format(arg);
    }

    public static String testWrapper(Integer arg) {
        return "Wrapper(Integer):" + format(arg);
    }

    public static String testWrapper(Short arg) {
        return "Wrapper(Short):" + format(arg);
    }

    public static String testWrapper(Byte arg) {
        return "Wrapper(Byte):" + format(arg);
    }

    public static String testWrapper(Character arg) {
        return "Wrapper(Character):" + format(arg);
    }

    public static String testWrapper(Boolean arg) {
        return "Wrapper(Boolean):" + format(arg);
    }

    /**
     * Each single-type probe fixes one parameter type, so a converted argument shows in the text:
     * in plain Java testDouble(3) returns "double:3.0".
     */
    public static String testDouble(double arg) {
        return "double:" + arg;
    }

    public static String testFloat(float arg) {
        return "float:" + arg;
    }

    public static String testLong(long arg) {
        return "long:" + arg;
    }

    public static String testInt(int arg) {
        return "int:" + arg;
    }

    public static String testShort(short arg) {
        return "short:" + arg;
    }

    public static String testByte(byte arg) {
        return "byte:" + arg;
    }

    public static String testChar(char arg) {
        return "char:" + arg;
    }

    public static String testBoolean(boolean arg) {
        return "boolean:" + arg;
    }

    public static String testDoubleWrapper(Double arg) {
        return "DoubleWrapper:" + format(arg);
    }

    public static String testFloatWrapper(Float arg) {
        return "FloatWrapper:" + format(arg);
    }

    public static String testLongWrapper(Long arg) {
        return "LongWrapper:" + format(arg);
    }

    public static String testIntWrapper(Integer arg) {
        return "IntWrapper:" + format(arg);
    }

    public static String testShortWrapper(Short arg) {
        return "ShortWrapper:" + format(arg);
    }

    public static String testByteWrapper(Byte arg) {
        return "ByteWrapper:" + format(arg);
    }

    public static String testCharWrapper(Character arg) {
        return "CharWrapper:" + format(arg);
    }

    public static String testBooleanWrapper(Boolean arg) {
        return "BooleanWrapper:" + format(arg);
    }

    public static String testNumber(Number arg) {
        // Accepts any Number subclass, and format reveals which one arrived.
        return "Number:" + format(arg);
    }

    public static String testString(String arg) {
        // The text is concatenated directly, so null prints as "String:null" with no class suffix.
        return "String:" + arg;
    }

    public static String testObject(Object arg) {
        return "Object:" + format(arg);
    }

    public static String testArrayObject(Object arg) {
        // Accepts any object. A non-null, non-array argument gets " is not an array" appended,
        // while null gives "ArrayObject:null(Object)".
        String sump = "";
        if (arg != null) {
            if (!arg.getClass().isArray()) sump = " is not an array";
        }
        return "ArrayObject:" + format(arg) + sump;
    }

    public static String testObjectArray(Object[] arg) {
        // The array probes print through format, so the text for an array depends on
        // KmgStaticUtilities.toString at the current verboseLevel.
        return "ObjectArray:" + format(arg);
    }

    public static String testStringArray(String[] arg) {
        return "StringArray:" + format(arg);
    }

    public static String testDoubleArray(double[] arg) {
        return "DoubleArray:" + format(arg);
    }

    public static String testFloatArray(float[] arg) {
        return "FloatArray:" + format(arg);
    }

    public static String testLongArray(long[] arg) {
        return "LongArray:" + format(arg);
    }

    public static String testIntArray(int[] arg) {
        return "IntArray:" + format(arg);
    }

    public static String testShortArray(short[] arg) {
        return "ShortArray:" + format(arg);
    }

    public static String testByteArray(byte[] arg) {
        return "ByteArray:" + format(arg);
    }

    public static String testCharArray(char[] arg) {
        return "CharArray:" + format(arg);
    }

    public static String testBooleanArray(boolean[] arg) {
        return "BooleanArray:" + format(arg);
    }

    static String format(Object arg) {
        // null short-circuits before verboseLevel is read.
        if (arg == null) return "null(Object)";
        // Levels -1, 0 and 1 append " (ClassName)", while 2, -2 and beyond omit it. The sign is
        // passed on to toString unchanged.
        if (Math.abs(verboseLevel) > 1) {
            return KmgStaticUtilities.toString(arg, verboseLevel);
        }
        return KmgStaticUtilities.toString(arg, verboseLevel) +
                " (" + KmgStaticUtilities.getClassName(arg) +
                ")";
    }

    // 2 params
    public static String testDouble(double arg1, double arg2) {
        // Two-argument probes join the values with "~": testInt(1, 2) returns "testInt:1~2".
        return "testDouble:" + arg1 + "~" + arg2;
    }

    public static String testFloat(float arg1, float arg2) {
        return "testFloat:" + arg1 + "~" + arg2;
    }

    public static String testLong(long arg1, long arg2) {
        return "testLong:" + arg1 + "~" + arg2;
    }

    public static String testInt(int arg1, int arg2) {
        return "testInt:" + arg1 + "~" + arg2;
    }

    public static String testShort(short arg1, short arg2) {
        return "testShort:" + arg1 + "~" + arg2;
    }

    public static String testByte(byte arg1, byte arg2) {
        return "testByte:" + arg1 + "~" + arg2;
    }

    public static String testChar(char arg1, char arg2) {
        return "testChar:" + arg1 + "~" + arg2;
    }

    public static String testBoolean(boolean arg1, boolean arg2) {
        return "testBoolean:" + arg1 + "~" + arg2;
    }

    public static String testString(String arg1, String arg2) {
        return "testString:" + arg1 + "~" + arg2;
    }

    public static String testObject(Object arg1, Object arg2) {
        // Each argument goes through format separately, so each gets its own class suffix.
        return "testObject:" + format(arg1) + "~" + format(arg2);
    }

    // return the argument unchanged
    public static double asDouble(double arg) {
        // The declared type forces the conversion at the call, so in plain Java asDouble(1)
        // returns 1.0.
        return arg;
    }

    public static float asFloat(float arg) {
        return arg;
    }

    public static long asLong(long arg) {
        return arg;
    }

    public static int asInt(int arg) {
        return arg;
    }

    public static short asShort(short arg) {
        return arg;
    }

    public static byte asByte(byte arg) {
        return arg;
    }

    public static char asChar(char arg) {
        return arg;
    }

    public static boolean asBoolean(boolean arg) {
        return arg;
    }

    public static String asString(String arg) {
        // asString and asObject hand back the same reference, null included.
        return arg;
    }

    public static Object asObject(Object arg) {
        return arg;
    }
}
