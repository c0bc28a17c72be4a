/*
 * Draws an XY plot through a chain of painters (a KmgXYGrid around an XYZoomPainter around the
 * application's painter), lets the user zoom with a mouse-dragged rectangle, and scrolls the view
 * with the two scrollbars of an attached KmgXYZoomPanel. The current data bounds live in the
 * fields left, bottom, right and top. XYZoomPainter hands them out and refetches them from the
 * wrapped painter only while they are marked invalid or autoscale is on. mouseDragged records the
 * drag corner, paint converts both corners to data coordinates and draws the rectangle, and the
 * next mouseMoved turns that rectangle into new bounds and sets zooming. The following paint then
 * resizes the scrollbars and clears zooming, while scrollbar events come back through
 * adjustBounds, which recomputes one axis.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.imageio.ImageIO;

/**
 * Description:  ein KmgXYCanvas mit Zoom- und Scroll- Funktionalitaet
 */

//-------------------------------------------------------------------------------------
class KmgXYZoomCanvas extends KmgXYCanvas implements MouseMotionListener
{
  static final String RCS_ID = "@(#)$Header: ... $";

  /**
   * Each flag is a distinct power of two, so several can be combined with OR into a mask such as
   * DEBUG.
   */
  static final int                   DEBUG_GET_DOUBLE_BOUNDS = 1;
  static final int                   DEBUG_SET_SCROLLBAR_VALUES = 2;
  static final int                   DEBUG_ADJUST_BOUNDS = 4;
  static final int                   DEBUG_MOUSE_MOVED = 8;
  static final int                   DEBUG_MOUSE_MOVED_ZOOMING = 16;
  static final int                   DEBUG_MOUSE_DRAGGED = 32;
  static final int                   DEBUG_LOGGING = 64;
  static final int                   DEBUG_DRAGGING = 128;
  static final int                   DEBUG_CLEAR_BOUNDS=256;
  static final int                   DEBUG_BOUNDs_UPDATE=512;

  static final int                   DEBUG = 0; // vorreingestellt: aus

  static void log( String l){  KmgDebugLogger.add           (l);}
  static void trace( String t){  KmgDebugLogger.trace(t);}

  /**
   * Supplies the scrollbars sbX and sbY; paint skips all scrollbar work while this is null, and
   * adjustBounds expects it to be set.
   */
  KmgXYZoomPanel zp = null;                            // zugehoeriges Zoompanel
  KmgXYZoomCanvasPopupMenu itsPopup;                   // popup menu

  /**
   * While false, XYZoomPainter reloads the bounds from the wrapped painter; a mouse zoom sets it
   * true so that its own bounds are kept.
   */
  private boolean                    boundsValid = false;
  /**
   * left/bottom/right/top are the visible data bounds shared with XYZoomPainter; the four *Source
   * values are the drag corners in data coordinates, written by paint and read by mouseMoved.
   */
  private double
                        left, bottom, right, top,
                        xAltSource, yNeuSource, xNeuSource, yAltSource;

  /**
   * Last position seen by mouseMoved; because mouseMoved is not called during a drag, this is the
   * start corner of a drag.
   */
  private   int                      xAlt, yAlt;            // Mauskoordinaten
  /**
   * Current drag corner: -1 means no drag, -2 marks a popup that was just shown and blocks drag
   * tracking until the next mouseMoved resets it to -1.
   */
  private int xNeu = -1, yNeu = -1;
  /**
   * 0 keeps the cached bounds; any value above 0 makes XYZoomPainter refetch the bounds on every
   * call.
   */
  private   int                      autoscale   = 0;       // 0, 1 oder 2
  /**
   * Compared with the current size in paint to detect a resize.
   */
  private   Dimension                oldSize = null;
  /**
   * Set after a zoom, a rescale or when autoscale is switched on; the next paint with a zoom panel
   * recomputes the scrollbars from it and clears it.
   */
  private   boolean                  zooming     = false;

