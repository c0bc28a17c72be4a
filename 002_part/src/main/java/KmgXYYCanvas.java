/*
 * Draws two data sets over a shared x axis, each with its own y axis: left in red, right in blue.
 * Bounds come from either one two-index painter or two separate painters. paint picks tick scales
 * and gives both y axes one tick count. It sets two scalers whose source ranges run from first to
 * last tick over the same pixel rectangle. It then draws grid and labels, and finally both curves
 * clipped to that rectangle.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.text.DecimalFormat;

class KmgXYYCanvas	extends KmgDoubleBufferCanvas {
	public static final String RCS_ID= "@(#)$Header: ... $";
	static final boolean DEBUG = false;	// set to true to get debug messages
  
	KmgXYYPainter painter= null;
	KmgXYPainter leftPainter, rightPainter;
	Dimension dimension;
	String strX= "", strY1= "", strY2= "";
  
	KmgXYYCanvas(KmgXYYPainter p) {
		this(p, new Dimension(400, 300)); }
	KmgXYYCanvas(KmgXYYPainter p, Dimension d) {
		painter = p; dimension = d; }
	KmgXYYCanvas(KmgXYPainter pLeft, KmgXYPainter pRight) {
		this(pLeft, pRight, new Dimension(400, 300)); }
	KmgXYYCanvas(KmgXYPainter pLeft, KmgXYPainter pRight, Dimension d) {
		leftPainter= pLeft; rightPainter= pRight; dimension= d; }
  
	public KmgXYYCanvas setXYYLabels(String pX, String pY1, String pY2)
		{ strX= pX; strY1= pY1; strY2= pY2; return this; }
  
	/**
	 * Expects at least one element; here the arrays always hold four bounds.
	 */
	double min(double[] pWerte) {
		double val= pWerte[0];
		for(int i= 1; i<pWerte.length; i++) if(pWerte[i]<val) val= pWerte[i];
		return val; }
	double max(double[] pWerte) {
		double val= pWerte[0];
		for(int i= 1; i<pWerte.length; i++) if(pWerte[i]>val) val= pWerte[i];
		return val; }
	final DecimalFormat df= new DecimalFormat("#,##0.###");
	KmgGraphicsScaler  sk= new KmgGraphicsScaler(0,0,200,150),
		      leftScaler= new KmgGraphicsScaler(), rightScaler= new KmgGraphicsScaler();
  
    @Override
	public void paint(Graphics g) {
		sk.setGraphics(g);			// set the graphics parameters
		sk.setTarget(getSize());
		KmgGraphicsScaler.SimpleRectangle r= sk.rectangle(0,0,200,150);
		// A 400 by 300 pixel r gets a 15 pixel border, plus 40 more at each side for the y labels
		// and one font height at the bottom for the x labels.
		int border= Math.min(r.width, r.height)/20;
		r.x+= border+40; r.y+= border; r.width-= 2*(border+40); r.height-= 2*border+sk.getFontHeightPxl();
		if(strX.length()>0 || strY1.length()>0 || strY2.length()>0) {
			// Leaves one font height above and below for the axis titles.
			r.y+= sk.getFontHeightPxl(); r.height-= 2*sk.getFontHeightPxl(); }
		KmgDoubleBounds dbLeft, dbRight;		// simply get data bounds from painter:
		if(painter!=null) {
			dbLeft = painter.getKmgDoubleBounds(0);
			dbRight= painter.getKmgDoubleBounds(1); }
		else {
			dbLeft = leftPainter.getKmgDoubleBounds();
			dbRight= rightPainter.getKmgDoubleBounds(); }
		double  wuX= min(new double[] {dbLeft.left, dbLeft.right, dbRight.left, dbRight.right}),
			woX= max(new double[] {dbLeft.left, dbLeft.right, dbRight.left, dbRight.right});
		// Its default flags leave both axes linear; it only serves to size the tick scales.
		KmgXYScaler sk2 = new KmgXYScaler();
		sk2.setGraphics(g);
		KmgScale skX= sk2.getXScale(wuX, woX, r.width),
			 skLeftY = sk2.getYScale(dbLeft .bottom, dbLeft .top, r.height),
			 skRightY= sk2.getYScale(dbRight.bottom, dbRight.top, r.height);
		int  noTicks= Math.max(skLeftY.getNoSteps(), skRightY.getNoSteps());
		// Keeps the shared y scales at one or more intervals even when both scales report none.
		if(noTicks==0) noTicks= 1;
		// both y axes get the same number of ticks:
		skLeftY = new KmgLinSkal(dbLeft .bottom, dbLeft .top, -noTicks);
		skRightY= new KmgLinSkal(dbRight.bottom, dbRight.top, -noTicks);
		// Axis ranges snap to the outer ticks, so grid lines and labels sit on the plot edges.
		double wuY1, woY1, wuY2, woY2;
		wuX= skX        .getTick(0);
		woX= skX        .getTick(skX        .getNoSteps());
		wuY1=skLeftY    .getTick(0);
		woY1=skLeftY    .getTick(noTicks);
		wuY2=skRightY   .getTick(0);
		woY2=skRightY   .getTick(noTicks);
		leftScaler  .setSource(wuX, wuY1, woX, woY1);
		leftScaler  .setGraphics(g); leftScaler  .setTarget(r);
		rightScaler .setSource(wuX, wuY2, woX, woY2);
		rightScaler .setGraphics(g); rightScaler .setTarget(r);
		g.setColor(Color.lightGray);		// draw the gitter:
		// Horizontal grid lines follow the left ticks only; the shared tick count is what lets the
		// right labels line up with them.
		for(int i=0; i<=skX       .getNoSteps(); i++) { leftScaler.drawLine(skX       .getTick(i),wuY1,skX       .getTick(i),woY1); }
		for(int i=0; i<=noTicks; i++) { leftScaler.drawLine(wuX,skLeftY   .getTick(i),woX,skLeftY   .getTick(i)); }
		g.setColor(Color.black);			// draw the labels:
		for(int i=0; i<=skX       .getNoSteps(); i++) { leftScaler.drawString(df.format(skX       .getTick(i)), skX       .getTick(i), wuY1, KmgGraphicsScaler.SOUTH); }
		if(strX.length()>0) leftScaler.drawString(strX,woX,wuY1,-0.5,-1.75);
		g.setColor(Color.red);
		for(int i=0; i<=noTicks; i++) { leftScaler.drawString(df.format(skLeftY   .getTick(i)), wuX, skLeftY   .getTick(i),  KmgGraphicsScaler.WEST); }
		if(strY1.length()>0) leftScaler.drawString(strY1,wuX,woY1, 0., 1.25);
		g.setColor(Color.blue);
		for(int i=0; i<=noTicks; i++) { rightScaler.drawString(df.format(skRightY  .getTick(i)), woX, skRightY  .getTick(i), KmgGraphicsScaler.EAST); }
		if(strY2.length()>0) rightScaler.drawString(strY2,woX,woY2, 0., 1.25);
		// sk shares g with both scalers, so this clip also limits the curves drawn next.
		sk.setClip(r);				// set the clip rectangle!
		g.setColor(Color.red);			// finally: draw the painter:
		if(painter!=null) painter.paint(leftScaler,  0);
		else		  leftPainter.paint(leftScaler);
		g.setColor(Color.blue);
		if(painter!=null) painter.paint(rightScaler, 1);
		else		  rightPainter.paint(rightScaler); }
	public Dimension getMinimumSize()
		{ return dimension; }
    @Override
	public Dimension getPreferredSize()
		{ return dimension; }
}
