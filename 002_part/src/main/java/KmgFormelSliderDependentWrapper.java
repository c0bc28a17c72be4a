/**
 * Adds nothing to KmgFormelWrapper; only its class sets it apart, for containsInstance and unwrap
 * tests.
 */
class KmgFormelSliderDependentWrapper extends KmgFormelWrapper {

    KmgFormelSliderDependentWrapper(Object value) {
	super(value);
    }

} // class KmgFormelSliderDependentWrapper

// ===========================================================================
