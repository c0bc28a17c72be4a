/**
 * Solves dense square linear systems by LU factorization with partial pivoting, done once in the
 * constructor and reused by every solve call. Rows are never moved: iRowOld[i] names the storage
 * row acting as pivot row i, and bc holds in that row the multipliers of the unit lower factor
 * left of the diagonal and the upper factor from the diagonal on. solve runs forward then back
 * substitution through this permutation. The matrix, transposed and inverse variants call solve
 * once per right-hand side, and getDeterminant combines the pivots with the permutation's sign.
 * mult and print are standalone helpers used by main's checks.
 */
class GaussFull {
  /**
   * Order of the factored system, never more than a.length because the constructor clamps it.
   */
  protected int n;
  protected int[] iRowOld;
  protected double[][] bc;

  public GaussFull(double[][] a) {
    this(a, a.length, false);
  }

  public GaussFull(double[][] a, boolean inPlace // modify a
      ) {
    this(a, a.length, inPlace);
  }

  public GaussFull(double[][] a, int n) {
    this(a, n, false);
  }

  /**
   * Only the leading n×n block of a is used. With inPlace, bc is a itself, so a is overwritten by
   * the factors and later changes to a alter every solve.
   */
  protected GaussFull(double[][] a, int n, boolean inPlace // modify a
      ) {
    if (a.length < n)
      n = a.length;
    this.n = n;
    iRowOld = new int[n];
    if (inPlace) {
      bc = a;
      for (int i = 0; i < n; i++) {
        iRowOld[i] = i;
        if (a[i].length < n)
          throw new RuntimeException("a[" + i + "].length(=" + a[i].length + ") < n(=" + n + ")");
      }
    } else {
      bc = new double[n][n];
      for (int i = 0; i < n; i++) {
        iRowOld[i] = i;
        if (a[i].length < n)
          throw new RuntimeException("a[" + i + "].length(=" + a[i].length + ") < n(=" + n + ")");
        for (int j = 0; j < n; j++)
          bc[i][j] = a[i][j];
      }
    }
    // Step i takes as pivot the remaining row with the largest absolute entry in column i. For
    // main's first matrix, column 0 holds 0, -1, 7, so iRowOld becomes {2, 1, 0}, with multipliers
    // -1/7 for storage row 1 and 0 for row 0. The strict greater-than test keeps the first
    // maximum, and a column of zeros leaves im at -1.
    for (int i = 0; i < n - 1; i++) {
      int im = -1;
      double abst = 0d;
      for (int k = i; k < n; k++) {
        double d = Math.abs(bc[iRowOld[k]][i]);
        if (d > abst) {
          abst = d;
          im = k; // gross. gebraucht zum Tauschen ...
        }
      }
      if (im == -1)
        throw new RuntimeException("singular matrix " + i);
      // Akt Zeile tauschen: im und i
      int itmp = iRowOld[im];
      iRowOld[im] = iRowOld[i];
      iRowOld[i] = itmp;
      // Each lower row stores its multiplier in the eliminated column, where solve reads L. It
      // subtracts that multiple of the pivot row only from column i+1 on.
      for (int j = i+1; j < n; j++) {
        int itmpj = iRowOld[j];
        double tiji = bc[itmpj][i];
        bc[itmpj][i] = tiji = tiji / bc[itmp][i];
        double[] bcitmpj = bc[itmpj];
        double[] bcitmp = bc[itmp];
        for (int k = i + 1; k < n; k++)
          bcitmpj[k] -= tiji * bcitmp[k];
      }
    }
    // The loop never pivots the last column, so a zero there is checked separately.
    if (n > 0 && bc[iRowOld[n - 1]][n - 1] == 0)
      throw new RuntimeException("singular matrix " + (n - 1));
  }

  public double[] solve(double[] y) {
    if (y.length < n)
      throw new RuntimeException("y.length =(" + y.length + ") < n(=" + n + ")");
    double[] x = new double[n];
    //
    // L(z) = y
    //
    x[0] = y[iRowOld[0]];
    for (int i = 1; i < n; i++) {
      int iroy = iRowOld[i];
      double xsi = x[i] = y[iroy];
      for (int j = 0; j < i; j++)
        xsi -= x[j] * bc[iroy][j];
      x[i] = xsi;
    }
    //
    // R(x) = z
    //
    x[n - 1] /= bc[iRowOld[n - 1]][n - 1];
    for (int i = n - 2; i >= 0; i--) {
      int iroy = iRowOld[i];
      double xsi = x[i];
      for (int j = i + 1; j < n; j++)
        xsi -= x[j] * bc[iroy][j];
      xsi = x[i] = xsi / bc[iroy][i];
    }
    return x;
  }

  /**
   * @param b includes the right-hand sides of several problems
   * A * x_i = b_i; b=(b_1, ... , b_m)
   */
  public double[][] solve(double[][] b) {
    // Each column of b is one right-hand side, copied into a vector of b.length entries, and solve
    // rejects it if that is shorter than n.
    int n = b.length;
    int m = b[0].length;
    double[][] x = new double[n][m];
    for (int j = 0; j < m; j++) {
      double[] bn = new double[n];
      for (int i = 0; i < n; i++)
        bn[i] = b[i][j];
      double[] xn = solve(bn);
      for (int i = 0; i < n; i++)
        x[i][j] = xn[i];
    }
    return x;
  }

