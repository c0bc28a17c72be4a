/**
 * 3d Vector algebra implementation.
 */
public class JxnVectorAlgebra implements JxnCloneableAlgebra {

	static final String RCS_ID = "@(#)$Header: ... $";

	static final boolean DEBUG = false;

	/**
	 * Equality tolerance for algebra equality test: specifies
	 * accepted difference between the values of two algebra
	 * objects being considered equal. Default is 0.0, which
	 * corresponds to exact equality; values greater 0.0 signify
	 * absolute tolerances, values less than 0.0 relative tolerances.
	 */
	protected static double equalityTolerance = 0.0;

	/** Vector components. */
	public double itsV[];

	/**
	 * Default is the zero 3-vector.
	 */
	JxnVectorAlgebra () { this (0.0, 0.0, 0.0); }

	/** 3-vector constructor. */
	public JxnVectorAlgebra (double x, double y, double z) {
		// The fresh three-element array is stored without a further copy.
		this (new double[] {x, y, z});
	} // c'tor

	/** Geographic coordinate constructor, radius == 1.0. */
	public JxnVectorAlgebra (double lat, double lon, boolean inDegree) {

		// Converts to radians, then builds a unit vector. For example, lat 0 and lon 90 degrees
		// give about (6e-17, 1, 0), not exactly (0, 1, 0).
		if (inDegree) {
			lat *= Math.PI/180.0;
			lon *= Math.PI/180.0;
		}

		itsV = new double[] {
			Math.cos (lon) * Math.cos (lat),
			Math.sin (lon) * Math.cos (lat),
			Math.sin (lat)
		};
	} // c'tor()



	/** n-vector constructor. */
	protected JxnVectorAlgebra (double u[]) { this (u, false); }

	/** n-vector constructor with copy flag: clones u-vector contents if clone is 'true' */
	protected JxnVectorAlgebra (double u[], boolean clone) {

		// Without cloning, the caller's array is shared, so later writes through either reference
		// show up in both.
		if (!clone) {
			itsV = u;
			return;
		}

		itsV = new double[u.length];
		for (int i = 0; i < u.length; i++)
			itsV[i] = u[i];
	} // c'tor ()




	/** Copy constructor. */
	public JxnVectorAlgebra (JxnVectorAlgebra u) {
		int n = u.itsV.length;
		itsV = new double[n];
		for (int i = 0; i < n; i++)
			itsV[i] = u.itsV[i];
	} // c'tor ()

	/** Returns a copy. */
	public JxnCloneableAlgebra cloneThis () {
		return new JxnVectorAlgebra (this);
	} // cloneThis ()

	/** In place addition. */
	public JxnVectorAlgebra add (JxnVectorAlgebra b) {
		// Only the first min(length) components are added; any extra components of this stay
		// unchanged. sub() follows the same rule.
		for (int i = 0, n = Math.min (itsV.length, b.itsV.length);
		     i < n;
		     i++
		    ) itsV[i] += b.itsV[i];

		return this;
	} // JxnVectorAlgebra.add ()

	/** Subtracts operand object from this and stores the difference in this. */
	public JxnVectorAlgebra sub (JxnVectorAlgebra b) {
		for (int i = 0, n = Math.min (itsV.length, b.itsV.length);
		     i < n;
		     i++
		    ) itsV[i] -= b.itsV[i];

		return this;
	} // JxnVectorAlgebra.sub ()

	/** Crossproduct (defined only for 3-dimensional vectors). */
	public static JxnVectorAlgebra mul (JxnVectorAlgebra a, JxnVectorAlgebra b) {
		// Reads only indices 0 to 2. Shorter vectors throw ArrayIndexOutOfBoundsException, and
		// extra components are ignored. For example, (1,0,0) x (0,1,0) = (0,0,1).
		double u1 = a.itsV[0],
		       v1 = b.itsV[0],

		       u2 = a.itsV[1],
		       v2 = b.itsV[1],

		       u3 = a.itsV[2],
		       v3 = b.itsV[2];

		double crossp[] = {
			u2 * v3 - u3 * v2,
			u3 * v1 - u1 * v3,
			u1 * v2 - u2 * v1
		};

		JxnVectorAlgebra a__;
		a__ = new JxnVectorAlgebra (crossp);

		return a__;
	} // JxnVectorAlgebra.mul(JxnVectorAlgebra, JxnVectorAlgebra)

