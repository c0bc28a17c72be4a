/*
 * Demo frame that is its own painter. It shows two canvases side by side, the left with a
 * KmgLogScaler grid and the right with the default one, each drawing y = 0.3x² within fixed
 * bounds.
 */
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

class KmgXYCanvasTestFrame extends Frame implements KmgXYPainter {

    static final String RCS_ID = "@(#)$Header: ... $";

public static void main(String[] arg) {

    new KmgXYCanvasTestFrame();
}

KmgXYCanvasTestFrame() {
    super("KmgXYCanvasTestFrame");
    GridBagLayout layout;
    GridBagConstraints constraints;
    KmgXYCanvas test;

    layout = new GridBagLayout();
    constraints = new GridBagConstraints();
    setLayout(layout);
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    // Equal weights let both canvases share any extra window space.
    constraints.fill = GridBagConstraints.BOTH;

    test = new KmgXYCanvas(this, new KmgLogScaler());
    layout.setConstraints(test, constraints);
    add(test);

    constraints.gridx = 1;

    test = new KmgXYCanvas(this);
    layout.setConstraints(test, constraints);
    add(test);

    pack();
    setVisible(true);
    // The default adapter ends the program when the window closes.
    addWindowListener(new KmgWindowAdapter());
}

public KmgDoubleBounds getKmgDoubleBounds()
{
    return(new KmgDoubleBounds(1.0, 0.1, 100.0, 1000.0));
}

public void paint(KmgGraphicsScaler s) {
    double x0, y0, x1, y1, a;
    
    // x grows by a factor of √2, so the points are evenly spaced on a logarithmic axis. That gives
    // 20 circles below 1000, and the first segment has zero length.
    a = Math.sqrt(2);
    x0 = 1;
    y0 = 0.3*x0*x0;
    for(x1 = x0; x1 < 1000; x1 *= a) {
	y1 = 0.3*x1*x1;
	s.drawLine(x0, y0, x1, y1);
	s.drawCircle(x1, y1, 5);
	x0 = x1;
	y0 = y1;
    }
}
}
