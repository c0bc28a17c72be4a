/*
 * Draws a coordinate grid with axis titles and tick labels around an inner painter, then paints
 * that painter inside it. paint() shrinks the target rectangle for margins and text, builds x and
 * y scales from the inner painter's bounds through the KmgXYScaler, repairs zero-width ranges, and
 * when m_vyx is nonzero widens one axis so the two step sizes keep that ratio. It then points the
 * shared scaler at the outer ticks and the shrunken rectangle, draws grid lines and labels, sets a
 * clip and hands the same scaler to the inner painter. Label text is chosen per scale type: time,
 * logarithmic, plain, or offset plus power-of-1000 factor.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.text.DecimalFormat;

/**
 * Koordinatengitter mit Achsenbeschriftung um einen XY-Painter
 */
class KmgXYGrid implements KmgXYPainter {

    /** CVS CheckIn-Checkout Mechanismus */
    static final String RCS_ID="@(#)$Header: ... $";

    /** Lokal debugging flag**/
    static final int DEBUG=0;

    KmgXYPainter painter;
    /**
     * Reconfigured on every paint; its m_vyx field selects independent axes (0) or step sizes
     * coupled by that ratio.
     */
    KmgXYScaler scaler;
    String strX="", strY="", strHeadline="";
    /**
     * Overwritten on every paint, so these only hold the scales of the most recent call.
     */
    KmgScale lskX, lskY;
    /**
     * dfM1, dfM10 and dfM100 are picked by label magnitude in the offset branch, dfE prints the
     * factor note, and dfElg prints log ticks when no common factor fits.
     */
    final DecimalFormat dfx=new DecimalFormat("#,##0.#####");
    final DecimalFormat dfy=new DecimalFormat("#,##0.######");
    final DecimalFormat dfM1=new DecimalFormat("#,##0.###");
    final DecimalFormat dfM10=new DecimalFormat("#,##0.##");
    final DecimalFormat dfM100=new DecimalFormat("#,##0.#");
    final DecimalFormat dfE=new DecimalFormat("0.0####E0");
    final DecimalFormat dfElg=new DecimalFormat("0.##E0");
    final DecimalFormat dfM=new DecimalFormat("#,##0.####");

    /**
     * Ctor with default scaler
     * <P>
     * @param painter inside the grid
     */
    public KmgXYGrid(KmgXYPainter painter) {
        this(painter, new KmgXYScaler());
    }

    /**
     * Ctor with scaler
     * <P>
     * @param painter inside the grid
     */
    public KmgXYGrid(KmgXYPainter painter, KmgXYScaler scaler) {
        this.painter=painter; 
        this.scaler=scaler;
    }


    /**
    * x,y-axis labels 
    * <P>
    * @param x title of x-axis 
    * @param y title of y-axis
    */
    public KmgXYGrid setXYLabels(String x, String y) {
        // Empty strings mean no title; if all three texts are empty paint also leaves no extra
        // headroom for them.
        strX=x; strY=y; return this;
    }

    /**
    * additional headline 
    * <P>
    * @param headline headline
    */
    public KmgXYGrid setHeadline(String headline) {
        strHeadline=headline; return this;
    }

    public KmgDoubleBounds getKmgDoubleBounds() {
        // A fixed unit square, so a surrounding container maps the whole grid onto its target area
        // regardless of the inner data.
        return new KmgDoubleBounds(0., 0., 1., 1.);
    }
    
    
    /**
     * @return scale factor
     */
    private double logScaleFactor(double l, double u, double min, double max) {
        // Searches for a power of 1000 k that brings both ends into [min, max]. Example l=2e-5,
        // u=3e-3, min=0.001, max=1000: k stays 1, 2e-5 is below min, so k grows to 1000, giving
        // 0.02 and 3, and 1000 is returned.
        double lu=Math.min(l, u);
        double ru=Math.max(l, u);
        double k=1.;
        while (ru*k>max) k/=1000.;
        while (lu*k>=999.) k/=1000.;
        // Success after only shrinking: the lower end already meets min.
        if (lu*k>=min) return k;
        // else: // all bad:
        if (k!=1.) return 0.;
        while (lu*k<min) k*=1000.;
        while (ru*k<1.001) k*=1000.;
        // Both grow loops can push the upper end past max, in which case no factor exists and 0 is
        // returned.
        if (ru*k<=max) return k;
        else return 0.;
    }

