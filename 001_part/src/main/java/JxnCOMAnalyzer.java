/*
 * Samples one state component of a recorded ODE solution at the given times, returning one value
 * per time in the same order.
 */
import org.apache.commons.math3.ode.ContinuousOutputModel;

public class JxnCOMAnalyzer {
  
  private JxnCOMAnalyzer() {
  }

  public static double[] analyze( ContinuousOutputModel com, double[] stepTimes, int stateIndex ) {
    double[] result = new double[ stepTimes.length ];
    for( int i = 0; i < stepTimes.length; i++ ) {
      double time = stepTimes[i];
      // Changes the model's current interpolation time as a side effect.
      com.setInterpolatedTime( time );
      double state[] = com.getInterpolatedState();
      result[i] = state[ stateIndex ];
    }
    return result;
  }
}
