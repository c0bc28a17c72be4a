/*
 * Lets a two-parameter formula function serve as a Comparator and as the two-argument
 * java.util.function interfaces. Each method passes its arguments through execute in order as a
 * two-element array, boxing primitives in JxnPrimitiveWrapper. The call is evaluated by the
 * inherited exec when itsBlock is null, otherwise by itsFunction. The result is then converted
 * with KmgFormelInterpreter's intValue, longValue, doubleValue or booleanValue to the type the
 * interface returns. Because the interfaces are raw, the Object forms of apply and accept also
 * serve BinaryOperator and BiConsumer.
 */
import java.util.Comparator;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.BinaryOperator;
import java.util.function.DoubleBinaryOperator;
import java.util.function.IntBinaryOperator;
import java.util.function.LongBinaryOperator;
import java.util.function.ObjDoubleConsumer;
import java.util.function.ObjIntConsumer;
import java.util.function.ObjLongConsumer;
import java.util.function.ToDoubleBiFunction;
import java.util.function.ToIntBiFunction;
import java.util.function.ToLongBiFunction;

// f broadly implements any functional interface with two parameters of mixed kinds:
public class JxnF2
 extends JxnFunction
 implements Comparator               //override compare/2
  ,BiPredicate
  ,BiFunction
  ,ToIntBiFunction
  ,ToLongBiFunction
  ,ToDoubleBiFunction
  //~~~~~~~~~~~~~~~~~~~~~~~~
  ,BinaryOperator
  ,IntBinaryOperator
  ,LongBinaryOperator
  ,DoubleBinaryOperator
  //~~~~~~~~~~~~~~~~~~~~~~~~
  ,BiConsumer
  ,ObjIntConsumer
  ,ObjLongConsumer
  ,ObjDoubleConsumer
//++++++++++++++++++++++++++++++++++++++++++++
{
  public JxnF2(JxnFunction fkt) { super(fkt); }
  public JxnF2(KmgFormelInterpreter interpreter, String input)
  {
    super(interpreter, input);
  }

  /**
   * obj1 always goes in slot 0 and obj2 in slot 1.
   */
  protected Object execute(Object obj1, Object obj2)
  {
    if (itsBlock == null)
    { return super.exec(new Object[]{obj1,obj2});
    }
    return itsFunction.exec(new Object[]{obj1,obj2});
  }
  protected Object exec(Object[] objArray)
  {
    if (itsBlock == null)
    { return super.exec(objArray);
    }
    return itsFunction.exec(objArray);
  }

  //compare(v1,v2) returns the result for v1,v2 as int
  public int compare(Object v1, Object v2)
  {
    // Only the sign of the converted int decides the order: negative puts v1 first, zero means
    // equal, positive puts v2 first.
    return KmgFormelInterpreter.intValue(execute(v1, v2));
  }
  public boolean test(Object v1, Object v2)
  {
    return KmgFormelInterpreter.booleanValue(execute(v1, v2));
  }
  public Object apply(Object v1, Object v2){ return execute(v1, v2);}
  public int applyAsInt(Object v1, Object v2){ return KmgFormelInterpreter.intValue(execute(v1, v2));}
  public long applyAsLong(Object v1, Object v2){ return KmgFormelInterpreter.longValue(execute(v1, v2));}
  public double applyAsDouble(Object v1, Object v2){ return KmgFormelInterpreter.doubleValue(execute(v1, v2));}
  /**
   * These serve IntBinaryOperator, LongBinaryOperator and DoubleBinaryOperator, wrapping both
   * operands.
   */
  public int applyAsInt(int v1, int v2){ return KmgFormelInterpreter.intValue(execute(new JxnPrimitiveWrapper(v1), new JxnPrimitiveWrapper(v2)));}
  public long applyAsLong(long v1, long v2){ return KmgFormelInterpreter.longValue(execute(new JxnPrimitiveWrapper(v1), new JxnPrimitiveWrapper(v2)));}
  public double applyAsDouble(double v1, double v2){ return KmgFormelInterpreter.doubleValue(execute(new JxnPrimitiveWrapper(v1), new JxnPrimitiveWrapper(v2)));}
  //accept(v1,v2) evaluates for v1,v2, the result is dropped
  public void accept(Object v1, Object v2){ execute(v1, v2);}
  /**
   * These serve ObjIntConsumer, ObjLongConsumer and ObjDoubleConsumer; only the second argument is
   * wrapped.
   */
  public void accept(Object v1, int v2){ execute(v1, new JxnPrimitiveWrapper(v2));}
  public void accept(Object v1, long v2){ execute(v1, new JxnPrimitiveWrapper(v2));}
  public void accept(Object v1, double v2){ execute(v1, new JxnPrimitiveWrapper(v2));}
}
