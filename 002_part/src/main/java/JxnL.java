/*
 * Wraps an interpreted function as a LongPredicate: test boxes the long in a JxnPrimitiveWrapper,
 * evaluates the function on it and converts the result to boolean.
 */
import java.util.function.LongPredicate;

public class JxnL extends JxnFunction implements LongPredicate {
	public JxnL(JxnFunction thFunction) {super(thFunction);}
	public JxnL(KmgFormelInterpreter ip,String s) {super(ip, s);}
    protected Object execute(Object x)
       {if (itsBlock==null)return super.exec(new Object[]{x});
        return itsFunction.exec(new Object[]{x});
       }
    /**
     * With no block the inherited evaluation runs; otherwise the call goes to itsFunction.
     */
    protected Object exec(Object[] thA)
       {if (itsBlock==null)return super.exec(thA);
        return  itsFunction.exec(thA);
       }
	@Override
	public boolean test(long x) {
		return KmgFormelInterpreter.booleanValue(execute(new JxnPrimitiveWrapper(x)));
	}
}
