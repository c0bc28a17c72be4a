/*
 * Builds a linear axis scale from a start value, a signed step and a step count, with tick n at
 * start plus n times step. Each constructor either takes the step as given or picks one from the
 * 1-2-5 series times a power of ten. startAtStep, or the centring code in init, then aligns start
 * to a multiple of the step and counts the steps needed to reach end; a descending range stores a
 * negative step. Static helpers round values to powers of ten or 1-2-5 values using precomputed
 * tables, round to a step, and format labels. EPS and ULP32 absorb floating-point error in these
 * roundings.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class KmgLinSkal implements KmgScale
{
    public static final String RCS_ID =
		"@(#)$Header: E:\\Devel_priv\\Java\\sources/RCS/KmgLinSkal.java,v 1.7 2003/09/07 15:04:33 user_hst Exp $";

    final static         int DEBUG = 0;

    protected double start;
    /**
     * Negative when the scale runs from a larger start to a smaller end, and 0 for a degenerate
     * range.
     */
    protected double step;
    protected int noSteps;

    public KmgLinSkal(double start, double end, double step)
    {
	// A zero step gives one interval spanning start to end, or none when the two are equal;
	// otherwise the magnitude of step is aligned by startAtStep.
	if (step == 0)
	{
	    this.start = start;
	    this.step  = end-start;
	    if (end == start)
		noSteps = 0;
	    else
		noSteps = 1;
	}
	else
	{
	    if (end == start)
		this.step = step;
	    else
		this.step = Math.abs(step);
	    startAtStep(start, end);
	}
    }

    /**
     * Rounds start outward to a multiple of the positive step and counts steps up to the first
     * multiple at or beyond end. EPS keeps a value within a millionth of a step of a multiple from
     * moving a whole step outward. Example: start 0.3, end 2.7 and step 0.5 give start 0 and 6
     * steps, so ticks run from 0 to 3.
     */
    private void startAtStep(double start, double end)
    {
	double d;
	if (start < end)
	{
	    d = Math.floor(start/step + EPS);
	    this.start = step * d;
	    noSteps    = (int) Math.round(Math.ceil(end/step - EPS) - d);
	}
	else if (start > end)
	{
	    d = Math.ceil(start/step - EPS);
	    this.start = step * d;
	    noSteps    = (int) Math.round(d - Math.floor(end/step + EPS));
	    // The step is stored negated, so the ticks count down from start.
	    step = -this.step;
	}
	else noSteps = 0;
	if (noSteps > 0) return;
	// Fallback when no step was counted, for instance when start equals end. A step below 32 units
	// of precision relative to the values is raised to a 1-2-5 value, and the scale becomes two
	// steps around start: start and end 5 with step 1 give ticks 4, 5 and 6.
	double wrngLimit = ULP32 * Math.max(Math.abs(start), Math.abs(end));
	if (Math.abs(step) < wrngLimit)
	{
	    if (step > 0)
		step =  round125(wrngLimit);
	    else
		step = -round125(wrngLimit);
	}
	this.start = (Math.rint(start/step)-1)*step;
	noSteps=2;
    }

    public KmgLinSkal(double start, double end, int max, boolean universell)
    {
	// Without universell, with max below 1 or with an empty range, the init rules apply.
	if (!universell || (max < 1) || start == end)
	{
	    init(start, end, max);
	    return;
	}
	double wrngLimit = ULP32 * (Math.abs(start) + Math.abs(end));
	// A range narrower than about 32 units of precision is widened evenly around its midpoint,
	// keeping its direction, so the step is never reduced to rounding noise.
	if (Math.abs(end - start) < wrngLimit)
	{
	    double d = .5*(start + end);
	    if (start <= end)
	    {
		start = d - 0.5 * wrngLimit;
		end   = d + 0.5 * wrngLimit;
	    }
	    else
	    {
		start = d + 0.5 * wrngLimit;
		end   = d - 0.5 * wrngLimit;
	    }
	}
	// Smallest 1-2-5 step that covers the range in max steps; the EPS factor keeps noise just
	// above a 1-2-5 value from raising the step.
	step = ceil125((1-EPS)*Math.abs(end-start) / max);
	startAtStep(start, end);
	// Aligning outward can need one step too many. For 0.9 to 10.1 with max 5, step 2 gives start
	// 0 and 6 steps, so the step becomes 5 and the scale runs 0 to 15 in 3 steps.
	if (noSteps > max)
	{
	    step = ceil125(Math.abs(step)*(1+EPS));
	    startAtStep(start, end);
	}
    }

    public KmgLinSkal(double start, double end, int max)
    {
	init(start, end, max);
    }

    public void init(double start, double end, int max)
    {
	if (start == end)
	{
	    this.start = start;
	    step       = 0;
	    noSteps    = 0;
	    return;
	}

	// A max of 0 counts as a single step.
	if (max == 0) max = 1;

	noSteps = Math.abs(max);
	double d = (1-EPS)*Math.abs(end-start)/noSteps;

	KmgMantExp x = new KmgMantExp(d, false);
	double mantisse = x.mantisse;
	int exponent    = x.exponent;

	double grenze2;
	// Integer division gives the largest even number not above 5*max-4, divided by max: max 10
	// gives 4.6 and max 7 gives 30/7, about 4.29.
	if      (max >  5) grenze2 = (double) ((5*max-4)/2*2) / max;
	else               grenze2 = 4;

	// Mantisse der Schrittweite: 1, 2, 5 oder 10
	double stepMant;
	// For positive max, the cut-offs depend on max: for max 10, a mantissa above 9.5 gives 10,
	// above 4.6 gives 5, above 1.9 gives 2, and anything else gives 1.
	if (max > 0)
	{
	    if      (mantisse > 10. - (5. / max)) stepMant = 10.;
	    else if (mantisse > grenze2)         stepMant =  5.;
	    else if (mantisse >  2. - (1. / max)) stepMant =  2.;
	    else                                  stepMant =  1.;
	}
	else
	{
	    // For negative max, the mantissa is rounded up to the next 1-2-5 value, so exactly -max
	    // steps can span the range.
	    if      (mantisse > 5.) stepMant = 10.;
	    else if (mantisse > 2.) stepMant =  5.;
	    else if (mantisse > 1.) stepMant =  2.;
	    else                    stepMant =  1.;
	}

	step = stepMant * pow10(exponent);

	if (max > 0)
	    startAtStep(start, end);
	else
	{
	    if (start < end)
	    {
		// Centres the fixed step count on the data midpoint. With step 5, 4 steps and data 0 to 9,
		// this gives 5 times floor(-1.1), which is -10; the shift below moves it to -5, and the
		// zero clamp moves it to 0.
		this.start = step * Math.floor(((start+end)/step - noSteps)/2 + EPS);

		// Moves start up a step when the unused room below the data is more than a step larger
		// than the room above it.
		if ((start >= this.start + step) && ((start - this.start) >  (this.start+step*noSteps-end) +(1-EPS)*step))
		{
		    this.start += step;
		}

		if ((start >= 0) && (this.start < 0))
		{
		    this.start = 0;
		}

		// If the fixed count still falls short of end, the next larger 1-2-5 mantissa is tried and
		// the scale is centred again.
		if (end > this.start + step * noSteps)
		{
    		    double nextMant;

		    if (stepMant == 10.)     nextMant = 20;
		    else if (stepMant == 5.) nextMant = 10;
		    else if (stepMant == 2.) nextMant =  5;
		    else if (stepMant == 1.) nextMant =  2;
		    else                     nextMant =  1;
		    step = nextMant * pow10(exponent);
		    this.start = step * Math.floor(((start+end)/step - noSteps)/2 + EPS);
		    if ((start >= this.start + step) && ((start - this.start) >  (this.start+step*noSteps-end) +  (1-EPS)*step))
		    {
			this.start += step;
		    }
		    if ((start >= 0) && (this.start < 0))
		    {
			this.start = 0;
		    }
		}
	    }
	    else
	    {
		// Descending mirror: start is rounded up, the shift is applied downward, and there is no
		// clamp at zero.
		this.start = step * Math.ceil(((start+end)/step + noSteps)/2 - EPS);

		if ((start <= this.start - step) && ((this.start - start) >  (end-this.start+step*noSteps) + (1-EPS)*step))
		    this.start -= step;

		if (end < this.start - step * noSteps)
		{
		    double nextMant;

		    if (stepMant == 10.)     nextMant = 20;
		    else if (stepMant == 5.) nextMant = 10;
		    else if (stepMant == 2.) nextMant =  5;
		    else if (stepMant == 1.) nextMant =  2;
		    else                     nextMant =  1;
		    step = nextMant * pow10(exponent);
		    this.start = step * Math.ceil(((start+end)/step + noSteps)/2 - EPS);

		    if ((start <= this.start - step) && ((this.start - start) >  (end-this.start+step*noSteps) +(1-EPS)*step))
			this.start -= step;
		}
		step = -this.step;
	    }
	}
    }

    //---------------------------------------------------------------------------------
    public double getStart() { return start;}
    public double  getStep() { return  step;}
    @Override
    public int getNoSteps()  { return noSteps;}

    @Override
    public double getTick(int no)  { return start+step*no;}

    //---------------------------------------------------------------------------------
    final double EPS      = 1e-6;
    /**
     * 32 times 2^-52, which is 2^-47: 32 units of double precision at magnitude 1, multiplied by
     * the size of the values where it is used.
     */
    final double ULP32    = 32/power( 2, 52);
    //---------------------------------------------------------------------------------
    final static double[] pow10pos = new double [310];
    /**
     * Powers of ten indexed by the size of the exponent, filled in the static block.
     */
    final static double[] pow10neg = new double [325];    // 4,9406564584125e-324

    final static double SQRT10   = Math.sqrt(10.0);

    /**
     * Geometric midpoints between 1, 2, 5 and 10, so round125 picks the nearest value on a
     * logarithmic axis; SQRT10 does the same for round10.
     */
    final static double GRENZ1 = Math.sqrt(2.0);
    final static double GRENZ2 = Math.sqrt(10.0);
    final static double GRENZ5 = Math.sqrt(50.0);

    static
    {
        // Parsing decimal strings gives the double nearest each power, which repeated
        // multiplication does not guarantee; 1.0E309 lies beyond the double range and parses to
        // infinity.
        for (int i = 0; i < pow10pos.length-1; i++)
            pow10pos[i] = Double.parseDouble("1.0E"+i);
        pow10pos[pow10pos.length-1] = Double.parseDouble("1.0E"+(pow10pos.length-1));

	for (int i = 0; i < pow10neg.length; i++)
	    pow10neg[i] = Double.parseDouble("1.0E-"+i);
    }
    //---------------------------------------------------------------------------------
    public static double pow10(int i)
    {
	// Exponents outside the tables are clamped to the last entry.
	if (i < 0)
	{
	    i=-i;
	    if (i < pow10neg.length)
		return pow10neg[i];
	    else
		return pow10neg[pow10neg.length-1];
	}
	else
	{
	    if (i < pow10pos.length)
		return pow10pos[i];
	    else
		return pow10pos[pow10pos.length-1];
	}
    }
    /**
     * Berechnet q^n mit ganzzahligem Exponenten n (fuer q == 0 immer 0).
     *
     * @param q die Basis
     * @param n der ganzzahlige Exponent
     */
    //---------------------------------------------------------------------------------
    public static double power(double q, int n)
    {
        // Uses |n| multiplications and inverts the product for negative n; n 0 gives 1 unless q is
        // 0.
        double to = 1;
        if (q == 0) { to = 0;}
        else
          if (n > 0)
            while(n > 0)
            {
              to *= q;
              n--;
            }
          else
            if (n < 0)
            {
              while(n < 0)
              {
                to *= q;
                n++;
              }
              to = 1/to;
            }
        return to;
    }
    //---------------------------------------------------------------------------------
    /**
     * Runden von double value auf die naechste Dekade (uebliche Rundung, mathematischen Regeln entsprechend).<BR>
     * <UL>
     * <LI>round10( 6   ) -> 10
     * <LI>round10( 0.6 ) -> 1
     * <LI>round10( 0.06) -> 0.1
     * <LI>round10(-5   ) -> -10
     * <LI>round10( 5)    -> 10
     * <LI>round10( 0.5)  -> 1
     * </UL>
     *
     */
    public static double round10(double x)
    {
	if (x == 0) return 0;
	KmgMantExp ax = new KmgMantExp(x);
	double y = x < 0 ? -1 : 1;
	// A mantissa magnitude below sqrt 10 keeps its power of ten, otherwise the next one up is
	// used; the sign of x is kept.
	y *= Math.abs(ax.mantisse) < SQRT10 ? 1 : 10;
	return y*pow10(ax.exponent);
    }
    //---------------------------------------------------------------------------------
    /**
     *  ceil10(...) rudet auf die naechste Dekade AUF
     */
    public static double ceil10(double x)
    {
	if (x == 0)
	  return 0;
        if (x < 0)
	  return -floor10(-x);

	// Smallest tabulated power of ten not below x; x above the table gives infinity.
	if (x > 1)
        {
          for (int i = 1;i < pow10pos.length; i++)
            if (x <= pow10pos[i])
              return pow10pos[i];
          return Double.POSITIVE_INFINITY;
        }
        if (x < 1)
        {
          // Finds the first power strictly below x and returns the one above it: for 0.06 the loop
          // passes 0.01 at i 2 and returns 0.1.
          for (int i = 1;i < pow10neg.length; i++)
            if (x > pow10neg[i])
              return pow10neg[i-1];
          return pow10neg[pow10neg.length-1];
        }
        return 1.0;    // case 1.0:
    }
    //----------------------------------------------------
    /**
     *  floor10(0.6)   -> 0.1
     *  floor10(6)     -> 1
     *  floor10(120.0) -> 100
     *  floor10(60.0)  -> 10
     */
    public static double floor10(double x)
    {
	if (x == 0) return 0;
        if (x < 0)
	{
          double y = -ceil10(-x);
	  return y;
	}
	// Exponent of the largest power of ten not above x, for example 2 for 120 and -2 for 0.06.
	int i = iFloor10(x);
	if (i == -999) return 0;
	double y =  i < 0 ? pow10neg[-i] : pow10pos[i];
 	return y;
    }
    //----------------------------------------------------
    public static int iFloor10(double x)
    {
	// -999 marks zero; the sign of x is ignored, and results are clamped to the table range.
	if (x == 0) return -999;
        if (x < 0)
	{
          x = -x;
	}

	if (x > 1)
        {
          for (int i=1; i < pow10pos.length; i++)
          {
            if (x < pow10pos[i])
            {
              return i-1;
            }
          }
          return pow10pos.length-1;
        }
        if (x < 1)
        {
          for (int i=1; i < pow10neg.length; ++i)
          {
            if (x >= pow10neg[i])
            {
              return -i;
            }
          }
          return 1-pow10neg.length;
        }
        return 0;    // case 1.0:
    }
    //---------------------------------------------------------------------------------
    public static double round125(double x)
    {
	// Rounds to the nearest of 1, 2, 5 or 10 times the power of ten of x on a logarithmic scale,
	// keeping the sign.
	if (x == 0) return 0;
	double y = x < 0 ? -1 : 1;
	KmgMantExp ax = new KmgMantExp(x);
	double m = Math.abs(ax.mantisse);
      if (m > GRENZ5)
	    return y*10*pow10(ax.exponent);
      else if (m > GRENZ2)
	    return y*5*pow10(ax.exponent);
      else if (m > GRENZ1)
	    return y*2*pow10(ax.exponent);
      else
	    return y*pow10(ax.exponent);
    }
    //---------------------------------------------------------------------------------
    public static double floor125(double x)
    {
	// Largest 1-2-5 value not above x, so 7 gives 5; a negative x uses ceil125 of its magnitude.
	if (x < 0) return -ceil125(-x);

	double y = floor10(x);
	if      (x < 2*y) return y;
	else if (x < 5*y) return 2*y;
	else if (x < 10*y) return 5*y;
	else return 10*y;
    }
    //---------------------------------------------------------------------------------
    public static double ceil125(double x)
    {
	if (x < 0)
	  return -floor125(-x);

	// Smallest 1-2-5 value not below x, so 7 gives 10 and 2 stays 2.
	double y = floor10(x);
	if      (x == y) return y;
	else if (x <= 2*y) return 2*y;
	else if (x <= 5*y) return 5*y;
	else if (x <= 10*y) return 10*y;
	else return 20*y;
    }
    //---------------------------------------------------------------------------------
    public double roundStep(double x) { return roundStep(x, step);}
    public static double roundStep(double x, double step)
    {
	if (step == 0)
	    return x;
	else
	    return step*Math.round(x/step);
    }
    //---------------------------------------------------------------------------------
    public double floorStep(double x) { return floorStep(x, step);}
    public static double floorStep(double x, double step)
    {
	// With a negative step the quotient is ceiled, so the result still lies at or below x: 7 with
	// step -5 gives 5.
	if (step > 0)
	    return step*Math.floor(x/step);
	else if (step < 0)
	    return step*Math.ceil(x/step);
	else
	    return x;
    }
    //---------------------------------------------------------------------------------
    public double ceilStep(double x) { return ceilStep(x, step);}
    public static double ceilStep(double x, double step)
    {
	// 7 with step -5 gives 10, the multiple at or above x.
	if (step > 0)
	    return step*Math.ceil(x/step);
	else if (step < 0)
	    return step*Math.floor(x/step);
	else
	    return x;
    }
    //---------------------------------------------------------------------------------
    public static String format(double d, double dStep)
    {
      DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
      // Zero is handled first because iFloor10 would return its -999 marker.
      if (d == 0) return ""+d;

      int d_10    = iFloor10(d);
      int dStep10 = iFloor10(dStep);

      // d between 10^-3 and 10^5 is shown in fixed notation, with one fraction digit per power of
      // ten the step lies below 1: 3.14159 with step 0.01 gives 3.14. Beyond 14 decades between d
      // and the step, toString is used; otherwise scientific notation after rounding to the step.
      if ((d_10 >= -3) && (d_10 <= 5))
      {
        StringBuffer tmp = new StringBuffer("0.");
        for (int i = 0; i > dStep10; i--)
          tmp.append("0");
        return (new DecimalFormat(tmp.toString(), dfs)).format(d);
      }
      else if ((d_10 -dStep10) > 14)
        return ""+d;
      else
        return (new DecimalFormat("###.############E0", dfs)).format(roundStep(d, dStep));
    }

    //---------------------------------------------------------------------------------
    public static DecimalFormat getFormat(double d)
    {
      DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
        int d10 = iFloor10(d);
        // Fraction digits follow the power of ten of d, from 4 to 8 digits at -4 down to none at
        // 4; other values, including zero's -999 marker, use scientific notation.
        switch(d10)
	{
	case -4   : return new DecimalFormat("0.0000####", dfs);
	case -3   : return new DecimalFormat("0.000####",  dfs);
	case -2   : return new DecimalFormat("0.00####",   dfs);
	case -1   : return new DecimalFormat("0.0####",    dfs);
	case  0   : return new DecimalFormat("0.####",     dfs);
	case  1   : return new DecimalFormat("0.###",      dfs);
	case  2   : return new DecimalFormat("0.##",       dfs);
	case  3   : return new DecimalFormat("0.#",        dfs);
	case  4   : return new DecimalFormat("0",          dfs);
	default   : return new DecimalFormat("###.###E0",  dfs);
	}
    }
    //---------------------------------------------------------------------------------
    static void printStackTrace(String msg)
    {
      // Prints the current call stack with msg to standard error without throwing.
      Throwable t = new Throwable(msg);
      t.printStackTrace();
    }
}
