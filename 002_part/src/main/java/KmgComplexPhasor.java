/*
 * Draws a complex value as an arrow from one point (end) to another (tip) in the complex plane,
 * with an optional label, and reports the rectangle it covers so a plot can fit it. The
 * constructor sorts the real and imaginary coordinates once into the min/max fields;
 * getKmgDoubleBounds reads those, while paint reads the two points directly. With d90 set, both
 * painting and bounds exchange the real and imaginary parts as x and y.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;

class KmgComplexPhasor extends JxnAbstractPainter {
	JxnComplexAlgebra end;
	JxnComplexAlgebra tip;
	String label=null;
	boolean d90=false;
	double remin;
	double remax;
	double immin;
	double immax;

	public KmgComplexPhasor(JxnComplexAlgebra s, JxnComplexAlgebra e, String lab,Color c) {
		this(s,e,lab,c,false);
	}
	public KmgComplexPhasor(JxnComplexAlgebra s, JxnComplexAlgebra e, String lab,Color c,boolean d90) {
		super();
		end=s;
		tip=e;
		this.d90=d90;
		label=lab;
		itsColor=c;
		if (e.re>s.re) {
			remax=e.re;
			remin=s.re;
		} else {
			remin=e.re;
			remax=s.re;
		}
		if (e.im>s.im) {
			immax=e.im;
			immin=s.im;
		} else {
			immin=e.im;
			immax=s.im;
		}
	}

	@Override
	public KmgDoubleBounds getKmgDoubleBounds() {
		if (itsIgnoreBounds) return new KmgDoubleBounds();
		if (d90) return new KmgDoubleBounds(immax,remin,immin,remax);
		return new KmgDoubleBounds(remin,immin,remax,immax);
	}

	@Override
	public void paint(KmgGraphicsScaler gs) {
		KmgSymbols ks=new KmgSymbols(gs);
		Color c=gs.getColor();
		if (itsColor!=null) gs.setColor(itsColor);
    	Stroke s=applyStroke(gs.m_g);
		double x0,y0,x1,y1;
		if (!d90) {
			x0=end.re; y0=end.im;
			x1=tip.re; y1=tip.im;
		} else {
			x0=end.im; y0=end.re;
			x1=tip.im; y1=tip.re;
		}
		ks.drawArrow(x0,y0,x1,y1);
		if (label!=null) {
			FontMetrics fm=gs.m_g.getFontMetrics();
			int h=fm.getAscent()+fm.getDescent();
			double hx=0.5*gs.fx(h);
			double hy=0.5*gs.fy(h);
			double mx=(x0+x1)*0.5;
			double my=(y0+y1)*0.5;
			double fx=x1 - x0;
			double fy=y1 - y0;
			double fl=Math.sqrt(fx*fx+fy*fy);
			if (fl > 0) { fx/=fl; fy/=fl; } // start == end: label at the point
			if (d90) fx=-fx;
			// place the label beside the middle of the arrow
			if (fy > 0.) {
				// Offsets the label from the arrow's midpoint by half a text height, converted
				// with gs.fx and gs.fy, along (fy, fx) or its negation; for a rightward arrow
				// (fx=1, fy=0) the else branch leaves mx as it is and subtracts hy from my.
				mx+=fy*hx;
				my+=fx*hy;
			} else {
				mx-=fy*hx;
				my-=fx*hy;
			}
			gs.drawString(label,mx,my,KmgGraphicsScaler.EAST);
		}
		// Restores the color saved on entry, and the stroke that applyStroke returned, so later
		// painters start from the same graphics state.
		if (itsColor!=null) gs.setColor(c);
		if (s!=null) ((Graphics2D)gs.m_g).setStroke(s);
	}

}
