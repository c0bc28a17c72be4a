/**
 * Calls Math.sqrt(2) and reads Math.E through reflection, printing roughly 1.41421 and 2.71828. It
 * then reflectively invokes pow(0.5) on a JxnComplexAlgebra built from -1.0 and 0.0 and prints the
 * result.
 */
class Reflection_Demo {
  public static void main(String args[]) throws Exception {
    System.out.println( 
            ((Double)Class.forName("java.lang.Math").getMethod("sqrt",new Class[]{double.class}).invoke(null, new Object[]{new Double(2)})).doubleValue()
    );
    System.out.println( 
            ((Double)Class.forName("java.lang.Math").getField ("E").get(null)).doubleValue()
    );
    System.out.println( 
            Class.forName("JxnComplexAlgebra").getMethod("pow",new Class[]{double.class}).invoke(new JxnComplexAlgebra(-1.0,0.0), new Object[]{new Double(0.5)})
    );
  }


}
