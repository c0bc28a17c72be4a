/*
 * Draws a KmgDoublePolygon as an outline, a filled shape or an open polyline, chosen by a type
 * code. The min/max x and y of its points are recorded as bounds at construction. Painting sets
 * the painter's color and stroke for the duration and restores both afterwards.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Descr.: prints out a polygon
 */

public class JxnPolygonPainter extends JxnAbstractPainter
{
    int itsType = 0;

    KmgDoublePolygon itsPolygon;

    /** 
     * <pre>
     *  -1 : drawPolygon()
     *   1 : fillPolygon()
     *  otherwise : drawPolyline()
     */
    public JxnPolygonPainter(int aType, KmgDoublePolygon aPolygon)
    {
        itsType = aType;
        itsPolygon = aPolygon;
        // Bounds start at point 0, so the loop begins at 1; the points (0,0), (2,-1), (1,3) give
        // left 0, right 2, bottom -1, top 3.
        left = aPolygon.xData[0];
        right = aPolygon.xData[0];
        bottom = aPolygon.yData[0];
        top = aPolygon.yData[0];
        for (int aPnr = 1; aPnr < aPolygon.size(); aPnr++)
        {
            double px = aPolygon.xData[aPnr];
            double py = aPolygon.yData[aPnr];
            if (px > right) right = px;
            if (px < left) left = px;
            if (py > top) top = py;
            if (py < bottom) bottom = py;
        }
    }


    public JxnPolygonPainter(int aType, KmgDoublePolygon aPolygon, Color aColor)
    {
        this(aType, aPolygon);
        itsColor = aColor;
    }


    /**
     * Same as the main constructor with the arguments in the other order.
     */
    public JxnPolygonPainter(KmgDoublePolygon aPolygon, int aType)
    {
        this(aType, aPolygon);
    }


    public void paint(KmgGraphicsScaler aGS)
    {
        Color old = aGS.getColor();
        // With a null color the current graphics color is used and left as it is.
        if (itsColor != null) aGS.setColor(itsColor);
        Stroke oldStroke = applyStroke(aGS.m_g);
        switch (itsType)
        {
            case 1:
                aGS.fillPolygon(itsPolygon);
                break;
            case -1:
                aGS.drawPolygon(itsPolygon);
                break;
            case 0:
            default:
                aGS.drawPolyline(itsPolygon);
                break;
        }
        if (itsColor != null) aGS.setColor(old);
        // The stroke is restored only when applyStroke returned a previous stroke.
        if (oldStroke != null) ((Graphics2D)aGS.m_g).setStroke(oldStroke);
    };
}
