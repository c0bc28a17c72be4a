/*
 * A string-reporting assertion toolkit: each assertion records a test through updateTest, records
 * a failure through updateFail, and returns ok() or failed() text, followed on failure by an
 * expected/found message. Counters exist per instance and also as static totals across all
 * instances; summary() and summaryAll() turn them into one-line reports. Ignoring, set with
 * setIgnore or ignore(), swaps in the ignore strings and keeps failures out of the counts.
 * Floating comparisons scale a tolerance and keep the largest normalized deviation seen. Object
 * text is delegated to KmgStaticUtilities.toString.
 */
import java.lang.reflect.Array;
import java.util.Arrays;

public class JxnUnitTest {
	/**
	 * When true, updateTest leaves itsIgnoreFail false, so failures of ignored tests are still
	 * counted and shown with the normal strings.
	 */
	static final boolean DEBUG = false;
	static boolean verbose = true; // default verbose mode of assertStartsWith
	/**
	 * Default for the second argument of toString(Object, boolean), used by the one-argument
	 * toString.
	 */
	static boolean showHashCode = false;

	/**
	 * When true, failure messages get a numeric tag prefix that names the branch which produced
	 * them.
	 */
	public static boolean ID = false; // show Id
	/**
	 * Static totals shared by all instances; noSuites counts constructor runs since the last
	 * resetAll().
	 */
	static int noSuites = 0;
	static int noTestAll = 0;
	static int noFailAll = 0;
	static int noIgnoredAll = 0;
	/**
	 * Per-instance counters, cleared by reset() but not by resetAll().
	 */
	int noTest = 0;
	int noFail = 0;
	int noIgnored = 0;
	/**
	 * Signed deviation with the largest magnitude seen, as a multiple of the tolerance (found -
	 * expected) / |eps|; summary() prints it.
	 */
	double itsMaxDiffDouble = 0.0;
	float itsMaxDiffFloat = 0.0f;

	/**
	 * Tolerances used by assertEquals overloads that take no epsilon; those overloads scale them
	 * by max(1, |expected|).
	 */
	protected double itsDoubleEps = 0;
	protected float itsFloatEps = 0;
	/**
	 * itsIgnore persists until changed; itsIgnoreOnce covers only the next assertion;
	 * itsIgnoreFail is recomputed by updateTest for the current assertion and drives ok(),
	 * failed() and updateFail().
	 */
	boolean itsIgnore = false;
	boolean itsIgnoreOnce = false;
	boolean itsIgnoreFail = false;
	String itsOkString = "ok";
	String itsFailString = "**failed**";
	String itsOkIgnore = "IGNORED: ok";
	String itsFailIgnore = "IGNORED: --failed--";

	/**
	 * Delegates so that noSuites is incremented exactly once.
	 */
	public JxnUnitTest() {
		this(0.0);
	}

	public JxnUnitTest(double eps) {
		noSuites++;
		itsDoubleEps = eps;
	}

	public JxnUnitTest(double eps, float epsf) {
		noSuites++;
		itsDoubleEps = eps;
		itsFloatEps = epsf;
	}

	/**
	 * The message is built before the counters are cleared, so it reports how many tests were
	 * discarded; tolerances, ignore flags and static totals stay untouched.
	 */
	public String reset() { 
		String Mess=noTest + " tests reset";
		noTest = 0;
		noFail = 0;
		noIgnored = 0;
		itsMaxDiffDouble = 0.0;
		itsMaxDiffFloat = 0.0f;
		return Mess;
	}

	/**
	 * Instance counters are left alone; with noSuites at zero, summaryAll then counts only
	 * instances constructed afterwards.
	 */
	public static String resetAll() { 
		String Mess= noTestAll
				+ " tests in " + noSuites
				+ " instance(s) reset";
		noSuites = 0;
		noTestAll = 0;
		noFailAll = 0;
		noIgnoredAll = 0;
		return Mess;
	}

	/**
	 * alias of <code>resetAll()</code> for backwards compatibility.
	 * 
	 * @deprecated
	 */
	public static String clearAll() {
		return "deprecated => use resetAll(): "+ resetAll();
	}

	/**
	 * Alias of setDoubleEps; returns the previous double tolerance.
	 */
	public double setEps(double eps) {
		return setDoubleEps(eps);
	}

