/*
 * Paints by running a stored command string through a formula interpreter, with the scaler bound
 * as "$sk" so the command can draw with it. The painter's colour, stroke and, optionally, the
 * scaler's transform are applied around the command. The previous clip, transform, stroke and
 * colour are put back afterwards.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

class JxnCommandPainter extends JxnAbstractPainter {

  KmgFormelInterpreter fi;
  String  cmd;
  /**
   * When true, the scaler's transform is concatenated onto the graphics transform before the
   * command runs.
   */
  boolean doTransform = false;

  public JxnCommandPainter(KmgFormelInterpreter fi, String cmd) {
    this.cmd = cmd;
    this.fi = fi;
  }

  public JxnCommandPainter(KmgFormelInterpreter fi, String cmd, boolean doTransform) {
    this(fi, cmd);
    this.doTransform = doTransform;
  }
  
  @Override public void paint(KmgGraphicsScaler sk) {
    Color color = sk.getColor();
    if(itsColor != null) {
      sk.setColor(itsColor);
    }
    Graphics2D g       = sk.getGraphics();
    Stroke     oldStroke = applyStroke(g);
    // Saved so the transform applied below, and any transform the command sets, is undone
    // afterwards.
    AffineTransform at = g.getTransform();
    if(doTransform) {
      g.transform(sk.getTransform());
    }
    Shape      clip    = g.getClip();
    // The clip is cleared so the command may draw anywhere, then restored after it runs.
    g.setClip(null);

    // make the scaler available to the command as $sk
    fi.put("$sk", sk);
    fi.execute(cmd,  true);

    g.setClip(clip);
    g.setTransform(at);
    // applyStroke may return null, and then there is no stroke to restore.
    if(oldStroke != null) {
      g.setStroke(oldStroke);
    }
    if(itsColor != null) {
      sk.setColor(color);
    }
  } // paint
} // JxnCommandPainter
