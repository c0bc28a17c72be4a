/**
 * Passes its three values unchanged to JxnVectorAlgebra.
 */
class KmgVectorAlgebra extends JxnVectorAlgebra {

public KmgVectorAlgebra(double a, double b, double c) {
  super(a,b,c);
}
}
