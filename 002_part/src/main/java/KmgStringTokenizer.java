import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * A re-implementation of StringTokenizer with added features:
 *
 * <ul>
 *    <li>can return empty strings </li>
 *    <li>supports two sets of delimiters </li>
 *    <li>provides a diagnostic method to read the remaining text</li>
 *    <li>allows to limit the number of returned tokens</li>
 *    <li>can split the complete text into a string array of tokens</li>
 *    <li>can return a token at a given index (acts like a polling mechanism).</li>
 * </ul>
 *
 * It can be used as a standalone class.
 *
 *
 * Interface of StringTokenizer:
 *
 * Constructors:
 *    StringTokenizer(String str)
 *    StringTokenizer(String str, String delim)
 *    StringTokenizer(String str, String delim, boolean returnDelims)
 *
 * Methods:
 *    int    countTokens()
 *    boolean hasMoreElements()
 *    boolean hasMoreTokens()
 *    Object  nextElement()
 *    String  nextToken()
 *    String  nextToken(String delim)
 */
public class KmgStringTokenizer implements Enumeration {
   /* define the parsing states */
   // state -1: exhausted
   // state 0: default state (we are not after a delimiter 1)
   // state 1: we are after a delimiter 1
   // state 2: we are after a delimiter 2 which ended a token
   // state 3: inside a token 
   String itsText;
   /**
    * Each character of itsDelim1 ends a token, and consecutive ones yield empty tokens; runs of
    * itsDelim2 characters are skipped and never yield an empty token. An empty string (not null)
    * disables a set.
    */
   String itsDelim1 = "\t\n\r\f";
   String itsDelim2 = " ";
   int iCh = 0;
   int iState = 0;

   /**
    * Constructs a new KmgStringTokenizer.
    *
    * @param aText the string to split
    * @param aDelim1 the delimiter for tokens which must always return "" (the empty string)
    *                if this value is null, it is ignored
    * @param aDelim2 the delimiters for tokens which won't return the empty string
    *                if this value is null, it is ignored.
    */
   public KmgStringTokenizer(String aText, String aDelim1, String aDelim2) {
    this(aText);
    if (aDelim1 != null)
        itsDelim1 = aDelim1;
    if (aDelim2 != null)
        itsDelim2 = aDelim2;
  }
 
   /**
    * Constructs a new KmgStringTokenizer.
    *
    * @param aText the string to split
    */
   public KmgStringTokenizer(String aText) {
    // A null text is treated as empty, which yields no tokens at all.
    itsText = (aText == null) ? "" : aText;
  }

  /**
   * Resets this tokenizer. 
   * does not change the current delimiter
   * @return this tokenizer (for chaining) 
   */
  public KmgStringTokenizer reset() {
    // Rewinds to the start of the text so the same tokens can be read again with the current
    // delimiters.
    iCh = 0;
    iState = 0;
    return this;
  }
  
   /**
    * Sets the two delimiter strings.
    *
    * @param aDelim1 the delimiter for tokens which must always return "" (the empty string)
    *                if this value is null, it is ignored
    * @param aDelim2 the delimiters for tokens which won't return the empty string
    *                if this value is null, it is ignored.
    */
   public KmgStringTokenizer setDelimiters(String aDelim1, String aDelim2) {
    if (aDelim1 != null)
        itsDelim1 = aDelim1;
    if (aDelim2 != null)
        itsDelim2 = aDelim2;
    return this;
  }
 
   /**
    * Returns true if there is another token which can be fetched by calling nextToken().
    * Calling nextToken() after returning "false" always returns null.
    *
    * This method is bound to change its state during invocation. This behavior is consistent
    * with the behavior of StringTokenizer.hasMoreTokens().
    */
   public boolean hasNext() {
    return hasMoreElements();
  }
 
   /**
    * Returns true if there is another token. Equivalent to hasNext().
    *
    * This method is bound to change its state during invocation. This behavior is consistent
    * with the behavior of StringTokenizer.hasMoreElements().
    *
    * @see #hasNext
    */
   @Override
   public boolean hasMoreElements() {    
    while (iCh < itsText.length()) {
      char ch = itsText.charAt(iCh);      
      // In states 0 and 2 this loop moves iCh past delimiter-2 characters without changing iState;
      // nextToken would skip the same characters, so the tokens stay the same, but getRemaining
      // sees the moved position.
      switch (iState) {
        case 0:
          if  (itsDelim1.indexOf(ch)>=0)        // a delimiter 1 always yields a token
            return true;
          if  (itsDelim2.indexOf(ch)>=0)        // delimiter 2: skip it
          {
          }                                     // char is not delimiter: a token starts
          else
            return true;
          break;
        case 1:
          return true;
        case 2:
          if  (itsDelim1.indexOf(ch)>=0)        // a delimiter 1 always yields a token
            return true;
          if  (itsDelim2.indexOf(ch)>=0)        // delimiter 2: skip it
          {
          }                                     // char is not delimiter: a token starts
          else
            return true;
          break;
        case 3:
          return true; //state 3: within a token: ch is part of the token:
        default: //State -1: Exhausted
          return false;
      }
      iCh++;
    }
    
    //at EOF: no more characters to analyze 
    switch (iState) {
      case 0:
        // State 0 at the end means the text is empty or holds only delimiter-2 characters; a
        // non-empty text then still yields one "" token, matching nextToken.
        return (itsText.length()>0);  //there is at least one token ("a" or "" (empty string))
      case 1:
        return true; //we are just after a delimiter 1; so there is another token: ""
      case 2:
        return false;
      case 3:
        return true; //there is another token
      default: //takes care of -1:
        return false;
    }
  }
 
 
   /**
    * Returns the next token. Equivalent to nextElement().
    * @see #nextToken() */
   public Object next() {
    return nextToken();
  }
   /**
    * Returns the next token (implements Enumeration.nextElement).
    * @see #nextToken() */
   @Override
   public Object nextElement() {
    return nextToken();
  }

