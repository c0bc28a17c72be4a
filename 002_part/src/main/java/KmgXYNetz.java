/** Gitter aufs d-Array
 * @see JxnUVGrid
 */
class KmgXYNetz extends JxnUVGrid {
    /**
     * same number of x and y points wrt x- and y-coords
     */
    public KmgXYNetz(double oben, double unten, int niv,
	      double links, double rechts, int njh) {
        // Overloads differ only in int versus double for the third and sixth arguments. Integer
        // literals therefore select the count variant, and double literals select the size
        // variant.
        super(oben, unten, niv, links, rechts, njh, 1);
    }

    /**
     * different number of x and y points
     */
    public KmgXYNetz(double oben, double unten, int niv,
	      double links, double rechts, int njh,
		  int mess) {
        super(oben, unten, niv, links, rechts, njh, mess);
    }

    /**
     * same number of x and y points wrt x- and y-size
     */
    public KmgXYNetz(double oben, double unten, double dx,
	      double links, double rechts, double dy) {
        super(oben, unten, dx, links, rechts, dy, 1);
    }

    /**
     * different number of x and y points
     */
    public KmgXYNetz(double oben, double unten, double dx,
	      double links, double rechts, double dy,
	      int mess) {
        super(oben, unten, dx, links, rechts, dy, mess);
    }
}