	/** In place scaling. */
	public JxnVectorAlgebra mul (double s) {
		for (int i = 0, n = itsV.length; i < n; i++)
			itsV[i] *= s;

		return this;
	} // JxnVectorAlgebra.mul (double)

	/** Scales algebra by factor (returns copy). */
	public static JxnVectorAlgebra mul (double s, JxnVectorAlgebra s_b) {
		// Builds a new array, so s_b is left unchanged, unlike mul(double).
		double u[] = new double[s_b.itsV.length];
		for (int i = 0, n = u.length; i < n; i++)
			u[i] = s * s_b.itsV[i];

		return new JxnVectorAlgebra (u);
	} // JxnVectorAlgebra.mul (double, JxnVectorAlgebra)

	/** In place scaling by factor. */
	public JxnVectorAlgebra mulL (double s) { return mul (s); }

	/** In place division by scalar. */
	public JxnVectorAlgebra div (double s) { return mul (1.0 / s); }

	/**
	 * Scalar product.
	 * @return the number: dot-product (u, v)
	 * @param u JxnVectorAlgebra operand with itsV[]-contents
	 * @param v JxnVectorAlgebra operand with itsV[]-contents
	 */
	public static double prod (JxnVectorAlgebra u, JxnVectorAlgebra v) {
		// Sums only over the shorter length, so vectors of different sizes still give a result.
		int m = Math.min (u.itsV.length, v.itsV.length);

		double p = 0.0;

		for (int i = 0; i < m; i++)
			p += u.itsV[i] * v.itsV[i];

		return p;
	} // JxnVectorAlgebra.prod (JxnVectorAlgebra, JxnVectorAlgebra)


	/**
	 * Tests two JxnVectorAlgebra objects for equality: vector components
	 * u[i] and v[i] equal if they compare within equalityTolerance.
	 * Returns 'true' if equal, 'false' otherwise.
	 *
	 * @param u JxnVectorAlgebra operand with itsV[]-contents
	 */
	public boolean equals (Object u) {

		if (!(u instanceof JxnVectorAlgebra))
			return false;

		int n = itsV.length;
		double V[] = ((JxnVectorAlgebra)u).itsV;
		// Vectors of different length are never equal, whatever the tolerance.
		if (V.length != n) return false;


		// relative tolerance
		if (equalityTolerance < 0.0) {
			// The allowed deviation is |tolerance| times the larger norm. With a tolerance of
			// -0.01 and norms 5 and 5.1, each component may differ by up to 0.051.
			double maxDev = - equalityTolerance
			* Math.max (abs (), ((JxnVectorAlgebra)u).abs ());

			for (int i = 0; i < n; i++)
				if (Math.abs (itsV[i] - V[i]) > maxDev)
					return false;

			return true;
		}

		// absolute tolerance
		else if (equalityTolerance > 0.0) {

			for (int i = 0; i < n; i++)
				if (Math.abs (itsV[i] - V[i]) > equalityTolerance)
					return false;

			return true;
		}

		// no tolerance set
		else {  // no tolerance
			// Exact comparison: a NaN component never matches, while 0.0 and -0.0 do match.
			for (int i = 0; i < n; i++)
				if (itsV[i] != V[i])
					return false;

			return true;
		}
	} // JxnVectorAlgebra.equals(Object)