	public double setDoubleEps(double eps) {
		double old = itsDoubleEps;
		itsDoubleEps = eps;
		return old;
	}

	public float setFloatEps(float eps) {
		float old = itsFloatEps;
		itsFloatEps = eps;
		return old;
	}

	public double getDoubleEps() {
		return itsDoubleEps;
	}

	public float getFloatEps() {
		return itsFloatEps;
	}

	public double getDoubleMaxDiff() {
		return itsMaxDiffDouble;
	}

	public float getFloatMaxDiff() {
		return itsMaxDiffFloat;
	}
	/**
	 * set mode, how objects are represented.
	 * 
	 * @param show
	 *            default for the second argument of
	 *            <code>toString(Object, boolean)</code>
	 * @return the old value
	 */
	public static boolean setShowHashCode(boolean show){
			boolean old=showHashCode;
			showHashCode = show; 
			return old;
	}

	/**
	 * @return the old value
	 */
	public static boolean setVerbose(boolean ver){
		boolean old=verbose;
		verbose=ver;
		return old;
		}

	/**
	 * Returns this for chaining; the flag stays on for every later assertion until set back to
	 * false.
	 */
	public JxnUnitTest setIgnore(boolean ignore) {
		itsIgnore = ignore;
		return this;
	}

	/**
	 * Affects only the next assertion, because updateTest clears itsIgnoreOnce after reading it.
	 */
	public JxnUnitTest ignore() {
		itsIgnoreOnce = true;
		return this;
	}

	public JxnUnitTest setOkString(String ok) {
		itsOkString = ok;
		return this;
	}

	public JxnUnitTest setFailString(String failed) {
		itsFailString = failed;
		return this;
	}

	public JxnUnitTest setOkIgnore(String ok) {
		itsOkIgnore = ok;
		return this;
	}

	public JxnUnitTest setFailIgnore(String failed) {
		itsFailIgnore = failed;
		return this;
	}

	/**
	 * Reads itsIgnoreFail, so its result is only meaningful after updateTest has run for the
	 * current assertion.
	 */
	public String ok() {
		if (itsIgnoreFail)
			return itsOkIgnore;
		return itsOkString;
	}

	public String failed() {
		if (itsIgnoreFail)
			return itsFailIgnore;
		return itsFailString;
	}

	/**
	 * Must run first in every assertion: it sets itsIgnoreFail, which updateFail, ok() and
	 * failed() read afterwards. Example: after ignore(), one call here counts the test as ignored,
	 * sets itsIgnoreFail (DEBUG being false) and consumes the one-shot flag.
	 */
	protected void updateTest() {
		noTest++;
		noTestAll++;
		if (itsIgnore || itsIgnoreOnce) {
			itsIgnoreFail = !DEBUG;
			noIgnored++;
			noIgnoredAll++;
		} else {
			itsIgnoreFail = false;
		}
		itsIgnoreOnce = false;
	}

	/**
	 * A failure of an ignored test is not counted; it is only reported through the ignore failure
	 * string.
	 */
	protected void updateFail() {
		if (itsIgnoreFail)
			return;
		noFail++;
		noFailAll++;
	}

	
	/**
	 * Failures take priority, then ignored tests, then a pass message. Example: 10 tests, 2
	 * ignored, none failed gives "--- 8 of 10 tests passed, 2 tests ignored ---".
	 */
	public String summary() {
		if (noFail != 0) {
			return ("***** " + noFail + " of " + noTest + " tests failed *****");
		}
		if (noIgnored != 0) {
			return "--- " + (noTest - noIgnored)
					+ " of " + noTest
					+ " tests passed, "
					+ noIgnored + " tests ignored ---";
		}
		// The largest deviations are appended only when nonzero; with only a double deviation just
		// that one is shown, otherwise both are.
		if (itsMaxDiffDouble==0.0 & itsMaxDiffFloat==0f) {
			return "ok (" + noTest + " tests passed)";
		} 
		else if (itsMaxDiffFloat==0) {
			return "ok (" + noTest + " tests passed "
			+itsMaxDiffDouble+")";
		}
		else {
			return "ok (" + noTest + " tests passed "
					+itsMaxDiffDouble+", "+itsMaxDiffFloat+")";
		}
	}

