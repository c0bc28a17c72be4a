import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * A collection of static utility methods.
 */

public class KmgStaticUtilities
{

 /**
  * Static methods only; not instantiable.
  */
 private KmgStaticUtilities()
 {
 }

 /**
  * A variation of Object.toString() that provides somewhat more information about the object.
  * 
  * Calls toString(o,true).
  * 
  * @param o     the Object to toString().
  * @return      the descriptive String.
  */
 public static String toString(Object o)
 {
  return toString(o, true);
 }

 /**
  * A variation of Object.toString() that provides somewhat more information about the object.
  * 
  * If o is an array, returns its string (or "array" if forceRawString is false) followed by
  * the array type in parentheses. Otherwise the class name plus '@' plus the hex identity hash
  * code is built (with "~" and the hex hash code appended if the two differ); if that differs
  * from the object's string, it is appended in parentheses (or only the class name, if
  * forceRawString is false).
  * 
  * @param o                 the Object to toString().
  * @param forceRawString    if true, includes the raw string representation. 
  * @return                  the descriptive String.
  */
 public static String toString(Object o, boolean forceRawString)
 {
  if (o == null)
  {
   return "null(Object)";
  }
  // ""+o yields o.toString(), or "null" when that returns null. The two differ only then, or when
  // toString gives different results on successive calls.
  String rtn = "" + o;
  if (!rtn.equals(o.toString()))
  {
   rtn = rtn + " ~ " + o.toString();
  }
  // For arrays the component type and outer length from getClassName replace the class name.
  Class clss = o.getClass();
  if (clss.isArray())
  {
   String type = getClassName(o);
   return (forceRawString ? rtn : "array") + " (" + type + ")";
  }
  String className = clss.getName();
  // Class.toString normally reads "class " plus the name; any other form is kept in front of the
  // name.
  if (!("" + clss).equals("class " + className))
  {
   className = "" + clss + "~" + className;
  }
  // tmp rebuilds the Object.toString form from the identity hash, adding "~" and the hash code
  // when hashCode is overridden. It matches rtn when toString prints the default form and hashCode
  // is not overridden, and then the raw string is not printed twice.
  int ihc = System.identityHashCode(o);
  String tmp = className + '@' + Integer.toHexString(ihc);
  ihc = o.hashCode();
  if (ihc != System.identityHashCode(o))
  {
   tmp = tmp + "~" + Integer.toHexString(ihc);
  }
  if (rtn.equals(tmp))
  {
   return forceRawString ? rtn : ("object (" + className + ")");
  }
  return forceRawString ? (rtn + " (" + tmp + ")") : (rtn + " (" + className + ")");
 }

 /**
  * A variation of Object.toString() that provides somewhat more/less information about the object.
  * 
  * If level==0 returns just the default string representation.
  * If level>0 and the default string equals the raw string representation, "~" and the hex
  *   hash code are appended if it differs from the identity hash code; otherwise the raw string
  *   (with the same hash code suffix) is appended in parentheses, and the result is returned
  *   if level==1 or the raw string starts with the class name.
  * If level<0 and the default string equals the raw string representation, everything after
  *   the '@' is replaced by "...".
  * If |level|==1 the result is returned as is, otherwise the class name is appended in
  *   parentheses.
  *   
  * If o is null and level is not 0, returns "null(Object)".
  * 
  * @param o       the object.
  * @param level   the level of detail.
  * @return        the descriptive String.
  */
 public static String toString(Object o, int level)
 {
  // Level 0 returns before the null check, so null gives "null" there and "null(Object)" at every
  // other level.
  String do_rtn = "" + o;
  if (level == 0)
  {
   return do_rtn;
  }
  if (o == null)
  {
   return "null(Object)";
  }
  String raw = toRawString(o);
  String cln = getClassName(o);
  if (level > 0)
  {
   int ihc = System.identityHashCode(o);
   int hc = o.hashCode();
   if (do_rtn.equals(raw))
   {
    if (hc != ihc)
    {
     do_rtn = do_rtn + "~" + Integer.toHexString(hc);
    }
   }
   else
   {
    do_rtn = do_rtn + " (" + raw;
    if (hc != ihc)
    {
     do_rtn = do_rtn + "~" + Integer.toHexString(hc);
    }
    do_rtn = do_rtn + ")";
    if (level == 1)
    {
     return do_rtn;
    }
    // For an ordinary object raw always starts with the class name, so from level 2 up a
    // customised string returns without the class suffix. Arrays, whose getClassName form differs
    // from the raw form, still get it.
    if (raw.startsWith(cln))
    {
     return do_rtn;
    }
   }
  }
  else
  { // level<0
   if (do_rtn.equals(raw))
   {
    // Negative levels hide the hash after '@'.
    int i = do_rtn.indexOf('@');
    if (i >= 0)
    {
     do_rtn = do_rtn.substring(0, i + 1) + "...";
    }
   }
  }
  // level=+/-1
  level = Math.abs(level);
  if (level == 1)
  {
   return do_rtn;
  }
  return do_rtn + " (" + cln + ")";
 }

