import javax.swing.JOptionPane;

/**
 * A session holds a modified flag and a filename, and its frames are registered with a
 * KmgSessionManager.
 */
class JxnSession
{
    KmgFormelApplet itsFormelApplet;

    KmgSessionManager itsSessionManager;
    boolean modified= false;
    /**
     * "*unnamed*" marks a session without a file; getFilename turns it into null.
     */
    String itsFilename= "*unnamed*";


    JxnSession (KmgFormelApplet frame)
    {
        itsFormelApplet= frame;
        itsSessionManager= new KmgSessionManager ();
    }//constructor JxnSession


    /**
        Add `newFrame' to the session.
    */
    void add (JxnEditorFrame newFrame)
    {
        // The frame is registered with the manager and given its owner, file type and a back
        // reference to this session.
        itsSessionManager.add (newFrame);
        newFrame.setOwner (itsSessionManager);
        newFrame.setFiletype ("*.jxn");
        newFrame.setSession (this);
    }//add


    /**
        Ask user to close all attached frames.
    */
    void doExit ()
    {
        // The frames are asked first, then the session is offered for saving; either can abort
        // before System.exit ends the whole JVM.
        if (! itsSessionManager.doExit ())
        {
            return;     //exit aborted
        }

        if (! confirmChanged ())
        {   //new or modified session not saved
            return;     //exit aborted
        }

        System.exit (0);
    }//doExit


    static boolean isApplet ()
    {
        return KmgFormelApplet.isApplet ();
    }//isApplet


    void setModified (boolean b)
    {
        modified= b;
    }//setModified


    //---------------  filename support ------------------

    void setModified (boolean b, String filename)
    {
        modified= b;
        // A null filename keeps the current name.
        if (filename != null)
        {
            itsFilename= filename;
        }
    }//setModified (boolean, String)


    void setModifiedUnnamed (boolean b)
    {
        modified= b;
        itsFilename= "*unnamed*";
    }//setModifiedUnnamed


    String getTitle ()
    {
        String title= itsFilename;
        if (modified)
        {
            title+= " (modified)";
        }
        return title;
    }//getTitle


    /**
        Return null if itsFilename is *unnamed*.
    */
    String getFilename ()
    {
        return itsFilename.equalsIgnoreCase ("*unnamed*")  ?  null  :  itsFilename;
    }//getFilename


    //-----------  user confirmation dialogs  ------------------


    /**
        @return        true iff session is not modified or if the user accepts overwriting.
    */
    boolean confirmOverwrite ()
    {
        if (! modified)
        {   //not modified
            return true;    //overwritting session would do no harm
        }//if

        // Closing the dialog returns CLOSED_OPTION, which counts as refusal.
        int rc= JOptionPane.showConfirmDialog (itsFormelApplet
                                               ,"Overwrite session?"
                                               , "Confirm session changed"
                                               ,JOptionPane.OK_CANCEL_OPTION
                                               ,JOptionPane.QUESTION_MESSAGE
                                              );

        return rc == JOptionPane.OK_OPTION;
    }//confirmOverwrite


    /**
        Show YesNoCancel dialog if session modified.
        @return False if the dialog was closed or canceled or saving failed, true otherwise.
    */
    boolean confirmChanged ()
    {
        if (! modified)
        {   //not modified
            return true;    //does not matter to discard things
        }//if

        String fileLabel= (itsFilename.equals ("*unnamed*")  ?  "file"  :  KmgStaticUtilities.getHeadTrail ("\\", "...", 80, itsFilename));

        int rc= JOptionPane.showConfirmDialog (itsFormelApplet
                                               ,"Save session to " + fileLabel + "?"
                                               , "Confirm session changed"
                                               ,JOptionPane.YES_NO_CANCEL_OPTION
                                               ,JOptionPane.QUESTION_MESSAGE
                                              );
        // Choosing No returns true without saving, so the changes are discarded.
        if (rc == JOptionPane.CLOSED_OPTION)
        {
            return false;   //no supported option selected
        }
        else if (rc == JOptionPane.CANCEL_OPTION)
        {
            return false;   //canceled
        }
        else if (rc == JOptionPane.YES_OPTION)
        {
            if (! itsFormelApplet.doSave (false))
            {   //save was not successful (or was canceled)
                return false;
            }//if
        }//if
        return true;
    }//confirmChanged


    //---------------  session changing methods ------------------------------------


    void append (String fileOrUrl)
    {
        setModified (true);
        itsFormelApplet.appendToSession (fileOrUrl);
    }//append


    boolean replace (String fileOrUrl)
    {
        // If reinit returns false, the session is left as it was and nothing is appended.
        if (itsFormelApplet.reinit (false))
        {   //init done, reinitializing library and reset view
            itsFormelApplet.initUnnamed ();
        }
        else
        {   //cancel clicked, leaving session untouched
            return false;
        }//if

        itsFormelApplet.appendToSession (fileOrUrl);
        return true;
    }//replace



}//JxnSession
