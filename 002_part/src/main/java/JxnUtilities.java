import java.awt.Color;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

 /** static helpers for formulas: file dialog, plotting, formatting, hex conversion,
   * math extensions, reflective field and array access, and operator functions.
   */
public class JxnUtilities 
   {
  static final String RCS_ID
     = "@(#)$Header: ... $";

/** empty constructor */
  JxnUtilities()
     {}



 //=====================================================================
 // JxnUtility:fileDialog


  public void __1_fileDialog() {}

 /**
  * Holds the most recent dialog after fileDialog returns. Its owner frame has already been
  * disposed by then.
  */
 static java.awt.FileDialog fd = null;

    /** invoke a FileDialog.
      * Inspect the return value to check wether the user canceled the operation (null).
      * @param path  path to initial file
      * @param mode  FileDialog.LOAD or FileDialog.SAVE
      */
 public static String fileDialog(String path, int mode)
    {
     // The temporary Frame is only there as the owner of the dialog. Disposing it after the call
     // releases the dialog as well.
     fd = new java.awt.FileDialog(new java.awt.Frame("JxnUtilities_FileDialog_temporary"),
                                          "Open File ...", mode);
     java.io.File f = new java.io.File(path);
     fd.setFile(f.getAbsolutePath());
     // FileDialog is modal, so setVisible blocks until the user closes it. Only after that are
     // getFile and getDirectory valid.
     fd.setVisible(true);
     String s = fd.getFile();
     // getFile is null when the user cancels, and then null is returned. Otherwise the directory
     // is prefixed to give a full path.
     if(s != null)  s = fd.getDirectory() + s;
     fd.getOwner().dispose(); // the temporary frame, with the dialog
     return s;
    }

    /** invoke a FileDialog using mode {@link java.awt.FileDialog#LOAD}.*/
 public static String fileDialog(String path) { return fileDialog(path, java.awt.FileDialog.LOAD); }

    /** invoke a FileDialog using mode {@link java.awt.FileDialog#LOAD}
      * and "*" as initial file. */
 public static String fileDialog() { return fileDialog("*"); }



 //=====================================================================
 // JxnUtility plot and curve

  public void __2_plot_and_curve() {}

    /** opens a frame that shows the painter within a {@link KmgXYPanel}
      * and returns the frame.
      */
 public static java.awt.Frame plot(KmgXYPainter painter)
    {
     java.awt.Frame frame = new java.awt.Frame("JxnUtilities.plot(.)");
     frame.setLayout(new java.awt.BorderLayout());
     frame.add(new KmgXYPanel(painter, new java.awt.Dimension(550,350)), "Center");
     frame.pack();
     frame.setVisible(true);
     frame.addWindowListener(new KmgWindowAdapter(true));
     return frame;
    }


    /** creates a {@link JxnPerspectivePlotFrame} with ratio 1.0.*/
 public static JxnPerspectivePlotFrame plot(IKmg3DProjection projection)
    {
     return new JxnPerspectivePlotFrame(projection, 1.0);
    }


    /** creates a {@link JxnPerspectivePlotFrame}.*/
 public static JxnPerspectivePlotFrame plot(IKmg3DProjection projection, double ratio)
    {
     return new JxnPerspectivePlotFrame(projection, ratio);
    }



     /** convenience method returning an algebraic expression for
       * the Z-coordinate of the 3D point (x,y,z) given 3
       * JxnRealArrayAlgebras for x, y and z.
       */
 public static JxnRealArrayAlgebra getZ(KmgParallelProjection projection,
                                        JxnRealArrayAlgebra[] xyz       )
    {
     // xyz needs at least three elements, used as x, y and z in that order.
     return new JxnRealArrayAlgebra( projection.getZ(xyz[0].value, xyz[1].value, xyz[2].value) );
    }



    /** invokes {@link JxnRealArrayAlgebra#plot} for line plots.
      */
 public static JxnRealArrayPlotFrame plot(double[] x)
    {
     return JxnRealArrayAlgebra.plot(new JxnRealArrayAlgebra(x) );
    }

 public static JxnRealArrayPlotFrame plot(double[] x, double[] y)
    {
     return JxnRealArrayAlgebra.plot( new JxnRealArrayAlgebra(x),
                                      new JxnRealArrayAlgebra(y) );
    }


    /** invokes {@link JxnRealArrayAlgebra#plot} with three arrays.
      */
 public static JxnRealArrayPlotFrame plot(double[] x, double[] y, double[] z)
    {
     return JxnRealArrayAlgebra.plot( new JxnRealArrayAlgebra(x),
                                      new JxnRealArrayAlgebra(y),
                                      new JxnRealArrayAlgebra(z) );
    }

    /** invokes {@link JxnRealArrayAlgebra#plot} with four arrays.*/
 public static JxnRealArrayPlotFrame plot(double[] x, double[] y, double[] z, double[] w)
    {
     return JxnRealArrayAlgebra.plot(new JxnRealArrayAlgebra(x),
                                     new JxnRealArrayAlgebra(y),
                                     new JxnRealArrayAlgebra(z),
                                     new JxnRealArrayAlgebra(w) );
    }


 public static JxnRealArrayPlotFrame plot(double[] x, double[] y, Color color)
    {
     return JxnRealArrayAlgebra.plot( new JxnRealArrayAlgebra(x),
                                      new JxnRealArrayAlgebra(y),
                                      color,
                                      0, 0.0);
    }



    /** invokes {@link JxnRealArrayAlgebra#plot} with line type and line scale 0.
      */
 public static JxnRealArrayPlotFrame plot(double[] x, double[] y, Color color, int lineType)
    {
     return JxnRealArrayAlgebra.plot( new JxnRealArrayAlgebra(x),
                                      new JxnRealArrayAlgebra(y),
                                      color, lineType, 0.0);
    }

    /** invokes {@link JxnRealArrayAlgebra#plot} with line type and line scale.*/
 public static JxnRealArrayPlotFrame plot(double[] x, double[] y, Color color,
                                          int lineType, double lineScale)
    {
     return JxnRealArrayAlgebra.plot( new JxnRealArrayAlgebra(x),
                                      new JxnRealArrayAlgebra(y),
                                      color, lineType, lineScale);
    }


    /** invokes {@link JxnRealArrayAlgebra#plot} with line type, line width and line scale.*/
 public static JxnRealArrayPlotFrame plot(double[] x, double[] y, Color color,
                                          int lineType, float lineWidth, double lineScale)
    {
     return JxnRealArrayAlgebra.plot( new JxnRealArrayAlgebra(x),
                                      new JxnRealArrayAlgebra(y),
                                      color, lineType, lineWidth, lineScale );
    }


    /** invokes {@link JxnRealArrayAlgebra#plot} with a stroke.*/
 public static JxnRealArrayPlotFrame plot(double[] x, double[] y, Color color,
                                          java.awt.Stroke stroke, double arrowLength)
    {
     return JxnRealArrayAlgebra.plot( new JxnRealArrayAlgebra(x),
                                      new JxnRealArrayAlgebra(y),
                                      color, stroke, arrowLength );
    }



    /** Creates a JxnRealArrayCurve with line type 0.
      */
 public static JxnRealArrayCurve curve(double[] x, double[] y, Color color)
    {
     return new JxnRealArrayCurve( new JxnRealArrayAlgebra(x),
                                   new JxnRealArrayAlgebra(y),
                                   color, 0 );
    }


    /** Creates a JxnRealArrayCurve with the given line type.
      */
 public static JxnRealArrayCurve curve(double[] x, double[] y, Color color, int lineType)
    {
     return new JxnRealArrayCurve( new JxnRealArrayAlgebra(x),
                                   new JxnRealArrayAlgebra(y),
                                   color, lineType );
    }

 public static JxnRealArrayCurve curve(double[] y, Color color)
    {
     return new JxnRealArrayCurve( new JxnRealArrayAlgebra(y), color);
    }

 public static JxnRealArrayCurve curve(double[] y, Color color, int lineType)
    {
     return new JxnRealArrayCurve( new JxnRealArrayAlgebra(y), color, lineType);
    }



    /** Creates a 3D JxnRealArrayCurve.
      */
 public static JxnRealArrayCurve curve(double[] x, double[] y, double[] z,
                                       IKmg3DProjection projection)
    {
     return new JxnRealArrayCurve( new JxnRealArrayAlgebra(x),
                                   new JxnRealArrayAlgebra(y),
                                   new JxnRealArrayAlgebra(z),
                                   projection );
    }


    /** Creates a 3D JxnRealArrayCurve with line type 0.
      */
 public static JxnRealArrayCurve curve(double[] x, double[] y, double[] z,
                                       IKmg3DProjection projection, Color color)
    {
     return new JxnRealArrayCurve( new JxnRealArrayAlgebra(x),
                                   new JxnRealArrayAlgebra(y),
                                   new JxnRealArrayAlgebra(z),
                                   projection, color, 0 );
    }


    /** Creates a 3D JxnRealArrayCurve with the given line type.
      */
 public static JxnRealArrayCurve curve(double[] x, double[] y, double[] z,
                                       IKmg3DProjection projection, Color color, int lineType)
    {
     return new JxnRealArrayCurve( new JxnRealArrayAlgebra(x),
                                   new JxnRealArrayAlgebra(y),
                                   new JxnRealArrayAlgebra(z),
                                   projection, color, lineType );
    }





    /** returns 0 for any input */
 public static byte nop(double x)  {return 0;}

    /** returns 0 for any input */
 public static byte nop(Object x)  {return 0;}


   /** does nothing and returns the first argument.
     */
 public static Object nop(Object dummy, double x)
    { return dummy; }

   /** does nothing and returns the first argument.
     */
 public static Object nop(Object x, Object y)
    { return x; }



 //=====================================================================
 // JxnUtility:to_String


  public void __3_formatting_to_String() {}
    /** joins the elements of x with ", ".*/
 public static String join(Object x)
    { return join(", ", x); }

    /** joins the elements of x with the delimiter; a non-array is returned as its string.*/
 public static String join(String delimiter, Object x)
    {
     if(x == null)
       return null;
     // x is returned in its string form when KmgStaticUtilities.toArray yields null for it. An
     // array of length zero gives "".
     Object x_toArray = KmgStaticUtilities.toArray(x, 0);
     if(x_toArray == null)
       return ("" + x);
     int length = Array.getLength(x_toArray);
     if(length == 0)
       return "";
     // The first element has no delimiter in front of it, so a single element comes back without
     // any delimiter.
     StringBuffer sb = new StringBuffer("" + Array.get(x_toArray, 0));
     for(int ii=1; ii<length; ii++)
       sb.append(delimiter + Array.get(x_toArray, ii));
     return sb.toString();
    }



    /** formats a table as String[]. Each column may be an array with arbitrary length.
      * Separator is \t (the tab character).
      */
 public static String[] toTableRows(Object[] x)
    { return toTableRows("\t", x); }

    /** formats a table as String[]. Each column may be an array with arbitrary length;
      * missing entries of shorter columns are shown as ":".
      */
 public static String[] toTableRows(String separator, Object[] x)
    {
     // nrow_max starts at -1, so x needs at least one column. The row count is the length of the
     // longest column.
     int ncol= x.length, nrow_max=-1;
     Object[] col    = new Object[ncol];
     int[]    ncol_i = new int   [ncol];
     for(int icol=0; icol<ncol; icol++)
       {
        col[icol] = KmgStaticUtilities.toArray(x[icol], 1);
        ncol_i[icol] = Array.getLength(col[icol]);
        if(ncol_i[icol] > nrow_max)  nrow_max = ncol_i[icol];
       }
     String[] returnString = new String[nrow_max];
     for(int irow=0; irow< nrow_max; irow++)
       {
        StringBuffer sb = new StringBuffer();
        for(int icol=0; icol<ncol; icol++)
          {
           if(irow < ncol_i[icol])  sb.append( (icol==0 ? "" : separator) + Array.get(col[icol], irow) );
           else                     sb.append( (icol==0 ? ":" : separator+":") );
          }
        returnString[irow] = sb.toString();
       }
     return returnString;
    }


      /** formats rows-column matrix as String[] (lines). Separator is \t (tab).*/
 public static String[] toTableRows(double[][] x)
    { return toTableRows("\t", x); }

      /** formats rows-column matrix as String[] (lines).*/
 public static String[] toTableRows(String separator, double[][] x)
    {
     int ncol  = x.length;
     Object[] y = new Object[ncol];
     // Each x[icol] becomes a column, so the outer index of x runs over columns and the inner
     // index over rows.
     for(int icol=0; icol<ncol; icol++)  y[icol] = x[icol];
     return toTableRows(separator, y);
    }




    /** splits a string into an array of substrings between the delimiters.
      */
 public static String[] split(String delimiter, String s)
    {
     ArrayList<String> list = new ArrayList<String>();
     int bi = delimiter.length();
     int i1 = 0;
     for(;;)
       {
        // The delimiter is matched literally, not as a regular expression, and it must not be
        // empty. Every match advances i1 past it.
        int i2 = s.indexOf(delimiter, i1);
        if(i2 < 0)  break;
        String s1 = s.substring(i1, i2);
        list.add(s1);
        i1 = i2 + bi;
       }
     // The piece after the last delimiter is always added. For example, split(",", "a,,b,") gives
     // {"a", "", "b", ""}, and a string without the delimiter gives a one-element array.
     list.add(s.substring(i1));
     int size = list.size();
     String[] returnString = new String[size];
     for(int ii=0; ii<size; ii++)  returnString[ii] = list.get(ii);
     return returnString;
    }


 public static String format(Object x)
    { return KmgFormelInterpreter.format(x, true); }

 public static String format(Object x, boolean longFormat)
    { return KmgFormelInterpreter.format(x, longFormat); }

 public static String format(double x, int width)
    {
     DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
     // The absolute value of width is the number of fraction digits. Locale.US keeps '.' as the
     // decimal separator whatever the default locale is.
     String pattern = "0."  +  repeat("0",Math.abs(width));
     DecimalFormat df = new DecimalFormat(pattern, dfs);
     String s = df.format(x);
// very long results fall back to the default double format.
     if(s.length() > 25) s = "" + x;
     if(width > 0)      return s;
     // For width <= 0, the result has a spaced sign, which fits for building term chains. For
     // example, format(-1.5, -2) gives " - 1.50" and format(2, -1) gives " + 2.0".
     if(x >= 0)         return " + " + s;
                       // substring(1) drops the '-' that both DecimalFormat and the fallback
                       // string put first for negative x.
                       return " - " + s.substring(1);
    }


    /** return KmgStaticUtilities.toString(x, true).*/
 public static String whatIs(Object x)
    { return KmgStaticUtilities.toString(x, true); }

    /** return KmgStaticUtilities.toString(x, true).*/
 public static String toString(Object x)
    { return KmgStaticUtilities.toString(x, true); }

    /** return KmgStaticUtilities.toString(x, forceRawString). */
 public static String toString(Object x, boolean forceRawString)
    { return KmgStaticUtilities.toString(x, forceRawString); }

    /** return KmgStaticUtilities.toString(x, expansionLevel).*/
 public static String toString(Object x, int expansionLevel)
    { return KmgStaticUtilities.toString(x, expansionLevel); }

   /** return KmgStaticUtilities.toRawString(x). */
 public static String toRawString(Object x)
    { return KmgStaticUtilities.toRawString(x); }


    /** formats the objects within the collection x to String and returns them as String[].
      */
 public static String[] toStringArray(java.util.Collection x)
    { return KmgStaticUtilities.toStringArray(x); }


    /** return KmgStaticUtilities.getClassName(x). */
 public static String getClassName(Object x)
    { return KmgStaticUtilities.getClassName(x); }


/** prints each string as a line to out. @return s[]. */
 public static String[] print(java.io.PrintStream out, String[] s)
    {
     // Returns s so that the call can be chained inside a formula.
     for(int ii=0; ii<s.length; ii++) out.println(s[ii]);
     return s;
    }








/** returns a string that represents n times the input string. */
 public static String repeat(String base, int n)
    {
     // n must not be negative. With n = 0 the result is "".
     StringBuffer sb = new StringBuffer(n * base.length());
     for(int i=0; i<n; i++) sb.append(base);
     return sb.toString();
    }



    /** delete all blanks. */
 public static String squeeze(String somePoorString)
    { return KmgStaticUtilities.squeeze(somePoorString, ' '); }

    /** delete all occurrences of character a. */
 public static String squeeze(String x, char a)
    { return KmgStaticUtilities.squeeze(x, a); }

    /** delete all character that appear within string b. */
 public static String squeeze(String x, String b)
    { return KmgStaticUtilities.squeeze(x, b); }




public static String group(String x, int n)
   { return group(x, n, " "); }

/** add delimiter between groups of n characters.
  * n == 0, no delimiter is added.
  * n > 0, the string is grouped from the left-hand side.
  * n < 0, the string is grouped from the right-hand side; no delimiter follows a sign.
  * @param n grouping length
  * @param x base string
  */
public static String group(String x, int n, String delimiter)
   {
    if(n    == 0) return x;
    int xn = x.length();
    if(xn <= 0) return x;

    if(n > 0)
      {
       int nn  = xn +   (xn-1) * delimiter.length() / n;
       StringBuffer sb = new StringBuffer(nn);
       sb.append( x.charAt(0));
       for(int ii=1; ii<xn; ii++)
          {
           // With n > 0, a delimiter goes before every index that is a multiple of n. For example,
           // group("abcdefg", 3, " ") gives "abc def g".
           if(ii % n == 0) sb.append(delimiter);
           sb.append(x.charAt(ii));
          }
       return sb.toString();
      }
      
// n < 0: fill the buffer from the end
       n       = -n;
    // This is the worst-case size: xn chars plus one delimiter per full group. Integer division is
    // enough, because (xn-1)/n groups times the delimiter length never exceeds this value.
    int nn        = xn + (xn-1) * delimiter.length() / n;
    char[] item   = new char[nn];
    int i         = nn - 1;
       item[i--]  = x.charAt(xn-1);
    for(int ii=1; ii<xn; ii++)
      {
              char x_ii = x.charAt(xn - ii - 1);
       // No delimiter is put between a leading sign and its digits. For example, group("-1234",
       // -2, " ") gives "-12 34" and not "- 12 34".
       if(ii % n == 0 && (x_ii != '-' && x_ii != '+') )
        for(int ji=delimiter.length()-1; ji>=0; ji--)  { item[i] = delimiter.charAt(ji);  i--; }
              item[i] = x_ii;  i--;
      }
    // i ends one slot before the last char written. Slots before it stay unused whenever a
    // delimiter was skipped next to a sign.
    i += 1;
    return new String(item, i, nn - i);
   }




    /** Adds leading zeros to match the specified length. Useful for hex-formatting. */
 public static String addLeadingZeros(String x, int length)
    { return addLeadingChars(x, length, '0'); }

    /** Adds leading blanks to match the specified length. Useful for fixed format applications. */
 public static String addLeadingBlanks(String x, int length)
    { return addLeadingChars(x, length, ' '); }

    /** Adds leading characters to match the specified length.*/
 public static String addLeadingChars(String x, int length, char ch)
    {
     int nn = x.length();
     StringBuffer sb = new StringBuffer(length);
     // A string already at or over length comes back with nothing added, and length must not be
     // negative. For example, addLeadingZeros("ff", 4) gives "00ff".
     for(int ii=nn; ii<length; ii++) sb.append(ch);
     sb.append(x);
     return sb.toString();
    }

    /** Adds trailing characters to match the specified length.*/
 public static String addTrailingChars(String x, int length, char ch)
    {
     int nn = x.length();
     // x itself is returned when it is already long enough.
     if (length <= nn) return x;
     return (x + repeat("" + ch, length-nn));
    }


    /** return KmgStaticUtilities.getHeadTrail(head, headMax, trail, trailMax, delimiter).*/
 public static String getHeadTrail(String head, int headMax,
                                   String trail, int trailMax, String delimiter)
    { return KmgStaticUtilities.getHeadTrail(head, headMax, trail, trailMax, delimiter); }





 //=====================================================================
 // JxnUtility:hex_formatting



    /** returns the bytes from index i0 on, or null if none are left. */
 static byte[] subArray(byte[] x, int i0)
    {
     // Returns null when i0 is at or past the end. parseHex uses it with i0 = 1 to drop the sign
     // byte.
     int n = x.length - i0;
     if(n < 1) return null;
     byte[] y = new byte[n];
     for(int ii=0; ii<n; ii++)  y[ii] = x[ii+i0];
     return y;
    }




  public void __4_hex_formatting() {}
    /** converts a hex string of the raw bits to double, producing NaN,
      * Infinity and -Infinity as needed.
      * No check that the input string represents a hex number.
      * <pre>
      * 3F F0 00 00 00 00 00 00   ->   1.0
      * BF F0 00 00 00 00 00 00   ->  -1.0
      * 7F F0 00 00 00 00 00 00   -> +Infinity
      * FF F0 00 00 00 00 00 00   -> -Infinity
      * </pre>
      */
 public static double hexStringToDouble(String s)
  { return java.lang.Double.longBitsToDouble( parseHex(s).longValue() ); }

    /** converts a hex string of the raw bits to float, producing NaN and Infinity as needed.
      */
 public static float hexStringToFloat(String s)
  { return java.lang.Float.intBitsToFloat( parseHex(s).intValue() ); }



    /** converts a hex string to Byte, Short, Integer, Long or {@link java.math.BigInteger}.
      * Blanks and underscores are ignored, a prefix "0x" is ignored if present.
      * Without sign, the number of hex digits selects the type and the digits
      * are taken as two's complement, e.g. FF gives Byte -1.
      * With a leading sign, the type is chosen by the size of the value.
      */
 public static Number parseHex(String x)
    {
     x = squeeze(x, " _");
     if( (x.startsWith("0x") || x.startsWith("0X"))  &&  x.length() > 2 )
         x = x.substring(2);
     // The digit count n is taken after the blanks, underscores and prefix are removed, so it
     // counts hex digits plus any sign. An empty input, or a lone "0x", makes this BigInteger
     // constructor throw NumberFormatException before charAt is reached.
     BigInteger y = new BigInteger(x, 16);
     int n = x.length();
     char ch0 = x.charAt(0);
     if(ch0 != '-'  &&  ch0 != '+')
       {
        // Without a sign, the digit count, not the value, picks the type: 1-2 digits give Byte,
        // 3-4 Short, 5-8 Integer, 9-16 Long, and more digits a BigInteger. For example, "00FF"
        // gives Short 255 and "FF" gives Byte -1.
        if(n <= 2)
          {
           if(n != 2) return new Byte ( y.byteValue() );
           // A full-width value with its top bit set needs one extra leading zero sign byte in
           // toByteArray. For example, "FF" gives {0x00, 0xFF}, and yy[1] read as a byte is -1,
           // the two's complement reading.
           byte[] yy = y.toByteArray();
           // A value below 0x80 fits in one byte with no sign byte, so it is taken as it is.
           if(yy.length <= n/2) return new Byte( yy[0] );
           if(yy[0] != 0) throw new RuntimeException("parseHex: assertion failed");
           if(yy[1]  > 0) throw new RuntimeException("parseHex: assertion failed");
           return new Byte( yy[1] );
          }
        if(n <= 4)
          {
           if(n != 4) return new Short( y.shortValue() );
           byte[] yy = y.toByteArray();
           if(yy.length <= n/2) return new Short( y.shortValue() );
           if(yy[0] != 0) throw new RuntimeException("parseHex: assertion failed");
           if(yy[1]  > 0) throw new RuntimeException("parseHex: assertion failed");
           // For a full-width value, the leading zero sign byte is dropped and the remaining bytes
           // are read as signed. For example, "8000" gives bytes {00, 80, 00}, then {80, 00}, then
           // Short -32768.
           return new Short( (new BigInteger(subArray(yy,1))).shortValue() );
          }
        if(n <= 8)
          {
           if(n != 8) return new Integer( y.intValue() );
           byte[] yy = y.toByteArray();
           if(yy.length <= n/2) return new Integer( y.intValue() );
           if(yy[0] != 0) throw new RuntimeException("parseHex: assertion failed");
           if(yy[1]  > 0) throw new RuntimeException("parseHex: assertion failed");
           return new Integer( (new BigInteger(subArray(yy,1))).intValue() );
          }
        if(n <= 16)
          {
           if(n != 16) return new Long( y.longValue() );
           byte[] yy = y.toByteArray();
           if(yy.length <= n/2) return new Long( y.longValue() );
           if(yy[0] != 0) throw new RuntimeException("parseHex: assertion failed");
           if(yy[1]  > 0) throw new RuntimeException("parseHex: assertion failed");
           return new Long( (new BigInteger(subArray(yy,1))).longValue() );
          }
       return y;
      }
       
// leading '+' or '-' := sign:
// number of bytes from the digit count or from the byte array, whichever is larger
      n = Math.max( (n-2)/2+1, y.toByteArray().length );
      
      // The byte count chooses the narrowest type that holds the signed value: 1 gives Byte, 2
      // Short, 3-4 Integer, 5-8 Long, and more a BigInteger.
      if(n   == 1) return new Byte ( y.byteValue() );
      if(n   == 2) return new Short( y.shortValue() );
      if(n  <= 4)  return new Integer( y.intValue() );
      if(n  <= 8)  return new Long( y.longValue() );
           return y;
    }





    /** returns the 16 hex digits of the raw bits of this double. */
 public static String hexString(double d)
    { return addLeadingZeros(Long.toHexString(Double.doubleToRawLongBits(d)), 16); }

    /** returns the 8 hex digits of the raw bits of this float. */
 public static String hexString(float f)
    { return addLeadingZeros(Integer.toHexString(Float.floatToRawIntBits(f)), 8); }


    /** returns the hex digits of y in groups of 4.*/
 public static String hexString(BigInteger y)
    { return group(y.toString(16), -4); }

    /** returns the 16 hex digits of d in groups of 4.*/
 public static String hexString(long d)
    { return group(addLeadingZeros(Long.toHexString(d), 16), -4); }


    /** returns the 8 hex digits of x in groups of 4.*/
 public static String hexString(int x)
    { return group(addLeadingZeros(Integer.toHexString(x), 8), -4); }


    /** returns the 4 hex digits of the short x.*/
 public static String hexString(short x)
    {
     int y = x;
     // Adding 65536 gives the unsigned 16-bit value. For example, -1 gives "ffff" instead of the
     // sign-extended "ffffffff" from Integer.toHexString.
     if(y < 0) { y += 256*256; }
     return addLeadingZeros(Integer.toHexString(y), 4);
    }


    /** returns the 2 hex digits of the byte x.*/
 public static String hexString(byte x)
    {
     int y = x;
     // Adding 256 gives the unsigned value. For example, -1 gives "ff" and 10 gives "0a". The
     // digits are lower case.
     if(y < 0) { y += 256; }
     if(y > 15) return Integer.toHexString(y);
     return "0" + Integer.toHexString(y);
    }


    /** returns the array of bytes as
      * whitespace-separated hex values.
      */
 public static String hexString(byte[] x)
    {
     int n  = x.length;
     StringBuffer sb = new StringBuffer(3*n);
     for(int ii=0; ii<n; ii++)
       {
        if(ii > 0)  sb.append(" ");
        sb.append(hexString(x[ii]));
       }
     return sb.toString();
    }


    /** returns the 4 hex digits of the character x.*/
 public static String hexString(char x)
    {
     int y = x;
     if(y < 0) { y += 256*256; }
     StringBuffer sb = new StringBuffer(4);
     // Pads to four digits. For example, 'A' (65) gives "0041".
     if(y < 4096) { sb.append("0"); }
     if(y < 256)  { sb.append("0"); }
     if(y < 16)   { sb.append("0"); }
     sb.append(Integer.toHexString(y));
     return sb.toString();
    }


    /** returns the array of characters as
      * whitespace-separated hex values.
      */
 public static String hexString(char[] x)
    {
     int n  = x.length;
     StringBuffer sb = new StringBuffer(5*n);
     for(int ii=0; ii<n; ii++)
       {
        if(ii > 0)  sb.append(" ");
        sb.append(hexString(x[ii]));
       }
     return sb.toString();
    }


    /** returns the characters of the String as
      * whitespace-separated hex values.
      */
 public static String  hexString(String x)
    { return hexString(x.toCharArray()); }




 //=====================================================================
 // JxnUtility:ClassExplorer

  public void __5_ClassExplorer() {}

 public static String[] formatClass(Object x)
    { return split("\n", (new KmgClassExplorer(x)).formatClass()); }

 public static String[] formatMethods(Object x)
    { return split("\n", (new KmgClassExplorer(x)).formatMethods("")); }

 public static String[] formatMethods(Object x, String modifiers)
    { return split("\n", (new KmgClassExplorer(x)).formatMethods(modifiers)); }

 public static String showClass(Object x)
    { return (new KmgClassExplorer(x)).showClass(); }

 public static String showMethods(Object x)
    { return (new KmgClassExplorer(x)).showMethods(); }

 public static String showMethods(Object x, String modifiers)
    { return (new KmgClassExplorer(x)).showMethods(modifiers); }









 //=====================================================================
 // JxnUtility:extensions_to_Math

  public void __6_extensions_to_Math() {}

    /** calculates degrees from radians. */
 static double toDegrees(double x) { return Math.toDegrees(x); }

    /** calculates radians from degrees. */
 static double toRadians(double x) { return Math.toRadians(x); }


    // trigonometric functions in degrees:

 public static double sinD(double x) { return Math.sin(toRadians(x)); }
 public static double cosD(double x) { return Math.cos(toRadians(x)); }
 public static double tanD(double x) { return Math.tan(toRadians(x)); }

 public static double asinD(double x) { return toDegrees(  Math.asin(x) ); }
 public static double acosD(double x) { return toDegrees(  Math.acos(x) ); }
 public static double atanD(double x) { return toDegrees(  Math.atan(x) ); }

 /**
  * The first argument goes to Math.atan2 as its y (ordinate) argument.
  */
 public static double atan2D(double x, double y)
    { return toDegrees(  Math.atan2(x,y) ); }

 public static double asinh(double x)
    { return Math.log(x + Math.sqrt(x*x + 1)); }

 /**
  * Defined for x >= 1. Below that, the square root gives NaN.
  */
 public static double acosh(double x)
    { return Math.log(x + Math.sqrt(x*x - 1)); }

 /**
  * Defined for |x| < 1. At x = ±1 the result is ±Infinity.
  */
 public static double atanh(double x)
    { return 0.5*Math.log((1+x)/(1-x)); }



    /** sqrt(x*x+y*y), computed by Math.hypot(x,y).
      */
 public static double abs(double x, double y) { return Math.hypot(x,y); }


    /** same for sqrt(x*x+y*y+z*z). */
 public static double abs(double x, double y, double z) { return Math.sqrt(x*x+y*y+z*z); }




    /** returns the real root of larger magnitude of the quadratic equation
      *  x*x  +  pp*x  +  qq = 0
      * or Double.NaN if the roots are imaginary.
      */
 public static double pqRoot(double pp, double qq)
    {
     double dd = pp*pp - 4*qq;
     // A negative discriminant means complex roots, so the result is NaN.
     if(dd < 0) { return Double.NaN; }
     // The square root takes the sign of -pp, so the two terms add and do not cancel. For example,
     // pp = -3, qq = 2 gives 2, the larger of the roots 1 and 2. If that root is not zero, the
     // other root is qq divided by it.
     return  (pp > 0)? -.5*(pp+Math.sqrt(dd)) : .5*(Math.sqrt(dd)-pp);
    }


/** @return the long closest to <I>x</I>, ties rounded away from zero.
  */
 public static long round_half_away_from_zero(double x)
   { return (x < 0)? -Math.round(-(x)) : Math.round(x); }





/** returns the remainder (%) adjusted to carry the sign of b.
  */
 public static double modulo(double a, double b)
   {
    // Java's % carries the sign of a. When the signs of a and b differ, adding b moves the result
    // to the sign of b. For example, modulo(-7, 3) gives -1 + 3 = 2, and modulo(7, -3) gives 1 - 3
    // = -2.
    double c = a % b;
    if(c  == 0) return c;
    boolean aa = a < 0, ba = b < 0;
    if(aa ^ ba) return c + b;
                return c;
   }


 public static long modulo(long a, long b)
   {
    // A zero b throws ArithmeticException here, as with plain %.
    long c = a % b;
    if(c  == 0) return c;
    boolean aa = a < 0, ba = b < 0;
    if(aa ^ ba) return c + b;
                return c;
   }

 public static int  modulo(int a, int b)
   {
    int c = a % b;
    if(c  == 0) return c;
    boolean aa = a < 0, ba = b < 0;
    if(aa ^ ba) return c + b;
                return c;
   }






    /** Calculates hyperbolic SINH using exp().*/
 static double sinh(double x)
    { double y = Math.exp(x); return (y -1./y)/2; }

    /** Calculates hyperbolic COSH using exp().*/
 static double cosh(double x)
    { double y = Math.exp(x); return (y +1./y)/2; }

 /**
  * Computed once, so log10 and log2 cost one Math.log and a division.
  */
 static final double LOG10 = Math.log(10);

 static double log10(double x)
    { return Math.log(x)/LOG10; }


 static final double LOG2 = Math.log(2);

    /** calculates log2.*/
 public static double log2(double x)
    { return Math.log(x)/LOG2; }

    /** Calculates the logarithm of x to the specified base. */
 public static double log(double b,double x) { return Math.log(x)/Math.log(b); }



 //=====================================================================
 // JxnUtility:setField



  public void __7_setField() {}

   /** sets the static or instance public FIELD of an object or class.
     * To set a static field, <i>target</i> can be any instance or
     * Class or classname String of the specified class.
     * @return the old value, wrapped in a {@link JxnPrimitiveWrapper} for primitive fields.
     */
public static Object set(Object target, String fieldname, Object value)
     throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException
   {
    // A Class or a String target selects static access with a null instance. A String is always
    // read as a class name, never as an instance.
    Class c   = target.getClass();
    if(target instanceof Class)
              { c = (Class) target; target = null; }
    else if(target instanceof String)
              { c = Class.forName( (String) target ); target = null; }
    // getField finds only public fields, including inherited ones. An instance field reached
    // through a Class or a class name makes field.get(null) throw NullPointerException.
    java.lang.reflect.Field field = c.getField(fieldname);

    // The old value is read before the write so that it can be returned. Primitive values are
    // wrapped in JxnPrimitiveWrapper.
    Object oldValue = field.get(target);
           if(field.getType().isPrimitive())
              {
               oldValue = new JxnPrimitiveWrapper(oldValue);
              }

    // Field.set unboxes the value and allows widening, so an Integer can be stored into a double
    // field. Narrowing throws IllegalArgumentException.
    field.set(target, value);
    return oldValue;
   }

  /** set double value; returns the old value.
    */
 public static Object set(Object target, String fieldname, double value)
     throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException
   { return set(target, fieldname, new java.lang.Double(value)); }

 /** set float value; returns the old value.*/
public static Object set(Object target, String fieldname, float value)
     throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException
   { return set(target, fieldname, new java.lang.Float(value)); }

    /** set long value; returns the old value.*/
 public static Object set(Object target, String fieldname, long value)
     throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException
   { return set(target, fieldname, new java.lang.Long(value)); }

    /** set int value; returns the old value.*/
 public static Object set(Object target, String fieldname, int value)
     throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException
   { return set(target, fieldname, new java.lang.Integer(value)); }

    /** set short value; returns the old value.*/
 public static Object set(Object target, String fieldname, short value)
     throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException
   { return set(target, fieldname, new java.lang.Short(value)); }

    /** set byte value; returns the old value.*/
 public static Object set(Object target, String fieldname, byte value)
     throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException
   { return set(target, fieldname, new java.lang.Byte(value)); }

    /** set boolean value; returns the old value.*/
 public static Object set(Object target, String fieldname, boolean value)
     throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException
   { return set(target, fieldname, new java.lang.Boolean(value)); }

    /** set char value; returns the old value.*/
 public static Object set(Object target, String fieldname, char value)
     throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException
   { return set(target, fieldname, new java.lang.Character(value)); }







 //=====================================================================
 // JxnUtility:array_operations



  public void __8_array_operations() {}

 public static int length(Object x) { return Array.getLength(x); }

 public static Object get(Object x, int i) { return JxnPrimitiveWrapper.get(x, i); }




    // if true, the array setters return the old value instead of the array
 static boolean  arrayReturnOldValue = false;
 /**
  * Returns the previous setting so that a caller can restore it. The flag is static and applies to
  * every caller of the array setters.
  */
 public static boolean  setArrayReturnOldValue(boolean b)
    {
     boolean returnBoolean = arrayReturnOldValue;
     arrayReturnOldValue = b;
     return returnBoolean;
    }


 public static Object  set(Object[] x, int i, Object object)
    {
     if(arrayReturnOldValue == false)
       {
              Array.set(x, i, object);
       return x;
       }
     // The old element has to be read before Array.set overwrites it.
     Object oldValue = JxnPrimitiveWrapper.get(x, i);
            Array.set(x, i, object);
     return oldValue;
    }

 public static Object  set(double[] x, int i, double value)
    {
     if(arrayReturnOldValue == false)
       {
              Array.set(x, i, value);
       return x;
       }
     Object oldValue = JxnPrimitiveWrapper.get(x, i);
            Array.setDouble(x, i, value);
     return oldValue;
    }


 public static Object  set(float[] x, int i, float value)
    {
     if(arrayReturnOldValue == false)
       {
              Array.set(x, i, value);
       return x;
       }
     Object oldValue = JxnPrimitiveWrapper.get(x, i);
            Array.setFloat(x, i, value);
     return oldValue;
    }



 public static Object  set(long[] x, int i, long value)
    {
     if(arrayReturnOldValue == false)
       {
              Array.set(x, i, value);
       return x;
       }
     Object oldValue = JxnPrimitiveWrapper.get(x, i);
            Array.setLong(x, i, value);
     return oldValue;
    }


 public static Object  set(int[] x, int i, int value)
    {
     if(arrayReturnOldValue == false)
       {
              Array.set(x, i, value);
              return x;
       }
     Object oldValue = JxnPrimitiveWrapper.get(x, i);
            Array.setInt(x, i, value);
     return oldValue;
    }

 public static Object  set(short[] x, int i, short value)
    {
     if(arrayReturnOldValue == false)
       {
              Array.set(x, i, value);
       return x;
       }
     Object oldValue = JxnPrimitiveWrapper.get(x, i);
            Array.setShort(x, i, value);
     return oldValue;
    }


 public static Object  set(byte[] x, int i, byte value)
    {
     if(arrayReturnOldValue == false)
       {
              Array.set(x, i, value);
       return x;
       }
     Object oldValue = JxnPrimitiveWrapper.get(x, i);
            Array.setByte(x, i, value);
     return oldValue;
    }



 public static Object  set(boolean[] x, int i, boolean value)
    {
     if(arrayReturnOldValue == false)
       {
              Array.set(x, i, value);
              return x;
       }
     Object oldValue = JxnPrimitiveWrapper.get(x, i);
            Array.setBoolean(x, i, value);
     return oldValue;
    }



 public static Object  set(char[] x, int i, char value)
    {
     if(arrayReturnOldValue == false)
       {
              Array.set(x, i, value);
       return x;
       }
     Object oldValue = JxnPrimitiveWrapper.get(x, i);
            Array.setChar(x, i, value);
     return oldValue;
    }


    /** returns the array index of item if found, -1 otherwise.*/
 public static int find(Object[] x, Object item)
    {
     for(int ii =0; ii<x.length; ii++)  if(JxnObject.equals(x[ii], item) )  return ii;
     return -1;
    }





    /** concatenates the arrays {@code xx_ii} and {@code xy} into a new array.
      * Both MUST be of same type.
      */
 public static Object concat(Object xx_ii, Object xy)
    {
     // With exactly two arguments, Java picks this overload over the varargs one. An
     // ArrayStoreException from arraycopy signals arrays of incompatible type.
     int n_ii  = Array.getLength(xx_ii);
     int n_y   = Array.getLength(xy);
     int n     = n_ii + n_y;
     Class class_of_array_item = xx_ii.getClass().getComponentType();
     assert class_of_array_item != null
           : "will not happen: getLength throws IllegalArgumentException: Argument is not an array";
     Object returnObject = Array.newInstance(class_of_array_item, n);
     System.arraycopy(  xx_ii, 0,    returnObject,    0, n_ii );
     System.arraycopy(    xy,  0,    returnObject, n_ii,  n_y );
     return returnObject;
    }



    /** concatenates the arrays of {@code xx[]} into a new array
      * with the component type of {@code xx[0]}.
      */
 public static Object concat(Object... xx)
    {
     int  n       = 0;
     // A single Object[] or String[] argument is bound as xx itself, so its elements, not the
     // array, are concatenated. Each element must be an array, or getLength throws
     // IllegalArgumentException.
     for(Object xx_ii : xx)   n  +=  Array.getLength(xx_ii);

     // The result takes the component type of xx[0], so at least one array is required.
     Class class_of_array_item = xx[0].getClass().getComponentType();
     assert class_of_array_item != null
           : "will not happen: getLength throws IllegalArgumentException: Argument is not an array";
     Object returnObject = Array.newInstance(class_of_array_item, n);

    int i0 =0;
     for(Object xx_ii : xx)
       {
        int ni = Array.getLength(xx_ii);
        System.arraycopy( xx_ii,      0, returnObject, i0, ni );
        i0  +=  ni;
       }

     return returnObject;
    }




 public static Object newArray(Class<?> class_of_array_item, int length1)
       {
            Object array = Array.newInstance(class_of_array_item, length1);
        return array;
       }

 public static Object newArray(Class<?> class_of_array_item, int... length)
       {
            Object array = Array.newInstance(class_of_array_item, length);
        return array;
       }


 public static Object doubleArray(int length)
       {
            Object array = Array.newInstance(double.class, length);
        return array;
       }

 public static Object intArray(int length)
       {
            Object array = Array.newInstance(int.class, length);
        return array;
       }

 public static Object byteArray(int length)
       {
            Object array = Array.newInstance(byte.class, length);
        return array;
       }

 public static double[] doubleArray(String arrayItems)
   {
    // Blanks, commas and tabs separate tokens, and runs of them count as one, so an empty or
    // delimiter-only string gives an empty array. A malformed token throws NumberFormatException.
    StringTokenizer st = new StringTokenizer(arrayItems, " ,\t");
    double[] d         = new double[ st.countTokens() ];
    for(int i=0; st.hasMoreTokens(); i++)
       {
        d[i]  =  Double.valueOf(  st.nextToken() );
       }
    return d;
   }


 public static int[] intArray(String arrayItems)
   {
    StringTokenizer st = new StringTokenizer(arrayItems, " ,\t");
    int[]           d  = new     int[ st.countTokens() ];
    for(int i=0; st.hasMoreTokens(); i++)
       {
        d[i]  =     Integer.parseInt(  st.nextToken() );
       }
    return d;
   }



 public static String[] stringArray(String arrayItems)
   { return stringArray(arrayItems, " ,\t"); }


 public static String[] stringArray(String arrayItems, String delimiters)
   {
    StringTokenizer st = new StringTokenizer(arrayItems, delimiters);
    String[]        d  = new   String[ st.countTokens() ];
    for(int i=0; st.hasMoreTokens(); i++)
       {
        d[i]  =            st.nextToken() ;
       }
    return d;
   }


 public static Class getClass(Object x)
    {
     // x must not be null, and neither may obj in hashCode.
     return x.getClass();
    }




 public static int hashCode(Object obj)
    {
     return obj.hashCode();
    }



 public static boolean equals(Object x1, Object x2)
    {
     // x1 must not be null. Only x2 may be null.
     return x1.equals(x2);
    }




























 //=====================================================================
 // JxnUtility:boolean_operators



  public void __9_boolean_operators() {}

 public static boolean not(boolean x1)
    {
     return !x1;
    }


 public static boolean and(boolean x1, boolean x2)
    {
     // Both operands are evaluated before the call, so unlike && and || nothing is
     // short-circuited.
     return x1 && x2;
    }


 public static boolean or(boolean x1, boolean x2)
    {
     return x1 || x2;
    }


 public static boolean exor(boolean x1, boolean x2)
    {
     return x1 ^ x2;
    }














 //=====================================================================
 // JxnUtility:bitwise_operators


  public void  _10_bitwise_operators() {}

 public static long not(long x1)
    {
     return ~x1;
    }


 public static int not(int x1)
    {
     return ~x1;
    }


 public static long and(long x1, long x2)
    {
     return x1 & x2;
    }


 public static int and(int x1, int x2)
    {
     return x1 & x2;
    }


 public static long or(long x1, long x2)
    {
     return x1 | x2;
    }


 public static int or(int x1, int x2)
    {
     return x1 | x2;
    }


 public static long exor(long x1, long x2)
    {
     return x1 ^ x2;
    }


 public static int exor(int x1, int x2)
    {
     return x1 ^ x2;
    }


 public static long right(long x1, int x2)
    {
     // >> copies the sign bit while right0 uses >>> and fills with zeros. For example, right(-8,
     // 1) is -4, while right0(-8, 1) for int is 2147483644.
     return x1 >> x2;
    }


 public static int right(int x1, int x2)
    {
     return x1 >> x2;
    }


 public static long right0(long x1, int x2)
    {
     return x1 >>> x2;
    }


 public static int right0(int x1, int x2)
    {
     return x1 >>> x2;
    }


 public static long left(long x1, int x2)
    {
     return x1 << x2;
    }


 public static int left(int x1, int x2)
    {
     // Java uses only the low 5 bits of the shift count for int and the low 6 for long, so left(1,
     // 32) on int gives 1.
     return x1 << x2;
    }



 //=====================================================================
 // JxnUtility:relational_operators



  public void  _11_relational_operators() {}

 public static boolean eq(double x1, double x2)
    {
     // NaN never equals itself, so eq(NaN, NaN) is false, and eq(0.0, -0.0) is true.
     return x1 == x2;
    }


 public static boolean eq(long x1, long x2)
    {
     return x1 == x2;
    }



 public static boolean eq(boolean x1, boolean x2)
    {
     return x1 == x2;
    }


 public static boolean ne(double x1, double x2)
    {
     return x1 != x2;
    }


 public static boolean ne(long x1, long x2)
    {
     return x1 != x2;
    }



 public static boolean ne(boolean x1, boolean x2)
    {
     return x1 != x2;
    }


 public static boolean lt(double x1, double x2)
    {
     return x1 < x2;
    }


 public static boolean lt(long x1, long x2)
    {
     return x1 < x2;
    }


 public static boolean le(double x1, double x2)
    {
     return x1 <= x2;
    }


 public static boolean le(long x1, long x2)
    {
     return x1 <= x2;
    }



 public static boolean gt(double x1, double x2)
    {
     return x1 > x2;
    }


 public static boolean gt(long x1, long x2)
    {
     return x1 > x2;
    }


 public static boolean ge(double x1, double x2)
    {
     return x1 >= x2;
    }


 public static boolean ge(long x1, long x2)
    {
     return x1 >= x2;
    }





 public static boolean isSame(Object x1, Object x2)
    {
     return x1 == x2;
    }


 public static boolean isNull(Object x)
    {
     return x == null;
    }

 public static boolean isNull(double x)
    {
     // A primitive can never be null. Java picks between these overloads by the compile-time
     // argument type.
     return false;
    }


 public static boolean isPrimitiveOrJavaWrapper(Object x)
    {
     // The answer comes from the overload chosen at compile time. Any argument whose static type
     // is Object gets false, even a boxed number.
     return false;
    }

 public static boolean isPrimitiveOrJavaWrapper(double x)
    {
     return true;
    }














 //=====================================================================
 // JxnUtility:formula switching



  public void  _12_formula_switching() {}


   /** returns 1 if x lies within [i-0.5, i+0.5), 0 otherwise. */
 public static int sw(int i, double x)
    {
     // Returns 1 exactly when x rounds half-up to i. For example, sw(2, 1.5) is 1 and sw(2, 2.5)
     // is 0.
     if( x < i-0.5 )  return 0;
     else if(x >= i+0.5 )  return 0;
    return 1;
    }


 public static double sw(boolean b, double r1, double r2)
    {
     // Both alternatives are evaluated by the caller before the call, so unlike ?: there is no
     // lazy branch.
     if(b)  return r1;
    else    return r2;
    }


 public static long sw(boolean b, long r1, long r2)
    {
     if(b)  return r1;
    else    return r2;
    }

 public static int sw(boolean b, int i1, int i2)
    {
     if(b)  return i1;
     else   return i2;
    }


 public static Object sw(boolean b, Object r1, Object r2)
    {
     if(b)  return r1;
     else   return r2;
    }



 public static double sw(double x, double r1, double r2)
    {
     // Zero, positive values and NaN all select r2, because only x < 0 selects r1.
     if(x < 0)  return r1;
    else    return r2;
    }


 public static long sw(double x, long r1, long r2)
    {
     if(x < 0)  return r1;
    else    return r2;
    }


 public static int sw(double x, int i1, int i2)
    {
     if(x < 0)  return i1;
     else    return i2;
    }


 public static Object sw(double x, Object r1, Object r2)
    {
     if(x < 0)  return r1;
     else    return r2;
    }




 public static double sw(double x, double r1, double r2, double r3)
    {
     // Zero and NaN select r2, because neither x < 0 nor x > 0 holds for them.
     if(x < 0)  return r1;
    else if(x > 0)  return r3;
    return r2;
    }


 public static long sw(double x, long r1, long r2, long r3)
    {
     if(x < 0)  return r1;
    else if(x > 0)  return r3;
    return r2;
    }


 public static int sw(double x, int i1, int i2, int i3)
    {
     if(x < 0)   return i1;
     else if(x > 0)   return i3;
     return i2;
    }

 public static Object sw(double x, Object r1, Object r2, Object r3)
    {
     if(x < 0)   return r1;
     else if(x > 0)   return r3;
     return r2;
    }



 public static double sw(double x, double r1, double r2, double r3, double r4, double r5)
    {
     // r1 and r2 are thresholds, not results. A value equal to either bound, or a NaN, selects r4.
     if(x < r1)  return r3;
    else if(x > r2)  return r5;
    return r4;
    }



 public static Object sw(double x, double r1, double r2, Object r3,Object r4,Object r5)
    {
     if(x < r1)  return r3;
    else if(x > r2)  return r5;
    return r4;
    }


 public static Object sw(double x, Object[] y)
    {
     // Math.round rounds halves up, and the index is clamped to the array. For example, 1.5
     // selects y[2], a NaN x selects y[0], and anything past the end selects the last element. y
     // must not be empty.
     int iy = (int)Math.round(x);
     if(iy <= 0 )  return y[0];
     int iy_max = y.length -1;
     if(iy >= iy_max)  return y[iy_max];
    return y[iy];
    }





    /** limit <i>x</i> to the interval [x1,x2] */
 public static double limit(double x, double x1, double x2)
    {
     // A NaN x fails both tests and is returned unchanged. With x1 > x2, the result is always x1
     // or x2.
     if(x < x1)  return x1;
     if(x > x2)  return x2;
    return x;
    }




    /** limit <i>x</i> to the interval [x1,x2] */
 public static long limit(long x, long x1, long x2)
    {
     if(x < x1)  return x1;
     if(x > x2)  return x2;
    return x;
    }



    /** limit <i>x</i> to the interval [x1,x2] */
 public static int limit(int x, int x1, int x2)
    {
     if(x < x1)  return x1;
     if(x > x2)  return x2;
    return x;
    }



    /** returns NaN if <i>x</i> lies outside [x1,x2] (for x1 &gt; x2: strictly between x2 and x1;
      * for x1 == x2: equal to x1), <i>x</i> otherwise */
 public static double clip(double x, double x1, double x2)
    {
     // x1 < x2 is a normal interval, and values outside it become NaN. With x1 > x2 the open gap
     // between them is excluded. For example, clip(2, 3, 1) gives NaN, while clip(1, 3, 1) and
     // clip(5, 3, 1) pass through.
     if(x1 < x2)
       {
        if(x < x1)  return Double.NaN;
        if(x > x2)  return Double.NaN;
       }
    else if(x1 > x2)
       {
        if(x < x1  &&  x > x2 )  return Double.NaN;
       }
     else if(x == x1) return Double.NaN;
    return x;
    }




}
