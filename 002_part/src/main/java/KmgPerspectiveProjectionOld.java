/**
 * Projects 3D points in perspective: the constructor builds a unit view vector v from azimuth and
 * elevation in degrees, a horizontal unit vector u across it and w = v x u, and hands the matrix
 * with columns u, w, v to GaussFull. setXYZ adds the offset x0, y0, z0 and solves for the point's
 * coordinates in that basis. getX and getY then scale by dz / (dz - depth), so setXYZ must run
 * first while itsResult is still null.
 */
class KmgPerspectiveProjectionOld implements IKmg3DProjection {
  double itsDz, itsX0, itsY0, itsZ0;
  GaussFull itsLU;
  double[] itsResult;
  static final boolean DEBUG = false;
  
  public KmgPerspectiveProjectionOld(double azimuth, double elevation, double dz) {
    this(azimuth, elevation, dz, 0, 0, 0);
  }
  public KmgPerspectiveProjectionOld(double azimuth, double elevation, double dz, 
                                  double x0, double y0, double z0)  {
    itsDz = dz;
    itsX0 = x0;
    itsY0 = y0;
    itsZ0 = z0;
    double u[] = new double[3];
    double v[] = new double[3];
    double w[] = new double[3];
    double s, a[][];
    
    v[0] = - JxnUtilities.cosD(elevation) * JxnUtilities.sinD(azimuth);
    v[1] = - JxnUtilities.cosD(elevation) * JxnUtilities.cosD(azimuth);
    v[2] = JxnUtilities.sinD(elevation);
    u[2] = 0;
    // s is the horizontal length of v, which is zero at elevation 90 or -90, so u then becomes
    // NaN.
    s = Math.sqrt(scalarProduct(v[0], v[1], 0, v[0], v[1], 0));
    u[0] = -v[1] / s;
    u[1] = v[0] / s;
    // w = v x u
    w[0] = v[1] * u[2] - v[2] * u[1];
    w[1] = v[2] * u[0] - v[0] * u[2];
    w[2] = v[0] * u[1] - v[1] * u[0];
    // matrix with the columns u, w, v
    a = new double[][]{{u[0], w[0], v[0]}, {u[1], w[1], v[1]}, {u[2], w[2], v[2]}};
    itsLU = new GaussFull(a);
  }
  static double scalarProduct(double ux, double uy, double uz,
                              double vx, double vy, double vz) {
    return ux * vx + uy * vy + uz * vz;
  }
  public void setXYZ(double x, double y, double z) {
    itsResult = itsLU.solve(new double[]{x + itsX0, y + itsY0, z + itsZ0});
  }
  public double getX() {
    // A depth equal to itsDz divides by zero here, yielding infinity or NaN.
    return itsResult[0] * itsDz / (itsDz - itsResult[2]);    
  }
  public double getY() {
    return itsResult[1] * itsDz / (itsDz - itsResult[2]);    
  }
  public double getZ() {
    return itsResult[2];
  }
}
