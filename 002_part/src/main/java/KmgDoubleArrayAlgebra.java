/*
 * Real-valued counterpart of KmgComplexArrayAlgebra: each constructor only forwards to the
 * matching KmgReihenAlgebra constructor, and cloneThis keeps the subclass type of the copy.
 */
import java.text.Format;

/**
 * Real array algebra
 */
class KmgDoubleArrayAlgebra extends KmgReihenAlgebra {
	public static final String RCS_ID=
		"@(#)$Header: ... $";

	protected KmgDoubleArrayAlgebra() {
		super();
	}

	protected KmgDoubleArrayAlgebra(int n) {
		super(n);
	}


	public KmgDoubleArrayAlgebra(double[] re) {
		super(re);
	}

	public KmgDoubleArrayAlgebra(KmgDoubleArrayAlgebra v) {
		super(v);
	}

	public KmgDoubleArrayAlgebra(KmgDoubleArrayAlgebra v, boolean lg) {
		super(v,lg);
	}

	public KmgDoubleArrayAlgebra(double a,double e,int range) {
		super(a,e,range);
	}
	public KmgDoubleArrayAlgebra(double s,double e,double series) {
		super(s,e,series);
	}

	public KmgDoubleArrayAlgebra(String s,int n) {
		super(s,n);
	}

	public KmgDoubleArrayAlgebra(String s,int n,String u) {
		super(s,n,u);
	}
	public KmgDoubleArrayAlgebra(String s,int n,Format f) {
		super(s,n,f);
	}

	public KmgDoubleArrayAlgebra(String s,int n,String u,Format f) {
		super(s,n,u,f);
	}
	
	/**
	 * Copies through the two-argument constructor with true, unlike the one-argument copy in
	 * KmgComplexArrayAlgebra; what the flag does is decided in the parent.
	 */
	public JxnCloneableAlgebra cloneThis() {
		return new KmgDoubleArrayAlgebra(this,true);
	}

}		// end class KmgDoubleArrayAlgebra
