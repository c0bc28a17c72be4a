/**
 * <b>KmgRealAccuracy</b> realizes some functions for comparison of real numbers.
 *
 */

 class KmgRealAccuracy {
  /**
   * Keeps only the exponent bits of a double, so masking leaves the power of two at or below |x|.
   */
  static final long MASKE = 0x7FF0000000000000L;
  static public final double WENIG = 1 / Math.pow(2.,52.);
  static public final double MIN_NORMAL = 
    Double.longBitsToDouble(0x0010000000000000L);


  static public double accuracy(double x) {
    double f;

    // For x = 3 the mask gives 2, so f is 2 * 2^-52; zero and subnormal inputs mask to 0 and fall
    // back to Double.MIN_VALUE.
    f = Double.longBitsToDouble(MASKE & Double.doubleToLongBits(x)) * WENIG;
    if (f == 0)  f = Double.MIN_VALUE;
    return f;
  }
  static public double nearest(double x, int s) {
    return nearest(x, (double)s);
  }
  static public double nearest(double x, double s) {
    double f0, f, y;

    f0 = Double.longBitsToDouble(MASKE & Double.doubleToLongBits(x));
    f = f0 * WENIG;
    // Stepping down from an exact power of two enters a finer range, so the step is halved:
    // nearest(1, -1) is 1 - 2^-53.
    if ((Math.abs(x) == f0) && ((x > 0) ^ (s > 0))) f /= 2;
    if (f == 0)  f = Double.MIN_VALUE;
    y = x + s * f;
    return y;
  }
  /**
   * Divides the gap by one step at v taken on q's side, roughly counting representable doubles
   * between them.
   */
  static public double distance(double v, double q) {
    if (q > v)  return (q - v) / (nearest(v, 1)-v);
    if (q < v)  return (q - v) / (v - nearest(v, -1));
    return 0;
  }
  static public double relative(double v, double r) {
    return relTol(v, r);
  }
  static public double relTol(double v, double r) {
    return relTol(v, r, v);
  }
  static public double relTol(double v, double r, double max) {
    return v + r * Math.abs(max);
  }
  public static void main(String[] args) {
    double x, y;
    x = 0;
    for (y = 1; y + 1 > 1; y *= 0.5) x = y;
    y =  1 / Math.pow(2.,52.);
    System.out.println(x + " " + y + " " + (y - x));
  }
}
