/**
 * Interface class for painting 3D-Formels
 *
 */
public interface Jxn3DPainter {
  /**
   * Returns a two-dimensional painter for the given projection.
   */
  public
  KmgXYPainter applyProjection
  (IKmg3DProjection p);
}
