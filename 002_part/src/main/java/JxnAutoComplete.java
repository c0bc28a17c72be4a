/*
 * Builds a cycling list of completions for the identifier at the end of an input line. The
 * candidates are either the members of the object named before a dot, looked up in a
 * KmgFormelInterpreter, or the interpreter's variable names. getUniqueStart narrows them, and when
 * too many match it collapses names into shared prefixes. The instance then serves them through
 * next and prev, while slot 0 keeps the original text for reset.
 */
import java.awt.Frame;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

class JxnAutoComplete {
	static final boolean DEBUG = false;

	/**
	 * Demo over the public field and method names of java.awt.Frame, showing how the prefix and
	 * maxMore change the grouping.
	 */
	public static void main(String[] args) {
		Field[] flds = Frame.class.getFields();
		Method[] mths = Frame.class.getMethods();
		int nf = flds.length;
		int nm = mths.length;
		String[] names = new String[nf + nm];
		for (int i = 0; i < nf; i++)
			names[i] = flds[i].getName();
		for (int i = 0; i < nm; i++)
			names[nf + i] = mths[i].getName();
		print(getUniqueStart(names, "ge", 16));
		print(getUniqueStart(names, "getF", 16));
		print(getUniqueStart(names, "getF", 6));
		print(getUniqueStart(names, "getF", 5));
		print(getUniqueStart(names, "g", 16));
		print(getUniqueStart(names, "M", 16));
	}

	static void print(String[] x) {
		for (int i = 0; i < x.length; i++)
			System.out.println(i + " " + x[i]);
	}

	/**
	 * Target entry count passed to getUniqueStart, shared by all instances.
	 */
	static int staticMxAutoCompleted = 12;

	/**
	 * Slot 0 of itsAutoCompleted holds the unchanged input, so navigation cycles over slots 1 to
	 * length-1.
	 */
	int itsPos = 0; // 0 reserved, 1, ...
	String[] itsAutoCompleted = null;

	private JxnAutoComplete(String[] ac) {
		itsPos = 1;
		itsAutoCompleted = ac;
	}

	@Override
	public String toString() {
		if (itsAutoCompleted == null)
			return "*null*";
		return itsAutoCompleted.length + "/" + staticMxAutoCompleted + " <" +
			itsAutoCompleted[0] + ">";
	}

	/**
	 * Returns the old limit so a caller can restore it.
	 */
	public static int setMxAutoCompleted(int maxMore) {
		int ret = JxnAutoComplete.staticMxAutoCompleted;
		JxnAutoComplete.staticMxAutoCompleted = maxMore;
		return ret;
	}

	// -----------------------------------------------------
	// get instance
	// -----------------------------------------------------

	public static JxnAutoComplete getInstance(KmgFormelInterpreter interpreter, String tf2) {
		int img;
		String objName = "";
		int ie = tf2.length();
		// Scans backward over identifier characters, and img ends at the first other character or
		// at -1. For "x = fr.getF" it stops at the dot (index 6), so the prefix is "getF". The
		// second scan then stops at the space, giving objName "fr" and, later, the kept text "x =
		// fr.".
		for (img = ie - 1; img >= 0; img--) {
			char ch = tf2.charAt(img);
			if (! Character.isJavaIdentifierPart(ch))
				break;
		}
		String tf2Prefix = "";
		if (tf2.length() > 0) {
			tf2Prefix = tf2.substring(img + 1);
		}
		String tf2Prefix0 = tf2Prefix;
		tf2Prefix = tf2Prefix.toLowerCase();
		int im = img;
		ArrayList result = new ArrayList();
		if (img >= 0 && tf2.charAt(img) == '.') {
			for (img--; img >= 0; img--) {
				char ch = tf2.charAt(img);
				if (! Character.isJavaIdentifierPart(ch))
					break;
			}
			// wenn im == ie-1, dann gibt es keine Identifier hinter dem ".";
			objName = tf2.substring(img + 1, im);
			Object o0 = interpreter.get(objName);
			Object o = JxnWrapper.getContent(o0);
			Class klasse = KmgFormelInterpreter.getClass(o);
			if (klasse == null)
				return null;
			// A Class value means a type was named, so only static members are offered.
			boolean isStatic = o instanceof Class;
			Field[] flds = klasse.getFields();
			for (int i = 0; i < flds.length; i++) {
				Field fld = flds[i];
				if (isStatic && (! Modifier.isStatic(fld.getModifiers())))
					continue;
				String s = fld.getName();
				if (s.toLowerCase().startsWith(tf2Prefix)) {
					result.add(s);
				}
			}
			Method[] mths = klasse.getMethods();
			for (int i = 0; i < mths.length; i++) {
				Method mth = mths[i];
				if (isStatic && (! Modifier.isStatic(mth.getModifiers())))
					continue;
				String s = mth.getName();
				if (s.toLowerCase().startsWith(tf2Prefix)) {
					// Methods are marked as calls, with an empty pair only when they take no
					// parameters.
					s = s + (mth.getParameterCount() == 0 ? "()" : "(  )");
					result.add(s);
				}
			}
		} else {
			// variable holen
			for (Enumeration e = interpreter.varListe.keys(); e.hasMoreElements();) {
				String s = (String) e.nextElement();
				if (s.toLowerCase().startsWith(tf2Prefix)) {
					result.add(s);
				}

			}
		}
		int nm = result.size();
		if (nm == 0)
			return null;
		String[] names = (String[]) result.toArray(new String[nm]);
		// Each candidate is appended to the input up to and including the dot or separator, so
		// only the typed identifier is replaced.
		tf2Prefix = tf2.substring(0, im + 1);
		System.out.println("getInstance: <" + tf2 + ">: <" + tf2Prefix + "> " + nm +
		  " <" + tf2Prefix0 + ">");
		String[] us = getUniqueStart(names, tf2Prefix0, staticMxAutoCompleted);
		if (us == null)
			return null;
		nm = us.length;
		if (nm == 0)
			return null;
		names = new String[nm + 1];
		names[0] = tf2;
		for (int i = 0; i < nm; i++)
			names[i + 1] = tf2Prefix + us[i];
		JxnAutoComplete ret = new JxnAutoComplete(names);
		return ret;
	}