	/**
	 * Sets equality tolerance for algebra equality test: when comparing
	 * algebra objects u, v for equality, components are considered
	 * equal if within that tolerance.
	 * Tolerance may be specified as either relative or absolute quantity:
	 * if eqTol < 0.0 values are compared as |u[i] - v[i]| <= |eqTol| *
	 * max (|u|, |v|), i.e. relative to the absolute value of operands, if
	 * eqTol > 0.0 as absolute tolerance: |u[i] - v[i]| <= eqTol.
	 *
	 * @param eqTol  tolerance 0 signifies "no relaxed equality test",
	 *               negative values are treated relative,
	 *               positive values as absolute tolerance
	 * @return the former value of tolerance for relaxed equality test
	 * @see #getEqualityTolerance()
	 * @see #equals(Object)
	 * @see #abs()
	 * @see #normal(JxnVectorAlgebra)
	 */
	public static double setEqualityTolerance (double eqTol) {
		// The tolerance is static, so changing it affects equals() for every instance.
		double oldTol = equalityTolerance;
		equalityTolerance = eqTol;

		return oldTol;
	} // JxnVectorAlgebra.setEqualityTolerance()

	/**
	 * Gets equality tolerance for algebra equality test: when comparing
	 * algebra objects u, v for equality, components are considered
	 * equal if within that tolerance.
	 * Tolerance may be specified as either relative or absolute quantity:
	 * if eqTol < 0.0 values are compared as |u[i] - v[i]| <= |eqTol| *
	 * max (|u|, |v|), i.e. relative to the absolute value of operands, if
	 * eqTol > 0.0 as absolute tolerance: |u[i] - v[i]| <= eqTol.
	 *
	 * @see #setEqualityTolerance(double)
	 * @see #equals(Object)
	 */
	public static double getEqualityTolerance () { return equalityTolerance; }

	/**
	 * Converts the vector to a String listing its components followed
	 * by its absolute value, e.g. "( 1.0, 0.0, 0.0 ), || = 1.0".
	 *
	 * @see #abs(JxnVectorAlgebra)
	 * @see #lat(JxnVectorAlgebra)
	 * @see #lon(JxnVectorAlgebra)
	 * @see #latD(JxnVectorAlgebra)
	 * @see #lonD(JxnVectorAlgebra)
	 * @see #prod(JxnVectorAlgebra, JxnVectorAlgebra)
	 * @see #phi(JxnVectorAlgebra, JxnVectorAlgebra)
	 * @see #phiD(JxnVectorAlgebra, JxnVectorAlgebra)
	 */
	public String	toString() {

		// Needs at least one component; an empty array throws ArrayIndexOutOfBoundsException.
		StringBuffer u_rtn = new StringBuffer ("( " + itsV[0]);
		for (int i = 1, n = itsV.length; i < n; i++)
		    u_rtn.append (", " + itsV[i]);

		u_rtn.append (" ), || = " + abs(this));

		return	u_rtn.toString();
	} // JxnVectorAlgebra.toString()


	/**
	* Returns a copy of the algebra object's internal vector
	* representation as array.
	*/
	public double[] toArray () {
		int n = itsV.length;
		double u[] = new double[n];
		for (int i = 0; i < n; i++)
			u[i] = itsV[i];

		return u;
	}

	/** In place set by index idx. */
	public JxnVectorAlgebra set (int idx, double v) { itsV[idx] = v; return this; }

	/** Returns copy of the algebra object with vector element idx set to v. */
	public static JxnVectorAlgebra set (JxnVectorAlgebra s__, int idx, double v) {
		// Works on a copy, so s__ keeps its old value at idx.
		JxnVectorAlgebra _s = new JxnVectorAlgebra (s__);
		_s.itsV[idx] = v;
		return _s;
	} // set()

	/**  In place set by index idx with return of former value. */
	public double setValue (int idx, double v) {
		// The old value is read before it is overwritten, so it can be returned.
		double _v = itsV[idx]; itsV[idx] = v; return _v;
	}

