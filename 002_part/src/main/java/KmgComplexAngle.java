/*
 * Painter that draws an angle arc of the given radius around (re0,im0), from startAngle to
 * tipAngle in degrees, in an optional colour. It can also place a label at the arc's midpoint. The
 * graphics colour in use before painting is restored afterwards.
 */
import java.awt.Color;


class KmgComplexAngle implements KmgXYPainter
{
  double re0,im0, radius, startAngle,tipAngle;
  Color farbe = null;
  String label = null;
  boolean d90=false;

  public KmgComplexAngle( double x, double y, double r,
                  double start, double tip, String text, Color f)
  { this( x,y,r,start,tip,text,f,false); }

  public KmgComplexAngle( double x, double y, double r,
                  double start, double tip, String text, Color f, boolean d90_)
  { re0=x; im0=y;
    radius=r;
    startAngle = start;
    tipAngle = tip;
    d90=d90_;
    label=text;
    farbe=f;
  }
      
  public KmgDoubleBounds getKmgDoubleBounds()
  { double nan = Double.NaN;
    return new KmgDoubleBounds(nan,nan,nan,nan);
  }

  public void  paint( KmgGraphicsScaler gs)
  {


    KmgSymbols symbols = new KmgSymbols( gs);
    Color f = gs.m_g.getColor();

    if (farbe!=null) gs.m_g.setColor( farbe);

    double tipAngle_ = tipAngle;
    double dalpha = tipAngle - startAngle;

    // Sweeps over a full turn are reduced with %, which keeps their sign: 0 to 450 becomes 0 to
    // 90, and 0 to -400 becomes 0 to -40.
    if (Math.abs(dalpha) > 360.0)
       tipAngle_ = startAngle + (dalpha%360.0);

    symbols.drawAngle( re0, im0, radius, startAngle, tipAngle_, d90);

    if (label !=null)
    {
      // Midpoint angle in radians, since (start+tip)/2 degrees times PI/180 equals
      // PI*(start+tip)/360; 0 to 90 gives PI/4.
      double alpha = Math.PI*( startAngle+tipAngle_)/360.;
      double cx = radius*Math.cos(alpha);
      double cy = radius*Math.sin(alpha);

      double x1 = re0 + cx;
      double y1 = im0 + cy;

      double dx = cx;
      double dy = cy;
      // With d90 the coordinates are swapped and the direction rotated a quarter turn to (-dy,dx).
      if (d90)
        drawString( gs, label, y1, x1, -dy, dx);
      else
        drawString( gs, label, x1, y1, dx, dy);

    }

    gs.m_g.setColor( f);

  }

  void drawString( KmgGraphicsScaler gs,String text, double x, double y,  double dx, double dy)
  {
    // The offset from the centre to the label point is passed to KmgGraphicsScaler.compass to
    // choose how the text is placed.
    gs.drawString( text, x, y, KmgGraphicsScaler.compass( dx,dy,0.1));
  }


}
