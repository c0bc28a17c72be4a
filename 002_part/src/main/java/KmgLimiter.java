/**
 * Finds display limits for a data set by leaving out isolated extreme values. getUpper and
 * getLower collect the largest and smallest finite values, with the most extreme at index 0, and
 * nn sets how many. init1 starts from the innermost candidate on each side and moves each limit
 * outward while the gap to the next more extreme candidate is at most limit times the current
 * span. It repeats until neither side moves, then records the count left outside each limit and a
 * status. The two- and three-array constructors run init2 on each array in turn and keep the
 * widest limits and extremes, while status, iUpp and iLow come from the last array.
 */
class KmgLimiter
{
  public static final String RCS_ID = "@(#)$Header: ... $";
  final static         int DEBUG = 1;

  /**
   * Stays -1 until init1 runs and becomes -2 when no finite value exists; otherwise it is 0, plus
   * 1 if low values were left out, plus 2 if high values were.
   */
  int    status = -1;
  /**
   * Number of extreme candidates left outside lowLim and uppLim, which is also the index of each
   * limit in its candidate array.
   */
  int    iLow, iUpp;
  double uppLim;
  double lowLim;
  double maximum;
  double minimum;
  /**
   * no picks the candidate count through nn, and limit is the largest allowed gap as a fraction of
   * the span; without finite values the limits stay 0.
   */
  public KmgLimiter(double d [], int no, double limit)
  {
    init1(d, no, limit);
  }
  public KmgLimiter(JxnRealArrayAlgebra d)
  {
    this(d.value, 0, 0.5);
  }
  public KmgLimiter(JxnRealArrayAlgebra d, int no, double limit)
  {
    this(d.value, no, limit);
  }

  KmgLimiter(int max, double[] d)
  {
    init2(max, d);
  }

  KmgLimiter(int max, double[] d1, double[] d2)
  {
    init2(max, d1);
    // If d2 has no finite value, init1 returns early, so the values from d1 remain and status is
    // -2.
    double max1 = maximum;
    double min1 = minimum;
    double upp1 = uppLim;
    double low1 = lowLim;

    init2(max, d2);
    if (max1 > maximum)
      maximum = max1;
    if (min1 < minimum)
      minimum = min1;
    if (upp1 > uppLim)
      uppLim = upp1;
    if (low1 < lowLim)
      lowLim = low1;
  }

  KmgLimiter(int max, double[] d1, double[] d2, double[] d3)
  {
    init2(max, d1);
    // max1 to low1 collect the widest values of d1 and d2 before they are merged with the result
    // for d3.
    double max1 = maximum;
    double min1 = minimum;
    double upp1 = uppLim;
    double low1 = lowLim;

    init2(max, d2);
    if (maximum > max1)
      max1 = maximum;
    if (minimum < min1)
      min1 = minimum;
    if (uppLim > upp1)
      upp1 = uppLim;
    if (lowLim < low1)
      low1 = lowLim;

    init2(max, d3);
    if (max1 > maximum)
      maximum = max1;
    if (min1 < minimum)
      minimum = min1;
    if (upp1 > uppLim)
      uppLim = upp1;
    if (low1 < lowLim)
      lowLim = low1;
  }

  void init2(int max, double[] d)
  {
    // Only the first max entries are examined, so a longer array is copied into a shorter buffer;
    // the candidate count is nn's default and the allowed gap is the whole span.
    if (d.length > max)
    {
      double[] dd = new double[max];
      for (int i=0; i < max; i++)
        dd[i] = d[i];
      init1(dd, 0, 1.0);
    }
    else
      init1(d, 0, 1.0);
  }


  void init1(double[] d, int no, double limit)
  {
    double[] upp = getUpper(d, no);
    double[] low = getLower(d, no);
    if ((upp == null) || (low == null))
    {
      status = -2;
      KmgLogger.severe("keine zulaessigen Werte in double [] values");
      return;
    }

    maximum = upp[0];
    minimum = low[0];

    // Each limit starts at the candidate nearest the middle of the data.
    iUpp   = upp.length-1;
    iLow   = low.length-1;
    uppLim = upp[iUpp];
    lowLim = low[iLow];

    // Grenzen so lange einengen, bis kein Kandidat mehr nahe genug liegt
    boolean b = true;
    double d99 = uppLim-lowLim;

    // Widening one side enlarges d99, which can let the other side widen too, hence the outer
    // loop. Example: for 0,1,2,3,100 with no 2 and limit 0.5, upp is {100,3}, low is {0,1} and the
    // span is 2. The gap of 97 exceeds 1, so 100 stays out. The gap of 1 does not, so lowLim
    // becomes 0 and the span 3. A second pass changes nothing, giving limits 0 and 3, iUpp 1 and
    // status 2.
    while(b)
    {
      b = false;
      // Written as !(gap > threshold), so a gap equal to the threshold still widens the limit.
      while ((iUpp > 0) && (!((upp[iUpp-1] - uppLim) > limit * d99)))
      {
        iUpp--;
        uppLim = upp[iUpp];
        d99    = uppLim-lowLim;
          b    = true;
      }
      while ((iLow > 0) && (!((lowLim - low[iLow-1]) > limit * d99)))
      {
        iLow--;
        lowLim = low[iLow];
        d99    = uppLim-lowLim;
        b      = true;
      }
    }
    status = 0;
    if (iLow > 0) status += 1;
    if (iUpp > 0) status += 2;

    if ((DEBUG > 0) && ((iUpp > 0)||(iLow > 0)))
    {
      KmgLogger.log(low.length + " "+ upp.length+ " candidates for exclusion");
      KmgLogger.log(low[0] + " "+ upp[0]+ " original limits");
      KmgLogger.log(low[low.length-1] + " "+ upp[upp.length-1]+ " closest candidates");
      KmgLogger.log(iLow + " "+ iUpp+ " excluded values");
      KmgLogger.log(lowLim + " "+ uppLim+ " new limits");
    }
  }

