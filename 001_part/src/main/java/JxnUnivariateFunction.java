/*
 * Adapts a formula string to Commons Math's UnivariateFunction. Each value call binds x to $x in
 * the interpreter this instance built, runs the formula and converts the result to double.
 */
import org.apache.commons.math3.analysis.UnivariateFunction;

public class JxnUnivariateFunction implements UnivariateFunction {
  String cmd;
  KmgFormelInterpreter fi;

  public JxnUnivariateFunction( KmgFormelInterpreter fi, String cmd ) {
    this.cmd = cmd;
    // Each instance keeps the interpreter it constructs from the given one, and binds $x only
    // there.
    this.fi  = new KmgFormelInterpreter( fi );
  }

  public JxnUnivariateFunction( String cmd, KmgFormelInterpreter fi ) {
    this.cmd = cmd;
    this.fi  = new KmgFormelInterpreter( fi );
  }

  final static boolean skipInputLogEnabled = true;

  public double value( double x ) {
    // The scalar is wrapped before binding, unlike the multivariate variant, which binds a plain
    // array.
    fi.put( "$x", new JxnPrimitiveWrapper( x ) );
    Object y = fi.execute( cmd, skipInputLogEnabled );
    return KmgFormelInterpreter.doubleValue( y ); 
  }

  public String toString() {
    return cmd;
  }

}