	/**
	 * call to <code>summary()</code> and possibly <code>reset()</code>.
	 * 
	 * @param clear
	 *            <b>true</b> : call <code>reset()</code><br>
	 *            <b>false</b> : no effect
	 * @return see <code>summary()</code>
	 */
	public String summary(boolean clear) {
		String Mess= summary();
		if (clear) {
			reset();
		}
		return Mess;
	}

	/**
	 * Same priority as summary() but over the static totals, and without deviations, which are
	 * tracked per instance only.
	 */
	public static String summaryAll() {
		if (noFailAll != 0) {
			return "***** " + noFailAll
					+ " of " + noTestAll
					+ " tests in " + noSuites
					+ " instance(s) failed *****";
		}
		if (noIgnoredAll != 0) {
			return "--- " + (noTestAll - noIgnoredAll)
					+ " of " + noTestAll
					+ " tests in " + noSuites
					+ " instance(s) passed, "
					+ noIgnoredAll + " tests ignored ---";
		}
		return "ok (" + noTestAll
				+ " tests in " + noSuites
				+ " instance(s) passed)";
	}

	/**
	 * call to <code>summaryAll()</code> and possibly
	 * <code>resetAll()</code>
	 * 
	 * @param clear
	 *            <b>true</b>: call to <code>resetAll()</code>
	 * @return see <code>summaryAll()</code>
	 */
	public static String summaryAll(boolean clear) {
		String Mess= summaryAll();
		if (clear) {
			resetAll();
		}
		return Mess;
	}

	public static String toString(Object a) {
		return toString(a, showHashCode);
	}

	public static String toString(Object a, boolean useHash) {
		return KmgStaticUtilities.toString(a, useHash);
	}

	
	/**
	 * The found object's string form (for a Throwable, its class name and message) is compared
	 * with except, and a trailing "..." turns except into a prefix. Example: except "Division..."
	 * matches a string form of "Division by zero".
	 */
	public String assertException(String except, Object found) {
		updateTest();
		if (found instanceof Throwable) {
			String f = found + "";
			// For this exception class the "KmgFormelException: " prefix is stripped before
			// comparing, so except holds just the message; a bare "..." accepts any such
			// exception.
			if (f.startsWith("KmgFormelException")) {
				if (except.trim().equals("..."))
					return ok() + " (expected exception)";
				f = f.substring(("KmgFormelException: ").length());
			}
			if (except.endsWith("...")
					&& f.startsWith(except
							.substring(0, except.length() - 3).trim())) {
				return ok() + " (expected exception)";
			}
			if (except.equals(f)) {
				return ok() + " (expected exception)";
			}
			updateFail();
			return (ID ? "10 ": "")+ failed() + " expected: Exception: " + except + ", found: " + found;

		} else {
			updateFail();
			return (ID ? "11 ": "")+failed() + " expected: Exception: " + except + ", found: "
					+ toString(found);
		}
	}

	/**
	 * Primitive overloads always fail: a plain value arrived where an exception was expected.
	 */
	public String assertException(String except, double value) {
		updateTest();
		updateFail();
		return (ID ? "12 ": "")+failed() + " expected: Exception: " + except + ", found: " + value
				+ " (primitive)";
	}

	public String assertException(String except, long value) {
		updateTest();
		updateFail();
		return (ID ? "13 ": "")+failed() + " expected: Exception: " + except + ", found: " + value
				+ " (primitive)";
	}

	public String assertException(String except, boolean b) {
		updateTest();
		updateFail();
		return (ID ? "14 ": "")+failed() + " expected: Exception: " + except + ", found: " + b
				+ " (boolean)";
	}

	public String assertException(String except, char c) {
		updateTest();
		updateFail();
		return (ID ? "15 ": "")+failed() + " expected: Exception: " + except + ", found: " + c
				+ " (char)";
	}

	/**
	 * Routed to the package-private assertEquals(boolean, boolean), which does the counting.
	 */
	public String assertTrue(boolean b) {
		return assertEquals(true, b);
	}

	/**
	 * Chosen for reference arguments; it always records a failure and shows what was found.
	 */
	public String assertTrue(Object found) {
		updateTest();
		updateFail();
		return (ID ? "16 ": "")+failed() + " expected: true, found: " + toString(found);
	}

	public String assertFalse(boolean b) {
		return assertEquals(false, b);
	}