   /**
    * Returns the next token.
    * @return null if no more tokens exist
    */
   public String nextToken() {
    // start is read only in state 3. Every return leaves the state at 0, 1, 2 or -1, so state 3 is
    // always entered within this same call and start is set before use.
    int start=-1; //(only needed to calm down the compiler)
    while (iCh < itsText.length()) {
      char ch = itsText.charAt(iCh);              
      switch (iState) {
        // State 0 lasts only until the first character that is not a delimiter 2.
        case 0:
          // A leading delimiter 1 yields an empty first token: "\tabc" with delim1 "\t" gives "",
          // "abc".
          if  (itsDelim1.indexOf(ch)>=0)        // delimiter 1: -> state 1
          {
            iState=1;                           // yes: change state
            iCh++;
            return "";                          // return "": end of token (which is empty)
          }
          if  (itsDelim2.indexOf(ch)>=0)        // delimiter 2: state 0 does not change; ignore
          {
          }                                     // char is not delimiter: that means a token starts: state 0 -> 3
          else
          {
            iState=3;                           // goto state 3: starts state 3
            start=iCh;                          // position of first char of the token
          }
          break;
        case 1:
          // Each further delimiter 1 yields another empty token: "a\t\tb" gives "a", "", "b".
          if  (itsDelim1.indexOf(ch)>=0)        // another delimiter 1: empty token
          {
            iCh++;
            return "";                          // return "": end of token (which is empty)
          }
          if  (itsDelim2.indexOf(ch)>=0)        // delimiter 2: ignore
          {
          }                                     // char is not delimiter: that means a token starts: state 1 -> 3
          else
          {
            iState=3;                           // goto state 3: starts state 3
            start=iCh;                          // position of first char of the token
          }
          break;
        case 2:
          // After a token ended by delimiter 2, a delimiter 1 only moves to state 1 without
          // returning "": "a \tb" (delim1 "\t", delim2 " ") gives "a", "b", while "a \t\tb" gives
          // "a", "", "b".
          if  (itsDelim1.indexOf(ch)>=0)        // delimiter 1: -> state 1
          {
            iState=1;
          }
          else if  (itsDelim2.indexOf(ch)>=0)   // delimiter 2: ignore
          {
          }
          else                                  // char is not delimiter: that means a token starts: state 2 -> 3
          {
            iState=3;                           // goto state 3: starts state 3
            start=iCh;                          // position of first char of the token
          }
          break;
          
        case 3: // within a token: (we should check for delimiters anyway, who knows what was passed in)
          // Delimiter 1 is tested before delimiter 2, so a character in both sets acts as
          // delimiter 1.
          if  (itsDelim1.indexOf(ch)>=0)        // delimiter 1 ends the token: -> state 1
          {
            iState=1;                           // yes: change state
            iCh++;
            // iCh already points past the delimiter, so iCh-1 excludes it: for "abc def", start=0
            // and iCh=4 give "abc".
            return itsText.substring(start, iCh-1); //return progress so far
          }
          if  (itsDelim2.indexOf(ch)>=0)        // delimiter 2 ends the token: -> state 2
          {
            iState=2;
            iCh++;
            return itsText.substring(start, iCh-1); //return progress so far
          }
          break;
       default: //State -1: Exhausted
          return null;
      }
      iCh++;                                    // try next char
    }
    
    //at EOF: no more characters to analyze 
    switch (iState) {
      // Only an empty text or one of delimiter-2 characters only ends here: "   " yields one ""
      // token, "" yields none.
      case 0:
        iState=-1;    // return "": end of token
        return (itsText.length()>0)  ? "" :null; //there is at least one token ("a" or "" (empty string))
      // A trailing delimiter 1 yields a final empty token: "a\t" gives "a", "".
      case 1:
        iState=-1;    // return "": end of token (second one)
        return "";
      // Trailing delimiter-2 characters after a token yield nothing more.
      case 2:
        iState=-1;    // return null: end of tokens
        return null;
      // The last token runs to the end of the text, where iCh equals its length.
      case 3:
            iState=-1;
            return itsText.substring(start, iCh); //return progress so far
            // Every branch sets state -1, so each later call returns null at once.
            default: //takes care of (-1):
              iState=-1;
        return null; //there are no more tokens (all tokens have already been returned before)
    }   
  }
 
