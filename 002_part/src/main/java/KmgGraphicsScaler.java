/*
 * Maps world coordinates onto the pixels of an AWT Graphics and draws lines, rectangles, circles,
 * symbols and anchored text in world units. setSource (also called by every constructor) stores
 * the centre and signed extent of the world rectangle. setTarget turns a pixel rectangle into
 * scale factors and offsets, which x() and y() then use. Every drawing method converts its points
 * this way and hands the pixel values to the Graphics passed to setGraphics, so call setGraphics
 * and setTarget before drawing. Line width, text shift and text spacing are settings that later
 * calls reuse.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
* Bereitet die Graphics-Funktionen skaliert (Weltkoordinaten -> Pixel) auf.
**/
class KmgGraphicsScaler
{
    public static final String RCS_ID = "@(#)$Header: E:\\Graf\\synchron\\DellLatitude\\JavaTest/RCS/KmgGraphicsScaler.java,v 1.8 2002/01/19 19:40:47 rcs_user Exp $";
    static final int DEBUG_SET_SOURCE = 1;
    static final int DEBUG_SET_TARGET = 2;
    static final int DEBUG_DRAW_LINE  = 4;
    static final int DEBUG_DRAW_STRING  = 6;
    static final int DEBUG = 0;
    /**
     * Anchor codes 10 to 18, from CENTER clockwise through the compass points. xShift and yShift
     * turn them into text offsets, and the compass methods return them.
     */
    public static final int CENTER = 10;
    public static final int NORTH = 11;
    public static final int NORTHEAST = 12;
    public static final int EAST = 13;
    public static final int SOUTHEAST = 14;
    public static final int SOUTH = 15;
    public static final int SOUTHWEST = 16;
    public static final int WEST = 17;
    public static final int NORTHWEST = 18;
    /**
     * World centre: (x0 + x1) / 2 and (y0 + y1) / 2 of the source bounds, not the left or bottom
     * edge.
     */
    double m_x0;
    double m_y0;
    /**
     * Signed world extents. Swapped bounds give negative values, which mirror that axis in
     * setTarget.
     */
    double m_width;
    double m_height;
    /**
     * Pixels per world unit. m_fy is normally negative, so world y grows upward on screen.
     */
    double m_fx;
    double m_fy;
    /**
     * Opens a 600x400 demo frame holding a ScalerTest canvas. ScalerTest is an inner class, so it
     * is created through an outer instance.
     */
    static public void main( String[] args )
    {
        Frame testFrame = new Frame( "KmgGraphicsScalerTest" );
        testFrame.setBounds( 100, 100, 600, 400 );
        KmgGraphicsScaler test = new KmgGraphicsScaler();
        testFrame.add( test.new ScalerTest() );
        testFrame.addWindowListener( new KmgWindowAdapter() );
        testFrame.setVisible( true );
    }
    /**
     * Demo canvas that exercises most drawing methods on a world area of -5..55 by -5..35.
     */
    class ScalerTest extends Canvas
    {
        // sk wird nicht bei jedem paint() neu erzeugt.
        KmgGraphicsScaler sk = new KmgGraphicsScaler( -5, -5, 55, 35, 1 );
        /**
         * Graphics and target are set again on every paint, so the mapping follows the current
         * canvas size. The vyx of 1 keeps equal x and y scales.
         */
        public void paint( Graphics g )
        {
            sk.setGraphics( g );
            sk.setTarget( getSize() );
            sk.setLineWidth( 3 );

            g.setColor( Color.red );
            // Raw Graphics call. Because y is flipped, the top-left corner is the world point (0,
            // 30), and fx/fy give positive pixel lengths.
            g.fillRect( sk.x( 0.0 ), sk.y( 30.0 ), sk.fx( 50.0 ), sk.fy( 30.0 ) );
            g.setColor( Color.black );

            sk.drawLine( 0, 0, 50, 30 );
            sk.drawLine( 0, 0, 0, 30 );
            sk.drawLine( 0, 30, 50, 30 );
            sk.drawLine( 50, 30, 50, 0 );
            sk.drawLine( 50, 0, 0, 0 );
            sk.drawLine( -4, -4, -4, 34 );
            sk.drawLine( -4, 34, 54, 34 );
            sk.drawLine( 54, 34, 54, -4 );
            sk.drawLine( 54, -4, -4, -4 );

            sk.fillRect( 20, 20, 25, 25 );
            sk.drawRect( 20, 20, 10, 10 );
            sk.drawString( "-12321-", 15, 15 );
            sk.drawRect( 13, 14, 17, 16 );
            sk.drawLine( 15, 14, 15, 16 );
            sk.drawLine( 13, 15, 17, 15 );
            sk.drawString( "West", 13, 15, WEST );
            sk.drawString( "South", 15, 14, 0.0, -0.5 );
            sk.drawString( "Northeast", 17, 16, 0.5, 0.5 );
            sk.drawCircle( 20, 20, 10.0 );
            sk.fillOval( 20, 20, 10, 25 );
            sk.drawArc( 20, 20, 7.5, 120, -150 );
            // Thick lines with positive and negative widths. The one-pixel orange lines drawn
            // later mark the centre lines, so the two width modes can be compared.
            sk.drawLine( 20, 5, 30, 5, 9 );
            sk.drawLine( 35, 5, 45, 5, -9 );
            g.setColor( Color.orange );
            sk.drawLine( 20, 5, 30, 5, 1 );
            sk.drawLine( 35, 5, 45, 5, 1 );

            // Source bounds are given as 2,3 to 0,0, so m_width and m_height are negative. Both
            // factors flip sign: x grows leftward and y grows downward in this box.
            KmgGraphicsScaler testSC = new KmgGraphicsScaler( 2, 3, 0, 0 );
            testSC.setGraphics( g );
            // Clips to the pixel rectangle of sk's world area 30,10 to 40,25 and uses that same
            // rectangle as testSC's target.
            testSC.setTarget( sk.setClip( 30, 10, 40, 25 ) );
            g.setColor( Color.yellow );
            testSC.fillRect( 2, 3, 0, 0 );
            g.setColor( Color.black );
            testSC.drawCircle( 0, 0, 0.1 );
            testSC.drawLine( 0, 0, 2, 1 );
            testSC.drawLine( 2, 1, 1, 3 );
            testSC.fillCircle( 2, 1, 0.3 );
            // Removes the clip, so the following circle may extend past the box.
            g.setClip( null );
            testSC.fillCircle( 1, 3, -0.3 );
        }
    };
    /**
     * Required ratio of y scale to x scale. 0 lets each axis fill the target on its own.
     */
    double m_vyx = 0;
    /**
     * Pixel centre of the target.
     */
    int m_cx;
    int m_cy;
    /**
     * Precomputed offsets, so x() and y() need one multiply and one add. The +0.5 makes the (int)
     * cast round to nearest for non-negative results.
     */
    double m_cx_fx_x0;
    double m_cy_fy_y0;
    Graphics m_g;
    /**
    * Legt die Source-Koordinaten fest. Ist vyx ungleich 0, wird beim setTarget() ein festes
    * Verh&auml;ltnis von y- zu x-Ma&szlig;stab eingehalten.
    **/
    public KmgGraphicsScaler( double x0, double y0, double x1, double y1, double vyx )
    {
        // Only the world bounds are set. Drawing still needs setGraphics and setTarget.
        setSource( x0, y0, x1, y1, vyx );
    }
    public KmgGraphicsScaler( double x0, double y0, double x1, double y1 )
    {
        setSource( x0, y0, x1, y1, 0 );
    }
    public KmgGraphicsScaler( double vyx )
    {
        setSource( 0, 0, 100, 100, vyx );
    }
    public KmgGraphicsScaler()
    {
        setSource( 0, 0, 100, 100, 0 );
    }
    public void setSource( double x0, double y0, double x1, double y1, double vyx )
    {
        // Example: bounds -5,-5 to 55,35 give centre (25, 15), width 60 and height 40.
        m_x0 = (x0 + x1) / 2;
        m_y0 = (y0 + y1) / 2;
        m_width = x1 - x0;
        m_height = y1 - y0;
        m_vyx = vyx;

        // A zero extent only prints a warning. setTarget would later divide by it and produce an
        // infinite factor.
        if( m_width == 0 ) printStackTrace( "m_width == 0 <= left == right" );
        if( m_height == 0 ) printStackTrace( "m_height == 0 <= bottom == top" );

        // The centre becomes NaN when a bound is NaN, or when the bounds are opposite infinities.
        // It is recomputed and, if still NaN, set to 0.
        if( Double.isNaN( m_x0 ) )
        {
            m_x0 = (x0 + x1) / 2;
            if( Double.isNaN( m_x0 ) ) m_x0 = 0;
            printStackTrace( "NaN(m_x0) korrigiert " + x0 + " " + x1 + " " + m_x0 );
        }
        if( Double.isNaN( m_y0 ) )
        {
            m_y0 = (y0 + y1) / 2;
            if( Double.isNaN( m_y0 ) ) m_y0 = 0;
            printStackTrace( "NaN(m_y0) korrigiert " + y1 + " " + y0 + " " + m_y0 );
        }

        // Resets to scale 1 with no y flip, so x(v) and y(v) return about v until setTarget is
        // called. Calling setSource after setTarget therefore discards the pixel mapping, and
        // setTarget must be repeated.
        m_cx = (int)m_x0;
        m_cy = (int)m_y0;
        m_fx = 1;
        m_fy = 1;
        m_cx_fx_x0 = m_cx - m_fx * m_x0 + 0.5;
        m_cy_fy_y0 = m_cy - m_fy * m_y0 + 0.5;
    }
    static void log( String msg )
    {
        // Writes to standard output.
        System.out.println( msg );
    }
    static void printStackTrace( String msg )
    {
        // Prints the message and the current call stack to standard error without throwing, so the
        // caller carries on.
        new Throwable( msg ).printStackTrace();
    }
    /**
    * Legt die Source-Boundaries (Weltkoordinaten) fest. Dies sind die Koordinaten der &auml;u&szlig;ersten Punkte.
    * Ruft die andere setSource mit dem bisherigen vyx auf.
    **/
    public void setSource( double x0, double y0, double x1, double y1 )
    {
        // Keeps the ratio mode set earlier.
        setSource( x0, y0, x1, y1, m_vyx );
    }
    public void setGraphics( Graphics g )
    {
        // Only the reference is kept. All drawing goes to this Graphics until it is replaced.
        m_g = g;
    }
    public Graphics2D getGraphics()
    {
        // Throws ClassCastException if the stored Graphics is not a Graphics2D.
        return (Graphics2D)m_g;
    }
    public void setTarget( Dimension d )
    {
        // Target starts at pixel 0,0 and covers the whole dimension.
        setTarget( 0, 0, d.width, d.height );
    }
    /**
    * Legt die Target-Boundaries (pixel) fest. Falls der Versuch unternommen wird eine Breite/Hoehe 0 zuzuweisen
    * wird &uuml;ber die Konsole eine Warnung darauf ausgegeben.
    **/
    public void setTarget( SimpleRectangle r )
    {
        setTarget( r.x, r.y, r.width, r.height );
    }
    public void setTarget( Rectangle r )
    {
        setTarget( r.x, r.y, r.width, r.height );
    }
    public void setTarget( int width, int height )
    {
        setTarget( 0, 0, width, height );
    }
    public void setTarget( int x, int y, int width, int height )
    {
        if( width == 0 ) printStackTrace( "width == 0" );
        if( height == 0 ) printStackTrace( "height == 0" );
        // Integer division: a width of 601 gives a centre at x + 300.
        m_cx = x + width / 2;
        m_cy = y + height / 2;
        m_fx = width / m_width;
        // The minus sign puts larger world y higher on screen.
        m_fy = -height / m_height;
        // With vyx set, both factors are brought to a common size. For positive vyx the larger
        // magnitude shrinks to the smaller, so the whole source fits. For negative vyx the smaller
        // grows to the larger, so part of the source falls outside the target. Example with a
        // 600x300 target, source 60x40, vyx 1: fx = 10 and fy = -7.5. Because 7.5 is not above 10,
        // fx becomes 7.5, and fy stays -7.5.
        if( m_vyx != 0 )
        {
            m_fy = m_fy / m_vyx;
            if( (Math.abs( m_fy ) > Math.abs( m_fx )) ^ (m_vyx < 0) )
            {
                m_fy = m_fy * Math.abs( m_fx / m_fy );
            }
            else
                m_fx = m_fx * Math.abs( m_fy / m_fx );
            // Restores the sign and applies the ratio, so |m_fy| ends as |vyx| times |m_fx|.
            m_fy = m_fy * m_vyx;
        }
        // Continuing the example (centre 300,150, world centre 25,15): offsets 113 and 263, so
        // x(0) = 113, x(50) = 488, y(0) = 263 and y(30) = 38.
        m_cx_fx_x0 = m_cx - m_fx * m_x0 + 0.5;
        m_cy_fy_y0 = m_cy - m_fy * m_y0 + 0.5;
    }
    public void setColor( Color f )
    {
        m_g.setColor( f );
    }
    public Color getColor()
    {
        return m_g.getColor();
    }
    int limit2Short( int i )
    {
        // Keeps pixel coordinates just inside the signed 16-bit range, so far off-screen world
        // values still give bounded integers.
        if( i > 32767 ) return 32766;
        if( i < -32768 ) return -32767;
        return i;
    }
    public int x( double x )
    {
        // World to pixel: offset plus factor times value, truncated, then clamped.
        return limit2Short( (int)(m_cx_fx_x0 + m_fx * x) );
    }
    public int y( double y )
    {
        return limit2Short( (int)(m_cy_fy_y0 + m_fy * y) );
    }
    public int fx( double f )
    {
        // Length in pixels: absolute and truncated, without clamping. Used for widths, heights and
        // radii.
        return (int)Math.abs( m_fx * f );
    }
    public int fy( double f )
    {
        return (int)Math.abs( m_fy * f );
    }
    double x( int x )
    {
        // Pixel to world, rounded to a step worth one pixel.
        return x( x, 1 );
    }
    double x( int x, int xScale )
    {
        // Inverse of x(double). With xScale 0 the raw value is returned. Otherwise it is rounded
        // by KmgLinSkal.roundStep to a step that KmgLinSkal.floor125 derives from the world width
        // of xScale pixels.
        double xx = (x - m_cx) / m_fx + m_x0;
        if( xScale == 0 ) return xx;
        double step = KmgLinSkal.floor125( xScale / m_fx );
        return KmgLinSkal.roundStep( xx, step );
    }
    String formatX( int x )
    {
        // Formats the raw world value with a precision taken from the world width of one pixel.
        double xx = x( x, 0 );
        double step = KmgLinSkal.floor125( 1.0 / m_fx );
        return KmgLinSkal.format( xx, step );
    }
    double y( int y )
    {
        return y( y, 1 );
    }
    double y( int y, int yScale )
    {
        // Inverse of y(double). Here the step is derived from yScale / m_fy, which is negative
        // when y points up.
        double xy = (y - m_cy) / m_fy + m_y0;
        if( yScale == 0 ) return xy;
        double step = KmgLinSkal.floor125( yScale / m_fy );
        return KmgLinSkal.roundStep( xy, step );
    }
    String formatY( int y )
    {
        double xy = y( y, 0 );
        double step = KmgLinSkal.floor125( 1.0 / m_fy );
        return KmgLinSkal.format( xy, step );
    }
    double fx( int fx )
    {
        // Pixel length to world length, keeping sign. fy(int) is usually negative, because m_fy
        // is.
        return fx / m_fx;
    }
    double fy( int fy )
    {
        return fy / m_fy;
    }
    public AffineTransform getTransform()
    {
        // Same mapping as x() and y(), without truncation or clamping. The offsets already include
        // the +0.5 rounding term.
        return new AffineTransform( m_fx, 0, 0, m_fy, m_cx_fx_x0, m_cy_fy_y0 );
    }
//---------------------------------------------------------------------------
    int lineWidth = 0;
    final boolean g2dEnabled = false;
    public void setLineWidth( int w )
    {
        lineWidth = w;
    }
    public int getLineWidth()
    {
        return lineWidth;
    }
    public void drawLine( double x0, double y0, double x1, double y1 )
    {
        // A width of 0 goes straight to Graphics.drawLine. Otherwise the polygon overload is used.
        if( lineWidth == 0 ) m_g.drawLine( x( x0 ), y( y0 ), x( x1 ), y( y1 ) );
        else drawLine( x0, y0, x1, y1, lineWidth );
    }
    public void drawLine( double p0x, double p0y, double p1x, double p1y, Color f )
    {
        // The colour is changed only for this line and then restored.
        Color oldColor = m_g.getColor();
        m_g.setColor( f );
        if( lineWidth == 0 ) m_g.drawLine( x( p0x ), y( p0y ), x( p1x ), y( p1y ) );
        else drawLine( p0x, p0y, p1x, p1y, lineWidth );
        m_g.setColor( oldColor );
    }
    public void drawLine( double p0x, double p0y, double p1x, double p1y, int width )
    {
        if( width == 0 )
        {
            m_g.drawLine( x( p0x ), y( p0y ), x( p1x ), y( p1y ) );
            return;
        }

        // Ends are converted to pixels first, so the band width is in pixels whatever the scale.
        int x0 = x( p0x ), y0 = y( p0y ), x1 = x( p1x ), y1 = y( p1y );
        int dx = x1 - x0, dy = y1 - y0;

        double norm = Math.sqrt( dx * dx + dy * dy );
        // Unit direction in pixels. (cy, -cx) is perpendicular to it. If both ends map to the same
        // pixel, norm is 0 and these become NaN, and idxy then returns -1 for every offset.
        double cx = dx / norm, cy = dy / norm;

        // t = obere, b = untere Kante; 0 = Anfangs-, 1 = Endpunkt
        int xt0, yt0, xb0, yb0, xt1, yt1, xb1, yb1;
        /////////////////////////////////
        if( width > 0 )
        {
            // Positive width: corners move only across the line, by about width/2 on each side.
            // Example for a horizontal line rightward with width 9: y offsets of -4 and +5, and x
            // offsets of 0.
            xt0 = x0 + idxy( cy, 0, width );
            yt0 = y0 + idxy( -cx, 0, width );
            xb0 = x0 + idxy( -cy, 0, width );
            yb0 = y0 + idxy( cx, 0, width );
            xt1 = x1 + idxy( cy, 0, width );
            yt1 = y1 + idxy( -cx, 0, width );
            xb1 = x1 + idxy( -cy, 0, width );
            yb1 = y1 + idxy( cx, 0, width );
        }
        /////////////////////////////////
        else
        {
            // Negative width: the extra -cx/-cy term also moves every corner back along the line
            // by about |width + 1| / 2, at both ends. Example with width -9 on the same line: y
            // offsets of -4 and +5, and x offsets of -4 at start and end.
            xt0 = x0 + idxy( cy, -cx, width );
            yt0 = y0 + idxy( -cx, -cy, width );
            xb0 = x0 + idxy( -cy, -cx, width );
            yb0 = y0 + idxy( cx, -cy, width );
            xt1 = x1 + idxy( cy, -cx, width );
            yt1 = y1 + idxy( -cx, -cy, width );
            xb1 = x1 + idxy( -cy, -cx, width );
            yb1 = y1 + idxy( cx, -cy, width );
        }
        /////////////////////////////////

        Polygon p = new Polygon();
        // Corners in order top start, bottom start, bottom end, top end give a non-crossing
        // quadrilateral.
        p.addPoint( xt0, yt0 );
        p.addPoint( xb0, yb0 );
        p.addPoint( xb1, yb1 );
        p.addPoint( xt1, yt1 );
        m_g.fillPolygon( p );
    }
    int idxy( double c, double ofs, int width )
    {
        double tidx;

        // Offset along one pixel axis from direction component c, with ofs as an along-line term
        // used only for negative widths. -2 uses fixed factors 0.71 or 0.7, chosen by the signs of
        // c and ofs.
        if( width > 0 ) tidx = 0.49999 * c * width;
        else if( width == -2 )
        {
            if( (c > 0) ^ (ofs < 0) )
            {
                tidx = 0.71 * (c + ofs);
            }
            else
                tidx = 0.7 * (c + ofs);
        }
        else
            tidx = -0.49999 * (c + ofs) * (width + 1);

        // Even widths add 1 and odd widths add 0.5 before rounding. A positive c adds almost 1
        // more, so offsets on that side round up.
        if( (width % 2) == 0 ) tidx += 1;
        else
            tidx += 0.5;
        if( c > 0 ) tidx += 0.9999;
        int idx;
        // Floors by hand: a positive value is truncated; anything else has one subtracted after
        // truncation. Example: -3.49992 gives -4, and 5.49982 gives 5.
        if( tidx > 0 ) idx = (int)tidx;
        else
            idx = ((int)tidx) - 1;

        return idx;
    }
    public void drawLineValid( double x0, double y0, double x1, double y1 )
    {
        // Skips the line if any coordinate is NaN or infinite.
        if( Double.isNaN( x0 ) || Double.isNaN( y0 ) || Double.isNaN( x1 ) || Double.isNaN( y1 ) ) return;
        if( Double.isInfinite( x0 ) || Double.isInfinite( y0 ) || Double.isInfinite( x1 ) || Double.isInfinite( y1 ) ) return;
        this.drawLine( x0, y0, x1, y1 );
    }
    boolean isValid( double x, double y )
    {
        // True only for finite, non-NaN coordinates. Most symbol methods return early when it
        // fails.
        if( Double.isNaN( x ) || Double.isNaN( y ) ) return false;
        if( Double.isInfinite( x ) || Double.isInfinite( y ) ) return false;
        return true;
    }