	public String assertFalse(Object found) {
		updateTest();
		updateFail();
		return (ID ? "17 ": "")+failed() + " expected: false, found: " + toString(found);
	}

	/**
	 * Unconditional failure; returns the current failure string with no message.
	 */
	public String fail() {
		updateTest();
		updateFail();
		return failed();
	}

	/**
	 * Objects pass when their toString results are equal, so Integer 3 and Long 3 pass here
	 * although assertEquals rejects them; arrays are compared element by element in mode 1.
	 */
	public String assertEquivalent(Object expected, Object found){
		updateTest();
		String Mess;
		if(null == expected && null == found)
			return ok();
		if(null != expected && expected.getClass().isArray()){
			// assertArrayEquals does no counting itself, so the failure is recorded here whenever
			// its result differs from ok().
			Mess = assertArrayEquals(expected, found, 1);
			if(!Mess.equals(ok())){
				updateFail();
			}
			return Mess;
		}
		if ((expected == null)
				|| ((found == null) || !expected.toString().equals(
						found.toString())))  {
			updateFail();
			return (ID ? "18.": "")+failed() + " expected: " + toString(expected)
			+ ", found: " + toString(found);
		}
		return ok();
	}

	/**
	 * handles <b>null</b> values for <code>expected</code> and
	 * <code>found</code>
	 * 
	 */
	public String assertEquals(Object expected, Object found) {
		updateTest();
		String Mess;
		if(null == expected && null == found)
			return ok();
		if(null != expected && expected.getClass().isArray()){
			Mess = assertArrayEquals(expected, found, 0);
			if(!Mess.equals(ok())){
				updateFail();
			}
			return Mess;
		}
		// found must be an instance of expected's class and equal to it.
		if(null != expected && expected.getClass().isInstance(found) && expected.equals(found) ) 
			return ok();
		updateFail();
		// When both print the same text, as Integer 3 and Long 3 do, the message is repeated with
		// toString(..., true) so the two can be told apart.
		if ((expected != null) && (found != null)
				&& expected.toString().equals(found.toString())) {
			return (ID ? "21 ": "")+failed() + " expected: " + toString(expected, true)
					+ ", found: " + toString(found, true);
		}
		return (ID ? "20 ": "")+failed() + " expected: " + toString(expected) + ", found: "
				+ toString(found);
	}

	/**
	 * needed by <code>assertEquals(Object expected, Object found)</code>,
	 * <code>assertEquivalent(Object expected, Object found)</code>
	 * and <code>arrayStartsWith(...)</code>
	 * 
	 * @param mode
	 *            0: elements must be equal, &gt;0: equal string
	 *            representations suffice, &lt;0: string representation of
	 *            found must start with that of expected
	 * @return <code>ok()</code>, else <code>failed()</code> with an appended
	 *         message
	 */
	protected String assertArrayEquals(Object expected, Object found, int mode) {
		if (found == null || !found.getClass().isArray()) {
			return (ID ? "22 ": "")+failed() + " expected: " + toString(expected) + ", found: "
					+ toString(found);
		}
		int length = Array.getLength(expected);
		if (length != Array.getLength(found)) {
			return (ID ? "23 ": "")+failed() + " expected: " + toString(expected)
					+ ", found: " + toString(found);
		}
		Class classExpected = expected.getClass().getComponentType();
		Class classFound = found.getClass().getComponentType();
		// The component-type check applies only in mode 0. If found's component type is an
		// interface, expected's must be assignable to it; otherwise found's must be assignable to
		// expected's, so int[] against long[] fails here.
		if (classFound.isInterface()) {
			if (mode==0 && !classFound.isAssignableFrom(classExpected))  {
				return (ID ? "24 ": "")+failed() + " expected: " + toString(expected)
						+ ", found: " + toString(found);
			}
		} else {
			if (mode==0 && !classExpected.isAssignableFrom(classFound)) {
				return (ID ? "25 ": "")+failed() + " expected: " + toString(expected)
						+ ", found: " + toString(found);
			}
		}
		// Shortcut for object arrays, including nested ones; primitive arrays and mismatches fall
		// through to the element loop.
		if (expected instanceof Object[] && found instanceof Object[]) {
			if (Arrays.deepEquals((Object[]) expected, (Object[]) found)) {
				return ok();
			}
		}
		for (int i = 0; i < length; i++) {
			Object vExpected = Array.get(expected, i);
			Object vFound = Array.get(found, i);
			// A null element matches only null. Otherwise unequal elements fail in mode 0; in mode
			// 1 they still pass with equal strings; in mode -1 they pass when found's string
			// starts with expected's, e.g. "ab" against "abc".
			if (vExpected == null ? vFound != null : vFound == null
					|| ((!vExpected.equals(vFound))
							&& ((mode > 0)
									? !vExpected.toString().equals(vFound.toString())
									: ((mode >= 0) || !vFound.toString().startsWith(vExpected.toString())))))
				return (ID ? "26." : "")+failed() + " [" + i + "] expected: " + vExpected
						+ " (" + classExpected.getName() + ")" + ", found: "
						+ vFound + " (" + classFound.getName() + ")";
		}
		return ok();
	}

