/*
 * Draws one data series on a KmgGraphicsScaler in a style chosen by the integer lineType, and
 * reports the series' extent for axis sizing. The 2D constructors keep the given x and y arrays;
 * with no x array, the index serves as x. The 3D constructor projects three arrays into two
 * through an IKmg3DProjection. Every constructor calls limit once to fix xmin to ymax, which
 * getKmgDoubleBounds returns, while paint reads the arrays afresh at each draw. The static marker
 * size and limiter switch are shared by every curve.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Path2D;

public class JxnRealArrayCurve extends JxnAbstractPainter {
    /**
     * Style used by paint: 0 is a polyline, negative values are dashes, 1 to 32 are pixels,
     * points, markers, steps, stems and columns, and any higher value draws the character with
     * that code.
     */
    int lineType;
    JxnRealArrayAlgebra rx, ry;
    double xmin, xmax, ymin, ymax;
    /**
     * Static, so setSize changes the markers of every curve painted afterwards; circle and plus
     * markers scale it by 12/10 or 14/10 in integer arithmetic, so 5 gives 6 or 7.
     */
    static int size = 5;
    /**
     * Holds the x values 0, 1, 2, ... for curves without an x array; paint replaces it with a
     * longer array when needed and never shrinks it, so all such curves share it.
     */
    static double[] xind = { };

    /**
     * Returns the old size so a caller can put it back after painting.
     */
    public static int setSize(int size) {
        int tmp = JxnRealArrayCurve.size;
        JxnRealArrayCurve.size = size;
        return tmp;
    }

    /**
     * Only curves whose limit runs afterwards see the change, since bounds are fixed at
     * construction; returns the old setting.
     */
    public static boolean setLimiter(boolean limiterIsEnabled) {
        boolean tmp = staticLimiterEnabled;
        staticLimiterEnabled = limiterIsEnabled;
        return tmp; }
    static boolean staticLimiterEnabled = false;

    JxnRealArrayCurve(JxnRealArrayAlgebra y, Color itsColor) {
        this(null, y, itsColor, 0); }

    JxnRealArrayCurve(JxnRealArrayAlgebra y, Color itsColor, int lineType) {
        this(null, y, itsColor, lineType); }

    JxnRealArrayCurve(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, Color itsColor) {
        this(x, y, itsColor, 0); }

    JxnRealArrayCurve(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, Color itsColor, int lineType) {
        rx = x;
        ry = y;
        this.lineType = lineType;
        this.itsColor = itsColor;
        limit(x, y); }

    JxnRealArrayCurve(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, JxnRealArrayAlgebra z, IKmg3DProjection projection) {
        this(x, y, z, projection, Color.RED, 0); }

    JxnRealArrayCurve(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, JxnRealArrayAlgebra z, IKmg3DProjection projection, Color itsColor) {
        this(x, y, z, projection, itsColor, 0); }

