/**
 * Stores a vector of complex numbers as two parallel double arrays and provides element-wise
 * arithmetic and functions on them. The binary operations add, sub, mul, div and pow overwrite
 * this object's arrays and return this. When exactly one operand has length 1 and the other is
 * longer, the single value is applied to every element. In every other case the lengths go through
 * minLength and the result is cut to the shorter length with reduceLength. The static functions
 * instead build a new object by evaluating JxnComplexAlgebra on each element, so their argument is
 * left unchanged.
 */
public class JxnComplexArrayAlgebra implements JxnCloneableAlgebra {
  static final String RCS_ID = "@(#)$Header: E:\\Graf_priv\\Java\\KmgFormelAlgebra/RCS/JxnComplexArrayAlgebra.java,v 1.11 2004/01/25 10:27:02 dev_user Exp $";
  
  static final boolean DEBUG = true;
  
  public double re[];
  public double im[];
  
  /**
   * Leaves re and im null; toString checks for that, but length and the arithmetic methods read
   * re.length and would throw a NullPointerException.
   */
  protected JxnComplexArrayAlgebra() { }

  /**
   * Builds a single complex value as two length-1 arrays. That length is what lets the arithmetic
   * methods apply it to every element of a longer operand.
   */
  JxnComplexArrayAlgebra(double real, double imag) {
    this(new double[] { real }, new double[] { imag });
  }
  
  public JxnComplexArrayAlgebra(double real) {
    this(real, 0.);
  }
  
  /**
   * Reads the scalar re and im fields of x, so the result has length 1.
   */
  public JxnComplexArrayAlgebra(JxnComplexAlgebra x) {
    this(x.re, x.im);
  }
  
  /**
   * The imaginary parts are a new zero-filled array of the same length, and both arrays are copied
   * again by the padding constructor.
   */
  public JxnComplexArrayAlgebra(JxnRealArrayAlgebra x) {
    this(x.toArray(), new double[x.value.length]);
  }

  public JxnComplexArrayAlgebra(double real[], double imag[]) {
    this(real, imag, false);
  }

  // The arrays are always copied; the shorter one is padded with zeros.
  public JxnComplexArrayAlgebra(double real[], double imag[], boolean writable) {
    // Example: real has length 3 and imag has length 1, so length is 3 and minLength is 1. Element
    // 0 is copied from both arrays, and the else branch fills re[1..2] from real with im[1..2] set
    // to 0.
    int length = Math.max(    real.length, imag.length);
    re = new double[length];
    im = new double[length];
    int minLength = Math.min(real.length, imag.length);
    for (int i = 0; i < minLength; i++) {
      re[i] = real[i];
      im[i] = imag[i];
    }
    // With equal lengths every element has already been copied, so no padding is needed.
    if (minLength == length) {
      return;
    } else if (real.length < length) {
      for (int i = minLength; i < length; i++) {
        re[i] = 0;
        im[i] = imag[i];
      }
    } else {
      for (int i = minLength; i < length; i++) {
        re[i] = real[i];
        im[i] = 0;
      }
    }
  }
  
  /**
   * Does not copy, so re is the caller's array itself.
   */
  public JxnComplexArrayAlgebra(double real[]) {
    this(real, false);
  }
  
  /**
   * If copy is false, re is the caller's array. In-place operations such as add, mul or inv then
   * write into that array. The imaginary parts always start as a new zero array.
   */
  public JxnComplexArrayAlgebra(double real[], boolean copy) {
    im = new double[real.length];
    if (!copy) {
      re = real;
    } else {
      re = new double[real.length];
      for (int i = 0; i < real.length; i++) {
        re[i] = real[i];
      }
    }
  }

  /**
   * Converts each int to a double; the imaginary parts stay 0.
   */
  public JxnComplexArrayAlgebra(int value[]) {
    int len = value.length;
    re = new double[len];
    im = new double[len];
    for (int i = 0; i < len; i++) {
      re[i] = value[i];
    }
  }
  
  public JxnComplexArrayAlgebra(JxnComplexAlgebra value[]) {
    int len = value.length;
    re = new double[len];
    im = new double[len];
    for (int i = 0; i < len; i++) {
      re[i] = value[i].re;
      im[i] = value[i].im;
    }
  }

  /**
   * Makes a deep copy using the length of value.re for both arrays, so value.im must be at least
   * that long.
   */
  public JxnComplexArrayAlgebra(JxnComplexArrayAlgebra value) {
    int len = value.re.length;
    re = new double[len];
    im = new double[len];
    for (int i = 0; i < len; i++) {
      re[i] = value.re[i];
      im[i] = value.im[i];
    }
  }
  
