/**
 * Exception raised by the interpreter. Each constructor passes its cause and/or text on to
 * KmgFormelException.
 */
class JxnException
  extends KmgFormelException
//+++++++++++++++++++++++++
{
  public final static String RCS_ID=
    "@(#)$Header: ... $";

  JxnException() { }
  JxnException(Throwable cause)
  {
    super(cause);
  }
  public JxnException(String text)
  //++++++++++++++++++++++++++++++++
  { super(text);
  }
  JxnException(Throwable cause, String text)
  {
    super(cause, text);
  }
}
