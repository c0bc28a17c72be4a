import java.io.PrintStream;
import java.text.MessageFormat;

/**
 *  Klasse fuer Meldungen und Trace-Behelfe.
 *  <br>
 *  Alle Ausgaben werden ueber {@link System.err} bzw. {@link System.out}
 *  geschrieben.<dl>
 *  <dt>--- Hinweis in ...</dt>
 *  <dt>+++ Warnung in ...</dt>
 *  <dt>*** Fehler in ...</dt></dl>
 */

class KmgLogger
{
  /**  Versionenkontrolle. */
  public final static String RCS_ID =
      "@(#)$Header: ... $";

  /**  Standardausgabestrom fuer {@link severe()}, ... */
  public static PrintStream err = java.lang.System.err;

  /**  Standardausgabestrom fuer {@link print()}, {@link log()}. */
  public static PrintStream out = java.lang.System.out;

  /**  Prefix fuer Information: "---Hinweis in ". */
  static String infoPrefix = "---Hinweis in ";

  /**  Prefix fuer Warnung: "+++Warnung in ". */
  static String warningPrefix = "+++Warnung in ";

  /**  Prefix fuer Fehlermeldungen: "***Fehler in ". */
  static String severePrefix = "***Fehler in ";


  /**  Aendert den Ausgabestrom fuer Meldungen. */
  public PrintStream setErrorStream( PrintStream s )
  {
    // An instance method that replaces the static stream, so the change applies to every caller of
    // the class. It returns the previous stream so the caller can put it back.
    PrintStream oldErr= err;
    err= s;
    return oldErr;
  }

  /**  Aendert den Ausgabestrom fuer {@link print()}, {@link log()}. */
  public PrintStream setOutputStream( PrintStream s )
  {
    PrintStream oldOut = out;
    out = s;
    return oldOut;
  }

  /**  Aendert Prefix fuer Information. */
  public String setInfoPrefix( String prefix )
  {
    // Like the stream setters, this changes the static prefix for all callers and returns the old
    // one for restoring.
    String oldInfoPrefix= infoPrefix;
    infoPrefix= prefix;
    return oldInfoPrefix;
  }

  /**  Aendert Prefix fuer Warnung. */
  public String setWarningPrefix( String prefix )
  {
    String oldWarningPrefix= warningPrefix;
    warningPrefix= prefix;
    return oldWarningPrefix;
  }

  /**  Aendert Prefix fuer Fehlermeldungen. */
  public String setSeverePrefix( String prefix )
  {
    String oldSeverePrefix= severePrefix;
    severePrefix= prefix;
    return oldSeverePrefix;
  }

  /**  Liefert den Prefix fuer Meldungsstufe (0: Hinweis, -1: Warnung, -2: Fehler). */
  public static String getPrefix( KmgLevel level )
  {
    // Stays null when the level matches none of the three checks; log then prints the message
    // without a prefix.
    String prefix= null;
    if     ( level.isLevel( KmgLevel.INFO ) ) prefix= infoPrefix;
    else if( level.isLevel( KmgLevel.WARNING ) ) prefix= warningPrefix;
    else if( level.isLevel( KmgLevel.SEVERE ) ) prefix= severePrefix;
    return prefix;
  }


  /**  Ausgabe einer Meldung nach stream. */
  protected static void log( PrintStream stream, String message, KmgCodeLocation codeLocation )
  {
    // The empty prefix is not null, so print is still called, but it adds nothing.
    log( stream, "", message, codeLocation );
  }

  /**  Ausgabe einer Meldung nach stream fuer Meldungsstufe level. */
  protected static void log( PrintStream stream, KmgLevel level, String message, KmgCodeLocation codeLocation )
  {
    log( stream, getPrefix( level ), message, codeLocation );
  }

  /**  Ausgabe einer Meldung nach stream mit Prefix und aufrufender Methode. */
  protected static synchronized void log( PrintStream stream, String prefix, String message, KmgCodeLocation codeLocation )
  { String className = codeLocation.getClassName(  1 );
    // The method is synchronized on the class, so the several print calls that form one message
    // are not interleaved with another thread's message from this class.
    String methodName= codeLocation.getMethodName( 1 );
    // A null prefix, which getPrefix returns for an unmatched level, prints no prefix at all.
    if( prefix != null ) stream.print( prefix );
    if( className != null )
    { stream.print( className );
      if( methodName != null )
      { stream.print( "." + methodName + "(.)" ); }
      // With a null message only ": " is printed, without a newline, so the next output continues
      // on the same line.
      if( message != null ) stream.println( ": " + message );
      else stream.print( ": " );

    }
    else
    { if( methodName != null )
      { if( message != null )
          stream.println( methodName + "(.): " + message );
        else stream.print( ": " );
      }
      else
      { stream.println( message );
      }
    }
  }

