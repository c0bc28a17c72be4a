/*
 * Wraps an interpreted function as an IntPredicate: test boxes the int in a JxnPrimitiveWrapper,
 * evaluates the function and converts the result to boolean.
 */
import java.util.function.IntPredicate;

public class JxnI extends JxnFunction implements IntPredicate {
	public JxnI(JxnFunction thFunction) {super(thFunction);}
	public JxnI(KmgFormelInterpreter ip,String s) {super(ip, s);}
    /**
     * Without a block the inherited evaluation runs; otherwise itsFunction does.
     */
    protected Object execute(Object x)
       {if (itsBlock==null)return super.exec(new Object[]{x});
        return itsFunction.exec(new Object[]{x});
       }
    protected Object exec(Object[] thA)
       {if (itsBlock==null)return super.exec(thA);
        return  itsFunction.exec(thA);
       }
	@Override
	public boolean test(int x) {
		return KmgFormelInterpreter.booleanValue(execute(new JxnPrimitiveWrapper(x)));
	}
}
