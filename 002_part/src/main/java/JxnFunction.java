/*
 * Wraps a script function so Java code can call it: either one command string run by a
 * KmgFormelInterpreter, or a body read line by line from a BufferedReader up to #endfunction and
 * parsed into a tree of ParsedItem nodes. Each exec overload gets an interpreter from getLocalFi,
 * binds the arguments as local variables (by parameter name, or as $1..$3 and $_), stores that
 * interpreter in itsFi and then runs either the command or the parsed block. The inner node
 * classes evaluate through the outer itsFi and read its display flags, so itsFi must be set before
 * a block runs. Inside a block, #return, #break and #continue travel upward as ParsedJump objects
 * until a loop or ParsedBlock.execute turns them into a result.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Class for user defined functions.
 */
public class JxnFunction {
  static final String RCS_ID="@(#)$Header: ... $";
  static final boolean DEBUG=false;

  /**
   If `true`, each call is executed in a fresh interpreter derived from the owning interpreter.
   */
  static boolean executeLocally=true;

  /**
   * Code run on each call; for block functions it is the header line that holds the parameter
   * list.
   */
  String command;
  /**
   * A null value means variable arity, with arguments bound as $1, $2, ...; an empty array means
   * the function takes no parameters.
   */
  String[] parameterNames=null;
  KmgFormelInterpreter itsOwnerFi;
  /**
   * Interpreter of the call in progress; the parsed nodes evaluate through it.
   */
  KmgFormelInterpreter itsFi;
  boolean itsShowConditional=false;		// echo control lines while executing
  boolean itsHideInternalResults=true;		// suppress internal result output
  int itsArityLenience=0;
  JxnFunction itsFunction=null;
  /**
   * When non-null, the exec overloads run this parsed body instead of command.
   */
  ParsedBlock itsBlock=null;
  /**
   * The reader and the echo flag are used only while the ParsedBlock constructor reads the body.
   */
  BufferedReader itsReader=null;
  boolean itsWriteOutput=false;

  protected JxnFunction(JxnFunction fkt) {
  // Copy constructor; block functions share the parsed block
    this(fkt.itsOwnerFi,fkt.parameterNames,fkt.command);
    // Only non-block copies take over the debug flags and the arity lenience; block copies share
    // the parsed tree and keep the default flags.
    if(fkt.itsBlock==null) {
      itsShowConditional=fkt.itsShowConditional;
      itsHideInternalResults=fkt.itsHideInternalResults;
      itsArityLenience=fkt.itsArityLenience;
    } else {
      itsFunction=fkt;
      itsBlock=fkt.itsBlock;
    }
  }

  /** Construct an `Object` that has variable arity and may return a result */
  public JxnFunction(String command) {
    // With no interpreter given, the function gets one of its own, and parameterNames stays null.
    itsOwnerFi=new KmgFormelInterpreter();
    this.command=command;
  }

  /**
   A Java instance of a script function with all parameter definitions and code in one string,
   for example `"(x, y) -> x*y"`.

   @param itsOwnerFi The hosting interpreter
   @param command Function parameter definitions and code
   */
  public JxnFunction(KmgFormelInterpreter itsOwnerFi, String command) {
  // Given parameter definitions embedded in command
    this.itsOwnerFi=itsOwnerFi;
    // Example: "(x, y) -> x*y" yields the parameter text "(x, y)" and the command "x*y"; without
    // "->" parameterNames stays null.
    int i=KmgStaticUtilities.indexOfNotInString(command,"->");
    if(i>=0) {
      String s=command.substring(0,i);
      parseParameterNames(s);
      this.command=command.substring(i+2).trim();
    } else {
      this.command=command;
    }
  }

  /**
   @param itsOwnerFi The hosting interpreter
   @param parameters Comma delimited list of parameter definitions
   @param command Function code
   */
  public JxnFunction(KmgFormelInterpreter itsOwnerFi, String parameters, String command) {
  // Given parameters and command seperately
    this(itsOwnerFi, command);
    // The separate parameter list replaces any names already parsed from a "->" in command.
    parseParameterNames(parameters);
  }

