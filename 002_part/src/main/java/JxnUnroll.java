/** Wraps an object; getClass() extracts the class of the
corresponding object.
*/
class JxnUnroll {

   Object itsValue;

   public JxnUnroll (Object v) { itsValue = v; }

   public Object unroll () { return itsValue; }

   /** Extracts class of given object or the class of the object contained in
   a JxnUnroll object. */
   static Class getClass (Object o) {
      // A non-wrapped object reports its own class. A null argument, or a wrapper holding null,
      // throws NullPointerException.
      if (!(o instanceof JxnUnroll))
         return o.getClass();

      return (((JxnUnroll) o).unroll ()).getClass ();
   } // getClass ()
} // class JxnUnroll
