/**
   Algebra for simplest fraction n / d
 */
public class MyFractionAlgebra implements JxnCloneableAlgebra {

    static final boolean DEBUG = false;

    /**
     * The fraction is always reduced here: lowest terms, with the sign moved to the numerator. A
     * zero denominator is kept unchanged.
     */
    public MyFractionAlgebra(int n, int d) {
	numerator = n;
	denominator = d;
	reduce();
    }

    public MyFractionAlgebra(int i) {
	this(i, 1);
    }

    /**
     * Builds continued-fraction convergents of |d|. Example for 2.5: first 2/1, then the remainder
     * 0.5 gives r = 2, which yields 5/2, and the loop stops because r % 1 is 0.
     */
    public MyFractionAlgebra(double d) {
	if (d == 0.) {
	    numerator = 0;
	    denominator = 1;
	    return;
	}
	
	// previous convergent f0 / g0
	int f0 = 0;
	int g0 = 1;
	// start with largest interval (0 ; 1/0)
	double r = Math.abs(d);
	numerator = 1;
	denominator = 0;
	// Stops once r exceeds the int range, which happens when the remaining fractional part is
	// tiny.
	while (!(r > Integer.MAX_VALUE)) {
	    int n = (int)Math.floor(r);
	    long nf = (long)n * numerator;
	    long ng = (long)n * denominator;
	    // On overflow the last convergent that fits is kept as the result.
	    if (nf > Integer.MAX_VALUE || ng > Integer.MAX_VALUE) {
		// failed: rational exceeds integer range
		break;
	    }
	    nf += f0;
	    ng += g0;
	    if (nf > Integer.MAX_VALUE || ng > Integer.MAX_VALUE) {
		// failed: adding rational exceeds integer range
		break;
	    }
	    f0 = numerator;
	    g0 = denominator;
	    numerator = (int)nf;
	    denominator = (int)ng;
	    double rest = r % 1.;
	    if (rest == 0.) {
		// r was covered exactly, we're done
		break;
	    }
	    // continued fraction: 1 / r
	    r = 1 / rest;
	}
	if (d < 0.) {
	    numerator = -numerator;
	}
	reduce();
	// The error may be at most |d|·2/Integer.MAX_VALUE; otherwise the value cannot be represented
	// and an exception is thrown.
	if (Math.abs(d - doubleValue()) > Math.abs(d) * 2. / Integer.MAX_VALUE) {
	    System.out.println("??? (3) " + this + " <> " + d);
	    throw new KmgFormelException("unable to convert " + d + " to " + getClass());
	}
    }

    public int getNumerator() {
	return numerator;
    }

    public int getDenominator() {
	return denominator;
    }

    public double doubleValue() {
	return (double)numerator / (double)denominator;
    }

    /** JxnCloneableAlgebra methods
     */
    public JxnCloneableAlgebra cloneThis() {
	return new MyFractionAlgebra(numerator, denominator);
    }

    /** field operations
     */
    public MyFractionAlgebra add(MyFractionAlgebra re) {
	long n;
	long d;
	long nr = gcd(denominator, re.denominator);
	long nl = (long)re.denominator / nr * numerator;
	long nm = (long)denominator / nr * re.numerator;
	if (Math.abs(nl) > Integer.MAX_VALUE
	 || Math.abs(nm) > Integer.MAX_VALUE) {
	    throw new KmgFormelException("integer overflow for: "
	      + this + " (+) " + re);
	}
	n = nl + nm;
	d = ((long)denominator / nr) * re.denominator;
	if (Math.abs(n) > Integer.MAX_VALUE
	 || Math.abs(d) > Integer.MAX_VALUE) {
	    throw new KmgFormelException("integer overflow for: "
	      + this + " (+) " + re);
	}
	numerator = (int)n;
	denominator = (int)d;
	reduce();
	return this;
    }

    /**
     * Cross-cancels before multiplying to keep the products small. Example: 2/3 · 9/4 gives nl = 2
     * and nm = 3, so the result is 3/2.
     */
    public MyFractionAlgebra mul(MyFractionAlgebra v) {
	long n;
	long d;
	long nl = gcd(numerator, v.denominator);
	long nm = Math.max(1, gcd(denominator, v.numerator)); // gcd(d, 0) gives 0
	n = (long)numerator / nl * ((long)v.numerator / nm);
	d = (long)denominator / nm * ((long)v.denominator / nl);
	if (Math.abs(n) > Integer.MAX_VALUE
	 || Math.abs(d) > Integer.MAX_VALUE) {
	    throw new KmgFormelException("integer overflow for: "
	      + this + " (*) " + v);
	}
	numerator = (int)n;
	denominator = (int)d;
	reduce();
	return this;
    }

    /**
     * The inverse of 0/1 becomes 1/0, which reduce leaves unchanged.
     */
    public MyFractionAlgebra inv() {
     	int n = numerator;
	numerator = denominator;
	denominator = n;
	reduce();
	return this;
    }

    /** exponentiation for integer exponents
     */
    public MyFractionAlgebra pow(int x) {
	if (x < 0) {
	    int n = numerator;
	    numerator = power(denominator, -x);
	    denominator = power(n, -x);
	} else {
	    numerator   = power(numerator,   x);
	    denominator = power(denominator, x);
	}
	reduce();
	return this;
    }

 
    /** methods from Object
     */
    public boolean equals(Object o) {
	if (!(o instanceof MyFractionAlgebra)) return false;
	if (numerator   != ((MyFractionAlgebra)o).numerator)   return false;
	if (denominator != ((MyFractionAlgebra)o).denominator) return false;
	return true;
    }

    public int hashCode() {
	return 31 * numerator + denominator;
    }

    public String toString() {
	return numerator + " / " + denominator
	  + " = " + doubleValue();
    }

    /**
     * Euclid's algorithm, which returns the absolute value of the last nonzero divisor. It returns
     * 0 when den is 0.
     */
    public static int gcd(int num, int den) {
	if (den == 0) {
	    return 0;
	}
	for ( ; ; ) {
	    int r = num % den;
	    if (r == 0) {
		return Math.abs(den);
	    }
	    num = den;
	    den = r;
	}
    }
    
    /**
     * Example: 4/-6 gives gcd 2, which is negated because the denominator is negative, so the
     * result is -2/3.
     */
    protected void reduce() {
	int d = gcd(numerator, denominator);
	if (d == 0) {
	    return;
	}
	if (denominator < 0) {
	    d = -d;
	}
	numerator /= d;
	denominator /= d;
    }

    /**
     * Multiplies in long and checks after each step, so overflow is caught before the long itself
     * can wrap. x = 0 returns 1.
     */
    protected int power(int n, int x) {
	if (x < 0) {
	    throw new KmgFormelException("negative exponent not allowed");
	}
	long pow = 1;
	for (int k = x; k > 0; --k) {
	    pow *= n;
	    if (Math.abs(pow) > Integer.MAX_VALUE) {
		throw new KmgFormelException("integer overflow for: "
		  + this + " (^) " + x);
	    }
	}
	return (int)pow;
    }
    
    private int numerator;
    private int denominator;
}