  /**
   * Example: " ( a, b ) " skips to '(', is trimmed to "( a, b )", loses its parentheses, and
   * splits on commas and spaces into {"a","b"}. Text of spaces only also gives an empty array.
   * Text like "(x" keeps its '(' because the closing ')' is missing.
   */
  void parseParameterNames(String s) {
  // Proces the "arguments" appearing before "->"
    if(s.length()==0) {
      parameterNames=new String[0];
      return;
    }
    int i=0;
    while(i<s.length()) {
      if(s.charAt(i)!=' ') break;
      i++;
    }
    if(i<s.length()&&s.charAt(i)=='(') {
      String s0=s.trim();
      int ls=s0.length();
      if(s0.charAt(ls-1)==')') {
        s=s0.substring(1,ls-1);
      }
    }
    StringTokenizer st=new StringTokenizer(s,", ");
    int lp=st.countTokens();
    parameterNames=new String[lp];
    for(i=0;i<lp;i++) parameterNames[i]=st.nextToken();
  }

  /**
   @param itsOwnerFi The hosting interpreter
   @param parameterNames Array of parameter names
   @param command Function code
   */
  public JxnFunction(KmgFormelInterpreter itsOwnerFi, String parameterNames[], String command) {
  // Explicit parameters
    this(itsOwnerFi, command);
    // The given array is stored as is and replaces any names parsed from command.
    this.parameterNames=parameterNames;
  }

  /**
   Synonym for the constructor with the `Jxn` interpreter first.
   @param command Function definition and code
   @param itsOwnerFi The hosting interpreter
   */
  public JxnFunction(String command, KmgFormelInterpreter itsOwnerFi) {
    this(itsOwnerFi,command);
  }

  JxnFunction(KmgFormelInterpreter itsOwnerFi,String command,BufferedReader itsReader,boolean itsWriteOutput) {
    this.itsOwnerFi=itsOwnerFi;
    this.itsReader=itsReader;
    this.itsWriteOutput=itsWriteOutput;
    this.command=command;
    // The parameters are the text between the first '(' and the first ')' of the header; a header
    // without '(' leaves parameterNames null.
    int i0=command.indexOf('(');
    if(i0>=0) {
      int i1=command.indexOf(')');
      if(i1>i0) {
        parseParameterNames(command.substring(i0+1,i1));
      } else KmgFormelInterpreter.errorExit("JxnFunction: invalid: "+command);
    }
    // Must come after itsReader and itsWriteOutput are assigned, because the ParsedBlock
    // constructor reads the body through them.
    itsBlock=new ParsedBlock(END_FUNCTION,false);
  }

  /**
   * Consumes lines up to the first #endfunction without parsing them, strips a leading ". " and
   * echoes each line with that prefix when f is non-null; if the stream ends first, the missing
   * end is reported through errorExit.
   */
  static void skipFunction(BufferedReader reader,KmgFormelInterpreter f) throws IOException {
    String s=reader.readLine();
    while(s!=null) {
      if(s.startsWith(". ")) s=s.substring(2);
      if(f!=null) f.output(". "+s);
      if(KmgFormelInterpreter.trimCmdLine(s).equals("#endfunction")) return;
      s=reader.readLine();
    }
    KmgFormelInterpreter.errorExit("skipFunction: missing #endfunction");
  }

  public boolean setShowInternalResults(boolean b) {
    boolean old=itsHideInternalResults;
    // Visibility is stored inverted, as a hide flag.
    itsHideInternalResults=!b;
    return old;
  }
  public boolean getShowInternalResults() {
    return !itsHideInternalResults;
  }

  public boolean setShowConditional(boolean b) {
    boolean old=itsShowConditional;
    itsShowConditional=b;
    return old;
  }
  public boolean getShowConditional() {
    return itsShowConditional;
  }

