// +++++++++++++++  class JxnSafePrimitiveParameterCast  ++++++++++++++++


class JxnSafePrimitiveParameterCast implements JxnPrimitiveParameterCast
{
    /**
     * Integer.MAX_VALUE exceeds every score this method produces itself (the highest is 200), so
     * under smaller-is-better ranking an invalid cast always comes last.
     */
    static final int INVALID_CAST= Integer.MAX_VALUE;
    static final double FLOAT_ACCURACY= 1.1920928955078125E-7;
    /**
     * Upper bound for integral values cast to char, 65535 from Character.MAX_VALUE; the lower
     * bound 0 is checked separately.
     */
    static final int CHAR_MAX_VALUE= Character.MAX_VALUE;
    static final boolean CHECK_FRACTIONAL_PART= false;


    public JxnSafePrimitiveParameterCast ()
    {}


    /**
        Check whether a parameter (`this value') of type `object' matches the type `targetType'.
        The returned value is an indicator how good the match is.
        A value > 0 implies that cast is required.
        Cast for types with targetType == int will cause longer execution time then types with
        exact match (return 0).
        Smaller values mark better matches.<br>
        Returns `INVALID_CAST' if no match is possible.
    */
    @Override
    public int getTypeMatchScore (Object value, Class targetType)
    {
        // Arrays are scored by JxnJavaPrimitiveParameterCast before any primitive mapping; because
        // value.getClass() is called here, a null value throws NullPointerException.
        if (value.getClass ().isArray ())
        {
            return new JxnJavaPrimitiveParameterCast ().getTypeMatchScore (value, targetType);
        }//if

        // The caller's type is kept for the error messages because targetType is overwritten on
        // the next line.
        Class requestedType= targetType;   //reported in error messages
        // Every comparison below is against primitive class literals; a target that stays
        // non-primitive gives INVALID_CAST for Double and Float values and reaches a throwing
        // branch for integral, char and boolean values.
        targetType= KmgFormelInterpreter.getPrimitive (targetType);

        // A Double converts only to float, and only by magnitude: 1e39 exceeds Float.MAX_VALUE and
        // is rejected, while 0.1 scores 2 although a float cannot hold it exactly; every other
        // target is rejected.
        if (value instanceof Double)
        {
            if (targetType == double.class)
            {
                return 0;
            }
            else
            {
                double d= ((Double) value).doubleValue ();
                if (targetType == float.class)
                {
                    if (d > Float.MAX_VALUE)
                    {
                        return INVALID_CAST;
                    }
                    else if (d < -Float.MAX_VALUE)
                    {
                        return INVALID_CAST;
                    }
                    return 2;
                }
                else
                {
                    return INVALID_CAST;
                }//if
            }//if
        }
        else if (value instanceof Integer)
        {
            // Integer scores rise with the cost of the conversion: int 0, long 1, in-range short
            // 2, in-range byte 3, double 10, float 20, boolean 50 or 200, char 100; the value 300
            // scores 2 for short but INVALID_CAST for byte.
            if (targetType == int.class)
            {
                return 0;
            }
            else if (targetType == long.class)
            {
                return 1;
            }
            else
            {
                int i= ((Integer) value).intValue ();
                if (targetType == short.class)
                {
                    if (i > Short.MAX_VALUE)
                    {
                        return INVALID_CAST;
                    }
                    else if (i < Short.MIN_VALUE)
                    {
                        return INVALID_CAST;
                    }
                    return 2;
                }
                else if (targetType == byte.class)
                {
                    if (i > Byte.MAX_VALUE)
                    {
                        return INVALID_CAST;
                    }
                    else if (i < Byte.MIN_VALUE)
                    {
                        return INVALID_CAST;
                    }
                    return 3;
                }
                else if (targetType == double.class)
                {
                    return 10;
                }
                else if (targetType == float.class)
                {
                    return 20;
                }
                else if (targetType == boolean.class)
                {
                    // Values 0 and 1 score 50 as boolean; any other integer is still accepted but
                    // at 200, so a boolean target stays possible but ranks after every numeric
                    // one.
                    if (i == 0)
                    {
                        return 50;
                    }
                    else if (i == 1)
                    {
                        return 50;
                    }
                    else return 200;       //not 0 or 1
                }
                else if (targetType == char.class)
                {
                    // Char accepts only 0..CHAR_MAX_VALUE, so -1 and 65536 are both invalid.
                    if (i > CHAR_MAX_VALUE)
                    {
                        return INVALID_CAST;
                    }
                    else if (i < 0)
                    {
                        return INVALID_CAST;
                    }
                    return 100;
                }
                else
                {
                    // An unrecognised target throws here instead of returning INVALID_CAST.
                    throw new KmgFormelException ("getTypeMatchScore: invalid targetType: " + requestedType + " for " + getClassName (value) + ":" + value);
                }//if
            }//if
        }
        else if (value instanceof Long)
        {
            // Long follows the Integer table plus a range-checked int target at score 1:
            // 3000000000 cannot become an int and is invalid, while 42 scores 1.
            if (targetType == long.class)
            {
                return 0;
            }
            else
            {
                long l= ((Long) value).longValue ();
                if (targetType == int.class)
                {
                    if (l > Integer.MAX_VALUE)
                    {
                        return INVALID_CAST;
                    }
                    else if (l < Integer.MIN_VALUE)
                    {
                        return INVALID_CAST;
                    }
                    return 1;
                }
                else if (targetType == short.class)
                {
                    if (l > Short.MAX_VALUE)
                    {
                        return INVALID_CAST;
                    }
                    else if (l < Short.MIN_VALUE)
                    {
                        return INVALID_CAST;
                    }
                    return 2;
                }
                else if (targetType == byte.class)
                {
                    if (l > Byte.MAX_VALUE)
                    {
                        return INVALID_CAST;
                    }
                    else if (l < Byte.MIN_VALUE)
                    {
                        return INVALID_CAST;
                    }
                    return 3;
                }
                else if (targetType == double.class)
                {
                    return 10;
                }
                else if (targetType == float.class)
                {
                    return 20;
                }
                else if (targetType == boolean.class)
                {
                    if (l == 0)
                    {
                        return 50;
                    }
                    else if (l == 1)
                    {
                        return 50;
                    }
                    else return 200;       //not 0 or 1
                }
                else if (targetType == char.class)
                {
                    if (l > CHAR_MAX_VALUE)
                    {
                        return INVALID_CAST;
                    }
                    else if (l < 0)
                    {
                        return INVALID_CAST;
                    }
                    return 100;
                }
                else
                {
                    throw new KmgFormelException ("getTypeMatchScore: invalid targetType: " + requestedType + " for " + getClassName (value) + ":" + value);
                }//if
            }//if
        }
        else if (value instanceof Float)
        {
            // A Float widens to double at score 1 and is never narrowed to an integral, char or
            // boolean target.
            if (targetType == float.class)
            {
                return 0;
            }
            else if (targetType == double.class)
            {
                return 1;
            }
            else
            {
                return INVALID_CAST;
            }//if
        }
        else if (value instanceof Short)
        {
            if (targetType == short.class)
            {
                return 0;
            }
            else
            {
                short i= (Short) value;
                // Short widens to int and long without range checks, at scores 1 and 2.
                if (targetType == int.class)
                {
                    return 1;
                }
                else if (targetType == long.class)
                {
                    return 2;
                }
                else if (targetType == byte.class)
                {
                    if (i > Byte.MAX_VALUE)
                    {
                        return INVALID_CAST;
                    }
                    else if (i < Byte.MIN_VALUE)
                    {
                        return INVALID_CAST;
                    }
                    return 3;
                }
                else if (targetType == char.class)
                {
                    // Only the lower bound matters, since Short.MAX_VALUE (32767) lies below the
                    // char maximum.
                    if (i < 0)
                    {
                        return INVALID_CAST;
                    }
                    return 5;
                }
                else if (targetType == float.class)
                {
                    // Float and double share score 20 for a Short, unlike Integer and Long, where
                    // double scores 10 and float 20.
                    return 20;
                }
                else if (targetType == double.class)
                {
                    return 20;
                }
                else if (targetType == boolean.class)
                {
                    if (i == 0)
                    {
                        return 50;
                    }
                    else if (i == 1)
                    {
                        return 50;
                    }
                    else return 200;       //not 0 or 1
                }
                else
                {
                    throw new KmgFormelException ("getTypeMatchScore: invalid targetType: " + requestedType + " for " + getClassName (value) + ":" + value);
                }//if
            }//if
        }
        else if (value instanceof Byte)
        {
            // Byte widening scores follow the distance between types: short 1, int 2, long 3.
            if (targetType == byte.class)
            {
                return 0;
            }
            else if (targetType == short.class)
            {
                return 1;
            }
            else if (targetType == int.class)
            {
                return 2;
            }
            else if (targetType == long.class)
            {
                return 3;
            }
            else if (targetType == char.class)
            {
                // A negative byte has no char equivalent and is rejected.
                if (((Byte) value).byteValue () < 0)
                {
                    return INVALID_CAST;
                }
                return 5;
            }
            else if (targetType == float.class)
            {
                return 20;
            }
            else if (targetType == double.class)
            {
                return 20;
            }
            else if (targetType == boolean.class)
            {
                byte b= ((Byte) value).byteValue ();
                if (b == 0)
                {
                    return 50;
                }
                else if (b == 1)
                {
                    return 50;
                }
                else return 200;       //not 0 or 1
            }
            else
            {
                throw new KmgFormelException ("getTypeMatchScore: invalid targetType: " + requestedType + " for " + getClassName (value) + ":" + value);
            }//if
        }
        else if (value instanceof Character)
        {
            // Characters are never negative, so only upper bounds are checked in the narrowing
            // cases below.
            if (targetType == char.class)
            {
                return 0;
            }
            else if (targetType == byte.class)
            {
                // A char up to 127, such as 'A' (65), scores 1 as byte; above 32767 it also fails
                // the short check on the next branch.
                return (((Character) value).charValue () > Byte.MAX_VALUE)  ?  INVALID_CAST  :  1;
            }
            else if (targetType == short.class)
            {
                return (((Character) value).charValue () > Short.MAX_VALUE)  ?  INVALID_CAST  :  2;
            }
            else if (targetType == int.class)
            {
                return 3;
            }
            else if (targetType == long.class)
            {
                return 4;
            }
            else if (targetType == boolean.class)
            {
                char c= ((Character) value).charValue ();
                // Characters in the literal, plus the NUL character appended to it, score 5 as
                // boolean; any other character is still accepted at 100.
                return ("01ftFTnyNY" + ((char) 0)).indexOf (c) != -1  ?  5  :  100;
            }
            else if (targetType == float.class)
            {
                return 50;
            }
            else if (targetType == double.class)
            {
                return 50;
            }
            else
            {
                throw new KmgFormelException ("getTypeMatchScore: invalid targetType: " + requestedType + " for " + getClassName (value) + ":" + value);
            }//if
        }
        else if (value instanceof Boolean)
        {
            // A Boolean converts to every primitive target: integral and char targets score 1 to
            // 5, floating ones 50.
            if (targetType == boolean.class)
            {
                return 0;
            }
            else if (targetType == byte.class)
            {
                return 1;
            }
            else if (targetType == short.class)
            {
                return 2;
            }
            else if (targetType == int.class)
            {
                return 3;
            }
            else if (targetType == long.class)
            {
                return 4;
            }
            else if (targetType == char.class)
            {
                return 5;
            }
            else if (targetType == float.class)
            {
                return 50;
            }
            else if (targetType == double.class)
            {
                return 50;
            }
            else
            {
                throw new KmgFormelException ("getTypeMatchScore: invalid targetType: " + requestedType + " for " + getClassName (value) + ":" + value);
            }//if
        }//if
        // A value of any other class, such as a String, ends here and is rejected without an
        // exception.
        return INVALID_CAST;
    }//getTypeMatchScore


    /**
        Cast this value to the type `targetType'.
        Precondition: the type of this value is castable to `targetType.
    */
    @Override
    public Object castTo (Object value, Class targetType)
    {
        // No score check is made here; the caller must already hold a score other than
        // INVALID_CAST for this pair, and the conversion itself is left to
        // JxnPrimitiveWrapper.castTo.
        return new JxnPrimitiveWrapper (value).castTo (targetType);
    }//castTo


    /**
     * Supplies the class name used in the exception messages of getTypeMatchScore.
     */
    public String getClassName (Object value)
    {
        return JxnReflectionAccess.getClassName (value);
    }//getClassName

}//JxnSafePrimitiveParameterCast
