/**
 * Slider panel tied to an interpreter; the one-argument constructor passes false as the verbose
 * flag.
 */
class KmgFormelSliderPanel extends JxnSliderPanel {

    public KmgFormelSliderPanel(KmgFormelInterpreter fi) {
	super(fi, false);
    }

    public KmgFormelSliderPanel(KmgFormelInterpreter fi, boolean verbose) {
	super(fi, verbose);
    }

} // class KmgFormelSliderPanel

// ===========================================================================