  /**
   @param i 1=show internal results of formula statements, 2=conditionals, 3=both
   @return Old value
   */
  public int setDebug(int i) {
    // Bit 0 controls internal results and bit 1 controls conditionals; for example, 2 hides
    // internal results and shows conditionals, and getDebug then returns 2.
    int old=getDebug();
    setShowInternalResults(KmgBit.get(i,0));
    setShowConditional(KmgBit.get(i,1));
    return old;
  }
  public int getDebug() {
    return (getShowInternalResults()     ?1:0)
          +(getShowConditional()         ?2:0);
  }

  /**
   @param d 0=a mismatch of arguments and parameters is fatal,
      >0=a mismatch is reported as an error message,
      <0=a mismatch is ignored
   @return Old value
   */
  public int setArityLenience(int d) {
    int old=itsArityLenience;
    itsArityLenience=d;
    return old;
  }
  public int getArityLenience() {
    return itsArityLenience;
  }

  /**
   * l is the parameter count and n the argument count. In the fixed-arity exec overloads, a
   * non-fatal mismatch binds no arguments, so the function then runs without its parameters set.
   */
  void arityLenienceMsg(KmgFormelInterpreter f,int l,int n) {
    if(itsArityLenience==0) {
      KmgFormelInterpreter.errorExit("JxnFunction: number of arguments(="+n+") does not match number of parameters(="+l+") of "+this);
    } else if(itsArityLenience>0) {
      f.errmsg("JxnFunction: number of arguments(="+n+") does not match number of parameters(="+l+") of "+this);
    }
  }

  /**
   @return String representation of `Object` that can be submitted to streams
   */
  @Override
  public String toString() {
    // Example: names {x,y} with command "x*y" give "( x, y ) -> x*y".
    if(parameterNames==null) return "... -> "+command;
    if(parameterNames.length==0) return "() -> "+command;
    StringBuffer sb=new StringBuffer("( "+parameterNames[0]);
    for(int i=1;i<parameterNames.length;i++) {
      sb.append(", "+parameterNames[i]);
    }
    sb.append(" ) -> "+command);
    return sb.toString();
  }

  KmgFormelInterpreter getLocalFi() {
    // When executeLocally is false, the owner itself is used, so the bound arguments land in the
    // owner's localVarListe.
    KmgFormelInterpreter f=itsOwnerFi;
    if(executeLocally) {
      f=new KmgFormelInterpreter(itsOwnerFi);
      // The fresh interpreter drops the slider repeat list and takes over isRepeating from the
      // owner's itsInner when that exists.
      f.sliderRepeatListe=null;
      if(itsOwnerFi.itsInner!=null) {
        f.isRepeating=itsOwnerFi.itsInner.isRepeating;
      }
    }
    return f;
  }

  /**
   * The get and fkt methods only delegate to the matching exec overload.
   */
  Object get(final double x0) {
    return exec(x0);
  }

  Object get(final Object x0) {
    return exec(x0);
  }

  Object get(final Object x0,final Object x1) {
    return exec(x0,x1);
  }

  Object fkt(final Object[] x0) {
    return exec(x0);
  }

  Object exec() {
    KmgFormelInterpreter f=getLocalFi();
    // Set before running, because the parsed nodes evaluate through itsFi.
    itsFi=f;
    if(itsBlock!=null) return itsBlock.execute();
    return f.execute(command,false,itsHideInternalResults,true);
  }

  Object exec(final double x0) {
    KmgFormelInterpreter f=getLocalFi();
    if(parameterNames==null) {
      // Primitive arguments are wrapped in JxnPrimitiveWrapper before they go into the variable
      // map.
      f.localVarListe.put("$1",new JxnPrimitiveWrapper(x0));
    } else {
      int lp=parameterNames.length;
      if(lp==1) {
        f.localVarListe.put(parameterNames[0],new JxnPrimitiveWrapper(x0));
      } else {
        arityLenienceMsg(f,lp,1);
      }
    }
    itsFi=f;
    if(itsBlock!=null) return itsBlock.execute();
    return f.execute(command,false,itsHideInternalResults,true);
  }