  /**
   * The data range that the scrollbars span; min and max both 0.0 mean unset, and paint then fills
   * them from the current scale ticks.
   */
  private           double           zoomStartXmin  = 0.0 ;
  private           double           zoomStartXmax  = 0.0 ;
  private           double           zoomStartYmin  = 0.0 ;
  private           double           zoomStartYmax  = 0.0 ;

  /**
   * Chooses the crosshair cursor and enables the coordinate text drawn in paint.
   */
  private           boolean          itsCursorTextEnabled  = true ;

//-------------------------------------------------------------------------------------
  KmgXYZoomCanvas( KmgXYPainter painter)
  {
    // A null scaler leads to a default KmgXYGrid in the three-argument constructor.
    this( painter, (KmgXYScaler) null, (Dimension) null);
  }
//-------------------------------------------------------------------------------------
  KmgXYZoomCanvas( KmgXYPainter painter, Dimension part)
  {
    this( painter, (KmgXYScaler) null, part); // default: Gitter
  }
//-------------------------------------------------------------------------------------
  KmgXYZoomCanvas( KmgXYPainter painter, Dimension part, boolean gitter)
  {
    super( part);                                // Konstruktor des Basis-Canvas

    // Without the grid, painter is no KmgXYGrid, so setHeadline and setXYLabels only print an
    // error and strT/strX/strY return "???".
    if( gitter) this.painter = new KmgXYGrid(new XYZoomPainter(painter));
    else        this.painter =               new XYZoomPainter(painter) ;

    // The back reference goes to the unwrapped application painter, which doRescale later reaches
    // again by unwrapping the chain.
    if( painter instanceof KmgExpandBoundsPainter) ((KmgExpandBoundsPainter) painter).setCanvas( this);

    // The popup must exist before setAuto is called, because setAuto updates its label.
    addPopup();
    addMouseMotionListener(this);

    KmgRecorder.addListener( this, this);

  } // end of KmgXYZoomCanvas( Painter, Dimension, boolean)

//-------------------------------------------------------------------------------------
  KmgXYZoomCanvas( KmgXYPainter painter, KmgXYScaler scaler)
  {
    this( painter, scaler, (Dimension) null);                          //  part==null
  }
//-------------------------------------------------------------------------------------
  KmgXYZoomCanvas( KmgXYPainter painter, KmgXYScaler scaler, Dimension part)
  {
    super( part);                                // Konstruktor des Basis-Canvas

    // A null scaler gives a grid with its default scaler; otherwise the given scaler is used for
    // the grid.
    if( scaler == null)
    {
      this.painter = new KmgXYGrid(new XYZoomPainter(painter));
    }
    else   // painter geht nach delegate-Muster als Klient ein
    {
      this.painter = new KmgXYGrid(new XYZoomPainter(painter), scaler);
    }

    if( painter instanceof KmgExpandBoundsPainter) ((KmgExpandBoundsPainter) painter).setCanvas( this);

    addPopup();
    addMouseMotionListener(this);

    KmgRecorder.addListener( this, this);

  } // end of KmgXYZoomCanvas( Painter, Scaler)

//--------------------------------------------------------------------------------
  void setZoomPanel( KmgXYZoomPanel zp)  {this.zp = zp;}
//---------------------------------------------------------------------------
  /**
   * initiates popup menu
   */
  void addPopup()
  {
    // The popup constructor reads getAuto, so its first label shows autoscale as it is now (0).
    itsPopup = new KmgXYZoomCanvasPopupMenu( this);
    add( itsPopup);

    // Enabling mouse events makes AWT call processMouseEvent even when no MouseListener is
    // registered.
    enableEvents( AWTEvent.MOUSE_EVENT_MASK);
  } // end of addPopup

//--------------------------------------------------------------------------------
  // MouseEvent: rechter Button: Popupmenu zum Rescale zeigen
  @Override
  public void processMouseEvent( MouseEvent event)
  {
    // Only popup triggers are acted on; every other mouse event ends here, since
    // super.processMouseEvent is not called.
    if( event.isPopupTrigger())
    {
      itsPopup.show( event.getComponent(), event.getX()-1, event.getY()-1);
// -1 wei sonst das Mouseup das obj. oeffnet und gleich wieder schliesst
      xNeu = -2;  // Popup nicht zeichnen lassen...
      yNeu = -2;
      return;
    } // Popup

  } // end of processMouseEvent

//---------------------------------------------------------------------------
  void doRescale()
  {
    // Unwraps grid, then zoom painter, to reach the application painter that can recompute its own
    // bounds.
    KmgXYPainter p = painter;                       // Default:
    if( p instanceof KmgXYGrid) p = ((KmgXYGrid) p).painter;
    if( p instanceof XYZoomPainter) p = ((XYZoomPainter) p).painter;  // delegate->delegate->anwendung

    if( p instanceof KmgExpandBoundsPainter) ((KmgExpandBoundsPainter) p).rescale( true);

    // Invalidating the cache makes XYZoomPainter fetch the rescaled bounds on the next paint.
    clearBounds();

    // Zeroing the zoom start range lets the next paint take the new scale as the scroll range and
    // reset both scrollbars.
    initZoomStart(); //fuer Scrollbar
    repaint();
  } // end of doRescale