  /**
  * @param bT includes the right-hand sides of several problems, one per row
  * A * x_i = b_i; b=(b_1, ... , b_m)
  */
  public double[][] solveTransposed(double[][] bT) { // b wird als b transpose uebergeben
    // Here each row of bT is a right-hand side and row i of the result is its solution, so no
    // column copying is needed.
    int n = bT.length;
    int m = bT[0].length;
    double[][] xT = new double[n][m];
    for (int i = 0; i < n; i++) {
      double[] xi = solve(bT[i]);
      for (int k = 0; k < m; k++)
        xT[i][k] = xi[k];
    }
    return xT;
  }

  /**
   * Column i of the inverse is the solution for the i-th unit vector, so this costs n solves on
   * the stored factors.
   */
  public double[][] getInverse() {
    double[][] inv = new double[n][n];
    for (int i = 0; i < n; i++) {
      double[] yi = new double[n];
      yi[i] = 1d;
      double[] xi = solve(yi);
      for (int j = 0; j < n; j++)
        inv[j][i] = xi[j];
    }
    return inv;
  }

  /**
   * The determinant is the product of the pivots times the sign of the row permutation.
   */
  public double getDeterminant() {
    double d = 1d;
    boolean[] done = new boolean[n];
    for (int i = 0; i < n; i++) {
      int iroi = iRowOld[i];
      // A cycle of length L is walked from iRowOld[i] back to i, flipping the sign L-1 times and
      // marking its members so it is counted once. For example iRowOld = {1, 0, 2} flips once at i
      // = 0 and never for the fixed point 2, giving -1.
      for (int j = iroi; !done[i] && j != i; j = iRowOld[j]) { // the permutation's cycles give its parity
        done[j] = true;
        d = -d;
      }
      done[i] = true;
      d *= bc[iroi][i];
    }
    return d;
  }

  /**
   * Returns a·x for an m×n matrix, taking the column count from row 0, or null when x's length
   * differs.
   */
  public static double[] mult(double[][] a, double[] x) {
    int m = a.length;
    int n = a[0].length;
    if (x.length != n)
      return null;
    double[] y = new double[m];
    for (int i = 0; i < m; i++) {
      double s = 0d;
      double[] ai = a[i];
      for (int j = 0; j < n; j++)
        s += ai[j] * x[j];
      y[i] = s;
    }
    return y;
  }

  /**
   * Uses i-k-j loop order, so the inner loop adds a multiple of row k of b into row i of c.
   * Returns null when b's row count differs from a's column count.
   */
  public static double[][] mult(double[][] a, double[][] b) {
    int m = a.length;
    int n = a[0].length;
    int m1 = b.length;
    int n1 = b[0].length;
    if (m1 != n)
      return null;
    double[][] c = new double[m][n1];
    for (int i = 0; i < m; i++)
      for (int k = 0; k < n; k++) {
        double aik = a[i][k];
        double[] bk = b[k];
        double[] ci = c[i];
        for (int j = 0; j < n1; j++)
          ci[j] += aik * bk[j];
      }
    return c;
  }

  /**
   * Needs at least one entry.
   */
  static void print(double[] x) {
    System.out.print(x[0]);
    for (int i = 1; i < x.length; i++)
      System.out.print(" " + x[i]);
    System.out.println();
  }

  public static void main(String[] args) {
    // The zero top-left entry forces pivoting. The exact solution is (1, -2, 4), and the second
    // print should echo y.
    double[][] a = { { 0d, -5d, 2d }, { -1d, 0d, -3d }, { 7d, 3d, 0d } };
    double[] y = { 18d, -13d, 1d };
    GaussFull gs = new GaussFull(a);
    double[] x = gs.solve(y);
    print(x);
    print(mult(a, x));
    System.out.println();

    double[][] a4 = { { 0d, 3d, 2d, -1d }, { 4d, 5d, -2d, -3d }, { 1d, 0d, 1d, 4d }, { -2d, -3d, 0d, 2d } };
    double[] x4 = { 1., 2., 3., 4. };
    double[] y4 = mult(a4, x4);
    gs = new GaussFull(a4);
    double[] x42 = gs.solve(y4);
    print(x42);
    System.out.println();

    // a5 is a permutation matrix, so x should come out as (1, 2, 3, 4): row 0 gives x2 = 3, row 1
    // gives x0 = 1, and so on.
    double[][] a5 = { { 0d, 0d, 1d, 0d }, { 1d, 0d, 0d, 0d }, { 0d, 0d, 0d, 1d }, { 0d, 1d, 0d, 0d } };
    double[] y5 = { 3., 1., 4., 2. };
    gs = new GaussFull(a5);
    double[] x5 = gs.solve(y5);
    print(x5);
    System.out.println();

    int n = 1000;
    if (args.length > 0)
      n = Integer.parseInt(args[0]);
    double[][] m = new double[n][n];
    double[] b = new double[n];
    for (int i = 0; i < n; i++) {
      for (int j = 0; j < n; j++)
        m[i][j] = Math.random();
      m[i][i] *= 10d;
      b[i] = 3d;
    }
    // Prints the factorization time, then the solve time, both in seconds, and finally the squared
    // residual of m·x against the all-3 right-hand side.
    long t = System.currentTimeMillis();
    GaussFull s = new GaussFull(m);
    t = System.currentTimeMillis() - t;
    System.out.println(1.e-3 * t);

    long t2 = System.currentTimeMillis();
    double[] b2 = s.solve(b);
    t2 = System.currentTimeMillis() - t2;
    System.out.println(1.e-3 * t2);
    b = mult(m, b2);
    double z = 0d;
    for (int i = 0; i < n; i++) {
      double d = b[i] - 3.;
      z += d * d;
    }
    System.out.println(z);
  }
}
