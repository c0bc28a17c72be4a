/**
 * Scores how well one method's parameter types fit an argument list, so a caller can keep the best
 * overload by comparing instances with betterThan. The constructor walks the parameters in order.
 * It counts exact type matches and adds a penalty per inexact one, where a lower score is better.
 * It stops with score INVALID as soon as one argument cannot be passed. betterThan ranks by more
 * exact matches, then by lower score, then by the smaller method string. When msgLevel is nonzero
 * it prints the losing candidate through printMatch.
 */
class JxnParamTypeMatch {
    /**
     * An instance field, compared both with this object's score and with
     * JxnPrimitiveWrapper.getTypeMatchScore results.
     */
    final int INVALID = Integer.MAX_VALUE;
    int score;
    int exactMatch;

    JxnParamTypeMatch(Class<?>[] methPtypes, Class[] argTypes, Object[] argList) {
        exactMatch = 0;
        score = 0;
        // argTypes and argList are indexed with the parameter index, so they must be at least as
        // long as methPtypes.
        for (int i = 0; i < methPtypes.length; i++) {
            if (KmgFormelInterpreter.isPrimitiveOrJavaWrapper(methPtypes[i]) &&
                    KmgFormelInterpreter.isPrimitiveOrJavaWrapper(argTypes[i])) {
                if (methPtypes[i].equals(argTypes[i])) {
                    exactMatch++;
                } else {
                    // A score of 0 from the primitive/wrapper comparison counts as exact; INVALID
                    // stops scoring at once.
                    int pf = JxnPrimitiveWrapper.getTypeMatchScore(argList[i], methPtypes[i]);
                    if (pf == INVALID) {
                        score = INVALID;
                        return; // has invalid score
                    }
                    if (pf == 0) {
                        exactMatch++;
                    }
                    score += pf;
                }
                continue;
            }

            // not both primitives: the argument type has to be assignable to the parameter type.
            if (argTypes[i] == null) {
                // null can be assigned to all object types,
                // but nothing exact to match.
                if (methPtypes[i].isPrimitive()) {
                    score = INVALID;
                    return; // has invalid score
                }
            } else if (!methPtypes[i].isAssignableFrom(argTypes[i])) {
                if (methPtypes[i].equals(String.class) && !argTypes[i].isArray()) {
                    // This costs more than an Object parameter (1000), so for a non-array argument
                    // an Object overload wins over a String one on score.
                    score += 2500; // every non-array arg matches a String parameter
                } else {
                    score = INVALID;
                    return; // has invalid score
                }
            } else if (methPtypes[i].equals(argTypes[i])) {
                // exact match beats any number of less-exact matches.
                exactMatch++;
            } else {
                Class<?> argClass = argTypes[i];
                Class<?> paramClass = methPtypes[i];
                if (paramClass.equals(Object.class)) {
                    score += 1000;
                    continue;
                }
                boolean is1score = true; // false once an Object component type has been scored
                // The arg and param component types are walked in step. At the first Object
                // component the score grows by 700 if the arg is still an array, or by 500
                // otherwise. For example, String[][] to Object[] adds 700, and String[] to
                // Object[] adds 500.
                while (argClass.isArray()) {
                    argClass = argClass.getComponentType();
                    paramClass = paramClass.getComponentType();
                    if (paramClass == null) {
                        // Sets a fixed score of 1000000 and skips the remaining parameters.
                        score = 1000000; // should never happen, isAssignableFrom excluded that
                        return;
                    }
                    if (!paramClass.equals(Object.class)) continue;
                    is1score = false;
                    if (argClass.isArray()) {
                        score += 700;
                    } else {
                        score += 500; // object can handle everything
                    }
                    break;
                }
                if (is1score && !paramClass.equals(Object.class)) {
                    // One point plus one per superclass step between arg and parameter: Integer to
                    // Number scores 1, and C extends B extends A passed as A scores 2.
                    score++;
                    Class<?> superc = argClass.getSuperclass();
                    while (superc != null &&
                            !superc.equals(paramClass) &&
                            paramClass.isAssignableFrom(superc)) {
                        score++;
                        superc = superc.getSuperclass();
                    }
                    // getSuperclass returns null for interfaces, so an interface-typed argument
                    // matched to a supertype interface scores 10001.
                    if (superc == null) {
                        score += 10000; // not all interfaces are searched
                        continue;
                    }
                }
            }
        }
    }

    boolean betterThan(JxnParamTypeMatch x, Object meth, Object curr, int msgLevel) {
        // An INVALID match never wins, even against null, while any valid match beats a null x.
        if (score == INVALID) return false;
        if (x == null) return true;
        if (exactMatch > x.exactMatch) return true;
        if (exactMatch == x.exactMatch) {
            if (score < x.score) return true;
            if (score == x.score) {
                String smeth = meth.toString();
                String scurr = curr.toString();
                // Equal ranks are broken by comparing the methods' string forms, so the choice
                // does not depend on the order of the candidates.
                int diff = smeth.compareTo(scurr);
                if (diff < 0) return true;
                if (diff > 0) {
                    if (msgLevel != 0) printMatch(meth, false);
                } else {
                    // should never happen in same class
                    System.err.println("JxnParamTypeMatch.betterThan: " + meth + " equal signatures not expected !?");
                }
                return false;
            }
        }
        // Reached with fewer exact matches, or with equal exact matches and a higher score.
        if (msgLevel != 0) printMatch(meth, false);
        return false;
    }

    void printMatch(Object meth, boolean beat) {
        if (beat) {
            // Winners print as "exact-score=method" and losers with a space in place of "=".
            System.out.println(exactMatch + "-" + score + "=" + formatMethod(meth));
        } else {
            System.out.println(exactMatch + "-" + score + " " + formatMethod(meth));
        }
    }

    static String formatMethod(Object meth) {
        String bf = "" + meth;
        // Cuts the throws clause, so "void m() throws java.io.IOException" becomes "void m()
        // throws ...".
        int idx = bf.indexOf(" throws ");
        if (idx < 0) return bf;
        return bf.substring(0, idx) + " throws ...";
    }
}