	/**
	 * Default tolerance, scaled relative to each expected element.
	 */
	public String assertEquals(double[] expected, double[] found) {
		return assertEquals(expected, found, itsDoubleEps, true);
	}

	/**
	 * An explicit epsilon is applied as an absolute tolerance.
	 */
	public String assertEquals(double[] expected, double[] found, double eps) {
		return assertEquals(expected, found, eps, false);
	}

	/**
	 * The tolerance for each element is eps * max(1, |expected[i]|); with eps 1e-9, an element of
	 * 1000 allows 1e-6 and one of 0.5 allows 1e-9. Checking stops at the first mismatch, whose
	 * failure testDouble has already counted.
	 */
	public String assertEquals(double[] expected, double[] found, double eps,
			boolean relativ) {
		updateTest();
		if (expected == null && found == null) {
			return ok();
		}
		if (expected == null || found == null || expected.length != found.length) {
			updateFail();
			return (ID ? "30 ": "")+failed() + " expected: " + toString(expected)
					+ ", found: " + toString(found);
		}
		// Captured once after updateTest; a result passes even with a deviation appended, which a
		// negative eps causes.
		String ok = ok();
		for (int i = 0; i < expected.length; i++) {
			double e = eps;
			if (relativ)
				e = e * Math.max(1, Math.abs(expected[i]));
			String test = testDouble(expected[i], found[i], e);
			if (test.startsWith(ok)) {

			} else {
				String fail = failed();
				if(ID)
					return fail + " [" + i + "] " + test;
				if(!test.startsWith(fail))
						return fail + " [" + i + "] ???unexpected??? " + test;
				// Strips the failure prefix from testDouble's message so the index can be inserted
				// right after it; with ID set, the tag precedes that prefix, so the message is
				// prefixed as is.
				return fail + " [" + i + "]" + test.substring(fail.length());
			}
		}
		return ok();
	}

	public String assertEquals(float[] expected, float[] found) {
		return assertEquals(expected, found, itsFloatEps, true);
	}

	public String assertEquals(float[] expected, float[] found, float eps) {
		return assertEquals(expected, found, eps, false);
	}

	/**
	 * Float counterpart of the double array check, using testFloat and itsFloatEps.
	 */
	public String assertEquals(float[] expected, float[] found, float eps,
			boolean relativ) {
		updateTest();
		if (expected == null && found == null) {
			return ok();
		}
		if (expected == null || found == null || expected.length != found.length) {
			updateFail();
			return (ID ? "31 ": "")+failed() + " expected: " + toString(expected)
					+ ", found: " + toString(found);
		}
		String ok = ok();
		for (int i = 0; i < expected.length; i++) {
			float e = eps;
			if (relativ)
				e = e * Math.max(1, Math.abs(expected[i]));
			String test = testFloat(expected[i], found[i], e);
			if (test.startsWith(ok)) {

			} else {
				String fail = failed();
				if(ID)
					return fail + " [" + i + "] " + test;
				if(!test.startsWith(fail))
						return fail + " [" + i + "] ???unexpected??? " + test;
				return fail + " [" + i + "]" + test.substring(fail.length());
			}
		}
		return ok();
	}

	public String assertStartsWith(String expected, String found) {
		return arrayStartsWith(expected, found, verbose);
	}

	/**
	 * The explicit flag takes the place of the static verbose default.
	 */
	public String assertStartsWith(String expected, String found, boolean verbose) {
		return arrayStartsWith(expected, found, verbose);
	}

