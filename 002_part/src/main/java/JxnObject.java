/**
 * A static class with static methods to replace methods on java.lang.Object.
 */
public class JxnObject {

    private JxnObject() {
    }

    ////////////////////////////////////////////////////////////////////////////
    //java.lang.Object; boolean equals,
    public static boolean equals(Object a1, Object a2) {
        // Two nulls are equal. A null first argument compared with a non-null one gives false
        // without calling equals.
        return a1 == null ? a2 == null : a1.equals(a2);
    }

//          Class getClass,

    public static Class getClass(double p1) {
        // The argument value is never read; the declared parameter type alone decides the result,
        // so the int overload returns int.class.
        return double.class;
    }

    public static Class getClass(Double o1) {
        // Returns Double.class even for a null argument, and so do the other wrapper overloads
        // except Boolean.
        return java.lang.Double.class;
    }

    public static Class getClass(float p1) {
        return float.class;
    }

    public static Class getClass(Float o1) {
        return java.lang.Float.class;
    }

    public static Class getClass(long p1) {
        return long.class;
    }

    public static Class getClass(Long o1) {
        return java.lang.Long.class;
    }

    public static Class getClass(int p1) {
        return int.class;
    }

    public static Class getClass(Integer o1) {
        return java.lang.Integer.class;
    }

    public static Class getClass(short p1) {
        return short.class;
    }

    public static Class getClass(Short o1) {
        return java.lang.Short.class;
    }

    public static Class getClass(byte p1) {
        return byte.class;
    }

    public static Class getClass(Byte o1) {
        return java.lang.Byte.class;
    }

    public static Class getClass(char p1) {
        return char.class;
    }

    public static Class getClass(Character o1) {
        return java.lang.Character.class;
    }

    public static Class getClass(boolean p1) {
        return boolean.class;
    }

    public static Class getClass(Boolean o1) {
        // Among the wrapper overloads only this one maps null to null.
        if (o1 == null) return null;
        return java.lang.Boolean.class;
    }

    public static Class getClass(Object o1) {
        if (o1 == null) return null;
        // Returns the runtime class, so a subclass instance reports the subclass.
        return o1.getClass();
    }

    public static Class[] getClassArray(Object[] objarr) {
        // A null array throws NullPointerException here.
        int len = objarr.length;
        Class[] carr = new Class[len];
        for (int i = 0; i < len; i++) {
            // Wrapper elements report their wrapped type from getType instead of the wrapper
            // class. Other elements are typed Object, so the Object overload is used and null
            // elements give null.
            if (objarr[i] instanceof JxnPrimitiveWrapper) {
                JxnPrimitiveWrapper jpw = (JxnPrimitiveWrapper) objarr[i];
                carr[i] = jpw.getType();
            } else {
                carr[i] = getClass(objarr[i]);
            }
        }
        return carr;
    }

    //          int hashCode,
    public static int hashCode(Object o1) {
        // null hashes to 0 instead of throwing.
        if (o1 == null) return 0;
        return o1.hashCode();
    }

    //          String toString,
    public static String toString(double p1) {
        // Uses Java string conversion, so 1.0 gives "1.0" and the char overload yields the
        // character itself, not its code.
        return "" + p1;
    }

    public static String toString(float p1) {
        return "" + p1;
    }

    public static String toString(long p1) {
        return "" + p1;
    }

    public static String toString(int p1) {
        return "" + p1;
    }

    public static String toString(short p1) {
        return "" + p1;
    }

    public static String toString(byte p1) {
        return "" + p1;
    }

    public static String toString(char p1) {
        return "" + p1;
    }

    public static String toString(boolean p1) {
        return "" + p1;
    }

    public static String toString(Object o1) {
        // A null object becomes "null".
        return "" + o1;
    }

    public static String[] toStringArray(Object[] objarr) {
        int len = objarr.length;
        String[] sarr = new String[len];
        for (int i = 0; i < len; i++) {
            // Wrapper elements use their own toString, and null elements become "null".
            if (objarr[i] instanceof JxnPrimitiveWrapper) {
                JxnPrimitiveWrapper jpw = (JxnPrimitiveWrapper) objarr[i];
                sarr[i] = jpw.toString();
            } else {
                sarr[i] = "" + objarr[i];
            }
        }
        return sarr;
    }
}