   /**
    * Sets the delimiters which are not null, then returns the next token.
    *
    * @return null if no more tokens exist
    */
   public String nextToken(String aDelim1, String aDelim2) {
    // New delimiters apply from the current position onward, on top of the state left by the
    // previous token.
    if (aDelim1 != null)
     itsDelim1 = aDelim1;
    if (aDelim2 != null)
     itsDelim2 = aDelim2;
    return nextToken();
  }
 
  /**
   * Returns the token at the 0-based index i, counted from the current position.
   */
  public String get(int i) {
    // Skipped tokens are consumed. A negative i skips nothing, and past the end null is returned.
    for (int n=0;n<i;n++)
      nextToken();
    return nextToken();
  }
  /**
   * Returns an array of tokens from the current position until the end.
   * The current position is set to the end of the text (but could be reset with reset()).
   */
  public String[] split() {
    ArrayList aList=new ArrayList();
    // Stops at the first null, so an exhausted tokenizer yields an empty array.
    String s = nextToken();
    while  (s!=null)
    {
      aList.add(s);
      s = nextToken();
    }
    int N=aList.size();
    String[] a=new String[N];
    for (int n=0;n<N;n++)
      a[n]=(String)aList.get(n);
    return a;
  }
  
  /**
   * Returns a String array of the next aLim tokens. Does not reset the tokenizer.
   */
  public String[] split(int aLim) {
    // The array always has aLim entries, and those past the last token are null. A negative aLim
    // throws NegativeArraySizeException.
    String[] a=new String[aLim];
    for (int n=0;n<aLim;n++)
      a[n]=nextToken();
    return a;
  }

  /**
   * Returns the remaining characters starting at the current position.
   * The text returned is not tokenized.
   */
  public String getRemaining() {
    // Once exhausted, iCh equals the text length and this returns "".
    return itsText.substring(iCh);
  }

  /* Test method:
   * Accepts a class implementing Enumeration and converts it into a String array. */
  public static String[] test(Enumeration en) {
    ArrayList aList=new ArrayList();

    while (en.hasMoreElements())
      aList.add(""+en.nextElement());

    // StringTokenizer throws NoSuchElementException past the end, so only KmgStringTokenizer is
    // probed; a non-null value means hasMoreElements and nextToken disagree.
    if (en instanceof KmgStringTokenizer) //check if there are surplus tokens which will be listed in the result
    {
      Object o = en.nextElement();
      if (o!=null)
        aList.add("???:" + o);
    }

    int N=aList.size();
    String[] a=new String[N];
    for (int n=0;n<N;n++)
      a[n]=(String)aList.get(n);

   return a;
  }

  public static void main(String[] args) {
  /* Test StringTokenizer, and compare with KmgStringTokenizer. */

    /* Compare with StringTokenizer using space characters as delimiters:
     * delimiter=" \t"
     * "abc \t \t xyz"
     * =========================================*/
    StringTokenizer tor1 = new StringTokenizer("abc \t \t xyz", " \t");
    // The empty delimiter 1 disables that set, so this splits only on runs of space and tab, like
    // tor1.
    KmgStringTokenizer t1a = new KmgStringTokenizer("abc \t \t xyz", "", " \t");
    System.out.println(tor1.countTokens());
    print(test(tor1));
    print(test(t1a));

    /* Compare with StringTokenizer returning the delimiters:
     * delimiter=" \t"
     * "abc \t \t xyz"
     * =========================================*/
    StringTokenizer tor2 = new StringTokenizer("abc \t \t xyz", " \t", true); //and return delimiters
    System.out.println(tor2.countTokens());
    print(test(tor2));

    /* =========================================*/
    print(test(new KmgStringTokenizer("abc \t \t xyz", "\t", " ")));
    
    /* Only one delimiter character is used:
     *
     * =========================================*/
    print(test(new KmgStringTokenizer("abc \t \t xyz   ", "\t", " ")));
    print(test(new KmgStringTokenizer("abc \t \t xyz  \t  ", "\t", " ")));
    print(test(new KmgStringTokenizer("abc\txyz", "\t", " ")));
    print(test(new KmgStringTokenizer("abc\txyz", "\t", "")));
    print(test(new KmgStringTokenizer("\tabc\tdef\t\txyz\t", "\t", " ")));
    print(test(new KmgStringTokenizer("\tabc\tdef\t\txyz\t", "\t", "")));
    print(test(new KmgStringTokenizer("  abc def  xyz   ", "\t", " ")));
    print(test(new KmgStringTokenizer("  abc def  xyz   ", "", " ")));
    
    /* Multiple delimiter characters are used:
     *
     * =========================================*/
    print(test(new KmgStringTokenizer(" \t abc : xyz || ", "|\t", ": ")));
  }

  static void print(String[] a) {
   /* prints the test results to the console:
    * - each token is enclosed in ">" and "<"
    */
   for (int n=0;n<a.length;n++)
    System.out.print(">" + a[n] + "<");
   System.out.println();
   System.out.println();
  }
}