  /**  Newline nach {@link out}. */
  public static void println()
  {
    out.println();
  }

  /**  Ausgabe einer Meldung nach {@link out}. */
  public static void println( String message )
  {
    out.println( message );
  }

  /**  Ausgabe einer Meldung nach {@link out}. */
  public static void println( String message, Object[] objects )
  {
    // The text is a MessageFormat pattern, e.g. "Wert {0}" with {3} prints "Wert 3". A single
    // quote escapes text, and an invalid pattern throws IllegalArgumentException.
    out.println( (new MessageFormat( message )).format( objects ) );
  }

  /**  Ausgabe ohne Newline nach {@link out}. */
  public static void print( String message )
  {
    out.print( message );
  }

  /**  Ausgabe ohne Newline nach {@link out}. */
  public static void print( String message, Object[] objects )
  {
    out.print( (new MessageFormat( message )).format( objects ) );
  }

  /**  Ausgabe einer Meldung nach {@link out}. */
  public static void log( String message )
  {
    log( out, message, new KmgCodeLocation() );
  }

  /**  Ausgabe einer Meldung nach {@link out} fuer Meldungsstufe. */
  public static void log( KmgLevel level, String message )
  {
    log( out, level, message, new KmgCodeLocation() );
  }

  /**  Ausgabe einer Meldung nach {@link out}. */
  public static void log( String message, Object[] objects )
  {
    log( out, (new MessageFormat( message )).format( objects ), new KmgCodeLocation() );
  }

  /**  Ausgabe einer Meldung nach {@link out} fuer Meldungsstufe. */
  public static void log( KmgLevel level, String message, Object[] objects )
  {
    log( out, level, (new MessageFormat( message )).format( objects ), new KmgCodeLocation() );
  }

  /**  Ausgabe einer Meldung nach stream. */
  public static void log( PrintStream stream, String message )
  {
    log( stream, message, new KmgCodeLocation() );
  }

  /**  Ausgabe einer Meldung nach stream fuer Meldungsstufe. */
  public static void log( PrintStream stream, KmgLevel level, String message )
  {
    log( stream, level, message, new KmgCodeLocation() );
  }

  /**  Ausgabe einer Meldung nach stream. */
  public static void log( PrintStream stream, String message, Object[] objects )
  {
    log( stream, (new MessageFormat( message )).format( objects ), new KmgCodeLocation() );
  }

  /**  Ausgabe einer Meldung nach stream fuer Meldungsstufe. */
  public static void log( PrintStream stream, KmgLevel level, String message, Object[] objects )
  {
    log( stream, level, (new MessageFormat( message )).format( objects ), new KmgCodeLocation() );
  }

  /**  Ausgabe einer Hinweismeldung. */
  public static void info( String message )
  {
    info( message, new KmgCodeLocation() );
  }

  /**  Ausgabe einer Hinweismeldung. */
  public static void info( String message, Object[] objects )
  {
    info( (new MessageFormat( message )).format( objects ), new KmgCodeLocation() );
  }

  /**  Ausgabe einer Hinweismeldung. */
  static void info( String message, KmgCodeLocation codeLocation )
  {
    // Hints, warnings and errors all go to err. The log overloads without a stream go to out.
    log( err, infoPrefix, message, codeLocation );
  }

  /**  Ausgabe einer Warnung. */
  public static void warning( String message )
  {
    warning( message, new KmgCodeLocation() );
  }

  /**  Ausgabe einer Warnung. */
  public static void warning( String message, Object[] objects )
  {
    warning( (new MessageFormat( message )).format( objects ), new KmgCodeLocation() );
  }

  /**  Ausgabe einer Warnung. */
  static void warning( String message, KmgCodeLocation codeLocation )
  {
    log( err, warningPrefix, message, codeLocation );
  }

  /**  Ausgabe einer Fehlermeldung. */
  public static void severe( String message )
  {
    severe( message, new KmgCodeLocation() );
  }

  /**  Ausgabe einer Fehlermeldung. */
  public static void severe( String message, Object[] objects )
  {
    severe( (new MessageFormat( message )).format( objects ), new KmgCodeLocation() );
  }

  /**  Ausgabe einer Fehlermeldung. */
  static void severe( String message, KmgCodeLocation codeLocation )
  {
    log( err, severePrefix, message, codeLocation );
  }

  /**  Tracebehelf nach {@link err}, aber ohne weitere Exception. */
  public static void trace( String message )
  {
    (new Throwable( message )).printStackTrace( err );
  }

  /**  Tracebehelf nach ps, aber ohne weitere Exception. */
  public static void trace( PrintStream ps, String message )
  {
    (new Throwable( message )).printStackTrace( ps );
  }

}