	/** Returns vector elements as double. */
	public double get (int idx) { return itsV[idx]; }

	/** Returns coordinate X = [0] as decimal. */
	public double getX () { return itsV[0]; }

	/** Returns coordinate Y = [1] as decimal. */
	public double getY () { return itsV[1]; }

	/** Returns coordinate Z = [2] as decimal. */
	public double getZ () { return itsV[2]; }

	/**
	 * Absolute value (2-norm, Euclidean distance from origin).
	 *
	 * @see #abs(JxnVectorAlgebra)
	 */
	public double abs () { return abs (this); }

	/**
	 * n-vector absolute value as static method with argument.
	 *
	 * @param s_u vector argument
	 * @return the absolute value as double
	 * @see #abs()
	 * @see #lat(JxnVectorAlgebra)
	 * @see #lon(JxnVectorAlgebra)
	 * @see #latD(JxnVectorAlgebra)
	 * @see #lonD(JxnVectorAlgebra)
	 * @see #hypot(double, double)
	 */
	public static double abs(JxnVectorAlgebra s_u) {

		// Squares of components above about 1e154 overflow the sum to Infinity.
		double u = 0.0;
		for (int i = 0; i < s_u.itsV.length; i++)
		   u += s_u.itsV[i] * s_u.itsV[i];

		return Math.sqrt (u);
	} // JxnVectorAlgebra.abs ()

	/** Latitude (radians): signed angle of the vector over the x-y plane. */
	public double lat () {
		// The result lies in [-pi/2, pi/2]. The zero vector gives atan2(0, 0) = 0.
		return Math.atan2 (itsV[2], hypot (itsV[0], itsV[1]));
	}

	/** Latitude (degrees): signed angle of the vector over the x-y plane. */
	public double latD () { return lat () * 180  / Math.PI; }

	/** Latitude (radians): signed angle of the vector over the x-y plane. */
	public static double lat (JxnVectorAlgebra u) { return u.lat (); }

	/** Latitude (degrees): signed angle of the vector over the x-y plane. */
	public static double latD (JxnVectorAlgebra u) { return u.latD (); }

	/** Longitude (radians): signed angle in the x-y plane from the x axis. */
	public double lon () { return Math.atan2 (itsV[1], itsV[0]); }

	/** Longitude (degrees): signed angle in the x-y plane from the x axis. */
	public double lonD () { return lon () * 180  / Math.PI; }

	/** Longitude (radians): signed angle in the x-y plane from the x axis. */
	public static double lon (JxnVectorAlgebra u) { return u.lon (); }

	/** Longitude (degrees): signed angle in the x-y plane from the x axis. */
	public static double lonD (JxnVectorAlgebra u) { return u.lonD (); }


	/**
	 * 2d-hypothenuse method, diverting to the library version
	 * Math.hypot.
	 *
	 * @param a side a as double
	 * @param b side b as double
	 * @return the hypothenuse as double
	 * @see #abs(JxnVectorAlgebra)
	 */
	protected double hypot (double a, double b) { return Math.hypot (a, b); }

	/**
	 * Unsigned angle (phi) between any two n-vectors as static
	 * method with two argument, calculation via scalar product.
	 *
	 * @param u vector argument
	 * @param v vector argument
	 * @return angle (phi) expressed in radians as decimal
	 * @see #phiD(JxnVectorAlgebra, JxnVectorAlgebra)
	 * @see #cosphi(JxnVectorAlgebra, JxnVectorAlgebra)
	 */
	public static double phi (JxnVectorAlgebra u, JxnVectorAlgebra v) { return Math.acos (Math.max (-1, Math.min (1, cosphi (u, v)))); } // rounding may leave [-1, 1]

