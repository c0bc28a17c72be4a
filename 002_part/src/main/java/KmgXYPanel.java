import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * Bild zum Einbinden der KmgXYKurven in GUIs
 */
class KmgXYPanel extends Panel {


    /** CVS CheckIn-Checkout Mechanismus */   
    public static final String RCS_ID="@(#)$Header: ... $"; 

    /** Lokal debugging flag**/
    static final int DEBUG=0;

    /**
     * Liste der zu zeichnenden XY-Kurven
     */
    KmgXYContainer itsPainter;
    Dimension itsSize;

    /**
        * create with empty KmgXYContainer as painter
        */
    public KmgXYPanel() {
        // An empty container gets painters later through add().
        this(null);
    }

    /**
        * create with singular painter
        * null erlaubt anschliessende add() Aufrufe
        * @param painterA erster Painter
        */
    public KmgXYPanel(KmgXYPainter painterA) {
        // By default 600x400 serves as both the minimum and the preferred size.
        this(painterA, new Dimension(600,400));
    }

    /**
        * create with singular painter
        * null erlaubt anschliessende add() Aufrufe
        * @param painterA erster Painter
        * @param itsSizeA image size
        */
    public KmgXYPanel(KmgXYPainter painterA, Dimension itsSizeA) { 
        itsPainter=new KmgXYContainer(painterA);
        itsSize=itsSizeA;
     }

    /**
        * Hinzufuegen eines XY-Painters 
        * @param px XY-Painter
        * @return der this
        */
    public KmgXYPanel add(KmgXYPainter px) {
        // add() repaints, but clear() does not, so cleared curves stay visible until the next
        // repaint.
        itsPainter.add(px); repaint(); return this;
    }

    /**
        * clear all XY-Kurven
        * @return der this 
        */
    public KmgXYPanel clear() {
        itsPainter.clear(); return this;
    }

    /**
        * ignoriert das Argument
        * @return der this
        */
    public KmgXYPanel nop(Object fn) {
       return this;
    }

    /**
        * ignoriert das Argument
        * @return der this
        */
    public KmgXYPanel nop(double v) {
       return this;
    }

    /*
     * update zeichnet ueber den Doppelpuffer
     */
    KmgDoubleBuffer itsDoubleBuffer=new KmgDoubleBuffer(this);

    /**
     * This replaces AWT's default update, which clears the background first, with drawing through
     * itsDoubleBuffer.
     */
    public void update(Graphics g)  {
        itsDoubleBuffer.paint(g);
    }

    public void paint(Graphics g) {
        // Bounds are recomputed on every paint, so adding painters rescales the view.
        KmgDoubleBounds itsBounds=itsPainter.getKmgDoubleBounds();
        KmgGraphicsScaler itsScaler= new KmgGraphicsScaler(
            itsBounds.left, itsBounds.bottom, itsBounds.right, itsBounds.top);
        itsScaler.setGraphics(g);
        itsScaler.setTarget(this.getSize());
        itsPainter.paint(itsScaler);
    }

    /* (non-Javadoc)
     * @see java.awt.Component#getMinimumSize()
     */
    public Dimension getMinimumSize() {
        // This returns the very Dimension passed to the constructor, so changing that object
        // changes these sizes.
        return itsSize;
    }

    /* (non-Javadoc)
     * @see java.awt.Component#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        return itsSize;
    }
}
