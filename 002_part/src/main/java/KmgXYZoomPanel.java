/*
 * Lays out a zoom canvas with a vertical scrollbar to its left and a horizontal scrollbar beneath
 * it, and turns scrollbar movement into bound changes on the canvas. Every adjustment is passed to
 * KmgRecorder and then to the canvas's adjustBounds. The remaining methods pass their arguments
 * straight to the canvas. The panel hands itself to the canvas only at the end of construction.
 */
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/** 
 *   A Panel to display a KmgXYZoomCanvas with scrollbars on the sides.
 */
class KmgXYZoomPanel extends Panel 
implements AdjustmentListener {

    static final String RCS_ID =
	"@(#)$Header: ... $";

    KmgXYZoomCanvas zc;
   
    /**
     * Shows the panel alone in a frame, around a canvas built from a KmgXYCanvasTestFrame.
     */
    public static void main(String[] args) {
	Frame frameTest = new Frame("KmgXYZoomPanel");
	frameTest.add(new KmgXYZoomPanel(new KmgXYZoomCanvas(new KmgXYCanvasTestFrame())));
	frameTest.pack();
	frameTest.setVisible(true);
	frameTest.addWindowListener(new KmgWindowAdapter());
    }
    
    /** constructor 
     *  zc: canvas to be managed
     */
    KmgXYZoomPanel(KmgXYZoomCanvas zc) {
	this.zc = zc;
	GridBagConstraints constraints = new GridBagConstraints();
	GridBagLayout Layout  = new GridBagLayout();
	setLayout(Layout);

	// The canvas sits in column 1, row 0 and takes all extra width and height, so it grows with
	// the panel.
	constraints.gridx = 1;
	constraints.gridy = 0;
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	constraints.fill    = GridBagConstraints.BOTH;
	Layout.setConstraints(zc, constraints);
	add(zc);

	// One constraints object is reused for all three components, so the weights are reset here;
	// otherwise the scrollbars would also take extra space.
	constraints.weightx = 0.0;
	constraints.weighty = 0.0;

	sbY = new Scrollbar();
	constraints.gridx   = 0;
	constraints.gridy   = 0;
	constraints.fill    = GridBagConstraints.VERTICAL;
	Layout.setConstraints(sbY, constraints);
	add(sbY);
	sbY.addAdjustmentListener(this);
        KmgRecorder.addListener(sbY,this);

	sbX = new Scrollbar(Scrollbar.HORIZONTAL);
	constraints.gridx   = 1;
	constraints.gridy   = 1;
	constraints.fill    = GridBagConstraints.HORIZONTAL;
	Layout.setConstraints(sbX, constraints);
	add(sbX);
	sbX.addAdjustmentListener(this);
        KmgRecorder.addListener(sbX,this);

	// Runs after sbX and sbY are assigned, so the canvas gets a panel whose scrollbars already
	// exist.
	zc.setZoomPanel(this);
    }

    Scrollbar sbX;
    Scrollbar sbY;

    /**
     * Records the scrollbar's new value first, then the event itself, and only then updates the
     * canvas bounds.
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        KmgRecorder.record(e.getSource(),
	   "setValue", ((Scrollbar)e.getSource()).getValue());
        KmgRecorder.record(KmgXYZoomPanel.this,
	  "adjustmentValueChanged", e);
	zc.adjustBounds(e);
    }

    /** get canvas for manipulations
     */
    KmgXYZoomCanvas getCanvas() {
	return zc;
    }

    void setAuto(boolean auto) {
	zc.setAuto(auto);
    }

    void setAuto(int auto) {
	zc.setAuto(auto);
    }

    int getAuto() {
	return zc.getAuto();
    }

    void setXYLabels(String xLabel, String yLabel) {
	zc.setXYLabels(xLabel, yLabel);
    }

    void setHeadline(String headline) {
	zc.setHeadline(headline);
    }

    /** should the text be added to cursor (TRUE) or below (FALSE)?
     */
    void setCursorTextEnabled(boolean mod) {
	zc.setCursorTextEnabled(mod);
    }

    /** clear scaling bounds
     */
    void clearBounds() {
	zc.clearBounds();
    }

    boolean isZooming() {
	return zc.isZooming();
    }

    void repaintCanvas() {
	zc.repaint();
    }
}