  /**
   * Scales every real element by the complex factor a; re and im are a.re and a.im times
   * b.value[i].
   */
  public JxnComplexArrayAlgebra(JxnComplexAlgebra a, JxnRealArrayAlgebra b) {
    int len = b.value.length;
    re = new double[len];
    im = new double[len];
    for (int i = 0; i < len; i++) {
      re[i] = a.re * b.value[i];
      im[i] = a.im * b.value[i];
    }
  }
  
  /**
   * Gives the same values as the constructor above with its operands swapped; only the parameter
   * order differs.
   */
  public JxnComplexArrayAlgebra(JxnRealArrayAlgebra a, JxnComplexAlgebra b) {
    int len = a.value.length;
    re = new double[len];
    im = new double[len];
    for (int i = 0; i < len; i++) {
      re[i] = a.value[i] * b.re;
      im[i] = a.value[i] * b.im;
    }
  }

  /**
   * Returns a deep copy, so the caller can apply the in-place operations without changing the
   * original.
   */
  public JxnCloneableAlgebra cloneThis() {
    return new JxnComplexArrayAlgebra(this);
  }

  public static int length(JxnComplexArrayAlgebra x) {
    return x.re.length;
  }

  /**
   * Equal lengths are returned unchanged. Unequal lengths throw unless
   * JxnRealArrayAlgebra.ignoreSurplus is set. In that case a note is printed and the smaller
   * length is returned. Example: l1 = 5, l2 = 3 prints that 2 values of the left operand are not
   * used and returns 3.
   */
  static int minLength(int l1, int l2) {
    if (l1 == l2) {
      return l1;
    } else {
      if (!JxnRealArrayAlgebra.ignoreSurplus) {
        throw new KmgFormelException("n1 = " + l1 + " != n2 = " + l2
                + " length of internal arrays differ");
      } else if (l1 < l2) {
        System.out.println("JxnComplexArrayAlgebra.minLength: " + (l2 - l1)
                + " values of right operand not used");
        return l1;
      } else {
        System.out.println("JxnComplexArrayAlgebra.minLength: " + (l1 - l2)
                + " values of left operand not used");
        return l2;
      }
    }
  }

  /**
   * Keeps the first len elements in new arrays, so len must not exceed the current length. An
   * equal length keeps the existing arrays.
   */
  void reduceLength(int len) {
    if (len == re.length) {
      return;
    } else {
      double re1[], im1[];
      re1 = new double[len];
      im1 = new double[len];
      for (int i = 0; i < len; i++) {
        re1[i] = re[i];
        im1[i] = im[i];
      }
      re = re1;
      im = im1;
    }
  }
  
  /**
   * Compares element by element through JxnComplexAlgebra.equals, so the rules for equal numbers
   * are those of that class. Arrays of different length are never equal.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof JxnComplexArrayAlgebra)) {
      return false;
    }
    JxnComplexArrayAlgebra o = (JxnComplexArrayAlgebra)obj;
    int len = length(this);
    if (len != length(o)) {
      return false;
    } else {
      for (int i = 0; i < len; i++) {
        if (!(new JxnComplexAlgebra(re[i], im[i])).equals(
              new JxnComplexAlgebra(o.re[i], o.im[i]))) {
          return false;
        }
      }
      return true;
    }
  }
  
  /**
   * Shows at most four elements: the first min(4, n) - 1 elements, then the last one, then the
   * full count in brackets. Example: n = 10 prints elements 0, 1, 2 and 9 followed by [10]. With n
   * = 1 the loop is skipped and only the last element is shown. With n = 0 the array of shown
   * elements is empty.
   */
  public String toString() {
    if (re == null) {
      return "{}";
    } else {
      int n = re.length;
      JxnComplexAlgebra temp[] = new JxnComplexAlgebra[Math.min(4, n)];
      for (int i = 0; i < temp.length - 1; i++) {
        temp[i] = new JxnComplexAlgebra(re[i], im[i]);
      }
      if (n > 0) temp[temp.length - 1] = new JxnComplexAlgebra(re[n - 1], im[n - 1]);
      return KmgFormelInterpreter.arrayToString(temp, false) + "[" + n + "]";
    }
  }

