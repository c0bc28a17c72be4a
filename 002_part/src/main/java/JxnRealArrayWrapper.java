/**
 * Pairs a value array with a name and a time-format flag, each returned as stored by its getter.
 */
class JxnRealArrayWrapper {
	double[] value;
	String name;
	boolean timeFormat = false;
	JxnRealArrayWrapper(double[] aValue, String aName, boolean atimeFormat) {
		value = aValue;
		name = aName;
		timeFormat = atimeFormat;
	}
	double[] getValue() {
		return value;
	}
	String getName() {
		return name;
	}
	boolean getTimeFormat() {
		return timeFormat;
	}
}