  Object exec(final Object x0) {
    KmgFormelInterpreter f=getLocalFi();
    if(parameterNames==null) {
      f.localVarListe.put("$1",x0);
    } else {
      int lp=parameterNames.length;
      if(lp==1) {
        f.localVarListe.put(parameterNames[0],x0);
      } else {
        arityLenienceMsg(f,lp,1);
      }
    }
    itsFi=f;
    if(itsBlock!=null) return itsBlock.execute();
    return f.execute(command,false,itsHideInternalResults,true);
  }

  /**
   * Same pattern as the one-argument form, with exactly two parameters required.
   */
  Object exec(final double x0,final double x1) {
    KmgFormelInterpreter f=getLocalFi();
    if(parameterNames==null) {
      f.localVarListe.put("$1",new JxnPrimitiveWrapper(x0));
      f.localVarListe.put("$2",new JxnPrimitiveWrapper(x1));
    } else {
      int lp=parameterNames.length;
      if(lp==2) {
        f.localVarListe.put(parameterNames[0],new JxnPrimitiveWrapper(x0));
        f.localVarListe.put(parameterNames[1],new JxnPrimitiveWrapper(x1));
      } else {
        arityLenienceMsg(f,lp,2);
      }
    }
    itsFi=f;
    if(itsBlock!=null) return itsBlock.execute();
    return f.execute(command,false,itsHideInternalResults,true);
  }

  Object exec(final Object x0,final Object x1) {
    KmgFormelInterpreter f=getLocalFi();
    if(parameterNames==null) {
      f.localVarListe.put("$1",x0);
      f.localVarListe.put("$2",x1);
    } else {
      int lp=parameterNames.length;
      if(lp==2) {
        f.localVarListe.put(parameterNames[0],x0);
        f.localVarListe.put(parameterNames[1],x1);
      } else {
        arityLenienceMsg(f,lp,2);
      }
    }
    itsFi=f;
    if(itsBlock!=null) return itsBlock.execute();
    return f.execute(command,false,itsHideInternalResults,true);
  }

  Object exec(final double x0,final double x1,final double x2) {
    KmgFormelInterpreter f=getLocalFi();
    if(parameterNames==null) {
      f.localVarListe.put("$1",new JxnPrimitiveWrapper(x0));
      f.localVarListe.put("$2",new JxnPrimitiveWrapper(x1));
      f.localVarListe.put("$3",new JxnPrimitiveWrapper(x2));
    } else {
      int lp=parameterNames.length;
      if(lp==3) {
        f.localVarListe.put(parameterNames[0],new JxnPrimitiveWrapper(x0));
        f.localVarListe.put(parameterNames[1],new JxnPrimitiveWrapper(x1));
        f.localVarListe.put(parameterNames[2],new JxnPrimitiveWrapper(x2));
      } else {
        arityLenienceMsg(f,lp,3);
      }
    }
    itsFi=f;
    if(itsBlock!=null) return itsBlock.execute();
    return f.execute(command,false,itsHideInternalResults,true);
  }

  Object exec(final Object x0,final Object x1,final Object x2) {
    KmgFormelInterpreter f=getLocalFi();
    if(parameterNames==null) {
      f.localVarListe.put("$1",x0);
      f.localVarListe.put("$2",x1);
      f.localVarListe.put("$3",x2);
    } else {
      int lp=parameterNames.length;
      if(lp==3) {
        f.localVarListe.put(parameterNames[0],x0);
        f.localVarListe.put(parameterNames[1],x1);
        f.localVarListe.put(parameterNames[2],x2);
      } else {
        arityLenienceMsg(f,lp,3);
      }
    }
    itsFi=f;
    if(itsBlock!=null) return itsBlock.execute();
    return f.execute(command,false,itsHideInternalResults,true);
  }