	/**
	 * failed, if the string representation of found does not start with that of expected.
	 */
	public String assertStartsWith(Object expected, Object found) {
		return arrayStartsWith(expected, found, verbose);
	}

	/**
	 * failed, if the string representation of found does not start with that of expected.
	 * @param useVerbose <b>true</b>: append found to the ok-message if there is more found than expected.
	 */
	public String assertStartsWith(Object expected, Object found, boolean useVerbose) {
		return arrayStartsWith(expected, found, useVerbose);
	}
	
	/**
	 * Arrays use mode -1 of assertArrayEquals; other objects pass when found's string equals or
	 * starts with expected's. Example: expected "3.14", found 3.14159 with useVerbose gives "ok
	 * 3.14159".
	 */
	protected String arrayStartsWith(Object expected, Object found, boolean useVerbose) {
		updateTest();
		if(null == expected && null == found)
			return ok();
		if(null != expected && expected.getClass().isArray()){
			String Mess = assertArrayEquals(expected, found, -1);
			if(!Mess.equals(ok())){
				updateFail();
			}
			return Mess;
		}
		if ((expected != null) && (found != null)) {
			String vExpected = expected.toString();
			String vFound = found.toString();
			if (vExpected.equals(vFound))
				return ok();
			if (vFound.startsWith(vExpected)) {
				if(useVerbose)
				return ok()+" "+found;
				return ok();				
			}
		}
		updateFail();
		return (ID ? "32 ": "")+failed() + " expected: \"" + expected + "\", found: \""
				+ found + "\"";
	}

	/**
	 * Relative tolerance: with itsDoubleEps 1e-6 and expected 200 the allowed deviation is 2e-4;
	 * with the default eps of 0 the values must be exactly equal.
	 */
	public String assertEquals(double expected, double found) {
		return assertEquals(expected, found, itsDoubleEps
				* Math.max(1, Math.abs(expected)));
	}

	public String assertEquals(double expected, double found,
			double epsilon) {
		updateTest();
		return testDouble( expected, found, epsilon);
	}

	/**
	 * Does not call updateTest; callers must. NaN matches only NaN, infinities only themselves,
	 * and a zero epsilon requires exact equality.
	 */
	String testDouble( double expected, double found,
			double epsilon) {
		if (Double.isNaN(expected)) {
			if (Double.isNaN(found))
				return ok();
		} else if (Double.isInfinite(expected)) {
			if (expected == found)
				return ok();
		} else if (epsilon != 0) {
			// Normalized deviation; the check passes when |v| <= 1. A NaN found gives a NaN v,
			// which fails that test.
			double v = (found - expected) / Math.abs(epsilon);
			double va = Math.abs(v);
			// Stores the signed value but compares magnitudes, which is why the stored value goes
			// through Math.abs.
			if (va > Math.abs(itsMaxDiffDouble)) {
				itsMaxDiffDouble = v;
			}
			// A negative epsilon gives the same tolerance but appends v. Example: expected 1.0,
			// found 1.05, epsilon -0.1 gives about "ok 0.5".
			if (va <= 1.0) {
				String Mess = ok();
				if (epsilon > 0)
					return Mess;
				else
					return Mess + " " + v;
			} 
		} else if (found == expected)
			return ok();
		// Every mismatch falls through to here, including NaN or infinity cases that did not
		// match.
		updateFail();
		// For a negative epsilon the message includes the deviation: expected 1, found 2, epsilon
		// -0.5 gives v = 2.0.
		if (epsilon < 0) {
			epsilon = Math.abs(epsilon);
			double v = (found - expected) / epsilon;
			return (ID ? "40 ": "")+failed() + " " + v + ", expected: " + expected + ", found: "
					+ found;
		} else {
			String Mess = failed() + " expected: " + expected + ", found: "
					+ found;
			return (ID ? "41 ": "")+Mess;
		}
	}

	/**
	 * Always records a failure: found arrived as an object where a double was expected.
	 */
	public String assertEquals(double expected, Object found) {
		updateTest();
		updateFail();
		return (ID ? "42 ": "")+failed() + " expected: " + expected + " (double), found: "
				+ toString(found) ;
	}

	public String assertEquals(double expected, Object found,
			double epsilon) {
		return assertEquals(expected, found);
	}

