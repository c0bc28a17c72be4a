/**
 * KmgDoublePolygon - like Polygon, but for double coordinates
 */
public class KmgDoublePolygon {
	static final String RCS_ID=
		"@(#)$Header: ... $";
	/**
	 * The total number of points.
	 */
	public int elementCount=0;

	/**
	 * The array of <i>x</i> coordinates.
	 */
	public double xData[];
	
	/**
	 * The array of <i>y</i> coordinates.
	 */
	public double yData[];

	/**
	 * Creates an empty polygon.
	 */
	public KmgDoublePolygon() {
	    // Starts with room for 4 points.
	    this(4);
	}

	/* option to give hint for array size */
	public KmgDoublePolygon(int hint) {
		// A negative hint throws NegativeArraySizeException. 0 works because add grows the arrays
		// to 1.
		elementCount = 0;
		xData = new double[hint];
		yData = new double[hint];
	}

	public KmgDoublePolygon(double[] x, double[] y) {
		// Only the shorter length is used; extra values in the longer array are ignored.
		this(Math.min(x.length,y.length));
		elementCount = xData.length;
		for(int i=0;i<elementCount;++i) {
			xData[i]=x[i];
			yData[i]=y[i];
		}
	}

	/**
	 * Appends the specified coordinates to this <code>KmgDoublePolygon</code> object.
	 * @param x the specified X coordinate
	 * @param y the specified Y coordinate
	 */
	public KmgDoublePolygon add(double x, double y) {
		int l=xData.length;
		if (elementCount >= l) {
			// Doubles the capacity: 4 becomes 8, and 0 becomes 1.
			int n=Math.max(2*l,1);
			double[] tmpx = new double[n];
			double[] tmpy = new double[n];
			for (int i = 0; i < elementCount; i++) {
			    tmpx[i] = xData[i];
			    tmpy[i] = yData[i];
			}
			xData = tmpx;
			yData = tmpy;
		}
		xData[elementCount] = x;
		yData[elementCount] = y;
		elementCount++;
		/* need return to add element in one line */
		return this;
	}

	/**
	 * Only the first elementCount entries of xData and yData are points; the rest is spare
	 * capacity.
	 */
	public int size() { return elementCount; }
	public int capacity() { return xData.length; }

	/**
	 * Keeps the arrays and their old values; only the count drops to 0.
	 */
	public void clear() {
		elementCount=0;
	}

    }