  Object exec(final double[] xx) {
    KmgFormelInterpreter f=getLocalFi();
    // The whole array is always available as $_, even when parameterNames is null.
    f.localVarListe.put("$_",xx);
    if(parameterNames!=null) {
      int lp=parameterNames.length;
      // One parameter receives the whole array. With more parameters, the leading elements are
      // bound one by one, and surplus elements reach the body only through $_; for example, names
      // {a,b} and {1,2,3} give a=1 and b=2. Zero parameters bind nothing.
      if(lp==1) {
        f.localVarListe.put(parameterNames[0],xx);
      } else {
        if(lp<=xx.length) {
          for(int i=0;i<lp;i++) {
            f.localVarListe.put(parameterNames[i],new JxnPrimitiveWrapper(xx[i]));
          }
        } else {
          arityLenienceMsg(f,lp,xx.length);
        }
      }
    }
    itsFi=f;
    if(itsBlock!=null) return itsBlock.execute();
    return f.execute(command,false,itsHideInternalResults,true);
  }

  /**
   * Unlike the fixed-arity forms, a count mismatch still binds the first min(lp, lx) arguments.
   */
  protected Object exec(final Object[] xx) {
    KmgFormelInterpreter f=getLocalFi();
    f.localVarListe.put("$_",xx);
    if(parameterNames!=null) {
      int lp=parameterNames.length;
      int lx=xx.length;
      if(lp!=lx) {
        arityLenienceMsg(f,lp,lx);
      }
      // nj stays 0 until a JxnUnroll argument is seen; an unroll of length 0 also leaves it 0, so
      // that call runs once with that parameter unbound.
      int nj=0;
      for(int i=0;i<Math.min(lp,lx);i++) {
        if(!(xx[i] instanceof JxnUnroll)) {
          f.localVarListe.put(parameterNames[i],xx[i]);
        } else { // -- vectorization --
          int y=Array.getLength(((JxnUnroll)xx[i]).unroll());
          if(nj==0) {
            nj=y;
          } else {
            if(nj!=y) {
              KmgFormelInterpreter.errorExit("JxnFunction: inconsistent length JxnUnroll arguments");
            }
          }
        }
      }
      // Vectorized call: for names (x,y) and args {unroll of [1,2,3], 5}, the body runs three
      // times, each in a fresh interpreter, with x=1, 2 and 3 and y=5. The three results go to
      // ArrayClassCast.cast.
      if(nj>0) {
        Object yy[]=new Object[nj];
        for(int j=0;j<nj;j++) {
          KmgFormelInterpreter g=getLocalFi();
          for(int i=0;i<Math.min(lp,xx.length);i++) {
            if(!(xx[i] instanceof JxnUnroll)) {
              g.localVarListe.put(parameterNames[i],xx[i]);
            } else {
              g.localVarListe.put(parameterNames[i],Array.get(((JxnUnroll)xx[i]).unroll(),j));
            }
          }
          itsFi=g;
          if(itsBlock!=null) yy[j]=itsBlock.execute();
          else yy[j]=g.execute(command,false,itsHideInternalResults,true);
        }
        return ArrayClassCast.cast(yy);
      }
    } else if(itsArityLenience>0&&xx.length!=0) {
      f.errmsg("JxnFunction: no arguments expected for "+this);
    }
    // The previous itsFi is restored after the run, so a nested call through this overload leaves
    // the caller's interpreter in place.
    KmgFormelInterpreter g=itsFi;
    itsFi=f;
    Object ny=null;
    if(itsBlock!=null) ny=itsBlock.execute();
    else ny=f.execute(command,false,itsHideInternalResults,true);
    itsFi=g;
    return ny;
  }

  /**
   * Terminal code for a function body; it is also the default ParsedJump type, which #continue
   * keeps.
   */
  final int END_FUNCTION=0;

