/*
 * Draws one marker symbol at a world point, with the integer type selecting the shape. Positive
 * codes are mostly filled shapes and negative codes the outline-only ones. The size used is the
 * first nonzero of a double radius, an int radius, or the static default shared by all instances.
 * Only the double-size constructor widens the painter's extent beyond the point itself.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class JxnSymbolPainter extends JxnAbstractPainter {

  int itsType;
  double itsX;
  double itsY;
  int itsRadiusInt = 0;
  double itsRadiusDbl = 0;
  /**
   * Shared default size, initially 5, used whenever neither radius field is set. setSize returns
   * the previous value so a caller can restore it.
   */
  static int size = 5;
  public static int setSize(int newSize) {
    int old = size;
    size = newSize;
    return old;
  }

  public JxnSymbolPainter(int type, double x, double y) {
    itsType = type;
    itsX = x; itsY = y;
    left = x; right = x;
    top = y; bottom = y;
  }

  public JxnSymbolPainter(int type, double x, double y, Color color) {
    this(type, x, y);
    itsColor = color;
  }

  /**
   * An int size is stored without widening the extent, which stays the single point.
   */
  public JxnSymbolPainter(int type, double x, double y, int size) {
    this(type, x, y);
    itsRadiusInt = size;
    itsRadiusDbl = 0;
  }

  public JxnSymbolPainter(int type, double x, double y, int size, Color color) {
    this(type, x, y, size);
    itsColor = color;
  }

  public JxnSymbolPainter(int type, double x, double y, double size) {
    this(type, x, y);
    itsRadiusInt = 0;
    itsRadiusDbl = size;
    // A zero or negative double size leaves the extent at the point. Size 2 at (1,1) gives left
    // and bottom -1, and right and top 3.
    if (size > 0) {
      left -= size; bottom -= size;
      right += size; top += size;
    }
  }

  public JxnSymbolPainter(int type, double x, double y, double size, Color color) {
    this(type, x, y, size);
    itsColor = color;
  }

  public JxnSymbolPainter(double x, double y) {
    this(999, x, y); // unknown type: nothing is drawn
  }

  public void paint(KmgGraphicsScaler gs) {
    Color oldColor = gs.getColor();
    if (itsColor != null) gs.setColor(itsColor);
    // Color and stroke are put back after the switch, each only if this painter changed it.
    Stroke oldStroke = applyStroke(gs.m_g);
    switch (itsType) {
      case 0 : // point
        // A double radius is rounded for drawPoint, so 2.6 becomes 3.
        if (itsRadiusDbl != 0)
          gs.drawPoint(itsX, itsY, (int) Math.round(itsRadiusDbl));
        else if (itsRadiusInt != 0) gs.drawPoint(itsX, itsY, itsRadiusInt);
        else gs.drawPoint(itsX, itsY, size); 
        break;

      case 1 :  // filled circle
        // For circles, integer sizes are scaled by 12/10 in integer arithmetic: the default 5
        // gives 60/10 = 6, and an int radius of 3 gives 36/10 = 3.
        if (itsRadiusDbl != 0) gs.fillCircle(itsX, itsY, itsRadiusDbl);
        else if (itsRadiusInt != 0) gs.fillCircle(itsX, itsY, 12*itsRadiusInt/10);
        else gs.fillCircle(itsX, itsY, 12*size/10);
        break;

      case -1: // circle (boundary only);
        if (itsRadiusDbl != 0) gs.drawCircle(itsX, itsY, itsRadiusDbl);
        else if (itsRadiusInt != 0) gs.drawCircle(itsX, itsY, 12*itsRadiusInt/10);
        else gs.drawCircle(itsX, itsY, 12*size/10);
        break;

      case 2 : // filled square
        if (itsRadiusDbl != 0) gs.fillSquare(itsX, itsY, itsRadiusDbl);
        else if (itsRadiusInt != 0) gs.fillSquare(itsX, itsY, itsRadiusInt);
        else gs.fillSquare(itsX, itsY, size);
        break;

      case -2: // square (boundary only);
        if (itsRadiusDbl != 0) gs.drawSquare(itsX, itsY, itsRadiusDbl);
        else if (itsRadiusInt != 0) gs.drawSquare(itsX, itsY, itsRadiusInt);
        else gs.drawSquare(itsX, itsY, size);
        break;

      case 3 : // filled rhomb
        if (itsRadiusDbl != 0) gs.fillRhomb(itsX, itsY, itsRadiusDbl);
        else if (itsRadiusInt != 0) gs.fillRhomb(itsX, itsY, itsRadiusInt);
        else gs.fillRhomb(itsX, itsY, size);
        break;

      case -3 : // rhomb (boundary only)
        if (itsRadiusDbl != 0) gs.drawRhomb(itsX, itsY, itsRadiusDbl);
        else if (itsRadiusInt != 0) gs.drawRhomb(itsX, itsY, itsRadiusInt);
        else gs.drawRhomb(itsX, itsY, size);
        break;

      case 4: // filled triangle, direction type-4
      case 5:
      case 6:
      case 7:
        // Types 4 to 7 map to direction 0 to 3. The outline cases below map -4 to -7 to the same 0
        // to 3, so type 6 and type -6 both give direction 2.
        if (itsRadiusDbl != 0) gs.fillTriangle(itsX, itsY, itsRadiusDbl, itsType-4);
        else if (itsRadiusInt != 0) gs.fillTriangle(itsX, itsY, itsRadiusInt, itsType-4);
        else gs.fillTriangle(itsX, itsY, size, itsType-4);
        break;

      case -4: // Triangle (boundary only), direction -type-4
      case -5:
      case -6:
      case -7:
        if (itsRadiusDbl != 0) gs.drawTriangle(itsX, itsY, itsRadiusDbl, (-itsType)-4);
        else if (itsRadiusInt != 0) gs.drawTriangle(itsX, itsY, itsRadiusInt, (-itsType)-4);
        else gs.drawTriangle(itsX, itsY, size, (-itsType)-4);
        break;

      // Type 8 draws a square outline and then falls into case -8, which adds the X. Type 9 does
      // the same with a rhomb and a plus.
      case 8:  // square (boundary only), then X
        if (itsRadiusDbl != 0) gs.drawSquare(itsX, itsY, itsRadiusDbl);
        else if (itsRadiusInt != 0) gs.drawSquare(itsX, itsY, itsRadiusInt);
        else gs.drawSquare(itsX, itsY, size);
        // fall through
      case -8: // X (boundary only)
        if (itsRadiusDbl != 0) gs.drawX(itsX, itsY, itsRadiusDbl);
        else if (itsRadiusInt != 0) gs.drawX(itsX, itsY, itsRadiusInt);
        else gs.drawX(itsX, itsY, size);
        break;

      case 9 :  // rhomb (boundary only), then plus
        if (itsRadiusDbl != 0) gs.drawRhomb(itsX, itsY, itsRadiusDbl);
        else if (itsRadiusInt != 0) gs.drawRhomb(itsX, itsY, itsRadiusInt);
        else gs.drawRhomb(itsX, itsY, size);
        // fall through
      case -9: // Plus (boundary only)
        if (itsRadiusDbl != 0) gs.drawPlus(itsX, itsY, itsRadiusDbl);
        else if (itsRadiusInt != 0) gs.drawPlus(itsX, itsY, itsRadiusInt);
        else gs.drawPlus(itsX, itsY, size);
        break;

      // This also covers type 999 from the two-argument constructor.
      default: // undefined type: nothing is drawn
        break;
    }
    if (itsColor != null) gs.setColor(oldColor);
    if (oldStroke != null) ((Graphics2D) gs.m_g).setStroke(oldStroke);
    
  }

 } // JxnSymbolPainter
