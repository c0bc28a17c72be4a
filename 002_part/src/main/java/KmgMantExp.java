/**
 *  Ermitteln der Mantisse und des Exponenten zur Basis 10.
 *<pre>
 *  (   value  )  Mantisse   Exponent
 *  -------------------------------
 *  (      +0: )       0         0
 *  (    0.001 )    +1.000      -3
 *  (      0.1 )    +1.000      -1
 *  (      0.5 )    +5.000      -1
 *  (      1.0 )    +1.000       0
 *  (      9.9 )    +9.900       0
 *  (     10.0 )    +1.000      +1
 *  (     10.1 )    +1.010      +1
 *  (     99.9 )    +9.990      +1
 *  (    100.1 )    +1.001      +2
 *  (     50.0 )    +5.000      +1
 *  (   1234.0 )    +1.234      +3
 *  ( 98700.0 )    +9.870      +4
 *  ( 98000.0 )    +9.800      +4
 *  (     -1.0 )    -1.000       0
 *  (   -999.9 )    -9.999      +2
 *  (    -50.0 )    -5.000      +1
 *  (   -123.4 )    -1.234      +2
 *  ( -5000.0 )    -5.000      +3
 *  ( -6001.0 )    -6.001      +3
 *  ( -9700.0 )    -9.700      +3
 *  (     -2.0 )    -2.000       0
 *  (     -9.9 )    -9.900       0
 *  (    -10.0 )    -1.000      +1
 *  (     -9.99)    -9.990       0
 *  (    -10.1 )    -1.010      +1
 *  (    -99.9 )    -9.990      +1
 *  (   -100.1 )    -1.001      +2
 *  (   0.0001)    +1.000      -4
 *  (  -0.0001)    -1.000      -4
 *  (  -0.0005)    -5.000      -4
 *  (   0.0005)    +5.000      -4
 *</pre>
 */

class KmgMantExp
{
  /**  Exponent zur Basis 10. */
  int exponent;

  /**  Mantisse. */
  double mantisse;

  static final boolean DEBUG = false;

  /**  Konstruktor.
   *   {@link exponent} und {@link mantisse} werden so bestimmt, dass<dl>
   *                   <dd>nearest( mantisse, -1 ) * pow10( exponent ) <= |x| <  pow10( exponent+1 ) */
  public KmgMantExp( double x )
  {this( x, true );}

  /**  Konstruktor.
   *   @param  refine  false: {@link mantisse} wird nicht nachbearbeitet.<br>
   *                   true: Genauigkeit hat Vorrang.
   *                   {@link exponent} und {@link mantisse} werden so bestimmt, dass
   *                   <dl>
   *                   <dd>nearest( mantisse, -1 ) * pow10( exponent ) <= |x| <  pow10( exponent+1 ) */
  public KmgMantExp( double x, boolean refine )
  {
    // Zero, and also -0.0 since it compares equal, is stored as mantissa 0 and exponent 0 and
    // returns at once, because no exponent can bring a zero mantissa into [1, 10).
    if( x == 0.0 )
    { mantisse= 0.0;
      exponent= 0;
      return;
    }

    // This is a first estimate: the mantissa is simply x divided by 10^exponent. Because both
    // steps use floating point, the quotient can land just outside [1, 10), and the later steps
    // correct that.
    exponent= KmgLinSkal.iFloor10( x );
    mantisse= x / KmgLinSkal.pow10( exponent );

    // With refine false the raw quotient is kept, so the mantissa may lie outside [1, 10) and
    // doubleValue() may differ from x.
    if( ! refine ) return;

    // Mantisse in den Bereich [1, 10) bringen.
    double m= Math.abs( mantisse );
    // Only a mantissa out of range is trimmed; afterwards any remaining difference between
    // doubleValue() and x is reduced by optimize().
    if( m < 1.0 || m >= 10.0 ) trimMantisse( x );

    // Mantisse optimieren.
    if( doubleValue() != x ) optimize( x );
  }