	/**
	 * Angle (phi) between any two n-vectors in degrees as static
	 * method with two argument, calculation via scalar product.
	 *
	 * @param u vector argument
	 * @param v vector argument
	 * @return angle (phi) expressed in degrees as decimal
	 * @see #phi(JxnVectorAlgebra, JxnVectorAlgebra)
	 * @see #cosphi(JxnVectorAlgebra, JxnVectorAlgebra)
	 */
	public static double phiD (JxnVectorAlgebra u, JxnVectorAlgebra v) { return Math.toDegrees (phi (u, v)); }

	/**
	 * Cosinus of angle between any two n-vectors,
	 * calculation via <B>scalar</B> product.
	 *
	 * @return cosinus of angle between vectors, <B>not</B> angle itself !
	 * @param u JxnVectorAlgebra operand with itsV[]-contents
	 * @param v JxnVectorAlgebra operand with itsV[]-contents
	 */
	public static double cosphi (JxnVectorAlgebra u, JxnVectorAlgebra v) {

		// Either vector of length zero gives 0/0 = NaN. The clamp in phi() leaves NaN unchanged,
		// so phi() returns NaN too.
		return prod (u, v) / u.abs () / v.abs ();
	} // JxnVectorAlgebra.cosphi (JxnVectorAlgebra, JxnVectorAlgebra)


