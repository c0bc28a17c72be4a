/*
 * Holds a series of doubles and provides element-wise arithmetic, math functions, filtering,
 * calculus, searching, indexing and plotting helpers over it. Instance arithmetic methods such as
 * add, sub, mul and div overwrite this object's array and return this, while most static methods
 * build a new result and leave their inputs untouched. Operations on two arrays go through
 * minLength, which either truncates to the shorter array or throws, depending on the shared
 * ignoreSurplus flag. Static settings (equality tolerance, named results, surplus handling and the
 * last range bounds) are shared by every instance, so changing one affects all later calls. Values
 * flagged as date-time are read as seconds since the epoch by the calendar helpers and change how
 * toString and plot treat them.
 */
import java.awt.Color;
import java.awt.Stroke;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * <CODE>class JxnRealArrayAlgebra</CODE>
 * implements <CODE>public interface JxnCloneableAlgebra</CODE>
 * <BR>
 *
 */

 public class JxnRealArrayAlgebra implements JxnCloneableAlgebra
{    
  static final String RCS_ID = "@(#)$Header: ... $";
  

  static final boolean DEBUG = true;

  /**
   * Shared by all instances and off by default, so every arithmetic method clears the result's
   * name unless this is switched on through setNamedResultEnabled.
   */
  static boolean isNamedResultEnabled = false;


  /**
   * The data itself; public, and several constructors and getValue() adopt or hand out an array
   * without copying, so writes through either reference are visible to both.
   */
  public double[] value;
  /**
   * Read by equals: zero means exact comparison, a positive value an absolute limit, a negative
   * value a relative limit; shared by every instance.
   */
  protected static double equalityTolerance = 0.0;
  /**
   * When true, minLength truncates mismatched pairs to the shorter length instead of throwing;
   * shared by every instance.
   */
  protected static boolean ignoreSurplus = true;
  /**
   * Label shown by toString and, when named results are enabled, combined into expression strings
   * by the arithmetic methods.
   */
  String itsName = "";                              

  /**
   * Marks the values as date-times; toString then formats them with KmgTimeSkal, plot chooses its
   * frame type from it, and concat, reverse, range and by carry it along.
   */
  boolean isDateTimeValue = false;
  
  
  /**
   * Bounds of the most recent range(int, int) call on any instance, reused by the no-argument
   * range().
   */
  static int staticLastStart = 0;
  static int staticLastEnd = 0;
  /**
   * Set only by range: the length of the array the first slice was cut from, and the absolute
   * start and end index of this slice in it; a zero length means this object is not a slice.
   */
  int itsBaseLength = 0;
  int itsBaseStart = 0;
  int itsBaseEnd = 0;

  
  protected JxnRealArrayAlgebra() {}
                                
  /**
   * Allocates n zeros; most static operations create their result this way before filling it.
   */
  protected JxnRealArrayAlgebra (int n)
  {
    value = new double[n];
  }


  /**
   * Adopts r without copying, so later changes to r show up in this object and the other way
   * round.
   */
  public JxnRealArrayAlgebra (double[] r)
  {
    this (r, false);
  }


  public JxnRealArrayAlgebra (double[] r, boolean isCloned)
  {
    // Without cloning the array is shared; with cloning an element-by-element copy is made so the
    // caller's array stays independent.
    if (! isCloned)
    {
      value = r;
      return;
    } // if
    
    value = new double[r.length];
    for (int j = 0; j < r.length; j++)
    {
      value[j] = r[j];
    } // for j
  }       
  

  /**
   * Converts each int to double, e.g. {1, 2} becomes {1.0, 2.0}.
   */
  public JxnRealArrayAlgebra (int[] i)
  {
    this (i.length);
    for (int j = 0; j < i.length; j++)
    {
      value[j] = i[j];
    } // for j
  }       
  

  /**
   * Copies values, name and date-time flag.
   */
  public JxnRealArrayAlgebra (JxnRealArrayAlgebra r)
  {
    this (r, true);
  }
  

  /**
   * Always copies the values into a new array; the flag only decides whether the name and
   * date-time flag come along too.
   */
  public JxnRealArrayAlgebra (JxnRealArrayAlgebra r, boolean isCloned)
  {
    this (r.value.length);
    if (isCloned)
    {
      itsName = r.itsName;
      isDateTimeValue = r.isDateTimeValue;
    } // if
    for (int j = 0; j < value.length; j++)
    {   
      value[j] = r.value[j];
    }; // for j
  }       


  /**
   * Builds n evenly spaced points including both ends, e.g. min 0, max 1, n 5 gives 0, 0.25, 0.5,
   * 0.75, 1; with n equal to 1 the single point is min.
   */
  public JxnRealArrayAlgebra (double min, double max, int n)
  {
    this (n);
    for (int i = 0; i < n; i++)
    {
      value[i] = n > 1 ? min + i * (max - min) / (n - 1) : min; // n points from min to max
    }; // for i
  }
  

  public JxnRealArrayAlgebra (double min, double max, double inc)
  {
    // The step count is rounded, so max is reached exactly only when the span is close to a whole
    // number of steps. Example: min 0, max 1, inc 0.25 gives n 4 and, after the increment below,
    // five values 0 through 1.
    int n = (int)Math.round ((max - min) / inc);
    double step = inc;
    // A negative count means inc points away from max; flipping both n and step keeps the series
    // running from min toward max, e.g. min 1, max 0, inc 0.25 yields 1, 0.75, 0.5, 0.25, 0.
    if (n < 0)
    {
      n = -n;
      step = -step;
    }
    // One more point than steps so both ends are included.
    n++;
    
    value = new double[n];
    for (int i = 0; i < n; i++)
    {
      value[i] = min + i * step;
    }; // for i
  }
  

  /**
   * Adopts r without copying and sets the name and date-time flag directly.
   */
  JxnRealArrayAlgebra (double[] r, boolean isDateTimeValue, String name)
  {
    itsName = name;
    value = r;
    this.isDateTimeValue = isDateTimeValue;
  }
  

  public JxnRealArrayAlgebra 
  (double xanf, double xend, int nx, int ny, int nVersuch)
  {
    // The sign of nVersuch selects the KmgXYNetz builder and its magnitude is passed on; zero
    // leaves value null, which toString reports as an empty list.
    if (nVersuch > 0)
    {
      value = KmgXYNetz
        .uxyNetz (xanf, xend, nx, ny, nVersuch);
    }
    else if (nVersuch < 0)    
    {
      value = KmgXYNetz
        .vxyNetz (xanf, xend, nx, ny, -nVersuch);
    }
  }
  

  /**
   * Full copy including name and date-time flag, the same as cloneThis produces.
   */
  private JxnRealArrayAlgebra cloneInstance ()
  {
    return new JxnRealArrayAlgebra (this, true);
  }
  

  /**
   * Returns a full copy, including name and date-time flag, as the cloneable interface result.
   */
  public JxnCloneableAlgebra cloneThis ()
  {
    return new JxnRealArrayAlgebra (this, true);
  }


  public int size ()
  {
    return value.length;
  }


  public static int length (JxnRealArrayAlgebra r1)  
  {
    return r1.value.length;
  }


  /**
   * Common length for element-wise work on two arrays. Equal lengths pass straight through;
   * otherwise ignoreSurplus decides between throwing KmgFormelException and returning the shorter
   * length, optionally printing how many values of the longer array are skipped, e.g. lengths 5
   * and 3 give 3 and a note that 2 values of r1 are not used.
   */
  static int minLength (JxnRealArrayAlgebra r1, 
                        JxnRealArrayAlgebra r2, boolean isOutput)
  {
    int n1 = r1.value.length;
    int n2 = r2.value.length;
    int n = n1;
    if (n1 == n2)
    {
      return n;
    }
    else if (! ignoreSurplus)
    { 
      throw new KmgFormelException 
        ("n1 = " + n1 + " != n2 = " + n2 + " length of internal arrays differ");
    }
    else if (n1 < n2)    
    {
      if (isOutput)
      {
        System.out.println ("JxnRealArrayAlgebra.minLength: " + 
          (n2 - n1) + " values of r2 not used");
      }
    }
    else
    {
      n = n2;
      if (isOutput)
      {
        System.out.println ("JxnRealArrayAlgebra.minLength: " + 
          (n1 - n2) + " values of r1 not used");
      }
    }
    return n;
  }


  /**
   * Variant that always prints the note about unused values.
   */
  static int minLength (JxnRealArrayAlgebra r1, 
                        JxnRealArrayAlgebra r2)
  {
    return minLength (r1, r2, true);
  }


  /**
   * Sets the shared truncation switch and returns the previous setting, so callers can restore it
   * afterwards.
   */
  public static boolean setIgnoreSurplus (boolean ignoreSurplus)
  {
    boolean wasNotIgnored = JxnRealArrayAlgebra.ignoreSurplus;
    JxnRealArrayAlgebra.ignoreSurplus = ignoreSurplus;
    return wasNotIgnored;
  }
  
  
  public static boolean getIgnoreSurplus ()
  {
    return ignoreSurplus;
  }
  
  


  /**
   * Equal means same class, same length and element-wise agreement under the shared
   * equalityTolerance; name and date-time flag are not compared.
   */
  public boolean equals (Object objComp)
  {
    if (! (objComp instanceof JxnRealArrayAlgebra))
    {
      return false;
    }
    JxnRealArrayAlgebra r = (JxnRealArrayAlgebra)objComp;

    int n = value.length;
    if (n != r.value.length)
    {
      return false;
    }
    
    // Absolute mode: e.g. tolerance 0.1 accepts 1.0 against 1.05 but rejects 1.0 against 1.2.
    if (equalityTolerance > 0.0)
    {
      for (int i = 0; i < n; i++)
      {
        if (Math.abs (value[i] - r.value[i]) > equalityTolerance)
        {
          return false;
        }
      }; // for i
    }
    else if (equalityTolerance < 0.0)
    {
      // Relative mode: the allowed difference is -tolerance times the larger magnitude, e.g.
      // tolerance -0.01 with 100 and 100.5 allows 1.005, so they count as equal.
      for (int i = 0; i < n; i++)
      {
        double aMax = -equalityTolerance * 
          Math.max (Math.abs (value[i]), Math.abs(r.value[i]));
        if (Math.abs (value[i] - r.value[i]) > aMax)
        {
          return false;
        }
      }; // for i
    }
    else
    {
      // Exact mode uses !=, so any NaN element makes the arrays unequal, even when compared with
      // itself.
      for (int i = 0; i < n; i++)
      {
        if (value[i] != r.value[i])
        {
          return false;
        }
      }; // for i
    }
    return true;
  }       


  /**
   * Returns the old tolerance so it can be restored; the new one applies to every later equals
   * call on any instance.
   */
  public static double setEqualityTolerance (double tolerance)
  {
    double oldTolerance = equalityTolerance;
    equalityTolerance = tolerance;
    return oldTolerance;
  }
  

  public static double getEqualityTolerance ()
  {
    return equalityTolerance;
  }
  

  /**
   * Returns this so the call can be chained after a constructor or operation.
   */
  public JxnRealArrayAlgebra setName (String newName)
  {
    itsName = newName;
    return this;
  }
  

  /**
   * Switches name propagation for all instances and returns the previous setting.
   */
  public static boolean setNamedResultEnabled (boolean isNamedResultEnabled)
  {
    boolean backup = JxnRealArrayAlgebra.isNamedResultEnabled;
    JxnRealArrayAlgebra.isNamedResultEnabled = isNamedResultEnabled;
    return backup;
  }
  

  public JxnRealArrayAlgebra setDateTimeValue (boolean isDateTimeValue)
  {
    this.isDateTimeValue = isDateTimeValue;
    return this;
  }


  /**
   * Same effect as setDateTimeValue.
   */
  public JxnRealArrayAlgebra setTimeFormat (boolean isDateTimeValue)
  {
    this.isDateTimeValue = isDateTimeValue;
    return this;
  }


  /**
   * More than three values print in short form as the first two, an ellipsis, the last and the
   * count, e.g. {1.0, 2.0 ... 5.0}[5]; up to three values are listed in full; a non-empty name is
   * quoted just before the closing brace.
   */
  public String toString ()
  {
    boolean isNamed = (itsName != null) && 
      (itsName.length () > 0);
    
    // A null array arises from the grid constructor when nVersuch is zero.
    if (value == null)
    {
      if (isNamed)                            
      {
        return "{\"" + itsName + "\"}";
      }
      else
      {
        return "{}";
      } // if
    } // if
    
    int n = value.length;
    if (n > 3)
    {
      if (isDateTimeValue)
      {
        if (isNamed)                            
        {
          return "{" + KmgTimeSkal.formatDateTime (value[0]) + 
                 ", " + KmgTimeSkal.formatDateTime (value[1]) +
                 " ... " + KmgTimeSkal.formatDateTime (value[n-1])
                 + " \"" + itsName + "\"}[" + n + "]";
        }
        else
        {
          return "{" + KmgTimeSkal.formatDateTime (value[0]) + 
                 ", " + KmgTimeSkal.formatDateTime (value[1]) +
                 " ... " + KmgTimeSkal.formatDateTime (value[n-1]) + "}[" + n + "]";
        } // if
      }
      else
      {
        if (isNamed)                            
        {
          return "{" + value[0] + ", " + value[1] + " ... " +
            value[n-1] + " \"" + itsName + "\"}[" + n + "]";
        }
        else
        {
          return "{" + value[0] + ", " + value[1] + " ... " + value[n-1] + "}[" + n + "]";
        } // if
      } // if
    } // if
    else if (n > 0)
    {
      // Lists every value separated by commas, e.g. { 1.0, 2.0 "x"} when named and { 1.0, 2.0 }
      // otherwise.
      StringBuffer buff = new StringBuffer ("{ ");
      if (isDateTimeValue)
      {
        buff.append ("" + KmgTimeSkal.formatDateTime (value[0]));
      }
      else
      {
        buff.append (""+value[0]);
      } // if
      
      for (int i = 1; i < n; i++)
      {
        if (isDateTimeValue)
        {
          buff.append (", " + KmgTimeSkal.formatDateTime (value[i]));
        }
        else
        {
          buff.append (", " + value[i]);
        } // if
      } // for i
      if (isNamed)
      {
        buff.append (" \"" + itsName + "\"" + '}');
      }
      else
      {
        buff.append (" }");
      } // if
      return new String (buff);
    } // if
    else
    {
      if (isNamed)                            
      {
        return "{\"" + itsName + "\"}";
      }
      else
      {
        return "{}";
      } // if
    } // if
  }
  


