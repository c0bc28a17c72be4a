/** Bringt das eigentliche Painter-Objekt dazu, die Bounds neu zu
 berechnen, damit nicht mehr dran rumgespielt wird */
class KmgExpandBoundsPainter implements KmgXYPainter
{
  static final String RCS_ID = "@(#)$Header: ... $";

  static final int DEBUG=0;
  static final boolean DEBUG_LOG=(DEBUG>1);
  static final boolean DEBUG_PAINT=(DEBUG>2);

  /** zu informierendes View (keines) */
  KmgXYZoomCanvas itsCanvas;
  /** zu informierende Frame (keines) */
  KmgFormelPlotFrame itsPlotFrame;
  /** Anzahl der von mir erfassten Painter */
  int noPainter=0;
  /** gesteuerter Painter */
  KmgXYContainer itsPainter;
  /** Begrenzung des von mir beschriebenen Painters */
  private KmgDoubleBounds itsInternalBounds=null;

  /** Konstruierend */
  KmgExpandBoundsPainter(KmgFormelPlotFrame plotframe,KmgXYContainer theItsPainter)
  {
    itsPlotFrame=plotframe;
    itsPainter=theItsPainter;
  }

  /** Setzt das zu informierende View */
  void setCanvas(KmgXYZoomCanvas canvas) { itsCanvas=canvas; }
  
  /** hinzufuegen eines neuen Painters */
  public void add(KmgXYPainter painter)
  {
    itsPainter.add(painter);
    updateRepaint();
  }
  
  /** hinzufuegen mehrerer neuer Painter */
  public void add(KmgXYPainter[] painter)
  {
    for (int i=0,si=painter.length;i<si;i++) itsPainter.add(painter[i]);
    updateRepaint();
  }
  
  /** Loescht die Bounds bei neuen Paintern und zeichnet neu */
  void updateRepaint()
  {
    // Clears the canvas bounds only if painters were added since the last bounds query; setCanvas
    // must have been called before any add.
    if (noPainter<itsPainter.noPainter) itsCanvas.clearBounds();
    if (!KmgFormelPlotFrame.getRepeating()) itsCanvas.repaint();
  }
  
  void clearBoundsRepaint()
  {
    itsCanvas.clearBounds();
    if (!KmgFormelPlotFrame.getRepeating()) 
    {
      itsCanvas.repaint();
    }
  }
  
  /** Festhalten? */
  void rescale(boolean keepScale)
  {
    // Without keepScale the held bounds stay unchanged, only the canvas bounds are cleared.
    if (keepScale) itsInternalBounds=itsPainter.getKmgDoubleBounds();
    clearBoundsRepaint();
  }
  
  /** Setzt die X- und Y-Grenzen */
  public void setXYBounds(double xl,double yb,double xr,double yt)
  {
    // setXBounds and setYBounds read the held bounds, so they need an earlier query, rescale or
    // setXYBounds first.
    itsInternalBounds=new KmgDoubleBounds(xl,yb,xr,yt);
    clearBoundsRepaint();
  }
  
  /** Setzt die X-Grenzen */
  public void setXBounds(double xl,double xr)
  { setXYBounds(xl,itsInternalBounds.bottom,xr,itsInternalBounds.top); }

  /** Setzt die Y-Grenzen */
  public void setYBounds(double yb,double yt)
  { setXYBounds(itsInternalBounds.left,yb,itsInternalBounds.right,yt); }

  /** Aktualisiert die Begrenzungen dynamisch */
  void updateBounds()
  {
    KmgDoubleBounds currBounds=itsPainter.getKmgDoubleBounds();
    // With no held bounds, or when getAuto() exceeds 1, the painter's bounds replace the held ones
    // instead of widening them.
    if (itsInternalBounds==null || itsCanvas.getAuto()>1)
    { itsInternalBounds=currBounds; return; }
    // Only ever widens: held left 0, right 10 and painter bounds -2..5 give -2..10. A reversed
    // axis widens the other way; equal ends take the painter's values.
    if (itsInternalBounds.left<itsInternalBounds.right)
    {
      if (currBounds.left<itsInternalBounds.left)
        itsInternalBounds.left=currBounds.left;
      if (currBounds.right>itsInternalBounds.right)
        itsInternalBounds.right=currBounds.right;
    }
    else if (itsInternalBounds.left>itsInternalBounds.right)
    {
      if (currBounds.left>itsInternalBounds.left)
        itsInternalBounds.left=currBounds.left;
      if (currBounds.right<itsInternalBounds.right)
        itsInternalBounds.right=currBounds.right;
    }
    else
    {
      itsInternalBounds.left=currBounds.left;
      itsInternalBounds.right=currBounds.right;
    }

    if (itsInternalBounds.bottom<itsInternalBounds.top)
    {
      if (currBounds.bottom<itsInternalBounds.bottom)
        itsInternalBounds.bottom=currBounds.bottom;
      if (currBounds.top>itsInternalBounds.top)
        itsInternalBounds.top=currBounds.top;
    }
    else if (itsInternalBounds.bottom>itsInternalBounds.top)
    {
      if (currBounds.bottom>itsInternalBounds.bottom)
        itsInternalBounds.bottom=currBounds.bottom;
      if (currBounds.top<itsInternalBounds.top)
        itsInternalBounds.top=currBounds.top;
    }
    else
    {
      itsInternalBounds.bottom=currBounds.bottom;
      itsInternalBounds.top=currBounds.top;
    }
  }

  /** Bestimmt die verfuegbaren Bereiche */
  public KmgDoubleBounds getKmgDoubleBounds()
  { 
    if (itsInternalBounds==null) itsInternalBounds=itsPainter.getKmgDoubleBounds();
    if (itsCanvas==null) return itsInternalBounds;

    int scaleMode=itsCanvas.getAuto();

    // Recomputed while auto-scaling is on, or once after painters were added; a negative mode
    // skips the widening but still records the count, so that trigger fires only once.
    if (scaleMode>0 || noPainter<itsPainter.noPainter)
    {
      if (scaleMode>-1)
      {
        updateBounds();
      }
      noPainter=itsPainter.noPainter;
    }
    return itsInternalBounds;
  }
  
  /** Zeichnet die Graphik */
  public void paint(KmgGraphicsScaler scaler)
  {
    itsPainter.paint(scaler);
  }
}
