/*
 * Editor window for session text that adds two Edit commands and a Run menu that hands its text to
 * the JxnSession. actionPerformed sends each menu command to its do-method by comparing labels,
 * and passes every other command to the superclass. The two cleanup commands rewrite the text line
 * by line, keyed on line prefixes such as "? ", "?^", " = ", ": " and ". ". In applet mode, open
 * and save show clipboard instructions instead of file dialogs.
 */
import java.awt.FileDialog;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

class JxnEditorFrame
  extends KmgEditorFrame
  implements ActionListener
//+++++++++++++++++++++++++
{
  /**
   * Stays null until setSession is called, and doNew, doOpen, doAppend and doReplace all use it.
   */
  JxnSession itsSession;
//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

  JxnEditorFrame()
  { addMenu();
  }
  JxnEditorFrame(String name)
  {
    super(name);
    addMenu();
  }
  JxnEditorFrame(String name, String text)
  {
    super(name,text);
    addMenu();
  }
  JxnEditorFrame(File file)
  {
    super(file);
    addMenu();
  }
  void setSession(JxnSession session)
  {
    itsSession= session;
  }
  /**
   * Every constructor calls this; the item labels must match the strings tested in
   * actionPerformed, since those labels are the action commands.
   */
  void addMenu()
  //++++++++++++++
  { setIconImages(KmgFormelInterpreter.getIconImageList());
     MenuItem
       removeErrors= new MenuItem("remove errors")
    ,inputOnly    = new MenuItem("input only")
    ;
    itsEditMenu.add( removeErrors );
    itsEditMenu.add( inputOnly );
    removeErrors.addActionListener(this);
    inputOnly.addActionListener(this);
    //+++++++++++++++++++++++++++++++++++++++++
     KmgLabelPopupMenu runMenu=
        new KmgLabelPopupMenu("Run");
      itsMenuPanel.add( runMenu );
      MenuItem
        run1= new MenuItem("append to session")
       ,run2= new MenuItem("append & close")
       ,run3= new MenuItem("replace session")
       ,run4= new MenuItem("replace & close")
       ;
      runMenu.add( run1 );
      runMenu.add( run2 );
      runMenu.add( run3 );
      runMenu.add( run4 );
      run1.addActionListener(this);
      run2.addActionListener(this);
      run3.addActionListener(this);
      run4.addActionListener(this);
  }
  // catch menu item selection:
  public void actionPerformed(ActionEvent evt)
  { String cmd= evt.getActionCommand();
    if (cmd.equalsIgnoreCase("remove errors"))
    { doRemoveErrors(); // new Edit command
      return;
    }
    else if (cmd.equalsIgnoreCase("input only"))
    { doInputOnly(); // new Edit command
      return;
    }
    else if (cmd.equalsIgnoreCase("append to session"))
    { doAppend(false); // new Run command
      return;
    }
    else if (cmd.equalsIgnoreCase("append & close"))
    { doAppend(true); // new Run command
      return;
    }
    else if (cmd.equalsIgnoreCase("replace session"))
    { doReplace(false); // new Run command
      return;
    }
    else if (cmd.equalsIgnoreCase("replace & close"))
    { doReplace(true); // new Run command
      return;
    }
    else
    { super.actionPerformed(evt);
      return;
    }
  }
  /**
   * The new empty frame is only registered with the session here.
   */
  void doNew()
  {
    JxnEditorFrame newFrame= new JxnEditorFrame("");
    itsSession.add(newFrame);
  }
  /**
   * A cancelled dialog returns a null file name and nothing happens. The file loads into this
   * frame only if it is unmodified, still "*unnamed*" and empty; otherwise a new frame opens the
   * file.
   */
  void doOpen()
  {
    if (JxnSession.isApplet())
    { JOptionPane.showMessageDialog(this
      ,  " paste text from clipboard using Ctrl+V, then Run > append to session"
      ,"Applet Load"
      ,JOptionPane.INFORMATION_MESSAGE
      );
      return;
    }
    else
    { FileDialog fd= new FileDialog(this,"Open...",FileDialog.LOAD);
      fd.setVisible(true);
      String filename= fd.getFile();
      if (filename == null)
      { return;
      }
      File file= new File( fd.getDirectory()+ filename);
      if (   modified == false
          && itsFilename.equals("*unnamed*")
          && ta.getText().length() == 0
         )
      { ta.setText("");
        oldLength= 0;
        String itsName= "*unnamed*";
        // The frame takes the file's absolute path as its name only when loadFile returns more
        // than 0; otherwise it stays "*unnamed*".
        if (loadFile( file ) > 0)
        { itsName= file.getAbsolutePath();
        }
        setModified(itsName, false);
      }
      else
      { JxnEditorFrame newFrame= new JxnEditorFrame(file);
        itsSession.add(newFrame);
      }
    }
  }
  /**
   * In applet mode nothing is written and the method always returns false; a result of 0 (OK)
   * marks the text unmodified and selects all of it so it can be copied.
   */
  boolean doSave(boolean saveAndClose)
  { if (!JxnSession.isApplet())
    { return super.doSave(saveAndClose);
    }
    else
    { if (JOptionPane.showConfirmDialog
          (this
          ," 1. Ctrl+C    2. paste clipboard into text editor using Ctrl+V"
          ,"Applet Save"
          ,JOptionPane.OK_CANCEL_OPTION
          ,JOptionPane.INFORMATION_MESSAGE
          ) == 0 //OK
      )
      { setModified(itsFilename, false);
        ta.selectAll();
        ta.requestFocus();
      }
      return false;
    }
  }

  /**
   * For a line followed by lines that start with "? " or "?^", the block is kept only if the next
   * other line starts with " = ", or the first line starts with ": " or contains ';'. Otherwise
   * the block is dropped. Example: "a+", "? bad", "b" gives k=2, no rule holds, so the result is
   * "b".
   */
  void doRemoveErrors()
  //+++++++++++++++++++
  { String text= ta.getText();
    // True only in applet mode with the whole text selected; the selection is restored after
    // rewriting.
    boolean applet= JxnSession.isApplet()
            && (  ta.getSelectionStart() == 0
               && ta.getSelectionEnd() == text.length()
               );
    KmgStringTokenizer toks= new KmgStringTokenizer(text,"\n","");
    String[] A= toks.split();
    StringBuffer sb= new StringBuffer();
    int len= A.length;
    for (int i=0; i<len; i++)
    { String ii= null;
      if (i+1 != len
         && (   (A[i+1].startsWith("? "))
             || (A[i+1].startsWith("?^"))
            )
         )
      { for (int k=i+2; k<=len; k++) // k == len: the errors end the text
        { if (   k < len
              && (A[k].startsWith("? ") || A[k].startsWith("?^"))
             )
          { continue; // a recursive error msg
          }
          if (   (k < len && A[k].startsWith(" = "))
              || (A[i].startsWith(": "))
              || (A[i].indexOf(';') >= 0)
             )
          { for (int l=i;l<k; l++)
            { ii= A[l];
              sb.append(ii+"\n");
            }
          }
          i= k-1; // == k at incr
          break; //loop k
        }
        continue;
      }
      ii= A[i];
      sb.append(ii+"\n");
    }

    ta.setText( sb.toString() );
    if ( applet )
    { ta.setCaretPosition(0);
      ta.selectAll();
      ta.requestFocus();
    }
  }
  /**
   * Drops lines that start with " = ", "? ", "?^" or ": " and strips every leading ". ", so ". .
   * x=1" becomes "x=1".
   */
  void doInputOnly()
  {
    String text= ta.getText();
    boolean applet= JxnSession.isApplet()
            && (  ta.getSelectionStart() == 0
               && ta.getSelectionEnd() == text.length()
               );
    KmgStringTokenizer toks= new KmgStringTokenizer(text,"\n","");
    StringBuffer sb= new StringBuffer();
    while (toks.hasMoreElements())
    { String L= toks.nextToken();
      if (   (L.startsWith(" = "))
          || (L.startsWith("? "))
          || (L.startsWith("?^"))
          || (L.startsWith(": "))
          ) continue;// kernel errmsg
      while (L.startsWith(". ")) L= L.substring(2);// kernel anticip
      sb.append(L+"\n");
    }
    ta.setText( sb.toString() );
    if ( applet )
    { ta.setCaretPosition(0);
      ta.selectAll();
      ta.requestFocus();
    }
  }

  void doAppend(boolean closing)
  //~~~~~~~~~~~~~
  { itsSession.append( ta.getText() );
    andClose(closing);
  }
  /**
   * If replace returns false, the frame stays open even when closing was requested.
   */
  void doReplace(boolean closing)
  //~~~~~~~~~~~~~
  { if ( !itsSession.replace( ta.getText() ) ) return;
    andClose(closing);
  }
  /**
   * Closes through doExit when asked; otherwise, in applet mode only, focus goes back to the text
   * area.
   */
  void andClose(boolean closing)
  //~~~~~~~~~~~~
  { if (closing) doExit();
    else
    {
      if (JxnSession.isApplet())   ta.requestFocus();
    }
  }
}
