/**
 * Holds a rectangle as four doubles, left, bottom, right and top, where NaN in every field, as set
 * by the no-argument constructor, marks unknown bounds. isValid rejects any field that is NaN or
 * infinite; forceValid replaces just those fields in place and returns the same object so the call
 * can be chained.
 */
class KmgDoubleBounds {
	static final String RCS_ID=
			"@(#)$Header: ... $";
		double left,bottom,right,top;
		KmgDoubleBounds() {
			left    = Double.NaN;
			bottom = Double.NaN;
			right   = Double.NaN;
			top  = Double.NaN;
			}
		KmgDoubleBounds(double l,double b,double r,double t) {
			left  = l;
			bottom = b;
			right = r;
			top  = t;
			}
		@Override
		public String toString() {
			return super.toString()+": " +left+" "+bottom+" "+right+" "+top;
		}
		boolean isValid() {
			if (Double.isNaN(left))  return false;
			if (Double.isNaN(bottom)) return false;
			if (Double.isNaN(right))   return false;
			if (Double.isNaN(top))  return false;
			if (Double.isInfinite(left))  return false;
			if (Double.isInfinite(bottom)) return false;
			if (Double.isInfinite(right))   return false;
			if (Double.isInfinite(top))  return false;
			return true;
		}
		KmgDoubleBounds forceValid() {
			if (isValid()) return this;
			System.out.println(this+".forceValid() >>: " +left+" "+right+" "+bottom+" "+top);
			// Only invalid fields change: (NaN, 0, 5, Infinity) as left, bottom, right, top
			// becomes (-0.999, 0, 5, 0.999).
			if (Double.isNaN(left) || Double.isInfinite(left))  left=-0.999;
			if (Double.isNaN(right)   || Double.isInfinite(right))  right=0.999;
			if (Double.isNaN(bottom)   || Double.isInfinite(bottom))  bottom=-0.999;
			if (Double.isNaN(top)  || Double.isInfinite(top))  top=0.999;
			System.out.println(this+".forceValid() <<: " +left+" "+right+" "+bottom+" "+top);
			return this;
		}
	}	// KmgDoubleBounds
