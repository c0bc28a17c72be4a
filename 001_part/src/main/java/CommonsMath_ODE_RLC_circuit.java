/*
 * Models a series RLC circuit driven by a unit-amplitude cosine source as a two-state first-order
 * system for Commons Math ODE integrators. State 0 is the capacitor voltage U1 and state 1 is the
 * loop current I.
 */
import org.apache.commons.math3.ode.FirstOrderDifferentialEquations;

/*
Verwendet Apache Commons Math ODE, 
um die Differentialgleichung eines Reihenschwingkreises zu simulieren.

                      Ur
  -----------R-------/\/\/\/\-----
 Uq /                            |
   /                             |
  /       Batterie               | Spule
  \                      Kondensator
   \                           / 2
    \                         /  
    /--------------U1-------- 
*/

public class CommonsMath_ODE_RLC_circuit
  implements FirstOrderDifferentialEquations {

  double R, L, C;   // Schaltungselemente
  double omega;

  public CommonsMath_ODE_RLC_circuit(
    double R,
    double L,
    double C,
    double omega_exp10
  ) {
    this.R     = R;
    this.L     = L;
    this.C     = C;
    // Frequency is given as a base-10 exponent: omega_exp10 = 3 gives omega = 1000.
    this.omega = Math.pow( 10, omega_exp10 );
  }

  public int getDimension() {
    // Must match the length of y, which holds U1 and I.
    return 2;
  }

  public void computeDerivatives( double time, double[] y, double[] yDotResult ) {
    double Uq = Math.cos( omega * time );
    double U1 = y[0];
    double I  = y[1];
    // Capacitor law: dU1/dt = I / C.
    yDotResult[0] = I /  C;
    // Kirchhoff's voltage law around the loop: L dI/dt = Uq - U1 - R I.
    yDotResult[1] = (Uq - U1 - R * I) / L;
  }
}
