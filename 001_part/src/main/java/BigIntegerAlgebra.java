/*
 * Wraps BigInteger arithmetic so each operation returns a BigIntegerAlgebra instead of a plain
 * BigInteger. Every method calls the matching superclass operation and rebuilds its result through
 * the BigInteger constructor.
 */
import java.math.BigInteger;

public class BigIntegerAlgebra extends BigInteger {
  final static boolean DEBUG = false;

  public BigIntegerAlgebra(BigInteger that) {
    // Rebuilds the value from its two's-complement byte array, because BigInteger has no copy
    // constructor.
    super(that.toByteArray());
  }

  public BigIntegerAlgebra(long that) {
    this(valueOf(that));
  }

  /**
   * Negation gets a new name, since BigInteger's negate cannot be overridden with a different
   * return type.
   */
  public BigIntegerAlgebra neg() {
    return new BigIntegerAlgebra(super.negate());
  }

  public BigIntegerAlgebra add(BigInteger that) {
    return new BigIntegerAlgebra(super.add(that));
  }

  public BigIntegerAlgebra sub(BigInteger that) {
    return new BigIntegerAlgebra(super.subtract(that));
  }

  public BigIntegerAlgebra mul(BigInteger that) {
    return new BigIntegerAlgebra(super.multiply(that));
  }

  public BigIntegerAlgebra div(BigInteger that) {
    return new BigIntegerAlgebra(super.divide(that));
  }

  public BigIntegerAlgebra remainder(BigInteger that) {
    return new BigIntegerAlgebra(super.remainder(that));
  }

  public BigIntegerAlgebra pow(int that) {
    return new BigIntegerAlgebra(super.pow(that));
  }

}
