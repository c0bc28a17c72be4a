/*
 * Implements the JxnPrimitiveArithmetic operations for JxnPrimitiveWrapper operands, choosing the
 * result type from the operand types and widening the result whenever the exact value would not
 * fit. Each binary operation tests the operand classes from double down to byte, so the wider type
 * of a mixed pair decides the branch, and char is handled as char only when both operands are
 * char. Integral branches compute in a wider type (long for int, int for short and byte), or for
 * long alongside a double. The private helpers longOrDouble, intOrLong, shortOrInt and byteOrShort
 * then keep the narrowest type that still holds the result. Booleans combine only with booleans,
 * under logical meanings for add, mul, neg and pow; other boolean mixes, and operand types no
 * branch matches, yield null, except in pow, which reports boolean mixes through
 * KmgFormelInterpreter.errorExit. For long, int, short and byte operands, division falls back to a
 * double when the quotient is inexact or the divisor is zero.
 */
import java.math.BigInteger;

// ++++++++++++++++++++++  class JxnSafePrimitiveArithmetic  +++++++++++++++++++++++++++++++++


/**
    Primitives base arithmetic operations.
    Instances of this class support standard arithmetic operations, like
    <CODE>add</CODE> or <CODE>sub</CODE>, for the wrapper class 
    JxnPrimitiveWrapper for all java primitive types.
    <BR>
    This class is called <CODE>safe</CODE> because it can not overflow.
*/
class JxnSafePrimitiveArithmetic implements JxnPrimitiveArithmetic
{
    /**
     * The class declares no fields, so an instance carries no state and every call depends only on
     * its arguments.
     */
    public JxnSafePrimitiveArithmetic ()
    {}


    /**
        Add two values, PRE: p1 != null &&  p2 != null.
    */
    @Override
    public JxnPrimitiveWrapper add (JxnPrimitiveWrapper p1, JxnPrimitiveWrapper p2)
    {
        // Dispatch compares the wrapped class of each operand by identity with the primitive class
        // literals; the first matching branch in the chain below decides the result type.
        Class c1= p1.getType ();
        Class c2= p2.getType ();

        // Two booleans add as logical OR, so true + false gives true; a boolean paired with any
        // other type yields null rather than a number.
        if (c1 == boolean.class)
        {
            if (c2 == boolean.class)
            {
                return new JxnPrimitiveWrapper (p1.booleanValue () || p2.booleanValue ());
            }
            else
            {   //addition of boolean to anything but boolean not allowed
                return null;
            }//if
        }//if boolean
        else
        {
            if (c2 == boolean.class)
            {   //addition of anything to boolean not allowed
                return null;
            }//if c2 is boolean
        }//else

        // Types are tested from widest to narrowest, so a mixed pair takes the wider type: int +
        // double lands here and adds as doubles, while short + byte reaches the short branch.
        if (c1 == double.class  ||   c2 == double.class)
        {
            return new JxnPrimitiveWrapper (p1.doubleValue () + p2.doubleValue ());
        }
        else if (c1 == float.class  ||  c2 == float.class)
        {
            return new JxnPrimitiveWrapper (p1.floatValue () + p2.floatValue ());
        }
        else if (c1 == long.class  ||  c2 == long.class)
        {
            // The long sum may wrap silently, so the same sum is also computed in double and
            // longOrDouble keeps the long only if the two agree; Long.MAX_VALUE + 1 wraps to
            // Long.MIN_VALUE, differs from the double by about 1.8e19, and is returned as a
            // double.
            return longOrDouble (p1.longValue () + p2.longValue (), p1.doubleValue () + p2.doubleValue ());
        }
        else if (c1 == int.class  ||  c2 == int.class)
        {
            // Summing two int-range values in long cannot overflow, and intOrLong narrows back:
            // 2000000000 + 2000000000 = 4000000000 exceeds Integer.MAX_VALUE and comes back as a
            // long.
            return intOrLong (p1.longValue () + p2.longValue ());
        }
        else if (c1 == short.class  ||  c2 == short.class)
        {
            // Short operands add in int, which cannot overflow, and shortOrInt keeps a short only
            // when the sum fits: 30000 + 30000 = 60000 is returned as an int.
            return shortOrInt (p1.intValue () + p2.intValue ());
        }
        else if (c1 == byte.class  ||  c2 == byte.class)
        {
            // Java promotes the short sum to int, so the int overload of byteOrShort runs: 100 +
            // 100 = 200 fits a short but not a byte and is returned as a short, while 3 + 4 stays
            // a byte.
            return byteOrShort (p1.shortValue () + p2.shortValue ());
        }
        else if (c1 == char.class  &&  c2 == char.class)
        {
            // Reached only when both operands are char, because a char mixed with a numeric type
            // was caught by that type's branch; char arithmetic yields an int, so the result wraps
            // an int.
            return new JxnPrimitiveWrapper (p1.charValue () + p2.charValue ());
        }
        else return null;     //not primitive types

    }//add


