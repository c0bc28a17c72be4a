/** Debug trace lines, written like {@link KmgLogger} to its output stream. */
class KmgDebugLogger
{
  public static void add( String line )
  {
    KmgLogger.println( line );
  }

  public static void trace( String line )
  {
    KmgLogger.println( "trace: " + line );
  }
}
