/*
 * Projects the eight corners of an axis-aligned 3D box into 2D once, at construction, and paints
 * the twelve edges that join them in a color shared by all boxes. Each corner field's three digits
 * say, for x, y and z in turn, whether that coordinate comes from the root (0) or from the
 * opposite corner (1). The projection works like a cursor: after each setXYZ, getX and getY are
 * read before the next corner is set. The box reports NaN bounds.
 */
import java.awt.Color;

class JxnPerspectiveBox implements KmgXYPainter
{
    /**
     * Static and shared, so setColor changes the color of every box, including boxes already
     * built, from their next paint on.
     */
    static Color defaultColor = new Color(153,153,153);

    double x000, x100, x010, x001, x011, x101, x110, x111;
    double y000, y100, y010, y001, y011, y101, y110, y111;

    JxnPerspectiveBox(JxnVectorAlgebra aPos
            , IKmg3DProjection aP3D)
    {
        // This form puts one corner at the origin and uses the given vector as the box's extent.
        this(
                new JxnVectorAlgebra(0, 0, 0), aPos, aP3D);
    }

    JxnPerspectiveBox(JxnVectorAlgebra aRoot
            , JxnVectorAlgebra anOffset
            , IKmg3DProjection aP3D)
    {
        // opposite corner of the box
        JxnVectorAlgebra aDiff = new JxnVectorAlgebra(aRoot).add(anOffset);

        aP3D.setXYZ(aRoot.itsV[0], aRoot.itsV[1], aRoot.itsV[2]);
        x000 = aP3D.getX();
        y000 = aP3D.getY();

        // Worked example: root (1,2,3) and offset (2,0,1) give the opposite corner (3,2,4), so
        // corner 100 is the projection of (3,2,3).
        aP3D.setXYZ(aDiff.itsV[0], aRoot.itsV[1], aRoot.itsV[2]);
        x100 = aP3D.getX();
        y100 = aP3D.getY();

        aP3D.setXYZ(aRoot.itsV[0], aDiff.itsV[1], aRoot.itsV[2]);
        x010 = aP3D.getX();
        y010 = aP3D.getY();

        aP3D.setXYZ(aRoot.itsV[0], aRoot.itsV[1], aDiff.itsV[2]);
        x001 = aP3D.getX();
        y001 = aP3D.getY();

        aP3D.setXYZ(aRoot.itsV[0], aDiff.itsV[1], aDiff.itsV[2]);
        x011 = aP3D.getX();
        y011 = aP3D.getY();

        aP3D.setXYZ(aDiff.itsV[0], aRoot.itsV[1], aDiff.itsV[2]);
        x101 = aP3D.getX();
        y101 = aP3D.getY();

        aP3D.setXYZ(aDiff.itsV[0], aDiff.itsV[1], aRoot.itsV[2]);
        x110 = aP3D.getX();
        y110 = aP3D.getY();

        aP3D.setXYZ(aDiff.itsV[0], aDiff.itsV[1], aDiff.itsV[2]);
        x111 = aP3D.getX();
        y111 = aP3D.getY();
    }

    public KmgDoubleBounds getKmgDoubleBounds()
    {
        // All four bounds are NaN rather than the extent of the projected corners.
        return new KmgDoubleBounds(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
    }

    public void paint(KmgGraphicsScaler aGS)
    {
        // The graphics color is saved here and restored at the end, so painters that run later
        // keep their own color.
        Color old = aGS.m_g.getColor();
        aGS.m_g.setColor(defaultColor);
        // Each edge joins two corners whose codes differ in one digit: three edges start at 000,
        // two each at 100, 010 and 001, and the last three end at 111.
        aGS.drawLine(x000, y000, x100, y100);
        aGS.drawLine(x000, y000, x010, y010);
        aGS.drawLine(x000, y000, x001, y001);

        aGS.drawLine(x100, y100, x110, y110);
        aGS.drawLine(x100, y100, x101, y101);

        aGS.drawLine(x010, y010, x110, y110);
        aGS.drawLine(x010, y010, x011, y011);

        aGS.drawLine(x001, y001, x101, y101);
        aGS.drawLine(x001, y001, x011, y011);

        aGS.drawLine(x011, y011, x111, y111);
        aGS.drawLine(x101, y101, x111, y111);
        aGS.drawLine(x110, y110, x111, y111);
        aGS.m_g.setColor(old);
    };

    /**
     * Returns the previous color so that a caller can put it back.
     */
    public static Color setColor(Color aNew)
    {
        Color old = defaultColor;
        defaultColor = aNew;
        return old;
    }
}