    /**
    * @return scale factor to get nice values like 0.00345
    */
    private double scaleFactor(double l, double u, double l0, double u0) {
        double h=Math.max(Math.abs(l), Math.abs(u));
        // in [l0..u0[ zulaessig
        if (l0<=h && h<u0) return 1.;
        return scaleFactor(l, u);
    }

    /**
    * @return scale factor to get nice values like 0.00345
    */
    private double scaleFactor(double l, double u) {
        // Multiplies or divides by 1000 until the larger magnitude lies in [1, 999]. Example
        // h=0.0034 gives k=1000 (3.4); h=56000 gives k=0.001 (56); h in [1, 999] or 0 keeps k=1.
        double k=1., h=Math.max(Math.abs(l), Math.abs(u));
        if (h==0.) return k; // nothing to do
        if (h<1.) { while (k*h<1.) k*=1000.; }
        else if (h>999.) { while (k*h>999.) k/=1000.; }
        return k;
    }

    /**
    * offset of l, u as multiple of 100 steps s
    * @return offset, 0 if the range contains values near 0
    */
    private double scaleOffset(double l, double u, double s) {
        // The threshold is 100 times ks; an offset is only taken when the whole range lies beyond
        // it on one side of zero.
        double kk=100.,ks=KmgLinSkal.floor10(s*1.001);
        // All values above the threshold: the offset is the lower end rounded down to a multiple
        // of the threshold.
        double l1=Math.min(l, u); if (l1>kk*ks) return KmgLinSkal.floorStep(l1, kk*ks);
        // All values below minus the threshold: the upper end rounded up to a multiple of it.
        double u1=Math.max(l, u); if (u1<-kk*ks) return KmgLinSkal.ceilStep(u1, kk*ks);
        return 0.;
    }

    /**
    * precision of l, u in multiples of s
    * princ: 7 digit precision of floats
    */
    private double precision(double l, double u, double s) {
        if (s==0.) return 0.;
        double h=Math.max(Math.abs(l), Math.abs(u));
        // Relates the decade of the largest magnitude to the decade of the step; a large result
        // means labels would need many significant digits, which paint uses to switch to offset
        // labels.
        double ks=10.*KmgLinSkal.floor10(h), kk=KmgLinSkal.floor10(s*1.001);
        double akk=ks/kk;
        // Values under 1 count one digit more.
        if (h<1.) akk*=10.;
        // if 1.2345 with 0.01 -> 6.
        // if 1.234 with 0.001 -> 5.000
        return akk;
    }


    /**
    * DecimalFormat with correct precision;
    * TODO beware of number loss xyz.1234?xyz.12
    * but this is float and 7digit precision anyway 
    */
    private DecimalFormat makeFormat(double h) {
        if (h==0.) return new DecimalFormat();
        String str="";
        // Appends one '0' per decade needed to lift h to at least 1; h=0.004 needs three, giving
        // "#,##0.000#".
        while (Math.abs(h)<1.) {
            h*=10.; str+="0";
        }
        return new DecimalFormat("#,##0."+str+"#");
    }

