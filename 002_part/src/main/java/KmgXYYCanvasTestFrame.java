/*
 * Opens a window with an XYY canvas. The frame itself is the left painter: 0.3·x², sampled with x
 * growing by √2 and marked with circles. An anonymous class is the right painter: 3·√x in steps of
 * 0.5. Closing goes through KmgWindowAdapter.
 */
import java.awt.BorderLayout;
import java.awt.Frame;

class KmgXYYCanvasTestFrame
  extends Frame
  implements KmgXYPainter {
  
  static final String RCS_ID= "@(#)$Header: ... $";
  
  public static void main(String[] args)
    { new KmgXYYCanvasTestFrame(); }

  KmgXYYCanvasTestFrame() {
    super("KmgXYYCanvasTestFrame");
    add(new KmgXYYCanvas(this,
      new KmgXYPainter() {
        public KmgDoubleBounds getKmgDoubleBounds()
          { return new KmgDoubleBounds(0, 0,  100, 30); }
        public void paint(KmgGraphicsScaler pGraphicsScaler) {
          double x1=0, y1=0, x2;
          for(x2=0; x2<100; x2+=0.5) {
	    double y2= 3*Math.sqrt(x2);
	    pGraphicsScaler.drawLine(x1,y1,x2,y2);
	    x1=x2; y1=y2; }
	} }
    ), BorderLayout.CENTER);
    pack();
    setVisible(true);
    this.addWindowListener(new KmgWindowAdapter());
  }
  
  public KmgDoubleBounds getKmgDoubleBounds()
    { return new KmgDoubleBounds(1, 0.1,  100, 1000); }

  public void paint(KmgGraphicsScaler pGraphicsScaler) {
    double x1=1, y1=0.3, x2;
    // Points past the declared bounds are cut off by the canvas clip.
    for(x2=1; x2<1000; x2*=Math.sqrt(2)) {
      double y2= 0.3*x2*x2;
      pGraphicsScaler.drawLine(x1, y1, x2, y2);
      pGraphicsScaler.drawCircle(x2, y2, 5);
      x1= x2;  y1= y2; }
  }
}
