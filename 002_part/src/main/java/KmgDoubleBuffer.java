/*
 * Double-buffers the painting of one component: paint clears an offscreen image to the component's
 * background, lets the component paint into it, then copies the whole image to the target graphics
 * in one step. The image is recreated only when the component's size differs from the last size
 * seen, kept in oldWidth and oldHeight, so repaints at an unchanged size reuse it.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

class KmgDoubleBuffer {
	public static final String RCS_ID=
		"@(#)$Header: E:\\Home\\synchron\\DellLatitude\\JavaTest/RCS/KmgDoubleBufferCanvas.java,v 1.3 2001/11/18 16:52:15 dev_user Exp $";
	Image dbImage;

	/**
	 * used for resize Frame
	 */
	int oldWidth=0;
	int oldHeight=0;
	Component itsComponent;
	KmgDoubleBuffer(Component c) {
		itsComponent=c;
	}
	public void paint(Graphics g) {
		int sizeWidth=itsComponent.getSize().width;
		int sizeHeight=itsComponent.getSize().height;

	if (sizeWidth!=oldWidth || sizeHeight!=oldHeight) {
		dbImage=itsComponent.createImage(sizeWidth,sizeHeight);
		oldWidth=sizeWidth;
		oldHeight=sizeHeight;
	}
		if (dbImage==null) return; // no size, not displayable yet
		Graphics dbGraphics=dbImage.getGraphics();
		dbGraphics.setColor(itsComponent.getBackground());
		dbGraphics.fillRect(0,0,sizeWidth,sizeHeight);
		dbGraphics.setColor(itsComponent.getForeground());
		itsComponent.paint(dbGraphics);
		g.drawImage(dbImage,0,0,itsComponent);
		dbGraphics.dispose();
		}
	} // end class KmgDoubleBuffer