    /**
     * paints grid, axis labels and the inner painter
     * @param inscaler the target scaler
     */
    public void paint(KmgGraphicsScaler inscaler) {
        KmgGraphicsScaler.SimpleRectangle komplett=inscaler.rectangle(0., 0., 1., 1.);
        // Margin is 5 px plus a sixteenth of the smaller side. Example 600x400: rand=30, so x
        // moves by 80, y by 30, width shrinks to 490 and height by 60 plus one font height for the
        // x labels.
        int rand=5+(Math.min(komplett.width, komplett.height))/16;
        komplett.x+=rand+50;   komplett.y+=rand;
        komplett.width-=2*rand+50; komplett.height-=2*rand+inscaler.getFontHeightPxl();
        if ((strX.length()>0 || strY.length()>0 || strHeadline.length()>0)) {
            // Headroom for titles and headline drawn above the top tick.
            komplett.y+=inscaler.getFontHeightPxl()-5;
            komplett.height-=2*inscaler.getFontHeightPxl()-15;
        }

        //----------------------
        KmgDoubleBounds bounds=painter.getKmgDoubleBounds().forceValid(); 
 
        lskX=scaler.getXScale(bounds.left,  bounds.right, komplett.width);
        lskY=scaler.getYScale(bounds.bottom,bounds.top, komplett.height);
        //----------------------

        int xs=lskX.getNoSteps();  double xl=lskX.getTick(0), xu=lskX.getTick(xs);
        int ys=lskY.getNoSteps();  double yl=lskY.getTick(0), yu=lskY.getTick(ys);
        // Zero steps would divide by zero; with xs=1 the step dx is 0 when both outer ticks
        // coincide, which marks a degenerate range.
        if (xs==0) xs=1;if (ys==0) ys=1;
        double dx=(xu-xl)/xs, dy=(yu-yl)/ys;

        // Bereich x und y angleichen:
        // 1. =>-1..1
        // 2. nur einer gueltig OK
        // 3. matrix OK
        if (scaler.m_vyx==0.) { 
            // A single x value with independent axes: the range is widened to [0, 2xu], [2xu, 0]
            // or [-1, 1]. Example all x equal to 3 with ticks at 3 gives 0..6.
            if (dx==0.) {
                if (xu>0.) lskX=scaler.getXScale(0., 2*xu, komplett.width);
                else if (xu<0.) lskX=scaler.getXScale(2*xu,  0., komplett.width);
                else lskX=scaler.getXScale(-1., 1., komplett.width);
                xs=lskX.getNoSteps();  xl=lskX.getTick(0);  xu=lskX.getTick(xs);
            }
            if (dy==0.) {
                if (yu>0.) lskY=scaler.getYScale(0., 2*yu, komplett.height);
                else if (yu<0.)  lskY=scaler.getYScale(2*yu, 0., komplett.height);
                else lskY=scaler.getYScale(-1., 1., komplett.height);
                ys=lskY.getNoSteps();  yl=lskY.getTick(0);  yu=lskY.getTick(ys);
            }
        }
        else {
            // Both axes degenerate with coupled steps: both scales are rebuilt with 1. in the
            // third slot, the slot later used for the step d.
            if (dx==0. && dy==0.) {
                lskX=scaler.getXScale(bounds.left, bounds.right, 1.);
                lskY=scaler.getYScale(bounds.bottom, bounds.top, 1.);
                xs=lskX.getNoSteps();  xl=lskX.getTick(0);  xu=lskX.getTick(xs);
                dx=(xu-xl)/xs;
                ys=lskY.getNoSteps();  yl=lskY.getTick(0);  yu=lskY.getTick(ys);
                dy=(yu-yl)/ys;
            }

            /* Toleranz fuer Fliesskommafehler */
            if (Math.abs(scaler.m_vyx*dy)>Math.abs(dx)) {
                double  d=KmgLinSkal.ceil125(Math.abs(dy*0.99999*scaler.m_vyx));
                if (dx==0.) {
                    // toleranz orig. breite+10%
                    lskX=scaler.getXScale(bounds.left-0.1*d, bounds.right+0.1*d, d);
                }
                else {
                    // d takes the sign of dx so a reversed x axis stays reversed.
                    d=d*dx/Math.abs(dx); // =>gleiche richtung
                    lskX=scaler.getXScale(bounds.left, bounds.right, d);
                }
                xs=lskX.getNoSteps();  xl=lskX.getTick(0);  xu=lskX.getTick(xs);
            }
            else if (Math.abs(scaler.m_vyx*dy)<Math.abs(dx)) {
                // Mirror case: the y step is enlarged to the x step divided by m_vyx.
                double d=KmgLinSkal.ceil125(Math.abs(dx*0.99999/scaler.m_vyx));
                if (dy==0.) {
                    // toleranz orig. breite+-10%
                    lskY=scaler.getYScale(bounds.bottom-0.1*d, bounds.top+0.1*d, d);
                }
                else {
                    d=d*dy/Math.abs(dy); // =>gleiche richtung
                    lskY=scaler.getYScale(bounds.bottom, bounds.top, d);
                }
                ys=lskY.getNoSteps();  yl=lskY.getTick(0);  yu=lskY.getTick(ys);
            }
        }
	
        // Source is the outer ticks, not the raw bounds, so the grid fills the target rectangle;
        // this must precede every drawString and drawLine below.
        scaler.setSource(xl, yl, xu, yu);
	    Graphics g=inscaler.m_g;
        scaler.setGraphics(g);
        scaler.setTarget(komplett);

        // texte innerhalb Skalen:
        if (strX.length()>0 || strY.length()>0) {
            scaler.drawString(strY, xl, yu, 0., 1.25);
            scaler.drawString(strX, xu, yl, -0.5,-1.75);
        }
        if (strHeadline.length()>0)
            scaler.drawString(strHeadline, (xl+xu)/2., yu, 0., 1.25); 

        g.setColor(Color.lightGray);
        // A tick within 1e-4 of a step from zero is treated as the axis and drawn black.
        double eps=0.0001*Math.abs(lskX.getTick(1)-lskX.getTick(0));
        for (int i=0; i<=xs; i++) {
            double tx=lskX.getTick(i);
            if (Math.abs(tx)<eps)
                scaler.drawLine(tx,yl,tx,yu, Color.black);
            else
                scaler.drawLine(tx,yl,tx,yu);
        }
        eps=0.0001*Math.abs(lskY.getTick(1)-lskY.getTick(0));
        for (int i=0; i<=ys; i++) {
            double ty=lskY.getTick(i);
            if (Math.abs(ty)<eps)
                scaler.drawLine(xl,ty,xu,ty, Color.black);
            else
                scaler.drawLine(xl,ty,xu,ty);
    	}
        g.setColor(Color.black);
        
        if (lskX instanceof KmgTimeSkal) {
            // Steps of at least one unit get a date label and a time label per tick; smaller steps
            // print offsets from a common start.
            if (Math.abs(lskX.getTick(1)- lskX.getTick(0))>=0.9999) {
                for (int i=0; i<=xs; i++) {
                    double tx=lskX.getTick(i);
                    scaler.drawString(KmgTimeSkal.formatDate(tx), tx, yl, KmgGraphicsScaler.SOUTH, 0.05);
                    scaler.drawString(KmgTimeSkal.formatTime(tx), tx, yl, KmgGraphicsScaler.SOUTH, 0.95);
                }
            }
            else {
                // x-axis to be accurate
                double iday=Math.floor(lskX.getTick(0));
                // immer in sekunden nicht weiterdividieren, auch bei .9999 einheiten
                if (Math.abs(lskX.getTick(xs)-lskX.getTick(0))>=0.4999)
                    iday=KmgLinSkal.floorStep(lskX.getTick(0), 60);
                for (int i=0; i<=xs; i++) {
                    double tx=lskX.getTick(i);
                    scaler.drawString(dfx.format(tx-iday), tx, yl, KmgGraphicsScaler.SOUTH, 0.05);
                }
                scaler.drawString(" + "+KmgTimeSkal.formatDateTime(iday), 
                    (lskX.getTick(xs)+lskX.getTick(0))/2., yl, KmgGraphicsScaler.SOUTH, 0.95);
            }
        }
        else if (lskX instanceof KmgLogSkal) {
            // A zero factor means no power of 1000 fits the window 0.001..1000, so ticks fall back
            // to exponent form.
            double kalx=logScaleFactor(lskX.getTick(0), lskX.getTick(xs), 0.001, 1000.);
            if (kalx!=0.) {
                for (int i=0; i<=xs; i++) {
                    double tx=lskX.getTick(i);
                    scaler.drawString(dfx.format(kalx*tx), tx, yl, KmgGraphicsScaler.SOUTH);
                }
                // The factor note sits at the geometric mean, the visual middle of a log axis.
                if (kalx!=1.)
                    scaler.drawString("x "+dfE.format(1./kalx), Math.sqrt(lskX.getTick(xs)*lskX.getTick(0)), yl, KmgGraphicsScaler.SOUTH, 0.95);
            }
            else {
                for (int i=0; i<=xs; i++) {
                    double tx=lskX.getTick(i);
                    scaler.drawString(dfElg.format(tx), tx, yl, KmgGraphicsScaler.SOUTH);
                }
            }
        }
        else if (precision(lskX.getTick(0), lskX.getTick(xs), lskX.getTick(1)-lskX.getTick(0))<=10000.) {
            // even 5 digits don't make sense
            // beware of rounding errors of exp. format: prec=0.005689536 tick(i)=0.007 tick(i)+0.005689536=0.012689536
            double kalx=scaleFactor(lskX.getTick(0), lskX.getTick(xs), 0.01, 10000.);
            for (int i=0; i<=xs; i++) {
                double tx=lskX.getTick(i);
                scaler.drawString(dfx.format(kalx*tx), tx, yl, KmgGraphicsScaler.SOUTH);
            }
            if (kalx!=1.)
                scaler.drawString("x "+dfE.format(1./kalx), (lskX.getTick(xs)+lskX.getTick(0))/2., yl, KmgGraphicsScaler.SOUTH, 0.95);
        }
        else {
            // Values are shown as kalx*(tick-ofx); fewer decimals are used as the largest shown
            // value reaches 10 and 100.
            double ofx=scaleOffset(lskX.getTick(0), lskX.getTick(xs), lskX.getTick(1)-lskX.getTick(0));
            double kalx=scaleFactor(lskX.getTick(0)-ofx, lskX.getTick(xs)-ofx);
            double maxtx=Math.max(Math.abs(lskX.getTick(0)-ofx), Math.abs(lskX.getTick(xs)-ofx))*kalx;
            DecimalFormat dff=dfM1;
            if (maxtx>=10.) dff=dfM10;
            if (maxtx>=100.) dff=dfM100;
            for (int i=0; i<=xs; i++) {
                double tx=lskX.getTick(i);
                scaler.drawString(dff.format(kalx*(tx-ofx)), tx, yl, KmgGraphicsScaler.SOUTH);
            }
            // The note states both the factor and the offset so the true value can be recovered
            // from a label.
            scaler.drawString("x "+dfE.format(1./kalx)+(ofx>0.?"   + ":"   - ")+dfM.format(Math.abs(ofx)*kalx)+" x "+dfE.format(1./kalx),
                (lskX.getTick(xs)+lskX.getTick(0))/2., yl, KmgGraphicsScaler.SOUTH, 0.95);
        }

        if (lskY instanceof KmgLogSkal) {
            // The y axis uses a wider window, 0.0001..10000, than the x axis.
            double kaly=logScaleFactor(lskY.getTick(0), lskY.getTick(ys), 0.0001, 10000.);
            if (kaly!=0.) {
                for (int i=0; i<=ys; i++) {
                    double ty=lskY.getTick(i);
                    scaler.drawString(dfy.format(kaly*ty), xl, ty, KmgGraphicsScaler.WEST);
                }
                if (kaly!=1.) 
                    scaler.drawString("x "+dfE.format(1./kaly), xl, lskY.getTick(ys), KmgGraphicsScaler.NORTHWEST, 0.5);
            }
            else { 
                for (int i=0; i<=ys; i++) {
                    double ty=lskY.getTick(i);
                    scaler.drawString(dfElg.format(ty), xl, ty, KmgGraphicsScaler.WEST);
                }
            }
        }
        else if (precision(lskY.getTick(0), lskY.getTick(ys), lskY.getTick(1)-lskY.getTick(0))<=1000000.) {
            double kaly=scaleFactor(lskY.getTick(0), lskY.getTick(ys), 0.001, 100000.);
            for (int i=0; i<=ys; i++) {
                double ty=lskY.getTick(i);
                scaler.drawString(dfy.format(kaly*ty), xl, ty, KmgGraphicsScaler.WEST);
            }
            if (kaly!=1.)
                scaler.drawString("x "+dfE.format(1./kaly), xl, lskY.getTick(ys), KmgGraphicsScaler.NORTHWEST, 0.5);
        }
        else {
            double ofy=scaleOffset(lskY.getTick(0), lskY.getTick(ys), lskY.getTick(1)-lskY.getTick(0));
            double kaly=scaleFactor(lskY.getTick(0)-ofy, lskY.getTick(ys)-ofy);
            double maxty=Math.max(Math.abs(lskY.getTick(0)-ofy), Math.abs(lskY.getTick(ys)-ofy))*kaly;
            DecimalFormat dff=dfM1;
            if (maxty>=10.) dff=dfM10;
            if (maxty>=100.) dff=dfM100;
            for (int i=0; i<=ys; i++) {
                double ty=lskY.getTick(i);
                scaler.drawString(dff.format(kaly*(ty-ofy)), xl, ty, KmgGraphicsScaler.WEST);
            }
            // Factor note is placed northwest and offset note northeast of the top tick so the two
            // do not overlap.
            scaler.drawString("x "+dfE.format(1./kaly), xl, lskY.getTick(ys), KmgGraphicsScaler.NORTHWEST, 0.5);
            scaler.drawString((ofy>0.?"+ ":"- ")+dfM.format(Math.abs(ofy)*kaly)+" x "+dfE.format(1./kaly), xl, lskY.getTick(ys), KmgGraphicsScaler.NORTHEAST, 0.5);
        }

        // Independent axes clip to the whole rectangle; coupled axes clip to the tick range in
        // source coordinates.
        if (scaler.m_vyx==0.)
            scaler.setClip(komplett);
        else
            scaler.setClip(xl, yl, xu, yu);
        // Red is only the default colour; the inner painter is drawn last, over the grid, with the
        // scaler configured above.
        g.setColor(Color.red);
        painter.paint(scaler);
    }
}
