/*
 * Draws a painter's data in world coordinates. On each paint it asks the painter for bounds, maps
 * them through a KmgGraphicsScaler onto the canvas's current size, and lets the painter draw.
 * Painters passed to constructors are wrapped in a KmgXYGrid, with a KmgXYScaler by default.
 */
import java.awt.Dimension;
import java.awt.Graphics;

class KmgXYCanvas extends KmgDoubleBufferCanvas {
    static final String RCS_ID = "@(#)$Header: ... $";
    static final int DEBUG = 0;

KmgXYPainter painter;
Dimension dimension;

/**
 * Sets no painter; a null dimension becomes 400 by 300.
 */
protected KmgXYCanvas(Dimension dimension) {
	this.dimension = dimension;
	if(this.dimension == null) this.dimension = new Dimension(400, 300);
}

KmgXYCanvas(KmgXYPainter painter)
{
	this(painter, new KmgXYScaler(), new Dimension(400, 300));
}

KmgXYCanvas(KmgXYPainter painter, Dimension dimension)
{
	this(painter, new KmgXYScaler(), dimension);
}

KmgXYCanvas(KmgXYPainter painter, KmgXYScaler gridPainter)
{
	this(painter, gridPainter, new Dimension(400, 300));
}

KmgXYCanvas(KmgXYPainter painter, KmgXYScaler gridPainter,
    Dimension dimension)
{
    super();
    // paint calls the wrapping grid, which receives both the data painter and the grid painter.
    this.painter = new KmgXYGrid(painter, gridPainter);
    this.dimension = dimension;
}

public void paint(Graphics g) {
    KmgDoubleBounds bounds;
    KmgGraphicsScaler scaler;
    
    bounds = painter.getKmgDoubleBounds();
    // bottom and top are passed as the y range, right after left as the x range.
    scaler = new KmgGraphicsScaler
	(bounds.left, bounds.bottom, bounds.right, bounds.top);
    scaler.setGraphics(g);
    scaler.setTarget(getSize());
    painter.paint(scaler);
}

/**
 * Both sizes return the same stored Dimension.
 */
public Dimension getMinimumSize() { return dimension; }
public Dimension getPreferredSize() { return dimension; }
}
