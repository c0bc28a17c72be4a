/*
 * Static loop helpers for formula code. Each one binds a loop variable name in a
 * KmgFormelInterpreter and runs a formula string through execute once per iteration. fill collects
 * every result into an array. repeat and foreach return only the last result. Every helper first
 * swaps in the nested interpreter through getInner, so the variable bindings land in whichever
 * interpreter is currently repeating.
 */
import java.lang.reflect.Array;

public class JxnLoop {
    private JxnLoop() {}

    static boolean DEBUG = false;

    static KmgFormelInterpreter getInner(KmgFormelInterpreter parent) {
        // the nested interpreter is used only while it is repeating,
        // otherwise the given one.
        KmgFormelInterpreter inner = parent.itsInner;
        if (inner == null) return parent;
        if (!inner.isRepeating) return parent;
        return inner;
    }

    public static Object fill(KmgFormelInterpreter idp,
                              String inparam,
                              int len,
                              String formel) {
        idp = getInner(idp);
        // A negative len makes this allocation throw NegativeArraySizeException, and len 0 yields
        // an empty array without running the formula.
        Object[] outarr = new Object[len];
        for (int i = 0; i < len; i++) {
            // The binding is not removed afterwards, so after len 3 the variable is left holding 2
            // in the interpreter.
            idp.put(inparam, new JxnPrimitiveWrapper(i));
            outarr[i] = idp.execute(formel, true);
        }
        return ArrayClassCast.cast(outarr);
    }

    public static Object fill(KmgFormelInterpreter idp,
                              String inparam,
                              Object inarr,
                              String formel) {
        idp = getInner(idp);
        // Array.getLength throws IllegalArgumentException unless toArray returns a real array.
        Object inarray = KmgStaticUtilities.toArray(inarr, -1);
        int len = Array.getLength(inarray);
        Object[] outarr = new Object[len];
        for (int i = 0; i < len; i++) {
            idp.put(inparam, JxnPrimitiveWrapper.get(inarray, i));
            outarr[i] = idp.execute(formel, true);
        }
        return ArrayClassCast.cast(outarr);
    }

    public static Object repeat(KmgFormelInterpreter idp,
                                String pname,
                                int n,
                                String formel) {
        // Stays null when n <= 0 because the formula never runs.
        Object retval = null;
        idp = getInner(idp);
        for (int i = 0; i < n; i++) {
            idp.put(pname, new JxnPrimitiveWrapper(i));
            retval = idp.execute(formel, true);
        }
        return retval;
    }

    public static Object repeat(KmgFormelInterpreter idp,
                                String condition,
                                String formel) {
        Object retval = null;
        idp = getInner(idp);
        // The condition is re-evaluated before each run, and a non-wrapper result makes the cast
        // throw ClassCastException. The loop ends only when the condition turns false, so the
        // formula must change something the condition reads; a condition that is false at the
        // start returns null.
        for (; ; ) {
            // the condition evaluates to a JxnPrimitiveWrapper boolean
            JxnPrimitiveWrapper cond =
                    (JxnPrimitiveWrapper) idp.eval(condition);
            if (!cond.booleanValue()) break;
            retval = idp.execute(formel, true);
        }
        return retval;
    }

    public static Object foreach(KmgFormelInterpreter idp,
                                 String inparam,
                                 Object inarr,
                                 String formel) {
        // Works like fill over an array but keeps only the last result, which is null for an empty
        // input.
        Object retval = null;
        idp = getInner(idp);
        Object inarray = KmgStaticUtilities.toArray(inarr, -1);
        int len = Array.getLength(inarray);
        for (int i = 0; i < len; i++) {
            idp.put(inparam, JxnPrimitiveWrapper.get(inarray, i));
            retval = idp.execute(formel, true);
        }
        return retval;
    }
}
