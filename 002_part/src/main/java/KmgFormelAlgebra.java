/** Beschreibt eine abstrakte Algebra fuer den KmgFormelStreamer */
interface KmgFormelAlgebra
{
  /**
   * Interface fields are implicitly public static final, so every implementing class sees this
   * RCS_ID unless it declares its own.
   */
  static final String RCS_ID="@(#)$Header: E:\\Graf_priv\\Java\\KmgFormelAlgebra/RCS/KmgFormelAlgebra.java,v 2.17 2004/02/01 16:11:18 rcs_user Exp $";
  
  /** Macht neues Objekt */
  public KmgFormelAlgebra cloneInstance();
  /** fuehrt zwei Obj zusammen */
  public KmgFormelAlgebra add(KmgFormelAlgebra y);
  /** zieht von einem Obj ab */
  public KmgFormelAlgebra subs(KmgFormelAlgebra y);
  /** multipliziert zwei Objekte */
  public KmgFormelAlgebra mult(KmgFormelAlgebra y);
  /** Multipliziert mit skalar */
  public KmgFormelAlgebra multR(double skal);
  /** Multipliziert mit skalar */
  public KmgFormelAlgebra multL(double skal);
}
