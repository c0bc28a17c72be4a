/**
 *  Parallel-Projektion fuer eine gegebene Sichtrichtung (Winkel bd und phi in Grad):
 *<pre>
 *  xp = x*cos(bd) - y*sin(bd)
 *  yp = (x*sin(bd) + y*cos(bd))*cos(phi-90) - z*sin(phi-90)
 *  zp = (x*sin(bd) + y*cos(bd))*sin(phi-90) + z*cos(phi-90)
 *</pre>
 */

class KmgParallelProjection
implements IKmg3DProjection
{
  /**  Bezugspunkt im Koordinatensystem. */
  double   itsX0, itsY0, itsZ0;

  /**  Projektionsmatrix aij. */
  double   axx, axy, axz,
           ayx, ayy, ayz,
           azx, azy, azz;

  /**  Ergebnis der Projektion. */
  double[] itsResult= new double[3];

  static final boolean DEBUG = false;

 /**  Konstruktor.
   *@param  bd   - Sichtwinkel Horizontalrichtung.
   *@param  phi  - Sichtwinkel Vertikalrichtung.
   */
  public KmgParallelProjection( double bd, double phi )
  { this( bd, phi, 0.0, 0.0, 0.0 );
  }

 /**  Konstruktor.
   *<br>Die Punkte werden vor der Projektion um (x0,y0,z0) verschoben.
   *@param bd    - Winkel ebene Projektion.
   *@param phi   - Winkel Hoehenwinkel Betrachtungsachse.
   *@param x0,y0,z0 - Bezugspunkt im Koordinatensystem. 
   */
  public KmgParallelProjection( double bd, double phi, double x0, double y0, double z0 )
  {
    // The offset is added to every point in setXYZ, so the point (-x0, -y0, -z0) projects to the
    // origin.
    itsX0= x0;
    itsY0= y0;
    itsZ0= z0;

    // Rotationen in waagerechter Ebene um bd und in der Vertikalen um phi.
    double cosBd  = JxnUtilities.cosD(bd);
    double sinBd  = JxnUtilities.sinD(bd);
    // The vertical angle is shifted by 90 degrees. phi = 90 gives cos = 1, sin = 0, so yp =
    // x*sinBd + y*cosBd and zp = z, a view from above with z as depth.
    double cosPhi = JxnUtilities.cosD(phi-90.0);
    double sinPhi = JxnUtilities.sinD(phi-90.0);
    axx=    cosBd;
    axy=   -sinBd;
    axz=       0.0;
    ayx=    cosPhi *  sinBd;
    ayy=    cosPhi *  cosBd ;
    ayz=   -sinPhi;
    azx=    sinPhi *  sinBd;
    azy=    sinPhi *  cosBd;
    azz=    cosPhi;
  }

  /**  Berechnen der Parallelprojektion eines Punktes.
   *@param x,y,z - Koordinaten des Punktes.
   */
  @Override
  public void setXYZ( double x, double y, double z )
  { x+= itsX0;
    y+= itsY0;
    z+= itsZ0;
    // Each call overwrites the shared result, and the getters return only the last projected
    // point.
    itsResult[0]= axx*x + axy*y + axz*z;
    itsResult[1]= ayx*x + ayy*y + ayz*z;
    itsResult[2]= azx*x + azy*y + azz*z;

  }

  /**  Liefert xp, die Abszisse im Papierkoordinatensystem. */
  public double getXp()
  {
    return itsResult[0];
  }

  /**  Liefert yp, die Ordinate im Papierkoordinatensystem. */
  public double getYp()
  {
    return itsResult[1];
  }

  /**  Liefert zp, die Tiefe im Papierkoordinatensystem. */
  public double getZp()
  {
    return itsResult[2];
  }

  /**  Liefert x, die Abszisse im Papierkoordinatensystem. */
  @Override
  public double getX()
  {
    return itsResult[0];
  }

  /**  Liefert y, die Ordinate im Papierkoordinatensystem. */
  @Override
  public double getY()
  {
    return itsResult[1];
  }

  /**  Z-Koordinaten im gedrehten projizierten Koordinatensystem.
   *@param xo     - X-Koordinaten im Ursprungskoordinatensystem.
   *@param yo     - Y-Koordinaten im Ursprungskoordinatensystem.
   *@param zo     - Z-Koordinaten im Ursprungskoordinatensystem.
   *@return zp    - Z-Koordinaten im projizierten Koordinatensystem.
   */
  public double[] getZ( double[] xo, double[] yo, double[] zo )
  {
    /*  Array-Laenge bestimmen. */
    int arrayLength = xo.length;
    // Uses the shortest of the three arrays, and extra entries in the longer ones are ignored.
    if( yo.length < arrayLength ) arrayLength = yo.length;
    if( zo.length < arrayLength ) arrayLength = zo.length;
    double[] zp = new double[arrayLength];

    /*  Transformation der einzelnen Koordinaten. */
    for( int i = 0; i < arrayLength; i++ )
    {
      // Leaves the last point of the arrays in the result, so getX/getY afterwards return that
      // point.
      setXYZ( xo[i], yo[i], zo[i] );
      zp[i]= getZp();
    }

    return zp;
  }

} // KmgParallelProjection