 /**
  * A String representation of an object's raw class id.
  * 
  * If o is null, a String containing "null" is returned.
  * Otherwise, a String consisting of the fully qualified name of the o's type plus
  * the '@' character plus the hex format of the System.identityHashCode() is returned, i.e.,
  * it is the same as Object.toString(), but always bypassing any Object override.
  * 
  * @param o     the object.
  * @return      the descriptive String.
  */
 public static String toRawString(Object o)
 {
  // Null gives "null".
  if (o == null)
  {
   return "" + o;
  }
  return o.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(o));
 }

 /**
  * Returns the class name of o.
  * 
  * If o is a Class, it is prefixed with "java.lang.Class:", and the class object it-self is
  * interpreted. If o is null, returns "null(Object)".
  * 
  * If o is an object, it returns its class, i.e., it is the same as: o.getClass().getName()
  * 
  * If o is an array, it returns the full class of its components followed by the length of
  * the outermost dimension in brackets and [] for each further dimension.
  * 
  * For example, getClassName( Short.class ) returns "java.lang.Class:java.lang.Short".
  * 
  * If o = (new Short[n][m][k][] ), getClassName( o ) returns "java.lang.Short[n][][][]", while
  * o.getClass().getName() returns "[[[[Ljava.lang.Short;".
  * 
  * @param o     The object to obtain the class name of.
  * @return      The class name as described above.
  */
 public static String getClassName(Object o)
 {
  if (o == null)
  {
   return "null(Object)";
  }
  String prepend = "";
  // obj is the array itself only for the outermost dimension, so only that length is printed;
  // inner arrays may differ in length and print as "[]". A Class argument has no instance, so
  // every dimension prints "[]".
  Object obj = null;
  Class clss;
  if (o instanceof Class)
  {
   prepend = "java.lang.Class:";
   clss = (Class) o;
  }
  else
  {
   clss = o.getClass();
   obj = o;
  }
  StringBuffer buf = new StringBuffer();
  // new double[2][3] gives "double[2][]"; its class gives "java.lang.Class:double[][]".
  while (clss.isArray())
  {
   clss = clss.getComponentType();
   if (obj == null)
   {
    buf.append("[]");
    continue;
   }
   int n = Array.getLength(obj);
   buf.append("[" + n + "]");
   obj = null;
  }
  return prepend + clss.getName() + buf.toString();
 }

 /**
  * Given a class and if possible, returns the Java primitive that corresponds to it.
  * 
  * @param clss    The Class object to examine.
  * @return        If the Class object represents a Java primitive type or void, the Class itself is
  *                returned, if it represents a Java primitive wrapper class (e.g., Double.class) the
  *                corresponding primitive is returned (e.g., double.class), otherwise the Class
  *                itself is returned; null if clss is null.
  */
 public static Class getPrimitive(Class clss)
 {
  // Wrapper classes map to their primitive. void.class is primitive and returns itself; Void.class
  // falls through unchanged.
  if (clss == null)
  {
   return null;
  }
  else if (clss.isPrimitive())
  {
   return clss;
  }
  else if (clss == Double.class)
  {
   return Double.TYPE;
  }
  else if (clss == Integer.class)
  {
   return Integer.TYPE;
  }
  else if (clss == Long.class)
  {
   return Long.TYPE;
  }
  else if (clss == Float.class)
  {
   return Float.TYPE;
  }
  else if (clss == Short.class)
  {
   return Short.TYPE;
  }
  else if (clss == Byte.class)
  {
   return Byte.TYPE;
  }
  else if (clss == Boolean.class)
  {
   return Boolean.TYPE;
  }
  else if (clss == Character.class)
  {
   return Character.TYPE;
  }
  else
  {
   return clss;
  }
 }

 /**
  * Returns the ultimate base class of a multi-dimensioned array.
  * 
  * For example, if o is (new double[n][m][k][] ), returns double.class. If o is not an array,
  * returns its class, i.e.: o.getClass(). If o is null, returns null.
  * 
  * @param o   the object.
  * @return    the component (base) class, or the class itself if it is not an array.
  */
 public static Class getComponentType(Object o)
 {
  if (o == null)
  {
   return null;
  }
  Class rtn = o.getClass();
  while (rtn.isArray())
  {
   rtn = rtn.getComponentType();
  }
  return rtn;
 }

 /**
  * Interprets o as a simple array or vector.
  * 
  * Equivalent to:
  * <pre>
  *   return toArray(o,0);
  * </pre>
  * 
  * @param o  the object to interpret as an array or vector.
  * @return   the array, or null if none.        
  */
 public static Object toArray(Object o)
 {
  return toArray(o, 0);
 }

 /**
  * Interprets o as a simple array or vector.
  * 
  * If o is an array of any type, it is simply returned.
  * If o has a method toArray() (e.g., a Vector), that is called and the result is returned.
  * Otherwise, if mode=0, null is returned; if mode=1, a length one Object[] containing o,
  * i.e.: new Object[] { o }, is returned; for any other mode a KmgException is thrown.
  * 
  * @param o     the object to interpret as an array or vector.
  * @param mode  what to do if o is not an array.
  * @return      the array, or null if none.        
  */
 public static Object toArray(Object o, int mode)
 {
  // A null o throws NullPointerException here.
  Class clss = o.getClass();
  if (clss.isArray())
  {
   return o;
  }
  try
  {
   // getMethod finds only a public toArray with no arguments, inherited ones included, so a
   // Collection yields its Object[].
   java.lang.reflect.Method m = JxnReflectionAccess.trySetAccessible(clss.getMethod("toArray"));
   Object rtn = m.invoke(o);
   return rtn;
  }
  catch (NoSuchMethodException nsme)
  {
   if (mode == 0)
   {
    return null;
   }
   else if (mode == 1)
   {
    Object[] rtn = new Object[1];
    rtn[0] = o;
    return rtn;
   }
   else
   {
    throw new KmgException(clss + ":" + o + " is not an array");
   }
  }
  catch (Exception e)
  {
   throw new KmgException(e);
  }
 }

 /**
  * Creates a standard java.util.ArrayList from an Iterator.
  * @param itr   the Iterator.
  * @return      the ArrayList.
  */
 public static ArrayList toArrayList(Iterator itr)
 {
  ArrayList rtn = new ArrayList();
  while (itr.hasNext())
  {
   rtn.add(itr.next());
  }
  return rtn;
 }

 /**
  * Creates an ArrayList from an Enumeration.
  * @param enumeration   the Enumeration.
  * @return              the ArrayList.
  */
 public static ArrayList toArrayList(Enumeration enumeration)
 {
  ArrayList rtn = new ArrayList();
  while (enumeration.hasMoreElements())
  {
   rtn.add(enumeration.nextElement());
  }
  return rtn;
 }

 /**
  * Creates a String[] from a Collection.
  * @param c  the Collection.
  * @return   the array of the elements' string representations.
  */
 public static String[] toStringArray(Collection c)
 {
  // Reads exactly size() elements; null elements become "null".
  int n = c.size();
  String[] rtn = new String[n];
  Iterator itr = c.iterator();
  for (int i = 0; i < n; i++)
  {
   rtn[i] = "" + itr.next();
  }
  return rtn;
 }

 /**
  * Standard format for a String.
  * 
  * "\n" => "\\n", "\t" => "\\t", "\b" => "\\b" etc. Otherwise, the original character is
  * unchanged.
  * 
  * @param string the string.
  * @return the formatted string.
  */
 public static String format(String string)
 {
  return format(string, false);
 }

 /**
  * Standard format for a String.
  * 
  * "\n" => "\\n", "\t" => "\\t", "\b" => "\\b" etc. Otherwise, the original character is
  * unchanged.
  * 
  * @param string the string.
  * @param quote   if true, the result is surrounded by quotation marks.
  * @return the formatted string.
  */
 public static String format(String string, boolean quote)
 {
  // Null returns "null" without quotes even when quote is true.
  if (string == null)
  {
   return "null";
  }
  StringBuffer rtn = new StringBuffer();
  if (quote)
  {
   rtn.append("\"");
  }
  for (int i = 0; i < string.length(); i++)
  {
   char ch = string.charAt(i);
   // Only these eight characters are escaped; other control characters pass through unchanged.
   if (ch == '\n')
   {
    rtn.append("\\n");
   }
   else if (ch == '\t')
   {
    rtn.append("\\t");
   }
   else if (ch == '\b')
   {
    rtn.append("\\b");
   }
   else if (ch == '\f')
   {
    rtn.append("\\f");
   }
   else if (ch == '\r')
   {
    rtn.append("\\r");
   }
   else if (ch == '\\')
   {
    rtn.append("\\\\");
   }
   else if (ch == '"')
   {
    rtn.append("\\\"");
   }
   else if (ch == '\'')
   {
    rtn.append("\\'");
   }
   else
   {
    rtn.append(ch);
   }
  }
  if (quote)
  {
   rtn.append("\"");
  }
  return rtn.toString();
 }

 /**
  * Strips spaces from a String.
  * 
  * squeeze(string) = squeeze( string, ' ' ). In particular, the original String is not changed.
  * 
  * @param string  the String.
  * @return        the stripped String.
  */
 public static String squeeze(String string)
 {
  return squeeze(string, ' ');
 }

 /**
  * Strips a character from a String.
  * 
  * the original string is unchanged.
  * 
  * @param string  the String.
  * @param c       the character to strip.
  * @return        the stripped String.
  */
 public static String squeeze(String string, char c)
 {
  char ch;
  int n = string.length();
  StringBuffer rtn = new StringBuffer(n);
  for (int i = 0; i < n; i++)
  {
   ch = string.charAt(i);
   if (ch != c)
   {
    rtn.append(ch);
   }
  }
  return rtn.toString();
 }

 /**
  * Strips multiple characters from a String.
  * 
  * For instance, if string is " 34 55 67", then squeeze( string, ",; \t" ) returns "345567" .
  * note: the original string is unchanged.
  * 
  * @param string   the String.
  * @param strip    the characters to strip.
  * @return         the stripped String.
  */
 public static String squeeze(String string, String strip)
 {
  char ch;
  int n = string.length();
  StringBuffer rtn = new StringBuffer(n);
  for (int i = 0; i < n; i++)
  {
   ch = string.charAt(i);
   if (strip.indexOf(ch) == -1)
   {
    rtn.append(ch);
   }
  }
  return rtn.toString();
 }

 /**
  * Finds the position of a character that is not inside a quoted String.
  * 
  * Starting at the beginning of the line, searches for the character that is not inside of a
  * pair of ' or ". For example, for "Fred 3 'Tarzon','Jane,Doe','Amanda' 6" and ',' returns 15.
  * 
  * @param string    The String to search.
  * @param c         The character to find.
  * @return          the position, or -1 if none found.
  */
 public static int indexOfNotInString(String string, char c)
 {
  return indexOfNotInString(string, Character.toString(c), 0);
 }

 /**
  * Finds the position of a character that is not inside a quoted String,
  * starting at a specific location.
  * 
  * @param string      The String to search.
  * @param c           The character to find.
  * @param fromIndex   The starting location.
  * @return            The position, or -1 if none found.
  */
 public static int indexOfNotInString(String string, char c, int fromIndex)
 {
  return indexOfNotInString(string, Character.toString(c), fromIndex);
 }

 /**
  * Finds the position of a (sub)string that is not inside a quoted String.
  * 
  * Starting at the beginning of the line, searches for the (sub)string that is not inside of a
  * pair of ' or ". Backslash escapes inside quotes are skipped.
  * 
  * @param string    The String to search.
  * @param s2        The String to find.
  * @return          The position, or -1 if none found.
  */
 public static int indexOfNotInString(String string, String s2)
 {
  return indexOfNotInString(string, s2, 0);
 }

 /**
  * Finds the position of a (sub)string that is not inside a quoted String,
  * starting at a specific location.
  * 
  * @param string      The String to search.
  * @param s2          The String to find.
  * @param fromIndex   The starting location.
  * @return            The position, or -1 if none found.
  */
 public static int indexOfNotInString(String string, String s2, int fromIndex)
 {
  // inString is 0 outside quotes, 1 inside '...', 2 inside "...". A quote of the other kind inside
  // a quoted part is ordinary text.
  char ch;
  int inString = 0;
  for (int i = fromIndex; i < string.length(); i++)
  {
   ch = string.charAt(i);
   if (inString > 0)
   {
    if (ch == '\\')
    {
     // Inside quotes a backslash skips the next character, so an escaped quote does not end the
     // quoted part. Outside quotes a backslash is ordinary.
     i++;
    }
    else if (ch == '\'')
    {
     if (inString == 1)
     {
      inString = 0;
     }
    }
    else if (ch == '"')
    {
     if (inString == 2)
     {
      inString = 0;
     }
    }
   }
   else
   {
    // The match is tested before quote tracking, so searching for a quote character finds an
    // opening quote. An unclosed quote hides everything after it and gives -1.
    if (string.startsWith(s2, i))
    {
     return i;
    }
    if (ch == '\'')
    {
     inString = 1;
    }
    else if (ch == '"')
    {
     inString = 2;
    }
   }
  }
  return -1;
 }

 /**
  * Replace all occurrences of a (sub)string that is not inside a quoted String.
  * 
  * @param string      The String.
  * @param s1          The original String.
  * @param s2          The replacement String.
  * @return            The resulting String.
  */
 public static String replaceNotInString(String string, String s1, String s2)
 {
  // ("a,'b,c',d", ",", ";") gives "a;'b,c';d".
  StringBuffer rtn = new StringBuffer();
  int n1 = 0;
  int n2 = s1.length();
  int i = 0;
  // Each search resumes just past the previous match, which always lies outside quotes, so the
  // quote state starts over correctly.
  for (;; i = n1 + n2)
  {
   n1 = indexOfNotInString(string, s1, i);
   if (n1 < 0)
   {
    break;
   }
   rtn.append(string.substring(i, n1)).append(s2);
  }
  if (i < string.length())
  {
   rtn.append(string.substring(i));
  }
  return rtn.toString();
 }

 /**
  * The original String with the middle part between head and tail replaced.
  * 
  * For instance, 
  * getHeadTrail( ".", 2, "...", 2, "1.2.3.4.5.6.7" ) returns "1.2....6.7" .
  * If there are not enough separators, the original String is returned.
  * 
  * @param sep         The separator string.
  * @param numHead     The number of separators to keep at the head of the String.
  * @param remdr       The string replacer.
  * @param numTail     The number of separators to keep at the tail of the String.
  * @param original    The original String.
  * @return            The resulting String.
  */
 public static String getHeadTrail(String sep, int numHead, String remdr, int numTail,
  String original)
 {
  // A count of zero keeps nothing on that side; with both zero only remdr is returned.
  int n = 0;
  int head_end = 0;
  int trail_begin = original.length();
  if (numHead > 0)
  {
   n = 0;
   int l = sep.length();
   int i = original.indexOf(sep);
   while (true)
   {
    if (i < 0)
    {
     return original;
    }
    if (++n == numHead)
    {
     head_end = i + l;
     break;
    }
    i = original.indexOf(sep, i + 1);
   }
  }
  if (numTail > 0)
  {
   n = 0;
   int i = original.lastIndexOf(sep);
   while (true)
   {
    // A tail separator starting before the end of the head would overlap it, so the string is
    // returned unchanged.
    if (i < head_end)
    {
     return original;
    }
    if (++n == numTail)
    {
     trail_begin = i + sep.length(); // the head keeps the separator
     break;
    }
    i = original.lastIndexOf(sep, i - 1);
   }
  }
  return original.substring(0, head_end) + remdr + original.substring(trail_begin);
 }

 /**
  * Shortens the string by removing parts of the head and trail.
  * 
  * Tries successively fewer kept separators until the result is shorter than maxlen; as a last
  * resort returns the part after the last separator.
  * 
  * @param sep         The separator string.
  * @param remdr       The string replacer.
  * @param maxlen      The length the result should stay below.
  * @param original    The original String.
  * @return            The shortened String.
  */
 public static String getHeadTrail(String sep, String remdr, int maxlen, String original)
 {
  // Tries kept separators (3,3), (2,3), (2,2), (1,2), (1,1) in that order and returns the first
  // result strictly shorter than maxlen.
  String rtn;
  if (original.length() < maxlen)
  {
   return original;
  }
  rtn = getHeadTrail(sep, 3, remdr, 3, original);
  if (rtn.length() < maxlen)
  {
   return rtn;
  }
  rtn = getHeadTrail(sep, 2, remdr, 3, original);
  if (rtn.length() < maxlen)
  {
   return rtn;
  }
  rtn = getHeadTrail(sep, 2, remdr, 2, original);
  if (rtn.length() < maxlen)
  {
   return rtn;
  }
  rtn = getHeadTrail(sep, 1, remdr, 2, original);
  if (rtn.length() < maxlen)
  {
   return rtn;
  }
  // When original ends with sep, keeping one tail separator leaves an empty tail, so that step is
  // skipped.
  if (!original.endsWith(sep))
  {
   rtn = getHeadTrail(sep, 1, remdr, 1, original);
   if (rtn.length() < maxlen)
   {
    return rtn;
   }
  }
  // Last resort: the text after the last separator, which may still be maxlen or longer. When the
  // string ends with the separator it is returned whole.
  int i = original.lastIndexOf(sep) + sep.length();
  if (i < original.length())
  {
   return original.substring(i);
  }
  return original;
 }

 /**
  * parses a double value.
  * 
  * to-double parse fails (returns NaN instead of throwing NumberFormatException).
  * 
  * @return    the double value, or NaN.
  */
 public static double parseDouble(String str)
 {
  // Only NumberFormatException maps to NaN; a null str makes Double.parseDouble throw
  // NullPointerException, which passes through.
  try
  {
   return Double.parseDouble(str);
  }
  catch (NumberFormatException error)
  {
   return Double.NaN;
  }
 }

 /**
  * No exception thread sleeper.
  * 
  * @param timeInMillis    time to sleep
  * @return                true if interrupted.
  * 
  */
 public static boolean sleep(int timeInMillis)
 {
  // The thread's interrupted status is cleared when InterruptedException is thrown and is not set
  // again here, so the return value is the only sign of the interrupt.
  try
  {
   Thread.sleep(timeInMillis);
   return false;
  }
  catch (InterruptedException e)
  {
   return true;
  }
 }

 /**
  * Test case.
  */
 public static void main(String[] args)
 {
  // Demo printing each formatter next to the plain toString of a String, a Byte and two arrays.
  String sa1 = "abc";
  Byte bw = new Byte("7");
  String[] sa2 = new String[] { "abc", "xyz" };
  double[][] dda = new double[][] { { 2, 3, 5 }, { 7, 11 } };
  log("toString( null ): " + KmgStaticUtilities.toString(null));
  log("bw.toString(): " + bw + " = " + bw.toString());
  log("toString( bw, false ): " + KmgStaticUtilities.toString(bw, false));
  log("toString( bw ): " + KmgStaticUtilities.toString(bw));
  log("da.toString(): " + dda + " = " + dda.toString());
  log("toString( da, false ): " + KmgStaticUtilities.toString(dda, false));
  log("toString( da ): " + KmgStaticUtilities.toString(dda));
  log("sa.toString(): " + sa2 + " = " + sa2.toString());
  log("toString( sa, false ): " + KmgStaticUtilities.toString(sa2, false));
  log("toString( sa ): " + KmgStaticUtilities.toString(sa2));
  log("toString( abc, false ): " + KmgStaticUtilities.toString(sa1, false));
  log("toString( abc ): " + KmgStaticUtilities.toString(sa1));
  log("toRawString( null ): " + KmgStaticUtilities.toRawString(null));
  log("toRawString( abc ): " + KmgStaticUtilities.toRawString(sa1));
  log("getClassName( null ): " + KmgStaticUtilities.getClassName(null));
  log("abc.getClass().getName(): " + sa1.getClass().getName());
  log("getClassName( abc ): " + KmgStaticUtilities.getClassName(sa1));
  log("da.getClass().getName(): " + dda.getClass().getName());
  log("getClassName( da ): " + KmgStaticUtilities.getClassName(dda));
  log("sa.getClass().getName(): " + sa2.getClass().getName());
  log("getClassName( sa ): " + KmgStaticUtilities.getClassName(sa2));
  log("getClassName( String.class ): " + KmgStaticUtilities.getClassName(String.class));
  log("getClassName( da.getClass() ): " + KmgStaticUtilities.getClassName(dda.getClass()));
  log("getClassName( sa.getClass() ): " + KmgStaticUtilities.getClassName(sa2.getClass()));
 }

 static void log(String str)
 {
  System.out.println(str);
 }
}