    /**
        Negate one value, PRE: p != null.
    */
    @Override
    public JxnPrimitiveWrapper neg (JxnPrimitiveWrapper p)
    {
        Class c= p.getType ();

        if (c == boolean.class)
        {
            return new JxnPrimitiveWrapper (! p.booleanValue ());
        }
        else if (c == double.class)
        {
            return new JxnPrimitiveWrapper (- p.doubleValue ());
        }
        else if (c == float.class)
        {
            return new JxnPrimitiveWrapper (- p.floatValue ());
        }
        else if (c == long.class)
        {
            // Negating Long.MIN_VALUE wraps back to itself while the double negation is positive;
            // the gap of about 1.8e19 makes longOrDouble return the double
            // 9.223372036854775808E18.
            return longOrDouble (- p.longValue (), - p.doubleValue ());
        }
        else if (c == int.class)
        {
            // Negation is done in long, so -Integer.MIN_VALUE becomes 2147483648, which intOrLong
            // returns as a long; every other int negates to an int.
            return intOrLong (- p.longValue ());
        }
        else if (c == short.class)
        {
            return shortOrInt (- p.intValue ());
        }
        else if (c == byte.class)
        {
            // -(-128) is 128, which leaves byte range and is returned as a short, just as
            // -(-32768) in the short branch comes back as an int.
            return byteOrShort (- p.shortValue ());
        }
        else if (c == char.class)
        {
            return new JxnPrimitiveWrapper (- p.charValue ());
        }
        else return null;     //not primitive type

    }//neg


    /**
        Sub two values, PRE: p1 != null && p2 != null.
    */
    @Override
    public JxnPrimitiveWrapper sub (JxnPrimitiveWrapper p1, JxnPrimitiveWrapper p2)
    { 
        Class c1= p1.getType ();
        Class c2= p2.getType ();

        if (c1 == boolean.class  ||  c2 == boolean.class)
        {   //subtraction of/from boolean not allowed
            return null;
        }

        if (c1 == double.class  ||  c2 == double.class)
        {
            return new JxnPrimitiveWrapper (p1.doubleValue () - p2.doubleValue ());
        }
        else if (c1 == float.class  ||  c2 == float.class)
        {
            return new JxnPrimitiveWrapper (p1.floatValue () - p2.floatValue ());
        }
        else if (c1 == long.class  ||  c2 == long.class)
        {
            // As in add, the long difference is checked against a double difference;
            // Long.MIN_VALUE - 1 wraps to Long.MAX_VALUE and is therefore returned as a double.
            return longOrDouble (p1.longValue () - p2.longValue (), p1.doubleValue () - p2.doubleValue ());
        }
        else if (c1 == int.class  ||  c2 == int.class)
        {
            return intOrLong (p1.longValue () - p2.longValue ());
        }
        else if (c1 == short.class  ||  c2 == short.class)
        {
            return shortOrInt (p1.intValue () - p2.intValue ());
        }
        else if (c1 == byte.class  ||  c2 == byte.class)
        {
            return byteOrShort (p1.shortValue () - p2.shortValue ());
        }
        else if (c1 == char.class  &&  c2 == char.class)
        {
            return new JxnPrimitiveWrapper (p1.charValue () - p2.charValue ());
        }
        else return null;     //not primitive types

    }//sub