  //---------------------------------------------------------------------------
  void writePNG( String filename)
  {
   // A null or empty name opens a file dialog with a default name; a null result from the dialog
   // ends the export.
   if( filename == null || filename.length() == 0) // (noch) kein Name: Eingabe
   {
     KmgFileDialog cfd = new KmgFileDialog();
     cfd.setFile( "JxnUnnamed.png");         // defaultfilename
     filename = cfd.getFilespec( "save");
   }
   if( filename == null) return;

   Dimension dim = this.getSize();

   // The image takes the canvas size, so a canvas of zero width or height makes this constructor
   // throw IllegalArgumentException.
   BufferedImage bufferedImage
     = new BufferedImage( dim.width, dim.height, BufferedImage.TYPE_3BYTE_BGR);

   int w = bufferedImage.getWidth();
   int h = bufferedImage.getHeight();

   Graphics2D g2d = bufferedImage.createGraphics();

   // A new TYPE_3BYTE_BGR image starts black, so it is filled white before drawing.
   g2d.setColor( Color.white);
   g2d.fillRect( 0, 0, w, h);

   // A plain KmgXYCanvas paints the same painter chain, so the zoom rectangle and cursor text
   // drawn by this class's paint stay out of the file.
   KmgXYCanvas canvas = new KmgXYCanvas( painter);
   canvas.painter = painter;  // KmgXYGrid ...
   canvas.setSize( w, h);
   canvas.paint( g2d);

   try
   {  // 2. Parameter: "png", "bmp", jpg"
     // A failed write is only printed; the caller gets no signal.
     ImageIO.write( bufferedImage, "png", new File( filename));
   }
   catch( IOException ioe) {ioe.printStackTrace();}

  } // end of writePNG


//---------------------------------------------------------------------------
  void setAuto( boolean b)
  { if( b) setAuto( Math.max( 1, autoscale)); // mindestens 1: Neu-Scalieren soll laufen...
    else   setAuto( 0);
  } // end of setAuto
//---------------------------------------------------------------------------
  void setAuto( int iii)
  {
    // Values above 0 also reset the zoom start range and set zooming, so the scrollbars follow the
    // autoscaled range.
    autoscale = iii;
    if( autoscale > 0) initZoomStart(); // Default fuer zoomStartXmin...

    // The popup shows autoscale + 1 as a label index, so only -1 to 2 are accepted there.
    itsPopup.setAuto( autoscale);
  } // end of setAuto
//---------------------------------------------------------------------------
  int getAuto() {return autoscale;}
//-------------------------------------------------------------------------------------
  boolean isZooming() {return zooming;}
//---------------------------------------------------------------------------
  void setHeadline( String headline)
  {
   // Headline and labels belong to the grid, so they can only be set when the grid wraps the
   // chain.
   if( !(painter instanceof KmgXYGrid))
   {
     System.err.println( "inconsistent painter: "+painter);
   }
   else ((KmgXYGrid) painter).setHeadline( headline);
  } // end of setHeadline
//---------------------------------------------------------------------------
  void setXYLabels( String xName, String yName)
  {
   if( !(painter instanceof KmgXYGrid))
   {
     System.err.println( "inconsistent painter: "+painter);
   }
   else ((KmgXYGrid) painter).setXYLabels( xName, yName);
  } // end of setXYLabels
//---------------------------------------------------------------------------
  void setCursorTextEnabled( boolean e) {itsCursorTextEnabled = e;}

//-------------------------------------------------------------------------------------
  class XYZoomPainter implements KmgXYPainter
  {
    public static final String RCS_ID = "@(#)$Header: ... $";