    int scaleRadius( int size )
    {
        // Converts a negative pixel size into a positive one that grows with the target. It uses
        // the larger pixel extent of the source, e.g. 600 px gives 0.75 + 0.3 = 1.05.
        double sizeD = Math.max( Math.abs( m_fx * m_width ), Math.abs( m_fy * m_height ) );
        sizeD = 0.75 + 0.0005 * sizeD;
        sizeD = sizeD * size;
        // Size is negative, so negating the rounded product gives a positive size. Example: -4 *
        // 1.05 = -4.2, rounded -4, returns 4.
        return -(int)Math.round( sizeD );
    }

    public void drawTestF( double x, double y, double size )
    {
        if( !isValid( x, y ) ) return;
        //Sicher zunächst ineffizient!
        if( size > 0 )
        {
            // Draws an F: top bar, left stem from y+size down to y-size, and a middle bar to the
            // centre.
            double x0 = x - size, x1 = x + size, y0 = y + size, y1 = y - size;
            drawLine( x0, y0, x1, y0 );
            drawLine( x0, y0, x0, y1 );
            drawLine( x0, y, x, y );
        }
        else
            drawTestF( x, y, Math.round( Math.min( Math.abs( fx( size ) ), Math.abs( fy( size ) ) ) ) );
    }
    public void drawTestF( double x, double y, int size )
    {
        if( !isValid( x, y ) ) return;
        int xp = x( x ), yp = y( y );
        // Negative pixel sizes scale with the target through scaleRadius.
        if( size < 0 ) size = scaleRadius( size );
        // Screen y grows downward, so y0 = yp - size is the top bar.
        int x0 = xp - size, x1 = xp + size, y0 = yp - size, y1 = yp + size;

        m_g.drawLine( x0, y0, x1, y0 );
        m_g.drawLine( x0, y0, x0, y1 );
        m_g.drawLine( x0, yp, xp, yp );
    }
    public void fillTestF( double x, double y, double size )
    {
        if( !isValid( x, y ) ) return;
        //Sicher zunächst ineffizient!
        if( size > 0 )
        {
            Color oldColor = m_g.getColor();
            // Translucent magenta background (alpha 0.2) under the F outline. The previous colour
            // is restored afterwards.
            m_g.setColor( new Color( 1, 0, 1, 0.2f ) );
            fillRect( x - size, y - size, x + size, y + size );
            m_g.setColor( oldColor );
            drawTestF( x, y, size );
        }
        else
            fillTestF( x, y, Math.round( Math.min( Math.abs( fx( size ) ), Math.abs( fy( size ) ) ) ) );
    }
    public void fillTestF( double x, double y, int size )
    {
        if( !isValid( x, y ) ) return;
        if( size < 0 ) size = scaleRadius( size );
        int xa = x( x ) - size;
        int ya = y( y ) - size;
        Color oldColor = m_g.getColor();
        m_g.setColor( new Color( 1, 0, 1, 0.2f ) );
        // 2*size+1 covers both edge pixels, the same as drawRect(2*size) would outline.
        m_g.fillRect( xa, ya, 2 * size + 1, 2 * size + 1 );
        m_g.setColor( oldColor );
        drawTestF( x, y, size );
    }
    //--------------------------------------------------