  /**
   * Example: this = [1+i] and b = [1, 2, 3] takes the first branch and gives [2+i, 3+i, 4+i] with
   * length 3. Two length-1 operands fall through to the last branch, where minLength returns 1.
   */
  public JxnComplexArrayAlgebra add(JxnComplexArrayAlgebra b) {
    int l1 = length(this), l2 = length(b), minLength;
    if (l1 == 1 && l2 > 1) {
      // The single value is saved before re and im are replaced by arrays as long as b.
      double re1 = re[0], im1 = im[0];
      re = new double[l2];
      im = new double[l2];
      for (int i = 0; i < l2; i++) {
        re[i] = re1 + b.re[i];
        im[i] = im1 + b.im[i];
      }
      return this;
    } else if (l1 > 1 && l2 == 1) {
      for (int i = 0; i < l1; i++) {
        re[i] += b.re[0];
        im[i] += b.im[0];
      }
      return this;
    } else {
      minLength = minLength(l1, l2);
      for (int i = 0; i < minLength; i++) {
        re[i] += b.re[i];
        im[i] += b.im[i];
      }
      reduceLength(minLength);
      return this;
    }
  }

  /**
   * In the broadcast branches the operand order is kept: a single left value gives re1 - b[i], and
   * a single right value gives this[i] - b[0].
   */
  public JxnComplexArrayAlgebra sub(JxnComplexArrayAlgebra b) {
    int l1 = length(this), l2 = length(b), minLength;
    if (l1 == 1 && l2 > 1) {
      double re1 = re[0], im1 = im[0];
      re = new double[l2];
      im = new double[l2];
      for (int i = 0; i < l2; i++) {
        re[i] = re1 - b.re[i];
        im[i] = im1 - b.im[i];
      }
      return this;
    } else if (l1 > 1 && l2 == 1) {
      for (int i = 0; i < l1; i++) {
        re[i] -= b.re[0];
        im[i] -= b.im[0];
      }
      return this;
    } else {
      minLength = minLength(l1, l2);
      for (int i = 0; i < minLength; i++) {
        re[i] -= b.re[i];
        im[i] -= b.im[i];
      }
      reduceLength(minLength);
      return this;
    }
  }

  /**
   * Uses (a+bi)(c+di) = (ac - bd) + (ad + bc)i. Example: (1+2i)(3+4i) = (3 - 8) + (4 + 6)i =
   * -5+10i.
   */
  public JxnComplexArrayAlgebra mul(JxnComplexArrayAlgebra b) {
    int l1 = length(this), l2 = length(b), minLength;
    if (l1 == 1 && l2 > 1) {
      double re1 = re[0], im1 = im[0];
      re = new double[l2];
      im = new double[l2];
      for (int i = 0; i < l2; i++) {
        re[i] = re1 * b.re[i] - im1 * b.im[i];
        im[i] = re1 * b.im[i] + im1 * b.re[i];
      }
      return this;
    } else if (l1 > 1 && l2 == 1) {
      double re2 = b.re[0], im2 = b.im[0], temp;
      for (int i = 0; i < l1; i++) {
        // The new real part is held in temp because the imaginary formula on the next line still
        // needs the old re[i].
        temp = re[i] * re2 - im[i] * im2;
        im[i] = re[i] * im2 + im[i] * re2;
        re[i] = temp;
      }
      return this;
    } else {
      minLength = minLength(l1, l2);
      double temp1, temp2;
      for (int i = 0; i < minLength; i++) {
        // Both results are computed before either array is written, for the same reason as in the
        // branch above.
        temp1 = re[i] * b.re[i] - im[i] * b.im[i];
        temp2 = re[i] * b.im[i] + im[i] * b.re[i];
        re[i] = temp1; im[i] = temp2;
      }
      reduceLength(minLength);
      return this;
    }
  }