    /**
     * The wrapped application painter; only its bounds are intercepted, its drawing is passed
     * through unchanged.
     */
    KmgXYPainter painter = null;

//-------------------------------------------------------------------------------------
    XYZoomPainter( KmgXYPainter painter) { this.painter = painter;}
//-------------------------------------------------------------------------------------
    public KmgDoubleBounds getKmgDoubleBounds()
    {
      // The bounds are stored in the outer canvas fields, so zooming and scrolling change what
      // this method returns; a new object is returned each time, leaving the cached fields
      // unchanged.
      if( !boundsValid || autoscale > 0)
      { KmgDoubleBounds db = this.painter.getKmgDoubleBounds();

        left    = db.left;
        right   = db.right;
        bottom  = db.bottom;
        top     = db.top;

        boundsValid = true;
      }

      return new KmgDoubleBounds(left, bottom, right, top);

    } // end of getKmgDoubleBounds
//-------------------------------------------------------------------------------------
    public void paint( KmgGraphicsScaler g)
    {
      this.painter.paint( g);
    } // end of paint
//-------------------------------------------------------------------------------------
  } // end of class XYZoomPainter

//---------------------------------------------------------------------------
  void clearBounds()
  {
    boundsValid = false;
  } // end of clearBounds

//---------------------------------------------------------------------------
  void initZoomStart()
  {
      // 0.0 is the unset marker tested in paint; a real range with both ends 0.0 reads as unset
      // too.
      zoomStartXmin  =   0 ;
      zoomStartXmax  =   0 ;
      zoomStartYmin  =   0 ;
      zoomStartYmax  =   0 ;

      // Forces the next paint to recompute the scrollbars.
      zooming = true;
  } // end of initZoomStart

//---------------------------------------------------------------------------
  void setScrollbarValues( Scrollbar sb, double deltaZoom, double deltaFull, double startZoom, int noSteps)
  {
    // Scrollbar units are tick steps: noSteps 10, full start range 100 (deltaZoom), visible span
    // 20 (deltaFull) give maximum 50, and an offset of 40 (startZoom) gives value round(50*40/100)
    // = 20.
    long maximum = Math.round( noSteps * deltaZoom / deltaFull);  // Skala soweit "ganz"

    // A visible span of 0 makes the quotient infinite and Math.round returns Long.MAX_VALUE, so
    // the scrollbar is disabled instead of being sized.
    if(maximum > Integer.MAX_VALUE)          // hier kein Scollbalken noetig, Range zu klein
    {
      sb.setEnabled(false);

      return;
    }
    sb.setEnabled(true);
    sb.setValues( (int) Math.round( maximum * startZoom / deltaZoom),
                  noSteps,                                                   // sichtbarer Anteil
                  0,                                // Minimum, kleinste Zahl in der Scrollbar
                  (int) maximum                     // Maximum, groesste Zahl in der Scrollbar
               );
    // One page jumps by exactly one visible window.
    sb.setBlockIncrement( noSteps);

  } // end of setScrollbarValues

//-------------------------------------------------------------------------------------
  void adjustBounds( AdjustmentEvent e)
  {
    // Scaler and scales are read from the grid; adjustBounds needs the grid to be present.
    KmgXYScaler scaler = null;                   // local var
    KmgScale lskX = null, lskY = null;

    if( !(painter instanceof KmgXYGrid))
    { System.err.println( "KmgXYZoomCanvas.paint: inconsistent painter: "+painter);
    }
    else
    { KmgXYGrid hilfe = (KmgXYGrid)painter;
      scaler = hilfe.scaler;
      lskX   = hilfe.lskX;
      lskY   = hilfe.lskY;
     }

    if (e.getSource() == zp.sbX)
    {
      if( lskX instanceof KmgTimeSkal)
      {
        KmgTimeSkal ts     = (KmgTimeSkal) lskX;
        KmgTimeScaler tscl = (KmgTimeScaler) scaler;
        double step        = ts.getStep();

        // The time scaler is given the scale's current step before the new window is computed.
        tscl.setStep( step);

        // For any other step the window starts at zoomStartXmin plus value steps, and right is
        // noSteps steps further on, both rounded by roundStep.
        if( step != 7200.0)
        {
          left   = ts.roundStep( zoomStartXmin + zp.sbX.getValue() * step);
          right  = ts.roundStep( left          + ts.getNoSteps() * step);
        }
        else
        {
          // For a step of 7200.0 the window is shifted by a quarter step either way, chosen by
          // whether the Calendar DST offset is zero; the factor 1000 treats the x values as
          // seconds, because Date takes milliseconds.
          GregorianCalendar ggg = new GregorianCalendar();

            ggg.setTime( new Date( (long) ( 1000 * zoomStartXmin)));
            if( ggg.get( java.util.Calendar.DST_OFFSET) == 0)
            {
               left  = ts.roundStep( zoomStartXmin + step * (zp.sbX.getValue() -0.25));
            }
            else
            {
               left  = ts.roundStep( zoomStartXmin + step * (zp.sbX.getValue() +0.25));
            }

            ggg.setTime( new Date( (long) ( 1000 * left)));
            if( ggg.get( java.util.Calendar.DST_OFFSET) == 0)
            {
               right  = ts.roundStep( left + step * (ts.getNoSteps() -0.25));
            }
            else
            {
              // When DST is in effect at left, the instant one second earlier decides which
              // quarter-step shift is used for right.
              ggg.setTime( new Date( (long) ( 1000 * (left-1))));
              if( ggg.get( java.util.Calendar.DST_OFFSET) == 0)
              {
                 right  = ts.roundStep( left + step * (ts.getNoSteps() -0.25));
              }
              else
              {
                 right  = ts.roundStep( left + step * (ts.getNoSteps() +0.25));
              }
            }
        }
      }
      else  // Liniendarstellung
      {
        // Example: zoomStartXmin 0, tick distance 2, scrollbar value 20 and 10 steps give left 40
        // and right 60, before rounding on a KmgLinSkal.
        double step = lskX.getTick(1) - lskX.getTick(0);

        left   = zoomStartXmin + zp.sbX.getValue() * step;
        if( lskX instanceof KmgLinSkal) left  = ( (KmgLinSkal) lskX).roundStep( left);
        right  = left + lskX.getNoSteps() * step;
        if( lskX instanceof KmgLinSkal) right = ( (KmgLinSkal) lskX).roundStep( right);
      }
    } // end of sbX

    else if (e.getSource() == zp.sbY)
    {
      // Y counts down from zoomStartYmax, matching paint: max 100, tick distance 5, value 4 and 10
      // steps give top 80 and bottom 30.
      double step = lskY.getTick(1) - lskY.getTick(0);

      top     = zoomStartYmax - zp.sbY.getValue() * step;
      if( lskY instanceof KmgLinSkal) top  = ( (KmgLinSkal) lskY).roundStep( top);
      bottom  = top - lskY.getNoSteps() * step;
      if( lskY instanceof KmgLinSkal) bottom = ( (KmgLinSkal) lskY).roundStep( bottom);

    } // end of sbY

    else System.out.println( e);

    // The new bounds are drawn only while boundsValid is true and autoscale is 0; otherwise
    // XYZoomPainter replaces them with the painter's own.
    repaint();

  } // end of adjustBounds

//---------------------------------------------------------------------------
  private final int npx = 10;
  /**
   * True during paint; mouseMoved then skips its repaint unless a zoom has to be shown.
   */
  private boolean isPainting = false;