JxnRealArrayCurve(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, JxnRealArrayAlgebra z, IKmg3DProjection projection, Color itsColor, int lineType) {
    this(x.value, y.value, z.value, projection, itsColor, lineType); }

    /**
     * setXYZ must come before getX and getY for each point; only as many points as the shortest
     * array holds are kept, e.g. lengths 5, 4 and 6 give 4.
     */
    JxnRealArrayCurve(double[] xv, double[] yv, double[] zv, IKmg3DProjection projection, Color itsColor, int lineType) {
        int len = xv.length;
        len = Math.min(len, yv.length);
        len = Math.min(len, zv.length);
        double [] xnd = new double [len];
        double [] ynd = new double [len];
        for (int i = 0; i < len; ++i) {
            projection.setXYZ(xv[i], yv[i], zv[i]);
            xnd[i] = projection.getX();
            ynd[i] = projection.getY(); }
        rx = new JxnRealArrayAlgebra(xnd);
        ry = new JxnRealArrayAlgebra(ynd);
        limit(rx, ry);
        this.lineType = lineType;
        this.itsColor = itsColor; }

    /**
     * Without x, the x-range is the index range, e.g. 10 values give 0 to 9, matching the x values
     * paint uses; with the limiter on, KmgLimiter supplies both ranges.
     */
    void limit(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y) {
        if (x == null) {
            xmin = 0;
            xmax = y.value.length-1;
            ymin = JxnRealArrayAlgebra.minValid(y);
            ymax = JxnRealArrayAlgebra.maxValid(y); }
        else {
            if (staticLimiterEnabled) {
                KmgLimiter lim = new KmgLimiter(y.value.length, x.value);
                xmin = lim.getLowLim();
                xmax = lim.getUppLim();
                lim = new KmgLimiter(x.value.length, y.value);
                ymin = lim.getLowLim();
                ymax = lim.getUppLim(); }
            else {
                xmin = JxnRealArrayAlgebra.minValid(x);
                xmax = JxnRealArrayAlgebra.maxValid(x);
                ymin = JxnRealArrayAlgebra.minValid(y);
                ymax = JxnRealArrayAlgebra.maxValid(y); } } }

    /**
     * Uses half the gap between neighbours inside the array and the one-sided gap at either end,
     * e.g. x = {0, 1, 3, 6} gives 1, 1.5, 2.5, 3; fewer than two values give 0.
     */
    static double columnWidth(double [] x, int cnt) {
        int len = x.length;
        if (len < 2) return 0;
        if (cnt == 0) return x[1]-x[0];
        if (cnt < len - 1) return 0.5*(x[cnt+1]-x[cnt-1]);
        return x[len-1]-x[len-2]; }

    public KmgDoubleBounds getKmgDoubleBounds() {
        if (itsIgnoreBounds) return new KmgDoubleBounds();
        return new KmgDoubleBounds(xmin, ymin, xmax, ymax); }

    public void paint(KmgGraphicsScaler P) {
        double [] x = null, y = null;
        y = ry.value;
        if (rx != null) x = rx.value;
        else {
            int len = y.length;
            // Slot 0 keeps its default 0, so filling can start at index 1.
            if (xind.length < len) {
                xind = new double [len];
                for (int i = 1; i < len; ++i) xind[i] = i; }
            x = xind; }
        int len = Math.min(x.length, y.length);
        // The styles read x[0] or loop over len points, so an empty curve is reported and left
        // before the graphics state is touched.
        if (len == 0) {
            System.err.println("JxnRealArrayCurve.paint(...): empty curve");
            return; }
        Graphics2D g = P.getGraphics();
        Color saveColor = null;
        if (itsColor != null) {
            saveColor = g.getColor();
            g.setColor(itsColor); }
        Stroke saveStroke = applyStroke(g);

        // A stroke overrides lineType: a point failing isValid breaks the path, and the next valid
        // point starts a new subpath with moveTo, so no line bridges the gap.
        if (itsStroke != null) {
            Path2D.Double itsPath = new Path2D.Double();
            boolean isStarted = false;
            for (int i = 0; i < len; ++i) {
                if (P.isValid(x[i], y[i])) {
                    if (isStarted) {
                        itsPath.lineTo(P.x(x[i]), P.y(y[i])); }
                    else {
                        isStarted = true;
                        itsPath.moveTo(P.x(x[i]), P.y(y[i])); } }
                else isStarted = false; }
            g.draw(itsPath); }
        else if (lineType == 0) {
            double xi = x[0], yi = y[0];
            for (int i = 1; i < len; ++i) {
                double xn = x[i];
                double yn = y[i];
                P.drawLineValid(xi, yi, xi=xn, yi=yn); } }
        else if (lineType < 0) {
	    // dist segments are drawn per group, then width+1 are skipped; values above 1000 pack
	    // dist*1000 plus width. E.g. -3 draws 0-1, 1-2, 2-3, then 6-7, 7-8, 8-9; -2005 draws 2 and
	    // skips 6.
	    int dist = -lineType, width = 0;
            if (dist > 1000) {
		width = dist % 1000;
		dist /= 1000; } 
	    else width = dist-1;
	    for (int s = 1; s < len; s += dist+width+1) {
		double xi = x[s-1], yi = y[s-1];
		for (int j = 0; j < dist && s+j < len; ++j) {
		    double xn = x[s+j];
		    double yn = y[s+j];
		    P.drawLineValid(xi, yi, xi=xn, yi=yn); } } }
	else if (lineType == 1) {
	    for (int i = 0; i < len; ++i) P.drawPixel(x[i], y[i]); }
        else if (lineType < 10) {
	    for (int i = 0; i < len; ++i) P.drawPoint(x[i], y[i], 1-lineType); }
        else if (lineType == 10) {
            double xi = x[0], yi = y[0];
            for (int i = 1; i < len; ++i) {
                double xn = x[i];
                double yn = y[i];
                P.drawLineValid(xi, yi, xi, yn);
                P.drawLineValid(xi, yn, xi=xn, yi=yn); } }
        else if (lineType == 11) {
	    int r = size*12/10;
	    for (int i = 0; i < len; ++i) P.fillCircle(x[i], y[i], r); }
        else if (lineType == 12) {
	    int s = size;
	    for (int i = 0; i < len; ++i) P.fillSquare(x[i], y[i], s); }
        else if (lineType == 13) {
	    int s = size;
	    for (int i = 0; i < len; ++i) P.fillRhomb(x[i], y[i], s); }
        else if (lineType < 18) {
	    int s = size;
	    for (int i = 0; i < len; ++i) P.fillTriangle(x[i], y[i], s, lineType-14); }
        else if (lineType == 18) {
	    int s = size;
	    for (int i = 0; i < len; ++i) { P.drawX(x[i], y[i], s); P.drawSquare(x[i], y[i], s); } }
        else if (lineType == 19) {
	    int r = size*12/10;
	    for (int i = 0; i < len; ++i) { P.drawPlus(x[i], y[i], r); P.drawRhomb(x[i], y[i], size); } }
        else if (lineType == 20) {
            double xi = x[0], yi = y[0];
            for (int i = 1; i < len; ++i) {
                double xn = x[i];
                double yn = y[i];
                P.drawLineValid(xi, yi, xn, yi);
                P.drawLineValid(xn, yi, xi=xn, yi=yn); } }
        else if (lineType == 21) {
	    int r = size*12/10;
	    for (int i = 0; i < len; ++i) P.drawCircle(x[i], y[i], r); }
        else if (lineType == 22) {
	    int s = size;
	    for (int i = 0; i < len; ++i) P.drawSquare(x[i], y[i], s); }
        else if (lineType == 23) {
	    int s = size;
	    for (int i = 0; i < len; ++i) P.drawRhomb(x[i], y[i], s); }
        else if (lineType < 28) {
	    int s = size;
	    for (int i = 0; i < len; ++i) P.drawTriangle(x[i], y[i], s, lineType-24); }
        else if (lineType == 28) {
	    int s = size;
	    for (int i = 0; i < len; ++i) P.drawX(x[i], y[i], s); }
        else if (lineType == 29) {
	    int r = size*14/10;
	    for (int i = 0; i < len; ++i) P.drawPlus(x[i], y[i], r); }
        else if (lineType == 30) {
            for (int i = 0; i < len; ++i)
                P.drawLineValid(x[i], 0, x[i], y[i]); }
        else if (lineType == 31) {
            for (int i = 0; i < len; ++i)
                P.fillColumn(x[i], 0, y[i], columnWidth(x, i)); }
        else if (lineType == 32) {
            for (int i = 0; i < len; ++i)
                P.drawColumn(x[i], 0, y[i], columnWidth(x, i)); }
        else {
            Font oldFont = P.m_g.getFont();
            Font newFont = new Font(oldFont.getName(), oldFont.getStyle(), 3*oldFont.getSize()/2);
            P.m_g.setFont(newFont);
            String st = ""+((char) lineType);
            for (int i = 0; i < len; ++i) P.drawString(st, x[i], y[i]);
            P.m_g.setFont(oldFont); }
        // Only saved values are put back; with no curve color, the color was never changed.
        if (saveStroke != null) g.setStroke(saveStroke);
        if (saveColor != null) g.setColor(saveColor); }

}
