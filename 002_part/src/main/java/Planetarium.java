/**
 * Describes planetary orbits.
 */

class Planetarium {

    /**
     * Solves Kepler equation
     *  return thetaB - thetaA = 2 * arctan(tan((uB-uA) / 2)
     *        * sqrt((1+eccentricity)/(1-eccentricity))),
     *  where  uB - uA - eccentricity * (sin(uB) - sin(uA))
     *  = Mean Anomaly = ideal planetary position  is mean angle
     *     deviation between aphel position (max sun distance)
     *     thetaA = uA and current position thetaB = uB.
     *  NOTE:  thetaB - thetaA < 2pi !
     * @param uB mean anomaly
     * @param eccentricity exzentrizitaet > 0
     * @param eps convergence limit
     * @return arctan(tan((thetaB-thetaA) / 2)
     *        * sqrt((1+eccentricity)/(1-eccentricity)))
     */
    public static double kepler(double uB, double eccentricity, double eps) {
	// Kepler equation: separated to E = phi(E) = uB + e * sin(E)
	double E =  uB; // start
	double Ed = 0.;
	// Ed starts at 0, so the iteration runs at least once unless uB lies within eps of 0; it
	// contracts for eccentricity below 1.
	while (Math.abs(E - Ed) > eps) {
	    Ed = E;
	    E = uB + eccentricity * Math.sin(Ed);
	}
	// Needs eccentricity below 1, or the square root is NaN; atan limits the result to (-pi, pi).
	return  2. * Math.atan(Math.tan(E / 2.)
	  * Math.sqrt((1. + eccentricity)/(1. - eccentricity)));
    }

    /**
     * planetary orbit Radius
     */
    public static double rphi(double thetaB, double eccentricity,
      double periApsis) {
	// At thetaB 0 this gives periApsis * (1 - e), at pi periApsis * (1 + e); e.g. 10 and 0.5 give
	// 5 and 15.
	return periApsis * (1. - eccentricity*eccentricity)
	  / (1. + eccentricity * Math.cos(thetaB));
    }

    /** Kepler-Gleichung, Java array version for JxnRealArrayAlgebra
     */
    public static double[] kepler(double[] uB,
      double eccentricity, double eps) {
	int length = uB.length;
	// A new array is returned and the input is only read; empty input gives an empty result.
	double[] retval = new double[length];
	for (int i = 0; i < length; ++i) {
	    retval[i] = kepler(uB[i], eccentricity, eps);
	}
	return retval;
    }

    /** planetary orbit radius, Java array version for JxnRealArrayAlgebra
     */
    public static double[] rphi(double[] thetaB,
      double eccentricity, double periApsis) {
	int length = thetaB.length;
	double[] retval = new double[length];
	for (int i = 0; i < length; ++i) {
	    retval[i] = rphi(thetaB[i], eccentricity, periApsis);
	}
	return retval;
    }

    /** algebra implementations
     */
    public static JxnRealArrayAlgebra kepler(JxnRealArrayAlgebra uB,
      double eccentricity, double eps) {
	return new JxnRealArrayAlgebra(kepler(uB.getValue(),
	  eccentricity, eps));
    }

    public static JxnRealArrayAlgebra rphi(JxnRealArrayAlgebra thetaB,
      double eccentricity, double periApsis) {
	return new JxnRealArrayAlgebra(rphi(thetaB.getValue(),
	  eccentricity, periApsis));
    }
}