	public String assertEquals(float expected, float found) {
		return assertEquals(expected, found, itsFloatEps
				* Math.max(1, Math.abs(expected)));
	}

	public String assertEquals(float expected, float found,
			float epsilon) {
		updateTest();
		return testFloat( expected, found, epsilon);
	}

	/**
	 * Float counterpart of testDouble with the same branches, recording into itsMaxDiffFloat.
	 */
	String testFloat(float expected, float found, float epsilon) {
		if (Float.isNaN(expected)) {
			if (Float.isNaN(found))
				return ok();
		} else if (Float.isInfinite(expected)) {
			if (expected == found)
				return ok();
		} else if (epsilon != 0) {
			float v = (found - expected) / Math.abs(epsilon);
			float va = Math.abs(v);
			if (va > Math.abs(itsMaxDiffFloat)) {
				itsMaxDiffFloat = v;
			}
			if (va <= 1) {
				String Mess = ok();
				if (epsilon > 0)
					return Mess;
				else
					return Mess + " " + v;
			}
		} else if (found == expected)
			return ok();
		updateFail();
		if (epsilon < 0) {
			epsilon = Math.abs(epsilon);
			float v = (found - expected) / epsilon;
			return (ID ? "43 ": "")+failed() + " " + v + ", expected: " + expected + ", found: "
					+ found;
		} else {
			String Mess = failed() + " expected: " + expected + ", found: "
					+ found;
			return (ID ? "44 ": "")+Mess;
		}
	}

	public String assertEquals(float expected, Object found) {
		updateTest();
		updateFail();
		return (ID ? "45." : "")+failed() + " expected: " + expected + " (float), found: "
				+ toString(found);
	}

	public String assertEquals(float expected, Object found,
			float epsilon) {
		return assertEquals(expected, found);
	}

	/**
	 * int, short and byte arguments widen to long and are handled here.
	 */
	public String assertEquals(long expected, long found) {
		updateTest();
		if (expected != found) {
			updateFail();
			return (ID ? "50 ": "")+failed() + " expected: " + expected + ", found: " + found;
		}
		return ok();
	}

	public String assertEquals(long expected, Object found) {
		updateTest();
		updateFail();
		return (ID ? "51 ": "")+failed() + " expected: " + expected + ", found: " + toString(found);
	}

	/**
	 * Package-private; assertTrue(boolean) and assertFalse(boolean) reach their counting through
	 * it.
	 */
	String assertEquals(boolean expected, boolean found) {
		updateTest();
		if (expected != found) {
			updateFail();
			return (ID ? "52 ": "")+failed() + " expected: " + expected + ", found: " + found;
		}
		return ok();
	}

	public String assertEquals(char expected, char found) {
		updateTest();
		if (expected != found) {
			updateFail();
			return (ID ? "53 ": "")+failed() + " expected: " + expected + " (char), found: "
					+ found + " (char)";
		}
		return ok();
	}

	public String assertEquals(char expected, Object found) {
		updateTest();
		updateFail();
		return (ID ? "54." : "")+failed() + " expected: " + expected + " (char), found: "
				+ toString(found);
	}

	public String assertNotNull(Object found) {
		updateTest();
		if (found != null) {
			return ok();
		} else {
			updateFail();
			return (ID ? "60 ": "")+failed() + " expected: != null, found: null";
		}
	}

	public String assertNull(Object found) {
		updateTest();
		if (found == null) {
			return ok();
		} else {
			updateFail();
			return (ID ? "61 ": "")+failed() + " expected: null, found: " + toString(found);
		}
	}

	/**
	 * ok only if <code>expected</code> and <code>found</code> are the same object.
	 */
	public String assertSame(Object expected, Object found) {
		updateTest();
		if (expected == found) {
			return ok();
		} else {
			updateFail();
			if((expected != null) && expected.equals(found)){
				return (ID ? "62 ": "")+failed() + " expected same: " + toString(expected, true)
						+ ", found: " + toString(found, true)
						+ " are equal, but not the same object";
			} else {
				if((expected != null) && expected.getClass().isArray()){
					return (ID ? "63 ": "")+failed() + " expected same: " + toString(expected, true)
							+ ", found: " + toString(found, true);
				}
				// "" + x tolerates null and yields "null" for it.
				if(("" + found).equals("" + expected)){
					return (ID ? "64 ": "")+failed() + " expected same: " + toString(expected, true)
							+ ", found: " + toString(found, true)
							+ " identical string representation, but not equal objects";
				} else {
					if(toString(found).equals(toString(expected))){
						return (ID ? "65 ": "")+failed() + " expected same: " + toString(expected, true)
								+ ", found: " + toString(found, true);
					}
					return (ID ? "66 ": "")+ failed() + " expected same: " + toString(expected)
							+ ", found: " + toString(found);
				}
			}
		}
	}

