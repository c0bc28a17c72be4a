/*
 * Opens a window that plots real arrays on a zoomable Kmg canvas. The constructor wraps the given
 * container in a KmgExpandBoundsPainter, picks an ordinary or a time scaler and shows the frame at
 * once. The add methods append a JxnRealArrayCurve, coloring it from a six-color cycle when no
 * color is given. Each plot method instead assigns a fresh KmgXYContainer of new curves as the
 * painter and calls updateRepaint. The double[] overloads wrap their arrays and forward.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Stroke;

public class JxnRealArrayPlotFrame extends KmgFormelPlotFrame {

static final String RCS_ID = "@(#)$Header: ... $";

/**
 * The add methods pick index noPainter modulo 6, so the value 6 wraps back to red.
 */
static final Color [] farben = new Color [] {
	Color.red,
	Color.blue,
	Color.green.darker(),
	Color.yellow.darker(),
	Color.magenta,
	new Color(0, 204, 204) }; // #00CCCC cyan

/**
 * Color the first, second and third curve of the multi-curve plot methods.
 */
static final Color EINS = farben[0];
static final Color ZWEI = farben[1];
static final Color DREI = farben[2];

JxnRealArrayPlotFrame(KmgXYContainer container, int zoomTimeBits) {
    this(container, zoomTimeBits, 0); }

JxnRealArrayPlotFrame(KmgXYContainer container, double zoomTime) {
    this(container, 0, zoomTime); }

/**
 * zoomTimeBits below 4 selects KmgXYScaler with the bits as given; 4 and above selects
 * KmgTimeScaler and passes only the lowest bit, e.g. 5 gives 1 and 6 gives 0. The canvas asks for
 * 550 by 350 and pack sizes the frame around it.
 */
JxnRealArrayPlotFrame(KmgXYContainer container, int zoomTimeBits, double zoomTime) {
    super("JxnRealArrayAlgebra");
    setLayout(new BorderLayout());
    itsExpandBoundsPainter =
        new KmgExpandBoundsPainter(this, container);
    itsExpandBoundsPainter.updateBounds();
    if (zoomTimeBits < 4)
        xy = new KmgXYZoomPanel(new KmgXYZoomCanvas(itsExpandBoundsPainter,
            new KmgXYScaler(zoomTimeBits, zoomTime), new Dimension(550, 350)));
    else
        xy = new KmgXYZoomPanel(new KmgXYZoomCanvas(itsExpandBoundsPainter,
            new KmgTimeScaler(zoomTimeBits%2, zoomTime), new Dimension(550, 350)));
    add(xy, BorderLayout.CENTER);
    pack();
    setVisible(true);
    addWindowListener(new KmgWindowAdapter(true)); }

/**
 * Returns this so calls can be chained; the curve uses lineType 0.
 */
public JxnRealArrayPlotFrame add(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, Color itsColor) {
    add(new JxnRealArrayCurve(x, y, itsColor));
    return this; }

public JxnRealArrayPlotFrame add(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y) {
    return add(x, y, farben[itsExpandBoundsPainter.noPainter % farben.length]); }

public JxnRealArrayPlotFrame add(JxnRealArrayAlgebra y, Color itsColor) {
    // A null x makes the curve use indices 0, 1, 2, ... as x.
    return add(null, y, itsColor); }

public JxnRealArrayPlotFrame add(JxnRealArrayAlgebra y) {
    return add(null, y, farben[itsExpandBoundsPainter.noPainter % farben.length]); }

/**
 * Unlike add, this assigns a new one-curve container as the painter and repaints.
 */
public JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra y) {
    itsExpandBoundsPainter.itsPainter =
        new KmgXYContainer(new JxnRealArrayCurve(y, EINS));
    itsExpandBoundsPainter.updateRepaint();
    return this; }

public JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y) {
    itsExpandBoundsPainter.itsPainter =
        new KmgXYContainer(new JxnRealArrayCurve(x, y, EINS));
    itsExpandBoundsPainter.updateRepaint();
    return this; }

/**
 * Both curves share x; the first is drawn in EINS, the second in ZWEI.
 */
public JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra yo, JxnRealArrayAlgebra yu) {
    itsExpandBoundsPainter.itsPainter =
        new KmgXYContainer(new JxnRealArrayCurve(x, yo, EINS))
	.add(new JxnRealArrayCurve(x, yu, ZWEI));
    itsExpandBoundsPainter.updateRepaint();
    return this; }

public JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra yo, JxnRealArrayAlgebra ym, JxnRealArrayAlgebra yu) {
    itsExpandBoundsPainter.itsPainter =
        new KmgXYContainer(new JxnRealArrayCurve(x, yo, EINS))
	.add(new JxnRealArrayCurve(x, ym, ZWEI))
	.add(new JxnRealArrayCurve(x, yu, DREI));
    itsExpandBoundsPainter.updateRepaint();
    return this; }

/**
 * zoomTime is accepted here but not used.
 */
public JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, double zoomTime) {
    itsExpandBoundsPainter.itsPainter =
        new KmgXYContainer(new JxnRealArrayCurve(x, y, EINS));
    itsExpandBoundsPainter.updateRepaint();
    return this; }

public JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, Color itsColor) {
    plot(x, y, itsColor, 0);
    return this; }

public JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, Color itsColor, int lineType) {
    itsExpandBoundsPainter.itsPainter =
        new KmgXYContainer(new JxnRealArrayCurve(x, y, itsColor, lineType));
    itsExpandBoundsPainter.updateRepaint();
    return this; }

/**
 * Package-private; lineWidth goes to setLineWidth on the curve before it is wrapped.
 */
JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, Color itsColor, int lineType, float lineWidth) {
    itsExpandBoundsPainter.itsPainter =
        new KmgXYContainer(new JxnRealArrayCurve(x, y, itsColor, lineType).setLineWidth(lineWidth));
    itsExpandBoundsPainter.updateRepaint();
    return this; }

/**
 * The curve keeps lineType 0 and gets the given stroke.
 */
public JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, Color itsColor, Stroke stroke) {
    itsExpandBoundsPainter.itsPainter =
        new KmgXYContainer(new JxnRealArrayCurve(x, y, itsColor).setStroke(stroke));
    itsExpandBoundsPainter.updateRepaint();
    return this; }

/**
 * These three zoomTime overloads drop zoomTime and forward to the matching plot.
 */
public JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, Color itsColor, int lineType, double zoomTime) {
    return plot(x, y, itsColor, lineType); }

public JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, Color itsColor, int lineType, float lineWidth, double zoomTime) {
    return plot(x, y, itsColor, lineType, lineWidth); }

public JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, Color itsColor, Stroke stroke, double zoomTime) {
    return plot(x, y, itsColor, stroke); }

/**
 * Points are projected to the plane when the curve is built, then drawn as a polyline in EINS.
 */
public JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, JxnRealArrayAlgebra z, IKmg3DProjection projection) {
    itsExpandBoundsPainter.itsPainter =
        new KmgXYContainer(
	    new JxnRealArrayCurve(x, y, z, projection, EINS, 0));
    itsExpandBoundsPainter.updateRepaint();
    return this; }

/**
 * Each double[] overload wraps its arrays in new JxnRealArrayAlgebra objects and forwards.
 */
public JxnRealArrayPlotFrame plot(double [] y) {
    return plot(new JxnRealArrayAlgebra(y)); }

public JxnRealArrayPlotFrame plot(double [] x, double [] y) {
    return plot(new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y)); }

public JxnRealArrayPlotFrame plot(double [] x, double [] yo, double [] yu) {
    return plot(new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(yo), new JxnRealArrayAlgebra(yu)); }

public JxnRealArrayPlotFrame plot(double [] x, double [] yo, double [] ym, double [] yu) {
    return plot(new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(yo), new JxnRealArrayAlgebra(ym), new JxnRealArrayAlgebra(yu)); }

/**
 * The two int zeros pick the overload with a float lineWidth, since float is more specific than
 * double, so lineWidth is 0 here and in the next method.
 */
public JxnRealArrayPlotFrame plot(double [] x, double [] y, Color itsColor) {
    return plot(new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), itsColor, 0, 0); }

public JxnRealArrayPlotFrame plot(double [] x, double [] y, Color itsColor, int lineType) {
    return plot(new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), itsColor, lineType, 0); }

/**
 * Here zoomTime is a double, so the zoomTime overload is chosen and zoomTime is dropped.
 */
public JxnRealArrayPlotFrame plot(double [] x, double [] y, Color itsColor, int lineType, double zoomTime) {
    return plot(new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), itsColor, lineType, zoomTime); }

public JxnRealArrayPlotFrame plot(double [] x, double [] y, Color itsColor, int lineType, float lineWidth, double zoomTime) {
    return plot(new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), itsColor, lineType, lineWidth, zoomTime); }

public JxnRealArrayPlotFrame plot(double [] x, double [] y, Color itsColor, Stroke stroke, double zoomTime) {
    return plot(new JxnRealArrayAlgebra(x), new JxnRealArrayAlgebra(y), itsColor, stroke, zoomTime); }

}
