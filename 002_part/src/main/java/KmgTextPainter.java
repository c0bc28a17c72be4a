/*
 * Builds JxnTextPainter text from any object by string concatenation, drawn in black, a given
 * colour, or another painter's colour.
 */
import java.awt.Color;

class KmgTextPainter extends JxnTextPainter
{
public KmgTextPainter(Object text, double x2, double y2) {
  super("" + text, x2, y2, Color.black);
}


public KmgTextPainter(Object text, double x2, double y2, Color color) {
  super("" + text, x2, y2, color);
}

public KmgTextPainter(Object text, double x2, double y2, JxnTextPainter jptp) {
  super("" + text, x2, y2, jptp.itsColor);
}

}
