/**
 * Affine map stored as a dim x (dim+1) matrix: columns 0..dim-1 hold the linear part A, column dim
 * the translation t, so a point p maps to A*p + t.
 */
public class JxnVectorTransformation {
	///////////////////////////////////////////////////////////////////////////
	//
	// Konstruktoren etc.
	///////////////////////////////////////////////////////////////////////////

	/**
	* Erzeugt Einheitstransformation
	*/
	public JxnVectorTransformation () {
		this(3);
	}

	/**
	* Erzeugt n * n - Einheitstransformation
	*/
	public JxnVectorTransformation (int n) {
		dim = n;
		itsT = new double[dim][dim + 1];
		for (int i = 0; i < n; ++i) itsT[i][i] = 1;
	}

	/**
	* Erzeugt Transformation mit vorgegebener Matrix
	*/
	protected JxnVectorTransformation (double[][] T) {
		// The array is adopted, not copied, and dim comes from the row length, so there must be
		// dim rows of dim+1 entries each.
		this.itsT = T;
		dim = T[0].length - 1;
	}

	/**
	* copy constructor
	*/
	public JxnVectorTransformation (JxnVectorTransformation that) {
		dim = that.dim;
		itsT = new double[dim][dim + 1];
		for (int i = 0; i < dim; ++i)
			for (int j = 0; j <= dim; ++j) itsT[i][j] = that.itsT[i][j];
	}