	/**
	 * Two nulls count as the same reference, so assertNotSame(null, null) fails.
	 */
	public String assertNotSame(Object expected, Object found) {
		updateTest();
		if (expected != found) {
			return ok();
		} else {
			updateFail();
			return (ID ? "67." : "")+failed() + " expected not same, found both: "
					+ toString(expected, true);
		}
	}
	
	/**
	 * Self-check: test receives assertions that should pass and test2 ones that should fail; print
	 * flags each unexpected outcome with "?????".
	 */
	public static void main(String[] args) {
		JxnUnitTest test = new JxnUnitTest();
		JxnUnitTestFailureExpected test2 = new JxnUnitTestFailureExpected();
		Double d1 = new Double(3);
		Double d2 = new Double(3);
		Double d3 = new Double(5);
		RuntimeException e1 = new RuntimeException("*Test*");
		RuntimeException e2 = new RuntimeException("*Test*");
		RuntimeException e3 = new RuntimeException("-Test-");
		// Double compares by value, so d1 and d2 are equal but not the same object;
		// RuntimeException compares by identity, so e1 and e2 differ in equals yet share the same
		// string form.
		test(test, test2, d1, d2, d3);
		test(test, test2, e1, e2, e3);
		System.out.println();
		System.out.println(test.summary());
		System.out.println(test2.summary());
		System.out.println(JxnUnitTestFailureExpected.summaryAll());
	}

	/**
	 * Each assertion on test should return "ok", and each on test2 should return a failure string.
	 */
	static void test(JxnUnitTest test, JxnUnitTest test2, Object e1,
			Object e2, Object e3) {
		print(true, test.assertEquivalent(e1, e2));
		print(false, test2.assertEquivalent(e1, e3));
		print(false, test2.assertEquivalent(e1, null));
		print(false, test2.assertEquivalent(null, e1));
		print(true, test.assertEquivalent(null, null));
		// Printed raw and marked ignored because the outcome depends on the argument type: it
		// passes for the Double values but fails, uncounted, for the exceptions.
		System.out.println("?== "
				+ test.ignore().assertEquals(e1, e2));
		print(false, test2.assertEquals(e1, e3));
		print(false, test2.assertEquals(e1, null));
		print(false, test2.assertEquals(null, e1));
		// Declared as Object so the next call resolves to assertEquals(Object, Object); a bare
		// null pair would also match both the double[] and float[] overloads and be ambiguous.
		Object o = null;
		print(true, test.assertEquals(o, o));
		print(true, test.assertSame(e1, e1));
		print(false, test2.assertSame(e1, e2));
		print(false, test2.assertSame(e1, null));
		print(false, test2.assertSame(null, e1));
		print(true, test.assertSame(null, null));
		print(false, test2.assertNotSame(e1, e1));
		print(true, test.assertNotSame(e1, e2));
		print(true, test.assertNotSame(e1, null));
		print(true, test.assertNotSame(null, e1));
		print(false, test2.assertNotSame(null, null));
		print(false, test2.assertNull(e1));
		print(true, test.assertNull(null));
		print(true, test.assertNotNull(e1));
		print(false, test2.assertNotNull(null));

	}

	/**
	 * Compares with the literal "ok", so it only makes sense while the default ok string is in use
	 * and the assertion was not ignored.
	 */
	static void print(boolean expected, String result) {
		if (expected) {
			if (result.equals("ok"))
				System.out.println("!   " + result);
			else {
				System.out.println();
				System.out.println("????? " + result);
				System.out.println();
			}
		} else {
			if (result.equals("ok")) {
				System.out.println();
				System.out.println("????? ok not expected");
				System.out.println();
			} else
				System.out.println("!   " + result);
		}
	}
}
