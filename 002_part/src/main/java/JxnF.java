// f broadly implements any functional interface with one parameter of kind Object:
public class JxnF
 extends JxnFunction
 implements java.util.function.Predicate//override test/1
           ,java.util.function.Supplier //override get/0
           ,java.util.function.IntSupplier
           ,java.util.function.LongSupplier
           ,java.util.function.DoubleSupplier
           ,java.util.function.BooleanSupplier
           ,java.util.function.Function //override apply/1
           ,java.util.function.IntFunction
           ,java.util.function.LongFunction
           ,java.util.function.DoubleFunction
           ,java.util.function.UnaryOperator
           ,java.util.function.ToIntFunction
           ,java.util.function.ToLongFunction
           ,java.util.function.ToDoubleFunction
           ,java.util.function.IntUnaryOperator
           ,java.util.function.IntToLongFunction
           ,java.util.function.IntToDoubleFunction
           ,java.util.function.LongUnaryOperator
           ,java.util.function.LongToIntFunction
           ,java.util.function.LongToDoubleFunction
           ,java.util.function.DoubleUnaryOperator
           ,java.util.function.DoubleToIntFunction
           ,java.util.function.DoubleToLongFunction
           ,java.util.function.Consumer     //override accept/1
           ,java.util.function.IntConsumer
           ,java.util.function.LongConsumer
           ,java.util.function.DoubleConsumer
//++++++++++++++++++++++++++++++++++++++++++++
{
  /**
   * Wraps an existing JxnFunction by passing it to the inherited constructor.
   */
  public JxnF(JxnFunction fkt) { super(fkt); }
  /**
   * Passes the interpreter and formula text to JxnFunction.
   */
  public JxnF(KmgFormelInterpreter interpreter, String input)
  {
    super(interpreter, input);
  }

  /**
   * Zero-argument evaluation behind get and the getAs methods: the inherited exec() is used when
   * itsBlock is null, otherwise itsFunction.
   */
  protected Object execute()
  {
    if (itsBlock == null)
    {
      return super.exec();
    }
    return itsFunction.exec();
  }
  /**
   * Wraps obj in a one-element array and uses the same itsBlock rule.
   */
  protected Object execute(Object obj)
  {
    if (itsBlock == null)
    {
      return super.exec(new Object[]{obj});
    }
    return itsFunction.exec(new Object[]{obj});
  }
  /**
   * Also routes array calls made through exec to itsFunction whenever itsBlock is set.
   */
  protected Object exec(Object[] objArray)
  {
    if (itsBlock == null)
    { return super.exec(objArray);
    }
    return itsFunction.exec(objArray);
  }

  //test(x) checks condition on x
  public boolean test(Object x)
  {
    // The raw Predicate's test(Object) passes x through unwrapped and converts the result with
    // booleanValue.
    return KmgFormelInterpreter.booleanValue(execute(x));
  }
  /**
   * None of the listed interfaces declares these primitive test overloads, so they are reached
   * only by direct calls; each boxes x in a JxnPrimitiveWrapper.
   */
  public boolean test(int x){ return KmgFormelInterpreter.booleanValue(execute(new JxnPrimitiveWrapper(x))); }
  public boolean test(long x){ return KmgFormelInterpreter.booleanValue(execute(new JxnPrimitiveWrapper(x))); }
  public boolean test(double x){ return KmgFormelInterpreter.booleanValue(execute(new JxnPrimitiveWrapper(x))); }
  //get() supplies the result
  public Object get(){ return execute();}
  /**
   * These serve IntSupplier, LongSupplier, DoubleSupplier and BooleanSupplier by converting the
   * zero-argument result.
   */
  public int getAsInt(){ return KmgFormelInterpreter.intValue(execute());}
  public long getAsLong(){ return KmgFormelInterpreter.longValue(execute());}
  public double getAsDouble(){ return KmgFormelInterpreter.doubleValue(execute());}
  public boolean getAsBoolean(){ return KmgFormelInterpreter.booleanValue(execute());}
  //apply(x) returns the result for x
  public Object apply(Object x){ return execute(x);}
  /**
   * These serve IntFunction, LongFunction and DoubleFunction; because the interfaces are raw, the
   * Object form also serves Function and UnaryOperator.
   */
  public Object apply(int x){ return execute(new JxnPrimitiveWrapper(x));}
  public Object apply(long x){ return execute(new JxnPrimitiveWrapper(x));}
  public Object apply(double x){ return execute(new JxnPrimitiveWrapper(x));}
  /**
   * These cover ToIntFunction (Object), IntUnaryOperator (int), LongToIntFunction (long) and
   * DoubleToIntFunction (double), and all of them convert with intValue.
   */
  public int applyAsInt(Object x){ return KmgFormelInterpreter.intValue(execute(x));}
  public int applyAsInt(int x){ return KmgFormelInterpreter.intValue(execute(new JxnPrimitiveWrapper(x)));}
  public int applyAsInt(long x){ return KmgFormelInterpreter.intValue(execute(new JxnPrimitiveWrapper(x)));}
  public int applyAsInt(double x){ return KmgFormelInterpreter.intValue(execute(new JxnPrimitiveWrapper(x)));}
  /**
   * These cover ToLongFunction, IntToLongFunction, LongUnaryOperator and DoubleToLongFunction.
   */
  public long applyAsLong(Object x){ return KmgFormelInterpreter.longValue(execute(x));}
  public long applyAsLong(int x){ return KmgFormelInterpreter.longValue(execute(new JxnPrimitiveWrapper(x)));}
  public long applyAsLong(long x){ return KmgFormelInterpreter.longValue(execute(new JxnPrimitiveWrapper(x)));}
  public long applyAsLong(double x){ return KmgFormelInterpreter.longValue(execute(new JxnPrimitiveWrapper(x)));}
  public double applyAsDouble(Object x){ return KmgFormelInterpreter.doubleValue(execute(x));}
  public double applyAsDouble(int x){ return KmgFormelInterpreter.doubleValue(execute(new JxnPrimitiveWrapper(x)));}
  public double applyAsDouble(long x){ return KmgFormelInterpreter.doubleValue(execute(new JxnPrimitiveWrapper(x)));}
  public double applyAsDouble(double x){ return KmgFormelInterpreter.doubleValue(execute(new JxnPrimitiveWrapper(x)));}
  //accept(x) evaluates for x, the result is dropped
  public void accept(Object x){ execute(x);}
  /**
   * The formula still runs in full, so any side effects happen; only the returned value is
   * dropped.
   */
  public void accept(int x){ execute(new JxnPrimitiveWrapper(x));}
  public void accept(long x){ execute(new JxnPrimitiveWrapper(x));}
  public void accept(double x){ execute(new JxnPrimitiveWrapper(x));}
}
