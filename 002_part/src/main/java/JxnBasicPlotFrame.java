/*
 * Window that shows one JxnAbstractPainter in an auto-scaled, zoomable 550×350 panel and can later
 * swap in another painter.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;

class JxnBasicPlotFrame extends KmgFormelPlotFrame {
  public static final String RCS_ID = "@(#)$Header: ... $";
  // -- local ------------------------------------------------------
  boolean d90 = false;
  /**
   * The painter is wrapped in a container held by itsExpandBoundsPainter, which plot later
   * replaces. The frame becomes visible during construction.
   */
  JxnBasicPlotFrame(JxnAbstractPainter s, boolean d90) {
    super("JxnAbstractPainter");
    setLayout(new BorderLayout());
    this.d90 = d90;
    itsExpandBoundsPainter = new KmgExpandBoundsPainter(this, new KmgXYContainer(s));
    xy = new KmgXYZoomPanel(new KmgXYZoomCanvas(itsExpandBoundsPainter, new
        KmgXYScaler(1.), new Dimension(550, 350)));
    xy.setAuto(true);
    add(xy, BorderLayout.CENTER);
    pack();
    setVisible(true);
    addWindowListener(new KmgWindowAdapter(true));
  }
  // -----------------------------------
  public JxnBasicPlotFrame setD90(boolean val) {
    d90 = val;
    itsExpandBoundsPainter.noPainter = 0;
    itsExpandBoundsPainter.clearBoundsRepaint();
    return this;
  }
  // -----------------------------------
  public JxnBasicPlotFrame plot(JxnAbstractPainter s) {
		itsExpandBoundsPainter.itsPainter = new KmgXYContainer(s);
    itsExpandBoundsPainter.updateRepaint();
		return this;
	}
  /**
   * Leaves d90 unchanged and draws exactly as plot does.
   */
  public JxnBasicPlotFrame plot90(JxnAbstractPainter s) {
    return plot(s);
	}
}
