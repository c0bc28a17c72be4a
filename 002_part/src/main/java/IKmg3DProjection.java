/**
 * Projection contract: setXYZ takes a 3D point, and getX and getY give plane coordinates.
 */
interface IKmg3DProjection {
  void setXYZ(double x, double y, double z);
  double getX();
  double getY();
}
