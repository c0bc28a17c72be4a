/*
 * Mutable complex number stored in the re and im fields of JxnComplexAlgebra. It adds getters,
 * setters, constructors and parsing from "re,im" text. main prints sample results of abs, phi,
 * inv, sinh and cosh for a visual check.
 */
import java.io.Serializable;


class KmgComplex extends JxnComplexAlgebra
    implements Serializable
{
    public static final String RCS_ID = "@(#)$Header: E:\\work\\Java\\KmgPackage/RCS/KmgComplex.java,v 1.5 2003/09/07 13:52:49 devuser Exp $";


    public void setRe( double x) { re = x; }
    public void setIm( double x) { im = x; }

    
    public double getRe() { return re; }
    public double getIm() { return im; }

    /**
     * The default value is the imaginary unit 0+1i, not zero.
     */
    public KmgComplex()
    {   
        re = 0.;
        im = 1.; 
    }

    public KmgComplex( JxnComplexAlgebra c) { re=c.re;   im=c.im; }
    public KmgComplex( double x) { re = x; im = 0.; }
    public KmgComplex( double re_, double im_) { re = re_; im = im_; }
    
    /**
     * The meaning of b is defined by the JxnComplexAlgebra constructor this forwards to.
     */
    public KmgComplex( double re_, double im_, boolean b) { super( re_, im_, b); }

    /**
     * Splits at the first comma, so "3.5,-2" gives 3.5-2i; text without a comma makes
     * substring(0,-1) throw, and bad numbers throw NumberFormatException.
     */
    public KmgComplex newInstance( String s)
    { int i = s.indexOf( ',');
      double re1 = Double.parseDouble( s.substring( 0, i));
      double im1 = Double.parseDouble( s.substring( i+1));
      return new KmgComplex( re1, im1);
    }

    public static KmgComplex  newInstance( double x)
    { return new KmgComplex( x, 0.); }
    
    public static void main( String args[]) 
    {
      // 3+4i has absolute value 5.
      JxnComplexAlgebra c = new KmgComplex( 3.,4.); 
      
      System.out.println( ""+c.abs()+" "+c.phi());
      System.out.println( ""+JxnComplexAlgebra.abs(c)+" "+JxnComplexAlgebra.phi(c));
      System.out.println( c+" "+c.inv());
      
      System.out.println( JxnComplexAlgebra.sinh( new KmgComplex( 1.,0.)));
      System.out.println( JxnComplexAlgebra.sinh( new KmgComplex( 0.,0.)));
      // Mathematically sinh(i) equals i·sin 1 and cosh(i) equals cos 1, so each result is printed
      // beside Math.sin(1.) or Math.cos(1.) for comparison.
      System.out.println( JxnComplexAlgebra.sinh( new KmgComplex( 0.,1.))+" "+Math.sin(1.));
      
      System.out.println( JxnComplexAlgebra.cosh( new KmgComplex( 1.,0.)));
      System.out.println( JxnComplexAlgebra.cosh( new KmgComplex( 0.,0.)));
      System.out.println( JxnComplexAlgebra.cosh( new KmgComplex( 0.,1.))+" "+Math.cos(1.));

    }
}
