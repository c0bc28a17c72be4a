/**
 * Unchecked exception carrying a message, a cause, or both.
 */
class KmgException extends RuntimeException {

	KmgException() {}

	KmgException(Throwable e) { super(e);}

	public KmgException(String message) { super(message); }

	KmgException(Throwable e,String message) { super(message,e); }
}
