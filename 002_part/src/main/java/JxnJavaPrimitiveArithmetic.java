/**
 * Applies the arithmetic operators to wrapped Java primitives by widening: the first type in the
 * order double, float, long, int, short, byte that either operand has decides how both are read
 * and computed. char arithmetic happens only when both operands are char. A boolean operand, or an
 * operand pair matching none of these types, makes add, sub, mul, div, remainder and neg return
 * null. pow reports boolean operands through KmgFormelInterpreter.errorExit and otherwise always
 * works in double.
 */
class JxnJavaPrimitiveArithmetic implements JxnPrimitiveArithmetic
   {public JxnJavaPrimitiveArithmetic() {}
    /**
     * For short, byte and char the Java operator already promotes to int, so the wrapper is built
     * from an int: byte 100 plus byte 100 gives int 200, not a wrapped byte -56.
     */
    public JxnPrimitiveWrapper add(JxnPrimitiveWrapper x,JxnPrimitiveWrapper y)
      {Class xClass=x.getType();
       Class yClass=y.getType();
       // The order of these checks is the widening order; putting int before double would
       // truncate, e.g. int 1 plus double 0.5 would become 1 instead of 1.5.
       if (xClass==boolean.class || yClass==boolean.class) return null;
       else if (xClass==double.class || yClass==double.class) return new JxnPrimitiveWrapper(x.doubleValue()+y.doubleValue());
       else if (xClass==float.class || yClass==float.class) return new JxnPrimitiveWrapper(x.floatValue()+y.floatValue());
       else if (xClass==long.class || yClass==long.class) return new JxnPrimitiveWrapper(x.longValue()+y.longValue());
       else if (xClass==int.class || yClass==int.class) return new JxnPrimitiveWrapper(x.intValue()+y.intValue());
       else if (xClass==short.class || yClass==short.class) return new JxnPrimitiveWrapper(x.shortValue()+y.shortValue());
       else if (xClass==byte.class || yClass==byte.class) return new JxnPrimitiveWrapper(x.byteValue()+y.byteValue());
       else if (xClass==char.class && yClass==char.class) return new JxnPrimitiveWrapper(x.charValue()+y.charValue());
       else return null;
      }

    /**
     * Negating short, byte or char yields an int wrapper, so char 'A' becomes int -65; int and
     * long negation of the minimum value wraps back to itself.
     */
    public JxnPrimitiveWrapper neg(JxnPrimitiveWrapper  x)
      {Class cl=x.getType();
       if (cl==boolean.class) return null;
       else if (cl==double.class) return new JxnPrimitiveWrapper(-(x.doubleValue()));
       else if (cl==float.class) return new JxnPrimitiveWrapper(-(x.floatValue()));
       else if (cl==long.class) return new JxnPrimitiveWrapper(-(x.longValue()));
       else if (cl==int.class) return new JxnPrimitiveWrapper(-(x.intValue()));
       else if (cl==short.class) return new JxnPrimitiveWrapper(-(x.shortValue()));
       else if (cl==byte.class) return new JxnPrimitiveWrapper(-(x.byteValue()));
       else if (cl==char.class) return new JxnPrimitiveWrapper(-(x.charValue()));
       else return null;
      }

    /**
     * Same dispatch as add; an int difference past the int range wraps, e.g. Integer.MIN_VALUE
     * minus int 1 gives Integer.MAX_VALUE.
     */
    public JxnPrimitiveWrapper sub(JxnPrimitiveWrapper x,JxnPrimitiveWrapper y)
      {Class xClass=x.getType();
       Class yClass=y.getType();
       if (xClass==boolean.class || yClass==boolean.class) return null;
       else if (xClass==double.class || yClass==double.class) return new JxnPrimitiveWrapper(x.doubleValue()-y.doubleValue());
       else if (xClass==float.class || yClass==float.class) return new JxnPrimitiveWrapper(x.floatValue()-y.floatValue());
       else if (xClass==long.class || yClass==long.class) return new JxnPrimitiveWrapper(x.longValue()-y.longValue());
       else if (xClass==int.class || yClass==int.class) return new JxnPrimitiveWrapper(x.intValue()-y.intValue());
       else if (xClass==short.class || yClass==short.class) return new JxnPrimitiveWrapper(x.shortValue()-y.shortValue());
       else if (xClass==byte.class || yClass==byte.class) return new JxnPrimitiveWrapper(x.byteValue()-y.byteValue());
       else if (xClass==char.class && yClass==char.class) return new JxnPrimitiveWrapper(x.charValue()-y.charValue());
       else return null;
      }

    /**
     * Only the widest operand type protects against overflow: int 100000 times int 100000 wraps in
     * the int branch, while a long operand moves it to the long branch and gives 10000000000.
     */
    public JxnPrimitiveWrapper mul(JxnPrimitiveWrapper x,JxnPrimitiveWrapper y)
       {Class xClass=x.getType();
       Class yClass=y.getType();
       if (xClass==boolean.class || yClass==boolean.class) return null;
       else if (xClass==double.class || yClass==double.class) return new JxnPrimitiveWrapper(x.doubleValue()*y.doubleValue());
       else if (xClass==float.class || yClass==float.class) return new JxnPrimitiveWrapper(x.floatValue()*y.floatValue());
       else if (xClass==long.class || yClass==long.class) return new JxnPrimitiveWrapper(x.longValue()*y.longValue());
       else if (xClass==int.class || yClass==int.class) return new JxnPrimitiveWrapper(x.intValue()*y.intValue());
       else if (xClass==short.class || yClass==short.class) return new JxnPrimitiveWrapper(x.shortValue()*y.shortValue());
       else if (xClass==byte.class || yClass==byte.class) return new JxnPrimitiveWrapper(x.byteValue()*y.byteValue());
       else if (xClass==char.class && yClass==char.class) return new JxnPrimitiveWrapper(x.charValue()*y.charValue());
       else return null;
      }

   /**
    * In integer branches the quotient truncates toward zero and a zero divisor throws
    * ArithmeticException; int 7 / int 2 gives 3, but int 7 / double 2 gives 3.5, and a double zero
    * divisor gives Infinity or NaN.
    */
   public JxnPrimitiveWrapper div(JxnPrimitiveWrapper x,JxnPrimitiveWrapper y)
      {Class xClass=x.getType();
       Class yClass=y.getType();
       if (xClass==boolean.class || yClass==boolean.class) return null;
       else if (xClass==double.class || yClass==double.class) return new JxnPrimitiveWrapper(x.doubleValue()/y.doubleValue());
       else if (xClass==float.class || yClass==float.class) return new JxnPrimitiveWrapper(x.floatValue()/y.floatValue());
       else if (xClass==long.class || yClass==long.class) return new JxnPrimitiveWrapper(x.longValue()/y.longValue());
       else if (xClass==int.class || yClass==int.class) return new JxnPrimitiveWrapper(x.intValue()/y.intValue());
       else if (xClass==short.class || yClass==short.class) return new JxnPrimitiveWrapper(x.shortValue()/y.shortValue());
       else if (xClass==byte.class || yClass==byte.class) return new JxnPrimitiveWrapper(x.byteValue()/y.byteValue());
       else if (xClass==char.class && yClass==char.class) return new JxnPrimitiveWrapper(x.charValue()/y.charValue());
       else return null;
      }

   /**
    * The result takes the sign of the dividend, so int -7 % int 3 gives -1; an integer zero
    * divisor throws ArithmeticException, a floating one gives NaN.
    */
   public JxnPrimitiveWrapper remainder(JxnPrimitiveWrapper x,JxnPrimitiveWrapper y)
      {Class xClass=x.getType();
       Class yClass=y.getType();
       if (xClass==boolean.class || yClass==boolean.class) return null;
       else if (xClass==double.class || yClass==double.class) return new JxnPrimitiveWrapper(x.doubleValue()%y.doubleValue());
       else if (xClass==float.class || yClass==float.class) return new JxnPrimitiveWrapper(x.floatValue()%y.floatValue());
       else if (xClass==long.class || yClass==long.class) return new JxnPrimitiveWrapper(x.longValue()%y.longValue());
       else if (xClass==int.class || yClass==int.class) return new JxnPrimitiveWrapper(x.intValue()%y.intValue());
       else if (xClass==short.class || yClass==short.class) return new JxnPrimitiveWrapper(x.shortValue()%y.shortValue());
       else if (xClass==byte.class || yClass==byte.class) return new JxnPrimitiveWrapper(x.byteValue()%y.byteValue());
       else if (xClass==char.class && yClass==char.class) return new JxnPrimitiveWrapper(x.charValue()%y.charValue());
       else return null;
       }

    /**
     * Both operands are read as double whatever their type, so int 2 ^ int 10 gives the double
     * 1024.0, not an int.
     */
    public JxnPrimitiveWrapper pow(JxnPrimitiveWrapper x,JxnPrimitiveWrapper y)
       {Class xClass=x.getType();
        Class yClass=y.getType();
        // Only booleans are checked here; any other pair goes straight to Math.pow.
        if (xClass==boolean.class || yClass==boolean.class) KmgFormelInterpreter.errorExit("JxnJavaPrimitiveArithmetic.pow: "+xClass+ " ^ "+yClass+" not supported");
        return new JxnPrimitiveWrapper(Math.pow(x.doubleValue(), y.doubleValue()));
       }
   }
