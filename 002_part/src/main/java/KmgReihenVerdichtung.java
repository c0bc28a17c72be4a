/**
 * Condenses a series into a shorter one by grouping consecutive values: block sums, block
 * averages, plain sampling, per-block minimum or maximum, and interleaved minimum and maximum
 * pairs. Each method reads the input's value array and fills a freshly allocated
 * JxnRealArrayAlgebra; the input is never changed.
 */
class KmgReihenVerdichtung {
  public static JxnRealArrayAlgebra summe(JxnRealArrayAlgebra a, int no) {
    int ind;
    double[] value = a.value;
    int k, j;
    double s;

    // Values left over after the last full block of no are dropped: 10 values with no 4 give 2
    // sums.
    ind = value.length / no;
    JxnRealArrayAlgebra y = new JxnRealArrayAlgebra(ind);
    double[] y_value = y.value;
    for (k = 0; k < ind; ++k) {
      s = 0;
      for (j = 0; j < no; ++j)
        s += value[k * no + j];
      y_value[k] = s;
    }
    return y;
  }
  public static JxnRealArrayAlgebra avgSample(JxnRealArrayAlgebra a, int nox) {
    double y[];
    int start, end;
    int ind, indy;
    double[] value = a.value;
    int k, j;
    double s;

    ind = value.length;
    // Rounds up, so a partial last block is kept: 10 values with nox 4 give 3 averages.
    indy = (ind - 1) / nox + 1;
    JxnRealArrayAlgebra y_obj = new JxnRealArrayAlgebra(indy);
    y = y_obj.value;
    start = 0;
    end = 0;
    for (k = 0; k < indy ; ++k) {
      start = end;
      end += nox;
      // The last block is cut at the end and nox shrinks to its real size, so values 8 and 9 of 10
      // are divided by 2, not 4.
      if (end >= ind) {
        end = ind;
        nox = end - start;
      }
      s = 0;
      for (j = start; j < end; ++j) {
        s += value[j];
      }
      y[k] = s / nox;
    }
    return y_obj;
  }
  public static JxnRealArrayAlgebra sample(JxnRealArrayAlgebra a, int nox) {
    return sample(a, nox, 0);
  }
  public static JxnRealArrayAlgebra sample(JxnRealArrayAlgebra a, int nox, int offset) {
    int ind, indy;
    int k;
    double[] value = a.value;

    ind = value.length;
    indy = ind / nox;
    JxnRealArrayAlgebra y = new JxnRealArrayAlgebra(indy);
    // Only this method copies the date-time flag; offset must keep nox * (indy - 1) + offset
    // inside the array, or indexing fails.
    y.isDateTimeValue = a.isDateTimeValue;
    double[] y_value = y.value;
    for (k = 0; k < indy; ++k) {
      y_value[k] = value[nox * k + offset];
    }
    return y;
  }
  public static JxnRealArrayAlgebra minMaxSample(JxnRealArrayAlgebra a, int nox) {
    int ind, indy;
    int k, j;
    double x, xMax, xMin;
    double[] value = a.value;

    ind = value.length;
    indy = ind / nox;
    // Output length is forced even, as entries come in min, max pairs; each pair covers 2 * nox
    // inputs starting at nox * k, so 10 values with nox 2 give 4 outputs from values 0 to 7.
    if (indy % 2 != 0) {
      indy -= 1;
    }
    JxnRealArrayAlgebra y = new JxnRealArrayAlgebra(indy);
    double[] y_value = y.value;

    for (k = 0; k < indy - 1; k += 2) {
      // A window holding only NaN leaves -Double.MAX_VALUE as maximum and Double.MAX_VALUE as
      // minimum.
      xMax=-Double.MAX_VALUE;
      xMin=Double.MAX_VALUE;
      for (j = 0; j < 2*nox; ++j) {
         x=value[nox*k+j];
        if (!Double.isNaN(x)){
          if (x > xMax) xMax = x;
          if (x < xMin) xMin = x;
        }
      }
      y_value[k] = xMin;
      y_value[k+1] = xMax;
    }
    return y;
  }
  public static JxnRealArrayAlgebra maxSample(JxnRealArrayAlgebra a, int nox) {
    int ind, indy;
    int k, j;
    double x, xMax;
    double[] value = a.value;

    ind = value.length;
    indy = ind / nox;
    JxnRealArrayAlgebra y = new JxnRealArrayAlgebra(indy);
    double[] y_value = y.value;

    for (k = 0; k < indy; ++k) {
      xMax=-Double.MAX_VALUE;
      for (j = 0; j < nox; ++j) {
         x=value[nox*k+j];
        if (!Double.isNaN(x)){
          if (x > xMax) xMax = x;
        }
      }
      y_value[k] = xMax;
    }
    return y;
  }
  public static JxnRealArrayAlgebra minSample(JxnRealArrayAlgebra a, int nox) {
    int ind, indy;
    int k, j;
    double x, xMin;
    double[] value = a.value;

    ind = value.length;
    indy = ind / nox;
    JxnRealArrayAlgebra y = new JxnRealArrayAlgebra(indy);
    double[] y_value = y.value;

    for (k = 0; k < indy; ++k) {
      xMin=Double.MAX_VALUE;
      for (j = 0; j < nox; ++j) {
         x=value[nox*k+j];
        if (!Double.isNaN(x)){
          if (x < xMin) xMin = x;
        }
      }
      y_value[k] = xMin;
    }
    return y;
  }
}
