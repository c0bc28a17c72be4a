/*
 * Base for painters. It holds the data bounds and line style shared by subclasses, offers
 * chainable setters that return this, and provides a helper that installs the configured stroke on
 * a Graphics2D. Static plot calls open a JxnBasicPlotFrame for a painter.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

/** Container- and utility-methods for all plotting classes
  *
  */
public abstract class JxnAbstractPainter implements KmgXYPainter {
  /**
   * Data bounds reported by getKmgDoubleBounds unless itsIgnoreBounds is set.
   */
  double        left, right, bottom, top;
  boolean		    itsIgnoreBounds = false;
  Color		      itsColor = null;
  /**
   * NaN means no width was set, and an explicit itsStroke takes precedence over it.
   */
  float		      itsLineWidth = Float.NaN;
  Stroke		    itsStroke = null;
  protected JxnAbstractPainter() {}
  public static JxnBasicPlotFrame plot(JxnAbstractPainter s) {
    return new JxnBasicPlotFrame(s, false);
  }
  public static JxnBasicPlotFrame plot90(JxnAbstractPainter s) {
    return new JxnBasicPlotFrame(s, true);
  }
  public KmgXYPainter setColor(Color c) {
    itsColor = c;
    return this;
  }
  public KmgXYPainter setLineWidth(float w) {
    itsLineWidth = w;
    return this;
  }
  public KmgXYPainter lw(float w) {
    itsLineWidth = w;
    return this;
  }
  public KmgXYPainter setStroke(Stroke s) {
    itsStroke = s;
    return this;
  }
  protected Stroke applyStroke(Graphics g) {
    return applyStroke(g, 1.f);
  }
  /**
   * Returns the previous stroke so the caller can restore it, or null when nothing was installed,
   * which includes a non-Graphics2D. Width, dash lengths and dash phase are divided by cscale, so
   * width 2 with cscale 4 becomes 0.5. A stroke that is not a BasicStroke is installed unscaled.
   */
  protected Stroke applyStroke(Graphics g, float cscale) {
    if (! (g instanceof Graphics2D))
      return null;
    Graphics2D g2d = (Graphics2D) g;
    Stroke s = g2d.getStroke();
    if (itsStroke != null) {
      if (cscale != 1.f && (itsStroke instanceof BasicStroke)) {
        BasicStroke st = (BasicStroke) itsStroke;
        float[] darray = st.getDashArray();
        float[] darray2 = null;
        // a solid stroke has no dash array
        if (darray != null) {
          int n = darray.length;
          darray2 = new float[n];
          for (int i = 0; i < n; i++)
            darray2[i] = darray[i] / cscale;
        }
        Stroke st2 = new BasicStroke(st.getLineWidth() / cscale, st.getEndCap(),
            st.getLineJoin(),st.getMiterLimit(), darray2, st.getDashPhase() / cscale);
        g2d.setStroke(st2);
      } else
        g2d.setStroke(itsStroke);
    } else if (! Float.isNaN(itsLineWidth)) {
      Stroke st = new BasicStroke(itsLineWidth / cscale, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER);
      g2d.setStroke(st);
    } else
      return null;
    return s;
  }
  public KmgXYPainter setIgnoreBounds() {
    itsIgnoreBounds = true;
    return this;
  }
  public KmgXYPainter setIgnoreBounds(boolean val) {
    itsIgnoreBounds = val;
    return this;
  }
  @Override
  public KmgDoubleBounds getKmgDoubleBounds() {
    if (itsIgnoreBounds)
      return new KmgDoubleBounds();
    else
      return new KmgDoubleBounds(left, bottom, right, top);
  }
}