  // r1 + r2
  public JxnRealArrayAlgebra add (JxnRealArrayAlgebra r2)
  {
    // Works in place: this object's values are replaced by the element-wise sums and this is
    // returned, so callers that need the old values must copy first; r2 keeps its values.
    JxnRealArrayAlgebra r1 = this;
    int n = minLength (r1, r2);
    // Equal length lets the loop write straight into the existing array; after truncation by
    // minLength a new shorter array replaces value, e.g. lengths 5 and 3 leave this object with 3
    // sums.
    if (n == value.length)
    {  
      for (int i = 0; i < n; i++)
      {   
        value[i] = r1.value[i] + r2.value[i];
      }; // for i
    }
    else
    {
      double[] val = r1.value;
      value = new double[n];
      for (int i = 0; i < n; i++)
      {   
        value[i] = val[i] + r2.value[i];
      }; // for i
    } // if
    // With named results off the name is always cleared; with them on, a combined name is built
    // only if both operands are named, otherwise the name becomes empty.
    if (! isNamedResultEnabled)
    {
      itsName = "";
    } // if JxN

    if (itsName.length () == 0)
    {
      return this;
    }
    
    // Example: names a and b give ( a + b ); if r2 has no name the result is unnamed.
    itsName = r2.itsName.length () == 0 ?
      "" : "( " + itsName + " + " + r2.itsName + " )";
    return this;
  }
  

  
  // r1 - r2
  public JxnRealArrayAlgebra sub (JxnRealArrayAlgebra r2)
  {
    // In place like add: this object's values become this minus r2, truncated to the common
    // length.
    JxnRealArrayAlgebra r1 = this;
    int n = minLength (r1, r2);
    if (n == value.length)
    {  
      for (int i = 0; i < n; i++)
      {   
        value[i] = r1.value[i] - r2.value[i];
      }; // for i
    }
    else
    {
      double[] val = r1.value;
      value = new double[n];
      for (int i = 0; i < n; i++)
      {   
        value[i] = val[i] - r2.value[i];
      }; // for i
    } // if
    if (! isNamedResultEnabled)
    {
      itsName = "";
    } // if JxN

    if (itsName.length () == 0)
    {
      return this;
    }
    
    itsName = r2.itsName.length () == 0 ?
      "" : "( " + itsName + " - " + r2.itsName + " )";
    return this;
  }
  

                                                                            
  // r1 * r2
  public JxnRealArrayAlgebra mul (JxnRealArrayAlgebra r2)
  {
    // In place: the element-wise product replaces this object's values.
    JxnRealArrayAlgebra r1 = this;
    int n = minLength (r1, r2);
    if (n == value.length)
    {  
      for (int i = 0; i < n; i++)
      {   
        value[i] = r1.value[i] * r2.value[i];
      }; // for i
    }
    else
    {
      double[] val = r1.value;
      value = new double[n];
      for (int i = 0; i < n; i++)
      {   
        value[i] = val[i] * r2.value[i];
      }; // for i
    } // if
    if (! isNamedResultEnabled)
    {
      itsName = "";
    } // if JxN

    if (itsName.length () == 0)
    {
      return this;
    }
    
    itsName = r2.itsName.length () == 0 ?
      "" : "( " + itsName + " * " + r2.itsName + " )";
    return this;
  }
  

  // r1 / r2
  public JxnRealArrayAlgebra div (JxnRealArrayAlgebra r2)
  {
    // In place element-wise quotient; division by zero follows double rules and yields infinities
    // or NaN rather than an exception.
    JxnRealArrayAlgebra r1 = this;
    int n = minLength (r1, r2);
    if (n == value.length)
    {  
      for (int i = 0; i < n; i++)
      {   
        value[i] = r1.value[i] / r2.value[i];
      }; // for i
    }
    else
    {
      double[] val = r1.value;
      value = new double[n];
      for (int i = 0; i < n; i++)
      {   
        value[i] = val[i] / r2.value[i];
      }; // for i
    } // if
    if (! isNamedResultEnabled)
    {
      itsName = "";
    } // if JxN

    if (itsName.length () == 0)
    {
      return this;
    }
    
    itsName = r2.itsName.length () == 0 ?
      "" : "( " + itsName + " / " + r2.itsName + " )";
    return this;
  }
  

                                                                            
  // 1 / r1
  public JxnRealArrayAlgebra inv ()
  {
    // Replaces each value by its reciprocal in place, e.g. {2, 0} becomes {0.5, Infinity}.
    for (int i = 0; i < value.length; i++)
    {   
      value[i] = 1 / value[i];
    }; // for i
    if (! isNamedResultEnabled)
    {
      itsName = "";
    } // if JxN

    if (itsName.length () == 0)
    {
      return this;
    }
    
    itsName = "( 1 / " + itsName + " )";
    return this;
  }
  

                                                                            
  // r1 % r2
  public JxnRealArrayAlgebra remainder (JxnRealArrayAlgebra r2)
  {
    // In place Java % per element, which keeps the sign of the dividend, e.g. -7 % 3 is -1.
    JxnRealArrayAlgebra r1 = this;
    int n = minLength (r1, r2);
    if (n == value.length)
    {  
      for (int i = 0; i < n; i++)
      {   
        value[i] = r1.value[i] % r2.value[i];
      }; // for i
    }
    else
    {
      double[] val = r1.value;
      value = new double[n];
      for (int i = 0; i < n; i++)
      {   
        value[i] = val[i] % r2.value[i];
      }; // for i
    } // if
    if (! isNamedResultEnabled)
    {
      itsName = "";
    } // if JxN

    if (itsName.length () == 0)
    {
      return this;
    }
    
    itsName = r2.itsName.length () == 0 ?
      "" : "( " + itsName + " % " + r2.itsName + " )";
    return this;
  }
  

                                                                            
  // r1^r2
  public JxnRealArrayAlgebra pow (JxnRealArrayAlgebra r2)
  {
    // In place: each value is raised to the matching power from r2 via Math.pow.
    JxnRealArrayAlgebra r1 = this;
    int n = minLength (r1, r2);
    if (n == value.length)
    {  
      for (int i = 0; i < n; i++)
      {   
        value[i] = Math.pow (r1.value[i], r2.value[i]);
      }; // for i
    }
    else
    {
      double[] val = r1.value;
      value = new double[n];
      for (int i = 0; i < n; i++)
      {   
        value[i] = Math.pow (val[i], r2.value[i]);
      }; // for i
    } // if
    if (! isNamedResultEnabled)
    {
      itsName = "";
    } // if JxN

    if (itsName.length () == 0)
    {
      return this;
    }
    
    itsName = r2.itsName.length () == 0 ?
      "" : "( " + itsName + "^" + r2.itsName + " )";
    return this;
  }
  

  
  // r + a2
  public JxnRealArrayAlgebra add (double a2)
  {
    // Adds the scalar to every value in place; a kept name records the scalar, e.g. ( a + 2.0 ).
    for (int i = 0; i < value.length; i++)
    {
      value[i] += a2;
    }; // for i
    if (! isNamedResultEnabled)
    {
      itsName = "";
    } // if JxN

    if (itsName.length () == 0)
    {
      return this;
    }
    
    itsName = "( " + itsName + " + " + a2 + " )";
    return this;
  }
  

  // r - a2
  public JxnRealArrayAlgebra sub (double a2)
  {
    // Subtracts the scalar from every value in place.
    for (int i = 0; i < value.length; i++)
    {
      value[i] -= a2;
    }; // for i
    if (! isNamedResultEnabled)
    {
      itsName = "";
    } // if JxN

    if (itsName.length () == 0)
    {
      return this;
    }
    
    itsName = "( " + itsName + " - " + a2 + " )";
    return this;
  }
  

                         
  // r * a2
  public JxnRealArrayAlgebra mul (double a2)
  {
    // Scales every value in place.
    for (int i = 0; i < value.length; i++)
    {
      value[i] *= a2;
    }; // for i
    if (! isNamedResultEnabled)
    {
      itsName = "";
    } // if JxN

    if (itsName.length () == 0)
    {
      return this;
    }
    
    itsName = "( " + itsName + " * " + a2 + " )";
    return this;
  }
  

                         
  // a2 * r1
  public JxnRealArrayAlgebra mulL (double a2)
  {
    // Same values as mul(double) with the factor written on the left of each product; the recorded
    // name still puts the scalar on the right.
    for (int i = 0; i < value.length; i++)
    {
      value[i] = a2 * value[i];
    }; // for i
    if (! isNamedResultEnabled)
    {
      itsName = "";
    } // if JxN

    if (itsName.length () == 0)
    {
      return this;
    }
    
    itsName = "( " + itsName + " * " + a2 + " )";
    return this;
  }
  

                         
  // r / a2
  public JxnRealArrayAlgebra div (double a2)
  {
    // Divides every value by the scalar in place; a zero scalar gives infinities or NaN.
    for (int i = 0; i < value.length; i++)
    {
      value[i] /= a2;
    }; // for i
    if (! isNamedResultEnabled)
    {
      itsName = "";
    } // if JxN

    if (itsName.length () == 0)
    {
      return this;
    }
    
    itsName = "( " + itsName + " / " + a2 + " )";
    return this;
  }
  

                                                                            
  // r % a2
  public JxnRealArrayAlgebra remainder (double a2)
  {
    // In place remainder by the scalar with Java % semantics.
    for (int i = 0; i < value.length; i++)
    {
      value[i] %= a2;
    }; // for i
    if (! isNamedResultEnabled)
    {
      itsName = "";
    } // if JxN

    if (itsName.length () == 0)
    {
      return this;
    }
    
    itsName = "( " + itsName + " % " + a2 + " )";
    return this;
  }
  

                                                                         
  // r^a2
  public JxnRealArrayAlgebra pow (double a2)
  {
    // Raises every value to the scalar power in place, e.g. power 0.5 on {4, -1} gives {2.0, NaN}.
    for (int i = 0; i < value.length; i++)
    {
      value[i] = Math.pow (value[i], a2);
    }; // for i
    if (! isNamedResultEnabled)
    {
      itsName = "";
    } // if JxN

    if (itsName.length () == 0)
    {
      return this;
    }
    
    itsName = "( " + itsName + "^" + a2 + " )";
    return this;
  }
  

  
  // a2 + r1
  public static JxnRealArrayAlgebra add (double a2, 
                                         JxnRealArrayAlgebra r1)
  {
    // Unlike the instance forms, the scalar-first static methods leave r1 untouched and return a
    // new array of the same length.
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    for (int i = 0; i < n; i++)
    {
      r2.value[i] = a2 + r1.value[i];
    }; // for i

    // The result starts unnamed; it only receives a name when named results are on and r1 has one.
    if (! isNamedResultEnabled)
    {
      return r2;
    } // if

    if (isNamedResultEnabled &&
        (r1.itsName.length () > 0))
    {                                 
      r2.itsName = "( " + a2 + " + " + r1.itsName + " )";
    } // if
    return r2;
  }
  

  // a2 - r1
  public static JxnRealArrayAlgebra sub (double a2, 
                                         JxnRealArrayAlgebra r1)
  {
    // Computes a2 minus each element into a new array, e.g. 10 - {1, 4} gives {9, 6}.
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    for (int i = 0; i < n; i++)
    {
      r2.value[i] = a2 - r1.value[i];
    }; // for i

    if (! isNamedResultEnabled)
    {
      return r2;
    } // if

    if (isNamedResultEnabled &&
        (r1.itsName.length () > 0))
    {                                 
      r2.itsName = "( " + a2 + " - " + r1.itsName + " )";
    } // if
    return r2;
  }
  

  // a2 * r1
  public static JxnRealArrayAlgebra mul (double a2, 
                         JxnRealArrayAlgebra r1)
  {
    // New array with a2 times each element.
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    for (int i = 0; i < n; i++)
    {
      r2.value[i] = a2 * r1.value[i];
    }; // for i

    if (! isNamedResultEnabled)
    {
      return r2;
    } // if

    if (isNamedResultEnabled &&
        (r1.itsName.length () > 0))
    {                                 
      r2.itsName = "( " + a2 + " * " + r1.itsName + " )";
    } // if
    return r2;
  }
  

  // a2 / r1
  public static JxnRealArrayAlgebra div (double a2, 
                                         JxnRealArrayAlgebra r1)
  {
    // New array with a2 divided by each element; zero elements give infinities or NaN.
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    for (int i = 0; i < n; i++)
    {
      r2.value[i] = a2 / r1.value[i];
    }; // for i

    if (! isNamedResultEnabled)
    {
      return r2;
    } // if

    if (isNamedResultEnabled &&
        (r1.itsName.length () > 0))
    {                                 
      r2.itsName = "( " + a2 + " / " + r1.itsName + " )";
    } // if
    return r2;
  }
  

  // a2 % r1
  public static JxnRealArrayAlgebra remainder (double a2, 
                                               JxnRealArrayAlgebra r1)
  {
    // New array with a2 % each element.
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    for (int i = 0; i < n; i++)
    {
      r2.value[i] = a2 % r1.value[i];
    }; // for i

    if (! isNamedResultEnabled)
    {
      return r2;
    } // if

    if (isNamedResultEnabled &&
        (r1.itsName.length () > 0))
    {                                 
      r2.itsName = "( " + a2 + " % " + r1.itsName + " )";
    } // if
    return r2;
  }
  

  // a2^r1
  public static JxnRealArrayAlgebra pow (double a2, 
                                         JxnRealArrayAlgebra r1)
  {
    // New array with a2 raised to each element, e.g. 2 ^ {0, 3} gives {1, 8}.
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    for (int i = 0; i < n; i++)
    {
      r2.value[i] = Math.pow (a2, r1.value[i]);
    }; // for i

    if (! isNamedResultEnabled)
    {
      return r2;
    } // if

    if (isNamedResultEnabled &&
        (r1.itsName.length () > 0))
    {                                 
      r2.itsName = "( " + a2 + "^" + r1.itsName + " )";
    } // if
    return r2;
  }
  
  // Conditional multiplication: unchanged if enabled, zeros otherwise
  public JxnRealArrayAlgebra mul (boolean enabled)
  {
     // Enabled returns this object itself, not a copy; disabled returns a new zero-filled array of
     // the same length, since fresh double arrays start at zero.
     if (enabled)
     {
       return this;
     } // if

     return new JxnRealArrayAlgebra(value.length);
  }

  public static JxnRealArrayAlgebra mul (boolean enabled, JxnRealArrayAlgebra r1)
  {
    // Unlike the instance form, enabled returns a full copy, so the result never aliases r1.
    if (enabled)
     {
       return new JxnRealArrayAlgebra(r1);
     } // if

     return new JxnRealArrayAlgebra(r1.value.length);
  }




  // r1 + r2i
  public JxnComplexArrayAlgebra add (JxnComplexAlgebra ca)
  {
    // Converts both operands to JxnComplexArrayAlgebra and returns their sum, so the result is a
    // complex array rather than a real one.
    JxnComplexArrayAlgebra cr1 = 
      new JxnComplexArrayAlgebra (this);
    JxnComplexArrayAlgebra cr2 = 
      new JxnComplexArrayAlgebra (ca);
    return cr1.add (cr2);  
  }  
  

  // r - r2i
  public JxnComplexArrayAlgebra sub (JxnComplexAlgebra ca)
  {
    // Same conversion as add, then complex subtraction.
    JxnComplexArrayAlgebra cr1 = 
      new JxnComplexArrayAlgebra (this);
    JxnComplexArrayAlgebra cr2 = 
      new JxnComplexArrayAlgebra (ca);
    return cr1.sub (cr2);  
  }  
  

  // r * r2i
  public JxnComplexArrayAlgebra mul (JxnComplexAlgebra c2)
  {
    // Builds the product directly through the JxnComplexArrayAlgebra constructor that takes a real
    // array and a complex factor.
    return new JxnComplexArrayAlgebra (this, c2);  
  } 
  

