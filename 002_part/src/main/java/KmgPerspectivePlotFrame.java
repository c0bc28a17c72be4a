/**
 *  Rahmen fuer die perspektivische Projektion eines 3D-Objektes.
 *  <br>Die Projektion erfolgt mit Hilfe von {@link IKmg3DProjection}.
 */

class KmgPerspectivePlotFrame
extends JxnPerspectivePlotFrame
{
 /**  Konstruktor.
   *@param  projection   - Projektionsobjekt xp, yp, zp = f( x, y, z );
   */
  KmgPerspectivePlotFrame( IKmg3DProjection projection )
  { super( projection, 1.0 );
  }

 /**  Konstruktor.
   *@param  projection   - Projektionsobjekt xp, yp, zp = f( x, y, z );
   *@param  factor   - Faktor fuer die Darstellung.
  */
  KmgPerspectivePlotFrame( IKmg3DProjection projection, double factor )
  { super( projection, factor );
  }

}
