/*
 * Gives JxnRealArrayAlgebra a series type whose constructors mostly forward to the superclass,
 * while the file-based ones read one column of a delimited text file through
 * JxnRealArrayTextFileDataSource. cloneThis returns a duplicate made with the copy flag set to
 * true.
 */
import java.text.Format;

class KmgReihenAlgebra extends JxnRealArrayAlgebra {

  public static final String RCS_ID =
    "@(#)$Header: E:\\home_dir\\Java\\KmgFormelAlgebra/RCS/KmgReihenAlgebra.java,v 1.11 2004/01/25 10:27:02 user1 Exp $";
  final static boolean DEBUG = false;

  protected KmgReihenAlgebra() {
    super();
  }
  protected KmgReihenAlgebra(int n) {
    super(n);
  }
  KmgReihenAlgebra(JxnRealArrayAlgebra a) {
    super(a);
  }
  /**
   * Stores the caller's array itself as value, so later writes to that array show through in this
   * object.
   */
  public KmgReihenAlgebra(double[] a) {
    value = a;
  }

  /**
  * Creates an object with the dimensions given in <code>n</code>.
  */
  public KmgReihenAlgebra(int[] n) {
    super(n);
  }

  /**
   * Creates a duplicate of <code>a</code>.
   */
  public KmgReihenAlgebra(KmgReihenAlgebra a) {
    super(a, true);
  }
  public KmgReihenAlgebra(KmgReihenAlgebra a, boolean b) {
    super(a, b);
  }
  public KmgReihenAlgebra(double start, double ende, int noSteps) {
    super(start, ende, noSteps);
  }
  public KmgReihenAlgebra(double start, double ende, double schrittweite) {
    super(start, ende, schrittweite);
  }
  public KmgReihenAlgebra(String dateiName, int spaltenIndex) {
    this(dateiName, spaltenIndex, "\t", null, 0);
  }
  public KmgReihenAlgebra(String dateiName, int spaltenIndex,
                          String trennMenge) {
    this(dateiName, spaltenIndex, trennMenge, null, 0);
  }
  public KmgReihenAlgebra(String dateiName, int spaltenIndex,
                          Format f) {
    this(dateiName, spaltenIndex, "\t", f, 0);
  }
  public KmgReihenAlgebra(String dateiName, int spaltenIndex,
                          String trennMenge, Format f) {
    this(dateiName, spaltenIndex, trennMenge, f, 0);
  }
  /**
   * The shorter file constructors pass a tab separator, no Format and 0 for ENDE; a null or empty
   * separator set falls back to space, tab, newline, carriage return and form feed.
   */
  public KmgReihenAlgebra(String dateiName, int spaltenIndex,
                          String trennMenge, Format f, int ENDE) {
    JxnRealArrayAlgebra a;
    if (trennMenge == null || trennMenge.length() == 0) {
      trennMenge = " \t\n\r\f";
    }
    a = (new JxnRealArrayTextFileDataSource(dateiName, ENDE, "", trennMenge)).get(spaltenIndex, f);
    // Only value, name and the date-time flag are taken from the loaded series; everything else
    // comes from the implicit no-argument superclass constructor.
    this.value = a.value;
    this.itsName = a.itsName;
    this.isDateTimeValue = a.isDateTimeValue;
  }
  public KmgReihenAlgebra(double start, double ende, 
                       int noR, int noC, int noL) {
    super(start, ende, noR, noC, noL);
  }
  public JxnCloneableAlgebra cloneThis() {
    return new KmgReihenAlgebra(this, true);
  }
}