    /**
    * Zeichnet ein Rechteck  [x0,y0]-[x1, y1] direkt in das Graphics Objekt.
    * Die Methode setSource() und setTarget() muss vorher aufgerufen worden sein, damit das Rechteck
    * korrekt gezeichnet werden kann, die Scaling Parameter m_fx und m_fy dazu gesetzt werden
    **/
    public void drawRect( double x0, double y0, double x1, double y1 )
    {
        // SimpleRectangle sorts the corners, so any corner order and a flipped y axis give a
        // non-negative width and height.
        SimpleRectangle r = new SimpleRectangle( x0, y0, x1, y1 );
        m_g.drawRect( r.x, r.y, r.width, r.height );
        if( lineWidth == 0 ) return;
        // Adds lineWidth - 1 more outlines, each one pixel further inward.
        for( int i = 1; i < lineWidth; i++ )
            drawRect( x0, y0, x1, y1, i );
    }
    public void drawRect( double x0, double y0, double x1, double y1, int ofs )
    {
        SimpleRectangle r = new SimpleRectangle( x0, y0, x1, y1 );
        // Inset by ofs pixels on all four sides.
        m_g.drawRect( r.x + ofs, r.y + ofs, r.width - 2 * ofs, r.height - 2 * ofs );
    }
    public void fillRect( double x0, double y0, double x1, double y1 )
    {
        SimpleRectangle r = new SimpleRectangle( x0, y0, x1, y1 );
        // Graphics.fillRect covers width pixels where drawRect covers width+1. The +1 makes the
        // fill cover the same pixels as drawRect.
        m_g.fillRect( r.x, r.y, r.width + 1, r.height + 1 );
    }
    public void fillRect( double x0, double y0, double x1, double y1, int ofs )
    {
        SimpleRectangle r = new SimpleRectangle( x0, y0, x1, y1 );
        m_g.fillRect( r.x + ofs, r.y + ofs, r.width - 2 * ofs + 1, r.height - 2 * ofs + 1 );
    }
    //--------------------------------------------------
    public void drawColumn( double bx, double by0, double by1, int halfWidth )
    {
        // Vertical bar at bx between by0 and by1, with a half-width in pixels.
        if( !isValid( bx, by0 ) ) return;
        int x = x( bx );
        int y0 = y( by0 );
        int y1 = y( by1 );
        if( halfWidth < 0 ) halfWidth = scaleRadius( halfWidth );
        // drawRect needs the smaller pixel y as its top, so the order is chosen. Equal ends draw a
        // horizontal line instead.
        if( y1 > y0 ) m_g.drawRect( x - halfWidth, y0, 2 * halfWidth, y1 - y0 );
        else if( y0 > y1 ) m_g.drawRect( x - halfWidth, y1, 2 * halfWidth, y0 - y1 );
        else
            m_g.drawLine( x - halfWidth, y0, x + halfWidth, y0 );
    }
    public void drawColumn( double bx, double by0, double by1, double halfWidth )
    {
        if( !isValid( bx, by0 ) ) return;
        // The bar edges lie at bx ± 0.25·halfWidth in world units. Example: halfWidth 4 at bx 10
        // spans 9..11.
        int x0 = x( bx - 0.25 * halfWidth );
        int x1 = x( bx + 0.25 * halfWidth );
        int cw = x1 - x0;
        // With a negative x factor the edges come out swapped, so they are reordered.
        if( x0 > x1 )
        {
            cw = -cw;
            x0 = x1;
        }
        int y0 = y( by0 );
        int y1 = y( by1 );
        if( y1 > y0 ) m_g.drawRect( x0, y0, cw, y1 - y0 );
        else if( y0 > y1 ) m_g.drawRect( x0, y1, cw, y0 - y1 );
        else
            m_g.drawLine( x0, y0, x0 + cw, y0 );
    }
    public void fillColumn( double bx, double by0, double by1, int halfWidth )
    {
        if( !isValid( bx, by0 ) ) return;
        int x = x( bx );
        int y0 = y( by0 );
        int y1 = y( by1 );
        if( halfWidth < 0 ) halfWidth = scaleRadius( halfWidth );
        // The +1 on both sides makes the fill match the outline drawColumn draws.
        if( y1 > y0 ) m_g.fillRect( x - halfWidth, y0, 2 * halfWidth + 1, y1 - y0 + 1 );
        else if( y0 > y1 ) m_g.fillRect( x - halfWidth, y1, 2 * halfWidth + 1, y0 - y1 + 1 );
        else
            m_g.drawLine( x - halfWidth, y0, x + halfWidth, y0 );
    }
    public void fillColumn( double bx, double by0, double by1, double halfWidth )
    {
        if( !isValid( bx, by0 ) ) return;
        // Same edge placement and reordering as the world-unit drawColumn.
        int x0 = x( bx - 0.25 * halfWidth );
        int x1 = x( bx + 0.25 * halfWidth );
        int cw = x1 - x0;
        if( x0 > x1 )
        {
            cw = -cw;
            x0 = x1;
        }
        int y0 = y( by0 );
        int y1 = y( by1 );
        if( y1 > y0 ) m_g.fillRect( x0, y0, cw + 1, y1 - y0 + 1 );
        else if( y0 > y1 ) m_g.fillRect( x0, y1, cw + 1, y0 - y1 + 1 );
        else
            m_g.drawLine( x0, y0, x0 + cw, y0 );
    }
    //--------------------------------------------------
    public void drawSquare( double x, double y, double rx )
    {
        if( !isValid( x, y ) ) return;
        // Positive rx is a half side in world units, so the square may be a rectangle on screen
        // when scales differ.
        if( rx > 0.0 )
        {
            double x0 = x - rx;
            double x1 = x + rx;
            double y0 = y - rx;
            double y1 = y + rx;
            drawRect( x0, y0, x1, y1 );
            for( int i = 1; i < lineWidth; i++ )
                drawRect( x0, y0, x1, y1, i );
        }
        else
        {
            // Negative rx: |rx| in pixels on the smaller-scaled axis. It draws concentric squares,
            // shrinking by one pixel each up to lineWidth.
            int r = Math.round( Math.min( Math.abs( fx( rx ) ), Math.abs( fy( rx ) ) ) );
            drawSquare( x, y, r );
            for( int i = 1; i < lineWidth; i++ )
                drawSquare( x, y, r - i );
        }
    }
    public void drawSquare( double x, double y, int size )
    {
        if( !isValid( x, y ) ) return;
        // Negative size goes through scaleRadius. The square spans 2*size pixels around the point.
        if( size < 0 ) size = scaleRadius( size );
        int x0 = x( x ) - size;
        int y0 = y( y ) - size;
        m_g.drawRect( x0, y0, 2 * size, 2 * size );
    }
    public void fillSquare( double x, double y, double rx )
    {
        if( !isValid( x, y ) ) return;
        // Positive rx fills in world units. Otherwise the int overload fills a pixel square.
        if( rx > 0 ) fillRect( x - rx, y - rx, x + rx, y + rx );
        else
            fillSquare( x, y, Math.round( Math.min( Math.abs( fx( rx ) ), Math.abs( fy( rx ) ) ) ) );
    }
    public void fillSquare( double x, double y, int size )
    {
        if( !isValid( x, y ) ) return;
        if( size < 0 ) size = scaleRadius( size );
        int x0 = x( x ) - size;
        int y0 = y( y ) - size;
        // Same +1 rule as fillRect.
        m_g.fillRect( x0, y0, 2 * size + 1, 2 * size + 1 );
    }
    //--------------------------------------------------
    public void drawRhomb( double x, double y, double x0 )
    {
        if( !isValid( x, y ) ) return;
        // Positive x0 is a half diagonal in world units. Anything else becomes a pixel size, as in
        // drawSquare.
        if( x0 > 0 )
        {
            Polygon p = createRhombPolygon( x, y, x0, 0 );
            m_g.drawPolygon( p );
        }
        else
            drawRhomb( x, y, Math.round( Math.min( Math.abs( fx( x0 ) ), Math.abs( fy( x0 ) ) ) ) );
    }
    public void fillRhomb( double x, double y, double x0 )
    {
        if( !isValid( x, y ) ) return;
        if( x0 > 0 )
        {
            // extend 1 reaches one pixel further than the outline polygon.
            Polygon p = createRhombPolygon( x, y, x0, 1 );
            m_g.fillPolygon( p );
        }
        else
            fillRhomb( x, y, Math.round( Math.min( Math.abs( fx( x0 ) ), Math.abs( fy( x0 ) ) ) ) );
    }
    protected Polygon createRhombPolygon( double x, double y, double x0, int extend )
    {
        // Vertices at the four world points x ± x0 and y ± x0. extend is added to the vertex at y
        // + x0 and to the one at x + x0.
        int xp = x( x );
        int yp = y( y );
        int x1 = x( x - x0 );
        int x2 = x( x + x0 );
        int y1 = y( y - x0 );
        int y2 = y( y + x0 );

        Polygon p = new Polygon();
        p.addPoint( xp, y1 );
        p.addPoint( x1, yp );
        p.addPoint( xp, y2 + extend );
        p.addPoint( x2 + extend, yp );
        return p;
    }
    public void drawRhomb( double x, double y, int r )
    {
        if( !isValid( x, y ) ) return;
        Polygon p = createRhombPolygon( x, y, r, 0 );
        m_g.drawPolygon( p );
    }
    public void fillRhomb( double x, double y, int r )
    {
        if( !isValid( x, y ) ) return;
        Polygon p = createRhombPolygon( x, y, r, 1 );
        m_g.fillPolygon( p );
    }
    protected Polygon createRhombPolygon( double x, double y, int r, int dx )
    {
        // Half diagonal r * 14 / 10 in integer arithmetic: 5 gives 7, 3 gives 4.
        if( r < 0 ) r = scaleRadius( r );
        r = r * 14 / 10;
        int xp = x( x );
        int yp = y( y );
        Polygon p = new Polygon();
        p.addPoint( xp, yp - r );
        p.addPoint( xp - r, yp );
        // dx (1 for fill) moves the lower and right vertices one pixel outward.
        p.addPoint( xp, yp + r + dx );
        p.addPoint( xp + r + dx, yp );
        return p;
    }
    //--------------------------------------------------
    public void drawTriangle( double x, double y, double r0, int pointing )
    {
        if( !isValid( x, y ) ) return;
        // Positive r0 is in world units. Anything else becomes a pixel radius from the
        // smaller-scaled axis.
        if( r0 > 0 )
        {
            Polygon p = createTrianglePolygon( x, y, r0, pointing, 0 );
            m_g.drawPolygon( p );
        }
        else
            drawTriangle( x, y, Math.round( Math.min( Math.abs( fx( r0 ) ), Math.abs( fy( r0 ) ) ) ), pointing );
    }
    public void fillTriangle( double x, double y, double r0, int pointing )
    {
        if( !isValid( x, y ) ) return;
        if( r0 > 0 )
        {
            Polygon p = createTrianglePolygon( x, y, r0, pointing, 1 );
            m_g.fillPolygon( p );
        }
        else
            fillTriangle( x, y, Math.round( Math.min( Math.abs( fx( r0 ) ), Math.abs( fy( r0 ) ) ) ), pointing );
    }
    protected Polygon createTrianglePolygon( double x, double y, double r0, int pointing, int dx )
    {
        // Equilateral triangle centred on (x, y): apex at 2·r0 and base at -r0 along the pointing
        // axis, half base √3·r0.
        final double sqrt3 = 1.732;
        double halfSide = sqrt3 * r0;
        int xp = x( x );
        int yp = y( y );

        // pointing % 2 picks a vertical axis (even) or a horizontal one (odd). Values 2 and 3 (mod
        // 4) flip the direction, so 0 points to +y, 1 to +x, 2 to -y and 3 to -x in world terms.
        // halfSide was computed before this flip, so it stays positive.
        if( pointing % 4 > 1 ) r0 = -r0;
        int x1, x2, y1, y2, x3, y3;
        if( (pointing % 2) == 0 )
        {
            x1 = xp;
            // dx widens the base by one pixel at each end for filling.
            x2 = x( x + halfSide ) + dx;
            x3 = x( x - halfSide ) - dx;
            y1 = y( y + 2 * r0 );
            y2 = y( y - r0 );
            y3 = y2;
        }
        else
        {
            x1 = x( x + 2 * r0 );
            x2 = x( x - r0 );
            x3 = x2;
            y1 = yp;
            y2 = y( y + halfSide ) + dx;
            y3 = y( y - halfSide ) - dx;
        }
        Polygon p = new Polygon();
        p.addPoint( x1, y1 );
        p.addPoint( x2, y2 );
        p.addPoint( x3, y3 );
        return p;
    }
    public void drawTriangle( double x, double y, int r, int pointing )
    {
        if( !isValid( x, y ) ) return;
        Polygon p = createTrianglePolygon( x, y, r, pointing, 0 );
        m_g.drawPolygon( p );
    }
    public void fillTriangle( double x, double y, int r, int pointing )
    {
        if( !isValid( x, y ) ) return;
        Polygon p = createTrianglePolygon( x, y, r, pointing, 1 );
        m_g.fillPolygon( p );
    }
    protected Polygon createTrianglePolygon( double x, double y, int r, int pointing, int dx )
    {
        // Pixel version with h = 0.8·r. Example r = 10: h = 8 and halfSide = 13, so the apex is 16
        // px from the centre, the base 8 px the other way, and the base half-width 13 (+dx).
        if( r < 0 ) r = scaleRadius( r );
        final double sqrt3 = 1.732;
        int halfSide = (int)(sqrt3 * 0.8 * r);
        int xp = x( x );
        int yp = y( y );
        int h = (int)(0.8 * r);
        if( pointing % 4 > 1 ) h = -h;
        int x1, x2, y1, y2, x3, y3;
        if( (pointing % 2) == 0 )
        {
            x1 = xp;
            x2 = xp + halfSide + dx;
            x3 = xp - halfSide - dx;
            // Screen y grows downward, so pointing 0 puts the apex up on screen.
            y1 = yp - 2 * h;
            y2 = yp + h;
            y3 = y2;
        }
        else
        {
            x1 = xp + 2 * h;
            x2 = xp - h;
            x3 = x2;
            y1 = yp;
            y2 = yp + halfSide + dx;
            y3 = yp - halfSide - dx;
        }
        Polygon p = new Polygon();
        p.addPoint( x1, y1 );
        p.addPoint( x2, y2 );
        p.addPoint( x3, y3 );
        return p;
    }
    //--------------------------------------------------
    public void drawCross( double x, double y, int r0 )
    {
        // The sign picks the shape: positive draws a plus of that size, and zero or negative draws
        // an X of size -r0.
        if( r0 > 0 ) drawPlus( x, y, r0 );
        else
            drawX( x, y, -r0 );
    }
    public void drawPlus( double x, double y, double x0 )
    {
        if( !isValid( x, y ) ) return;
        // Positive x0 gives arm length in world units. Otherwise it becomes a pixel size, as with
        // the other symbols.
        if( x0 > 0 )
        {
            drawLine( x - x0, y, x + x0, y );
            drawLine( x, y - x0, x, y + x0 );
        }
        else
            drawPlus( x, y, Math.round( Math.min( Math.abs( fx( x0 ) ), Math.abs( fy( x0 ) ) ) ) );
    }
    public void drawPlus( double x, double y, int size )
    {
        if( !isValid( x, y ) ) return;
        int xp = x( x ), yp = y( y );
        // Negative size goes through scaleRadius.
        if( size < 0 ) size = scaleRadius( size );
        int x0 = xp - size;
        int x1 = xp + size;
        int y0 = yp - size;
        int y1 = yp + size;
        m_g.drawLine( x0, yp, x1, yp );
        m_g.drawLine( xp, y0, xp, y1 );
    }
    public void drawX( double x, double y, double x0 )
    {
        if( !isValid( x, y ) ) return;
        // Diagonals of the world square with half side x0.
        if( x0 > 0 )
        {
            double x0a = x - x0;
            double x1 = x + x0;
            double y0 = y - x0;
            double y1 = y + x0;
            drawLine( x0a, y0, x1, y1 );
            drawLine( x0a, y1, x1, y0 );
        }
        else
            drawX( x, y, Math.round( Math.min( Math.abs( fx( x0 ) ), Math.abs( fy( x0 ) ) ) ) );
    }
    public void drawX( double x, double y, int size )
    {
        if( !isValid( x, y ) ) return;
        int xp = x( x );
        int yp = y( y );
        // Negative size goes through scaleRadius, then diagonals of a 2*size pixel square.
        if( size < 0 ) size = scaleRadius( size );
        int x0 = xp - size;
        int x1 = xp + size;
        int y0 = yp - size;
        int y1 = yp + size;
        m_g.drawLine( x0, y0, x1, y1 );
        m_g.drawLine( x0, y1, x1, y0 );
    }
    //--------------------------------------------------
    /**
    * Zeichnet ein Oval im durch [x0,y0]-[x1,y1] begrenzten Rechteck direkt in das Graphics Objekt.
    * Die Methode setSource() und setTarget() muss vorher aufgerufen worden sein, damit das Oval
    * korrekt gezeichnet werden kann, die Scaling Parameter m_fx und m_fy dazu gesetzt werden
    **/
    public void drawOval( double x0, double y0, double x1, double y1 )
    {
        SimpleRectangle r = new SimpleRectangle( x0, y0, x1, y1 );
        // The bounding box is sorted by SimpleRectangle, so the corner order does not matter.
        m_g.drawOval( r.x, r.y, r.width, r.height );
    }
    public void drawOval( double x0, double y0, double x1, double y1, int ofs )
    {
        SimpleRectangle r = new SimpleRectangle( x0, y0, x1, y1 );
        m_g.drawOval( r.x + ofs, r.y + ofs, r.width - 2 * ofs, r.height - 2 * ofs );
    }
    public void fillOval( double x0, double y0, double x1, double y1 )
    {
        SimpleRectangle r = new SimpleRectangle( x0, y0, x1, y1 );
        // +1 so the fill covers the same extent as drawOval.
        m_g.fillOval( r.x, r.y, r.width + 1, r.height + 1 );
    }
    public void fillOval( double x0, double y0, double x1, double y1, int ofs )
    {
        SimpleRectangle r = new SimpleRectangle( x0, y0, x1, y1 );
        m_g.fillOval( r.x + ofs, r.y + ofs, r.width - 2 * ofs, r.height - 2 * ofs );
    }
    /**
    * Zeichnet ein Kreis Oval, dessen Radius durch den &uuml;bergebenen Parameter r festgelegt ist,
    * direkt in das Graphics Objekt.
    * Es wird zur Darstellung nicht Graphics.drawArc(), sondern Graphics.drawOval()
    * verwendet.
    * <br><br>
    * Die Methode setSource() und setTarget() muss vorher aufgerufen worden sein, damit der Kreis
    * korrekt gezeichnet werden kann, die Scaling-Parameter m_fx und m_fy dazu gesetzt werden.
    **/
    public void drawCircle( double x, double y, double r )
    {
        if( !isValid( x, y ) ) return;
        // fx(double) returns a truncated, positive pixel length, so rx and ry are whole pixel
        // radii. Example with fx = 10, fy = -7.5 and r = 2: rx = 20 and ry = 15, an ellipse.
        double rx = Math.abs( fx( r ) );
        double ry = Math.abs( fy( r ) );
        // Negative r uses the smaller radius on both axes, giving a round circle on screen. With r
        // = -2 in the example, both become 15.
        if( r < 0 )
        {
            if( rx < ry ) ry = rx;
            else
                rx = ry;
        }
        int x0 = (int)(x( x ) - rx);
        int y0 = (int)(y( y ) - ry);
        m_g.drawOval( x0, y0, (int)(2 * rx), (int)(2 * ry) );
        if( lineWidth == 0 ) return;
        // Adds rings one pixel further inward, lineWidth - 1 of them.
        for( int i = 1; i < lineWidth; i++ )
            m_g.drawOval( x0 + i, y0 + i, (int)(2 * (rx - i)), (int)(2 * (ry - i)) );
    }
    public void drawCircle( double x, double y, int size )
    {
        if( !isValid( x, y ) ) return;
        // Pixel radius. A negative size goes through scaleRadius.
        if( size < 0 ) size = scaleRadius( size );
        int x0 = x( x ) - size;
        int y0 = y( y ) - size;
        m_g.drawOval( x0, y0, 2 * size, 2 * size );
    }
    public void fillCircle( double x, double y, double r )
    {
        if( !isValid( x, y ) ) return;
        double rx = Math.abs( fx( r ) );
        double ry = Math.abs( fy( r ) );
        // Same choice as in drawCircle: positive r may be an ellipse, and negative r is round in
        // pixels.
        if( r < 0 )
        {
            if( rx < ry ) ry = rx;
            else
                rx = ry;
        }
        int x0 = (int)(x( x ) - rx);
        int y0 = (int)(y( y ) - ry);
        m_g.fillOval( x0, y0, (int)(2 * rx), (int)(2 * ry) );
    }
    public void fillCircle( double x, double y, int size )
    {
        if( !isValid( x, y ) ) return;
        // Pixel radius. A negative size goes through scaleRadius.
        if( size < 0 ) size = scaleRadius( size );
        int x0 = x( x ) - size;
        int y0 = y( y ) - size;
        m_g.fillOval( x0, y0, 2 * size, 2 * size );
    }
    public void drawArc( double x, double y, double r, int winkel, int winkelLaenge )
    {
        // Radius handling matches drawCircle. The angles are passed unchanged to Graphics.drawArc,
        // in degrees counter-clockwise from three o'clock.
        double rx = Math.abs( fx( r ) );
        double ry = Math.abs( fy( r ) );
        if( r < 0 )
        {
            if( rx < ry ) ry = rx;
            else
                rx = ry;
        }
        int x0 = (int)(x( x ) - rx);
        int y0 = (int)(y( y ) - ry);
        // +1 on width and height, as in the fill methods.
        m_g.drawArc( x0, y0, (int)(2 * rx) + 1, (int)(2 * ry) + 1, winkel, winkelLaenge );
    }
    /**
    * Zeichnet ein KmgDoublePolygon direkt in das Graphics Objekt.
    * Die Methode setSource() und setTarget() muss vorher aufgerufen worden sein, damit das KmgDoublePolygon
    * korrekt gezeichnet werden kann, die Scaling Parameter m_fx und m_fy dazu gesetzt werden.
    * Das Polygon wird durch ein serie von Linien in die vorher angegebenen Punkte gezeichnet.
    * In dieser Version handelt es sich (im Gegensatz zu den Aufrufen drawPolygon(KmgDoublePolygon p) oder
    * fillPolygon(KmgDoublePolygon p) nicht um ein geschlossenes Polygon, welches mit einer endigenden
    * Linienverbindung von poly.X[0], poly[0]Y nach poly.X[n-1], poly.Y[n-1] abgeschlossen wird.
    **/
    public void drawPolyline( KmgDoublePolygon poly )
    {
        // A polygon with one point draws nothing, because segments start from the second point.
        int x0, y0, x1, y1;
        x0 = x( poly.xData[0] );
        y0 = y( poly.yData[0] );
        for( int i = 1; i < poly.size(); i++ )
        {
            x1 = x( poly.xData[i] );
            y1 = y( poly.yData[i] );
            m_g.drawLine( x0, y0, x1, y1 );
            x0 = x1;
            y0 = y1;
        }
    }
    /**
    * F&uuml;llt ein KmgDoublePolygon mit der aktuellen Farbe und zeichnet zus&auml;tzlich dessen
    * geschlossenen Umriss.
    * Die Methode setSource() und setTarget() muss vorher aufgerufen worden sein, damit das KmgDoublePolygon
    * korrekt gezeichnet werden kann, die Scaling Parameter m_fx und m_fy dazu gesetzt werden.
    **/
    public void fillPolygon( KmgDoublePolygon poly )
    {
        // Filling and then outlining the same polygon also covers the edge pixels that a fill
        // alone leaves out.
        Polygon p = createPolygon( poly );

        m_g.fillPolygon( p );
        m_g.drawPolygon( p );
    }
    public void drawPolygon( KmgDoublePolygon poly )
    {
        Polygon p = createPolygon( poly );
        m_g.drawPolygon( p );
    }
    //--------------------------------------------------
    protected Polygon createPolygon( KmgDoublePolygon poly )
    {
        // Each vertex goes through x() and y(), so it is rounded and clamped.
        Polygon p = new Polygon();
        for( int i = 0; i < poly.size(); i++ )
            p.addPoint( x( poly.xData[i] ), y( poly.yData[i] ) );
        return p;
    }
    //--------------------------------------------------
    /**
    * Versucht dem komfortablen Zwischending eines Punktes mit moeglistet nur einem Pixel
    * und Datenpunktsymbolen mit symbolisierter Groesse gerecht zu werden.
    **/
    public void drawPoint( double x, double y, int size )
    {
        // Pixel point markers that grow with |size|. A negative size draws the same mark plus a
        // yellow centre pixel.
        if( !isValid( x, y ) ) return;
        int xp = x( x );
        int yp = y( y );
        int absSize = Math.abs( size );
        // 0 draws one pixel, 1 a 3-pixel plus, 2 a 3x3 block, 3 the block with arms to ±2, and 4 a
        // 5x5 block without corners. From 5 on it is a filled circle of radius size - 2 pixels.
        if( absSize < 1 ) m_g.drawLine( xp, yp, xp, yp );
        else if( absSize == 1 )
        {
            m_g.drawLine( xp - 1, yp, xp + 1, yp );
            m_g.drawLine( xp, yp + 1, xp, yp - 1 );
        }
        else if( absSize == 2 ) m_g.fillRect( xp - 1, yp - 1, 3, 3 );
        else if( absSize == 3 )
        {
            m_g.fillRect( xp - 1, yp - 1, 3, 3 );
            m_g.drawLine( xp - 2, yp, xp + 2, yp );
            m_g.drawLine( xp, yp + 2, xp, yp - 2 );
        }
        else if( absSize == 4 )
        {
            m_g.fillRect( xp - 1, yp - 2, 3, 5 );
            m_g.fillRect( xp - 2, yp - 1, 5, 3 );
        }
        else
            fillCircle( x, y, absSize - 2 );

        if( size < 0 ) // Kennzeichnen gelb
        {
            Color oldCol = m_g.getColor();
            m_g.setColor( Color.YELLOW );
            // A line with equal endpoints sets exactly one pixel.
            m_g.drawLine( xp, yp, xp, yp );
            m_g.setColor( oldCol );
        }
    }
    /**
    * Versucht dem Punkt mit einem Pixel respektive eines Strichleins gerecht zu werden.
    **/
    public void drawPixel( double x, double y )
    {
        if( !isValid( x, y ) ) return;
        int xp = x( x );
        int yp = y( y );
        // A line with equal endpoints sets exactly one pixel.
        m_g.drawLine( xp, yp, xp, yp );
    }
    /**
    * Schreibt einen String an der durch die &uuml;bergebenen Parameter x, y angegebenen Position. Der String
    * wird mit der aktuellen Farbe des Graphics Objekts gezeichnet.
    * Die Methode setSource() und setTarget() muss vorher aufgerufen worden sein, damit die
    * Scaling Parameter m_fx und m_fy gesetzt sind.
    * <br><br>
    **/
    public void drawString( String s, double x, double y )
    {
        // Uses the shift and spacing stored by setShift, setAnchor and setSpace, with no
        // background.
        this.drawString( s, x, y, null );
    }
    public void drawString( String s, double x, double y, Color backGroundColor )
    {
        // A non-zero font-height spacing set by setSpace(double) wins over the pixel spacing from
        // setSpace(int).
        if( m_space != 0 )
            drawString( s, x, y, m_xShift, m_yShift, m_space, m_space, backGroundColor );
        else
            drawString( s, x, y, m_xShift, m_yShift, m_iSpace, m_iSpace, backGroundColor );
    }

