/*
 * Records the stack trace text at construction and pulls the class name, method name or
 * "file:line" text out of one frame line. iplus selects the frame: getLine(iplus+2) jumps past
 * that many newlines. With iplus 1, the header line and the frames for the constructor and for the
 * method that created the object are skipped, leaving its caller. INVALID is returned when the
 * trace has no such line.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;



class KmgCodeLocation
{
    String trace;
    String INVALID = "????";

    KmgCodeLocation()
    {
        Throwable exception = new Throwable();
        ByteArrayOutputStream os = new ByteArrayOutputStream( 512);
        exception.printStackTrace( new PrintStream( os));
        trace = os.toString();
    }

    String getClassName() { return getClassName( 1); }
    
    String getClassName(int iplus)
    {
        String retVal = getLine( iplus+2);
        if ( retVal.equals( INVALID)) return INVALID;
        // Takes the text between "at " and the first dot.
        return retVal.substring(
            retVal.indexOf( "at")+3,
            retVal.indexOf( "."));
    }

    String getMethodName() { return getMethodName( 1); }

    String getMethodName(int iplus)
    {
        String retVal = getLine( iplus+2);
        if ( retVal.equals( INVALID)) return INVALID;
        int bInd = retVal.indexOf( ".")+1;
        int sc = retVal.indexOf( "(");
        if ( sc == -1)
           sc = retVal.indexOf( "\n", bInd);
        if ( sc == -1) return retVal.substring( bInd);
        return retVal.substring( bInd, sc);
    }

    String getFileLineNumber() { return getFileLineNumber( 1); }
    
    String getFileLineNumber(int iplus)
    {
        String retVal = getLine( iplus+2);
        if ( retVal.equals( INVALID)) return INVALID;
        // Returns the text inside the first parentheses, such as "Foo.java:42".
        int bInd = retVal.indexOf( "(")+1;
        if ( bInd == -1) return INVALID;
        int sc = retVal.indexOf( ")");
        if ( sc == -1) return INVALID;
        return retVal.substring( bInd, sc);
    }

    // returns the trace starting at the newline that precedes line number "is"
    private String getLine(int is)
    {
        int pos = is;
        if ( pos < 1) return INVALID;
        int i;
        for (i = 0; i < trace.length(); i++) 
        {
            if (trace.charAt( i) == '\n') pos--;
            if (pos == 0) break;
        }
        if ( trace.substring( i).length() <= 1) return INVALID;
        return trace.substring( i);
    }
}
