/**
 * Maps a 3D point to 2D drawing coordinates with a fixed linear projection. The constructor
 * computes five coefficients from the rotation angle w0 about the z axis, and the tri flag selects
 * a second set of axis angles and scale factors. setXYZ stores a point that getX and getY then
 * combine with the coefficients, so it must be called first; z only enters the vertical result.
 */
class KmgDimetricProjection implements IKmg3DProjection {
	double itsX;
	double itsY;
	double itsZ;
	double axx;
	double axy;
	double ayx;
	double ayy;
	double ayz;
	public KmgDimetricProjection(double w0) {
		this(w0,false);
	}
		
	// w0: rotation angle in degrees about the z axis
	public KmgDimetricProjection(double w0,boolean tri) {
		super();
		if (tri) {
			axx=.9428*JxnUtilities.cosD(7.1808)*JxnUtilities.cosD(w0) + .4714*JxnUtilities.cosD(41.4096)*JxnUtilities.sinD(w0);
			axy=.4714*JxnUtilities.cosD(41.4096)*JxnUtilities.cosD(w0) - .9428*JxnUtilities.cosD(7.1808)*JxnUtilities.sinD(w0);
			ayx=-.9428*JxnUtilities.sinD(7.1808)*JxnUtilities.cosD(w0) + .4714*JxnUtilities.sinD(41.4096)*JxnUtilities.sinD(w0);
			ayy=.4714*JxnUtilities.sinD(41.4096)*JxnUtilities.cosD(w0) + .9428*JxnUtilities.sinD(7.1808)*JxnUtilities.sinD(w0);
			ayz=0.9428;	// nicht symmetrisch
		}
		else {
			axx=1.*JxnUtilities.cosD(7.)*JxnUtilities.cosD(w0) + .5*JxnUtilities.cosD(41.5)*JxnUtilities.sinD(w0);
			axy=.5*JxnUtilities.cosD(41.5)*JxnUtilities.cosD(w0) - 1.*JxnUtilities.cosD(7.)*JxnUtilities.sinD(w0);
			ayx=-1.*JxnUtilities.sinD(7.)*JxnUtilities.cosD(w0) + .5*JxnUtilities.sinD(41.5)*JxnUtilities.sinD(w0);
			ayy=.5*JxnUtilities.sinD(41.5)*JxnUtilities.cosD(w0) + 1.*JxnUtilities.sinD(7.)*JxnUtilities.sinD(w0);
			ayz=1.;
		}
		}
	@Override
	public void setXYZ(double x,double y,double z) {
		itsX=x;
		itsY=y;
		itsZ=z;
	}
	@Override
	public double getX() {
		return + axx*itsX + axy*itsY;
	}
	@Override
	public double getY() {
		return + ayx*itsX + ayy*itsY + ayz*itsZ;
	}

}