  // r / r2i
  public JxnComplexArrayAlgebra div (JxnComplexAlgebra c2)
  {
    // Division is done as multiplication by the inverse of c2, taken from a copy of c2.
    JxnComplexAlgebra cr2 = 
      new JxnComplexAlgebra (c2);
    return new JxnComplexArrayAlgebra (this, cr2.inv ());  
  } 
  
           


  
  // abs (f)
  public static JxnRealArrayAlgebra abs (JxnRealArrayAlgebra r1)
  {
    // Absolute value of each element into a new array.
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      r2.value[i] = Math.abs (r1.value[i]);
    }; // for i
    return r2;
  }
  

  // abs (f1, f2) = hypot (f1, f2)
  public static JxnRealArrayAlgebra abs 
    (JxnRealArrayAlgebra r1, JxnRealArrayAlgebra r2)
  {
    // Two-array abs is the same as hypot: sqrt(x² + y²) per element over the common length, e.g. 3
    // and 4 give 5.
    int n = minLength (r1, r2);
    JxnRealArrayAlgebra r3 = new JxnRealArrayAlgebra (n);

    for (int i = 0; i < n; i++)
    {
      r3.value[i] = Math.hypot (r1.value[i], r2.value[i]);
    }; // for i
    return r3;
  }
  

  // hypot (x, y)   = sqrt (x^2+y^2)
  public static JxnRealArrayAlgebra hypot 
    (JxnRealArrayAlgebra r1, JxnRealArrayAlgebra r2)
  {
    // Math.hypot avoids intermediate overflow, so very large pairs still give finite results.
    int n = minLength (r1, r2);
    JxnRealArrayAlgebra r3 = new JxnRealArrayAlgebra (n);

    for (int i = 0; i < n; i++)
    {
      r3.value[i] = Math.hypot (r1.value[i], r2.value[i]);
    }; // for i
    return r3;
  }
  

  // floor (f)
  public static JxnRealArrayAlgebra floor (JxnRealArrayAlgebra r1)
  {
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      r2.value[i] = Math.floor (r1.value[i]);
    }; // for i
    return r2;
  }
  

  // ceil (f)
  public static JxnRealArrayAlgebra ceil (JxnRealArrayAlgebra r1)
  {
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      r2.value[i] = Math.ceil (r1.value[i]);
    }; // for i
    return r2;
  }
  

  // round (f)   halves are rounded away from zero
  public static JxnRealArrayAlgebra round (JxnRealArrayAlgebra r1)
  {
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      // Negative values are mirrored so halves round away from zero on both sides: -2.5 gives
      // -floor(3.0) = -3, while 2.5 gives floor(3.0) = 3.
      if (r1.value[i] < 0)
      {
        r2.value[i] = -Math.floor (-r1.value[i] + 0.5);
      }
      else
      {
        r2.value[i] = Math.floor (r1.value[i] + 0.5);
      }
    }; // for i
    return r2;
  }     
    

  // rint (f)             the double value that is closest in value to a 
  // and is eqal to a mathematical integer
  // If two double values that are mathematical integers are equally 
  // close, the result is the even one.
  public static JxnRealArrayAlgebra rint (JxnRealArrayAlgebra r1)
  {
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      // Unlike round, Math.rint sends halves to the even neighbour, e.g. 2.5 gives 2.0 and 3.5
      // gives 4.0.
      r2.value[i] = Math.rint (r1.value[i]);
    }; // for i
    return r2;
  }
  
  
  // f1 modulo f2
  public static JxnRealArrayAlgebra modulo 
    (JxnRealArrayAlgebra r1, JxnRealArrayAlgebra r2)
  {
    // Per element through JxnUtilities.modulo over the common length.
    int n = minLength (r1, r2);
    JxnRealArrayAlgebra r3 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      r3.value[i] = JxnUtilities.modulo (r1.value[i], r2.value[i]);
    }; // for i
    return r3;
  }
  

  // f modulo a2
  public static JxnRealArrayAlgebra modulo 
    (JxnRealArrayAlgebra r1, double a2)
  {
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      r2.value[i] = JxnUtilities.modulo (r1.value[i], a2);
    }; // for i
    return r2;
  }       
    

  // a2 modulo f
  public static JxnRealArrayAlgebra modulo 
    (double a2, JxnRealArrayAlgebra r1)
  {
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      r2.value[i] = JxnUtilities.modulo (a2, r1.value[i]);
    }; // for i
    return r2;
  }       
    

  // IEEEremainder (f1, f2)   remainder of f1/f2 according IEEE 754 standard
  public static JxnRealArrayAlgebra IEEEremainder 
    (JxnRealArrayAlgebra r1, JxnRealArrayAlgebra r2)
  {
    int n = minLength (r1, r2);
    JxnRealArrayAlgebra r3 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      // Math.IEEEremainder rounds the quotient to the nearest integer, so 5 and 3 give -1 where %
      // would give 2.
      r3.value[i] = Math.IEEEremainder (r1.value[i], r2.value[i]);
    }; // for i
    return r3;
  }
  

  // IEEEremainder (f, a2)   remainder of f/a2 according IEEE 754 standard
  public static JxnRealArrayAlgebra IEEEremainder 
    (JxnRealArrayAlgebra r1, double a2)
  {
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      r2.value[i] = Math.IEEEremainder (r1.value[i], a2);
    }; // for i
    return r2;
  }
  

  // IEEEremainder (a1, f)   remainder of a1/f according IEEE 754 standard
  public static JxnRealArrayAlgebra IEEEremainder 
    (double a1, JxnRealArrayAlgebra r2)
  {
    int n = r2.value.length;
    JxnRealArrayAlgebra r3 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      r3.value[i] = Math.IEEEremainder (a1, r2.value[i]);
    }; // for i
    return r3;
  }
  

  // sign (f) = signum (f)
  public static JxnRealArrayAlgebra sign (JxnRealArrayAlgebra r1)
  {
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      // NaN and both zeros fall through to 0.0, whereas signum returns NaN for NaN and keeps the
      // sign of a zero.
      if (r1.value[i] > 0)
      {   
        r2.value[i] = 1.0;
      }
      else if (r1.value[i] < 0)
      {   
        r2.value[i] = -1.0;
      }
      else
      {   
        r2.value[i] = 0.0;
      } // if
    }; // for i
    return r2;
  }
  

  // signum (f) = sign (f)
  public static JxnRealArrayAlgebra signum (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.signum (a.value[i]);
    }; // for i
    return ar;
  }
  

  // copySign (a1, a2) return a1 with sign of a2
  public static JxnRealArrayAlgebra copySign 
    (JxnRealArrayAlgebra r1, JxnRealArrayAlgebra r2)
  {
    int n = minLength (r1, r2);
    JxnRealArrayAlgebra r3 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      // Magnitude from r1, sign from r2, e.g. 3 and -0.0 give -3.0.
      r3.value[i] = Math.copySign (r1.value[i], r2.value[i]);
    }; // for i
    return r3;
  }
  

  // min(r1, r2)
  public static JxnRealArrayAlgebra min 
    (JxnRealArrayAlgebra r1, JxnRealArrayAlgebra r2)
  {
    int n = minLength (r1, r2);
    JxnRealArrayAlgebra r3 = new JxnRealArrayAlgebra (n);

    for (int i = 0; i < n; i++)
    {
      // Math.min returns NaN if either side is NaN, so NaN propagates into the result; the same
      // holds for max.
      r3.value[i] = Math.min (r1.value[i], r2.value[i]);
    }; // for i
    return r3;
  }
  

  // min(r, a2)
  public static JxnRealArrayAlgebra min 
    (JxnRealArrayAlgebra r1, double a2)
  {
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);

    for (int i = 0; i < n; i++)
    {
      r2.value[i] = Math.min (r1.value[i], a2);
    }; // for i
    return r2;
  }
  

  // min(a1, r2)
  public static JxnRealArrayAlgebra min 
    (double a1, JxnRealArrayAlgebra r2)
  {
    int n = r2.value.length;
    JxnRealArrayAlgebra r3 = new JxnRealArrayAlgebra (n);

    for (int i = 0; i < n; i++)
    {
      r3.value[i] = Math.min (a1, r2.value[i]);
    }; // for i
    return r3;
  }
  

  // max (r1, r2)
  public static JxnRealArrayAlgebra max 
    (JxnRealArrayAlgebra r1, JxnRealArrayAlgebra r2)
  {
    int n = minLength (r1, r2);
    JxnRealArrayAlgebra r3 = new JxnRealArrayAlgebra (n);

    for (int i = 0; i < n; i++)
    {
      r3.value[i] = Math.max (r1.value[i], r2.value[i]);
    }; // for i
    return r3;
  }
  

  // max (r1, a2)
  public static JxnRealArrayAlgebra max 
    (JxnRealArrayAlgebra r1, double a2)
  {
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);

    for (int i = 0; i < n; i++)
    {
      r2.value[i] = Math.max (r1.value[i], a2);
    }; // for i
    return r2;
  }
  

  // max (a1, r2)
  public static JxnRealArrayAlgebra max 
    (double a1, JxnRealArrayAlgebra r2)
  {
    int n = r2.value.length;
    JxnRealArrayAlgebra r3 = new JxnRealArrayAlgebra (n);

    for (int i = 0; i < n; i++)
    {
      r3.value[i] = Math.max (a1, r2.value[i]);
    }; // for i
    return r3;
  }
  

  // limit (r, lower, upper)
  public static JxnRealArrayAlgebra limit 
    (JxnRealArrayAlgebra r1, double from, double to)
  {
    // Rejects a reversed pair before any work by throwing KmgFormelException.
    if (from > to)
    {   
      throw new KmgFormelException 
        ("lower(=" + from + ") > upper(=" + to +")");
    } // if
    
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      // Clamps into [from, to]; NaN passes through unchanged because both comparisons are false.
      double value = r1.value[i];
      if (value < from)
      {   
        r2.value[i] = from;
      }
      else if (value > to)
      {   
        r2.value[i] = to;
      }
      else
      {   
        r2.value[i] = value;
      } // if
    }; // for i
    return r2;
  }
  

  // clip (r, from, to)
  public static JxnRealArrayAlgebra clip 
    (JxnRealArrayAlgebra r1, double from, double to)
  {
    
    // Unlike limit, out-of-band values become NaN instead of being clamped, and the order of from
    // and to selects the mode.
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    
    // Normal band: values outside [from, to] are blanked, e.g. from 1, to 5 maps {0, 3, 6} to
    // {NaN, 3, NaN}.
    if (from < to)
    {                                            
      for (int i = 0; i < n; i++)
      {
        double value = r1.value[i];
        if (value < from)
        {   
          r2.value[i] = Double.NaN;
        }
        else if (value > to)
        {   
          r2.value[i] = Double.NaN;
        }
        else
        {   
          r2.value[i] = value;
        } // if
      }; // for i
    }
    else if (from > to)
    {                                            
      // Reversed bounds keep the two outer regions and blank the gap between them, e.g. from 5, to
      // 1 maps {0, 3, 6} to {0, NaN, 6}.
      for (int i = 0; i < n; i++)
      {
        double value = r1.value[i];
        if (value >= from)
        {   
          r2.value[i] = value;
        }
        else if (value <= to)
        {   
          r2.value[i] = value;
        }
        else
        {   
          r2.value[i] = Double.NaN;
        } // if
      }; // for i
    }
    else
    {                                            
      // Equal bounds blank only values exactly equal to that number.
      for (int i = 0; i < n; i++)
      {
        double value = r1.value[i];
        if (value == from)
        {   
          r2.value[i] = Double.NaN;
        }
        else
        {   
          r2.value[i] = value;
        } // if
      }; // for i
    } // =
    return r2;
  }
  

  // clip (r1, r2)
  public static JxnRealArrayAlgebra clip 
    (JxnRealArrayAlgebra r1, JxnRealArrayAlgebra r2)
  {
    // Uses r2 as a mask: wherever r2 is NaN or infinite the result is NaN, elsewhere r1's value is
    // kept.
    int n = minLength (r1, r2);
    JxnRealArrayAlgebra r3 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      r3.value[i] = isInvalid (r2.value[i]) ? Double.NaN : r1.value[i];
    }; // for i
    return r3;
  }
  

  // clip 
  public static JxnRealArrayAlgebra clip 
    (JxnRealArrayAlgebra r1, int[] index)
  {
    // Copies r1 with name and flag, then blanks the listed positions; an index outside the array
    // throws ArrayIndexOutOfBoundsException.
    JxnRealArrayAlgebra r2 = 
      new JxnRealArrayAlgebra (r1, true);
    for (int i = 0; i < index.length; i++)
    {
      r2.value[index[i]] = Double.NaN;
    } // for i
    return r2;
  }
  

  // clipLE (r, at)
  public static JxnRealArrayAlgebra clipLE 
    (JxnRealArrayAlgebra r1, double at)
  {
    // Blanks values less than or equal to at, e.g. at 0 maps {-1, 0, 2} to {NaN, NaN, 2}.
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      double value = r1.value[i];
      if (value <= at)
      {   
        r2.value[i] = Double.NaN;
      }
      else
      {   
        r2.value[i] = value;
      } // if
    }; // for i
    return r2;
  }
  

  // clipLT (r, at)
  public static JxnRealArrayAlgebra clipLT 
    (JxnRealArrayAlgebra r1, double at)
  {
    // Blanks strictly smaller values; a value equal to at is kept.
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      double value = r1.value[i];
      if (value < at)
      {   
        r2.value[i] = Double.NaN;
      }
      else
      {   
        r2.value[i] = value;
      } // if
    }; // for i
    return r2;
  }
  

  // clipGE (r, at)
  public static JxnRealArrayAlgebra clipGE 
    (JxnRealArrayAlgebra r1, double at)
  {
    // Blanks values at or above at.
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      double value = r1.value[i];
      if (value >= at)
      {   
        r2.value[i] = Double.NaN;
      }
      else
      {   
        r2.value[i] = value;
      } // if
    }; // for i
    return r2;
  }
  

  // clipGT (r, at)
  public static JxnRealArrayAlgebra clipGT 
    (JxnRealArrayAlgebra r1, double at)
  {
    // Blanks strictly greater values; a value equal to at is kept.
    int n = r1.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      double value = r1.value[i];
      if (value > at)
      {   
        r2.value[i] = Double.NaN;
      }
      else
      {   
        r2.value[i] = value;
      } // if
    }; // for i
    return r2;
  }
  

  
  /**
   * Same as clip with two bounds.
   */
  public static JxnRealArrayAlgebra sw 
    (JxnRealArrayAlgebra r1, double from, double to)
  {
    return clip (r1, from, to);
  }


  /**
   * Selects per element by the sign of rB: negative picks rd1, while zero, positive or NaN picks
   * rd2. The length is the shortest of the three, and each pairwise minLength call may print or
   * throw.
   */
  public static JxnRealArrayAlgebra sw 
    (JxnRealArrayAlgebra rB, JxnRealArrayAlgebra rd1, JxnRealArrayAlgebra rd2)
  {
    int n = Math.min (minLength (rB, rd1), minLength (rB, rd2));
    JxnRealArrayAlgebra r3 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {   
      if (rB.value[i] < 0)
      {   
        r3.value[i] = rd1.value[i];
      }
      else
      {   
        r3.value[i] = rd2.value[i];
      } // if
    }; // for i
    return r3;
  }


  /**
   * Symmetric band around zero: delegates with -clipValue and clipValue, so a negative clipValue
   * makes a reversed band and throws.
   */
  public static JxnRealArrayAlgebra sw 
    (final JxnRealArrayAlgebra rB, final JxnRealArrayAlgebra rd1, 
     final JxnRealArrayAlgebra rd2, final JxnRealArrayAlgebra rd3, double clipValue)
  {
    return sw (rB, -clipValue, clipValue, rd1, rd2, rd3);
  }
  

  // sw
  public static JxnRealArrayAlgebra sw
    (JxnRealArrayAlgebra rB, double from, double to,
     JxnRealArrayAlgebra rd1, JxnRealArrayAlgebra rd2, JxnRealArrayAlgebra rd3)
  {
    // Three-way selection by rB: below from takes rd1, above to takes rd3, inside the band and NaN
    // take rd2, e.g. from -1, to 1 and rB {-2, 0, 2} pick rd1[0], rd2[1], rd3[2].
    if (from > to)
    {   
      throw new KmgFormelException 
        ("lower(=" + from + ") > upper(=" + to + ")");
    } // if
    
    int n = Math.min (minLength (rB, rd1), 
      Math.min (minLength (rB, rd2), minLength (rB, rd3)));
    JxnRealArrayAlgebra r4 = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      double value = rB.value[i];
      if (value < from)
      {                      
        r4.value[i] = rd1.value[i];
      }
      else if (value > to)
      {                      
        r4.value[i] = rd3.value[i];
      }
      else
      {                      
        r4.value[i] = rd2.value[i];
      } // if
    }; // for i
    return r4;
  }       


  /**
   * Sorts a copy ascending and leaves r unchanged; NaNs go to the end because lt treats them as
   * largest. Name and date-time flag are not copied.
   */
  public static JxnRealArrayAlgebra sort (JxnRealArrayAlgebra r)
  {
    int n = r.value.length;
    final JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    for (int i = 0; i < n; i++)
    {
      r2.value[i] = r.value[i];
    } // for i
    JxnRealArrayAlgebra.sort (r2.value, 0, n-1);
    return r2;   
  } // aktives Verb  
          

  // sort
  static void sort (double[] a, int lower, int upper)
  {
    // Recursive quicksort of a[lower..upper] in place around the middle element's value; both
    // bounds are inclusive, so callers pass n-1 as upper, and an empty or single-element range
    // returns at once.
    if (lower >= upper)
    {   
      return;
    } // if
    
    int i = lower;
    int j = upper;
    double mitte = a[(lower+upper)/2];

    // Partition: i moves right past values below the pivot, j moves left past values above it, and
    // out-of-place pairs are swapped; afterwards lower..j holds values not above the pivot and
    // i..upper values not below it.
    while (i < j)
    {
      while (lt (a[i], mitte))
      {
        i++;
      } // while
      while (lt (mitte, a[j]))
      {
        j--;
      } // while
      if (i > j)
      {   
        break;
      } // if
      double h = a[i]; 
      a[i] = a[j]; 
      a[j] = h;
      j--; 
      i++;
    } // while
    // Recurse on both sides; the two ranges do not overlap because i ends above j.
    sort (a, lower, j);
    sort (a, i, upper);
  }
                                                           


  // lessThan, NaN counts as largest
  private static boolean lt (double a, double b)                               
  {                                                          
    // Total order with NaN largest: NaN is never less than anything, and every number is less than
    // NaN, e.g. lt(1, NaN) is true and lt(NaN, 1) is false.
    if (Double.isNaN (a))
    {   
      return false;
    } // if
    if (Double.isNaN (b))
    {   
      return true;
    } // if
    return a < b;                           
  }


  /**
   * New array in reverse order with name and date-time flag copied, e.g. {1, 2, 3} gives {3, 2,
   * 1}.
   */
  public static JxnRealArrayAlgebra reverse (JxnRealArrayAlgebra r)
  {
    int n = r.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (n);
    r2.itsName = r.itsName;
    r2.isDateTimeValue = r.isDateTimeValue;
    for (int i = 0; i < n; i++)
    {
      r2.value[i] = r.value[n-i-1];
    } // for i
    return r2;   
  } // aktives Verb  
          

  /**
   * Appends r2 after r1 in a new array of length n1 + n2; the result is a date-time series if
   * either input is, and it carries no name.
   */
  public static JxnRealArrayAlgebra concat 
    (JxnRealArrayAlgebra r1, JxnRealArrayAlgebra r2)
  {
    int n1 = r1.value.length;
    int n2 = r2.value.length;
    JxnRealArrayAlgebra r3 = new JxnRealArrayAlgebra (n1+n2);
    r3.isDateTimeValue = r1.isDateTimeValue || r2.isDateTimeValue;
    
    for (int i = 0; i < n1; i++)
    {
      r3.value[i] = r1.value[i];
    } // for i

    for (int i = 0; i < n2; i++)
    {
      r3.value[n1+i] = r2.value[i];
    } // for i
    return r3;   
  } // aktives Verb  


  // sqrt(a)
  public static JxnRealArrayAlgebra sqrt (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      // Negative inputs give NaN.
      ar.value[i] = Math.sqrt (a.value[i]);
    }; // for i
    return ar;
  }
  

  // cbrt(a)
  public static JxnRealArrayAlgebra cbrt (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.cbrt (a.value[i]);
    }; // for i
    return ar;
  }
  

  // a*2^scaleFactor
  public static JxnRealArrayAlgebra scalb (JxnRealArrayAlgebra a, int scaleFactor)
  {
    // Multiplies by 2 to the power scaleFactor, e.g. 3 with scaleFactor 2 gives 12.
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.scalb (a.value[i], scaleFactor);
    }; // for i
    return ar;
  }
  

  // exp(a)
  public static JxnRealArrayAlgebra exp (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.exp (a.value[i]);
    }; // for i
    return ar;
  }
  

  // expm1(a) = exp(a)-1.0
  public static JxnRealArrayAlgebra expm1 (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      // Math.expm1 stays accurate for inputs near zero, where exp(x) - 1 would lose digits.
      ar.value[i] = Math.expm1 (a.value[i]);
    }; // for i
    return ar;
  }
  

  // log(a)
  public static JxnRealArrayAlgebra log (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.log (a.value[i]);
    }; // for i
    return ar;
  }
  

  // log1p(a)
  public static JxnRealArrayAlgebra log1p (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      // Math.log1p computes ln(1 + x) accurately for small x.
      ar.value[i] = Math.log1p (a.value[i]);
    }; // for i
    return ar;
  }
  

  // log10(a)
  public static JxnRealArrayAlgebra log10 (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.log10 (a.value[i]);
    }; // for i
    return ar;
  }
  

  // log to base basis
  public static JxnRealArrayAlgebra log (double basis, JxnRealArrayAlgebra a)
  {
    // Logarithm to any base as ln(x) / ln(basis), e.g. basis 10 maps 100 to 2; ln(basis) is
    // computed once outside the loop.
    int n = a.value.length;
    double lBasis = Math.log (basis);
    
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.log (a.value[i]) / lBasis;
    }; // for i
    return ar;
  }
  

  // sin(a)
  public static JxnRealArrayAlgebra sin (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.sin (a.value[i]);
    }; // for i
    return ar;
  }
  

  // cos(a)
  public static JxnRealArrayAlgebra cos (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.cos (a.value[i]);
    }; // for i
    return ar;
  }
  

  // tan (a)
  public static JxnRealArrayAlgebra tan (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.tan (a.value[i]);
    }; // for i
    return ar;
  }
  

  // asin (a)
  public static JxnRealArrayAlgebra asin (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.asin (a.value[i]);
    }; // for i
    return ar;
  }
  

  // acos (a)
  public static JxnRealArrayAlgebra acos (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.acos (a.value[i]);
    }; // for i
    return ar;
  }
  

  // atan (a)
  public static JxnRealArrayAlgebra atan (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.atan (a.value[i]);
    }; // for i
    return ar;
  }
  

  // atan2 (a)
  public static JxnRealArrayAlgebra atan2 
    (JxnRealArrayAlgebra r1, JxnRealArrayAlgebra r2)
  {
    // Angle of the point (r2, r1) in radians over the common length: r1 is the y part and r2 the x
    // part, e.g. 1 and -1 give 3π/4.
    int n = minLength (r1, r2);
    JxnRealArrayAlgebra r3 = new JxnRealArrayAlgebra (n);
    for (int i = 0; i < n; i++)
    {
      r3.value[i] = Math.atan2 (r1.value[i], r2.value[i]);
    }; // for i
    return r3;
  }
  

  /**
   * Degrees-to-radians factor 2π/360, about 0.01745, so 90 becomes π/2.
   */
  static final double RADDEG = 2*Math.PI/360;
  
  // sinD (a)
  public static JxnRealArrayAlgebra sinD (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      // Input in degrees, e.g. 30 gives 0.5 up to rounding.
      ar.value[i] = Math.sin (a.value[i]*RADDEG);
    }; // for i
    return ar;
  }
  

  // cosD (a)
  public static JxnRealArrayAlgebra cosD (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.cos (a.value[i]*RADDEG);
    }; // for i
    return ar;
  }
  

  // tanD (a)
  public static JxnRealArrayAlgebra tanD (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.tan (a.value[i]*RADDEG);
    }; // for i
    return ar;
  }
  

  // asinD (a)
  public static JxnRealArrayAlgebra asinD (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      // Result in degrees, e.g. 1 gives 90.
      ar.value[i] = Math.toDegrees (Math.asin (a.value[i]));
    }; // for i
    return ar;
  }
  

  // acosD (a)
  public static JxnRealArrayAlgebra acosD (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.toDegrees (Math.acos (a.value[i]));
    }; // for i
    return ar;
  }
  

  // atanD (a)
  public static JxnRealArrayAlgebra atanD (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.toDegrees (Math.atan (a.value[i]));
    }; // for i
    return ar;
  }
  


  // atan2D (a) = toDegrees (atan2 (f1, f2))
  public static JxnRealArrayAlgebra atan2D 
    (JxnRealArrayAlgebra r1, JxnRealArrayAlgebra r2)
  {
    int n = minLength (r1, r2);
    JxnRealArrayAlgebra r3 = new JxnRealArrayAlgebra (n);
    for (int i = 0; i < n; i++)
    {
      // Degree form of atan2, e.g. 1 and -1 give 135.
      r3.value[i] = Math.toDegrees (Math.atan2 (r1.value[i], r2.value[i]));
    }; // for i
    return r3;
  }
  

  // sinh(a)
  public static JxnRealArrayAlgebra sinh (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.sinh (a.value[i]);
    }; // for i
    return ar;
  }
  

  // cosh(a)
  public static JxnRealArrayAlgebra cosh (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.cosh (a.value[i]);
    }; // for i
    return ar;
  }
  

  // tanh (a)
  public static JxnRealArrayAlgebra tanh (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = Math.tanh (a.value[i]);
    }; // for i
    return ar;
  }
  

  // asinh(a) = asinhyperbolicus
  public static JxnRealArrayAlgebra asinh (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      // The inverse hyperbolic functions come from JxnUtilities rather than java.lang.Math.
      ar.value[i] = JxnUtilities.asinh (a.value[i]);
    }; // for i
    return ar;
  }
  

  // acosh(a) = acoshyperbolicus
  public static JxnRealArrayAlgebra acosh (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = JxnUtilities.acosh (a.value[i]);
    }; // for i
    return ar;
  }
  

  // atanh(a) = atanhyperbolicus
  public static JxnRealArrayAlgebra atanh (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra ar = new JxnRealArrayAlgebra (n);
    
    for (int i = 0; i < n; i++)
    {
      ar.value[i] = JxnUtilities.atanh (a.value[i]);
    }; // for i
    return ar;
  }
  

  // random (fbeispiel)
  public static JxnRealArrayAlgebra random (JxnRealArrayAlgebra fbeispiel)
  {
    // Only the length of fbeispiel is used.
    return random (fbeispiel.value.length);
  }
  

  // random (n, seed)
  public static JxnRealArrayAlgebra random (int n, long seed)
  {
    // A fixed seed gives the same series on every run; values are uniform in [0, 1).
    Random rand = new Random (seed);
    JxnRealArrayAlgebra f = new JxnRealArrayAlgebra (n);
    for (int i = 0; i < n; i++)
    {
      f.value[i] = rand.nextDouble();
    } // for i
    return f;
  }
  

  // random (fbeispiel, seed)
  public static JxnRealArrayAlgebra random (JxnRealArrayAlgebra fbeispiel, 
                                            long seed)
  {
    return random (fbeispiel.value.length, seed);
  }
  

  // random (n)
  public static JxnRealArrayAlgebra random (int n)
  {
    JxnRealArrayAlgebra f = new JxnRealArrayAlgebra (n);
    for (int i = 0; i < n; i++)
    {
      // Unseeded: draws from Math.random, so each call differs.
      f.value[i] = Math.random ();
    } // for i
    return f;
  }
  

  // noise (n)
  public static JxnRealArrayAlgebra noise (int n)
  {
    // Standard normal values (mean 0, standard deviation 1) from a fresh unseeded Random.
    Random rand = new Random ();
    JxnRealArrayAlgebra f = new JxnRealArrayAlgebra (n);
    for (int i = 0; i < n; i++)
    {
      f.value[i] = rand.nextGaussian ();
    } // for i
    return f;
  }
  

  // noise (n, seed)
  public static JxnRealArrayAlgebra noise (int n, long seed)
  {
    // Seeded normal values, reproducible for a given seed.
    Random rand = new Random (seed);
    JxnRealArrayAlgebra f = new JxnRealArrayAlgebra (n);
    for (int i = 0; i < n; i++)
    {
      f.value[i] = rand.nextGaussian ();
    } // for i
    return f;
  }
  

  // noise (fbeispiel)
  public static JxnRealArrayAlgebra noise (JxnRealArrayAlgebra fbeispiel)
  {
    return noise (fbeispiel.value.length);
  }
  

  // noise (fbeispiel, seed)
  public static JxnRealArrayAlgebra noise 
    (JxnRealArrayAlgebra fbeispiel, long seed)
  {
    return noise (fbeispiel.value.length, seed);
  }
  

  // Ableitung
  public static JxnRealArrayAlgebra derivative (JxnRealArrayAlgebra a)
  {
    // Assumes unit spacing.
    return derivative (a, 1.0);
  }       
  

  // Ableitung
  public static JxnRealArrayAlgebra derivative 
    (JxnRealArrayAlgebra a, double dt)
  {
    // Central differences with spacing dt and second-order one-sided formulas at both ends; fewer
    // than three points returns null, so callers must check. Example a {0, 1, 4, 9}, dt 1 gives
    // {0, 2, 4, 6}, matching the slope 2i of i².
    int n = a.value.length;
    if (n < 3)
    {   
      return null;
    } // if
    
    JxnRealArrayAlgebra a0 = new JxnRealArrayAlgebra (n);
    // Forward three-point formula (-3a0 + 4a1 - a2) / (2 dt); the last point uses the mirrored
    // backward form.
    a0.value[0] = 0.5 * (4*a.value[1]-3*a.value[0]-a.value[2]) / dt;
    for (int i = 1; i < n-1; i++)
    {   
      a0.value[i] = 0.5 * (a.value[i+1] - a.value[i-1]) / dt;
    } // for i
    a0.value[n - 1] = 0.5 * (a.value[n-3]+3*a.value[n-1]-4*a.value[n-2])
      / dt;
    return a0;
  }
  


  // Ableitung
  public static JxnRealArrayAlgebra derivative 
    (JxnRealArrayAlgebra a1, JxnRealArrayAlgebra a2)
  {
    // Derivative of a1 with respect to a2 for uneven spacing: at each point a parabola through it
    // and its two neighbours is differentiated, using offsets xa, ya to one neighbour and xe, ye
    // to the other. Fewer than three common points returns null.
    int n = minLength (a1, a2);
    if (n < 3)                 
    {    
      return null;
    } // if
    
    JxnRealArrayAlgebra a0 = new JxnRealArrayAlgebra (n);
    double xa = a2.value[1]-a2.value[0];
    double ya = a1.value[1]-a1.value[0];
    double xe = a2.value[2]-a2.value[0];
    double ye = a1.value[2]-a1.value[0];
    // The start point uses the next two points. Example x {0, 1, 3}, y = x² gives xa 1, ya 1, xe
    // 3, ye 9 and slope 0.
    a0.value[0] = (ye*xa*xa-ya*xe*xe) / (xe*xa*(xa-xe));
    // Negating turns the step from point 0 to 1 into the backward offset of point 1, so the loop
    // starts with its left neighbour ready.
    xa = -xa;
    ya = -ya;
    for (int i = 1; i < n-1; i++)
    {                           
      xe = a2.value[i+1]-a2.value[i];
      ye = a1.value[i+1]-a1.value[i];
      a0.value[i] = (ye*xa*xa-ya*xe*xe) / (xe*xa*(xa-xe));
      // The forward step of this point becomes, negated, the backward offset of the next one, so
      // each interval is computed once. In the example, point 1 has xa -1, ya -1, xe 2, ye 8 and
      // slope 2.
      xa = -xe;
      ya = -ye;
    } // for i
    // The end point uses the two previous points; xe and ye still hold the last interval from the
    // loop, so this step must come after it. In the example xa -3, ya -9, xe -2 give slope 6 at x
    // 3.
    xa = a2.value[n-3]-a2.value[n-1];
    ya = a1.value[n-3]-a1.value[n-1];
    xe = -xe;
    a0.value[n-1] = (-ye*xa*xa-ya*xe*xe) / (xe*xa*(xa-xe));
    return a0;
  }
  
  

  // Integral
  public static JxnRealArrayAlgebra integral 
    (JxnRealArrayAlgebra a)
  {
    // Unit step.
    return integral (a, 1.0);
  }       
  

  // Integral
  public static JxnRealArrayAlgebra integral 
    (JxnRealArrayAlgebra a, double dt)
  {
    // Cumulative trapezoid rule starting at zero: entry i is the area from index 0 to i, e.g. {1,
    // 1, 1} with dt 2 gives {0, 2, 4}. At least one value is needed because entry 0 is written
    // unconditionally.
    int n = a.value.length;
    JxnRealArrayAlgebra a0 = new JxnRealArrayAlgebra (n);
    double s = 0.0;
    a0.value[0] = 0;
    for (int i = 1; i < n; i++)
    {
      s += a.value[i] + a.value[i-1];
      a0.value[i] = 0.5 * dt * s;
    } // for i
    return a0;
  }
  
  

  // Integral
  public static JxnRealArrayAlgebra integral 
    (JxnRealArrayAlgebra a1, JxnRealArrayAlgebra a2)
  {                                                                   
    // Cumulative trapezoid of a1 over the abscissa a2, allowing uneven steps; each interval adds
    // the mean of its two a1 values times its a2 width, e.g. a1 {1, 3}, a2 {0, 2} gives {0, 4}.
    int n = minLength (a1, a2);
    JxnRealArrayAlgebra a0 = new JxnRealArrayAlgebra (n);
    double s = 0.0;
    a0.value[0] = 0;
    for (int i = 1; i < n; i++)
    {
      s += (a1.value[i] + a1.value[i-1]) * (a2.value[i] - a2.value[i-1]);
      a0.value[i] = 0.5 * s;
    } // for i
    return a0;
  }
  

  // Energy
  public static JxnRealArrayAlgebra energy (JxnRealArrayAlgebra a1, double dt)
  {
    // Running sum times dt (rectangle rule) with no NaN skipping, e.g. {1, 2, 3} with dt 0.5 gives
    // {0.5, 1.5, 3.0}; unlike integral, the first entry already includes the first value.
    int n = a1.value.length;
    JxnRealArrayAlgebra a0 = new JxnRealArrayAlgebra (n);
    double s = 0.0;
    for (int i = 0; i < n; i++)
    {
      s += a1.value[i];
      a0.value[i] = dt * s;
    } // for i
    return a0;
  }
  
  

  // non-windup store: v = limit (v + dt*r, lower, upper)
  public static JxnRealArrayAlgebra nonWindupStore 
    (JxnRealArrayAlgebra r, double dt, double v, double lower, double upper)
  {
    // Checks the bounds first; reversed bounds throw KmgFormelException.
    if (lower > upper)
    {    
      throw new KmgFormelException 
        ("lower(=" + lower + ") > upper(=" + upper +")");
    } // if
    
    int n = r.value.length;
    JxnRealArrayAlgebra rr = new JxnRealArrayAlgebra (n);

    // Integrates from the start value v and clamps after every step, so the store never leaves
    // [lower, upper] and moves off a bound as soon as the input changes sign. v itself is not
    // stored; example r {1, 1, -1}, dt 1, v 0, bounds 0 and 2 gives {1, 2, 1}.
    double vi = v;
    for (int i = 0; i < n; i++)
    {
      vi += dt * r.value[i];
      if (vi > upper)
      {
        vi = upper;
      } // if
      if (vi < lower)
      {
        vi = lower;
      } // if
      rr.value[i] = vi;
    }; // for i
    return rr;   
  } // aktives Verb  
          

  // peak
  public static JxnRealArrayAlgebra peak (JxnRealArrayAlgebra ix, double dt)
  {
    // Works on a copy sorted in descending order, so ix is unchanged; NaNs end up first in that
    // copy because sort puts them last.
    JxnRealArrayAlgebra x = reverse (sort (ix));

    int n = ix.value.length;
    double s = 0.0;
    // Entry i becomes dt times the sum of the amounts by which the top i+1 values exceed the next
    // one; the last entry is dt times the total. Example {3, 1, 2}, dt 1: descending {3, 2, 1}
    // yields {1, 3, 6}. Each x[i] is overwritten only after its last read, which lets the loop
    // reuse x.
    for (int i = 0; i < n-1; i++)
    {
      s += (i + 1) * (x.value[i] - x.value[i+1]);
      x.value[i] = dt * s;
    } // for i
    x.value[n-1] = dt * (s + n * x.value[n-1]);
    return x;
  }
  
  
  // gauss
  public static JxnRealArrayAlgebra gaussFilter 
    (JxnRealArrayAlgebra fbeispiel, double sigma)
  {                        
    // Default width factor 3.
    return gaussFilter (fbeispiel, sigma, 3.0);
  }


  // gauss
  public static JxnRealArrayAlgebra gaussFilter 
    (JxnRealArrayAlgebra fbeispiel, double sigma, double sigmaFactor)
  {                        
    // Returns one half of a Gaussian kernel, not filtered data: entry i is the weight at distance
    // i*dx, with dx taken from the first two values of fbeispiel, so at least two values are
    // needed.
    double lSigma = sigma;
    int n = fbeispiel.value.length;
    double dx = Math.abs 
      (fbeispiel.value[1] - fbeispiel.value[0]);
    // The kernel reaches out 0.5*sigmaFactor*sigma plus the centre, capped at the input length;
    // e.g. dx 1, sigma 4, factor 3 gives round(6) + 1 = 7 weights.
    int ngauss = (int)Math.round (0.5*sigmaFactor*lSigma / dx) + 1;
    if (ngauss > n)
    {
      ngauss = n;
    } // if

    // Weights exp(-4 ln2 (i dx)² / sigma²) fall to one half at distance sigma/2, so sigma is the
    // full width at half maximum; in the example entry 2 is 0.5.
    double acoeff = 4.0 * dx * dx * Math.log(2.0) / (lSigma * lSigma);
    JxnRealArrayAlgebra gauss = new JxnRealArrayAlgebra (ngauss);
    for (int i = 0; i < ngauss; i++)
    {
      gauss.value[i] = Math.exp (-acoeff * i * i);
    } //  for i
    return gauss;
  } // gaussFilter
  
  

  // Faltung
  public static JxnRealArrayAlgebra convolution 
    (JxnRealArrayAlgebra fbeispiel, JxnRealArrayAlgebra fie)
  {                        
    // Default edge mode 1.
    return faltung (fbeispiel, fie, 1);
  }
  

  // convolution
  public static JxnRealArrayAlgebra convolution 
    (JxnRealArrayAlgebra fbeispiel, JxnRealArrayAlgebra fie, int invert)
  {                        
    return faltung (fbeispiel, fie, invert);
  }
  

  // Faltung
  public static JxnRealArrayAlgebra faltung 
    (JxnRealArrayAlgebra fbeispiel, JxnRealArrayAlgebra fie)
  {                        
    return faltung (fbeispiel, fie, 1);
  } // Faltung
  
  

  // Faltung
  public static JxnRealArrayAlgebra faltung 
    (JxnRealArrayAlgebra fbeispiel, JxnRealArrayAlgebra fie, int invert)
  {                        
    // Applies the symmetric kernel fie, with fie[0] at the centre and fie[k] used for both offsets
    // +k and -k, to fbeispiel and returns a new array normalised by the total kernel weight.
    // invert selects the edge treatment: 2 wraps around, 3 uses the g-weighted scheme, 1
    // renormalises one-sided edges, and any other value keeps the full-kernel normalisation at the
    // edges.
    int n = fbeispiel.value.length;
    int anzFie = fie.value.length;

    // A single-tap kernel only rescales uniformly, which the normalisation undoes, so a plain copy
    // is returned.
    if (anzFie == 1)
    {    
      return new JxnRealArrayAlgebra (fbeispiel);
    } // if
    
    // Caps the kernel half-length at n/2 so each edge zone of anzFie-1 points fits in the array
    // and the interior loop stays in range.
    if (2*anzFie > n)
    {
      anzFie = n/2;     
    } // if
    
    JxnRealArrayAlgebra fAus = new JxnRealArrayAlgebra (n);
    double[] g = new double[anzFie];

    double i = 0.0;
    for (int k = anzFie - 1; k > 0; k--)
    {
      i += fie.value[k];
    } // for k
    // Reciprocal of the full weight fie[0] + 2*(fie[1] + ... ), e.g. fie {2, 1} gives 1/4.
    double invideal = 1.0 / (fie.value[0] + 2*i);


    
    // Interior points, where every tap falls inside the array: k - kk and k + kk stay within
    // 0..n-1 for k from anzFie-1 to n-anzFie. Example fie {2, 1}, input {0, 0, 4, 0, 0}: points 1,
    // 2, 3 become 1, 2, 1.
    for (int k = anzFie - 1; k <= n-anzFie; k++)
    {
      double s = 0.0;
      for (int kk = anzFie-1; kk > 0; kk--)
      {
        s += fie.value[kk] * (fbeispiel.value[k-kk] + fbeispiel.value[k+kk]);
      } // for kk
      fAus.value[k] = (fie.value[0] * fbeispiel.value[k] + s) * invideal;
    } // for k


    if ((invert != 2) && (invert != 3))
    {
      // g[k] = 1 / (1 - invideal * (fie[k] + ... + fie[anzFie-1])) is the factor that restores
      // unit weight when the taps from offset k outward are missing on one side.
      if (invert == 1)    // invertieren: Randkorrektur
      {
        i = 0.0;
        for (int k = anzFie-1; k > 0; k--)
        {
          i += fie.value[k];
          g[k] = 1.0 / (1-invideal*i);    // correction
        } // for k

        // Diagnostic only: prints the normalised weight of one half plus half the centre, which a
        // symmetric kernel makes 0.5.
        i += 0.5 * fie.value[0];
        double iSpiegel = invideal * i;
        System.out.println ("Ist = " + iSpiegel + ", Soll = 0.5");
      } // if

      // Edge points k and n-1-k for k below anzFie-1: taps beyond the array end are dropped, using
      // only the inward side for offsets larger than k and both sides for offsets up to k.
      for (int k = 0; k < anzFie-1; k++)
      {
        int k1 = k;
        int k2 = n-1-k;
        double s1 = 0.0;  
        double s2 = 0.0;
        for (int kk = anzFie-1; kk > k; kk--)
        {                                                   // einseitig am Rand
          s1 += fie.value[kk] * fbeispiel.value[k1+kk];
          s2 += fie.value[kk] * fbeispiel.value[k2-kk];
        } // for kk
        double s3 = 0.0;
        double s4 = 0.0;
        for (int kk = k; kk > 0; kk--)
        {                                                   // beidseitig
          s3 += fie.value[kk] 
              * (fbeispiel.value[k1-kk] + fbeispiel.value[k1+kk]);
          s4 += fie.value[kk] 
              * (fbeispiel.value[k2+kk] + fbeispiel.value[k2-kk]);
        } // for kk
        double t1 = fie.value[0] * fbeispiel.value[k1] + s1 + s3;
        double t2 = fie.value[0] * fbeispiel.value[k2] + s2 + s4;
        
        // Mode 1 multiplies by g[k+1], which compensates the weight of the dropped taps fie[k+1]
        // .. fie[anzFie-1].
        if (invert == 1)
        {
          fAus.value[k1] = t1 * g[k+1] * invideal;
          fAus.value[k2] = t2 * g[k+1] * invideal;
        }
        else
        {
          // Other modes keep the full-kernel normalisation, so with positive kernel weights the
          // edge values shrink by the share of the missing taps.
          fAus.value[k1] = t1 * invideal;
          fAus.value[k2] = t2 * invideal;
        } // if
      } // for k
    }
    else if (invert == 3)    // Integral schrittweise abgleichen
    {
      // Mode 3 builds the same g factors, prints diagnostics, then recomputes the first 2*anzFie-3
      // points at each end, weighting each input sample in the edge zone (index below anzFie-1, or
      // its mirror at the far end) at position p by g[p+1].
      i = 0.0;
      for (int k = anzFie-1; k > 0; k--)
      {
        i += fie.value[k];
        g[k] = 1.0 / (1-invideal*i);    // correction
      } // for k

      i += 0.5 * fie.value[0];
      double iSpiegel = invideal * i;
      System.out.println ("Ist = " + iSpiegel + ", Soll = 0.5");
      System.out.println (g[anzFie-1] + " " + g[1]);

      for (int k = 0; k < anzFie-1; k++)
      {
        int k1 = k;
        int k2 = n-1-k;
        double s1 = 0.0;  
        double s2 = 0.0;
        for (int kk = k + anzFie-1; kk > anzFie-2; kk--)
        {
          s1 += fie.value[kk-k] * fbeispiel.value[kk];
          s2 += fie.value[kk-k] * fbeispiel.value[n-1-kk];
        } // for kk
        for (int kk = k+1; kk < anzFie-1; kk++)
        {
          s1 += fie.value[kk-k] * g[kk+1] * fbeispiel.value[kk];
          s2 += fie.value[kk-k] * g[kk+1] * fbeispiel.value[n-1-kk];
        } // for kk
        s1 += fie.value[0] * g[k+1] * fbeispiel.value[k];
        s2 += fie.value[0] * g[k+1] * fbeispiel.value[n-1-k];
        for (int kk = 0; kk < k; kk++)
        {
          s1 += fie.value[k-kk] * g[kk+1] * fbeispiel.value[kk];            
          s2 += fie.value[k-kk] * g[kk+1] * fbeispiel.value[n-1-kk];
        } // for kk
        fAus.value[k1] = s1 * invideal;
        fAus.value[k2] = s2 * invideal;
      } // for k
      // This second band, from anzFie-1 up to 2*anzFie-4, overwrites points already set by the
      // interior loop, since their windows still reach into the edge zone.
      for (int k = anzFie - 1; k < 2*anzFie-3; k++)
      {
        double s1 = 0.0;    
        double s2 = 0.0;
        for (int l = k - anzFie+1; l < anzFie - 1; l++)
        {
          s1 += fie.value[k-l] * g[l+1] * fbeispiel.value[l];
          s2 += fie.value[k-l] * g[l+1] * fbeispiel.value[n-1-l];
        } // for l
        for (int l = anzFie-1; l < k+anzFie-1; l++)
        {
          if (l < k)
          {
            s1 += fie.value[k-l] * fbeispiel.value[l];
            s2 += fie.value[k-l] * fbeispiel.value[n-1-l];
          }
          else
          {
            s1 += fie.value[l-k] * fbeispiel.value[l];
            s2 += fie.value[l-k] * fbeispiel.value[n-1-l];
          } // if
        } // for l
        fAus.value[k] = s1 * invideal;
        fAus.value[n-1-k] = s2 * invideal;
      } // for k
    }
    else     // periodisch fortsetzen
    {
      // Mode 2 treats the series as periodic: taps past either end wrap to the other end via +n or
      // -n, e.g. with n 10 point 0 uses index 9 for offset -1.
      for (int k = 0; k < anzFie-1; k++)
      {
        int k1 = k;
        int k2 = n-1-k;
        double s1 = 0.0;  
        double s2 = 0.0;
        for (int kk = anzFie-1; kk > k; kk--)
        {                                                   // wrap around
          s1 += fie.value[kk] * (fbeispiel.value[k1+kk] 
                              +  fbeispiel.value[k1-kk+n]);
          s2 += fie.value[kk] * (fbeispiel.value[k2-kk] 
                              +  fbeispiel.value[k2+kk-n]);
        } // for kk

        for (int kk = k; kk > 0; kk--)
        {
          s1 += fie.value[kk] * (fbeispiel.value[k1-kk] 
                              +  fbeispiel.value[k1+kk]);
          s2 += fie.value[kk] * (fbeispiel.value[k2-kk] 
                              +  fbeispiel.value[k2+kk]);
        } // for kk
        fAus.value[k1] = (s1 + fie.value[0] * fbeispiel.value[k1]) 
            * invideal;
        fAus.value[k2] = (s2 + fie.value[0] * fbeispiel.value[k2]) 
            * invideal;
      } // for k
    } // if
    return fAus;
  } // Faltung




  // smoothExp
  public static JxnRealArrayAlgebra smoothExp 
    (JxnRealArrayAlgebra a, double alpha)
  {
    // Exponential smoothing seeded with the first value; alpha 1 copies the input and a smaller
    // alpha smooths more, e.g. alpha 0.5 on {0, 2, 2} gives {0, 1, 1.5}. An empty input throws
    // because entry 0 is read unconditionally.
    int n = a.value.length;
    final JxnRealArrayAlgebra f = new JxnRealArrayAlgebra (n);
    f.value[0] = a.value[0];
    for (int i = 1; i < n; i++)
    {   
      f.value[i] = a.value[i] * alpha + f.value[i-1] * (1.0 - alpha);
    }; // for i
    return f;
  } 


  
  // getDayOfWeek
  public static JxnRealArrayAlgebra getDayOfWeek (JxnRealArrayAlgebra a)
  {
    int n = a.value.length;
    JxnRealArrayAlgebra as = new JxnRealArrayAlgebra (n);
    // One calendar in the default time zone is reused for every value; each value is read as
    // seconds since the epoch and rounded to milliseconds.
    GregorianCalendar gc = new GregorianCalendar ();

    for (int i = 0; i < n; i++)
    {
      gc.setTime (new Date (Math.round (a.value[i] * 1000.0)));

      int day = gc.get (Calendar.DAY_OF_WEEK);
      // Maps Calendar's Sunday = 1 .. Saturday = 7 to Monday = 1 .. Sunday = 7, e.g. Wednesday 4
      // becomes 3 and Sunday 1 becomes 7.
      int day2 = (day > 1) ? day - 1 : 7;      // Mo->1, ..., Sa->6, So->7
        
      // Example: a day that KmgGermanHolidays.isHoliday reports on a Monday yields -1.
      if (KmgGermanHolidays.isHoliday (gc.getTime ()))
      {                               
         day2 = -day2;                     // minus wd for holidays
      } // if
      as.value [i] = day2;
    }
    return as; 
  }
  

  // CALENDAR_FIELD
  public static JxnRealArrayAlgebra getCalendarField 
    (JxnRealArrayAlgebra a, int calendarField)
  {
    // Reads any Calendar field constant, e.g. Calendar.HOUR_OF_DAY, for each value taken as
    // seconds since the epoch.
    int n = a.value.length;
    JxnRealArrayAlgebra as = new JxnRealArrayAlgebra (n);
    GregorianCalendar gc = new GregorianCalendar ();
    
    for (int i = 0; i < n; i++)
    {
      gc.setTime (new Date (Math.round (a.value[i] * 1000.0)));
      as.value [i] = gc.get (calendarField);
    } // for i
    return as; 
  }
  
  
  /**
   * Setzt einen Wert in einer Kopie
   */
  public static JxnRealArrayAlgebra set (JxnRealArrayAlgebra a, int i, double v)
  {
    // Copies first, with name and flag, so a is unchanged; an index outside the array throws.
    JxnRealArrayAlgebra b = new JxnRealArrayAlgebra (a);
    b.value[i] = v;
    return b;
  } // aktives Verb


  /**
   * Setzt einen Wert
   */
  public JxnRealArrayAlgebra set (int i, double v)
  {
    // Changes this object in place and returns it for chaining.
    value[i] = v;
    return this;
  } // aktives Verb


  /**
   * Setzt einen Wert und liefert dessen alten Wert
   **/
  public double setValue (int i, double v)
  {
    // Returns the value that was replaced.
    double a = value[i];
    value[i] = v;
    return a;
  } // aktives Verb
    


  /**
   * Setzt einen Wert
   */
  public double setValue (double v, int i)
  {
    // Same as setValue(int, double) with the arguments swapped.
    double a = value[i];
    value[i] = v;
    return a;
  } // aktives Verb
    


  /**
   * Setzt einen Wert in einer Kopie
   */
  public static JxnRealArrayAlgebra setValue 
    (JxnRealArrayAlgebra a, double v, int i)
  {
    // Copy-then-set like the static set, with the value before the index.
    JxnRealArrayAlgebra b = new JxnRealArrayAlgebra (a);
    b.value[i] = v;
    return b;
  } // aktives Verb
    

  
  /**
   * A negative from counts back from the end, e.g. range(-3) on 10 values gives the last three,
   * indices 7 to 9.
   */
  public JxnRealArrayAlgebra range (final int from)
  {
    if (from < 0) 
    {   
      return range (value.length + from, value.length);
    } // if
    
    return range (from, value.length);
  }
  
  
  /**
   * Copies |to - from| values into a new slice: forward from from when from < to (to excluded),
   * otherwise backward starting at from, e.g. range(2, 5) gives value[2..4] and range(5, 2) gives
   * value[5], value[4], value[3]. Name and date-time flag are copied.
   */
  public JxnRealArrayAlgebra range (int from, int to)
  {
    // Remembered for every instance so range() can repeat the same cut on another array.
    staticLastStart = from;
    staticLastEnd = to;

    int n = to - from;
    if (n < 0)
    {   
      n = -n;
    } // if
    
    JxnRealArrayAlgebra r = new JxnRealArrayAlgebra (n);
    r.itsName = itsName;
    r.isDateTimeValue = isDateTimeValue;
    
    // Keeps absolute positions in the outermost array across nested slices: a 100-value array cut
    // by range(10, 20) has base start 10 and end 19; cutting that by range(2, 5) gives start 12
    // and end 14, still against length 100.
    if (itsBaseLength == 0)
    {
      r.itsBaseLength = value.length;
      r.itsBaseStart = from;
    }
    else
    {
      r.itsBaseLength = itsBaseLength;
      r.itsBaseStart = itsBaseStart + from;
    } // if
    
    if (from < to)
    {                    
      for (int k = 0; k < n; k++)
      {
        r.value[k] = value[from+k];
      } // for k
      r.itsBaseEnd = r.itsBaseStart + n - 1;
    }
    else
    {                    
      for (int k = 0; k < n; k++)
      {
        r.value[k] = value[from-k];
      } // for k
      r.itsBaseEnd = r.itsBaseStart - n + 1;
    } // if
    return r;
  }
  

  // work with staticLast parameters
  public JxnRealArrayAlgebra range ()
  {
    // Repeats the bounds of the last range(int, int) call made on any instance, so the result
    // depends on the call order across all objects.
    return range (staticLastStart, staticLastEnd);
  }
  

  /**
   * Range from the base range of staticLast if it exists
   */
  public JxnRealArrayAlgebra range (JxnRealArrayAlgebra staticLast)
  {
    // A slice is returned as a copy; an unsliced array with a sliced staticLast is cut with
    // staticLast's recorded base start and end as from and to; otherwise a plain copy is returned.
    if (itsBaseLength == 0)
    {
      if (staticLast.itsBaseLength == 0)
      {
        return new JxnRealArrayAlgebra (this);
      }
      return range (staticLast.itsBaseStart, staticLast.itsBaseEnd);
    }
    return new JxnRealArrayAlgebra (this);
  }
  

  /**
   * Rounds to the nearest index, e.g. 2.5 becomes 3.
   */
  public JxnRealArrayAlgebra range (final double from)
  {
    return range ((int)Math.round (from));
  }
  
  
  public JxnRealArrayAlgebra range (final double from, final double to)
  {
    return range 
      ((int)Math.round (from),(int)Math.round (to));
  }
  
  
  public JxnRealArrayAlgebra range (final String dateTime)
  {
    // Parses the text with KmgDateTimeConverter and starts at the first value not below it,
    // scanning from the front, so the values are expected in ascending time order; if none qualify
    // the slice is empty. The result is marked as date-time.
    int indexFrom = 0;
    double fromTime = KmgDateTimeConverter.parseDateTime (dateTime);
    
    // Search from time
    while ((indexFrom < value.length) && 
      (value[indexFrom] < fromTime))
    {   
      indexFrom++;                                 // Suche Start aus Zeit
    } // while
    
    return range 
      (indexFrom).setDateTimeValue (true);
  }
  
  
  public JxnRealArrayAlgebra range 
    (final String fromDateTime, final String toDateTime)
  {
    int indexFrom = 0;
    int indexTo = value.length;
    double fromTime = KmgDateTimeConverter.parseDateTime (fromDateTime);
    double toTime   = KmgDateTimeConverter.parseDateTime (toDateTime);
    // Only a forward interval is searched; if fromTime is not before toTime the whole array is
    // returned.
    if (fromTime < toTime)
    {    
      while
      (
        (indexFrom < value.length)
        && 
        (value[indexFrom] < fromTime)
      )
      {   
        indexFrom++;                                 // Suche Start aus Zeit
      } // while
      // The end search starts at the start index, so the slice covers the values in [fromTime,
      // toTime).
      indexTo = indexFrom;
      while
      (
        (indexTo < value.length)
        && 
        (value[indexTo] < toTime)
      )
      {   
        indexTo++;                                 // Suche Ende aus Zeit
      } // while
    } // if
    
    return range 
      (indexFrom, indexTo).setDateTimeValue (true);
  }
  
  
  /**
   *   Zahlenreihe verschoeben rechtsherum wobei am Rand
   *   das herausgeschobene Ende der Liste einkopiert wird
   */
  public JxnRealArrayAlgebra shift (int n)
  {
    // Circular shift to the right into a new array; a negative n shifts left. Example m 5, n 2:
    // {v0..v4} becomes {v3, v4, v0, v1, v2}; n -2 gives {v2, v3, v4, v0, v1}.
    int m = value.length;
    final JxnRealArrayAlgebra r = new JxnRealArrayAlgebra (m);
    
    if (n < 0)
    {   
      // Reduces |n| to at most m by whole turns so the index arithmetic stays in range.
      while (-n > m)
      {
        n += m;
      } // while
      int k = 0;
      while (k < m+n)
      {
        r.value[k] = value[k-n];
        k++;
      } // while
      while (k < m)
      {
        r.value[k] = value[k-m-n];
        k++;
      } // while
    } // if
    else
    {
      while (n > m)
      {
        n -= m;
      } // while
      int k = 0;
      while (k < n)
      {
        r.value[k] = value[m-n+k];
        k++;
      } // while
      while (k < m)
      {
        r.value[k] = value[k-n];
        k++;
      } // while
    } // if
    return r;
  } // aktives Verb
    

  public static JxnRealArrayAlgebra shift 
    (JxnRealArrayAlgebra r, int nVerschieben)
  {
    // Fills with zero.
    return shift (r, nVerschieben, 0.0);
  }
  

  public static JxnRealArrayAlgebra shift 
    (JxnRealArrayAlgebra r, int nVerschieben, double sFill)
  {
    // Non-circular shift: values pushed past the end are dropped and vacated positions get sFill,
    // e.g. {1, 2, 3, 4} shifted by 2 with fill 0 gives {0, 0, 1, 2}, and shifted by -1 gives {2,
    // 3, 4, 0}.
    int m = r.value.length;
    JxnRealArrayAlgebra r2 = new JxnRealArrayAlgebra (m);
    
    if (nVerschieben < 0)
    {   
      int k = 0;
      while (k < m+nVerschieben)
      {
        r2.value[k] = r.value[k-nVerschieben];
        k++;
      } // while
      while (k < m)
      {
        r2.value[k] = sFill;
        k++;
      } // while
    } // if
    else
    {
      int k = 0;
      while (k < nVerschieben)
      {
        r2.value[k] = sFill;
        k++;
      } // while
      while (k < m)
      {
        r2.value[k] = r.value[k-nVerschieben];
        k++;
      } // while
    } //  if
    return r2;
  } // aktives Verb


  public JxnRealArrayAlgebra byIndex (int[] ix)
  {
    return by (ix);
  }


  /**
   * Gathers value[ix[k]] into a new array in the order of ix; indices may repeat, and name and
   * date-time flag are copied. Pairs with sortIndex or cut to reorder or filter.
   */
  public JxnRealArrayAlgebra by (int[] ix)
  {
    int n = ix.length;
    JxnRealArrayAlgebra r = new JxnRealArrayAlgebra (n);
    r.itsName = itsName;
    r.isDateTimeValue = isDateTimeValue;
    for (int k = 0; k < n; k++)
    {
      r.value[k] = value[ix[k]];
    } // for k
    return r;
  }
  

  /**
   * Returns the permutation that sorts r ascending without moving r's values, e.g. {3, 1, 2} gives
   * {1, 2, 0}, so r.by(ix) is the sorted series; NaNs come last.
   */
  public static int[] sortIndex (final JxnRealArrayAlgebra r)
  {
    int n = r.value.length;
    final int[] ix = new int[n];
    final double[] a = new double[n];

    for (int i = 0; i < n; i++)
    {
      ix[i] = i;
      a[i] = r.value[i];
    } // for i
    
    JxnRealArrayAlgebra.sortIndex (a, ix, 0, n-1);
    return ix;
  } // aktives Verb
    

  // sort
  static void sortIndex
    (final double[] a, final int[] ix, final int lower, final int upper)
  {
    // Same quicksort as sort(double[], ...), but it swaps indices and compares a through them, so
    // a stays in its original order.
    if (lower >= upper)
    {   
      return;
    } // if
    
    int i = lower;
    int j = upper;
    double mitte = a[ix[(lower + upper) / 2]];
    
    while (i < j)
    {
      while (lt (a[ix[i]], mitte))
      {  
        i++;
      } // while
      while (lt (mitte, a[ix[j]]))
      {  
        j--;
      } // while
      if (i > j)
      {   
        break;
      } // if
      
      int h = ix[i];
      ix[i] = ix[j];
      ix[j] = h;
      i++;
      j--;
    } // while
    sortIndex (a, ix, lower, j);
    sortIndex (a, ix, i, upper);
  }
  


  /**
   * Indices of strictly positive values in ascending order; zero and NaN are excluded, e.g. {1, 0,
   * -2, 5} gives {0, 3}. A full-size scratch array is trimmed to the count at the end.
   */
  public static int[] cut (final JxnRealArrayAlgebra r)
  {
    int l = 0;
    int n = r.value.length;
    int[] a = new int[n];
    for (int k = 0; k < n; k++)
    {
      if (r.value[k] > 0)
      {   
        a[l] = k;
        l++;
      } // if
    } // for k
    int[] ix = new int[l];
    for (int k = 0; k < l; k++)
    {
      ix[k] = a[k];
    } // for k
    return ix;
  }
  

  /** 
   * Gives a list of indices with positive values in original external index list
   */
  public static int[] cut (final JxnRealArrayAlgebra r, final int[] ix)
  {
    // Keeps those entries of ix whose value in r is positive, in ix's order, so successive cuts
    // can be chained.
    int l = 0;
    int n = ix.length;
    int[] a = new int[n];
    for (int k = 0; k < n; k++)
    {
      if (r.value[ix[k]] > 0)
      {   
        a[l] = ix[k];
        l++;
      } // if
    } // for k
    int[] ix2 = new int[l];
    for (int k = 0; k < l; k++)
    {
      ix2[k] = a[k];
    } // for k
    return ix2;
  }
  

  /** 
   * Gives a list of indices with values not outside [from, to]
   */
  public static int[] cut (final JxnRealArrayAlgebra r, double from, double to)
  {
    int l = 0;
    int n = r.value.length;
    int[] a = new int[n];
    for (int k = 0; k < n; k++)
    {
      // Written with negated comparisons, so NaN values are kept because both comparisons are
      // false for NaN; both bounds are inclusive.
      if ((! (r.value[k] < from)) && (! (r.value[k] > to)))
      {
        a[l] = k;
        l++;
      } // if
    } // for k
    int[] ix = new int[l];
    for (int k = 0; k < l; k++)
    {
      ix[k] = a[k];
    } // for k
    return ix;
  }
  

  /**
   * Counts finite values.
   */
  public static int getCntValid (final JxnRealArrayAlgebra r)
  {
    int cntValid = 0;
    int n = r.value.length;
    for (int k = 0; k < n; k++)
    {
      if (! isInvalid (r.value[k]))
      {
        cntValid += 1;
      } // if
    } // for k
    return cntValid;
  }
  


  public static int getCntNaN (final JxnRealArrayAlgebra r)
  {
    int cntNaN = 0;
    int n = r.value.length;
    for (int k = 0; k < n; k++)
    {
      if (Double.isNaN (r.value[k]))
      {
        cntNaN += 1;
      } // if
    } // for k
    return cntNaN;
  }
  



  public static int getCntInvalid (final JxnRealArrayAlgebra r)
  {
    int cntInvalid = 0;
    int n = r.value.length;
    for (int k = 0; k < n; k++)
    {
      if (isInvalid (r.value[k]))
      {
        cntInvalid += 1;
      } // if
    } // for k
    return cntInvalid;
  }
  



  /**
   * NaN and both infinities count as invalid; every other double is valid.
   */
  static boolean isInvalid (final double v)
  {
    if (Double.isNaN (v))
    {    
      return true;
    } // if
    if (Double.isInfinite (v))
    {    
      return true;
    } // if
    return false;
  }
  


  /** 
   * Gives a list of indices with non NaN and non Infinity values
   */
  public static int[] valid (final JxnRealArrayAlgebra r)
  {
    // Collects indices of finite values in a growing buffer starting at four slots, then trims it
    // to the count, e.g. {1, NaN, 2} gives {0, 2}.
    int n = r.value.length;
    int l = 0;
    int[] a = new int[4];
    for (int k = 0; k < n; k++)
    {
      if (! isInvalid (r.value[k]))
      {
        a = dynArray (a, l, k);
        l++;
      } // if
    } // for k
    
    int[] ix = new int[l];
    for (int k = 0; k < l; k++)
    {
      ix[k] = a[k];
    } // for k
    return ix;
  }
  


  /** 
   * Gives a list of indices with NaN or Infinity values
   */
  public static int[] invalid (final JxnRealArrayAlgebra r)
  {
    int n = r.value.length;
    int l = 0;
    int[] a = new int[4];
    for (int k = 0; k < n; k++)
    {
      if (isInvalid (r.value[k]))
      {
        a = dynArray (a, l, k);
        l++;
      } // if
    } // for k
    
    int[] ix = new int[l];
    for (int k = 0; k < l; k++)
    {
      ix[k] = a[k];
    } // for k
    return ix;
  }
  


  // dynamische Listenerweiterung
  static int[] dynArray (int[] ix, final int v1, final int v2)
  {
    // Stores v2 at position v1, doubling the array first when v1 is past the end; v1 must be at
    // most the current length, which holds when positions are filled in order. Callers must keep
    // the returned array, as it may be a new one.
    int n = ix.length;
    if (v1 >= n)
    {                                                        
      int[] ix2 = new int[2*n];
      for (int i = 0; i < v1; i++)
      {
        ix2[i] = ix[i];
      } // for i
      ix = ix2;
    } // if
    ix[v1] = v2;
    return ix;
  }
  
  

  public double valueAt (int n)
  {
    return value[n];
  } // aktives Verb
    

  public static double valueAt (JxnRealArrayAlgebra r, int n)
  {
    return r.value[n];
  } // aktives Verb
    

  public double get (final int nPos)
  {
    return value[nPos];
  }       
    

  /**
   * Gathers the values at the given positions into a new plain array.
   */
  public double[] get (final int[] index)
  {
    int n = index.length;
    double[] valuer = new double[n];
    for (int i = 0; i < n; i++)
    {
      valuer[i]  = value[index[i]];
    } // for i
    return valuer;
  }
  

  // linear interpolation at fractional position
  public double get (final double nPos)
  {
    // Linear interpolation between neighbouring samples, e.g. position 2.25 gives value[2] + 0.25
    // * (value[3] - value[2]); a whole number reads that sample exactly. Positions outside
    // 0..length-1 throw.
    int iLower = (int)Math.floor (nPos);
    int iUpper = (int)Math.ceil (nPos);
    return value[iLower] + 
           (value[iUpper] - value[iLower]) * (nPos - iLower);
  }
  


  public double[] get (final double[] pos)
  {
    int n = pos.length;
    double[] valuer = new double[n];
    for (int i = 0; i < n; i++)
    {
      // getValue(double) delegates back to get(double), so each position is interpolated.
      valuer[i]  = getValue (pos[i]);
    } // for i
    return valuer;
  }
  

  public JxnRealArrayAlgebra get (final JxnRealArrayAlgebra pos)
  {
    // Interpolates at every position held by pos and wraps the results in a new array that takes
    // this object's date-time flag.
    return new JxnRealArrayAlgebra (get (pos.value)).setDateTimeValue (isDateTimeValue);
  }
  

  /**
   * Returns a fresh copy, unlike getValue(), which hands out the internal array.
   */
  public double[] toArray ()
  {
    double[] aArray = new double[value.length];
    for (int i = 0; i < value.length; i++)
    {   
      aArray[i] = value[i];
    } // for i
    return aArray;
  }
  

  /**
   * The live internal array: writes through it change this object.
   */
  public double[] getValue ()
  {
    return value;
  }       
    

  public double getValue (int nPos)
  {
    return value[nPos];
  }       
    

  public static double getValue (JxnRealArrayAlgebra r, int nPos)
  {
    return r.value[nPos];
  }       
    

  public double getValue (final double nPos)
  {
    return get (nPos);
  }
  

  public static double getValue (JxnRealArrayAlgebra r, final double nPos)
  {
    return r.get (nPos);
  }
  

  public double[] getValue (final double[] rPos)
  {
    return get (rPos);
  }
  

  public static double[] getValue (JxnRealArrayAlgebra r, final double[] rPos)
  {
    return r.get (rPos);
  }
  

  
  public double[] findValue (final double nYval)
  {
    return findValue (this, nYval);
  }
  

  /**
   * Returns fractional positions where the series equals or crosses nYval, interpolating linearly
   * between neighbouring samples; example {0, 2, 4, 2} and 3 gives {1.5, 2.5}. An exact hit
   * records its index and sets the state to equal, so leaving that value is not counted a second
   * time. The array must not be empty.
   */
  public static double[] findValue (JxnRealArrayAlgebra r, final double nYval)
  {
    int cnt = 0;
    int s = 0;    // 0: equal, < 0: un, >0: ue
    double[] rr = new double[4];
    
    if (r.value[0] < nYval)
    { 
      s = -1;    // undersized
    }
    else if (r.value[0] > nYval)
    {   
      s = 1;   // oversized
    }
    else
    {   // equal
      s = 0;
      cnt++;
      rr[0] = 0;
    } // if
    
    for (int i = 1; i < r.value.length; i++)
    {
      if (r.value[i] < nYval)              // r.value[i] < nYval
      {
        // Downward crossing: the fraction (nYval - previous) / (current - previous) places it
        // between i-1 and i, e.g. from 4 to 2 at 3 gives 2 + 0.5.
        if (s > 0)    // start undersized
        {
          rr = dynArray (rr, cnt,          // start undersized
                         i-1 + (nYval - r.value[i-1]) / 
                               (r.value[i] - r.value[i-1]));
          cnt++;
        } // if
        s = -1;    // undersized
      } // if
      else if (r.value[i] > nYval)              // r.value[i] > nYval
      {
        // Upward crossing with the same interpolation, e.g. from 2 to 4 at 3 gives 1 + 0.5.
        if (s < 0)    // start oversized
        {
          rr = dynArray (rr, cnt,       // end undersized
                         i-1 + (nYval - r.value[i-1]) / 
                               (r.value[i] - r.value[i-1]));
          cnt++;
        } // if
        s = 1;    // oversized
      }
      else
      {
        s = 0;    
        rr = dynArray (rr, cnt, i);
        cnt++;
      } // if
    } // for i
    
    double[] rret = new double[cnt];
    for (int i = 0; i < cnt; i++)
    {
      rret[i] = rr[i];
    } // for i
    return rret;
  }
  

  // dynamische Listenerweiterung
  static double[] dynArray (double[] r, int cnt, final double a)
  {
    // Same doubling growth as the int version; findValue starts it with four slots.
    int n = r.length;
    if (cnt >= n)
    {                                                        
      double[] rr = new double[2*n];
      for (int i = 0; i < cnt; i++)
      {
        rr[i] = r[i];
      } // for i
      r = rr;
    } // if
    r[cnt] = a;
    return r;
  }
  


  public static double minValue (final JxnRealArrayAlgebra r)
  {
    // Starts at the first non-NaN entry, so infinities take part; later NaNs are skipped because
    // comparisons with NaN are false. An all-NaN or empty input gives NaN.
    int n0 = r.firstValidOrInfinityIndex ();
    if (n0 < 0)
    {
      return Double.NaN;
    }
    
    int n = r.value.length;
    double min = r.value[n0];
    for (int i = n0 + 1; i < n; i++)
    {
      if (r.value[i] < min)
      {
        min = r.value[i];
      } // if
    } // for i
    return min;
  }
  
  
  public static double minValid (final JxnRealArrayAlgebra r)
  {
    // Like minValue but ignores infinities as well, e.g. {-Infinity, 2, NaN, 1} gives 1 where
    // minValue gives -Infinity.
    int n0 = r.firstValidIndex ();
    if (n0 < 0)
    {
      return Double.NaN;
    }
    
    int n = r.value.length;
    double min = r.value[n0];
    for (int i = n0 + 1; i < n; i++)
    {
      if 
      (
        (! Double.isNaN (r.value[i])) &&
        (! Double.isInfinite (r.value[i])) &&
        (r.value[i] < min)
      )
      {
        min = r.value[i];
      } // if
    } // for i
    return min;
  }
  
  
  public static int minIndex (final JxnRealArrayAlgebra r)
  {
    // Index of the first occurrence of the smallest value; -1 when there is no non-NaN value.
    int nMin = r.firstValidOrInfinityIndex ();
    if (nMin < 0)
    {
      return -1;
    }
    
    int n = r.value.length;
    double min = r.value[nMin];
    for (int i = nMin + 1; i < n; i++)
    {
      if (r.value[i] < min)
      {
        min = r.value[i];
        nMin = i;
      } // if
    } // for i
    return nMin;
  }
  

  public static double maxValue (final JxnRealArrayAlgebra r)
  {
    // Mirror of minValue; +Infinity, if present, is the result.
    int n0 = r.firstValidOrInfinityIndex ();
    if (n0 < 0)
    {
      return Double.NaN;
    }
    
    int n = r.value.length;
    double max = r.value[n0];
    for (int i = n0 + 1; i < n; i++)
    {
      if (r.value[i] > max)
      {
        max = r.value[i];
      } // if
    } // for i
    return max;
  }
  
  
  public static double maxValid (final JxnRealArrayAlgebra r)
  {
    // Largest finite value, or NaN when there is none.
    int n0 = r.firstValidIndex ();
    if (n0 < 0)
    {
      return Double.NaN;
    }
    
    int n = r.value.length;
    double max = r.value[n0];
    for (int i = n0 + 1; i < n; i++)
    {
      if 
      (
        (! Double.isNaN (r.value[i])) &&
        (! Double.isInfinite (r.value[i])) &&
        (r.value[i] > max)
      )
      {
        max = r.value[i];
      } // if
    } // for i
    return max;
  }
  
  
  public static int maxIndex (final JxnRealArrayAlgebra r)
  {
    // Index of the first occurrence of the largest value, or -1 when there is no non-NaN value.
    int nMax = r.firstValidOrInfinityIndex ();
    if (nMax < 0)
    {
      return -1;
    }
    
    int n = r.value.length;
    double max = r.value[nMax];
    for (int i = nMax + 1; i < n; i++)
    {
      if (r.value[i] > max)
      {
        max = r.value[i];
        nMax = i;
      } // if
    } // for i
    return nMax;
  }
  


  /** find first index where value is not NaN */
  int firstValidOrInfinityIndex ()
  {
    // First index not holding NaN (infinities count), or -1 for an empty or all-NaN array.
    int n = value.length;
    if (n < 1)
    {
      return -1; 
    } // if
    
    for (int i = 0; i < n; i++)
    {
      if (! Double.isNaN (value[i]))
      {
        return i; 
      } // if
    } // for i
  return -1;
  } // find first non NaN index
  

  /** find first valid index */
  int firstValidIndex ()
  {
    // First index holding a finite value, or -1.
    int n = value.length;
    if (n < 1)
    {
      return -1; 
    } // if
    
    for (int i = 0; i < n; i++)
    {
      if 
      (
        (! Double.isNaN (value[i])) &&
        (! Double.isInfinite (value[i])) 
      )
      {
        return i; 
      } // if
    } // for i
  return -1;
  } // find first finit index
  


  /** 
   * Gives sum of array, ignoring NaN
   */
  public static double summe (final JxnRealArrayAlgebra r)
  {
    return total (r);
  }

                            
  /** 
   * Gives sum of array, ignoring NaN
   */
  public static double total (final JxnRealArrayAlgebra r)
  {
    // NaN entries are skipped but infinities are added, so one Infinity makes the sum infinite; an
    // empty array sums to 0.
    double sum = 0.0;
    int n = r.value.length;
    for (int i = 0; i < n; i++)
    {
      if (! (Double.isNaN (r.value[i])))
      {
        sum += r.value[i];
      } // if
    } // for i
    return sum;
  } // summe
    

                          
  /** 
   * Gives sum of squares of array, ignoring NaN
   */
  public static double quadsum (final JxnRealArrayAlgebra r)
  {
    // Sum of squares over non-NaN entries, e.g. {3, NaN, 4} gives 25.
    double sum = 0.0;
    int n = r.value.length;
    for (int i = 0; i < n; i++)
    {
      if (! (Double.isNaN (r.value[i])))
      {
        sum += r.value[i] * r.value[i];
      } // if
    } // for i
    return sum;
  } // quadsum
    

  
  public static double korXY (final JxnRealArrayAlgebra r1, final JxnRealArrayAlgebra r2)
  {
    return corXY (r1, r2);
  }
  

  // correlation coefficient
  public static double corXY (final JxnRealArrayAlgebra r1, final JxnRealArrayAlgebra r2)
  {
    // Pearson correlation over the shorter length: means first, then covariance divided by the
    // square root of the product of both variances. Rising linear data gives 1 and falling gives
    // -1; a constant series or no data gives NaN since the divisor is zero. NaN values are not
    // skipped.
    int n = Math.min (r1.value.length, r2.value.length);
    double summe1 = 0.0;
    double summe2 = 0.0;
    for (int i = 0; i < n; i++)
    {
      summe1 += r1.value[i];
      summe2 += r2.value[i];
    } // for i
    summe1 /= n;
    summe2 /= n;
    
    double summe3 = 0.0;
    double k1 = 0.0;
    double k2 = 0.0;
    for (int i = 0; i < n; i++)
    {
      double d1 = r1.value[i] - summe1;
      double d2 = r2.value[i] - summe2;
      summe3 += d1 * d2;
      k1 += d1 * d1;
      k2 += d2 * d2;
    } // for i
    summe3 /= Math.sqrt (k1 * k2);
    return summe3;
  }
  

  /**
   * First three colours of JxnRealArrayPlotFrame.farben, used for the first, second and third
   * curve by the plot helpers.
   */
  static final Color EINS = 
    JxnRealArrayPlotFrame.farben[0];

  static final Color ZWEI = 
    JxnRealArrayPlotFrame.farben[1];

  static final Color DREI = 
    JxnRealArrayPlotFrame.farben[2];

  
  /**
   * Single curve built from ry alone in the first colour, frame type 0.
   */
  public static JxnRealArrayPlotFrame plot
    (final JxnRealArrayAlgebra ry)
  {
    return new JxnRealArrayPlotFrame 
    (
      new KmgXYContainer (new JxnRealArrayCurve (ry, EINS)),
      0
    );
  } // plot
    

  public static JxnRealArrayPlotFrame plot
    (final JxnRealArrayAlgebra ry, double lowerI, double upperI)
  {
    // Same frame as plot(ry), with the y bounds lowerI and upperI applied through setYBounds.
    return (JxnRealArrayPlotFrame) 
      new JxnRealArrayPlotFrame 
      ( 
        new KmgXYContainer (new JxnRealArrayCurve (ry, EINS)),
        0
      )
      .setYBounds (lowerI, upperI);
  } // plot
    

  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, 
      final JxnRealArrayAlgebra ry
    )
  {
    // x from rx, y from ry; the frame type comes from rx's date-time flag, so marking rx with
    // setDateTimeValue changes how the frame is built.
    return new JxnRealArrayPlotFrame
    ( 
      new KmgXYContainer (new JxnRealArrayCurve (rx, ry, EINS)), 
      rx.isDateTimeValue ? 4 : 0
    );
  } // plot 
    

  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, final JxnRealArrayAlgebra ry, 
      double lowerI, double upperI
    )
  {
    return (JxnRealArrayPlotFrame) 
      new JxnRealArrayPlotFrame
      ( 
        new KmgXYContainer (new JxnRealArrayCurve (rx, ry, EINS)), 
        rx.isDateTimeValue ? 4 : 0
      )
      .setYBounds (lowerI, upperI);
  } // plot 
    

  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, final JxnRealArrayAlgebra ry, 
      final JxnRealArrayAlgebra rz
    )
  {
    // The second curve shares rx as x and uses the second colour.
    return new JxnRealArrayPlotFrame
    ( 
      new KmgXYContainer (new JxnRealArrayCurve (rx, ry, EINS))
        .add (new JxnRealArrayCurve (rx, rz, ZWEI)), 
      rx.isDateTimeValue ? 4 : 0
    );
  } // plot 
    

  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, final JxnRealArrayAlgebra ry, 
      final JxnRealArrayAlgebra rz, double lowerI, double upperI
    )
  {
    return (JxnRealArrayPlotFrame) 
      new JxnRealArrayPlotFrame
      ( 
        new KmgXYContainer (new JxnRealArrayCurve (rx, ry, EINS))
        .add (new JxnRealArrayCurve (rx, rz, ZWEI)), 
        rx.isDateTimeValue ? 4 : 0
      )
      .setYBounds (lowerI, upperI);
  } // plot 
    

  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, final JxnRealArrayAlgebra ry, 
      final JxnRealArrayAlgebra rz, final JxnRealArrayAlgebra rw
    )
  {
    // Three curves over the same rx in the first three colours.
    return new JxnRealArrayPlotFrame
    ( 
      new KmgXYContainer (new JxnRealArrayCurve (rx, ry, EINS))
        .add (new JxnRealArrayCurve (rx, rz, ZWEI))
        .add (new JxnRealArrayCurve (rx, rw, DREI)), 
      rx.isDateTimeValue ? 4 : 0
    );
  } // plot 
    

  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, final JxnRealArrayAlgebra ry, 
      final JxnRealArrayAlgebra rz, final JxnRealArrayAlgebra rw, 
      double lowerI, double upperI
    )
  {
    return (JxnRealArrayPlotFrame) 
      new JxnRealArrayPlotFrame
      ( 
        new KmgXYContainer 
          (new JxnRealArrayCurve (rx, ry, EINS))
        .add (new JxnRealArrayCurve (rx, rz, ZWEI))
        .add (new JxnRealArrayCurve (rx, rw, DREI)), 
        rx.isDateTimeValue ? 4 : 0
      )
      .setYBounds (lowerI, upperI);
  } // plot 
    

  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, final JxnRealArrayAlgebra ry, 
      double lowerI
    )
  {
    // Passes lowerI as an extra frame argument instead of calling setYBounds.
    return new JxnRealArrayPlotFrame
    ( 
      new KmgXYContainer (new JxnRealArrayCurve (rx, ry, EINS)),
      rx.isDateTimeValue ? 4 : 0,
      lowerI
    );
  } // plot
    

  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, final JxnRealArrayAlgebra ry, int KmgXYPlotFrame_typP
    )
  {
    // The caller chooses the frame type directly, overriding the date-time based choice.
    return new JxnRealArrayPlotFrame
    ( 
      new KmgXYContainer 
        (new JxnRealArrayCurve (rx, ry, EINS)),
      KmgXYPlotFrame_typP
    );
  } // plot 
    

  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, 
      final JxnRealArrayAlgebra ry, 
      Color color
    )
  {
    // Curve colour given by the caller.
    return new JxnRealArrayPlotFrame
    ( 
      new KmgXYContainer 
        (new JxnRealArrayCurve (rx, ry, color)),
      rx.isDateTimeValue ? 4 : 0
    );
  } // plot 
    

  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, 
      final JxnRealArrayAlgebra ry, 
      final Color rc, 
      final int lineType
    )
  {
    // Colour and line type given by the caller.
    return new JxnRealArrayPlotFrame
    ( 
      new KmgXYContainer
        (new JxnRealArrayCurve (rx, ry, rc, lineType)),
      rx.isDateTimeValue ? 4 : 0
    );
  } // plot 
    

  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, 
      final JxnRealArrayAlgebra ry, 
      final Color rc, 
      Stroke st
    )
  {
    // setStroke on the curve applies the given Stroke before the curve is added to the container.
    return new JxnRealArrayPlotFrame
    ( 
      new KmgXYContainer
        (new JxnRealArrayCurve (rx, ry, rc).setStroke (st)),
      rx.isDateTimeValue ? 4 : 0
    );
  } // plot 
    

  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, final JxnRealArrayAlgebra ry, 
      final Color rc, final int lineType,
      double lowerI
    )
  {
    return new JxnRealArrayPlotFrame
    ( 
      new KmgXYContainer
        (new JxnRealArrayCurve (rx, ry, rc, lineType)),
      rx.isDateTimeValue ? 4 : 0,
      lowerI
    );
  } // plot 
    

  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, final JxnRealArrayAlgebra ry, 
      final Color rc, final int lineType,
      int KmgXYPlotFrame_typP
    )
  {
    return new JxnRealArrayPlotFrame
    ( 
      new KmgXYContainer
        (new JxnRealArrayCurve (rx, ry, rc, lineType)),
      KmgXYPlotFrame_typP
    );
  } // plot 
    

  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, final JxnRealArrayAlgebra ry, 
      final Color rc, final int lineType,
      float width,
      double lowerI
    )
  {
    // Line width is set on the curve, and lowerI is passed to the frame.
    return new JxnRealArrayPlotFrame
    ( 
      new KmgXYContainer
        (new JxnRealArrayCurve (rx, ry, rc, lineType)
          .setLineWidth (width)),
      rx.isDateTimeValue ? 4 : 0,
      lowerI
    );
  } // plot 


  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, final JxnRealArrayAlgebra ry, 
      final Color rc, final int lineType, float lineWidth,
      int KmgXYPlotFrame_typP
    )
  {
    return new JxnRealArrayPlotFrame
    ( 
      new KmgXYContainer
        (
          new JxnRealArrayCurve (rx, ry, rc, lineType)
            .setLineWidth (lineWidth)
        ),
      KmgXYPlotFrame_typP
    );
  } // plot 
    

  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, final JxnRealArrayAlgebra ry, 
      final Color rc, Stroke st,
      double lowerI
    )
  {
    return new JxnRealArrayPlotFrame
    ( 
      new KmgXYContainer
        (new JxnRealArrayCurve (rx, ry, rc).setStroke (st)),
      rx.isDateTimeValue ? 4 : 0,
      lowerI
    );
  } // plot 
    

  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, final JxnRealArrayAlgebra ry, 
      final Color rc, Stroke st,
      int KmgXYPlotFrame_typP
    )
  {
    return new JxnRealArrayPlotFrame
    ( 
      new KmgXYContainer
        (new JxnRealArrayCurve (rx, ry, rc).setStroke (st)),
      KmgXYPlotFrame_typP
    );
  } // plot 
    

  // 3D-Display
  public static JxnRealArrayPlotFrame plot
    (
      final JxnRealArrayAlgebra rx, 
      final JxnRealArrayAlgebra ry, 
      final JxnRealArrayAlgebra rz, 
      final IKmg3DProjection tProjection 
    )
  {
    // 3D curve through tProjection in the first colour; frame type 0 with 1.0 as extra argument.
    return new JxnRealArrayPlotFrame
    ( 
      new KmgXYContainer
        (new JxnRealArrayCurve (rx, ry, rz, tProjection, EINS)),
      0,
      1.0
    );
  }
    

  /**
   * Builds a curve with line type 0 and no frame, for callers assembling their own container.
   */
  public static JxnRealArrayCurve curve
    (
      final JxnRealArrayAlgebra rx, 
      final JxnRealArrayAlgebra ry, 
      final Color rc
    )
  {
    return new JxnRealArrayCurve 
      (rx, ry, rc, 0);
  } // curve 
    

  public static JxnRealArrayCurve curve
    (
      final JxnRealArrayAlgebra rx, 
      final JxnRealArrayAlgebra ry, 
      final Color rc, 
      final int lineType
    )
  {
    return new JxnRealArrayCurve
      (rx, ry, rc, lineType);
  } // curve 
    

  public static JxnRealArrayCurve curve
    (final JxnRealArrayAlgebra ry, final Color rc)
  {
    return new JxnRealArrayCurve (ry, rc);
  } // curve 
    

  public static JxnRealArrayCurve curve
    (final JxnRealArrayAlgebra ry, final Color rc, final int lineType)
  {
    return new JxnRealArrayCurve (ry, rc, lineType);
  } // curve 
    

  // 3D-Display
  public static JxnRealArrayCurve curve
    (
      final JxnRealArrayAlgebra rx, 
      final JxnRealArrayAlgebra ry, 
      final JxnRealArrayAlgebra rz,
      final IKmg3DProjection tProjection
    )
  {
    // 3D curve in the first colour with type 0.
    return new JxnRealArrayCurve
    ( 
      rx, ry, rz, tProjection, EINS, 0
    );
  } // curve 
    

  // 3D-Display
  public static JxnRealArrayCurve curve
    (
      final JxnRealArrayAlgebra rx, 
      final JxnRealArrayAlgebra ry, 
      final JxnRealArrayAlgebra rz,
      final IKmg3DProjection tProjection,
      Color farbeP
    )
  {
    return new JxnRealArrayCurve
    ( 
      rx, ry, rz, tProjection, farbeP, 0
    );
  } // curve 
    

  // 3D-Display
  public static JxnRealArrayCurve curve
    (
      final JxnRealArrayAlgebra rx, final JxnRealArrayAlgebra ry, 
      final JxnRealArrayAlgebra rz,
      final IKmg3DProjection tProjection,
      Color farbeP, final int KmgCurve_typP
    )
  {
    return new JxnRealArrayCurve
    (
      rx, ry, rz, tProjection, farbeP, KmgCurve_typP
    );
  } // curve 
    

  

} // class JxnRealArrayAlgebra