    /**
        Multiply two values, PRE: p1 != null && p2 != null.
    */
    @Override
    public JxnPrimitiveWrapper mul (JxnPrimitiveWrapper p1, JxnPrimitiveWrapper p2)
    {
        Class c1= p1.getType ();
        Class c2= p2.getType ();

        if (c1 == boolean.class)
        {
            if (c2 == boolean.class)
            {
                // Two booleans multiply as logical AND, so true * false is false; mixing a boolean
                // with a number yields null.
                return new JxnPrimitiveWrapper (p1.booleanValue () && p2.booleanValue ());
            }
            else
            {   //multiplication of boolean with anything but boolean not allowed
                return null;
            }//if
        }
        else
        {
            if (c2 == boolean.class)
            {   //multiplication of anything with boolean not allowed
                return null;
            }
        }//if

        if (c1 == double.class  ||   c2 == double.class)
        {
            return new JxnPrimitiveWrapper (p1.doubleValue () * p2.doubleValue ());
        }
        else if (c1 == float.class  ||  c2 == float.class)
        {
            return new JxnPrimitiveWrapper (p1.floatValue () * p2.floatValue ());
        }
        else if (c1 == long.class  ||  c2 == long.class)
        {
            // Long products overflow easily, and longOrDouble detects it from the double product:
            // 2^62 * 4 wraps to 0 in long while the double is about 1.8e19, so the double is
            // returned.
            return longOrDouble (p1.longValue () * p2.longValue (), p1.doubleValue () * p2.doubleValue ());
        }
        else if (c1 == int.class  ||  c2 == int.class)
        {
            // Two int-range factors give a product of at most 2^62 in magnitude, which a long
            // always holds; intOrLong then picks int or long.
            return intOrLong (p1.longValue () * p2.longValue ());
        }
        else if (c1 == short.class  ||  c2 == short.class)
        {
            return shortOrInt (p1.intValue () * p2.intValue ());
        }
        else if (c1 == byte.class  ||  c2 == byte.class)
        {
            return byteOrShort (p1.shortValue () * p2.shortValue ());
        }
        else if (c1 == char.class  &&  c2 == char.class)
        {
            return new JxnPrimitiveWrapper (p1.charValue () * p2.charValue ());
        }
        else return null;     //not primitive types
    }//mul


    /**
        Divide two values, PRE: p1 != null &&  p2 != null.
    */
    @Override
    public JxnPrimitiveWrapper div (JxnPrimitiveWrapper p1, JxnPrimitiveWrapper p2)
    {
        Class c1= p1.getType ();
        Class c2= p2.getType ();

        if (c1 == boolean.class  ||  c2 == boolean.class)
        {   //Division of/to boolean not allowed
            return null;
        }

        if (c1 == double.class  ||  c2 == double.class)
        {
            return new JxnPrimitiveWrapper (p1.doubleValue () / p2.doubleValue ());
        }
        else if (c1 == float.class  ||  c2 == float.class)
        {
            return new JxnPrimitiveWrapper (p1.floatValue () / p2.floatValue ());
        }
        else if (p2.doubleValue () == 0.0)
        {   //integral zero divisor: floating point division (Infinity or NaN)
            // This zero test runs before every integral branch, so the integer divisions below are
            // reached only with a non-zero divisor: 5 / 0 gives Infinity and 0 / 0 gives NaN as
            // doubles instead of an ArithmeticException.
            return new JxnPrimitiveWrapper (p1.doubleValue () / p2.doubleValue ());
        }
        else if (c1 == long.class  ||  c2 == long.class)
        {
            long q1= p1.longValue (), q2= p2.longValue ();
            // Integer division truncates toward zero, so the quotient is kept only if multiplying
            // back restores the dividend; 7 / 2 gives q = 3, 3 * 2 = 6 differs from 7, and the
            // result is the double 3.5.
            long q= q1 / q2;
            // The sign test rejects Long.MIN_VALUE / -1, where q wraps to Long.MIN_VALUE and q *
            // q2 still equals q1, but both operands are negative while q is not positive, so the
            // double 9.223372036854775808E18 is returned. The q1 == 0 guard is needed because 0 /
            // -5 gives q = 0, which the sign test alone would reject.
            if (    q * q2 == q1
                 &&  (q1 == 0 || (q1 > 0) == (q2 > 0) == (q > 0)) //sign of result is correct 
               )
            {   //exact integral quotient
                return new JxnPrimitiveWrapper (q);
            }
            else
            {   //not exact, use floating point division
                return new JxnPrimitiveWrapper (p1.doubleValue () / p2.doubleValue ());
            }//if
        }
        else if (c1 == int.class  ||  c2 == int.class)
        {
            long q1= p1.longValue (), q2= p2.longValue ();
            long q= q1 / q2;
            // Int-range operands divide in long, so Integer.MIN_VALUE / -1 becomes 2147483648 and
            // intOrLong returns it as a long; inexact quotients fall back to double division.
            return (q * q2 == q1) ? intOrLong (q) : new JxnPrimitiveWrapper (p1.doubleValue () / p2.doubleValue ());
        }
        else if (c1 == short.class  ||  c2 == short.class)
        {
            short q1= p1.shortValue (), q2= p2.shortValue ();
            int q= q1 / q2;
            // Short division is done in int, so -32768 / -1 = 32768 is exact and shortOrInt
            // returns it as an int, while 7 / 2 still becomes 3.5.
            return (q * q2 == q1) ? shortOrInt (q) : new JxnPrimitiveWrapper (p1.doubleValue () / p2.doubleValue ());
        }
        else if (c1 == byte.class  ||  c2 == byte.class)
        {
            short q1= p1.shortValue (), q2= p2.shortValue ();
            int q= q1 / q2;
            // Operands are read as shorts and divided in int, so -128 / -1 = 128 is exact and
            // byteOrShort returns it as a short.
            return (q * q2 == q1) ? byteOrShort (q) : new JxnPrimitiveWrapper (p1.doubleValue () / p2.doubleValue ());
        }
        else if (c1 == char.class  &&  c2 == char.class)
        {
            // Char division truncates without the exactness test used above, so char values 7 and
            // 2 give the int 3.
            return new JxnPrimitiveWrapper (p1.charValue () / p2.charValue ());
        }
        else return null;     //not primitive types

    }//div


