/**
 * Complex-Algebra
 */
class KmgComplexArrayAlgebra extends JxnComplexArrayAlgebra {
	public static final String RCS_ID=
		"@(#)$Header: E:\\Home_priv\\Java\\KmgFormelAlgebra/RCS/KmgComplexArrayAlgebra.java,v 1.11 2004/01/25 10:27:02 dev_user Exp $";

	/**
	 * Protected, so only subclasses or classes in the same package can create an instance without
	 * values.
	 */
	protected KmgComplexArrayAlgebra() {
		super();
	}

	public KmgComplexArrayAlgebra(double value) {
		// A single real value becomes a complex scalar with a zero imaginary part.
		super(value,0.0);
	}

	KmgComplexArrayAlgebra(double re, double im) {
		super(re,im);
	}

	public KmgComplexArrayAlgebra(JxnComplexAlgebra v) {
		super(v.re,v.im);
	}

	public KmgComplexArrayAlgebra(JxnRealArrayAlgebra v) {
		super(v);
	}

	public KmgComplexArrayAlgebra(double[] re, double[] im) {
		super(re,im);
	}
	public KmgComplexArrayAlgebra(double[] re) {
		super(re);
	}

	public KmgComplexArrayAlgebra(int[] a) {
		super(a);
	}

	public KmgComplexArrayAlgebra(JxnComplexAlgebra[] a) {
		super(a);
	}
	public KmgComplexArrayAlgebra(KmgComplexArrayAlgebra v) {
		super(v);
	}

	public KmgComplexArrayAlgebra(JxnComplexAlgebra a,JxnRealArrayAlgebra b) {
		super(a,b);
	}

	public KmgComplexArrayAlgebra(JxnRealArrayAlgebra a,JxnComplexAlgebra b) {
		super(a,b);
	}
	
	/**
	 * Builds the clone through the constructor taking a KmgComplexArrayAlgebra, so the result
	 * keeps this subclass type instead of the parent's.
	 */
	public JxnCloneableAlgebra cloneThis() {
		return new KmgComplexArrayAlgebra(this);
	}


}		// end class KmgComplexArrayAlgebra
