/*
 * Opens a window that plots 3D content through a replaceable projection. Each 3D point is set on
 * the projection, read back as 2D x/y, and passed as a 2D painter to an expanding-bounds painter
 * shown in an auto-scaling zoom panel. The base layer draws x, y and z axis arrows of length
 * itsSize from the projected origin. Vector arrows added with add record their end point in
 * ziel3D, which apnd and box() then use as start point or extent, so the order of calls matters.
 * Every add returns the frame so calls can be chained.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Stroke;

public class JxnPerspectivePlotFrame extends KmgFormelPlotFrame
{
    IKmg3DProjection itsP3D;
    /**
     * Length in 3D units of each axis arrow; zero leaves the base layer empty.
     */
    double itsSize = 1;

    /**
     * 3D end point of the most recent vector arrow; initPainter resets it to the origin.
     */
    JxnVectorAlgebra ziel3D;
    static final JxnVectorAlgebra V000 = new JxnVectorAlgebra(0, 0, 0);

    JxnPerspectivePlotFrame(IKmg3DProjection aP3D)
    {
        // Uses an axis length of 1.
        this(aP3D, 1);
    }

    JxnPerspectivePlotFrame(IKmg3DProjection aP3D, double aSize)
    {
        super("JxnPerspective");
        setLayout(new BorderLayout());
        itsP3D = aP3D;
        itsSize = aSize;
        // initPainter reads itsP3D and itsSize, so both must be assigned before this line.
        itsExpandBoundsPainter = new KmgExpandBoundsPainter(this, initPainter());
        xy = new KmgXYZoomPanel(new KmgXYZoomCanvas(itsExpandBoundsPainter, new KmgXYScaler(1), new Dimension(550, 350)));
        xy.setAuto(true);
        add(xy, BorderLayout.CENTER);
        pack();
        setVisible(true);
        addWindowListener(new KmgWindowAdapter(true));
    }

    KmgXYContainer initPainter()
    {
        // After plot() this reset makes apnd() and box() start from the origin again.
        ziel3D = V000;

        // The projection holds only one point at a time, so each setXYZ is read with getX/getY
        // before the next point is set.
        itsP3D.setXYZ(0, 0, 0);
        // projected origin, shared start point of the three axis phasors
        JxnComplexAlgebra from = new JxnComplexAlgebra(itsP3D.getX(), itsP3D.getY());
        itsP3D.setXYZ(itsSize, 0, 0);
        KmgXYContainer itsPainter = new KmgXYContainer(new KmgComplexPhasor(
                from
                , new JxnComplexAlgebra(itsP3D.getX(), itsP3D.getY())
                , "x", Color.black
        )
        );
        itsP3D.setXYZ(0, itsSize, 0);
        itsPainter.add(new KmgComplexPhasor(
                from
                , new JxnComplexAlgebra(itsP3D.getX(), itsP3D.getY())
                , "y", Color.black
        )
        );
        itsP3D.setXYZ(0, 0, itsSize);
        itsPainter.add(new KmgComplexPhasor(
                from
                , new JxnComplexAlgebra(itsP3D.getX(), itsP3D.getY())
                , "z", Color.black
        )
        );
        // With size zero the three arrows collapse to one point, so they are built and then
        // cleared, which leaves an empty base layer.
        if (itsSize == 0) itsPainter.clear();
        return itsPainter;
    }

    public JxnPerspectivePlotFrame add(Jxn3DPainter a3Dpainter)
    {
        // Projects with whatever projection is current when this is called.
        add(a3Dpainter.applyProjection(itsP3D));
        return this;
    }

    public JxnPerspectivePlotFrame add(Jxn3DPainter[] aPainters)
    {
        for (Jxn3DPainter aPainter : aPainters)
            add(aPainter);
        return this;
    }

    //<editor-fold defaultstate="collapsed" desc="3* add(JxnRealArrayAlgebra)">
    public JxnPerspectivePlotFrame add(JxnRealArrayAlgebra xAlgebra,
                                       JxnRealArrayAlgebra yAlgebra,
                                       JxnRealArrayAlgebra zAlgebra)
    {
        // These overloads unwrap to the double[] forms; this one passes a null color and style 0
        // as defaults.
        return add(xAlgebra.value, yAlgebra.value,
                zAlgebra.value, null, 0);
    }

    public JxnPerspectivePlotFrame add(JxnRealArrayAlgebra xAlgebra,
                                       JxnRealArrayAlgebra yAlgebra,
                                       JxnRealArrayAlgebra zAlgebra,
                                       Color color)
    {
        return add(xAlgebra.value, yAlgebra.value,
                zAlgebra.value, color, 0);
    }

    public JxnPerspectivePlotFrame add(JxnRealArrayAlgebra xAlgebra,
                                       JxnRealArrayAlgebra yAlgebra,
                                       JxnRealArrayAlgebra zAlgebra,
                                       Color color,
                                       int style)
    {
        return add(xAlgebra.value, yAlgebra.value, zAlgebra.value,
                color, style);
    }

    public JxnPerspectivePlotFrame add(JxnRealArrayAlgebra xAlgebra,
                                       JxnRealArrayAlgebra yAlgebra,
                                       JxnRealArrayAlgebra zAlgebra,
                                       Color color,
                                       int style,
                                       float lineWidth)
    {
        return add(xAlgebra.value, yAlgebra.value, zAlgebra.value,
                color, style, lineWidth);
    }

    public JxnPerspectivePlotFrame add(JxnRealArrayAlgebra xAlgebra,
                                       JxnRealArrayAlgebra yAlgebra,
                                       JxnRealArrayAlgebra zAlgebra,
                                       Color color,
                                       Stroke stroke)
    {
        return add(xAlgebra.value, yAlgebra.value, zAlgebra.value,
                color, stroke);
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="3* add(JxnRealArrayAlgebra[])">
    public JxnPerspectivePlotFrame add(JxnRealArrayAlgebra[] aData)
    {
        // aData must hold at least three arrays, taken in the order x, y, z; a shorter array
        // throws ArrayIndexOutOfBoundsException.
        return add(aData[0].value, aData[1].value,
                aData[2].value, null, 0);
    }

    public JxnPerspectivePlotFrame add(JxnRealArrayAlgebra[] aData,
                                       Color color)
    {
        return add(aData[0].value, aData[1].value,
                aData[2].value, color, 0);
    }

    public JxnPerspectivePlotFrame add(JxnRealArrayAlgebra[] aData,
                                       Color color,
                                       int style)
    {
        return add(aData[0].value, aData[1].value, aData[2].value,
                color, style);
    }

    public JxnPerspectivePlotFrame add(JxnRealArrayAlgebra[] aData,
                                       Color color,
                                       int style,
                                       float lineWidth)
    {
        return add(aData[0].value, aData[1].value, aData[2].value,
                color, style, lineWidth);
    }

    public JxnPerspectivePlotFrame add(JxnRealArrayAlgebra[] aData,
                                       Color color,
                                       Stroke stroke)
    {
        return add(aData[0].value, aData[1].value, aData[2].value,
                color, stroke);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="3* add(double[])">
    public JxnPerspectivePlotFrame add(double[] xData,
                                       double[] yData,
                                       double[] zData)
    {
        return add(xData, yData, zData, null, 0);
    }

    public JxnPerspectivePlotFrame add(double[] xData,
                                       double[] yData,
                                       double[] zData,
                                       Color color)
    {
        return add(xData, yData, zData, color, 0);
    }

    public JxnPerspectivePlotFrame add(double[] xData,
                                       double[] yData,
                                       double[] zData,
                                       Color color,
                                       int style)
    {
        // The curve receives the projection object itself rather than projected coordinates; each
        // add triggers updateRepaint straight away.
        itsExpandBoundsPainter.add(new JxnRealArrayCurve(xData, yData, zData,
                itsP3D, color, style));
        itsExpandBoundsPainter.updateRepaint();
        return this;
    }

    public JxnPerspectivePlotFrame add(double[] xData,
                                       double[] yData,
                                       double[] zData,
                                       Color color,
                                       int style,
                                       float lineWidth)
    {
        itsExpandBoundsPainter.add(new JxnRealArrayCurve(xData, yData, zData,
                itsP3D, color, style)
                        .setLineWidth(lineWidth));
        itsExpandBoundsPainter.updateRepaint();
        return this;
    }

    public JxnPerspectivePlotFrame add(double[] xData,
                                       double[] yData,
                                       double[] zData,
                                       Color color,
                                       Stroke stroke)
    {
        // Style is fixed at 0 and the given stroke sets the line appearance.
        itsExpandBoundsPainter.add(new JxnRealArrayCurve(xData, yData, zData,
                itsP3D, color, 0)
                        .setStroke(stroke));
        itsExpandBoundsPainter.updateRepaint();
        return this;
    }
    //</editor-fold>

    public JxnPerspectivePlotFrame add(JxnVectorAlgebra aDiff)
    {
        // Draws the vector from the origin.
        return add(V000, aDiff, null, null);
    }

    public JxnPerspectivePlotFrame add(JxnVectorAlgebra aDiff, String aName)
    {
        return add(V000, aDiff, aName, null);
    }

    public JxnPerspectivePlotFrame add(JxnVectorAlgebra aDiff, Color aColor)
    {
        return add(V000, aDiff, null, aColor);
    }

    public JxnPerspectivePlotFrame add(JxnVectorAlgebra aDiff, String aName, Color aColor)
    {
        return add(V000, aDiff, aName, aColor);
    }

    public JxnPerspectivePlotFrame add(JxnVectorAlgebra aRoot, JxnVectorAlgebra aDiff)
    {
        return add(aRoot, aDiff, null, null);
    }

    public JxnPerspectivePlotFrame add(JxnVectorAlgebra aRoot, JxnVectorAlgebra aDiff, String aName)
    {
        return add(aRoot, aDiff, aName, null);
    }

    public JxnPerspectivePlotFrame add(JxnVectorAlgebra aRoot, JxnVectorAlgebra aDiff, Color aColor)
    {
        return add(aRoot, aDiff, null, aColor);
    }

    public JxnPerspectivePlotFrame add(JxnVectorAlgebra[] aRoot, JxnVectorAlgebra[] aDiff, Color aColor)
    {
        // Pairs the entries only up to the shorter array, so 3 roots and 2 diffs draw 2 arrows.
        // Each arrow updates ziel3D, so afterwards it holds the end of the last pair.
        int len = Math.min(aRoot.length, aDiff.length);
        for (int i = 0; i < len; i++) add(aRoot[i], aDiff[i], aColor);
        return this;
    }

    public JxnPerspectivePlotFrame add(JxnVectorAlgebra aRoot, JxnVectorAlgebra aDiff, String aName, Color aColor)
    {
        // Projects the start and the end point; for example, root (1,0,0) and diff (0,2,0) project
        // (1,0,0) and (1,2,0), and ziel3D becomes (1,2,0).
        itsP3D.setXYZ(aRoot.itsV[0], aRoot.itsV[1], aRoot.itsV[2]);
        double x000 = itsP3D.getX(), y000 = itsP3D.getY();
        itsP3D.setXYZ(aRoot.itsV[0] + aDiff.itsV[0], aRoot.itsV[1] + aDiff.itsV[1], aRoot.itsV[2] + aDiff.itsV[2]);
        double x001 = itsP3D.getX(), y001 = itsP3D.getY();
        JxnComplexAlgebra from = new JxnComplexAlgebra(x000, y000);

        // end point, used as start for apnd() and box()
        ziel3D = new JxnVectorAlgebra(aRoot).add(aDiff);
        itsExpandBoundsPainter.add(new KmgComplexPhasor(from, new JxnComplexAlgebra(x001, y001), aName, aColor, false));
        itsExpandBoundsPainter.updateRepaint();
        return this;
    }

    public JxnPerspectivePlotFrame apnd(JxnVectorAlgebra aDiff)
    {
        // Chains arrows tip to tail: add(d1) followed by apnd(d2) draws d2 from the tip of d1 and
        // leaves ziel3D at d1+d2.
        return this.add(ziel3D, aDiff, null, null);
    }

    public JxnPerspectivePlotFrame apnd(JxnVectorAlgebra aDiff, String aName)
    {
        return this.add(ziel3D, aDiff, aName, null);
    }

    public JxnPerspectivePlotFrame apnd(JxnVectorAlgebra aDiff, Color aColor)
    {
        return this.add(ziel3D, aDiff, null, aColor);
    }

    public JxnPerspectivePlotFrame apnd(JxnVectorAlgebra aDiff, String aName, Color aColor)
    {
        return this.add(ziel3D, aDiff, aName, aColor);
    }

    public JxnPerspectivePlotFrame box(JxnVectorAlgebra aRoot, JxnVectorAlgebra aDiff)
    {
        // The box's corners are projected now with the current itsP3D, and the box is handed on as
        // a 2D painter.
        add(new JxnPerspectiveBox(aRoot, aDiff, itsP3D));
        return this;
    }

    public JxnPerspectivePlotFrame box(JxnVectorAlgebra aDiff)
    {
        return box(V000, aDiff);
    }

    public JxnPerspectivePlotFrame box()
    {
        // Draws the box spanned from the origin to the tip of the last arrow.
        return box(ziel3D);
    }

    public JxnPerspectivePlotFrame plot(IKmg3DProjection aP3D)
    {
        return plot(aP3D, 1.0);
    }

    public JxnPerspectivePlotFrame plot(IKmg3DProjection aP3D, double aSize)
    {
        // Rebuilds only the base axis layer with the new projection and size; initPainter also
        // resets ziel3D.
        itsP3D = aP3D;
        itsSize = aSize;
        itsExpandBoundsPainter.itsPainter = initPainter();
        itsExpandBoundsPainter.updateRepaint();
        return this;
    }
}