  public void mouseMoved( MouseEvent e)
  {
    KmgRecorder.record( this, "mouseMoved", e);

    if( this.itsCursorTextEnabled) this.setCursor( new Cursor( Cursor.CROSSHAIR_CURSOR));
    else                           this.setCursor( new Cursor( Cursor.DEFAULT_CURSOR));

    int x = e.getX();
    int y = e.getY();

    // A zoom is applied on the first move after a drag whose rectangle spans more than 12 pixels
    // both ways; xNeu > 0 excludes both the -1 and -2 markers.
    if( xNeu > 0 && yNeu>0 && Math.abs( xNeu-xAlt)>12 && Math.abs( yNeu-yAlt)>12)
    { //  zoom
      zooming = true;

      // Autoscale is switched off so the zoomed bounds are not refetched; setAuto(0) keeps the
      // current scroll range.
      setAuto( 0);

      boundsValid = true;

        // Dragging right takes the dragged x range as is; dragging left zooms out: left 0, right
        // 10, drag from 6 to 4 gives div 100/2 = 50, left -20 and right 30, a five times wider
        // view.
        if( xAlt < xNeu) {left = xAltSource; right=xNeuSource;} // rechts-hoch
        else // nur links-hoch akzeptieren
        { if( xAltSource != xNeuSource)
          {    double div = (right - left) * (right - left) / (xAltSource - xNeuSource);
            if( div != 0.0)
            {         left = left - (xNeuSource - left)   * div / (right - left);
              right=left+div;
            }
          }
        }
        // The same rule for y: with bottom 0, top 10 and an upward drag from 4 to 6, div = 50,
        // bottom becomes -20 and top 30.
        if( yAlt < yNeu) {top = yAltSource; bottom=yNeuSource;} // rechts-hoch
        else // nur links-hoch akzeptieren
        { if( yNeuSource != yAltSource)
          { double div = (top - bottom) * (top - bottom) / (yNeuSource - yAltSource);
            if( div != 0.0)
            {         bottom = bottom - (yAltSource - bottom)*div/(top - bottom);
              top=bottom+div;
            }
          }
        }
    } // zoom

    // Repaints are dropped while a paint is running, except for a zoom.
    if( !isPainting || zooming) repaint(); // Bewegungen ueber den Graphen zu schnell...

    // The current position becomes the start corner of any following drag.
    xAlt = x;
    yAlt = y;

    // Resetting applies a finished drag only once and also clears the popup marker -2.
    xNeu = yNeu = -1;
  } // end of mouseMoved

//-------------------------------------------------------------------------------------
  public void mouseDragged( MouseEvent e)
  {
    KmgRecorder.record( this, "mouseDragged", e);

    if( xNeu == -2 || yNeu == -2) return;     // es gibt eine popupmenu, dessen Auftreten wir nicht storen...
    // Only the corner is stored; paint draws the rectangle from xAlt/yAlt to here.
    xNeu = e.getX();
    yNeu = e.getY();
    repaint();
  } // end of mouseDragged

//-------------------------------------------------------------------------------------
  public void paint( Graphics g)
  {
    isPainting = true;

    boolean sizeChanged = false;
    Dimension localSize = this.getSize();

    // NaN means no tick was captured because the size did not change.
    double xOld = Double.NaN;
    double yOld = Double.NaN;

    KmgXYScaler scaler = null;                   // local var
    KmgScale lskX = null, lskY = null;

    if( !(painter instanceof KmgXYGrid))
    {
      System.err.println( "inconsistent painter: "+painter);
    }
    else
    {
      KmgXYGrid h = (KmgXYGrid) painter;

      scaler = h.scaler;
      lskX   = h.lskX;
      lskY   = h.lskY;
    }

    // On a resize, the first x tick and the top y tick are taken before drawing so the scrollbar
    // thumbs keep their position.
    if( !localSize.equals( oldSize))
    {
      sizeChanged = true;
      oldSize = localSize;
      if( lskX != null) xOld = lskX.getTick( 0);
      if( lskY != null) yOld = lskY.getTick( lskY.getNoSteps());    // oben
    }

// Scrolling of the time scaler is switched off whenever the view was zoomed or resized.
if( (zooming || sizeChanged) && scaler instanceof KmgTimeScaler)
{
  ((KmgTimeScaler) scaler).setScrolling( false);

}

    Color oldColor = g.getColor();
    // super.paint draws the painter chain; the scaler and scales are read again afterwards, so the
    // scrollbar code uses their state after drawing.
    super.paint( g);
    g.setColor( oldColor);

    if( !(painter instanceof KmgXYGrid))
    {
      System.err.println( "inconsistent painter: "+painter);
    }
    else
    {
      scaler = ((KmgXYGrid) painter).scaler;
      KmgXYGrid h = (KmgXYGrid) painter;

      lskX = h.lskX;
      lskY = h.lskY;
    }

    if (zp != null)                   // nur mit zugehoerigem Zoompanel
    {
      // After initZoomStart, the first paint takes the visible scale as the full scroll range.
      if( zoomStartXmin==0.0 && zoomStartXmax == 0.0)
      {
        zoomStartXmin = lskX.getTick(0);
        zoomStartXmax = lskX.getTick(lskX.getNoSteps());
      }
      if( zoomStartYmin==0.0 && zoomStartYmax == 0.0)
      {
        zoomStartYmin = lskY.getTick(0);
        zoomStartYmax = lskY.getTick(lskY.getNoSteps());
      }

// setzt den Schieber und dessen Groesse
      if( zooming || sizeChanged)
      {
//-------------------------------------------------------------------------------
        int noSteps = lskX.getNoSteps();

        // After a zoom the thumb follows the new first tick; after a plain resize it uses the tick
        // captured before drawing.
        if( zooming || Double.isNaN( xOld)) xOld = lskX.getTick(0);
        setScrollbarValues( zp.sbX, zoomStartXmax-zoomStartXmin,
                                    lskX.getTick( noSteps)- lskX.getTick(0),
                                    xOld - zoomStartXmin,
                                    noSteps
                          );
//-------------------------------------------------------------------------------
        noSteps = lskY.getNoSteps();
        if( zooming || Double.isNaN( yOld)) yOld = lskY.getTick( noSteps);   // oben
        // The y offset counts from the top, zoomStartYmax - yOld, as adjustBounds does.
        setScrollbarValues( zp.sbY,
                         zoomStartYmax-zoomStartYmin,
                         lskY.getTick( noSteps)
                        -lskY.getTick( 0),

                         zoomStartYmax- yOld,
                         noSteps
                   );
        zooming = false;
      }

    } // zp

    // The clip is kept in r to test whether the cursor lies in the repainted area, then cleared so
    // the rectangle and text are not cut off.
    Rectangle r = g.getClipBounds();
    g.setClip( null);

    int x = xAlt;
    int y = yAlt;
    // The corners are converted to data coordinates here and kept for mouseMoved, which turns them
    // into new bounds.
    if( xNeu > 0 && yNeu > 0 && scaler != null)     // no scaler without grid
    {
      xAltSource = scaler.x( xAlt, 0);
      xNeuSource = scaler.x( xNeu, 0);
      yAltSource = scaler.y( yAlt, 0);
      yNeuSource = scaler.y( yNeu, 0);
      int Alt, width;
      // The corners are ordered so drawRect always gets a positive width and height, whatever the
      // drag direction.
      if( xAlt < xNeu)
      {
        Alt =xAlt;
        width = xNeu-xAlt;
      }
      else
      {
        Alt = xNeu;
        width = xAlt - xNeu;
      }
      int bottom, height;
      if( yAlt < yNeu)
      {
	 bottom = yAlt;
         height = yNeu-yAlt;
      }
      else
      {
         bottom = yNeu;
         height = yAlt - yNeu;
      }
      // The 12-pixel limit matches the zoom test in mouseMoved, so every rectangle shown here is
      // one that zooms.
      if( width > 12 && height > 12) g.drawRect( Alt, bottom, width, height);
      // During a drag the coordinate text follows the dragged corner.
      x = xNeu;
      y = yNeu;
    } // -2==xNeu welches Popup signalisiert abfangen
    // The text is drawn only when the point lies within the clip rectangle plus 1 pixel, and may
    // reach 10 pixels past its right edge.
    if ( itsCursorTextEnabled && x >= (r.x-1) && x <= r.x + r.width+1 && y >= r.y-1 && y <= r.y + r.height+1)
    {
      // With a time scaler the text reads y before the time.
      if( scaler instanceof KmgTimeScaler)
      {
        drawText( g, "( "+strY(y)+" / "+strT(x)+" )", x + 5, y + 15, r.x + r.width+10);
      }
      else
      {
        drawText( g, "( "+strX(x)+", "+strY(y)+" )", x + 5, y + 15, r.x + r.width+10);
      }
    }

    isPainting = false;
  } // end of paint

//-------------------------------------------------------------------------------------
  void drawText( Graphics g, String s, int x, int y, int max)
  {
    FontMetrics fm = g.getFontMetrics();
    Color col = g.getColor();

    // A box in the background colour is painted behind the text to keep it readable over the
    // graph.
    g.setColor( getBackground());

    int stringwidth = fm.stringWidth( s);

    // Text that would pass max moves left of the cursor: max 410, width 80, x 350 gives x 260, and
    // it is then kept at 5 or more.
    if ( x > max-stringwidth) x -= stringwidth+10;
    if ( x < 5) x = 5;
    // The box reaches from above the ascent to half the descent below the baseline.
    g.fillRect( x, y - fm.getAscent() + fm.getDescent()/2,
                stringwidth,
                fm.getAscent()+ fm.getDescent());
    g.setColor( col);
    g.drawString( s, x, y);

  } // end of drawText

//-------------------------------------------------------------------------------------
  String strT( int x)
  {
    // Uses the scaler's x formatting, like strX; without a grid the text is "???".
    if( painter instanceof KmgXYGrid)  return  ((KmgXYGrid) painter).scaler.formatX( x);
    else                               return  "???";
  } // end of strT
//-------------------------------------------------------------------------------------
  String strX( int x)
  {
    if( painter instanceof KmgXYGrid)  return ((KmgXYGrid) painter).scaler.formatX( x);
    else                               return "???";
  } // end of strX
//-------------------------------------------------------------------------------------
  String strY( int y)
  {
    if( painter instanceof KmgXYGrid)  return ((KmgXYGrid) painter).scaler.formatY( y);
    else                               return "???";
  } // end of strY