	/**
	* Erzeugt Transformation mit vorgegebenen Spaltenvektoren
	*/
	public JxnVectorTransformation (JxnVectorAlgebra c0, JxnVectorAlgebra c1, JxnVectorAlgebra c2) {
		// The three vectors become the columns of the linear part; the translation column stays
		// zero.
		dim = 3;
		itsT = new double[dim][dim + 1];
		for (int i = 0; i < dim; ++i) {
			itsT[i][0] = c0.itsV[i];
			itsT[i][1] = c1.itsV[i];
			itsT[i][2] = c2.itsV[i];
		}
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// standard transformationen (move, scale, rotate)
	///////////////////////////////////////////////////////////////////////////

	/**
	* return moved copy of this transformation
	*/
	public JxnVectorTransformation move (JxnVectorAlgebra v) {
		return (new JxnVectorTransformation(this)).moveIt(v);
	}

	/**
	* return moved this transformation
	*/
	public JxnVectorTransformation moveIt (JxnVectorAlgebra v) {
		// Adding to the translation column applies the shift after the existing map: from the
		// identity with v = (1,2,3), the origin maps to (1,2,3).
		for (int i = 0; i < dim; ++i) itsT[i][dim] += v.itsV[i]; 
		return this;
	}

	/**
	* return moved copy of this transformation
	*/
	public JxnVectorTransformation move (double fac, JxnVectorAlgebra v) {
		return (new JxnVectorTransformation(this)).moveIt(fac, v);
	}

	/**
	* return moved this transformation
	*/
	public JxnVectorTransformation moveIt (double fac, JxnVectorAlgebra v) {
		for (int i = 0; i < dim; ++i) itsT[i][dim] += (fac * v.itsV[i]); 
		return this;
	}

	/**
	* return moved copy of this transformation
	*/
	public JxnVectorTransformation move (double x, double y, double z) {
		return (new JxnVectorTransformation(this)).moveIt(x, y, z);
	}

	/**
	* return moved this transformation
	*/
	public JxnVectorTransformation moveIt (double x, double y, double z) {
		// Column 3 and rows 0..2 are fixed here, so this only fits dim 3.
		itsT[0][3] += x;
		itsT[1][3] += y;
		itsT[2][3] += z;	
		return this;
	}
	
	/**
	* return scaled copy (axes parallel scaling) of this transformation
	* (is not associative to concat() !! (if non uniform values))
	*/
	public JxnVectorTransformation scale (double x, double y, double z) {
		return (new JxnVectorTransformation(this)).scaleIt(x, y, z);
	}

	/**
	* return scaled (axes parallel scaling) this transformation
	* (is not associative to concat() !! (if non uniform values))
	*/
	public JxnVectorTransformation scaleIt (double x, double y, double z) {
		// Scaling every row, translation included, applies the scale after the existing map, about
		// the origin.
		for (int j = 0; j <= dim; ++j) { // rows, with the translation
			itsT[0][j] *= x;
			itsT[1][j] *= y;
			itsT[2][j] *= z;
		}
		return this;
	}


	/**
	* return scaled copy of this transformation
	*/
	public JxnVectorTransformation scale (double d) {
		return (new JxnVectorTransformation(this)).scaleIt(d);
	}

	/**
	* return scaled this transformation
	*/
	public JxnVectorTransformation scaleIt (double d) {
		for (int i = 0; i < itsT.length; ++i)
			for (int j = 0; j <= dim; ++j)  itsT[i][j] *= d;
		return this;
	}

	/**
	* center: Zentrum der Skalierung
	* return scaled copy of this transformation
	*/
	public JxnVectorTransformation scale (JxnVectorAlgebra center, double d) {
		return (new JxnVectorTransformation(this)).scaleIt(center, d);
	}

	/**
	* center: Zentrum der Skalierung
	* return scaled (uniform) this transformation
	*/
	public JxnVectorTransformation scaleIt (JxnVectorAlgebra center, double d) {
		// Order matters: shift center to the origin, scale, shift back, so p becomes
		// d*(p-center)+center; center (1,0,0) with d = 2 takes (2,0,0) to (3,0,0).
		moveIt(-1, center).scaleIt(d).moveIt(center);
		return this;
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// rotate (complicated)
	///////////////////////////////////////////////////////////////////////////

	/**
	* return axes parallel rotated copy of this transformation
	*/
	public JxnVectorTransformation rotate (double xWinkel, double yWinkel, double zWinkel) {
		// Each nonzero angle left-multiplies a rotation, x then y then z, so they act after this
		// map and also turn its translation about the origin. Rows 0..2 are fixed, so dim must be
		// 3.
		double[][] Q = itsT;
		double cos, sin;
		double[][] T = null;

		if (xWinkel != 0) {
			cos = Math.cos (xWinkel);
			sin = Math.sin (xWinkel);

			T = new double[dim][dim + 1];
			for (int i = 0; i < dim + 1; ++i) {
				T[0][i] = Q[0][i];
				T[1][i] = cos * Q[1][i] - sin * Q[2][i];
				T[2][i] = sin * Q[1][i] + cos * Q[2][i];
			}
			Q = T;
		}

		if (yWinkel != 0) {
			cos = Math.cos (yWinkel);
			sin = Math.sin (yWinkel);
			
			T = new double[dim][dim + 1];
			for (int i = 0; i < dim + 1; ++i) {
				T[0][i] = cos * Q[0][i] + sin * Q[2][i];
				T[1][i] = Q[1][i];
				T[2][i] = -sin * Q[0][i] + cos * Q[2][i];
			}
			Q = T;
		}

		if (zWinkel != 0) {
			cos = Math.cos (zWinkel);
			sin = Math.sin (zWinkel);

			T = new double[dim][dim + 1];
			for (int i = 0; i < dim + 1; ++i) {
				// For z = pi/2 on the identity, column 0 becomes (0,1,0): the x axis turns onto
				// the y axis.
				T[0][i] = cos * Q[0][i] - sin * Q[1][i];
				T[1][i] = sin * Q[0][i] + cos * Q[1][i];
				T[2][i] = Q[2][i];
			}
			Q = T;
		}
		
		// With all angles zero Q is still itsT, so a copy keeps the result apart from this;
		// otherwise Q is already a fresh array.
		return Q == itsT ? new JxnVectorTransformation(this) : new JxnVectorTransformation(Q);
	}
	
	/**
	* return axes parallel rotate (in degrees) copy of this transformation
	*/
	public JxnVectorTransformation rotateD (double xWinkel, double yWinkel, double zWinkel) {
		return rotate((Math.PI/180.0) * xWinkel, (Math.PI/180.0) * yWinkel, (Math.PI/180.0) * zWinkel);
	}
	
	public JxnVectorTransformation rotD(double xWinkel, double yWinkel, double zWinkel) {
		return rotateD(xWinkel, yWinkel, zWinkel);
	}

	/**
    * axes parallel rotate this transformation
	*/
	public JxnVectorTransformation rotateIt (double xWinkel, double yWinkel, double zWinkel) {
		// itsT is replaced by a new array, so arrays obtained earlier from getT() no longer follow
		// this object.
		itsT = rotate(xWinkel, yWinkel, zWinkel).itsT;
		return this;
	}
	
	/**
    * axes parallel rotate (in degrees) this transformation
	*/
	public JxnVectorTransformation rotateItD (double xWinkel, double yWinkel, double zWinkel) {
		itsT = rotateD(xWinkel, yWinkel, zWinkel).itsT;
		return this;
	}

	/**
	* center: Zentrum der Rotation
	* pole: Drehachse
	* winkel: Drehwinkel
	* return	arbitrary-rotated copy of this transformation
	*/
	public JxnVectorTransformation rotate (JxnVectorAlgebra center, JxnVectorAlgebra pole, double winkel) {
		// T moves center to the origin and turns by the pole's lon() and lat() angles;
		// T.rotate(winkel,0,0) then turns about the x axis in that frame, and concat(inv(T))
		// undoes T.
		JxnVectorTransformation T = new JxnVectorTransformation()
			.move(-1, center)
			.rotate(0, 0, -pole.lon())
			.rotate(0, pole.lat(), 0);
		T = T.rotate(winkel, 0, 0).concat(inv(T));
		// This map is applied first, then the rotation.
		return this.concat(T);
	}

	/**
	* center: Zentrum der Rotation
	* pole: Drehachse
	* winkel: Drehwinkel (in degrees)
	* return	arbitrary-rotated copy of this transformation
	*/
	public JxnVectorTransformation rotateD (JxnVectorAlgebra center, JxnVectorAlgebra pole, double winkel) {
		return rotate(center, pole, (Math.PI/180.0) * winkel);
	}

	/**
	* center: Zentrum der Rotation
	* pole: Drehachse
	* winkel: Drehwinkel
	* return:	arbitrary-rotated this transformation
	*/
	public JxnVectorTransformation rotateIt (JxnVectorAlgebra center, JxnVectorAlgebra pole, double winkel) {
		itsT = rotate(center, pole, winkel).itsT;
		return this;
	}

	/**
	* center: Zentrum der Rotation
	* pole: Drehachse
	* winkel: Drehwinkel (in degrees)
	* return:	arbitrary-rotated this transformation
	*/
	public JxnVectorTransformation rotateItD (JxnVectorAlgebra center, JxnVectorAlgebra pole, double winkel) {
		itsT = rotateD(center, pole, winkel).itsT;
		return this;
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// operators
	///////////////////////////////////////////////////////////////////////////

	/**
	* return 'inverse' of given transformation
	*/
	public static JxnVectorTransformation inv (JxnVectorTransformation that) {
		return that.inverse();
	}

	/**
	* return 'inverse' copy of this transformation
	*/
	public JxnVectorTransformation inverse () {
		double itsRev[][] = new double[dim][dim + 1];
		GaussFull matrix = new GaussFull(itsT, dim, false);
	// inverse
		for (int j = 0; j < dim; ++j) {
			// Column j of the inverse linear part is the solution of A*x = e_j.
			double[] v = new double[dim];
			v[j] = 1;
			v = matrix.solve(v);

			for (int i = 0; i < dim; ++i) itsRev[i][j] = v[i];
		}
	// move
		for (int i = 0; i < dim; ++i) {
			// From p = A*x + t follows x = inv(A)*p - inv(A)*t, so the inverse translation is
			// -inv(A)*t.
			for (int k = 0; k < dim; ++k) itsRev[i][dim] -= itsRev[i][k] * itsT[k][dim];
		}
		
		return new JxnVectorTransformation(itsRev);
	}
		
	/**
	* return matrix multiplikation of given transformations
	*/
	public static JxnVectorTransformation mul (JxnVectorTransformation A, JxnVectorTransformation B) {
		double[][] a = A.itsT;
		double[][] b = B.itsT;
		
		int dA = A.dim;
		int dB = B.dim;
		// Different dimensions give null, not an exception.
		if (dA != dB) return null;
		int dim = dA;

		double[][] C = new double[dim][dim + 1];

		for (int i = 0; i < dim; ++i) {
			// Linear parts multiply, B's translation is carried through A's linear part, and A's
			// own translation is added once below; the result applies B first, then A.
			for (int j = 0; j < dim; ++j) {
				double d = a[i][j];
				double[] cdash = C[i], bdash = b[j];
				for (int k = 0; k <= dim; ++k) cdash[k] += d * bdash[k];
			}
			C[i][dim] += a[i][dim];
		}

		return new JxnVectorTransformation(C);
	}

	/**
	* return matrix multiplikation of this and given transformations
	*/
	public JxnVectorTransformation concat (JxnVectorTransformation that) {
		// The result applies this first, then that.
		return mul(that, this);
	}
	
	/**
	* return matrix division of given transformations
	*/
	public static JxnVectorTransformation div (JxnVectorTransformation A, JxnVectorTransformation B) {
		return mul(A, B.inverse());
	}
	
	/**
	* return matrix multiplikation of this transformation and given vector
	*/
	public JxnVectorAlgebra mul (JxnVectorAlgebra v) {
		return map (v);
	}

	/**
	* return matrix multiplikation of this transformation and given vectors
	*/
	public JxnRealArrayAlgebra[] mul (JxnRealArrayAlgebra[] v) {
		return map (v);
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// map to values
	///////////////////////////////////////////////////////////////////////////
	
	/**
	* return matrix-multiplied vector copy of given vector using this transformation
	*/
	public JxnVectorAlgebra map (JxnVectorAlgebra V) {
		return new JxnVectorAlgebra (map(V.itsV));
	}

	/**
	* return matrix-multiplied vector copy of given vector using this transformation
	*/
	public double[] map (double[] v) {
		double[] result = new double[dim];
		for (int i = 0; i < dim; ++i) {
			result[i] = itsT[i][dim];
			for (int k = 0; k < dim; ++k) result[i] += itsT[i][k] * v[k]; // += ... * V.x + ... * V.y + ... * V.z
		}
		return result;
	}

	/**
	* return matrix-multiplied double vectors copy of given double vectors using this transformation
	*/
	public JxnRealArrayAlgebra[] map (JxnRealArrayAlgebra[] v) {
		return new JxnRealArrayAlgebra[] {
			map(0, v[0], v[1], v[2]),
			map(1, v[0], v[1], v[2]),
			map(2, v[0], v[1], v[2])
		};		
	}

	/**
	* return matrix-multiplied double vector copy of given double vectors using this transformation
	* with column index 'j'
	*/
	public JxnRealArrayAlgebra map (int j, JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, JxnRealArrayAlgebra z) {
		// Output length is the shortest of the three inputs: lengths 5, 4 and 6 give 4 values.
		int min = Math.min(x.value.length, Math.min(y.value.length, z.value.length));
		double[] result = new double[min];
		for (int i = 0; i < min; ++i)
			result[i] = map(j, x.value[i], y.value[i], z.value[i]);
		return new JxnRealArrayAlgebra(result);
	}

	/**
	* return matrix-multiplied double value of given double value using this transformation
	* with column index 'j'
	*/
	public double map (int j, double x, double y, double z) {
		// Reads columns 0..3, so only a 3-dimensional transformation fits; j selects the output
		// coordinate.
		return itsT[j][0] * x + itsT[j][1] * y + itsT[j][2] * z + itsT[j][3];
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// miscellaneaous
	///////////////////////////////////////////////////////////////////////////

	/**
	* return string representation of this transformation
	*/
	public String toString () {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < dim; ++i) {
			if (i > 0) sb.append("\n");
			double[] ai = itsT[i];
			// A leading blank before non-negative values lines them up with negative ones.
			for (int j = 0; j < ai.length; ++j)
				if (j == 0)
					sb.append("" + (ai[j] >= 0 ? " " : "") + ai[j]);
				else
					sb.append("\t " + (ai[j] >= 0 ? " " : "") + ai[j]);
		}
		return sb.toString();
	}
	
	/**
	* return matrix, this transformation isbase on (itsT)
	*/
	public double[][] getT () {
		// Returns the live array; writing into it changes this transformation.
		return itsT;
	}

	/**
	* return of difference of two transformations
	*/
	public static double getRMSDiff (JxnVectorTransformation T1, JxnVectorTransformation T2) {
		int dim = T1.dim;
		if (T2.dim != dim) return -1;

		double[][] t1 = T1.itsT, t2 = T2.itsT;
		double sum = 0.0;
		double absMax = 0.0;
		for (int i = 0; i < dim; ++i) {
			for (int j = 0; j <= dim; ++j) {
				double diff = t1[i][j] - t2[i][j];
				sum += diff * diff;
				if (Math.abs(t1[i][j]) > absMax) absMax = Math.abs(t1[i][j]);
				if (Math.abs(t2[i][j]) > absMax) absMax = Math.abs(t2[i][j]);
			}
		}
		// Square root of the summed squared differences over all dim*(dim+1) entries, divided by
		// the largest absolute entry of either matrix; identity against identity moved by (3,0,0)
		// gives 3/3 = 1.0. Two all-zero matrices give 0/0, which is NaN.
		return Math.sqrt(sum) / absMax;
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// private
	///////////////////////////////////////////////////////////////////////////

	int dim = 0;
	double itsT[][];
}
