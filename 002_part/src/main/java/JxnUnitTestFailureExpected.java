/** <B>EXPERIMENTAL</B> test class.
 * This  class extends JxnUnitTest by support of the notion of <I>expected
 * failure</I>: some conditions theoretically tested are known
 * not to work.
 *
 * <P><B>Check for  expected  failure</B>
 *
 * <PRE>
 * test.setFailureExpected (<expectFail>);
 *
 * ...
 *
 * System.out.println (JxnUnitTestFailureExpected.summaryAll (<boolean>));
 * </PRE>
 */
public class JxnUnitTestFailureExpected extends JxnUnitTest  {

    static int noFailExpectedAll = 0;
    static int noAsExpectedAll = 0;

    int noFailExpected = 0;
    int noAsExpected = 0;

    /**
     * Defaults to true, so every test counts toward the expected-failure tallies until
     * setFailureExpected(false) is called.
     */
    boolean itsFailureExpected = true;

    //:::: constructor ::::

    /** Constructor with tolerance==0.0
     * Calls JxnUnitTestFailureExpected(0.0) ...
     */
    public JxnUnitTestFailureExpected () {
       this(0.0);
    }

    /**
     Constructor with tolerance: see static JxnUnitTest.setTolerance()
     Calls super (t)
    */
    public JxnUnitTestFailureExpected (double t) {
        super (t);

        // Both constructors set the same markers, so output looks the same whichever one is used.
        setOkString ("-ok-");
        setFailString ("--failed--");
    }

    /** Constructor with tolerance and an additional float parameter,
        both passed on to the superclass.
    */
    public JxnUnitTestFailureExpected (double t, float f) {
        super (t, f);

        setOkString ("-ok-");
        setFailString ("--failed--");
    }


    //:::: failure expected functionality :::::

    /**
     * Sets failure expected state.
     *
     * @param fe  boolean yes == 'true', no == 'false'
     * @return  this
     * @see #ignoreFail()
     * @see #reset()
     * @see #summary()
     * @see #summaryAll()
     */
    public JxnUnitTestFailureExpected setFailureExpected (boolean fe) {
       itsFailureExpected = fe;
       return this;
    } // setFailureExpected()


    //:::: reset & summary ::::

    /**
     * summarizes and resets the test statistics for a jxn test
     * object file.
     * <B>EXPERIMENTAL</B>
     *
     * @return String summarizing the test statistics
     * @see #summary()
     * @see #reset()
     * @see #resetAll()
     * @see #summaryAll()
     */
    public String reset () {
       // Clears only this instance's expected-failure counters; the static totals are kept until
       // resetAll().
       noFailExpected = 0;
       noAsExpected = 0;
       return super.reset ();
    } // reset ()

   /**
     * summarizes and resets the test statistics for
     * all jxn test object files.
     * <B>EXPERIMENTAL</B>
     *
     * @return String summarizing the test statistics
     * @see #summaryAll()
     * @see #summary()
     * @see #reset()
     * @see #resetAll()
     */
    public static String resetAll () {
       // Clears the static expected-failure totals before the base class totals are reset and
       // summarised.
       noFailExpectedAll = 0;
       noAsExpectedAll = 0;
       return JxnUnitTest.resetAll ();
    } // resetAll ()

    /** DEPRECATED: use resetAll() */
    public static String clearAll () {
       // Resets everything, just like resetAll(); the returned text is prefixed with a deprecation
       // note.
       return "deprecated => use resetAll(): " + resetAll();
    } // clearAll ()