  // Mantisse in den Bereich [1, 10) bringen: knapp unter 10 oder 1 mit angepasstem Exponenten.
  void trimMantisse( double x )
  {
    // Both exponents start equal and at most one of them is moved, so the two candidates below are
    // one decade apart.
    double m          = Math.abs( mantisse );
    int    exponentDn = exponent;
    int    exponentUp = exponent;

    // A mantissa of 10 or more means the estimate was one decade too low; below 1 means one decade
    // too high.
    if( m >= 10.0 ) exponentUp++;
    if( m <  1.0  ) exponentDn--;

    double mrUpper= 10.0;
    double mrLower= 1.0;

    // Faktor zur Elimination der Rundungseinheit.
    final int MF= -1;

    // The upper candidate is nearest(10.0, -1), which the method comment calls "just under 10", so
    // the mantissa stays below 10.
    mrUpper= KmgRealAccuracy.nearest( mrUpper, MF );
    // Both candidates are mirrored for negative x, so the chosen mantissa carries the sign of x.
    if( x < 0.0 )
    { mrUpper= -mrUpper;
      mrLower= -mrLower;
    }

    double dxUpper= Math.abs( mrUpper * KmgLinSkal.pow10( exponentDn ) - x );
    double dxLower= Math.abs( mrLower * KmgLinSkal.pow10( exponentUp ) - x );
    // The closer candidate wins, and a tie goes to 1 with the higher exponent. Example: x = 10.0
    // with an estimated quotient just below 1 at exponent 1 gives exponentDn 0; the lower
    // candidate 1.0 * 10^1 hits x exactly, so the result is 1.0e1.
    if( dxUpper < dxLower )
    { mantisse= mrUpper;
      exponent= exponentDn;
    }
    else
    { mantisse= mrLower;
      exponent= exponentUp;
    }
  }

  // Fehleroptimum durch Mantisse +/- Rundungseinheit bestimmen.
  void optimize( double x )
  {
    // The search works on the magnitudes of mantissa and x; msUp and msDn hold the best error
    // found in each direction, starting from the current error.
    double  dist= Math.abs( doubleValue() - x );
    double msDn= dist, msUp= dist;
    double  m0= Math.abs( mantisse );
    double  mDn= m0, mUp= m0;

    // Steps the mantissa upward one rounding step at a time as long as the error strictly
    // decreases, and stops before reaching 10 so the range [1, 10) is kept.
    for( ; true; )                                  // Betrag der Mantisse anpassen ...
    { double m= KmgRealAccuracy.nearest( mUp, 1 ); // Faktor=1: zu groesserer Mantisse ...
      if( m >= 10.0 ) break;
      dist= Math.abs( m * KmgLinSkal.pow10( exponent ) - Math.abs( x ) );
      if( dist >= msUp  ) break;                    // ... erhoeht Fehler: Abbruch.
      // Verbesserung gefunden.
      msUp= dist;
      mUp=  m;
    }
    // The same search downward, stopping before the mantissa drops below 1.
    for( ; true; )
    { double m= KmgRealAccuracy.nearest( mDn, -1 ); // Faktor=-1: zu kleinerer Mantisse ...
      if( m <  1.0 ) break;
      dist= Math.abs( m * KmgLinSkal.pow10( exponent ) - Math.abs( x ) );
      if( dist >= msDn  ) break;                    // ... erhoeht Fehler: Abbruch.
      // Verbesserung gefunden.
      msDn= dist;
      mDn=  m;
    }

    // A tie goes to the downward result. If neither direction improved, both are still m0, so the
    // magnitude stays unchanged.
    if( msUp < msDn ) mantisse= mUp;
    else              mantisse= mDn;

    // The sign is restored here because both searches only used absolute values.
    if( x < 0.0 ) mantisse= -mantisse;
  }

  /**  Liefert Mantisse. */
  public double getMantisse()
  {return mantisse;}

  /**  Liefert Exponent zur Basis 10. */
  public int getExponent()
  {return exponent;}

  /**  Liefert den Objektwert mantisse * 10^exponent. */
  public double doubleValue()
  {return mantisse*KmgLinSkal.pow10( exponent );}

  /**  Liefert eine Ausgabe der Mantisse und des Exponenten. */
  public String toString()
  {return ""+mantisse+"e"+exponent;}