  /**
   * Base node of a parsed body: exec returns a statement result, or a ParsedJump that asks the
   * enclosing nodes to transfer control.
   */
  abstract class ParsedItem {
    String itsText=null;

    abstract Object exec();

    String getText() {
      return itsText;
    }

    /**
     * Example: trim("#while x<3", "#while") returns "x<3"; a missing prefix is reported through
     * errorExit.
     */
    String trim(String s,String k) {
      String t=s.trim();
      if(!t.startsWith(k)) {
        KmgFormelInterpreter.errorExit("ParsedItem: "+k+" expected in "+s);
      }
      return t.substring(k.length()).trim();
    }

    void output(String s) {
      // Echo lines go through the current call's interpreter, with its output prefix.
      itsFi.output(KmgFormelInterpreter.prefix+s.trim());
    }
  }

  class ParsedStatement extends ParsedItem {

    ParsedStatement(String s) {
      itsText=s;
    }

    @Override
    Object exec() {
      // In debug mode the parser is reset, and failures are reported and returned as the
      // statement's value instead of propagating.
      if(itsFi.iDebug>0) {
        itsFi.itsParser=null;
        try {
          return itsFi.execute(itsText,false,itsHideInternalResults,true);
        } catch(KmgFormelException e) {
          itsFi.errmsg(e.getMessage());
          return e;
        } catch(Exception e) {
          itsFi.errmsg("execute: "+e);
          return e;
        }
      }
      return itsFi.execute(itsText,false,itsHideInternalResults,true);
    }
  }

  final int PRSD_RETURN_NO_VALUE  =1; 
  final int PRSD_RETURN_WITH_VALUE=2; 
  final int PRSD_BREAK            =3; 

  /**
   * #return without a value, #break and #continue; #continue keeps type END_FUNCTION, which loops
   * treat as "go on to the next pass".
   */
  class ParsedJump extends ParsedItem {
    int itsType=END_FUNCTION;

    ParsedJump() {
    }

    ParsedJump(String s) {
      itsText=s;
      String t=KmgFormelInterpreter.trimCmdLine(s);
      if(t.equals("#return")) {
        itsType=PRSD_RETURN_NO_VALUE;

      } else if(t.equals("#break")) {
        itsType=PRSD_BREAK;

      } else if(t.equals("#continue")) {

      } else {
        KmgFormelInterpreter.errorExit("ParsedJump: Unexpected: "+itsText.trim());
      }
    }

    @Override
    Object exec() {
      if(itsShowConditional) output(itsText);
      // Returning the node itself is the signal that an enclosing block or loop acts on.
      return this;
    }

    int getType() {
      return itsType;
    }
  }

  class ParsedReturn extends ParsedJump {
    String itsStatement=null;
    Object itsReturnValue=null;

    ParsedReturn(String s) {
      itsText=s;
      itsType=PRSD_RETURN_WITH_VALUE;
      s=KmgFormelInterpreter.trimCmdLine(s);
      // Keeps the expression after "#return ", which is evaluated only when the node runs.
      itsStatement=trim(s,"#return ");
    }

    @Override
    Object exec() {
      if(itsShowConditional) output(itsText);
      // The value is stored on the shared node, and getReturn reads the one from the most recent
      // execution.
      itsReturnValue=itsFi.eval(itsStatement,true);
      return this;
    }

    Object getReturn() {
      return itsReturnValue;
    }
  }

  final int ELSE_ENDIF=1; 
  final int END_IF    =2; 
  final int END_WHILE =3; 

  /**
   * The constructor reads lines until its terminator, and itsText is left holding that terminator
   * line, which ParsedIf inspects for #else, #else if or #endif.
   */
  class ParsedBlock extends ParsedItem {
    ArrayList<ParsedItem> itsBlock=new ArrayList<ParsedItem>();

