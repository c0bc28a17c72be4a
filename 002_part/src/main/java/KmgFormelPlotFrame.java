/*
 * A numbered AWT plot window that wraps an XY zoom panel and a bounds-expanding painter, and
 * passes plotting calls on to them. Most setters return this, so calls can chain, and the nop
 * methods ignore their argument to keep a chain going. One static repeat flag is shared by every
 * frame. While it is set, the scaling, bounds, cursor, export and canvas-moving calls do nothing,
 * and headline and label changes skip their repaint. Methods dereference xy and
 * itsExpandBoundsPainter, so both must be assigned before any of them run.
 */
import java.awt.Canvas;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Panel;

public class KmgFormelPlotFrame extends Frame {
    static final String RCS_ID = "@(#)$Header: ... $";

    static final int DEBUG = 0;

    /**
     * Count of frames constructed so far; it drives both the title number and the window position.
     */
    protected static int nFrames = 0; // 1,2,3, ...
    protected int iFrame = 0;

    protected static boolean isRepeating = false;

    KmgXYZoomPanel xy;
    KmgExpandBoundsPainter itsExpandBoundsPainter;

    protected KmgFormelPlotFrame(String title) {
	// The title uses nFrames + 1 before the increment, so the first frame reads "(1)". The
	// position repeats every five frames: the sixth frame (nFrames 5) opens again at 50,50.
	super(title + " PlotFrame (" + (1 + nFrames) + ")");
	setLocation(50 + 50 * (nFrames % 5), 50 + 50 * (nFrames % 5));
	nFrames++;
	// Read after the increment, so iFrame matches the number shown in the title.
	iFrame = nFrames;
	setIconImages(KmgFormelInterpreter.getIconImageList());
    }

    public String toString() { return "{" + iFrame + "}"; }

    public int getPlotFrameNumber() { return iFrame; }

    static void setRepeating(boolean f) { isRepeating = f; }

    public static boolean getRepeating() { return isRepeating; }

    /**
     * Walks every Frame the application created, not only visible ones, and repaints the canvas of
     * each plot frame among them.
     */
    public static void repaintAll() {
	Frame[] frames=Frame.getFrames();
	for(int i=0;i<frames.length;i++) {
	    if (frames[i] instanceof KmgFormelPlotFrame)
		((KmgFormelPlotFrame)frames[i]).xy.repaintCanvas();
	}
    }

    public KmgFormelPlotFrame add(KmgXYPainter xyPainter) {
	itsExpandBoundsPainter.add(xyPainter);
	return this;
    }

    public KmgFormelPlotFrame add(KmgXYPainter[] xyPainter) {
	itsExpandBoundsPainter.add(xyPainter);
	return this;
    }

    public KmgFormelPlotFrame nop(double d) { return this; }
    public KmgFormelPlotFrame nop(Object o) { return this; }

    public KmgFormelPlotFrame setPlotFrameTitle(String title) {
	super.setTitle(" " + title);
	return this;
    }

    public KmgFormelPlotFrame setHeadline(String headline) {
	xy.setHeadline(headline);
	if (!isRepeating) xy.repaintCanvas();
	return this;
    }

    public KmgFormelPlotFrame setXYLabels(String xLabel, String yLabel) {
	xy.setXYLabels(xLabel, yLabel);
	if (!isRepeating) xy.repaintCanvas();
	return this;
    }

    public KmgFormelPlotFrame setCursorTextEnabled(boolean isEnabled) {
	if (isRepeating) return this; // not in "repeat"
	xy.setCursorTextEnabled(isEnabled);
	return this;
    }

    public KmgFormelPlotFrame setAuto(boolean isAuto) {
	return setAuto(isAuto, isAuto);
    }

    public KmgFormelPlotFrame setAuto(boolean isAuto, boolean rescaleNow) {
	if (isRepeating) return this; // not in "repeat"
	xy.setAuto(isAuto); // for repaintCanvas
	itsExpandBoundsPainter.rescale(rescaleNow);
	return this;
    }

    public KmgFormelPlotFrame setAutoScale(int modeAutoScale) {
	if (isRepeating) return this; // not in "repeat"
	xy.setAuto(modeAutoScale);
	return this;
    }

    public KmgFormelPlotFrame rescale() {
	if (isRepeating) return this; // not in "repeat"
	itsExpandBoundsPainter.rescale(true);
	return this;
    }

    public KmgFormelPlotFrame setXYBounds(double xmin, double xmax,
					  double ymin, double ymax) {
	if (isRepeating) return this; // not in "repeat"
	// Explicit bounds set auto mode to -1 before the painter receives them. The painter takes
	// xmin, ymin, xmax, ymax, which is a different order from this method's parameters.
	xy.setAuto(-1); // for repaintCanvas
	itsExpandBoundsPainter.setXYBounds(xmin, ymin, xmax, ymax);
	return this;
    }

    public KmgFormelPlotFrame setXBounds(double xmin, double xmax) {
	if (isRepeating) return this; // not in "repeat"
	xy.setAuto(-1); // for repaintCanvas
	itsExpandBoundsPainter.setXBounds(xmin, xmax);
	return this;
    }

    public KmgFormelPlotFrame setYBounds(double ymin, double ymax) {
	if (isRepeating) return this; // not in "repeat"
	xy.setAuto(-1); // for repaintCanvas
	itsExpandBoundsPainter.setYBounds(ymin, ymax);
	return this;
    }

    public void writePNG(String fileName) {
	if (isRepeating) return; // not in "repeat"
	xy.getCanvas().writePNG(fileName);
    }

    public Panel getXYPanel() { return xy; }

    public Canvas getXYCanvas() { return xy.getCanvas(); }

    /**
     * An AWT component has one parent, so adding the canvas to c takes it out of this frame; the
     * emptied frame is then hidden.
     */
    public void moveCanvasTo(Container c) {
	if (isRepeating) return; // not in "repeat"
	c.add(xy.getCanvas());
	setVisible(false);
    }

    public void moveCanvasTo(Container c, Object constraint) {
	if (isRepeating) return; // not in "repeat"
	c.add(xy.getCanvas(), constraint);
	setVisible(false);
    }

    public void repaintCanvas() {
	if (isRepeating) return; // not in "repeat"
	xy.getCanvas().repaint();
    }

} // class KmgFormelPlotFrame

// End: class KmgFormelPlotFrame
// ===========================================================================