  /**
   * Each quotient comes from JxnComplexAlgebra.div. The results are then read back from the
   * dividend object, so the shown code relies on that call changing the dividend in place.
   */
  public JxnComplexArrayAlgebra div(JxnComplexArrayAlgebra b) {
    int l1 = length(this), l2 = length(b), minLength;
    if (l1 == 1 && l2 > 1) {
      double re1 = re[0], im1 = im[0];
      re = new double[l2];
      im = new double[l2];
      JxnComplexAlgebra d1;
      for (int i = 0; i < l2; i++) {
        // A fresh dividend is built on each pass because div overwrites d1 with the quotient.
        d1 = new JxnComplexAlgebra(re1, im1);
        d1.div(new JxnComplexAlgebra(b.re[i], b.im[i]));
        re[i] = d1.re;
        im[i] = d1.im;
      }
      return this;
    } else if (l1 > 1 && l2 == 1) {
      // The single divisor is built once and reused, since only the dividend d1 is changed by div.
      JxnComplexAlgebra d2 = new JxnComplexAlgebra(b.re[0], b.im[0]);
      JxnComplexAlgebra d1;
      for (int i = 0; i < l1; i++) {
        d1 = new JxnComplexAlgebra(re[i], im[i]);
        d1.div(d2);
        re[i] = d1.re;
        im[i] = d1.im;
      }
      return this;
    } else {
      minLength = minLength(l1, l2);
      JxnComplexAlgebra d1;
      for (int i = 0; i < minLength; i++) {
        d1 = new JxnComplexAlgebra(re[i], im[i]); 
        d1.div(new JxnComplexAlgebra(b.re[i], b.im[i]));
        re[i] = d1.re;
        im[i] = d1.im;
      }
      reduceLength(minLength);
      return this;
    }
  }

  /**
   * Replaces each element with its reciprocal from JxnComplexAlgebra.inv, in place and at the same
   * length.
   */
  public JxnComplexArrayAlgebra inv() {
    JxnComplexAlgebra temp;
    for (int i = 0; i < re.length; i++) {
      temp = new JxnComplexAlgebra(re[i], im[i]); 
      temp.inv();
      re[i] = temp.re;
      im[i] = temp.im;
    }
    return this;
  }
  
  /**
   * Wraps a as a length-1 array, so the broadcast branch adds it to every element.
   */
  public JxnComplexArrayAlgebra add(double a) {
    return add(new JxnComplexArrayAlgebra(a));
  }
  
  public JxnComplexArrayAlgebra sub(double a) {
    return sub(new JxnComplexArrayAlgebra(a));
  }
  
  public JxnComplexArrayAlgebra mul(double a) {
    return mul(new JxnComplexArrayAlgebra(a));
  }
  
  /**
   * The new length-1 object is the left operand and receives the result, so this is left
   * unchanged.
   */
  public JxnComplexArrayAlgebra mulL(double a) {
    return new JxnComplexArrayAlgebra(a).mul(this);
  }

  public JxnComplexArrayAlgebra div(double a) {
    return div(new JxnComplexArrayAlgebra(a));
  }
  
  public JxnComplexArrayAlgebra pow(double a) {
    JxnComplexAlgebra temp;
    for (int i = 0; i < re.length; i++) {
      temp = new JxnComplexAlgebra(re[i], im[i]); 
      temp.pow(a);
      re[i] = temp.re;
      im[i] = temp.im;
    }
    return this;
  }
  
  /**
   * The fresh length-1 left operand receives the result, so b keeps its values. The result has the
   * length of b.
   */
  public static JxnComplexArrayAlgebra add(double a, JxnComplexArrayAlgebra b) {
    return new JxnComplexArrayAlgebra(a).add(b);
  }
  
  public static JxnComplexArrayAlgebra sub(double a, JxnComplexArrayAlgebra b) {
    return new JxnComplexArrayAlgebra(a).sub(b);
  }
  
  public static JxnComplexArrayAlgebra mul(double a, JxnComplexArrayAlgebra b) {
    return new JxnComplexArrayAlgebra(a).mul(b);
  }

  public static JxnComplexArrayAlgebra div(double a, JxnComplexArrayAlgebra b) {
    return new JxnComplexArrayAlgebra(a).div(b);
  }

  /**
   * The complex value becomes a length-1 array, so the same broadcast rules apply as for a double.
   */
  public JxnComplexArrayAlgebra add(JxnComplexAlgebra a) {
    return add(new JxnComplexArrayAlgebra(a));
  }
  
  public JxnComplexArrayAlgebra sub(JxnComplexAlgebra a) {
    return sub(new JxnComplexArrayAlgebra(a));
  }
  
  public JxnComplexArrayAlgebra mul(JxnComplexAlgebra a) {
    return mul(new JxnComplexArrayAlgebra(a));
  }

  public JxnComplexArrayAlgebra div(JxnComplexAlgebra a) {
    return div(new JxnComplexArrayAlgebra(a));
  }
  
