/*
 * Lets a formula function serve as a java.util.function.DoublePredicate: test wraps the double in
 * a JxnPrimitiveWrapper, evaluates it and turns the result into a boolean with booleanValue.
 */
import java.util.function.DoublePredicate;

//d implements java.util.function.DoublePredicate
public class JxnD
 extends JxnFunction
 implements DoublePredicate/*java.util.function*/
//+++++++++++++++++++++++++++++++++++++++++++++++
{
  public JxnD(JxnFunction fkt) { super(fkt); }
  public JxnD(KmgFormelInterpreter interpreter, String input)
  {
    super(interpreter, input);
  }

  /**
   * If itsBlock is null, the inherited exec evaluates the call; otherwise it goes to itsFunction.
   * exec below follows the same rule.
   */
  protected Object execute(Object obj)
  {
    if (itsBlock == null)
    { return super.exec(new Object[]{obj});
    }
    return itsFunction.exec(new Object[]{obj});
  }

  protected Object exec(Object[] objArray)
  {
    if (itsBlock == null)
    { return super.exec(objArray);
    }
    return itsFunction.exec(objArray);
  }

  //test(x) checks condition on x
  public boolean test(double x)
  {
    return KmgFormelInterpreter.booleanValue(execute(new JxnPrimitiveWrapper(x)));
  }
}