    /**
     * The loop flag is passed on to nested #if blocks, so #break and #continue are accepted inside
     * an #if within a #while.
     */
    ParsedBlock(int terminal,boolean loop) {
      try {
        itsText=itsReader.readLine();
        while(itsText!=null) {
          // The ". " prefix is removed here, as in skipFunction.
          if(itsText.startsWith(". ")) {
            itsText=itsText.substring(2);
          }
          if(itsWriteOutput) itsOwnerFi.output(itsText);
          String s=KmgFormelInterpreter.trimCmdLine(itsText);
          // Only lines blank both raw and after trimCmdLine are skipped; other lines whose trimmed
          // form is empty become statements.
          if(s.length()==0&&itsText.trim().length()==0) {
            // blank line
          } else if(isTerminal(s,terminal)) {
            return;
          } else if(s.startsWith("#if ")||s.startsWith("#if(")||s.startsWith("#ifdef ")||s.startsWith("#ifndef ")) {
            itsBlock.add(new ParsedIf(itsText,loop));
          } else if(s.startsWith("#while ")||s.startsWith("#while(")) {
            itsBlock.add(new ParsedWhile(itsText));
          } else if(s.startsWith("#return ")) {
            itsBlock.add(new ParsedReturn(itsText));
          } else if(s.equals("#return")||(loop&&(s.equals("#break")||s.equals("#continue")))) {
            itsBlock.add(new ParsedJump(itsText));
          } else if(s.startsWith("#function ")||s.equals("#endfunction")) {
            endMissingError(terminal);
          } else if(s.startsWith("#")) {
            KmgFormelInterpreter.errorExit("ParsedBlock: Unexpected: "+itsText.trim());
          } else {
            itsBlock.add(new ParsedStatement(itsText));
          }
          itsText=itsReader.readLine();
        }
      } catch(IOException e) {
        KmgFormelInterpreter.errorExit("ParsedBlock: "+e);
      }
      // Reached when the stream ends before the terminator.
      endMissingError(terminal);
    }

    boolean isTerminal(String s,int term) {
      switch(term) {
      // Falls through on purpose: ELSE_ENDIF ends on any line starting with "#else" (this includes
      // "#else if") or on "#endif".
      case ELSE_ENDIF:
        if(s.startsWith("#else")) return true;
      case END_IF:
        return s.equals("#endif");
      case END_WHILE:
        return s.equals("#endwhile");
      case END_FUNCTION:
        return s.equals("#endfunction");
      default:
        KmgFormelInterpreter.errorExit("ParsedBlock: unexpected terminal "+term);
        return false;
      }
    }

    void endMissingError(int term) {
      switch(term) {
      case ELSE_ENDIF:
      case END_IF:
        KmgFormelInterpreter.errorExit("ParsedBlock: missing #endif");
      case END_WHILE:
        KmgFormelInterpreter.errorExit("ParsedBlock: missing #endwhile");
      case END_FUNCTION:
        KmgFormelInterpreter.errorExit("ParsedBlock: missing #endfunction");
      default:
        KmgFormelInterpreter.errorExit("ParsedBlock: unexpected terminal "+term);
      }
    }

    @Override
    Object exec() {
      Object o=null;
      // Items run in order, and the first jump is handed upward unchanged; otherwise the last
      // item's result is returned.
      for(ParsedItem i:itsBlock) {
        o=i.exec();
        if(o instanceof ParsedJump) {
          return o;
        }
      }
      return o;
    }

    Object execute() {
      // A #return with a value yields that value, and other jumps yield null. For example, the
      // body "x=2" then "x*3" returns the result of "x*3".
      Object o=exec();
      if(o instanceof ParsedReturn) return ((ParsedReturn)o).getReturn();
      if(o instanceof ParsedItem) return null;
      return o;
    }
  }

  class ParsedIf extends ParsedItem {
    ArrayList<String> itsTexts=new ArrayList<String>();
    ArrayList<String> itsConditions=new ArrayList<String>();
    ArrayList<ParsedBlock> itsBlocks=new ArrayList<ParsedBlock>();