  /**
   * Uses the same three length cases as the arithmetic methods, with b supplying real exponents.
   * Each power is computed on a fresh JxnComplexAlgebra and read back from it.
   */
  public JxnComplexArrayAlgebra pow(JxnRealArrayAlgebra b) {
    int l1 = length(this), l2 = b.value.length, minLength;
    if (l1 == 1 && l2 > 1) {
      double re1 = re[0], im1 = im[0];
      re = new double[l2];
      im = new double[l2];
      JxnComplexAlgebra temp;
      for (int i = 0; i < l2; i++) {
        temp = new JxnComplexAlgebra(re1, im1); 
        temp.pow(b.value[i]);
        re[i] = temp.re;
        im[i] = temp.im;
      }
      return this;
    } else if (l1 > 1 && l2 == 1) {
      JxnComplexAlgebra temp;
      for (int i = 0; i < l1; i++) {
        temp = new JxnComplexAlgebra(re[i], im[i]); 
        temp.pow(b.value[0]);
        re[i] = temp.re;
        im[i] = temp.im;
      }
      return this;
    } else {
      minLength = minLength(l1, l2);
      JxnComplexAlgebra temp;
      for (int i = 0; i < minLength; i++) {
        temp = new JxnComplexAlgebra(re[i], im[i]); 
        temp.pow(b.value[i]);
        re[i] = temp.re;
        im[i] = temp.im;
      }
      reduceLength(minLength);
      return this;
    }
  }

  /**
   * Math.hypot gives the magnitude sqrt(re^2 + im^2) without overflow or underflow in the
   * intermediate squares.
   */
  public static JxnRealArrayAlgebra abs(JxnComplexArrayAlgebra a) {
    int len = a.re.length;
    JxnRealArrayAlgebra c = new JxnRealArrayAlgebra(len);
    for (int i = 0; i < len; i++) {
      c.value[i] = Math.hypot(a.re[i], a.im[i]);
    }
    return c;
  }

  /**
   * Math.atan2(im, re) gives the angle in radians within -pi to pi. Example: -1 + 0i gives pi.
   */
  public static JxnRealArrayAlgebra phi(JxnComplexArrayAlgebra a) {
    int len = a.re.length;
    JxnRealArrayAlgebra c = new JxnRealArrayAlgebra(len);
    for (int i = 0; i < len; i++) {
      c.value[i] = Math.atan2(a.im[i], a.re[i]);
    }
    return c;
  }

  /**
   * Converts the same angle to degrees, within -180 to 180. Example: 0 + 1i gives 90.
   */
  public static JxnRealArrayAlgebra phiD(JxnComplexArrayAlgebra a) {
    int len = a.re.length;
    JxnRealArrayAlgebra c = new JxnRealArrayAlgebra(len);
    for (int i = 0; i < len; i++) {
      c.value[i] = 180. * Math.atan2(a.im[i], a.re[i]) / Math.PI;
    }
    return c;
  }

  public static JxnRealArrayAlgebra real(JxnComplexArrayAlgebra a) {
    return new JxnRealArrayAlgebra(a.re);
  }

  public static JxnRealArrayAlgebra imag(JxnComplexArrayAlgebra a) {
    return new JxnRealArrayAlgebra(a.im);
  }

  /**
   * The constructor copies the two zero arrays, and the loop then fills the copy with re and the
   * negated im.
   */
  public static JxnComplexArrayAlgebra conj(JxnComplexArrayAlgebra a) {
    int len = a.re.length;
    JxnComplexArrayAlgebra c = new JxnComplexArrayAlgebra(new double[len],
                                                          new double[len]);
    for (int i = 0; i < len; i++) {
      c.re[i] = a.re[i];
      c.im[i] = -a.im[i];
    }
    return c;
  }

  /**
   * Each element is passed to JxnComplexAlgebra.sqrt and the result is stored in a new object. The
   * functions below follow the same pattern.
   */
  public static JxnComplexArrayAlgebra sqrt(JxnComplexArrayAlgebra a) {
    int len = a.re.length;
    JxnComplexArrayAlgebra c = new JxnComplexArrayAlgebra(new double[len],
                                                          new double[len]);
    JxnComplexAlgebra temp;
    for (int i = 0; i < len; i++) {
      temp = JxnComplexAlgebra.sqrt(
              new JxnComplexAlgebra(a.re[i], a.im[i]));
      c.re[i] = temp.re;
      c.im[i] = temp.im;
    }
    return c;
  }

  public static JxnComplexArrayAlgebra exp(JxnComplexArrayAlgebra a) {
    int len = a.re.length;
    JxnComplexArrayAlgebra c = new JxnComplexArrayAlgebra(new double[len],
                                                          new double[len]);
    JxnComplexAlgebra temp;
    for (int i = 0; i < len; i++) {
      temp = JxnComplexAlgebra.exp(
              new JxnComplexAlgebra(a.re[i], a.im[i]));
      c.re[i] = temp.re;
      c.im[i] = temp.im;
    }
    return c;
  }

