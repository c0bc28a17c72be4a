/**
 * Arithmetic over JxnPrimitiveWrapper operands: neg takes one operand, pow takes a base a and an
 * exponent b, and the other operations take a left and a right operand, each returning a wrapper.
 */
interface JxnPrimitiveArithmetic
{
    JxnPrimitiveWrapper add(JxnPrimitiveWrapper left, JxnPrimitiveWrapper right);

    //<editor-fold defaultstate="collapsed">
    JxnPrimitiveWrapper neg(JxnPrimitiveWrapper right);

    JxnPrimitiveWrapper sub(JxnPrimitiveWrapper left, JxnPrimitiveWrapper right);

    JxnPrimitiveWrapper mul(JxnPrimitiveWrapper left, JxnPrimitiveWrapper right);

    JxnPrimitiveWrapper div(JxnPrimitiveWrapper left, JxnPrimitiveWrapper right);

    JxnPrimitiveWrapper remainder(JxnPrimitiveWrapper left, JxnPrimitiveWrapper right);

    JxnPrimitiveWrapper pow(JxnPrimitiveWrapper a, JxnPrimitiveWrapper b);
    //</editor-fold>
}