   /**
     * Provides summary for one jxnUnitTest instance
     * as String.
     * <B>EXPERIMENTAL</B>
     *
     * @return String summarizing the test statistics
     * @see #summary()
     * @see #reset()
     * @see #resetAll()
     * @see #summaryAll()
     */
    public String summary () {
       // Expected-failure success means every test run in expected mode failed, and no other test
       // failed. With 3 such tests, noFailExpected, noAsExpected and noFail must all be 3.
       if (noFailExpected > 0) {  // some failure expected
         if (
             noFailExpected == noAsExpected
             && noFail == noFailExpected
            ) {
            if (noIgnored == 0) {
               return "--- "
               + noFail
               + " failures expected in "
               + noTest
               + " tests ---";
            }
            else {
               return "--- "
               + noFail
               + " failures expected in "
               + noTest
               + " tests, "
               + noIgnored
               + " tests ignored ---";
            }
         }
         else if (noFail== 0) {
            // Reached when no test failed at all. Any other mismatch between expected and actual
            // failures falls through to the base summary.
            return "***** "
            + noTest
            + " tests passed though "
            + noFailExpected
            + " failures expected *****";
         }

       }
       else if (noAsExpected != 0) { // inconsistent...internal or coding error
          // A failure was counted as expected although no test was recorded in expected mode.
          return "*** FATAL inconsistency: noFailExpected = "
          + noFailExpected
          + ", noAsExpected = "
          + noAsExpected
          + " ***";
       }

       return super.summary ();
    } // summary ()

    /**
     * sumarizes the test statistics for all
     * JxnUnitTest object files run so far.
     * <B>EXPERIMENTAL</B>
     *
     * @return String summarizing the test statistics
     * @see #summaryAll()
     * @see #summary()
     * @see #reset()
     * @see #resetAll()
     */
    public static String summaryAll () {
       // Unlike summary(), there is no "passed though failures expected" branch here. Every
       // mismatch falls through to JxnUnitTest.summaryAll().
       if (noFailExpectedAll > 0) {  // some failure expected
         if (
             noFailExpectedAll == noAsExpectedAll
             && noFailAll == noFailExpectedAll
            ) {  // success
            if (noIgnoredAll == 0) {
               return "--- "
               + noFailAll
               + " failures expected in "
               + noTestAll
               + " tests in "
               + noSuites
               + " instance(s) ---";
            }
            else {
               return "--- "
               + noFailAll
               + " failures expected in "
               + noTestAll
               + " tests in "
               + noSuites
               + " instance(s), "
               + noIgnoredAll
               + " tests ignored ---";
            }
         }
       }
       else if (noAsExpectedAll != 0) { // inconsistent...internal or coding error
          return "***** FATAL inconsistency: noFailExpectedAll = "
          + noFailExpectedAll
          + ", noAsExpectedAll = "
          + noAsExpectedAll
          + " *****";
       }

       return JxnUnitTest.summaryAll ();
    } // summaryAll ()

    /**
     * summarizes and optionally reset the test statistics for all
     * JxnUnitTest object files run so far.
     * <B>EXPERIMENTAL</B>
     *
     * @param r  reset allowed if 'true', not if 'false'
     * @return String summarizing the test statistics
     * @see #summaryAll()
     * @see #summary()
     * @see #reset()
     * @see #resetAll()
     */
    public static String summaryAll (boolean r) {
       // The summary is taken before the optional reset, so the returned text still shows the
       // counts.
       String s = summaryAll ();
       if (r)
          resetAll ();
       return s;
    } // summaryAll ()


    //:::: JxnUnitTest protected ::::

    /** Updates test count internally, counting expected failures. */
    protected void updateTest () {
       // The base count is updated first. Tests run while failures are ignored never reach the
       // expected-failure tallies.
       super.updateTest ();
       if (itsIgnoreFail)
          return;

       // Instance and static counters rise together, so summary() and summaryAll() see the same
       // counts.
       if (itsFailureExpected) {
          ++noFailExpected;
          ++noFailExpectedAll;
       }
    } // updateTest ()

    /** Updates failure test count internally. */
    protected void updateFail () {
       // Same ordering and ignore rule as updateTest, so expected failures are counted only for
       // tests that updateTest also counted.
       super.updateFail ();
       if (itsIgnoreFail)
          return;

       if (itsFailureExpected) {
          ++noAsExpected;
          ++noAsExpectedAll;
       }
    } // updateFail ()

} // class JxnUnitTestFailureExpected