    /**
     * itsTexts[i] and itsConditions[i] belong to itsBlocks[i]; an #else adds a text and a block
     * but no condition, so there can be one more block than conditions.
     */
    ParsedIf(String s,boolean loop) {
      itsTexts.add(s);
      String t=KmgFormelInterpreter.trimCmdLine(s);
      if(t.startsWith("#if ")||t.startsWith("#if(")) {
        itsConditions.add(trim(t,"#if"));
      } else if(t.startsWith("#ifdef ")) {
        // #ifdef and #ifndef are rewritten into ordinary conditions on $this.isDefined with the
        // quoted name.
        itsConditions.add("$this.isDefined \""+trim(t,"#ifdef ")+"\"");
      } else if(t.startsWith("#ifndef ")) {
        itsConditions.add("not $this.isDefined \""+trim(t,"#ifndef ")+"\"");
      } else {
        KmgFormelInterpreter.errorExit("ParsedIf: Unexpected: "+s);
      }
      ParsedBlock b=new ParsedBlock(ELSE_ENDIF,loop);
      itsBlocks.add(b);
      String text=b.getText();
      t=KmgFormelInterpreter.trimCmdLine(text);
      // Each branch is decided by the terminator line that ended the previous block.
      while(t.startsWith("#else if")) {
        itsTexts.add(text);
        itsConditions.add(trim(t,"#else if"));
        b=new ParsedBlock(ELSE_ENDIF,loop);
        itsBlocks.add(b);
        text=b.getText();
        t=KmgFormelInterpreter.trimCmdLine(text);
      }
      if(t.equals("#else")) {
        itsTexts.add(text);
        b=new ParsedBlock(END_IF,loop);
        itsBlocks.add(b);
        t=KmgFormelInterpreter.trimCmdLine(b.getText());
      }
    }

    @Override
    Object exec() {
      // The first true condition's block runs and its result, jumps included, is returned. Without
      // a match, a trailing else block runs if one exists, and otherwise null is returned.
      int a=itsConditions.size();
      for(int i=0;i<a;i++) {
        if(itsShowConditional) output(itsTexts.get(i));
        if(KmgFormelInterpreter.booleanValue(itsFi.eval(itsConditions.get(i),true))) {
          return itsBlocks.get(i).exec();
        }
      }
      if(itsBlocks.size()>a) {
        if(itsShowConditional) output(itsTexts.get(a));
        return itsBlocks.get(a).exec();
      }
      return null;
    }
  }

  class ParsedWhile extends ParsedItem {
    String itsCondition=null;
    ParsedBlock itsBlock=null;

    ParsedWhile(String s) {
      itsText=s;
      s=KmgFormelInterpreter.trimCmdLine(s);
      itsCondition=trim(s,"#while");
      // The body is parsed with loop=true, so #break and #continue are accepted in it.
      itsBlock=new ParsedBlock(END_WHILE,true);
    }

    @Override
    Object exec() {
      Object o=null;
      if(itsShowConditional) output(itsText);
      // The condition is evaluated again before each pass in the current itsFi.
      while(KmgFormelInterpreter.booleanValue(itsFi.eval(itsCondition,true))) {
        o=itsBlock.exec();
        // Both return kinds go up unchanged so the function ends, #break ends only this loop with
        // null, and a #continue (type 0) falls through to the next condition test.
        if(o instanceof ParsedJump) {
          int i=((ParsedJump)o).getType();
          if(i==PRSD_RETURN_NO_VALUE) {
            return o;
          } else if(i==PRSD_RETURN_WITH_VALUE) {
            return o;
          } else if(i==PRSD_BREAK) {
            return null;
          }
        }
        // The loop line is echoed again before each repeated test.
        if(itsShowConditional) output(itsText);
      }
      return o instanceof ParsedJump ? null : o; // a #continue ends with the loop
    }
  }

}