  // ----------------------------------------------------------------------

  /**
   * Methode trim: liefert einen double als String; ausserhalb des float-Bereichs
   * wird die Darstellung ab einer Nullfolge "00000" gekuerzt.
   *
   * @param x - double, der als String zurueckgegeben wird
   *
   *************************************************************************/
  String trim( double x)
  {
    // Non-zero values with a magnitude between Float.MIN_VALUE and Float.MAX_VALUE, and 0.0, are
    // printed as a float; NaN, infinities and all other values take the double path.
    if ( -Float.MAX_VALUE < x && x < Float.MAX_VALUE)
    {
      if ( x < -Float.MIN_VALUE || Float.MIN_VALUE < x) return ""+(float) x;
      if ( x == 0.0) return ""+(float) x;
    }

    String hilfe =""+x;

    // A run of five zeros after the decimal point ends the digits: "1.0000001E-50" becomes
    // "{1}1.E-50"; the prefixes {1}, {2} and {3} show which branch produced the text.
    int zerIndex = hilfe.indexOf( "00000");

    if( zerIndex>0)
    {
     int koma = hilfe.indexOf( '.');

     if( koma != -1 && koma<zerIndex)
     {
      int ex   = hilfe.indexOf( "E");

      // {2} is used when there is no exponent after the run of zeros.
      if ( zerIndex < ex)   hilfe = "{1}"+hilfe.substring( 0, zerIndex)+hilfe.substring( ex);
      else                  hilfe = "{2}"+hilfe.substring( 0, zerIndex);
     }
     else                   hilfe = "{3}"+hilfe;
    }
    else                    hilfe = "{3}"+hilfe;

    return hilfe;

  } // end of trim

//-------------------------------------------------------------------------------------
} // end of KmgXYZoomCanvas