	/**
	 * Given a 3-vector drops one component, finds a linear independent
	 * 2. vector and calculates the normal. Method fails
	 * for the trivial zero vector, where no linear independency
	 * can be established (renders (0.0, 0.0, 0.0)).
	 * Idea is to eliminate with the smaller component - this in general
	 * implies smaller deviation from normality.
	 *
	 * @param s_u vector argument
	 * @return "normal" vector specified by three scalars <x, y, z> as
	 *          3-vector
	 * @see #abs()
	 * @see #equals(Object)
	 * @see #setEqualityTolerance(double)
	 * @see #getEqualityTolerance()
	 */
	public  static JxnVectorAlgebra normal (JxnVectorAlgebra s_u) {

		// Each branch sets one coordinate to 0 and another to 1, then solves the third so the dot
		// product with s_u is zero. Each division's divisor is nonzero on its branch. Only indices
		// 0 to 2 are read. For example, (1,2,3) gives (1, -0.5, 0), and 1 - 1 + 0 = 0.
		double _u = Math.abs (s_u.itsV[0]),
		       _v = Math.abs (s_u.itsV[1]),
		       _w = Math.abs (s_u.itsV[2]),

		       x,
		       y,
		       z;

		// we take out the smallest component as least
		// deviation from normality...
		if (_u < _v) {  // -> u[0].itsV[] smaller

			if (_v < _w) {

				z = 0.0;
				x = 1.0;
				y = - s_u.itsV[0] / s_u.itsV[1];

				if (PATH_DEBUG)
					markPath (0);
			}

			else if (_w < _v) {
				if (_u < _w) {

				       y = 0.0;
				       x = 1.0;
				       z = - s_u.itsV[0] / s_u.itsV[2];

				       if (PATH_DEBUG)
					       markPath (1);
				} // u smallest
				else if (_w < _u) {

				       y = 0.0;
				       z = 1.0;
				       x = - s_u.itsV[2] / s_u.itsV[0];

				       if (PATH_DEBUG)
					       markPath (2);
				}
				else {  // _u == _w

					// Equal magnitudes u and w with u > 0 make itsV[2] nonzero, so the division is
					// defined.
					if (_u > 0.0) {
						y = 0.0;
						x = 1.0;
						z = - s_u.itsV[0] / s_u.itsV[2];

						if (PATH_DEBUG)
							markPath (3);
					}
					else {  // u == 0.0 == w
						// Only v is nonzero here, so (0,0,1) is normal to it.
						y = 0.0;
						z = 1.0;
						x = 0.0;

						if (PATH_DEBUG)
							markPath (4);
					}
				}
			}

			else {  // _v == _w, _u smallest

				z = 0.0;
				x = 1.0;
				y = - s_u.itsV[0] / s_u.itsV[1];

				if (PATH_DEBUG)
					markPath (5);
			}
		}
		else if (_v < _u) { // -> u[1].itsV[] smaller

			if (_u < _w) {

				z = 0.0;
				y = 1.0;
				x = - s_u.itsV[1] / s_u.itsV[0];

				if (PATH_DEBUG)
					markPath (6);
			}
			else if (_w < _u) {

				if (_v < _w) {  // v smallest

				       x = 0.0;
				       y = 1.0;
				       z = - s_u.itsV[1] / s_u.itsV[2];

				       if (PATH_DEBUG)
					       markPath (7);
				} // v smallest
				else if (_w < _v) {

				       x = 0.0;
				       z = 1.0;
				       y = - s_u.itsV[2] / s_u.itsV[1];

				       if (PATH_DEBUG)
					       markPath (8);
				}
				else {  // _v == _w

					// The zero test guards against dividing by itsV[2] when both v and w are zero.
					if (_v > 0.0) {
						x = 0.0;
						y = 1.0;
						z = - s_u.itsV[1] / s_u.itsV[2];

						if (PATH_DEBUG)
							markPath (9);
					}
					else { // _w == 0.0 == _v
						x = 0.0;
						y = 1.0;
						z = 0.0;

						if (PATH_DEBUG)
							markPath (10);
					}
				}
			}
			else {  // _u == _w, _v smallest

				x = 0.0;
				y = 1.0;
				z = - s_u.itsV[1] / s_u.itsV[2];

				if (PATH_DEBUG)
					markPath (11);
			}
		}
		else { // _u == _v

			if (_v < _w) {
				// The zero test guards against dividing by itsV[1] when u and v are both zero.
				if (_u > 0.0) {

					z = 0.0;
					x = 1.0;
					y = - s_u.itsV[0] / s_u.itsV[1];

					if (PATH_DEBUG)
						markPath (12);
				}
				else {
					z = 0.0;
					x = 1.0;
					y = 0.0;

					if (PATH_DEBUG)
						markPath (13);
				}
			}
			else if (_w < _v) {
				x = 0.0;
				z = 1.0;
				y = - s_u.itsV[2] / s_u.itsV[1];

				if (PATH_DEBUG)
					markPath (14);
			}
			else {  // _u == _v == _w

				if (_u > 0.0) {
					z = 0.0;
					x = 1.0;
					y = - s_u.itsV[0] / s_u.itsV[1];

					if (PATH_DEBUG)
						markPath (15);
				}
				else {  // zero vector
					// The zero vector has no normal, so the zero vector is returned. NaN
					// components fail every comparison and also end here.
					x = 0.0;
					y = 0.0;
					z = 0.0;

					if (PATH_DEBUG)
						markPath (16);
				}
			}
		}

		// The result is not normalised; (1, -0.5, 0) has length about 1.118.
		return new JxnVectorAlgebra (x, y, z);
	} // normal ()



	//:::: path coverage, debugging only ::::

	static boolean PATH_DEBUG = false;
	static int bitmap = 0;

	static void markPath (int b) {
		// Each of the 17 branches (0 to 16) sets its own bit. Full coverage gives 0x1FFFF =
		// 131071.
		bitmap |= 1 << b;
	}
	public static int pathCoverage () { return bitmap; }





	//:::: KmgPhasor ::::

	/**
	 * Projects this vector with the given projection and returns
	 * the projected point as complex number.
	 *
	 * @param planar  projection onto planar complex phasor
	 * @return        complex phasor image in projected coordinates
	 */
	public KmgComplex	phasor(IKmg3DProjection planar) {
		// The projection is fed this vector before getX/getY are read, so the call order matters.
		// Only components 0 to 2 are passed.
		planar.setXYZ (itsV[0], itsV[1], itsV[2]);
		return new KmgComplex (planar.getX(), planar.getY());
	}


} // class JxnVectorAlgebra
