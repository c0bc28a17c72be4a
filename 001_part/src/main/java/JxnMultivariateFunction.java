/*
 * Adapts a formula string to Commons Math's MultivariateFunction. Each value call binds the point
 * array to $x in the interpreter this instance built, runs the formula and converts the result to
 * double.
 */
import org.apache.commons.math3.analysis.MultivariateFunction;

public class JxnMultivariateFunction implements MultivariateFunction {
  String cmd;
  KmgFormelInterpreter fi;

  public JxnMultivariateFunction( KmgFormelInterpreter fi, String cmd ) {
    this.cmd = cmd;
    // Each instance keeps the interpreter it constructs from the given one, and binds $x only
    // there.
    this.fi  = new KmgFormelInterpreter( fi );
  }

  public JxnMultivariateFunction( String cmd, KmgFormelInterpreter fi ) {
    this.cmd = cmd;
    this.fi  = new KmgFormelInterpreter( fi );
  }

  final static boolean skipInputLogEnabled = true;
  
  public double value( double[] point ) {
    // The raw array is bound, so the formula must index $x itself.
    fi.put( "$x", point );
    Object y = fi.execute( cmd, skipInputLogEnabled );
    return KmgFormelInterpreter.doubleValue( y ); 
  }

  public String toString() {
    return cmd;
  }

}
