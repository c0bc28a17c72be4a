public class MyFractionAlgebra implements JxnCloneableAlgebra {

  final static boolean DEBUG = false;
  
  private int numerator;
  private int denominator;

  public MyFractionAlgebra( int numerator, int denominator ) {
	  this.numerator = numerator;
	  this.denominator = denominator;
    reduce();
  }

  public MyFractionAlgebra( int x ) {
	  this( x, 1 );
  }

  /**
   * Der Konstruktor berechnet die rationale Näherung mittels Euklidischem  Algorithmus
   * und Kettenbruchentwicklung.
   */
  public MyFractionAlgebra( double dvalue ) {
    if( dvalue == 0.0 ) {
      numerator = 0;
      denominator = 1;
      return;                                          // einfacher Spezialfall ... :-)
    }
    int  last_numerator, last_denominator;
     last_numerator = 0;
     last_denominator= 1;
		 double xval= Math.abs( dvalue ) ;       // kettenbruchentwicklung für absoluten wert
		 numerator = 1;                           
		 denominator = 0;                         // startwerte
     while( true ) {
       if( xval > Integer.MAX_VALUE ) break;
       int a = (int)Math.floor( xval );            // a=0 möglich
      /* Nenner = a[i] * Nenner[i-1] + Nenner[i-2]
         Zaehler[i] = a[i] * Zaehler[i-1] + Zaehler[i-2]
       */
       long tmp_num = (long)a * numerator;
       long tmp_den = a * (long)denominator;
       if( tmp_num > Integer.MAX_VALUE || tmp_den > Integer.MAX_VALUE )
         break;
       tmp_num += last_numerator;
       tmp_den += last_denominator;
       if( tmp_num > Integer.MAX_VALUE || tmp_den > Integer.MAX_VALUE )
         break;
       last_numerator = numerator;
       last_denominator = denominator;
       numerator = (int)tmp_num;
       denominator = (int)tmp_den;
       if( xval % 1.0 == 0.0 ) break;         // Abbruch, da xval ganze Zahl war
       xval = 1.0 / ( xval % 1.0 );
		 }
     if( dvalue < 0 )  numerator = -numerator;
     reduce();
     if( Math.abs( dvalue - doubleValue() ) > 2 * Math.abs( dvalue ) / Integer.MAX_VALUE ) {
       System.out.println(  "??? (3) " + this + " <> "+ dvalue );
       throw new KmgFormelException( "unable to convert " + dvalue + " to " + this.getClass() );
     }
  }

  public int getNumerator() {
    return numerator;
  }
  public int getDenominator() {
    return denominator;
  }

  /** Konvertiere nach double. */
  public double doubleValue() {
    return (double)numerator / denominator;
  }

  public JxnCloneableAlgebra cloneThis() {
    return new MyFractionAlgebra( numerator, denominator );
  }

  public MyFractionAlgebra add( MyFractionAlgebra that ) {
    long ggt = gcd( denominator, that.denominator );
    long t1 = that.denominator / ggt * numerator;
    long t2 =          denominator / ggt * that.numerator;
    if( Math.abs( t1 ) <= Integer.MAX_VALUE && Math.abs( t2 ) <= Integer.MAX_VALUE ) {
      long numerator = t1 + t2;
      long denominator = (long)this.denominator / ggt * that.denominator;
      // Überlauf prüfen vor dem Kürzen
      if(  Math.abs( numerator ) <= Integer.MAX_VALUE && Math.abs( denominator ) <= Integer.MAX_VALUE ) {
        this.numerator = (int)numerator;
        this.denominator = (int)denominator;
        reduce();         // kleinsten Nenner bestimmen
      } else {
        throw new KmgFormelException( "integer overflow for: " + this + " (+) " + that );
      }
    } else {
      throw new KmgFormelException( "integer overflow for: " + this + " (+) " + that );
    }
    return this;
  }

  public MyFractionAlgebra mul( MyFractionAlgebra that ) {
    long ggt1 = gcd( numerator, that.denominator );
    long ggt2 = gcd( denominator, that.numerator );
    long z = (long)numerator / ggt1 * ( that.numerator / ggt2 );
    long n = (long)denominator / ggt2 * ( that.denominator / ggt1 );
    if( Math.abs( z ) <= Integer.MAX_VALUE && Math.abs( n ) <= Integer.MAX_VALUE ) {
      this.numerator = (int)z;
      this.denominator = (int)n;
      reduce();         // kleinsten Nenner bestimmen
    } else {
      throw new KmgFormelException( "integer overflow for: " + this + " (*) " + that );
    }
    return this;
  }

  public MyFractionAlgebra inv() {
    int tmp;
    tmp             = this.numerator;
    this.numerator  = denominator;
    this.denominator= tmp;
    return this;
  }

  public MyFractionAlgebra pow( int exponent ) {
    if( exponent < 0 ) {
      int x;
      x = numerator;
      numerator  = power( denominator, -exponent );
      denominator= power( x, -exponent );
    } else {
      this.numerator  = power( numerator, exponent );
      this.denominator= power( denominator, exponent );
    }
    return this;
  }

  public boolean equals( Object that ) {
	  if( this.numerator != ((MyFractionAlgebra)that).numerator ) return false;
	  if( this.denominator != ((MyFractionAlgebra)that).denominator ) return false;
	  return true;
	}

  public String toString() {
	  return "" + numerator + " / " + denominator + " = " + doubleValue();
  }

  /** Größter gemeinsamer Teiler                         */
  public static int gcd( int a, int b ) {
    if( b == 0 ) return 0;
    while( true ) {
      int h= a % b;                      // Rest ist 0, wenn b gemeinsamer Teiler
      if( h == 0 )
        break;
      a= b;
      b= h;
    }
    return Math.abs( b );
  }

  /** Kleinsten gemeinsamen Nenner bestimmen.            */
  protected void reduce() {
	  int factor = gcd( numerator, denominator );
    if( factor == 0 ) return;                                  // Zähler oder Nenner sind 0
	  if( denominator < 0 )
	    factor = -factor;
    numerator /= factor;
    denominator /= factor;
  }

  /**
   * Power methode.
   */
  protected int power( int x, int p ) {
    if( p < 0 )
      throw new KmgFormelException( "negative exponent not allowed" );
    long res = 1;
    int i = p;
    while( i > 0 ) {
      res *= x;
      i--;
      if( Math.abs( res ) > Integer.MAX_VALUE )
        throw new KmgFormelException( "integer overflow for: " + this + " (^) " + p );
	}
    return (int)res;
  }

}
