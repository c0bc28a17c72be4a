class KmgStringUtil {
  /**
   * Returns a string composed of string aStr n-times: Make(".", 10) returns ".........."
   */
  public static String make(String aStr, int n) {
    // A negative n gives a negative capacity, and StringBuffer throws NegativeArraySizeException;
    // n=0 returns "".
    StringBuffer aSb = new StringBuffer(n * aStr.length());
    for(int i=0;i<n;i++)
      aSb.append(aStr);
    return aSb.toString();
  }

  /**
   * Returns a string composed of string char c, n-times: Make('.', 10) returns ".........."
   */
  public static String make(char c, int n) {
    // Same rule: a negative n throws, and n=0 returns "".
    StringBuffer aSb = new StringBuffer(n);
    for(int i=0;i<n;i++)
      aSb.append(c);
    return aSb.toString();
  }

  /**
   * Adds blanks (' ') characters at the end of a string;
   * if the length of the string is > aMaxlen, the returned string is truncated, and its rightmost characters are ..
   * @see #trim(String aStr, char aPadChar, int aMaxlen)
   */
  public static String trim(String aStr, int aMaxlen) {
    return trim(aStr, ' ', aMaxlen);
  }

  /**
   * Adds characters at the end of a string; the char aPadChar can be specified:
   * <br>KmgStringUtil.trim("Hi", '.', 5) returns "Hi..."
   * <br>If the length of the string is > aMaxlen, the returned string is truncated, and its rightmost characters are ..
   * <br>If aMaxlen is negative, longer strings are returned unchanged.
   * <br>aMaxlen:
   * aStr       aMaxlen  -->
   * abc        3            abc
   * abc        4            abc*
   * abc        12           abc*********
   * abc        2            ..
   * abc        0
   */
  public static String trim(String aStr, char aPadChar, int aMaxlen) {
    // A negative aMaxlen pads to -aMaxlen but never truncates: trim("abcd", -3) is "abcd", and
    // trim("ab", -3) is "ab ".
    if (aMaxlen<0)
    {
      aMaxlen=-aMaxlen;
      if (aStr.length()>=aMaxlen)
        return aStr;
    }
    
    if (aStr.length() < aMaxlen)
    {
      StringBuffer aSb = new StringBuffer();
      aSb.append(aStr);
      aSb.append(make(aPadChar, aMaxlen - aStr.length()));
        return aSb.toString();
    } else
    {
      if (aStr.length() > aMaxlen)
      {
        // Keeps aMaxlen-2 characters plus "..": trim("abcd", 3) is "a..", and width 2 gives just
        // "..". Width 1 has no room for "..", so "?" marks the cut.
        if (aMaxlen>1)
          return aStr.substring(0,aMaxlen-2) + "..";
        else if (aMaxlen>0)
          return "?";
        else 
          return "";
      } else
      {
        return aStr;
      }
    }
  }


  /**
   * Adds blanks at the start of a string;
   * the first parameter is the length of the resulting string, the second is the string.
   * <br>KmgStringUtil.trim(3, "Hi") returns " Hi"
   * <br>If the string is longer, it is replaced by '?' characters.
   */
  public static String trim(int aMaxlen, String aStr) {
    return trim(' ', aStr, aMaxlen);
  }

  /**
   * Adds aPadChar characters at the start of a string.
   * @see #trim(int aMaxlen, String aStr)
   */
  public static String trim(char aPadChar, String aStr, int aMaxlen) {
    // Same negative-width rule as the end-padding variant: trim(-3, "ab") is " ab", and longer
    // strings come back unchanged.
    if (aMaxlen<0)
    {
      aMaxlen=-aMaxlen;
      if (aStr.length()>=aMaxlen)
        return aStr;
    }
    
    if (aStr.length() < aMaxlen)
    {
      StringBuffer aSb = new StringBuffer();
      aSb.append(make(aPadChar, aMaxlen - aStr.length()));
      aSb.append(aStr);
        return aSb.toString();
    } else
    {
      if (aStr.length() > aMaxlen)
      {
        // Unlike the end-padding trim, a too long string is replaced entirely: trim(2, "abc") is
        // "??".
        if (aMaxlen>0)
        return make('?',aMaxlen);
        else
          return "";
      } else
      {
        return aStr;
      }
    }
  }


  /**
   * Returns true if aStr starts with aPrefix;
   * all spaces are ignored.
   */
  public static boolean startsWithIgnoreSpace(String aStr, String aPrefix) {
    // Only ' ' is skipped, not tabs or other whitespace. Spaces are skipped in both strings
    // independently, so "ab" matches the prefix "a b".
    int iA = 0;
    int iB = 0;
    while (true)
    {
      while ((iA < aStr.length()) && (aStr.charAt(iA) == ' '))
        iA++;
      while ((iB < aPrefix.length()) && (aPrefix.charAt(iB) == ' '))
        iB++;
      // Tested before the end of aStr so that a prefix of only spaces matches even an empty aStr.
      if (iB >= aPrefix.length()) //rest of aPrefix is empty: let "a " match "a"
        return true;
      if (iA >= aStr.length())
        return false;
      if (aStr.charAt(iA) == aPrefix.charAt(iB))
      {
        iA++;
        iB++;
        continue;
      } else
        return false;
    }
  }

  /* ================================== MAIN METHODS: ===================================== */
  
  static int iTest = 0; //tests counter
  static int iFail = 0; //failed tests counter

  public static void main(String[] args) {
    /*
     * Runs tests and prints the number of failed tests.
     */

    test("    ", make(' ', 4));
    test("    ", make(" ", 4));
    test("    ", make("  ", 2));

    test("abc..", trim("abc", '.', 5));
    test("..abc", trim('.', "abc", 5));
    test("a..", trim("abcd", 3));
    test("abc", trim("abc", 3));
    test("ab ", trim("ab", 3));
    test("a  ", trim("a", 3));
    test("   ", trim("", 3));
    test("..", trim("abcd", 2));
    test("..", trim("abc", 2));
    test("ab", trim("ab", 2));
    test("a ", trim("a", 2));
    test("  ", trim("", 2));
    test("?", trim("abcd", 1));
    test("?", trim("abc", 1));
    test("?", trim("ab", 1));
    test("a", trim("a", 1));
    test(" ", trim("", 1));
    test("", trim("abcd", 0));
    test("", trim("abc", 0));
    test("", trim("ab", 0));
    test("", trim("a", 0));
    test("", trim("", 0));

    test("abcd ", trim("abcd", 5));
    test("abcd", trim("abcd", 4));
    test("a..", trim("abcd", 3));
    test("..", trim("abcd", 2));
    test("?", trim("abcd", 1));
    test("", trim("abcd", 0));
    test("  abc", trim(5, "abc"));
    test(" abc", trim(4, "abc"));
    test("abc", trim(3, "abc"));
    test("??", trim(2, "abc"));
    test("?", trim(1, "abc"));
    test("", trim(0, "abc"));

    test("abcd", trim("abcd", -3));
    test("abc", trim("abc", -3));
    test("ab ", trim("ab", -3));
    test("abcd", trim(-3, "abcd"));
    test("abc", trim(-3, "abc"));
    test(" ab", trim(-3, "ab"));
    test("abc", trim("abc", -2));
    test("ab", trim("ab", -2));
    test("a ", trim("a", -2));
    test("abc", trim(-2, "abc"));
    test("ab", trim(-2, "ab"));
    test(" a", trim(-2, "a"));
    test("ab", trim("ab", -1));
    test("a", trim("a", -1));
    test(" ", trim("", -1));
    test("ab", trim(-1, "ab"));
    test("a", trim(-1, "a"));
    test(" ", trim(-1, ""));

    test(true, startsWithIgnoreSpace("a b  c", "  a b  "));
    test(true, startsWithIgnoreSpace("abc", ""));
    test(true, startsWithIgnoreSpace("abc", "a"));
    test(true, startsWithIgnoreSpace("abc", "ab"));
    test(true, startsWithIgnoreSpace("abc", "abc"));
    test(false, startsWithIgnoreSpace("abc", "abc?"));
    test(false, startsWithIgnoreSpace("abc", "ab?"));
    test(false, startsWithIgnoreSpace("abc", "a?"));
    test(false, startsWithIgnoreSpace("abc", "?"));
    test(true, startsWithIgnoreSpace("ab", "a"));
    test(true, startsWithIgnoreSpace("ab", "ab"));
    test(false, startsWithIgnoreSpace("ab", "ab?"));
    test(false, startsWithIgnoreSpace("ab", "a?"));
    test(true, startsWithIgnoreSpace("a", ""));
    test(true, startsWithIgnoreSpace("a", "a"));
    test(false, startsWithIgnoreSpace("a", "a?"));
    test(false, startsWithIgnoreSpace("a", "?"));
    test(true, startsWithIgnoreSpace("", ""));
    test(false, startsWithIgnoreSpace("", "?"));

    System.out.println();
    // Printed before the deliberate failures, so this count covers the real tests only.
    System.out.println(iFail + " of " + iTest + " tests failed");
    System.out.println();
    System.out.println("The following tests are expected to fail:");
    System.out.println();
    // These three fail on purpose to show the failure report; the counters are cumulative, so the
    // next total includes them.
    test("  ", " ");
    test(true, false);
    test(false, true);

    System.out.println(iFail + " of " + iTest + " tests failed");
  }

  private static boolean test(String aExpected, String aActual) {
    /*
     * @param aExpected the expected result string
     * @param aActual the string to compare with
     * @return false if the test failed.
     */
    iTest++;
    // aActual must not be null; aExpected may be.
    if (aActual.equals(aExpected))
    {
      return true;
    } else //failed:
    {
      iFail++;
      System.out.println(iTest + ". Test failed");
      System.out.println("expected: >" + aExpected + "<");
      System.out.println("actual:   >" + aActual + "<");
      System.out.println();
      return false;
    }
  }

  private static boolean test(boolean aExpected, boolean aActual) {
    /*
     * @param aExpected the expected result
     * @param aActual the value to compare with
     * @return false if the test failed.
     */
    iTest++;
    if (aActual == aExpected)
    {
      return true;
    } else //failed:
    {
      iFail++;
      System.out.println(iTest + ". Test failed");
      System.out.println("expected: >" + aExpected + "<");
      System.out.println("actual:   >" + aActual + "<");
      System.out.println();
      return false;
    }
  }
}
