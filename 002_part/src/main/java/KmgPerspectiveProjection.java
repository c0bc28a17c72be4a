/**
 * Implements a perspective projection.
 *
 */
class KmgPerspectiveProjection extends KmgParallelProjection {
  /**
   * itsDz is the eye's z position, where dz - z in getX and getY reaches zero; itsDx shifts x
   * before projection and is used only by getX.
   */
  double itsDz, itsDx;

  double itsTanClipAngle = 0; // tangente des sichtbaren Winkelbereichs
  double itsClipXmax = 0;  
  double itsClipYmax = 0;

  public KmgPerspectiveProjection(double azimuth, double elevation, double dz) {
    super(azimuth, elevation, 0, 0, 0);
    itsDz = dz;
    itsDx = 0;
  }
  public KmgPerspectiveProjection(double dx, double dy, double dz, double dx0) {
    super(dx, dy, 0, 0, 0);
    itsDz = dz;
    itsDx = dx0;
  }
  public KmgPerspectiveProjection(double azimuth, double elevation, double dz, 
                                  double x0, double y0, double z0)  {
    super(azimuth, elevation, x0, y0, z0);
    itsDz = dz;
    itsDx = 0;
  }
  /**
   * r is the tangent of the half view angle: with itsDz 10 and r 0.5 the x limit is 5 and the y
   * limit 3, always 6/10 of x.
   */
  public void setClipAngle(double r) {
    itsTanClipAngle = r;
    itsClipXmax = itsDz * r;
    itsClipYmax = itsClipXmax * 6 / 10; 
  }
  public double getClipAngle() {
    return itsTanClipAngle;
  }
  public double getClipXmax() {
    return itsClipXmax;
  }
  public double getClipYmax() {
    return itsClipYmax;
  }
  public double getDz() {
    return itsDz;
  }
  /**
   * Returns 0 at or behind the eye, 1 when no clip tangent is set or the point lies inside the
   * view cone, and -1 outside it.
   */
  public int isVisible() {
    double r;

    if (itsResult[2] >= itsDz) return 0;
    if (itsTanClipAngle <= 0) return 1;
    // At z 5 with itsDz 10, r is 0.5, so x must stay within half of itsClipXmax.
    r = 1 - itsResult[2] / itsDz; // the view cone narrows towards the viewer at itsDz
    if (itsResult[0] > r * itsClipXmax) return -1;
    if (itsResult[0] < -r * itsClipXmax) return -1;
    if (itsResult[1] > r * itsClipYmax) return -1;
    if (itsResult[1] < -r * itsClipYmax) return -1;
    return 1;
  }
  public double getX() {
    // In the last tenth before the eye the scale dz/(dz - z) grows fast (z 9.5 with dz 10 gives
    // 20), so NaN is returned unless a clip tangent is set and x stays within itsClipXmax.
    if (itsResult[2] > 0.9 * itsDz) {
      if (itsResult[2] >= itsDz) return Double.NaN;
      if (itsTanClipAngle == 0) return Double.NaN;
      if (itsResult[0] > itsClipXmax) return Double.NaN;
      if (itsResult[0] < -itsClipXmax) return Double.NaN;
    }
    return (itsResult[0] - itsDx) * itsDz / (itsDz - itsResult[2]);
  }
  public double getY() {
    if (itsResult[2] > 0.9 * itsDz) {
      if (itsResult[2] >= itsDz) return Double.NaN;
      if (itsTanClipAngle == 0) return Double.NaN;
      if (itsResult[1] > itsClipYmax) return Double.NaN;
      if (itsResult[1] < -itsClipYmax) return Double.NaN;
    }
    return itsResult[1] * itsDz / (itsDz - itsResult[2]);
  }
}
