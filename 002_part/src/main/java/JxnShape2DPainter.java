/*
 * Paints any Java2D shape, filled or outlined, in world coordinates. The constructor takes the
 * painter's extent from the shape's bounding box. paint applies the scaler's transform, an
 * optional color and a stroke, and then restores the graphics state.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class JxnShape2DPainter extends JxnAbstractPainter {
  Shape itsShape;
  boolean itsFill = false;

  public JxnShape2DPainter(Shape shape, Color color, boolean fill) {
    super();
    itsShape = shape;
    itsColor = color;
    itsFill = fill;
    Rectangle2D r = itsShape.getBounds2D();
    // Bottom takes the minimum Y and top takes the maximum Y.
    left = r.getMinX();
    bottom = r.getMinY();
    right = r.getMaxX();
    top = r.getMaxY();
  }

  public void paint(KmgGraphicsScaler gs) {
    Graphics2D g = gs.getGraphics();
    Color oldColor = g.getColor();
    if (itsColor != null) g.setColor(itsColor);
    AffineTransform oldTransform = g.getTransform(); 
    AffineTransform at = gs.getTransform();
    // The shape is drawn under this transform, so line widths would scale too; applyStroke gets
    // the larger absolute scale factor (for example, scales 2 and -3 give 3).
    g.transform(at);
    // get line width (and scale with zoom)
    Stroke oldStroke = applyStroke(g, (float) Math.max(Math.abs(at.getScaleX()), Math.abs(at.getScaleY())));
    
    if (itsFill) g.fill(itsShape);
    else g.draw(itsShape);

    if (oldStroke != null) g.setStroke(oldStroke);
    // Restoring the transform keeps later painters from drawing under this shape's scaling.
    g.setTransform(oldTransform);
    if (itsColor != null) g.setColor(oldColor);
    
  }

} // JxnShape2DPainter
