/**
 * Attaches three boolean flags to an arbitrary object. The static helpers accept either a wrapper
 * or a raw object: getContent unwraps it, and getInstance reuses an existing wrapper or makes a
 * new one. The set helpers mark a flag on that wrapper and return it, while the is helpers report
 * false for any object that is not a wrapper. The static verbose flag is shared by every instance
 * and switches toString between bare content and full detail.
 */
class JxnWrapper {
	//internal
	static boolean DEBUG = false;
	static boolean verbose = true;
	Object itsContent;

	//externally usable flags
	boolean itsDependent = false;
	boolean itsSliderExecute = false;
	boolean itsClassStatic = false;

	JxnWrapper(Object obj) {
		itsContent = obj;
	}

	/**
	 * Returns the previous value so a caller can restore it after a temporary change.
	 */
	public static boolean setVerbose(boolean newFlag) {
		boolean returnFlag = verbose;
		verbose = newFlag;
		return returnFlag;
	}

	static Object getContent(Object obj) {
		if (obj instanceof JxnWrapper) {
			return ((JxnWrapper) obj).itsContent;
		}
		return obj;
	}

	static JxnWrapper getInstance(Object obj) {
		if (obj instanceof JxnWrapper) {
			return (JxnWrapper) obj;
		}
		return new JxnWrapper(obj);
	}

	/**
	 * For a raw object a fresh wrapper is created, so the flag survives only if the caller keeps
	 * the returned wrapper.
	 */
	static JxnWrapper setDependent(Object obj) {
		JxnWrapper wrapper = getInstance(obj);
		wrapper.itsDependent = true;
		return wrapper;
	}

	static JxnWrapper setSliderExecute(Object obj) {
		JxnWrapper wrapper = getInstance(obj);
		wrapper.itsSliderExecute = true;
		return wrapper;
	}

	public static JxnWrapper setClassStatic(Object obj) {
		if (DEBUG) {
			System.out.println("setClassStatic: " + obj);
		}
		JxnWrapper wrapper = getInstance(obj);
		wrapper.itsClassStatic = true;
		return wrapper;
	}

	public static boolean isDependent(Object obj) {
		if (obj instanceof JxnWrapper)
			return ((JxnWrapper) obj).itsDependent;
		else return false;
	}

	static boolean isSliderExecute(Object obj) {
		if (obj instanceof JxnWrapper)
			return ((JxnWrapper) obj).itsSliderExecute;
		else return false;
	}

	static boolean isClassStatic(Object obj) {
		if (obj instanceof JxnWrapper)
			return ((JxnWrapper) obj).itsClassStatic;
		else return false;
	}

	public String toString() {
		if (!verbose) return "" + itsContent;
		return "JxnWrapper: " + KmgStaticUtilities.toString(itsContent, false)
										+ ", dependent=" + itsDependent
										+ ", classStatic=" + itsClassStatic;
	}
}