    /**
        Calculate the remainder of division of two values, PRE: p1 != null &&  p2 != null.
    */
    @Override
    public JxnPrimitiveWrapper remainder (JxnPrimitiveWrapper p1, JxnPrimitiveWrapper p2)
    {
        Class c1= p1.getType ();
        Class c2= p2.getType ();

        if (c1 == boolean.class  ||  c2 == boolean.class)
        {   //Remainder of or to boolean not allowed
            return null;
        }

        if (c1 == double.class  ||  c2 == double.class)
        {
            return new JxnPrimitiveWrapper (p1.doubleValue () % p2.doubleValue ());
        }
        else if (c1 == float.class  ||  c2 == float.class)
        {
            return new JxnPrimitiveWrapper (p1.floatValue () % p2.floatValue ());
        }
        else if (c1 == long.class  ||  c2 == long.class)
        {
            // Java's % keeps the sign of the dividend, so -7 % 3 is -1, and the remainder's
            // magnitude stays below the divisor's, so the long result cannot overflow.
            return new JxnPrimitiveWrapper (p1.longValue () % p2.longValue ());
        }
        else if (c1 == int.class  ||  c2 == int.class)
        {
            // The remainder is taken in int, so intOrLong always receives an int-range value here
            // and returns an int.
            return intOrLong (p1.intValue () % p2.intValue ());
        }
        else if (c1 == short.class  ||  c2 == short.class)
        {
            return shortOrInt (p1.shortValue () % p2.shortValue ());
        }
        else if (c1 == byte.class  ||  c2 == byte.class)
        {
            return byteOrShort (p1.shortValue () % p2.shortValue ());
        }
        else if (c1 == char.class  &&  c2 == char.class)
        {
            return new JxnPrimitiveWrapper (p1.charValue () % p2.charValue ());
        }
        else return null;     //not primitive types

    }//remainder


    /**
        Calculate power of two values, PRE: p1 != null &&  p2 != null.
    */
    @Override
    public JxnPrimitiveWrapper pow (JxnPrimitiveWrapper p1, JxnPrimitiveWrapper p2)
    {
        Class c1= p1.getType ();
        Class c2= p2.getType ();

        if (c1 == boolean.class)
        {
            if (c2 == boolean.class)
            {
                // Two booleans combine by exclusive OR under pow, so true ^ true is false.
                return new JxnPrimitiveWrapper (p1.booleanValue () ^ p2.booleanValue ());
            }
            else
            {   //power of boolean with anything but boolean not allowed
                // A boolean mixed with a number is reported through
                // KmgFormelInterpreter.errorExit, with both operand types in the message.
                KmgFormelInterpreter.errorExit ("JxnSafePrimitiveArithmetic.pow: " 
                                                               + c1 + " ^ " + c2 + " not supported");
                return null;
            }//if
        }
        else
        {
            if (c2 == boolean.class)
            {   //power of anything with boolean not allowed
                KmgFormelInterpreter.errorExit ("JxnSafePrimitiveArithmetic.pow: " 
                                                               + c1 + " ^ " + c2 + " not supported");
            }
        }//if


        // Math.pow on doubles covers any floating operand, a negative exponent such as 2 ^ -1 =
        // 0.5, and an exponent whose long value does not survive narrowing to int, which
        // BigInteger.pow could not take.
        if (c1 == double.class  ||  c2 == double.class  ||  c1 == float.class  ||  c2 == float.class  ||  p2.doubleValue () < 0.0
            ||  p2.longValue () != p2.intValue ())
        {   //either parameter is floating point OR negative power OR exponent beyond int
            return new JxnPrimitiveWrapper (Math.pow (p1.doubleValue (), p2.doubleValue ()));
        }
        else
        {
            // For a non-negative int exponent the power is computed exactly in BigInteger, so no
            // intermediate overflow occurs; 0 ^ 0 gives 1.
            BigInteger p= BigInteger.valueOf (p1.longValue ()).pow (p2.intValue ());

            // Results outside long range become doubles: int 3 ^ 40 is 12157665459056928801, above
            // Long.MAX_VALUE, and is returned as a double.
            if (p.compareTo (BigInteger.valueOf (Long.MAX_VALUE)) > 0)
            {   //p > Long.MAX_VALUE
                return new JxnPrimitiveWrapper (p.doubleValue ());
            }
            else if (p.compareTo (BigInteger.valueOf (Long.MIN_VALUE)) < 0)
            {   //p < Long.MIN_VALUE
                return new JxnPrimitiveWrapper (p.doubleValue ());
            }
            long ip= p.longValue ();
            // A long operand keeps the result long even when it would fit an int, matching the
            // promotion used by the other operations.
            if (c1 == long.class  ||  c2 == long.class)
            {
                return new JxnPrimitiveWrapper (ip);
            }
            else //int power only with int parameters
            {
                // Int, short, byte and char operands all end here, so 2 ^ 31 = 2147483648 comes
                // back as a long and byte 2 ^ 3 as the int 8, not a byte.
                return intOrLong (ip);
            }

        }//if
    }//pow


