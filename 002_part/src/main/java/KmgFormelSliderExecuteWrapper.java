/**
 * Adds nothing to KmgFormelWrapper; only its class sets it apart, for containsInstance and unwrap
 * tests.
 */
class KmgFormelSliderExecuteWrapper extends KmgFormelWrapper {

    KmgFormelSliderExecuteWrapper(Object value) {
	super(value);
    }

} // class KmgFormelSliderExecuteWrapper

// ===========================================================================