    public void drawString( String s, double x, double y, int anchor )
    {
        // The anchor fixes the shift only for this call. Spacing follows the same precedence as
        // the overload above.
        if( m_space != 0 )
            drawString( s, x, y, xShift( anchor ), yShift( anchor ), m_space, m_space, null );
        else
            drawString( s, x, y, xShift( anchor ), yShift( anchor ), m_iSpace, m_iSpace, null );
    }
    public void drawString( String s, double x, double y, int anchor, int space )
    {
        // Spacing in pixels, applied on both axes.
        drawString( s, x, y, xShift( anchor ), yShift( anchor ), space, space, null );
    }
    public void drawString( String s, double x, double y, int anchor, int space, Color backGroundColor )
    {
        drawString( s, x, y, xShift( anchor ), yShift( anchor ), space, space, backGroundColor );
    }
    public void drawString( String s, double x, double y, int anchor, double fontHeightSpace )
    {
        // Spacing in multiples of the font height, applied on both axes.
        drawString( s, x, y, xShift( anchor ), yShift( anchor ), fontHeightSpace, fontHeightSpace, null );
    }
    public void drawString( String s, double x, double y, int anchor, double fontHeightSpace, Color backGroundColor )
    {
        drawString( s, x, y, xShift( anchor ), yShift( anchor ), fontHeightSpace, fontHeightSpace, backGroundColor );
    }

