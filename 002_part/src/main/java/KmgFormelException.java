/*
 * A runtime exception for the formula interpreter that can carry an underlying throwable in its
 * own origin field; the static getOrigin unwraps chains of these and of InvocationTargetException
 * down to the innermost throwable.
 */
import java.lang.reflect.InvocationTargetException;

class KmgFormelException extends RuntimeException {

  public static final String RCS_ID =
    "@(#)$Header: ... $";
  static final int DEBUG = 0;

  Throwable origin = null;

  KmgFormelException() {
  }

  public KmgFormelException(String s) {
    super(s);
  }

  KmgFormelException(Throwable e) {
    origin = e;
  }

  KmgFormelException(Throwable e, String s) {
    super(s);
    origin = e;
  }

  Throwable getOrigin() {
    return origin;
  }

  /**
   * Loops while either wrapper has a non-null inner throwable, so a KmgFormelException wrapping an
   * InvocationTargetException that wraps an ArithmeticException yields the ArithmeticException;
   * null input returns null.
   */
  static public Throwable getOrigin(Throwable e) {
    while (true) {
      if (e instanceof KmgFormelException) {
        Throwable originOf = ((KmgFormelException) e).getOrigin();
        if (originOf != null) {
          e = originOf;
          continue;
        }
      }
      if (e instanceof InvocationTargetException) {
        Throwable targetOf = ((InvocationTargetException) e).getTargetException();
        if (targetOf != null) {
          e = targetOf;
          continue;
        }
      }
      return e;
    }
  }

}
