/*
 * Turns a 3D line segment into a 2D line by running both endpoints through a projection object and
 * writing the projected coordinates back into the inherited x/y fields and bounds. The z values
 * are kept only here, while x/y go to the superclass constructor. With a perspective projection
 * whose clip angle is positive, an endpoint at or behind the plane zp = dz is moved along the
 * segment to where it meets the clip boundary. Because applyProjection overwrites x and y with
 * screen values, a second call would project those screen values together with the original z
 * values.
 */
import java.awt.Color;

public class JxnLine3DPainter extends JxnGraphicsPainter implements Jxn3DPainter {
    static final boolean DEBUG = false;

    /**
     * Depth of the first and second endpoint; the matching x/y live in the superclass fields
     * itsX1..itsY2.
     */
    double itsZ1;
    double itsZ2;

    public JxnLine3DPainter(double x1, double y1, double z1,
                            double x2, double y2, double z2) {
        super(0, x1, y1, x2, y2);
        itsZ1 = z1;
        itsZ2 = z2;
    }

    public JxnLine3DPainter(double x1, double y1, double z1,
                            double x2, double y2, double z2, Color c) {
        this(x1, y1, z1, x2, y2, z2);
        // itsColor is inherited; it is set after the delegated constructor has filled the
        // coordinates.
        itsColor = c;
    }

    public JxnLine3DPainter applyProjection(IKmg3DProjection proj) {
        // The projection is stateful: setXYZ loads a point and the getters read its result, so
        // every value of point 1 must be read before the next setXYZ call.
        proj.setXYZ(itsX1, itsY1, itsZ1);
        double pix1 = proj.getX();
        double piy1 = proj.getY();
        if (proj instanceof KmgPerspectiveProjection) {
            KmgPerspectiveProjection perspproj = (KmgPerspectiveProjection) proj;
            if (perspproj.getClipAngle() > 0.0) {
                // The perspective-space coordinates of point 1 have to be saved here, because the
                // setXYZ call below replaces them with those of point 2.
                double xp1 = perspproj.getXp();
                double yp1 = perspproj.getYp();
                double zp1 = perspproj.getZp();
                proj.setXYZ(itsX2, itsY2, itsZ2);
                double pix2 = proj.getX();
                double piy2 = proj.getY();
                double zp2 = perspproj.getZp();
                double dz = perspproj.getDz();
                double cxm = perspproj.getClipXmax();
                double cym = perspproj.getClipYmax();
                // Only points with zp < dz can be projected by xp*dz/(dz-zp), since the divisor is
                // zero or negative otherwise; if both ends fail this test, neither branch changes
                // anything and the raw projected values are stored.
                if (zp1 < dz) {
                    if (zp2 >= dz) {
                        double xp2 = perspproj.getXp();
                        double yp2 = perspproj.getYp();
                        // calc
                        // xp1 + u (xp2 - xp1) = cxm (dz-z1-u(z2-z1)) / dz
                        // yp1 + u (yp2 - yp1) = cym (dz-z1-u(z2-z1)) / dz
                        // -> u (dz(xp2 - xp1) + cxm(z2-z1)) = cxm (dz-z1) - xp1 dz
                        //    u = (cxm (dz-z1) - xp1 dz)
                        //        ----------------------
                        //        (dz(xp2-xp1) + cxm(z2-z1))
                        if (xp2 < 0.0) {
                            // The sign picks the clip edge on the side where the far point lies,
                            // so u is solved against +cxm or -cxm, and likewise for y.
                            cxm = -cxm;
                        }
                        if (yp2 < 0.0) {
                            cym = -cym;
                        }
                        // Example: dz=10, cxm=5, xp1=0, zp1=0, xp2=2, zp2=20 gives ux = 50/120 ≈
                        // 0.417, so xp ≈ 0.833, zp ≈ 8.33 and pix2 = 8.33/1.67 = 5, which is
                        // exactly the clip edge.
                        double ux = (cxm * (dz - zp1) - xp1 * dz) / (dz * (xp2 - xp1) + cxm * (zp2 - zp1));
                        double uy = (cym * (dz - zp1) - yp1 * dz) / (dz * (yp2 - yp1) + cym * (zp2 - zp1));
                        // min keeps the edge that is met first when moving from the visible point
                        // 1 toward point 2.
                        double u = Math.min(ux, uy);
                        double xp = xp1 + u * (xp2 - xp1);
                        double yp = yp1 + u * (yp2 - yp1);
                        double zp = zp1 + u * (zp2 - zp1);
                        // The clipped point is re-projected with the same perspective formula and
                        // replaces the projection of point 2.
                        pix2 = xp * dz / (dz - zp);
                        piy2 = yp * dz / (dz - zp);
                    }
                } else {
                    if (zp2 < dz) {
                        double xp2 = perspproj.getXp();
                        double yp2 = perspproj.getYp();
                        // Mirror case: point 1 is the one that cannot be projected, so its side
                        // picks the edge signs.
                        if (xp1 < 0.0) {
                            cxm = -cxm;
                        }
                        if (yp1 < 0.0) {
                            cym = -cym;
                        }
                        double ux = (cxm * (dz - zp1) - xp1 * dz) / (dz * (xp2 - xp1) + cxm * (zp2 - zp1));
                        double uy = (cym * (dz - zp1) - yp1 * dz) / (dz * (yp2 - yp1) + cym * (zp2 - zp1));
                        // u runs from point 1, which is beyond the plane, to the visible point 2,
                        // so max keeps the crossing nearest point 2.
                        double u = Math.max(ux, uy);
                        double xp = xp1 + u * (xp2 - xp1);
                        double yp = yp1 + u * (yp2 - yp1);
                        double zp = zp1 + u * (zp2 - zp1);
                        pix1 = xp * dz / (dz - zp);
                        piy1 = yp * dz / (dz - zp);
                    }
                }
                setXY12(pix1, piy1, pix2, piy2);
                return this;
            }
        }
        // A non-perspective projection, or a clip angle ≤ 0, projects both endpoints unchanged.
        proj.setXYZ(itsX2, itsY2, itsZ2);
        setXY12(pix1, piy1, proj.getX(), proj.getY());
        return this;
    }

    /**
     * The bounds are copied from the endpoints as given, not sorted, so left is larger than right
     * whenever x1 > x2.
     */
    void setXY12(double pix1, double piy1, double pix2, double piy2) {
        itsX1 = pix1;
        itsY1 = piy1;
        itsX2 = pix2;
        itsY2 = piy2;
        left = itsX1;
        bottom = itsY1;
        right = itsX2;
        top = itsY2;
    }
}
