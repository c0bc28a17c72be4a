/*
 * Paints one string at a point through a KmgGraphicsScaler, carrying colour, background, font,
 * anchor shift and spacing as settings. Constructors take text and position, turning numbers into
 * their string form, or copy another painter's style; each set method returns the painter so calls
 * can be chained. paint swaps its colour and font into the scaler's graphics context, passes every
 * setting to drawString and then restores the previous colour and font.
 */
import java.awt.Color;
import java.awt.Font;

public class JxnTextPainter extends JxnAbstractPainter {

String itsText;
double itsX, itsY;
Color itsBackground=Color.white;
Font itsFont=null;
double itsXShift=0;
double itsYShift=0;
/**
 * paint uses itsSpace whenever it is nonzero and otherwise falls back to itsISpace; both start at
 * zero.
 */
double itsSpace=0;
int itsISpace=0;

public JxnTextPainter(String text, double x, double y)
  { this(text, x, y, Color.BLACK); }

public JxnTextPainter(String text, double x, double y, Color color)
  {
  itsText=text; itsX=x; itsY=y;
  itsColor=color;
  }

public JxnTextPainter(String text, double x, double y, JxnTextPainter tp)
  {
  // Copies only the look of tp (colours, font, shift, spacing); text and position come from the
  // arguments.
  this(text, x, y, tp.itsColor);
  itsBackground=tp.itsBackground;
  itsFont=tp.itsFont;
  itsXShift=tp.itsXShift;
  itsYShift=tp.itsYShift;
  itsISpace=tp.itsISpace;
  itsSpace=tp.itsSpace;
  }

/**
 * Numbers become text by string concatenation, so 3.0 gives "3.0" and the long 3 gives "3".
 */
public JxnTextPainter(double number, double x, double y)
  { this(""+number, x, y, Color.black); }

public JxnTextPainter(long number, double x, double y)
  { this(""+number, x, y, Color.black); }

public JxnTextPainter(double number, double x, double y, Color color)
  { this(""+number, x, y, color); }

public JxnTextPainter(long number, double x, double y, Color color)
  { this(""+number, x, y, color); }

public JxnTextPainter(double number, double x, double y, JxnTextPainter tp)
  { this(""+number, x, y, tp); }

public JxnTextPainter(long number, double x, double y, JxnTextPainter tp)
  { this(""+number, x, y, tp); }

public String toString()
  { return itsText+", "+itsX+", "+itsY; }

public JxnTextPainter setBackground(Color bkgd)
  { itsBackground=bkgd; return this; }

public JxnTextPainter setBackground()
  { itsBackground=null; return this; }

public JxnTextPainter setFont(Font font)
  { itsFont=font; return this; }

public JxnTextPainter setShift(double x, double y)
  { itsXShift=x; itsYShift=y; return this; }

public JxnTextPainter setShift(int anchor)
  { itsXShift=KmgGraphicsScaler.xShift(anchor); itsYShift=KmgGraphicsScaler.yShift(anchor);
    return this; }

public JxnTextPainter setAnchor(int anchor)
  { itsXShift=KmgGraphicsScaler.xShift(anchor); itsYShift=KmgGraphicsScaler.yShift(anchor);
    return this; }

public JxnTextPainter setSpace(int iSpace)
  { itsISpace=iSpace; return this; }

public JxnTextPainter setSpace(double space)
  { itsSpace=space; return this; }

public KmgDoubleBounds getKmgDoubleBounds()
  {
  // The bounds are the single anchor point, not the extent of the drawn text.
  if (itsIgnoreBounds) return new KmgDoubleBounds();
  else                 return new KmgDoubleBounds(itsX, itsY, itsX, itsY);
  }

public void paint(KmgGraphicsScaler sg)
  {
  Color oldColor=sg.m_g.getColor();
  sg.m_g.setColor(itsColor);
  Font oldFont=sg.m_g.getFont();
  if (itsFont!=null) sg.m_g.setFont(itsFont);
  if (itsSpace!=0) sg.drawString(itsText, itsX, itsY, itsXShift, itsYShift, itsSpace, itsSpace, itsBackground);
  else             sg.drawString(itsText, itsX, itsY, itsXShift, itsYShift, itsISpace, itsISpace, itsBackground);
  sg.m_g.setColor(oldColor);
  // The font is put back only when paint replaced it.
  if (itsFont!=null) sg.m_g.setFont(oldFont);
  }

}
