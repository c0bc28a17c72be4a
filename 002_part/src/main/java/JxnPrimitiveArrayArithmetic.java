import java.lang.reflect.Array;

/**
 * Provides static methods for arithmetic operations on arrays of Java primitive numbers and JxnPrimitiveWrapper
 * instances.
 */
class JxnPrimitiveArrayArithmetic {

  /**
   * Add two Java primitive objects
   * @param a a Java primitive or JxnPrimitiveWrapper
   * @param b a Java primitive or JxnPrimitiveWrapper
   * @return (a + b)
   */
  static Object add(Object a, Object b) {
    // A null a fails every instanceof test, and both helper tests reject null. So null, like any
    // other unsupported object, yields null rather than an exception.
    if (a instanceof JxnPrimitiveWrapper) {
      // (a + *)
      if (b instanceof JxnPrimitiveWrapper) return JxnPrimitiveWrapper.add((JxnPrimitiveWrapper)a, (JxnPrimitiveWrapper)b);
      if (b instanceof double[]) return addWA((JxnPrimitiveWrapper)a, (double[])b);
      if (isPrimitiveArray(b)) return addWO((JxnPrimitiveWrapper)a, b);
      // Wrapping a boxed scalar b makes the recursive call match the first test of the wrapper
      // branch, so it cannot recurse a second time.
      if (isJavaPrimitiveWrapper(b)) return add(a, new JxnPrimitiveWrapper(b));
      // A null b, or a b that is neither wrapper, primitive array nor boxed primitive, ends here.
      return null;
    }
    // The double[] test must come before isPrimitiveArray, since a double[] also passes that test.
    // Only a pair of double[] operands, or a double[] with a wrapper, takes the unboxed loop.
    if (a instanceof double[]) {
      // a is an array of doubles
      if (b instanceof JxnPrimitiveWrapper) return addAW((double[])a, (JxnPrimitiveWrapper)b);
      if (b instanceof double[]) return addAA((double[])a, (double[])b);
      // A double[] paired with any other primitive array, such as int[], goes element by element
      // through wrappers. The result is then not necessarily a double[].
      if (isPrimitiveArray(b)) return addOO(a, b);
      if (isJavaPrimitiveWrapper(b)) return add(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    if (isPrimitiveArray(a)) {
      // a is an array of some other primitive type
      if (b instanceof JxnPrimitiveWrapper) return addOW(a, (JxnPrimitiveWrapper)b);
      // This branch also takes a b of type double[]. There is no unboxed path when a is, for
      // example, int[] and b is double[].
      if (isPrimitiveArray(b)) return addOO(a, b);
      if (isJavaPrimitiveWrapper(b)) return add(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    // Only a is wrapped here and b is examined again by the recursive call. A boxed scalar paired
    // with an array therefore reaches the array helpers of the wrapper branch.
    if (isJavaPrimitiveWrapper(a)) {
      // a is a Java primitive wrapper
      return add(new JxnPrimitiveWrapper(a),b);
    }
    // a is not a plain primitive, array of primitives, or JxnPrimitiveWrapper
    return null;      
  }

  static double[] addAA(double[] a, double[] b) {
    int ln_a = a.length, ln_b = b.length;
    int min = Math.min(ln_a, ln_b);
    // Mismatched lengths yield null rather than an exception. Past this check min equals both
    // lengths, so two empty arrays give an empty double[].
    if (ln_a != ln_b) return null;
    double[] sum = new double[min];
    for (int i = 0; i < min; i++) {
      sum[i] = a[i] + b[i];
    }
    return sum;
  }
  
  static double[] addAW(double[] a, JxnPrimitiveWrapper b) {
    int ln = a.length;
    double[] sum = new double[ln];
    // The wrapper is converted once with doubleValue. A wrapper holding 3 added to {1.5, 2.0}
    // gives {4.5, 5.0}.
    double val = b.doubleValue();
    for (int i = 0; i < ln; i++) {
      sum[i] = val + a[i];
    }
    return sum;
  }
  
  static double[] addWA(JxnPrimitiveWrapper a, double[] b) {
    int ln = b.length;
    double[] sum = new double[ln];
    double val = a.doubleValue();
    for (int i = 0; i < ln; i++) {
      sum[i] = val + b[i];
    }
    return sum;
  }
  
  static Object addWO(JxnPrimitiveWrapper a, Object b) {
    // obtain length of b
    int ln = Array.getLength(b);
    // The elements are collected as Object[], because the component type of b is only known at run
    // time.
    Object[] result = new Object[ln];
    for (int i = 0; i < ln; i++) {
      // extract next element
      JxnPrimitiveWrapper nxt = new JxnPrimitiveWrapper(Array.get(b,i));
      JxnPrimitiveWrapper sum = JxnPrimitiveWrapper.add(a, nxt);
      result[i] = sum;
    }    
    // Null comes back when every element result is null, which includes an empty b. Otherwise the
    // wrapper array is passed to ArrayClassCast.cast, so the element type of the result depends on
    // that call, not on b.
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }
  
  static Object addOW(Object a, JxnPrimitiveWrapper b) {
    // obtain length of a
    int ln = Array.getLength(a);
    Object[] result = new Object[ln];
    for (int i = 0; i < ln; i++) {
      // extract next element
      JxnPrimitiveWrapper nxt = new JxnPrimitiveWrapper(Array.get(a,i));
      JxnPrimitiveWrapper sum = JxnPrimitiveWrapper.add(nxt, b);
      result[i] = sum;
    }    
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }

  static Object addOO(Object a, Object b) {
    int ln_a = Array.getLength(a);
    int ln_b = Array.getLength(b);
    int min = Math.min(ln_a, ln_b);
    // As in addAA, unequal lengths give null. Equal lengths of zero reach isNullArray and also
    // give null.
    if (ln_a != ln_b) return null;
    Object[] result = new Object[min];
    JxnPrimitiveWrapper nxt, a_nxt, b_nxt;
    for (int i = 0; i < min; i++) {
      a_nxt = new JxnPrimitiveWrapper(Array.get(a,i));
      b_nxt = new JxnPrimitiveWrapper(Array.get(b,i));
      nxt = JxnPrimitiveWrapper.add(a_nxt, b_nxt);
      result[i] = nxt;
    }
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }

  /**
   * Negate a Java primitive object
   * @param a a Java primitive or JxnPrimitiveWrapper
   * @return - a
   */
  static Object neg(Object a) {
    if (a instanceof JxnPrimitiveWrapper) {
      // The wrapper result is returned directly. Unlike the array paths, there is no null check on
      // it.
      JxnPrimitiveWrapper A = (JxnPrimitiveWrapper) a;
      JxnPrimitiveWrapper nega = JxnPrimitiveWrapper.neg(A);
      return nega;
    }
    // a is not a JxnPrimitiveWrapper
    if (a instanceof double[]) {
      // a is an array of doubles
      double[] a_dbl = (double[]) a;
      int ln = a_dbl.length;
      double[] result = new double[ln];
      double nxt;
      for(int i = 0; i < ln; i++) {
        // Negating 0.0 gives -0.0. It compares equal to 0.0 but prints as -0.0.
        nxt = - a_dbl[i]; 
        result[i] = nxt;
      }
      return result;
    }
    if (isPrimitiveArray(a)) {
      // a is an array of some other primitive type
      int ln = Array.getLength(a);
      Object[] result = new Object[ln];
      JxnPrimitiveWrapper nxt, a_nxt;
      for (int i = 0; i < ln; i++) {
        a_nxt = new JxnPrimitiveWrapper(Array.get(a,i));
        nxt = JxnPrimitiveWrapper.neg(a_nxt);
        result[i] = nxt;
      }
      // Same null rule as the other wrapper paths: an empty array, or one where every negation is
      // null, gives null.
      return isNullArray(result) ? null : ArrayClassCast.cast(result);
    }
    // The boxed scalar is wrapped and dispatched again to the wrapper branch at the top.
    if (isJavaPrimitiveWrapper(a)) return neg(new JxnPrimitiveWrapper(a));
    // a is not a plain primitive, array of primitives, or JxnPrimitiveWrapper
    return null;    
  }

  /**
   * Subtract one Java primitive object from another
   * @param a a Java primitive or JxnPrimitiveWrapper
   * @param b a Java primitive or JxnPrimitiveWrapper
   * @return (a - b)
   */
  static Object sub(Object a, Object b) {
    if (a instanceof JxnPrimitiveWrapper) {
      // (a - *)
      if (b instanceof JxnPrimitiveWrapper) return JxnPrimitiveWrapper.sub((JxnPrimitiveWrapper)a, (JxnPrimitiveWrapper)b);
      if (b instanceof double[]) return subWA((JxnPrimitiveWrapper)a, (double[])b);
      if (isPrimitiveArray(b)) return subWO((JxnPrimitiveWrapper)a, b);
      if (isJavaPrimitiveWrapper(b)) return sub(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    if (a instanceof double[]) {
      // a is an array of doubles
      if (b instanceof JxnPrimitiveWrapper) return subAW((double[])a, (JxnPrimitiveWrapper)b);
      if (b instanceof double[]) return subAA((double[])a, (double[])b);
      if (isPrimitiveArray(b)) return subOO(a, b);
      if (isJavaPrimitiveWrapper(b)) return sub(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    if (isPrimitiveArray(a)) {
      // a is an array of some other primitive type
      if (b instanceof JxnPrimitiveWrapper) return subOW(a, (JxnPrimitiveWrapper)b);
      if (isPrimitiveArray(b)) return subOO(a, b);
      if (isJavaPrimitiveWrapper(b)) return sub(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    if (isJavaPrimitiveWrapper(a)) {
      // a is a Java primitive wrapper
      return sub(new JxnPrimitiveWrapper(a),b);
    }
    // a is not a plain primitive, array of primitives, or JxnPrimitiveWrapper
    return null;    
  }

  static double[] subAA(double[] a, double[] b) {
    int ln_a = a.length, ln_b = b.length;
    int min = Math.min(ln_a, ln_b);
    if (ln_a != ln_b) return null;
    double[] diff = new double[min];
    for (int i = 0; i < min; i++) {
      diff[i] = a[i] - b[i];
    }
    return diff;
  }
  
  static double[] subAW(double[] a, JxnPrimitiveWrapper b) {
    int ln = a.length;
    double[] diff = new double[ln];
    double val = b.doubleValue();
    for (int i = 0; i < ln; i++) {
      // Operand order matters. subAW({5.0}, 2) gives {3.0}, while subWA(2, {5.0}) gives {-3.0}.
      diff[i] = a[i] - val;
    }
    return diff;
  }

  static double[] subWA(JxnPrimitiveWrapper a, double[] b) {
    int ln = b.length;
    double[] diff = new double[ln];
    double val = a.doubleValue();
    for (int i = 0; i < ln; i++) {
      // The scalar is the minuend here. Each element of b is subtracted from it.
      diff[i] = val - b[i];
    }
    return diff;
  }

  static Object subWO(JxnPrimitiveWrapper a, Object b) {
    // obtain length of b
    int ln = Array.getLength(b);
    Object[] result = new Object[ln];
    for (int i = 0; i < ln; i++) {
      // extract next element
      JxnPrimitiveWrapper nxt = new JxnPrimitiveWrapper(Array.get(b,i));
      // The wrapper a stays on the left, so each result is a minus the element, not the reverse.
      JxnPrimitiveWrapper diff = JxnPrimitiveWrapper.sub(a, nxt);
      result[i] = diff;
    }    
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }
  
  static Object subOW(Object a, JxnPrimitiveWrapper b) {
    // obtain length of a
    int ln = Array.getLength(a);
    Object[] result = new Object[ln];
    for (int i = 0; i < ln; i++) {
      // extract next element
      JxnPrimitiveWrapper nxt = new JxnPrimitiveWrapper(Array.get(a,i));
      // Each element of a is the minuend and b is subtracted from it, the mirror of subWO.
      JxnPrimitiveWrapper diff = JxnPrimitiveWrapper.sub(nxt, b);
      result[i] = diff;
    }    
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }

  static Object subOO(Object a, Object b) {
    int ln_a = Array.getLength(a);
    int ln_b = Array.getLength(b);
    int min = Math.min(ln_a, ln_b);
    if (ln_a != ln_b) return null;
    Object[] result = new Object[min];
    JxnPrimitiveWrapper nxt, a_nxt, b_nxt;
    for (int i = 0; i < min; i++) {
      a_nxt = new JxnPrimitiveWrapper(Array.get(a,i));
      b_nxt = new JxnPrimitiveWrapper(Array.get(b,i));
      nxt = JxnPrimitiveWrapper.sub(a_nxt, b_nxt);
      result[i] = nxt;
    }
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }
  
  /**
   * Multiply two Java primitive objects
   * @param a a Java primitive or JxnPrimitiveWrapper
   * @param b a Java primitive or JxnPrimitiveWrapper
   * @return (a * b)
   */
  static Object mul(Object a, Object b) {
    if (a instanceof JxnPrimitiveWrapper) {
      // (a * *)
      if (b instanceof JxnPrimitiveWrapper) return JxnPrimitiveWrapper.mul((JxnPrimitiveWrapper)a, (JxnPrimitiveWrapper)b);
      if (b instanceof double[]) return mulWA((JxnPrimitiveWrapper)a, (double[])b);
      if (isPrimitiveArray(b)) return mulWO((JxnPrimitiveWrapper)a, b);
      if (isJavaPrimitiveWrapper(b)) return mul(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    if (a instanceof double[]) {
      // a is an array of doubles
      if (b instanceof JxnPrimitiveWrapper) return mulAW((double[])a, (JxnPrimitiveWrapper)b);
      if (b instanceof double[]) return mulAA((double[])a, (double[])b);
      if (isPrimitiveArray(b)) return mulOO(a, b);
      if (isJavaPrimitiveWrapper(b)) return mul(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    if (isPrimitiveArray(a)) {
      // a is an array of some other primitive type
      if (b instanceof JxnPrimitiveWrapper) return mulOW(a, (JxnPrimitiveWrapper)b);
      if (isPrimitiveArray(b)) return mulOO(a, b);
      if (isJavaPrimitiveWrapper(b)) return mul(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    if (isJavaPrimitiveWrapper(a)) {
      // a is a Java primitive wrapper
      return mul(new JxnPrimitiveWrapper(a),b);
    }
    // a is not a plain primitive, array of primitives, or JxnPrimitiveWrapper
    return null;      
  }

  static double[] mulAA(double[] a, double[] b) {
    int ln_a = a.length, ln_b = b.length;
    int min = Math.min(ln_a, ln_b);
    if (ln_a != ln_b) return null;
     double[] prod = new double[min];
    for (int i = 0; i < min; i++) {
      // Unlike the wrapper paths, these double loops never produce null elements. Overflow becomes
      // Infinity and 0.0 * Infinity becomes NaN.
      prod[i] = a[i] * b[i];
    }
    return prod;
  }
  
  static double[] mulAW(double[] a, JxnPrimitiveWrapper b) {
    int ln = a.length;
    double[] prod = new double[ln];
    double val = b.doubleValue();
    for (int i = 0; i < ln; i++) {
      prod[i] = a[i] * val;
    }
    return prod;
  }
  
  static double[] mulWA(JxnPrimitiveWrapper a, double[] b) {
    int ln = b.length;
    double[] prod = new double[ln];
    double val = a.doubleValue();
    for (int i = 0; i < ln; i++) {
      prod[i] = val * b[i];
    }
    return prod;
  }
  
  static Object mulWO(JxnPrimitiveWrapper a, Object b) {
    // obtain length of b
    int ln = Array.getLength(b);
    Object[] result = new Object[ln];
    for (int i = 0; i < ln; i++) {
      // extract next element
      JxnPrimitiveWrapper nxt = new JxnPrimitiveWrapper(Array.get(b,i));
      JxnPrimitiveWrapper prod = JxnPrimitiveWrapper.mul(a, nxt);
      result[i] = prod;
    }    
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }
  
  static Object mulOW(Object a, JxnPrimitiveWrapper b) {
    // obtain length of a
    int ln = Array.getLength(a);
    Object[] result = new Object[ln];
    for (int i = 0; i < ln; i++) {
      // extract next element
      JxnPrimitiveWrapper nxt = new JxnPrimitiveWrapper(Array.get(a,i));
      JxnPrimitiveWrapper prod = JxnPrimitiveWrapper.mul(nxt, b);
      result[i] = prod;
    }    
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }

  static Object mulOO(Object a, Object b) {
    int ln_a = Array.getLength(a);
    int ln_b = Array.getLength(b);
    int min = Math.min(ln_a, ln_b);
    if (ln_a != ln_b) return null;
    Object[] result = new Object[min];
    JxnPrimitiveWrapper nxt, a_nxt, b_nxt;
    for (int i = 0; i < min; i++) {
      a_nxt = new JxnPrimitiveWrapper(Array.get(a,i));
      b_nxt = new JxnPrimitiveWrapper(Array.get(b,i));
      nxt = JxnPrimitiveWrapper.mul(a_nxt, b_nxt);
      result[i] = nxt;
    }
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }

  /**
   * Divide one Java primitive object by another
   * @param a a Java primitive or JxnPrimitiveWrapper
   * @param b a Java primitive or JxnPrimitiveWrapper
   * @return (a / b)
   */
  static Object div(Object a, Object b) {
    if (a instanceof JxnPrimitiveWrapper) {
      // (a / *)
      if (b instanceof JxnPrimitiveWrapper) return JxnPrimitiveWrapper.div((JxnPrimitiveWrapper)a, (JxnPrimitiveWrapper)b);
      if (b instanceof double[]) return divWA((JxnPrimitiveWrapper)a, (double[])b);
      if (isPrimitiveArray(b)) return divWO((JxnPrimitiveWrapper)a, b);
      if (isJavaPrimitiveWrapper(b)) return div(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    if (a instanceof double[]) {
      // a is an array of doubles
      if (b instanceof JxnPrimitiveWrapper) return divAW((double[])a, (JxnPrimitiveWrapper)b);
      if (b instanceof double[]) return divAA((double[])a, (double[])b);
      if (isPrimitiveArray(b)) return divOO(a, b);
      if (isJavaPrimitiveWrapper(b)) return div(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    if (isPrimitiveArray(a)) {
      // a is an array of some other primitive type
      if (b instanceof JxnPrimitiveWrapper) return divOW(a, (JxnPrimitiveWrapper)b);
      if (isPrimitiveArray(b)) return divOO(a, b);
      if (isJavaPrimitiveWrapper(b)) return div(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    if (isJavaPrimitiveWrapper(a)) {
      // a is a Java primitive wrapper
      return div(new JxnPrimitiveWrapper(a),b);
    }
    // a is not a plain primitive, array of primitives, or JxnPrimitiveWrapper
    return null;      
  }

  /* The following static methods are called by methods above when (at least) one of the arguments is
   * an array of primitive numbers.
   */
  
  static double[] divAA(double[] a, double[] b) {
    int ln_a = a.length, ln_b = b.length;
    int min = Math.min(ln_a, ln_b);
    if (ln_a != ln_b) return null;
    double[] quotient = new double[min];
    for (int i = 0; i < min; i++) {
      // Double division never throws here. 1.0 / 0.0 is Infinity and 0.0 / 0.0 is NaN. Zero
      // divisors in the wrapper paths follow JxnPrimitiveWrapper.div instead.
      quotient[i] = a[i] / b[i];
    }
    return quotient;
  }
  
  static double[] divAW(double[] a, JxnPrimitiveWrapper b) {
    int ln = a.length;
    double[] quotient = new double[ln];
    double val = b.doubleValue();
    for (int i = 0; i < ln; i++) {
      // A zero divisor turns every element into Infinity, -Infinity or NaN rather than stopping
      // the loop.
      quotient[i] = a[i] / val;
    }
    return quotient;
  }
  
  static double[] divWA(JxnPrimitiveWrapper a, double[] b) {
    int ln = b.length;
    double[] quotient = new double[ln];
    double val = a.doubleValue();
    for (int i = 0; i < ln; i++) {
      quotient[i] = val / b[i];
    }
    return quotient;
  }
  
  static Object divWO(JxnPrimitiveWrapper a, Object b) {
    // obtain length of b
    int ln = Array.getLength(b);
    Object[] result = new Object[ln];
    for (int i = 0; i < ln; i++) {
      // extract next element
      JxnPrimitiveWrapper nxt = new JxnPrimitiveWrapper(Array.get(b,i));
      // a is the dividend and each element of b a divisor. Swapping the arguments changes every
      // result.
      JxnPrimitiveWrapper quotient = JxnPrimitiveWrapper.div(a, nxt);
      result[i] = quotient;
    }    
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }
  
  static Object divOW(Object a, JxnPrimitiveWrapper b) {
    // obtain length of a
    int ln = Array.getLength(a);
    Object[] result = new Object[ln];    
    JxnPrimitiveWrapper nxt, quotient;
    for (int i = 0; i < ln; i++) {
      nxt = new JxnPrimitiveWrapper(Array.get(a,i));
      // Each element of a is divided by the same wrapper b.
      quotient = JxnPrimitiveWrapper.div(nxt, b);
      result[i] = quotient;
    }    
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }

  static Object divOO(Object a, Object b) {
    int ln_a = Array.getLength(a);
    int ln_b = Array.getLength(b);
    int min = Math.min(ln_a, ln_b);
    if (ln_a != ln_b) return null;
    Object[] result = new Object[min];
    JxnPrimitiveWrapper nxt, a_nxt, b_nxt;
    for (int i = 0; i < min; i++) {
      a_nxt = new JxnPrimitiveWrapper(Array.get(a,i));
      b_nxt = new JxnPrimitiveWrapper(Array.get(b,i));
      nxt = JxnPrimitiveWrapper.div(a_nxt, b_nxt);
      result[i] = nxt;
    }
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }

  /**
   * Take the remainder of one Java primitive object by another
   * @param a a Java primitive or JxnPrimitiveWrapper
   * @param b a Java primitive or JxnPrimitiveWrapper
   * @return (a % b)
   */
  static Object remainder(Object a, Object b) {
    if (a instanceof JxnPrimitiveWrapper) {
      // (a REM *)
      if (b instanceof JxnPrimitiveWrapper) return JxnPrimitiveWrapper.remainder((JxnPrimitiveWrapper)a, (JxnPrimitiveWrapper)b);
      if (b instanceof double[]) return remainderWA((JxnPrimitiveWrapper)a, (double[])b);
      if (isPrimitiveArray(b)) return remainderWO((JxnPrimitiveWrapper)a, b);
      if (isJavaPrimitiveWrapper(b)) return remainder(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    if (a instanceof double[]) {
      // a is an array of doubles
      if (b instanceof JxnPrimitiveWrapper) return remainderAW((double[])a, (JxnPrimitiveWrapper)b);
      if (b instanceof double[]) return remainderAA((double[])a, (double[])b);
      if (isPrimitiveArray(b)) return remainderOO(a, b);
      if (isJavaPrimitiveWrapper(b)) return remainder(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    if (isPrimitiveArray(a)) {
      // a is an array of some other primitive type
      if (b instanceof JxnPrimitiveWrapper) return remainderOW(a, (JxnPrimitiveWrapper)b);
      if (isPrimitiveArray(b)) return remainderOO(a, b);
      if (isJavaPrimitiveWrapper(b)) return remainder(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    if (isJavaPrimitiveWrapper(a)) {
      // a is a Java primitive wrapper
      return remainder(new JxnPrimitiveWrapper(a),b);
    }
    // a is not a plain primitive, array of primitives, or JxnPrimitiveWrapper
    return null;      
  }

  static double[] remainderAA(double[] a, double[] b) {
    int ln_a = a.length, ln_b = b.length;
    int min = Math.min(ln_a, ln_b);
    if (ln_a != ln_b) return null;
    double[] quotient = new double[min];
    for (int i = 0; i < min; i++) {
      // Java's % on doubles keeps the sign of the dividend. -7.0 % 3.0 is -1.0, 7.0 % -3.0 is 1.0,
      // and any x % 0.0 is NaN.
      quotient[i] = a[i] % b[i];
    }
    return quotient;
  }

  static double[] remainderAW(double[] a, JxnPrimitiveWrapper b) {
    int ln = a.length;
    double[] quotient = new double[ln];
    double val = b.doubleValue();
    for (int i = 0; i < ln; i++) {
      // The same sign rule applies: with val 3.0, {-7.0, 7.0} gives {-1.0, 1.0}.
      quotient[i] = a[i] % val;
    }
    return quotient;
  }

  static double[] remainderWA(JxnPrimitiveWrapper a, double[] b) {
    int ln = b.length;
    double[] quotient = new double[ln];
    double val = a.doubleValue();
    for (int i = 0; i < ln; i++) {
      // Here the scalar is the dividend, so 7.0 against {3.0, 0.0} gives {1.0, NaN}.
      quotient[i] = val % b[i];
    }
    return quotient;
  }
  
  static Object remainderWO(JxnPrimitiveWrapper a, Object b) {
    // obtain length of b
    int ln = Array.getLength(b);
    Object[] result = new Object[ln];
    for (int i = 0; i < ln; i++) {
      // extract next element
      JxnPrimitiveWrapper nxt = new JxnPrimitiveWrapper(Array.get(b,i));
      // a is the dividend and each element of b the divisor.
      JxnPrimitiveWrapper rem = JxnPrimitiveWrapper.remainder(a, nxt);
      result[i] = rem;
    }    
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }
  
  static Object remainderOW(Object a, JxnPrimitiveWrapper b) {
    // obtain length of a
    int ln = Array.getLength(a);
    Object[] result = new Object[ln];
    JxnPrimitiveWrapper nxt, quotient;
    for (int i = 0; i < ln; i++) {
      nxt = new JxnPrimitiveWrapper(Array.get(a,i));
      quotient = JxnPrimitiveWrapper.remainder(nxt, b);
      result[i] = quotient;
    }    
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }

  static Object remainderOO(Object a, Object b) {
    int ln_a = Array.getLength(a);
    int ln_b = Array.getLength(b);
    int min = Math.min(ln_a, ln_b);
    if (ln_a != ln_b) return null;
    Object[] result = new Object[min];
    JxnPrimitiveWrapper nxt, a_nxt, b_nxt;
    for (int i = 0; i < min; i++) {
      a_nxt = new JxnPrimitiveWrapper(Array.get(a,i));
      b_nxt = new JxnPrimitiveWrapper(Array.get(b,i));
      nxt = JxnPrimitiveWrapper.remainder(a_nxt, b_nxt);
      result[i] = nxt;
    }
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }
  
 /**
   * Raise one Java primitive object (a) to the power b
   * @param a a Java primitive or JxnPrimitiveWrapper
   * @param b a Java primitive or JxnPrimitiveWrapper
   * @return (a ** b)
   */
  static Object pow(Object a, Object b) {
    if (a instanceof JxnPrimitiveWrapper) {
      // (a ** *)
      if (b instanceof JxnPrimitiveWrapper) return JxnPrimitiveWrapper.pow((JxnPrimitiveWrapper)a, (JxnPrimitiveWrapper)b);
      if (b instanceof double[]) return powWA((JxnPrimitiveWrapper)a, (double[])b);
      if (isPrimitiveArray(b)) return powWO((JxnPrimitiveWrapper)a, b);
      if (isJavaPrimitiveWrapper(b)) return pow(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    if (a instanceof double[]) {
      // a is an array of doubles
      if (b instanceof JxnPrimitiveWrapper) return powAW((double[])a, (JxnPrimitiveWrapper)b);
      if (b instanceof double[]) return powAA((double[])a, (double[])b);
      if (isPrimitiveArray(b)) return powOO(a, b);
      if (isJavaPrimitiveWrapper(b)) return pow(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    if (isPrimitiveArray(a)) {
      // a is an array of some other primitive type
      if (b instanceof JxnPrimitiveWrapper) return powOW(a, (JxnPrimitiveWrapper)b);
      if (isPrimitiveArray(b)) return powOO(a, b);
      if (isJavaPrimitiveWrapper(b)) return pow(a, new JxnPrimitiveWrapper(b));
      return null;
    }
    if (isJavaPrimitiveWrapper(a)) {
      // a is a Java primitive wrapper
      return pow(new JxnPrimitiveWrapper(a),b);
    }
    // a is not a plain primitive, array of primitives, or JxnPrimitiveWrapper
    return null;        
  }
  
  static double[] powAA(double[] a, double[] b) {
    int ln_a = a.length, ln_b = b.length;
    int min = Math.min(ln_a, ln_b);
    if (ln_a != ln_b) return null;
    double[] power = new double[min];
    for (int i = 0; i < min; i++) {
      // Math.pow gives NaN for a negative base with a non-integer exponent, such as pow(-8.0,
      // 1.0/3.0). It gives 1.0 whenever the exponent is zero, even for a NaN base.
      power[i] = Math.pow(a[i],b[i]);
    }
    return power;
  }

  static double[] powAW(double[] a, JxnPrimitiveWrapper b) {
    int ln = a.length;
    double[] power = new double[ln];
    double val = b.doubleValue();
    for (int i = 0; i < ln; i++) {
      // One exponent is applied to every element, so {2.0, 3.0} with val 2 gives {4.0, 9.0}.
      power[i] = Math.pow(a[i],val);
    }
    return power;
  }

  static double[] powWA(JxnPrimitiveWrapper a, double[] b) {
    int ln = b.length;
    double[] power = new double[ln];
    double val = a.doubleValue();
    for (int i = 0; i < ln; i++) {
      // The scalar is the base and each element of b an exponent, so 2 with {3.0, 0.5} gives {8.0,
      // 1.4142135623730951}.
      power[i] = Math.pow(val,b[i]);
    }
    return power;
  }
  
  static Object powWO(JxnPrimitiveWrapper a, Object b) {
    // obtain length of b
    int ln = Array.getLength(b);
    Object[] result = new Object[ln];
    for (int i = 0; i < ln; i++) {
      // extract next element
      JxnPrimitiveWrapper nxt = new JxnPrimitiveWrapper(Array.get(b,i));
      // a is the base and each element of b the exponent.
      JxnPrimitiveWrapper quotient = JxnPrimitiveWrapper.pow(a, nxt);
      result[i] = quotient;
    }    
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }
  
  static Object powOW(Object a, JxnPrimitiveWrapper b) {
    // obtain length of a
    int ln = Array.getLength(a);
    Object[] result = new Object[ln];    
    JxnPrimitiveWrapper nxt, quotient;
    for (int i = 0; i < ln; i++) {
      nxt = new JxnPrimitiveWrapper(Array.get(a,i));
      // Each element of a is raised to the single exponent b.
      quotient = JxnPrimitiveWrapper.pow(nxt, b);
      result[i] = quotient;
    }    
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }

  static Object powOO(Object a, Object b) {
    int ln_a = Array.getLength(a);
    int ln_b = Array.getLength(b);
    int min = Math.min(ln_a, ln_b);
    if (ln_a != ln_b) return null;
    Object[] result = new Object[min];
    JxnPrimitiveWrapper nxt, a_nxt, b_nxt;
    for (int i = 0; i < min; i++) {
      a_nxt = new JxnPrimitiveWrapper(Array.get(a,i));
      b_nxt = new JxnPrimitiveWrapper(Array.get(b,i));
      nxt = JxnPrimitiveWrapper.pow(a_nxt, b_nxt);
      result[i] = nxt;
    }
    return isNullArray(result) ? null : ArrayClassCast.cast(result);
  }
  

  /* Several convenient static methods */
  
  /**
   * Identifies Java primitive wrapper objects.
   * @param o the object to identify
   * @return true if o is non-null and its type is a Java primitive type
   */
  protected static boolean isJavaPrimitiveWrapper(Object o) {
    if (o == null) return false;
    // In the dispatchers this is always reached after the JxnPrimitiveWrapper test, so a
    // JxnPrimitiveWrapper argument is never classified here.
    return JxnPrimitiveWrapper.getType(o).isPrimitive();
  }

  /**
   * Determines if the Object o is an Array of primitive objects.
   * @param o the Object to be tested
   * @return true if o is an Array of primitive objects
   */
  protected static boolean isPrimitiveArray(Object o) {
    if (o == null) return false;
    // Only one array level qualifies. int[] and double[] pass, while Integer[] and int[][] fail
    // because their component types are not primitive.
    Class<?> c = o.getClass();
    if (! c.isArray()) return false;
    return c.getComponentType().isPrimitive();
  }  
  
  /**
   * Also returns true for a zero-length array. So every element-wise path that builds an Object[]
   * turns an empty input into null, while the double[] paths return an empty double[].
   */
  protected static boolean isNullArray(Object[] A) {
    // A single non-null element is enough to return false. Only arrays that are entirely null, or
    // empty, count as null arrays.
    for(int i=0; i < A.length; i++) if (A[i] != null) return false;
    return true;
  }
  
}
