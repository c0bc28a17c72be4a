import java.awt.Canvas;
import java.awt.Graphics;

public class KmgDoubleBufferCanvas extends Canvas {
	public static final String RCS_ID=
		"@(#)$Header: E:\\Home\\synchron\\DellLatitude\\JavaTest/RCS/KmgDoubleBufferCanvas.java,v 1.3 2001/11/18 16:52:15 dev_user Exp $";
	/**
	 * double buffering done in extra Class KmgDoubleBuffer
	 */
	KmgDoubleBuffer db=new KmgDoubleBuffer(this);

	/**
	 * Skips the default update, which clears the component before paint, so each frame goes
	 * through the buffer in one copy.
	 */
	@Override
	public void update(Graphics g) {
		db.paint(g);
		}
	} // end class KmgDoubleBufferCanvas