    /**
     * Defaults for the short drawString overloads. All start at 0: centred, with no gap.
     */
    private int m_iSpace = 0;
    private double m_space = 0;
    private double m_xShift = 0;
    private double m_yShift = 0;
    public int getFontHeightPxl()
    {
        // Returns 0 when no Graphics has been set yet.
        if( m_g == null ) return 0;
        FontMetrics m = m_g.getFontMetrics();
        return m.getMaxAscent() + m.getMaxDescent();
    }
    public double getFontHeight()
    {
        // Font height in world units. It is negative when m_fy is negative, as it normally is.
        return getFontHeightPxl() / m_fy;
    }
    public void drawString( String s, double x, double y, double xShift, double yShift )
    {
        // No extra gap beyond the font's descent margin.
        drawString( s, x, y, xShift, yShift, 0, 0, null );
    }
    public void drawString( String s, double x, double y, double xShift, double yShift, Color backGroundColor )
    {
        drawString( s, x, y, xShift, yShift, 0, 0, backGroundColor );
    }
    public void drawString( String s, double x, double y, double xShift, double yShift, double xFontHeightSpace, double yFontHeightSpace )
    {
        drawString( s, x, y, xShift, yShift, xFontHeightSpace, yFontHeightSpace, null );
    }
    /**
    * Wie die Variante mit Pixel-Abst&auml;nden, die Abst&auml;nde werden hier jedoch in Vielfachen der
    * Schrifth&ouml;he angegeben.
    */
    public void drawString( String s, double x, double y, double xShift, double yShift, double xFontHeightSpace, double yFontHeightSpace, Color backGroundColor )
    {
        FontMetrics fontMetrics = m_g.getFontMetrics();
        // Fractions of the maximum ascent plus descent are truncated to pixels. Example: a height
        // of 15 at 0.5 gives 7.
        int height = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
        drawString( s, x, y, xShift, yShift, (int)(xFontHeightSpace * height), (int)(yFontHeightSpace * height), backGroundColor );
    }
    public void drawString( String s, double x, double y, double xShift, double yShift, int xSpace, int ySpace )
    {
        drawString( s, x, y, xShift, yShift, xSpace, ySpace, null );
    }
    /**
    * Zeichnet einen String an der durch x, y angegebenen Position. xShift und yShift verschieben den
    * String relativ zu seiner Breite bzw. zur Schrifth&ouml;he (0 = zentriert), xSpace und ySpace geben
    * einen zus&auml;tzlichen Abstand in Pixeln an.
    * Ist backGroundColor ungleich {@code null}, wird zuvor ein Hintergrundbalken in dieser Farbe gef&uuml;llt.
    */
    public void drawString( String s, double xx, double yy, double xShift, double yShift, int xSpace, int ySpace, Color backGroundColor )
    {
        // Max ascent and descent are used rather than the string's own, so strings with the same
        // anchor line up.
        FontMetrics fontMetrics = m_g.getFontMetrics();

        int fontBodyHeight = fontMetrics.getMaxAscent();
        int fontMaxDescent = fontMetrics.getMaxDescent();
        int height = fontBodyHeight + fontMaxDescent;
        int stringWidth = fontMetrics.stringWidth( s );

        // (xShift - 0.5)·width: 0 centres the string on the point, 0.5 starts it there (east), and
        // -0.5 ends it there (west).
        int x = x( xx ) + (int)((xShift - 0.5) * stringWidth);
        // A non-zero shift also moves the text away from the point by the descent plus xSpace.
        // Example: descent 3 and xSpace 2 start an east-anchored string 5 px right of the point.
        if( xShift > 0 ) x += fontMaxDescent + xSpace;
        if( xShift < 0 ) x -= fontMaxDescent + xSpace;

        // Graphics.drawString places the baseline, so half of ascent minus descent centres the
        // text box on the point. Example with ascent 12 and descent 3: yShift 0 puts the baseline
        // 4 px below the point, and yShift 0.5 puts it 3 px above, so the text sits above the
        // point.
        int y = y( yy ) + (int)(0.5 * (fontBodyHeight - fontMetrics.getMaxDescent()) - (yShift * height));
        if( yShift > 0 ) y -= ySpace;
        if( yShift < 0 ) y += ySpace;
        if( backGroundColor != null )
        {
            Color oldColor = m_g.getColor();
            m_g.setColor( backGroundColor );
            // The bar reaches one descent beyond the text on each side and is one font height
            // tall.
            m_g.fillRect( x - fontMaxDescent, y - fontBodyHeight + fontMaxDescent / 2, stringWidth + 2 * fontMaxDescent, height );
            m_g.setColor( oldColor );
        }

        // Uses the Graphics' current font and colour.
        m_g.drawString( s, x, y );
    }
    /**
    * Setzt den Leerraum zwischen Punkt und Schriftzug
    */
    public void setSpace( int pxl )
    {
        // Pixel gap. It is used only while the font-height spacing is 0.
        m_iSpace = pxl;
    }
    public void setSpace( double fontHeightSpace )
    {
        // A non-zero value takes precedence over the pixel gap in the default-based drawString
        // calls.
        m_space = fontHeightSpace;
    }
    public void setShift( double xShift, double yShift )
    {
        // Fractions of string width and font height. 0.5 and -0.5 put the text fully on one side
        // of the point.
        m_xShift = xShift;
        m_yShift = yShift;
    }
    public void setAnchor( int instruction )
    {
        // Converts an anchor code into the stored default shift.
        m_xShift = xShift( instruction );
        m_yShift = yShift( instruction );
    }
    static double xShift( int arg )
    {
        // East anchors give +0.5 and west anchors -0.5. Values outside 10..18 give NaN, which the
        // (int) casts in drawString turn into 0: the string then starts at the point with its
        // baseline on it.
        switch( arg )
        {
            case CENTER:
            case NORTH:
            case SOUTH:
                return 0.0;
            case WEST:
            case NORTHWEST:
            case SOUTHWEST:
                return -0.5;
            case EAST:
            case NORTHEAST:
            case SOUTHEAST:
                return 0.5;
            default:
                return Double.NaN;
        }
    }
    static double yShift( int arg )
    {
        // North gives +0.5, which drawString subtracts, so the text rises above the point on
        // screen.
        switch( arg )
        {
            case CENTER:
            case WEST:
            case EAST:
                return  0.0;
            case NORTH:
            case NORTHWEST:
            case NORTHEAST:
                return 0.5;
            case SOUTH:
            case SOUTHWEST:
            case SOUTHEAST:
                return -0.5;
            default:
                return Double.NaN;
        }
    }
    /**
    * Liefert eine der Richtungen NORTH, NORTHEAST, EAST ... zum Winkel dir in Grad (0 = Osten).
    */
    public static int compassD( double dir )
    {
        // tan(22.5°) splits the circle into eight 45° sectors. Degrees go counter-clockwise, so 90
        // gives NORTH.
        return compassD( dir, Math.tan( Math.toRadians( 22.5 ) ) );
    }
    public static int compassD( double dir, double tanSym )
    {
        // The angle becomes a unit vector, and compass picks its sector.
        double rad = Math.toRadians( dir );
        return compass( Math.cos( rad ), Math.sin( rad ), tanSym, tanSym );
    }
    public static int compass( double x, double y )
    {
        return compass( x, y, Math.tan( Math.toRadians( 22.5 ) ) );
    }
    public static int compass( double x, double y, double tanSym )
    {
        return compass( x, y, tanSym, tanSym );
    }
    public static int compass( double x, double y, double xTanSym, double yTanSym )
    {
        // Near the vertical axis, where |x| is less than tan times |y|, the result is NORTH or
        // SOUTH. Example: (0.2, 1) gives NORTH.
        if( Math.abs( x ) < xTanSym * Math.abs( y ) )
        {
            if( y > 0 ) return NORTH;
            return SOUTH;
        }
        // Near the horizontal axis it is EAST or WEST. Example: (1, 0.3) gives EAST, since 0.3 <
        // 0.414.
        if( Math.abs( y ) < yTanSym * Math.abs( x ) )
        {
            if( x > 0 ) return EAST;
            return WEST;
        }
        // Anything else is a diagonal by quadrant. Example: (1, 0.6) gives NORTHEAST. The zero
        // vector fails every test and gives SOUTHWEST.
        if( x > 0 )
        {
            if( y > 0 ) return NORTHEAST;
            return SOUTHEAST;
        }
        if( y > 0 ) return NORTHWEST;
        return  SOUTHWEST;
    }
    //--------------------------------------------------
    /**
    * Eigen implementiertes leichtgewichtiges Rectangle class.
    * Benutzt die Methoden x() und y(), die von KmgGraphicsScaler implementiert wurden.
    * */
    public class SimpleRectangle
    {
        public static final String RCS_ID = "@(#)$Header: E:\\Graf\\synchron\\DellLatitude\\JavaTest/RCS/KmgGraphicsScaler.java,v 1.8 2002/01/19 19:40:47 rcs_user Exp $";
        /**
         * Pixel box built from two world corners through the outer scaler's x() and y(). It
         * reflects the mapping in force when it is created.
         */
        int x, y, width, height;
        SimpleRectangle( double x0, double y0, double x1, double y1 )
        {
            int sx0 = x( x0 ), sx1 = x( x1 ), sy0 = y( y0 ), sy1 = y( y1 );

            // Corners are sorted on each axis, so width and height are never negative. Example
            // with the mapping from setTarget: world (0,0) to (50,30) gives x 113, width 375, y
            // 38, height 225.
            if( sx0 < sx1 )
            {
                x = sx0;
                width = sx1 - sx0;
            }
            else
            {
                x = sx1;
                width = sx0 - sx1;
            }

            if( sy0 < sy1 )
            {
                y = sy0;
                height = sy1 - sy0;
            }
            else
            {
                y = sy1;
                height = sy0 - sy1;
            }
        }
    }
    //--------------------------------------------------
    public SimpleRectangle rectangle ( double x0, double y0, double x1, double y1 )
    {
        // Pixel box of the world rectangle under the current mapping.
        return new SimpleRectangle( x0, y0, x1, y1 );
    }
    //--------------------------------------------------
    public SimpleRectangle setClip( double x0, double y0, double x1, double y1 )
    {
        SimpleRectangle r = new SimpleRectangle( x0, y0, x1, y1 );
        // Later drawing on this Graphics is clipped to that box. The box is returned so it can
        // also serve as a target, as in the demo.
        m_g.setClip( r.x, r.y, r.width, r.height );
        return r;
    }
    public SimpleRectangle setClip( SimpleRectangle r )
    {
        // Clips to a box already in pixels and returns it unchanged.
        m_g.setClip( r.x, r.y, r.width, r.height );
        return r;
    }
}
//---------------------------------------------------------------------------
// EOF
//---------------------------------------------------------------------------