  /**  Test main; gibt nur Abweichungen aus. */
  public static void main( String[] args )
  {
    // Fixed cases with the expected mantissa and exponent; test() prints only deviations.
    test( 0.0, 0.0, 0 );
    test(  +1.0,  +1.00, 0 );
    test(  -1.0,  -1.00, 0 );
    test( +10.0,  +1.00, 1 );
    test( -10.0,  -1.00, 1 );
    test( +0.1,   +1.00,-1 );
    test( -0.1,   -1.00,-1 );
    test( +0.01,  +1.00,-2 );
    test( -0.01,  -1.00,-2 );
    test( +1.e-10, +1.00,-10);
    test( -1.e-10, -1.00,-10);
    test( -0.5, -5.00, -1 );
    test( +50.0,  +5.00, 1 );
    test( -1234567890.0, -1.23456789, 9 );
    test( +1234567890.0, +1.23456789, 9 );
    test( -1.23456789,   -1.23456789, 0 );
    test( +1.23456789,   +1.23456789, 0 );
    test( -0.123456789,  -1.23456789, -1 );
    test( +0.123456789,  +1.23456789, -1 );

    System.out.println();
    // Every power of ten in the loop range is checked for both signs with mantissa ±1.
    for( int exp = -325; exp< +309; exp++ )
    { double dx= KmgLinSkal.pow10( exp );
      test( +dx,      +1.00, exp );
      test( -dx,      -1.00, exp );
      if( exp >= -309 )
      { test( KmgRealAccuracy.nearest( +dx, -3 ), exp-1 );
        test( KmgRealAccuracy.nearest( +dx, -2 ), exp-1 );
        test( KmgRealAccuracy.nearest( +dx, -1 ), exp-1 );
        test( KmgRealAccuracy.nearest( +dx,  1 ), exp );
        test( KmgRealAccuracy.nearest( +dx,  2 ), exp );
        test( KmgRealAccuracy.nearest( +dx,  3 ), exp );
        test( KmgRealAccuracy.nearest( -dx, -3 ), exp );
        test( KmgRealAccuracy.nearest( -dx, -2 ), exp );
        test( KmgRealAccuracy.nearest( -dx, -1 ), exp );
        test( KmgRealAccuracy.nearest( -dx,  1 ), exp-1 );
        test( KmgRealAccuracy.nearest( -dx,  2 ), exp-1 );
        test( KmgRealAccuracy.nearest( -dx,  3 ), exp-1 );
      }
    }
    System.out.println();
    // Powers of two across the loop range and their neighbours are checked only for the general
    // invariants, since no expected values are given.
    for( int exp2= -1024; exp2< 1024; exp2++ )
    { double dx= Math.pow( 2.0, exp2 );
      test( +dx );
      test( -dx );
      test( KmgRealAccuracy.nearest( +dx, -3 ) );
      test( KmgRealAccuracy.nearest( +dx, -2 ) );
      test( KmgRealAccuracy.nearest( +dx, -1 ) );
      test( KmgRealAccuracy.nearest( +dx,  1 ) );
      test( KmgRealAccuracy.nearest( +dx,  2 ) );
      test( KmgRealAccuracy.nearest( +dx,  3 ) );
      test( KmgRealAccuracy.nearest( -dx, -3 ) );
      test( KmgRealAccuracy.nearest( -dx, -2 ) );
      test( KmgRealAccuracy.nearest( -dx, -1 ) );
      test( KmgRealAccuracy.nearest( -dx,  1 ) );
      test( KmgRealAccuracy.nearest( -dx,  2 ) );
      test( KmgRealAccuracy.nearest( -dx,  3 ) );
    }
  }

  /**  Ausgabe nach {@link test(double,double,int)}. */
  static void test( double dx )
  {test( dx, Double.NaN, -999 );}

  /**  Ausgabe nach {@link test(double,double,int)}. */
  static void test( double dx, int exponent )
  {test( dx, Double.NaN, exponent ); }