    /**
     * True when the double lies within 1024 of the long, which absorbs rounding in the double
     * computation of a large sum or product but rejects a wrapped long, whose error from the true
     * value is a multiple of 2^64.
     */
    private static boolean similar (long l, double dou)
    {
        double d= dou - l;
        if (d == 0.0)
        {
            return true;
        }
        else if (d > 1024)
        {
            return false;
        }
        else if (d < -1024)
        {
            return false;
        }
        else
        {
            return true;
        }//if
    }//similar


    /**
     * Takes the long when similar confirms it, else the double: for Long.MAX_VALUE + 1 the long is
     * Long.MIN_VALUE and the double is 9.223372036854775808E18, so the double wins.
     */
    private static JxnPrimitiveWrapper longOrDouble (long lon, double d)
    {
        if (similar (lon, d))
        {
            return new JxnPrimitiveWrapper (lon);
        }
        else
        {
            return new JxnPrimitiveWrapper (d);
        }//if            
    }//longOrDouble


    /**
     * Keeps an int for values from Integer.MIN_VALUE to Integer.MAX_VALUE and otherwise wraps the
     * long, so 2147483647 stays an int while 2147483648 becomes a long.
     */
    private static JxnPrimitiveWrapper intOrLong (long p)
    {
        if (p < Integer.MIN_VALUE)
        {
            return new JxnPrimitiveWrapper (p);
        }
        else if (p > Integer.MAX_VALUE)
        {
            return new JxnPrimitiveWrapper (p);
        }
        else
        {
            return new JxnPrimitiveWrapper ((int) p);
        }//if
    }//intOrLong

    /**
     * The same narrowing one step down: -32768..32767 becomes a short, anything else stays an int.
     */
    private static JxnPrimitiveWrapper shortOrInt (int p)
    {
        if (p < Short.MIN_VALUE)
        {
            return new JxnPrimitiveWrapper (p);
        }
        else if (p > Short.MAX_VALUE)
        {
            return new JxnPrimitiveWrapper (p);
        }
        else
        {
            return new JxnPrimitiveWrapper ((short) p);
        }//if
    }//shortOrInt


    /**
     * Three-level choice for byte results: outside short range the value stays an int, otherwise
     * the short overload decides between byte and short.
     */
    private static JxnPrimitiveWrapper byteOrShort (int p)
    {
        if (p < Short.MIN_VALUE)
        {
            return new JxnPrimitiveWrapper (p);
        }
        else if (p > Short.MAX_VALUE)
        {
            return new JxnPrimitiveWrapper (p);
        }
        else
        {
            // The (short) cast selects the short overload; without it this call would resolve to
            // this same int method and recurse without end.
            return byteOrShort ((short) p);
        }//if
    }//byteOrShort (int)


    /**
     * Returns a byte for -128..127 and a short otherwise, so 200 becomes a short and -5 a byte.
     */
    private static JxnPrimitiveWrapper byteOrShort (short p)
    {
        if (p < Byte.MIN_VALUE)
        {
            return new JxnPrimitiveWrapper (p);
        }
        else if (p > Byte.MAX_VALUE)
        {
            return new JxnPrimitiveWrapper (p);
        }
        else
        {
            return new JxnPrimitiveWrapper ((byte) p);
        }//if
    }//byteOrShort (short)


}//JxnSafePrimitiveArithmetic
