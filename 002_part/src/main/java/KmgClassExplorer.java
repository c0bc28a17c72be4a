/*
 * Builds text reports about a class by reflection. The report covers its modifiers, its interfaces
 * (recursively), its superclass chain, declared constructors, and public fields and methods. The
 * constructor resolves its argument to a Class once. The format methods read that class, and
 * displayTextArea shows a result in its own closable window. main opens one window per class name
 * given. The show methods display a report and return a deprecation notice, while the print
 * methods write to standard output and return counts.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import javax.swing.JOptionPane;


class KmgClassExplorer
{
  public static void main(String[] args)
  {
    if (args.length>0)
    for (int i=0;i<args.length;i++)
    {
      KmgClassExplorer cc = new KmgClassExplorer( args[i]);
      displayTextArea( new TextArea( cc.formatClass()));
    }
    else
       System.out.println("Usage: java KmgClassExplorer class(es)");
    
  }
  
  Class itsClass;
  /**
   * A String is tried as given, then with "java.lang." prepended (so "Integer" finds
   * java.lang.Integer), and falls back to String.class. A Class[] goes through a selection dialog,
   * a Class is used as is, and any other object gives its runtime class.
   */
  public KmgClassExplorer( Object obj)
  {
    if (obj instanceof String)
    {
      try
      {
        itsClass = Class.forName( (String)obj);
      }
      catch (ClassNotFoundException e)
      {
        try
        {
          itsClass = Class.forName( "java.lang."+(String)obj);
        }
        catch(ClassNotFoundException e1)
        {
          itsClass = String.class;
        }
      }
      return;
    }
    
    if (obj instanceof Class[])
       { itsClass = selectClass( (Class[])obj); return; }
    
    if (obj instanceof Class)
       { itsClass = (Class)obj; return; }
    
    itsClass = obj.getClass();
    
  }
  
  public String showClass()
  {
    displayTextArea( new TextArea(
        "*** deprecated, use #edit formatClass(...)\n\n"+formatClass()) );
    return "*** deprecated, use #edit formatClass(...)";
  }
  
  public String formatClass()
  {
    StringBuffer ret = new StringBuffer();

    // Package-private types give an empty modifier string, so the separating space is added only
    // when there is text.
    String res = Modifier.toString( itsClass.getModifiers());
    if (res.length()>0) ret.append( res+" ");

    ret.append( ""+itsClass);
    if (itsClass.isArray())
     ret.append( "  ( array of "+itsClass.getComponentType()+" )");
    ret.append( "\n");

    formatInterfaces( ret, itsClass, "  ");

    // Walks up to Object, listing each ancestor with its own interfaces; interfaces and primitives
    // have no superclass, so nothing is listed for them.
    Class cl = itsClass.getSuperclass();
    while (cl != null)
    {
      ret.append("+ "+"extends ");
      res = Modifier.toString( cl.getModifiers());
      if (res.length()>0) ret.append( res+" ");
      ret.append( ""+cl+"\n");
      formatInterfaces( ret, cl, "  ");
      cl = cl.getSuperclass(); 
    }
    ret.append( "\n");
    
    // Declared constructors include non-public ones, unlike the public-only fields and methods
    // below.
    Constructor constrs[] = itsClass.getDeclaredConstructors();
    for (int i=0; i < constrs.length; i++) 
      ret.append( ""+constrs[i]+"\n");
    
    ret.append( ""+constrs.length+" declared constructors from "+itsClass.getName()+".class.getDeclaredConstructors()\n\n");

    String lines[] = formatMembers( itsClass.getFields(), "");
    for (int i=0;i<lines.length;i++) ret.append( lines[i]+"\n");
    ret.append( ""+lines.length+" public fields from "
        +itsClass.getName()+".class.getFields(), '+' for inherited fields\n\n");

    lines = formatMembers( itsClass.getMethods(), "");
    for (int i=0;i<lines.length;i++) ret.append( lines[i]+"\n");
    ret.append( ""+lines.length+" public methods from "
        +itsClass.getName()+".class.getMethods(), '+' for inherited methods");
    
    return ret.toString();
    
  }
  
  public String showMethods()
  { return showMethods("");
  }
  
  public String showMethods(String prefix)
  {
    displayTextArea( new TextArea(
        "*** deprecated, use #edit formatMethods(...)\n\n"+formatMethods(prefix)) );
    return "*** deprecated, use #edit formatMethods(...)";
  }
  
  public String formatFields(String key)
  {
    StringBuffer ret = new StringBuffer(""+itsClass+"\n\n");
    
    Field fields[] = itsClass.getFields();
    String[] lines = formatMembers( fields, key);
    int nr = lines.length;
    for (int i=0;i<nr;i++)
      ret.append( lines[i]+"\n");
    
    ret.append( ""+ nr+" of "+fields.length+" public fields from "
        +itsClass.getName()+".class.getFields(), '+' for inherited fields");
    
    return ret.toString();
  }

  public String formatMethods(String key)
  {
    StringBuffer ret = new StringBuffer(""+itsClass+"\n\n");
    
    Method methods[] = itsClass.getMethods();
    String[] lines = formatMembers( methods, key);
    int nr = lines.length;
    for (int i=0;i<nr;i++)
      ret.append( lines[i]+"\n");
    
    ret.append( ""+ nr+" of "+methods.length+" public methods from "
        +itsClass.getName()+".class.getMethods(), '+' for inherited methods");
    
    return ret.toString();
    
  }

  /**
   * Keeps members whose name starts with key (null or empty keeps all). Each entry is the name,
   * padded with tabs for a rough column, then "+ " when the member is inherited, then its full
   * signature. Names under 6 characters get three tabs and under 12 two, so "toString" (8) gets
   * two. The entries are sorted ignoring case and copied into an array of exactly the kept count.
   */
  public String[] formatMembers(Member mms[], String key)
  {
    int n = 0;
    String[] temp = new String[mms.length];
    String mm,mname, mname_;
    for (int i=0;i<mms.length;i++)
    {
      mm = mms[i].getName();
      if (key==null || key.length()==0
          || mm.startsWith(key))
      {
        mname = (mms[i].getDeclaringClass()
           ==itsClass) ? "" : "+ ";
        int len = mm.length();
        if (len<6) mname_ = mm+"\t\t\t";
        else
        if (len<12)  mname_ = mm+"\t\t";
        else mname_ = mm+"\t";

        temp[n++] = mname_+mname+mms[i];
      }
    }

    if (n>0) Arrays.sort( temp, 0, n, new KmgIgnoreCaseComparator());

    String[] ret = new String[n];
    for (int i=0;i<n;i++) ret[i] = temp[i];
    return ret;
  }

  /**
   * Recurses into super-interfaces, indenting two more spaces per level; an interface reached
   * through two paths is listed twice.
   */
  static void formatInterfaces( StringBuffer sb, Class clzz, String prefix)
  {
    Class cl[] = clzz.getInterfaces();
    String iface;
    for (int i=0; i < cl.length; i++) 
    {
      sb.append( prefix+ "- "+"implements ");

      iface = Modifier.toString( cl[i].getModifiers());
      if (iface.length()>0) sb.append( iface+" ");
      sb.append( ""+cl[i].getName()+"\n");
      formatInterfaces( sb, cl[i], prefix+"  ");
    }
  }

  /**
   * Sorts the class names and drops adjacent duplicates, then offers them after a first
   * "---other---" entry that switches to free text entry. Cancelling or entering blank text
   * returns null. A name that fails to load is shown again until it loads or the user gives up.
   */
  static Class selectClass( Class[] clzz)
  {
    int nr = clzz.length;
    String[] ret1 = new String[nr];
    for (int i=0;i<nr;i++)  ret1[i] = clzz[i].getName();
    Arrays.sort( ret1);
    int n=0;
    String old = "";
    String[] ret = new String[nr];
    for (int i=0;i<nr;i++)
    {
      String name = ret1[i];
      if (!name.equals( old)) 
      {
         ret[n++] = name;
         old = name;
      }
    }
    String[] ret2 = new String[n+1];
    ret2[0]="---other---";
    for (int i=0;i<n;i++) ret2[i+1] = ret[i];
    
    boolean show_inputdial = false;
    String sel = (String)JOptionPane.showInputDialog( 
      null,
      "Please choose a class",
      "view class/methods",
      JOptionPane.QUESTION_MESSAGE,
      null,
      ret2,
      "");
    
    if (sel==null) return null;
    if (sel.equals( ret2[0]))
    {
      show_inputdial = true;
      sel = "";
    }
    
    while (true)
    {
      if (show_inputdial)
       sel = (String)JOptionPane.showInputDialog( 
         null,
         "Please enter class e.g. java.lang.String",
         "view class/methods",
         JOptionPane.QUESTION_MESSAGE,
         null,
         null,
         sel);

      if (sel==null) return null;
      sel = sel.trim();
      int len = sel.length();
      if (len==0) return null;
      // Strips the " ?" marker added after a failed lookup, so "java.lang.Strng ?" is retried as
      // "java.lang.Strng".
      if (sel.endsWith(" ?")) sel = sel.substring( 0,len-2);

      // After the first pass, every retry shows the free text dialog.
      show_inputdial = true;
      try
      {  return Class.forName( sel);
      }
      catch (ClassNotFoundException e1)
      {
        JOptionPane.showMessageDialog( null,
            "Class "+sel+" not found", "ClassNotFoundException",
            JOptionPane.ERROR_MESSAGE)
               ;
        // offer the failed name again, marked with " ?"
        sel = sel+" ?";
      }
    }
  }
  
  /**
   * A monospaced font keeps the tab-padded columns aligned; closing the window hides and disposes
   * it.
   */
  static void displayTextArea(TextArea ta)
  {
    Frame f = new Frame("Classes / Methods");
    f.setBounds( 100,100,900,500);
    f.setLayout(new BorderLayout());
    f.setBackground( SystemColor.control);
    ta.setFont( new Font("Monospaced", Font.PLAIN, 16));
    f.add( ta,"Center");

    f.setVisible(true);
    f.addWindowListener( new WindowAdapter()
        {
          public void windowClosing( WindowEvent e)
          {
            Window f1 = e.getWindow();
            f1.setVisible(false);
            f1.dispose();
          }
        });
  }
  
  public String[] getMethods()
  {
    Method methods[] = itsClass.getMethods();
    String[] ret = new String[methods.length];
    for (int i=0; i < methods.length; i++) ret[i] = methods[i].toString();
    return ret;
  }
  
  public int printConstructors()
  {
    Constructor constrs[] = itsClass.getConstructors();
    for (int i=0; i < constrs.length; i++) System.out.println( ""+constrs[i]);
    System.out.println( ""+constrs.length+" constructors from "+itsClass.getName()+".class.getConstructors()");
    return constrs.length;
  }
  /**
   * Unlike formatMembers, key is used directly with startsWith, so an empty key matches every
   * method.
   */
  public int printMethods(String key)
  {
    Method methods[] = itsClass.getMethods();
    int nr = 0;
    for (int i=0; i < methods.length; i++)
    {
      if (methods[i].getName().startsWith( key))
      {
         nr++;
         System.out.println( ""+methods[i]);
      }
    }
    System.out.println( ""+ nr+" of "+methods.length+" methods from "+itsClass.getName()+".class.getMethods()");
    return nr;
  }
  
  public int printMethods()
  {
    Method methods[] = itsClass.getMethods();
    for (int i=0; i < methods.length; i++) System.out.println(""+methods[i]);
    System.out.println( ""+ methods.length+" methods from "+itsClass.getName()+".class.getMethods()");
    return methods.length;
  }

  public int printFields()
  {
    Field fields[] = itsClass.getFields();
    for (int i=0; i < fields.length; i++) System.out.println( ""+fields[i]);
    System.out.println( ""+ fields.length+" fields from "+itsClass.getName()+".class.getFields()");
    return fields.length;
  }

  /**
   * Lists public member classes and interfaces, including inherited ones.
   */
  public int printClasses()
  {
    Class classes[] = itsClass.getClasses();
    for (int i=0; i < classes.length; i++) System.out.println( ""+classes[i]);
    System.out.println( ""+ classes.length+" classes from "+itsClass.getName()+".class.getClasses()");
    return classes.length;
  }

  
}