  /**  Prueft die Zerlegung von dx und meldet Abweichungen nach System.out.  */
  static void test( double dx, double mantisse, int exponent )
  { KmgMantExp   me= new KmgMantExp( dx );
    // If the value is not reproduced exactly, this checks whether one rounding step up or down of
    // the mantissa, kept within [1, 10), would have been closer; a hit means optimize() stopped
    // too early.
    if( me.doubleValue() != dx )
    { double dxDelta= Math.abs( me.doubleValue() - dx );
      double dxUpper= KmgRealAccuracy.nearest( me.mantisse,  1 );
      if(    Math.abs( dxUpper ) >= 1.0
          && Math.abs( dxUpper ) <  10.0
          && Math.abs( dxUpper * KmgLinSkal.pow10( me.exponent ) - dx ) < dxDelta
        ) log( "test(.): dxUpper < dx : "+dx+" != "+me.doubleValue() );
      double dxLower= KmgRealAccuracy.nearest( me.mantisse, -1 );
      if(    Math.abs( dxLower ) >= 1.0
          && Math.abs( dxLower ) <  10.0
          && Math.abs( dxLower * KmgLinSkal.pow10( me.exponent ) - dx ) < dxDelta)
          log( "test(.): dxLower < dx : "+dx+" != "+me.doubleValue() );
    }           
    // The magnitude of the reconstructed value must lie in [10^exponent, 10^(exponent+1)).
    double dx0= Math.abs( me.doubleValue() );
    if( dx0 <     KmgLinSkal.pow10( me.exponent )   ) log( "test(.): "+dx+" test < pow10( exponent )" );
    if( dx0 >=    KmgLinSkal.pow10( me.exponent+1 ) ) log( "test(.): "+dx+" test >= pow10( exponent + 1 )" );

    // Each pair of checks brackets dx between the mantissa moved one, two and three rounding steps
    // down and up; with three steps, even equality counts as a deviation.
    double dxLTmantisse = KmgRealAccuracy.nearest( me.mantisse, -1 ) * KmgLinSkal.pow10( me.exponent );
    if( dx < dxLTmantisse ) log( "test(.): "+dx+" < "+dxLTmantisse );

    double dxGTmantisse = KmgRealAccuracy.nearest( me.mantisse,  1 ) * KmgLinSkal.pow10( me.exponent );
    if( dx > dxGTmantisse ) log( "test(.): "+dx+" > "+dxGTmantisse );

    double dxLEmantisse = KmgRealAccuracy.nearest( me.mantisse, -2 ) * KmgLinSkal.pow10( me.exponent );
    if( dx < dxLEmantisse ) log( "test(.): "+dx+" < "+dxLEmantisse );

    double dxGEmantisse = KmgRealAccuracy.nearest( me.mantisse,  2 ) * KmgLinSkal.pow10( me.exponent );
    if( dx > dxGEmantisse ) log( "test(.): "+dx+" > "+dxGEmantisse );

    double dxLELTmanti = KmgRealAccuracy.nearest( me.mantisse, -3 ) * KmgLinSkal.pow10( me.exponent );
    if( dx <= dxLELTmanti ) log( "test(.): "+dx+" <= "+dxLELTmanti );

    double dxGEGTmanti = KmgRealAccuracy.nearest( me.mantisse,  3 ) * KmgLinSkal.pow10( me.exponent );
    if( dx >= dxGEGTmanti ) log( "test(.): "+dx+" >= "+dxGEGTmanti );

    // The reconstruction must match dx within a relative error of 1e-15.
    double eps = 1e-15;
    if( Math.abs( dx - me.doubleValue()) > eps*Math.abs( dx ) ) log( dx+" *** failed, eps ***" );
    // An exponent of -999 is the marker used by test(double) for "no expected exponent".
    if( exponent == -999 ) return;
    // A mantissa of exactly ±1 with an exponent one above the expected one is accepted, which is
    // the result trimMantisse chooses when 1 at exponentUp is closest.
    if( exponent != me.exponent )                               // Spezialfall: Mantisse 1 mit Exponent um eins hoeher.
    { if( Math.abs( me.mantisse ) != 1.0 )
        log( dx+" *** failed, exponent *** "+me );
      else if( me.exponent-1 != exponent )
        log( dx+" *** failed, exponent *** "+me );
    }
    // A NaN mantissa, passed by the one- and two-argument test overloads, means the mantissa is
    // not checked.
    if( Double.isNaN( mantisse ) ) return;
    if( Math.abs( mantisse - me.mantisse ) > eps ) log( dx+" *** failed, mantisse *** "+me.mantisse );
  }

  /**  Ausgabe eines Hinweises. */
  static void log( String mld )
  { System.out.println( mld ); }
}