	/**
	 * Returns the current candidate, then advances, wrapping from the last slot back to 1.
	 */
	String next() {
		String ret = itsAutoCompleted[itsPos];
		itsPos++;
		if (itsPos >= itsAutoCompleted.length)
			itsPos = 1;
		return ret;
	}

	/**
	 * Steps back first, wrapping from slot 1 to the last slot.
	 */
	String prev() {
		itsPos--;
		if (itsPos == 0)
			itsPos = itsAutoCompleted.length - 1;
		String ret = itsAutoCompleted[itsPos];
		return ret;
	}

	String reset() {
		return itsAutoCompleted[0];
	}

	public String[] getAutoCompleted() {
		return itsAutoCompleted;
	}

	/**
	 * Filters names case-insensitively by s and sorts them so shared prefixes are adjacent, as
	 * getUnique needs. With fewer than maxMore matches only exact duplicates are removed.
	 * Otherwise grouping starts one character past the common prefix of the first and last sorted
	 * names, and the prefix grows while the group count rises yet stays under maxMore and n.
	 */
	public static String[] getUniqueStart(String[] names, String s, int maxMore) {
		String[] sw = getStartsWith(names, s);
		int n = sw.length;
		Arrays.sort(sw, (String s1, String s2) -> { 
					return s1.compareToIgnoreCase(s2); 
			});
		if (n < maxMore) {
			String[] ret = getUnique(sw, 0);
			return ret;
		} else {
			String[] ret = getUnique(sw, 0);
			if (ret.length < maxMore)
				return ret;
      int len = firstDifference(sw[0], sw[n - 1]);
			len++;
			ret = getUnique(sw, len);
			int naktLen = ret.length;
			// Prefixes of this length already keep every name apart, so the full sorted list is
			// returned.
			if (naktLen == n)
				return sw;
			if (naktLen > maxMore)
        return ret;
			int notProBinning = naktLen;
			len++;
			String[] ret2 = getUnique(sw, len);
			int naktLen2 = ret2.length;
			// lengthen the prefixes while the number of entries stays below maxMore
			while (notProBinning <= naktLen2 && naktLen2 < maxMore && naktLen2 < n) {
				System.out.println("getUniqueStart: <" + s + "> " + maxMore + " : "
						+ notProBinning + " -> " + naktLen2 + "(" + len + ")");
				ret = ret2;
				notProBinning = naktLen2;
        len++;
				ret2 = getUnique(sw, len);
				naktLen2 = ret2.length;
			}
			return ret;
		}
	}

	static String[] getStartsWith(String[] ps, String s) {
		if (s.length() == 0) {
			int in = ps.length;
			String[] ret = new String[in];
			System.arraycopy(ps, 0, ret, 0, in);
			return ret;
		}
		String ls = s.toLowerCase();
		ArrayList as = new ArrayList();
		for (String ss : ps) {
			if (ss.toLowerCase().startsWith(ls)) {
				as.add(ss);
			}
		}
		String[] ret = (String[]) as.toArray(new String[as.size()]);
		return ret;
	}

	/**
	 * Walks sorted names and merges each run sharing its first len characters into that prefix,
	 * while a run of one distinct name stays whole. For example, getFocus, getFont and getFrames
	 * with len 4 become the single entry getF. A len below 1 compares whole names, so only
	 * duplicates drop. Returns null for empty input and ps itself when nothing merged.
	 */
	public static String[] getUnique(String[] ps, int len) {
		int ip = ps.length;
		if (ip == 0)
			return null;
		ArrayList as = new ArrayList();
		String p = ps[0];
		String ps0 = startOf(p, len);
		for (int i = 1; i < ip; i++) {
			String s = startOf(ps[i], len);
			if (s.equals(ps0)) {
				String ps1 = ps[i];
				if (ps1.equals(p))
					continue;
				// sonst Lösche p = ps0
				p = ps0;
			} else {
				// s != ps0
				as.add(p);
				p = ps[i];
				ps0 = s;
			}
		}
		as.add(p);
		int ia = as.size();
		if (ia == ip)
			return ps;
		String[] ret = (String[]) as.toArray(new String[ia]);
		return ret;
	}

	/**
	 * Case-insensitive index of the first unequal character, or the shorter length when one string
	 * is a prefix of the other.
	 */
	public static int firstDifference(String a, String b) {
    int ret = Math.min(a.length(), b.length());
		for (int i = 0; i < ret; i++)
			if (Character.toLowerCase(a.charAt(i)) != Character.toLowerCase(b.charAt(i)))
				return i;
		return ret;
	}

	static String startOf(String s, int len) {
		if (len < 1)
			return s;
		if (s.length() < len)
			return s;
		return s.substring(0, len);
	}
}