  public int getStatus() {      return status; }

  public int getNoUpp() {       return iUpp; }

  public int getNoLow() {       return iLow; }

  public double getMax() {      return minimum; }  // Aber Achtung!!

  public double getMin() {      return maximum; }

  public double getUppLim() {   return uppLim; }

  public double getLowLim() {   return lowLim; }

  //---------------------------------------------------------------------------------
  static double[] getUpper(double[] d, int no)
  {
    // Returns the nn largest finite values in descending order, skipping NaN and infinities;
    // returns null when nn is below 1 or no value is finite.
    int i, ii, nn = nn(no, d.length);
    if (nn < 1) return null;
    double[] tmp = new double [(nn)];

    for (i = 0; i < d.length; i++)
      if (!Double.isNaN(d[i]) && !(Double.isInfinite(d[i])))
      {
        tmp[0] = d[i];
        break;
      }
    if (i == d.length) return null;

    for (ii = 1, i = i+1; (i < d.length) && (ii < nn); i++)
      if (!Double.isNaN(d[i]) && !(Double.isInfinite(d[i])))
      {
        double r = d[i];
        int j = ii;
        // Insertion step that fills tmp until it holds nn values; !(r < tmp[j-1]) puts a value
        // ahead of equal ones.
        while ((j > 0) && !(r < tmp[j-1]))
        {
          tmp[j] = tmp[j-1];
          j--;
        }
        tmp[j] = r;
        ii++;
      }

    // Fewer than nn finite values exist, so only the filled prefix is returned.
    if (ii < nn)
    {
      double[] results = new double[ii];
      for (int j = 0; j < ii; j++)
        results[j] = tmp[j];
      return results;
    }
    else
      for (; i < d.length; i++)
        if (!Double.isNaN(d[i]) && !(Double.isInfinite(d[i])) && !(d[i] < tmp[nn-1]))
        {
          // Once tmp is full, a value at least as large as the smallest kept one goes into the
          // last slot and moves up, pushing the old smallest out.
          double r = d[i];
          int j = nn - 1;
          while ((j > 0) && !(r < tmp[j-1]))
          {
            tmp[j] = tmp[j-1];
            j--;
          }
          tmp[j] = r;
        }
    return tmp;
  }
  //---------------------------------------------------------------------------------
  static double[] getLower(double[] d, int no)
  {
    // Mirror of getUpper that keeps the nn smallest finite values in ascending order.
    int i, ii, nn = nn(no, d.length);
    if (nn < 1) return null;

    double[] tmp = new double [nn];

    for (i = 0; i < d.length; i++)
      if (!Double.isNaN(d[i]) && !(Double.isInfinite(d[i])))
      {
        tmp[0] = d[i];
        break;
      }
    if (i == d.length) return null;

    for (ii = 1, i = i+1; (i < d.length) && (ii < nn); i++)
      if (!Double.isNaN(d[i]) && !(Double.isInfinite(d[i])))
      {
        double r = d[i];
        int j = ii;
        while ((j > 0) && !(r > tmp[j-1]))
        {
          tmp[j] = tmp[j-1];
          j--;
        }
        tmp[j] = r;
        ii++;
      }

    if (ii < nn)
    {
      double[] results = new double[ii];
      for (int j = 0; j < ii; j++)
        results[j] = tmp[j];
      return results;
    }
    else
      for (; i < d.length; i++)
        if (!Double.isNaN(d[i]) && !(Double.isInfinite(d[i])) && !(d[i] > tmp[nn-1]))
        {
          double r = d[i];
          int j = nn - 1;
          while ((j > 0) && !(r > tmp[j-1]))
          {
            tmp[j] = tmp[j-1];
            j--;
          }
          tmp[j] = r;
        }
    return tmp;
  }
  //---------------------------------------------------------------------------------
  static int nn(int no, int length)
  {
    // A positive no is an explicit count capped at the length. -1 takes 10 percent, -2 the square
    // root, -3 the cube root, and any other value the square root of 5 percent, each rounded up.
    // For 1000 values, -2 gives 32 and the default gives 8; an empty array gives 0.
    if      (no > 0) return  Math.min(no, length);
    else if (no == -1) return (int) (Math.ceil(length*.1));
    else if (no == -2) return (int) (Math.ceil(Math.sqrt(length)));
    else if (no == -3) return (int) (Math.ceil(Math.pow(length, 1.0 / 3)));
    else               return (int) (Math.ceil(Math.sqrt(0.05 * length)));
  }

  public static void main(String[] args)
  {
    double max[] = new double [1000];
    double a[] = {2, 7, 8, 4, 6, 3, 1, 0, 5, 9};
    int i;
    for (i = 0; i < a.length; i++)
      max[i] = a[i];

    getUpper(a, -1);
    getUpper(a,0);
    getUpper(a,1);
    getUpper(a,2);
    getUpper(a,3);
    getUpper(a,a.length-2);
    getUpper(a,a.length-1);
    getUpper(a,a.length);
    getUpper(a,a.length+1);
    getLower(a, -1);
    getLower(a,0);
    getLower(a,1);
    getLower(a,2);
    getLower(a,3);
    getLower(a,a.length-2);
    getLower(a,a.length-1);
    getLower(a,a.length);
    getLower(a,a.length+1);

    // max holds the ten sample values followed by 990 zeros, so the 8 upper candidates are 9 down
    // to 2 and the lower ones are all 0. Every gap stays within twice the span, so nothing is
    // excluded or logged.
    new KmgLimiter(max, 0, 2.0);
  }
}