  public static JxnComplexArrayAlgebra sin(JxnComplexArrayAlgebra a) {
    int len = a.re.length;
    JxnComplexArrayAlgebra c = new JxnComplexArrayAlgebra(new double[len],
                                                          new double[len]);
    JxnComplexAlgebra temp;
    for (int i = 0; i < len; i++) {
      temp = JxnComplexAlgebra.sin(
              new JxnComplexAlgebra(a.re[i], a.im[i]));
      c.re[i] = temp.re;
      c.im[i] = temp.im;
    }
    return c;
  }

  public static JxnComplexArrayAlgebra cos(JxnComplexArrayAlgebra a) {
    int len = a.re.length;
    JxnComplexArrayAlgebra c = new JxnComplexArrayAlgebra(new double[len],
                                                          new double[len]);
    JxnComplexAlgebra temp;
    for (int i = 0; i < len; i++) {
      temp = JxnComplexAlgebra.cos(
              new JxnComplexAlgebra(a.re[i], a.im[i]));
      c.re[i] = temp.re;
      c.im[i] = temp.im;
    }
    return c;
  }

  public static JxnComplexArrayAlgebra sinh(JxnComplexArrayAlgebra a) {
    int len = a.re.length;
    JxnComplexArrayAlgebra c = new JxnComplexArrayAlgebra(new double[len],
                                                          new double[len]);
    JxnComplexAlgebra temp;
    for (int i = 0; i < len; i++) {
      temp = JxnComplexAlgebra.sinh(
              new JxnComplexAlgebra(a.re[i], a.im[i]));
      c.re[i] = temp.re;
      c.im[i] = temp.im;
    }
    return c;
  }

  public static JxnComplexArrayAlgebra cosh(JxnComplexArrayAlgebra a) {
    int len = a.re.length;
    JxnComplexArrayAlgebra c = new JxnComplexArrayAlgebra(new double[len],
                                                          new double[len]);
    JxnComplexAlgebra temp;
    for (int i = 0; i < len; i++) {
      temp = JxnComplexAlgebra.cosh(
              new JxnComplexAlgebra(a.re[i], a.im[i]));
      c.re[i] = temp.re;
      c.im[i] = temp.im;
    }
    return c;
  }

  /**
   * Returns a new JxnComplexAlgebra, so changing it does not change this array. A position outside
   * 0..length-1 throws ArrayIndexOutOfBoundsException.
   */
  public JxnComplexAlgebra get(int pos) {
    return new JxnComplexAlgebra(re[pos], im[pos]);
  }

  /**
   * A fractional position is interpolated by getValue(double).
   */
  public JxnComplexAlgebra get(double pos) {
    return getValue(pos);
  }

  public JxnComplexAlgebra getValue(int pos) {
    return new JxnComplexAlgebra(re[pos], im[pos]);
  }

  public static JxnComplexAlgebra getValue(JxnComplexArrayAlgebra a, int pos) {
    return new JxnComplexAlgebra(a.re[pos], a.im[pos]);
  }
  
  // Linear interpolation between the neighbouring elements
  public JxnComplexAlgebra getValue(double pos) {
    // Example: pos = 2.25 gives min 2 and max 3, so the result is element 2 plus 0.25 times
    // (element 3 - element 2). A whole-number pos makes min equal max and returns that element.
    // pos must lie between 0 and length - 1.
    int min = (int)Math.floor(pos);
    int max = (int)Math.ceil(pos);
    double re2 = re[min] + (re[max] - re[min]) * (pos - min), 
           im2 = im[min] + (im[max] - im[min]) * (pos - min);
    return new JxnComplexAlgebra(re2, im2);
  }

  /**
   * Interpolates in a, not in this object.
   */
  public JxnComplexAlgebra getValue(JxnComplexArrayAlgebra a, double pos) {
    return a.getValue(pos);
  }

  public JxnComplexAlgebra[] getComplexArray() {
    return toArray();
  }

  /**
   * Builds a new JxnComplexAlgebra for each element, so the returned array does not share storage
   * with re and im.
   */
  public JxnComplexAlgebra[] toArray() {
    int len = re.length;
    JxnComplexAlgebra result[] = new JxnComplexAlgebra[len];
    for (int i = 0; i < len; i++) {
      result[i] = new JxnComplexAlgebra(re[i], im[i]);
    }
    return result;
  }
}
