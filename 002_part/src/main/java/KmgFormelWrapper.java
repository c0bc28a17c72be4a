/**
 * Holds one object, which may itself be a wrapper, so wrappers form a chain that ends in a plain
 * value; subclasses differ only by type. containsInstance walks the chain looking for a class.
 * unwrap either strips every layer or removes only the layers of one wrapper class. main is a
 * self-test that prints each result beside the expected one.
 */
class KmgFormelWrapper {

    Object itsContent;

    KmgFormelWrapper(Object value) {
	itsContent = value;
    }

    Object getValue() {
	return itsContent;
    }

    /**
     * Class objects cached on first use: wrapperClass by unwrap(Object, Class), the others by
     * main.
     */
    static Class wrapperClass = null; // for unwrap
    static Class integerClass = null; // for test
    static Class doubleClass = null; // for test
    static Class sliderExecuteWrapperClass = null; // for test
    static Class sliderDependentWrapperClass = null; // for test

    /**
     * Returns true at the first link that is an instance of clazz, starting with o itself. Returns
     * false at the first non-wrapper, including null. Every step is printed to standard output.
     */
    static boolean containsInstance(Object o, Class clazz) {
	for (;;) {
	    System.out.println("containsInstance: " + o + " " + clazz);
	    if (clazz.isInstance(o)) return true;
	    if (!(o instanceof KmgFormelWrapper)) return false;
	    o = ((KmgFormelWrapper)o).itsContent;
	}
    }

    /**
     * Follows itsContent until a non-wrapper appears and returns it; a null content ends the walk
     * with null.
     */
    static Object unwrap(Object value) {
	for (;;) {
	    if (!(value instanceof KmgFormelWrapper)) return value;
	    value = ((KmgFormelWrapper)value).itsContent;
	}
    }

    /**
     * Removes every layer of class clazz from the chain, recursively, and keeps other layers,
     * rewriting their itsContent in place. For x4 in main (Dependent, Execute, Execute, Dependent,
     * 7.0) with clazz Execute, x4.itsContent becomes x1 and x4 itself is returned, so the shared
     * x4 changes.
     */
    static Object unwrap(Object value, Class clazz) {
	if (wrapperClass == null)
	    wrapperClass = classForName("KmgFormelWrapper");
	// If clazz is not a wrapper type, value comes back untouched.
	if (!wrapperClass.isAssignableFrom(clazz)) return value;
	if (clazz.isInstance(value)) {
	    value = unwrap(((KmgFormelWrapper)value).itsContent, clazz);
	} else {
	    if (!(value instanceof KmgFormelWrapper)) return value;
	    ((KmgFormelWrapper)value).itsContent
		= unwrap(((KmgFormelWrapper)value).itsContent, clazz);
	}
	return value;
    }

    public String toString() {
	return "KmgFormelWrapper: "
	    + KmgFormelInterpreter.format(itsContent);
    }

    public static void main(String[] args) {
	Double arg = new Double(7.0);
	KmgFormelSliderDependentWrapper x1 =
	    new KmgFormelSliderDependentWrapper(arg);
	KmgFormelSliderExecuteWrapper x2 =
	    new KmgFormelSliderExecuteWrapper(x1);
	KmgFormelSliderExecuteWrapper x3 =
	    new KmgFormelSliderExecuteWrapper(x2);
	KmgFormelSliderDependentWrapper x4 =
	    new KmgFormelSliderDependentWrapper(x3);

	System.out.println(
	    containsInstance(x4,
		integerClass == null
		    ? (integerClass = classForName("java.lang.Integer"))
		    : integerClass
	    )
	    + " " + false
	);
	System.out.println(
	    containsInstance(x4,
		doubleClass == null
		    ? (doubleClass = classForName("java.lang.Double"))
		    : doubleClass
	    )
	    + " " + true
	);
	System.out.println(
	    containsInstance(x4,
		sliderExecuteWrapperClass == null
		    ? (sliderExecuteWrapperClass
			= classForName("KmgFormelSliderExecuteWrapper"))
		    : sliderExecuteWrapperClass
	    )
	    + " " + true + " " + x4
	);
	System.out.println(
	    containsInstance(x4,
		sliderDependentWrapperClass == null
		    ? (sliderDependentWrapperClass
			= classForName("KmgFormelSliderDependentWrapper"))
		    : sliderDependentWrapperClass
	    )
	    + " " + true
	);

	Object y;
	y = unwrap(x4,
		sliderExecuteWrapperClass == null
		    ? (sliderExecuteWrapperClass
			= classForName("KmgFormelSliderExecuteWrapper"))
		    : sliderExecuteWrapperClass);
	System.out.println(
	    containsInstance(x4,
		sliderExecuteWrapperClass == null
		    ? (sliderExecuteWrapperClass
			= classForName("KmgFormelSliderExecuteWrapper"))
		    : sliderExecuteWrapperClass)
	    + " " + false + " " + x4
	);
	System.out.println(
	    containsInstance(y,
		sliderExecuteWrapperClass == null
		    ? (sliderExecuteWrapperClass
			= classForName("KmgFormelSliderExecuteWrapper"))
		    : sliderExecuteWrapperClass)
	    + " " + false + " " + y
	);
	System.out.println(
	    containsInstance(x4,
		sliderDependentWrapperClass == null
		    ? (sliderDependentWrapperClass
			= classForName("KmgFormelSliderDependentWrapper"))
		    : sliderDependentWrapperClass)
	    + " " + true + " " + x4
	);

	Object z;
	// y is the same object as x4, a Dependent, so the walk drops x4 and x1 and z is the bare
	// Double 7.0.
	z = unwrap(y,
		sliderDependentWrapperClass == null
		    ? (sliderDependentWrapperClass
			= classForName("KmgFormelSliderDependentWrapper"))
		    : sliderDependentWrapperClass);
	System.out.println(
	    containsInstance(z,
		sliderExecuteWrapperClass == null
		    ? (sliderExecuteWrapperClass
			= classForName("KmgFormelSliderExecuteWrapper"))
		    : sliderExecuteWrapperClass)
	    + " " + false + " " + z
	);
	System.out.println(
	    containsInstance(z,
		sliderDependentWrapperClass == null
		    ? (sliderDependentWrapperClass
			= classForName("KmgFormelSliderDependentWrapper"))
		    : sliderDependentWrapperClass)
	    + " " + false
	);
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so callers can load
     * classes inside expressions.
     */
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

} // class KmgFormelWrapper
