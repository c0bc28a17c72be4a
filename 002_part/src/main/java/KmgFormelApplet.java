/*
 * Builds an AWT console for a formula interpreter: a List shows the interpreter's output, a
 * TextField takes input lines and a menu panel sits above them. Each entered line goes through
 * actionPerformed, which stores it in a ring-buffer history, handles the '#' commands for loading,
 * saving, reinitialising, editing and exiting itself, and passes any other line to the inherited
 * interpreter fi. Session state such as the file name, the modified flag and the editor frames
 * lives in the shared static JxnSession, which the file operations update after acting. keyPressed
 * adds history recall, completion and automatic closing brackets, and clicking an output line
 * copies it back into the input field.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class KmgFormelApplet
        extends KmgInterpreterApplet
        implements ActionListener, KeyListener, ItemListener {

    public static final String RCS_ID =
            "@(#)$Header: E:\\Dev_priv\\Java\\KmgFormelAlgebra/RCS/KmgFormelApplet.java,v 1.6 2004/02/01 16:17:03 jdoe Exp $";
    static final boolean DEBUG = false;
    /**
     * Static so that main and the static doExit can reach the session; each constructor call
     * replaces it with a new one.
     */
    static JxnSession theSession;
    static JxnSessionMenuPanel sessionMenuPanel;
    /**
     * Stays true until a file is loaded; together with firstKey it makes fileLoad choose between
     * replacing the session with doLoad and including a file with doInclude.
     */
    static boolean firstFile = true;

    List ausgabe;
    TextField eingabe;

    /**
     * One TextArea is shared by the Save and Load windows; in AWT, adding it to a new frame
     * removes it from the previous one, so only the most recently opened of these windows shows
     * it.
     */
    TextArea ta = new TextArea();
    /**
     * True until the first key press or output click; the first key press clears the placeholder
     * text of the input field.
     */
    boolean firstKey = true;
    String[] history = new String[100];
    /**
     * nHistory is the next slot to write and wraps modulo the array length, mHistory is the
     * highest slot count reached and never shrinks, and iHistory is the cursor for Up and Down.
     * After three entries all three are 3, so Up moves iHistory to 2 and shows the third entry.
     */
    int iHistory = 0, nHistory = 0, mHistory = 0;
    /**
     * Set when a recalled line is submitted unchanged, so the next Up keeps iHistory and shows
     * that same entry instead of stepping past it.
     */
    boolean repeated = false;
    String saveUpDown = "";
    /**
     * 0 means idle, 1 means a non-navigation key was pressed, 2 means Up followed it and 3 means
     * Down followed it. Reversing direction once from state 2 or 3 restores the edited text held
     * in saveUpDown.
     */
    int saveUpDownState = 0;
    /**
     * Non-null only while a completion is active; Enter or any key other than Page Up, Page Down
     * or Escape ends it.
     */
    JxnAutoComplete itsAutoComplete = null;

    public static void main(String[] args) {
        String logfile = null;
        String filename = null;

        // A first argument ending in ".jxn" names the start file, and its log name replaces that
        // suffix, so "calc.jxn" gives "calc~log.jxn". The literal "no.file" starts with no file,
        // and anything else prints the usage and exits with status 1.
        if (args.length > 0) {
            if (args[0].endsWith(".jxn")) {
                filename = args[0];
                logfile = filename.substring(0, filename.length() - 4) + "~log.jxn";
            } else if (!args[0].equals("no.file")) {
                System.err.println();
                System.err.println("  Usage: java KmgFormelApplet [ ( <filename>.jxn | no.file ) [<path to folder JxnPortable>] ]");
                System.err.println();
                System.exit(1);
            }
            if (args.length > 1) {
                jxnPath = args[1];
                // Drops a trailing double quote and then makes sure the path ends with the
                // platform separator.
                if (jxnPath.endsWith("\"")) {
                    jxnPath = jxnPath.substring(0, jxnPath.length() - 1);
                }
                if (!jxnPath.endsWith(File.separator)) {
                    jxnPath = jxnPath + File.separator;
                }
            }
        }
        if (logfile == null) {
            logfile = "~unnamed~log.jxn";
        }

        Frame f = new Frame("JxnSession");
        // The constructor creates theSession and sessionMenuPanel, so the static calls below
        // depend on it having run first.
        KmgFormelApplet applet = new KmgFormelApplet();
        if (isApplet()) {
            f.setTitle("JxnSession (Java Web Start)");
        }
        f.setIconImages(KmgFormelInterpreter.getIconImageList());
        f.add(applet);
        // close the frame with its X
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                doExit();
            }
        });
        f.setBounds(50, 300, 950, 400);
        f.setVisible(true);
        sessionMenuPanel.addMenuItems();

        // The start file becomes the first history entry as "#" plus the name, so Up recalls the
        // include command.
        applet.jxnFilenameToHistory(filename);
        // When openFiles returns true, firstFile becomes false and a later #fileLoad goes to
        // doInclude instead of doLoad.
        firstFile = !applet.openFiles(logfile, filename);
        theSession.setModified(false, filename);
        sessionMenuPanel.updateSessionTitle();
    }

    public KmgFormelApplet() {
        super(true);

        Font f = new Font("Monospaced", Font.PLAIN, 16);
        // Created before the widgets, so the static fields are set before anything else in this
        // class uses them.
        theSession = new JxnSession(this);
        sessionMenuPanel = new JxnSessionMenuPanel(this);

        ausgabe = new List();
        ausgabe.setFont(f);
        ausgabe.addItemListener(this);
        // Makes the interpreter write its results into the list; reinit repeats this for each new
        // interpreter.
        fi.setOutput(ausgabe);

        eingabe = new TextField(">>> Please enter arithmetic expressions here <<<            (C) 2002-2019 Jane Example");
        eingabe.setFont(f);
        eingabe.addKeyListener(this);
        eingabe.addActionListener(this);

        setLayout(new BorderLayout());
        add(eingabe, BorderLayout.SOUTH);
        add(sessionMenuPanel, BorderLayout.NORTH);
        add(ausgabe, BorderLayout.CENTER);
    }

    public void start() {
        super.start();
        sessionMenuPanel.addMenuItems();
        // Only the title takes the applet parameter; the file itself is not loaded here.
        String filename = getParameter("jxnFile");
        if (filename != null) {
            theSession.setModified(false, filename);
            sessionMenuPanel.updateSessionTitle();
        }
    }

    public void stop() {
        // Stopping the applet ends the whole session.
        doExit();
    }

    void jxnFilenameToHistory(String filename) {
        // A null or empty name leaves the history untouched; otherwise the history restarts with
        // the single "#" entry and all three counters at 1.
        if (filename != null && filename.length() > 0) {
            history[0] = "#" + filename;
            nHistory = 1;
            iHistory = 1;
            mHistory = 1;
        }
    }
    //
    //  ------------ from ActionListener ------------
    //
    public void actionPerformed(ActionEvent evt) {
        // A submitted line ends any pending Up/Down restore and any active completion.
        saveUpDownState = 0;
        itsAutoComplete = null;
        String s = eingabe.getText();
        if (s == null) {
            return;
        }
        s = s.trim();
        if (s.length() == 0) {
            return;
        }
        // A line that equals the entry under the cursor, as after a recall, is not stored again.
        // Only a new line advances nHistory and resets the cursor to just past it.
        if (mHistory > 0
                && iHistory >= 0 && s.equals(history[iHistory])) {
            repeated = true;
        } else {
            history[nHistory] = s;
            nHistory = (nHistory + 1) % history.length;
            if (nHistory > mHistory) {
                mHistory = nHistory;
            }
            iHistory = nHistory;
        }

        // Every non-empty line marks the session modified, including the commands below.
        theSession.setModified(true);
        sessionMenuPanel.updateSessionTitle();

        // These commands are matched ignoring case, except the "#edit " prefix form. That form
        // runs only after the exact "#edit" check and opens the result of processing the rest of
        // the line; a null result opens nothing.
        if (s.equalsIgnoreCase("#fileLoad")) {
            fileLoad();
            return;
        }
        if (s.equalsIgnoreCase("#fileSave")) {
            fileSave();
            return;
        }
        if (s.equalsIgnoreCase("#reinit")) {
            if (reinit(true)) { // ask, only if changed
                initUnnamed();
            }
            eingabe.setText("");
            return;
        }
        if (s.equalsIgnoreCase("#edit")) {
            doEdit();
            eingabe.setText("");
            return;
        }
        if (s.startsWith("#edit ")) {
            doEdit(fi.process(s.substring(6)), "JxnCommandResult.txt");
            eingabe.setText("");
            return;
        }
        if (s.equalsIgnoreCase("#exit")) {
            doExit();
            eingabe.setText("");
            return;
        }
        // output pending rest before processing the input
        if (fi.sbRestForSave.length() > 0) {
            fi.output(fi.sbRestForSave.toString());
            fi.sbRestForSave = new StringBuffer();
        }
        fi.process(s);
        eingabe.setText("");
    }
    //
    //  ------------ save current session to log file ------------------
    //
    void fileSave() {
        Button b;
        final Frame f = new Frame("Save");
        f.setBounds(100, 100, 950, 500);
        f.setLayout(new BorderLayout());
        f.setBackground(SystemColor.control);

        // The dialog text is all output lines plus the pending rest, the same text listToString
        // builds.
        ta.select(0, 0);
        ta.setText("");
        ta.setFont(new Font("Monospaced", Font.PLAIN, 16));

        for (int i = 0; i < ausgabe.getItemCount(); i++) {
            ta.append(ausgabe.getItem(i) + "\n");
        }
        ta.append(fi.sbRestForSave.toString());
        f.add(ta, BorderLayout.CENTER);

        Panel p = new Panel(new FlowLayout(FlowLayout.LEFT));
        b = new Button("input only");
        b.addActionListener(new ActionListener() {
            // Keeps the first line unchanged and then drops lines whose trimmed text starts with
            // "= " or which start with "? " or ": ", and strips a leading ". ". For example,
            // "head", ". x=1", "= 1" becomes "head" and "x=1". The button disables itself, so the
            // filter runs at most once per window.
            public void actionPerformed(ActionEvent e) {
                ((Button) e.getSource()).setEnabled(false);
                boolean afterHeader = false;
                StringBuffer sb = new StringBuffer();
                StringTokenizer st = new StringTokenizer(ta.getText(), "\n");
                while (st.hasMoreTokens()) {
                    String cl = st.nextToken();
                    if (afterHeader) {
                        if (cl.trim().startsWith("= ")
                                || cl.startsWith("? ")
                                || cl.startsWith(": ")) {
                            continue;
                        } else if (cl.startsWith(". ")) {
                            cl = cl.substring(2);
                        }
                    }
                    afterHeader = true;
                    sb.append(cl + "\n");
                }
                ta.setText(sb.toString());
                // In applet mode the text is selected, ready for copying to the clipboard.
                if (KmgInterpreterApplet.isApplet()) {
                    ta.setCaretPosition(0);
                    ta.selectAll();
                    ta.requestFocus();
                }
            }
        });
        p.add(b);
        eingabe.setText("");
        f.addWindowListener(new KmgWindowAdapter(true));
        f.setVisible(true);

        // In applet mode the user copies the text; otherwise a Save button writes it to a chosen
        // file.
        if (isApplet()) {
            Label l;
            l = new Label(" 1. Ctrl+C    2. paste clipboard into text editor using Ctrl+V");
            l.setFont(new Font("Monospaced", Font.BOLD, 16));
            p.add(l);
            f.add(p, BorderLayout.NORTH);
            ta.selectAll();
            ta.requestFocus();
        } else {
            b = new Button("Save..");
            p.add(b);
            f.add(p, BorderLayout.NORTH);
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    KmgFileDialog fd = new KmgFileDialog();
                    fd.setFile("*.jxn*");
                    String filespec = fd.getFilespec("SAVE");
                    if (filespec == null) {
                        return;
                    }
                    if (filespec.trim().length() == 0) {
                        return;
                    }
                    try {
                        PrintStream out = new PrintStream(new FileOutputStream(filespec));
                        String s = ta.getText();
                        int from = 0;
                        // Each '\n'-terminated piece is written with println, so lines end with
                        // the platform line separator.
                        for (int i = 0; i < s.length(); i++) {
                            if (s.charAt(i) == '\n') {
                                out.println(s.substring(from, i));
                                from = i + 1;
                            }
                        }
                        if (from < s.length()) out.println(s.substring(from)); // last line without '\n'
                        out.close();
                    } catch (IOException iox) {
                        // A failure to open or write the file is only printed; the window stays
                        // open.
                        iox.printStackTrace();
                    }
                }
            });
        }
    }
    //
    //  ------------ load session from log file ------------------
    //
    void fileLoad() {
        // Outside applets, nothing loaded and nothing typed yet means the session is replaced;
        // otherwise the chosen file is put into the input line as an include.
        if (!isApplet()) {
            if (firstFile && firstKey) {
                doLoad(true);
            } else {
                doInclude();
            }
            return;
        }
        Button b;
        Frame f = new Frame("Load");
        f.setBounds(100, 100, 950, 500);
        f.setLayout(new BorderLayout());
        f.setBackground(SystemColor.control);

        Panel p = new Panel(new FlowLayout(FlowLayout.LEFT));
        Label l;
        l = new Label(" paste text from clipboard using Ctrl+V, then ->");
        l.setFont(new Font("Monospaced", Font.BOLD, 16));
        p.add(l);
        b = new Button("Load");
        p.add(b);
        f.add(p, BorderLayout.NORTH);
        ta.setText("");
        ta.setFont(new Font("Monospaced", Font.PLAIN, 16));
        f.add(ta, BorderLayout.CENTER);

        ta.requestFocus();

        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The pasted text goes to the interpreter through the inherited loadString field
                // and the "#loadText" command, the same path appendToSession uses.
                loadString = ta.getText();
                fi.process("#loadText", -1);
            }
        });
        f.setVisible(true);
        f.addWindowListener(new KmgWindowAdapter(true));
    }
    //
    //  ------------ reinit; new session unnamed ------------------
    //
    void doNew() {
        if (reinit(true)) {
            initUnnamed();
        }
        eingabe.setText("");
    }
    //
    //  ------------ open file in an editor frame ------------------
    //
    JxnEditorFrame doOpen() {
        JxnEditorFrame theEditorFrame = null;
        if (!isApplet()) {
            String filename = fileDialog("LOAD");
            if (filename == null) {
                return null;
            }
            // ".jxn" is added only when the path contains no dot anywhere, so a dot in a folder
            // name also suppresses it.
            if (filename.indexOf('.') < 0) {
                filename += ".jxn";
            }
            theEditorFrame = new JxnEditorFrame(new File(filename));
        } else {
            theEditorFrame = new JxnEditorFrame("");
            JOptionPane.showMessageDialog(theEditorFrame,
                    " paste text from clipboard using Ctrl+V, then Run > append to session",
                    "Applet Load", JOptionPane.INFORMATION_MESSAGE);
        }
        // Registered with the session so it takes part in the session's change and exit handling.
        theSession.add(theEditorFrame);
        return theEditorFrame;
    }

    //
    //  ------------ include file via the input line ------------------
    //
    void doInclude() {
        String filename = fileDialog("LOAD");
        if (filename == null) {
            return;
        }
        // The "#" plus path is only placed in the input line and not run; clearing firstKey keeps
        // the next key press from erasing it, and the caret goes to the end.
        firstKey = false;
        eingabe.setText("#" + filename);
        eingabe.setCaretPosition(filename.length() + 1);
        theSession.setModified(true);
    }
    //
    //  ------------ load session from log file ------------------
    //
    void doLoad(boolean ask) {
        // The name is read before reinit, which replaces the interpreter. With ask false, reinit
        // checks for overwriting instead of unsaved changes, and the stored name is reused if
        // present.
        String filename = theSession.getFilename();
        if (!reinit(ask)) {
            return;
        }
        if (ask || filename == null) {
            filename = fileDialog("LOAD");
        }
        if (filename == null) {
            return;
        }
        if (!isApplet()) {
            // The log name comes from the session name, so "calc.jxn" logs to "calc~log.jxn" and
            // "calc" to "calc~log.jxn" as well.
            if (filename.endsWith(".jxn")) {
                fi.setLogfile(filename.substring(0, filename.length() - 4) + "~log.jxn", true);
            } else {
                fi.setLogfile(filename + "~log.jxn", true);
            }
        }
        firstFile = false;
        theSession.setModified(false, filename);
        fi.process('#' + filename, -1);
    }
    //
    //  ------------ view session contents ------------------
    //
    JxnEditorFrame doEdit() {
        return doEdit(listToString());
    }

    JxnEditorFrame doEdit(Object lines) {
        // A null text opens no frame and returns null, as the "#edit " command relies on.
        if (lines == null) {
            return null;
        }
        JxnEditorFrame theEditorFrame = new JxnEditorFrame(JxnUtilities.join("\n", lines));
        theSession.add(theEditorFrame);
        return theEditorFrame;
    }

    JxnEditorFrame doEdit(Object lines, String title) {
        if (lines == null) {
            return null;
        }
        JxnEditorFrame theEditorFrame = new JxnEditorFrame(JxnUtilities.join("\n", lines), title);
        theSession.add(theEditorFrame);
        return theEditorFrame;
    }

    //
    //  ------------ save as session log: return true, if saved -----------
    //
    boolean doSave(boolean ask) {
        // The applet path always returns false, even after the editor frame saves.
        if (isApplet()) {
            JxnEditorFrame theEditorFrame = doEdit();
            theEditorFrame.doSave(false);
        }
        else {
            String filename = theSession.getFilename();
            if (ask || filename == null) {
                filename = fileDialog("SAVE");
            }

            if (filename == null) {
                return false;
            }
            // "calc" becomes "calc.jxn", while "calc.txt" becomes "calc.txt.jxn".
            if (!filename.endsWith(".jxn")) {
                filename += ".jxn";
            }

            JxnEditorFrame.toFile(filename, listToString());
            theSession.setModified(false, filename);
            return true;

        }
        return false;
    }
    //
    //  ------------ from WindowListener in main and from stop
    //
    static void doExit() {
        theSession.doExit();
    }

    void doViewVariables() {
        doEdit(fi.formatVariables(), "JxnVariables.txt");
    }

    void doViewPackageSearchList() {
        doEdit(KmgFormelInterpreter.formatPackageSearchList(), "JxnPackageSearchList.txt");
    }

    void doViewStaticMethodClasses() {
        doEdit(KmgFormelInterpreter.formatStaticMethodClassList(), "JxnStaticMethodClassList.txt");
    }

    void doViewClass() {
        Class cls = KmgClassExplorer.selectClass(fi.getUsedClasses());
        // A null class means the selection was cancelled, so nothing opens.
        if (cls == null) {
            return;
        }
        KmgClassExplorer explorer = new KmgClassExplorer(cls);
        Object lines = explorer.formatClass();
        doEdit(lines, "JxnClassExplorer_" + cls.getSimpleName() + "_java.txt");
    }

    void doViewMethods() {
        Class cls = KmgClassExplorer.selectClass(fi.getUsedClasses());
        if (cls == null) {
            return;
        }
        String prefix = JOptionPane.showInputDialog(null,
                "Please enter ( first character(s) of ) method name",
                "view methods",
                JOptionPane.QUESTION_MESSAGE);
        // Cancelling the prompt gives null and aborts; an empty prefix is still passed on.
        if (prefix == null) {
            return;
        }
        KmgClassExplorer explorer = new KmgClassExplorer(cls);
        Object lines = explorer.formatMethods(prefix);
        doEdit(lines, "JxnClassExplorer_" + cls.getSimpleName() + "~" + prefix + "_java.txt");
    }
    //
    //  ------------ init interpreter; return true if ok, false if not confirmed
    //
    boolean reinit(boolean query) {
        // query true asks about unsaved changes, false asks about overwriting; a refusal leaves
        // everything as it was.
        if (query) {
            if (!theSession.confirmChanged()) {
                return false;
            }
        } else if (!theSession.confirmOverwrite()) {
            return false;
        }
        // A fresh interpreter drops all earlier variables and state, so its output must be pointed
        // at the list again.
        fi = new KmgFormelInterpreter(true, true);
        fi.setOutput(ausgabe);
        //
        //	   remove all graphics
        //
        Frame fr[] = Frame.getFrames();
        // Plot frames and frames titled "JxnSliderFrame" belong to the old interpreter and are
        // closed. The input history is kept.
        for (int i = 0; i < fr.length; i++) {
            Frame f = fr[i];
            if (f instanceof KmgFormelPlotFrame) {
                f.dispose();
            }
            if (f.getTitle().equals("JxnSliderFrame")) {
                f.dispose();
            }
        }
        ausgabe.removeAll();
        return true;
    }

    void initUnnamed() {
        if (!isApplet()) {
            // The unnamed session logs to a fixed file in the working directory, the same default
            // main uses.
            fi.setLogfile("~unnamed~log.jxn", true);
        }
        theSession.setModifiedUnnamed(false);
    }

    String getSessionTitle() {
        return theSession.getTitle();
    }
    //
    //  ------------ open file dialog
    //
    String fileDialog(String mode) {
        KmgFileDialog fd = new KmgFileDialog();
        // The dialog starts at "*.jxn" in the current working directory; a null or blank result
        // counts as cancelled and gives null.
        fd.setFile(new File("*.jxn").getAbsolutePath());
        String filespec = fd.getFilespec(mode);
        if (filespec == null) {
            return null;
        }
        if (filespec.trim().length() == 0) {
            return null;
        }
        return filespec;
    }
    //
    //	 ------------ write text of List -----------------------------
    //
    String listToString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ausgabe.getItemCount(); i++) {
            sb.append(ausgabe.getItem(i) + "\n");
        }
        sb.append(fi.sbRestForSave.toString());
        return sb.toString();
    }

    /**
     * Focus returns to the input field before the text runs through the "#loadText" command.
     */
    void appendToSession(String loadS) {
        eingabe.requestFocus();
        loadString = loadS;
        fi.process("#loadText", -1);
        sessionMenuPanel.updateSessionTitle();
    }
    //
    //  ------------ history navigation, auto-completion and bracket closing ------
    //
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        // The first key press clears the placeholder text.
        if (firstKey) {
            firstKey = false;
            eingabe.setText("");
        }

        // While completion is active, Page Down and Page Up step through candidates and Escape
        // restores the original text. Any other key ends completion and is then handled normally
        // below.
        if (itsAutoComplete != null) {
            if (keyCode == KeyEvent.VK_PAGE_DOWN) {
                eingabe.setText(itsAutoComplete.next());
                return;
            }
            if (keyCode == KeyEvent.VK_PAGE_UP) {
                String s = itsAutoComplete.prev();
                eingabe.setText(s);
                eingabe.setCaretPosition(s.length());
                return;
            }
            if (keyCode == KeyEvent.VK_ESCAPE) {
                String s = itsAutoComplete.reset();
                eingabe.setText(s);
                eingabe.setCaretPosition(s.length());
                itsAutoComplete = null;
                return;
            }
            itsAutoComplete = null;
        }

        // Both keys start completion from the current text and show its first candidate; if
        // getInstance returns null, nothing changes.
        if (keyCode == KeyEvent.VK_PAGE_DOWN || keyCode == KeyEvent.VK_PAGE_UP) {
            itsAutoComplete = JxnAutoComplete.getInstance(fi, eingabe.getText());
            if (itsAutoComplete != null) {
                eingabe.setText(itsAutoComplete.next());
            }
            return;
        } else if (keyCode == KeyEvent.VK_UP) {
            if (saveUpDownState == 1) {
                saveUpDownState = 2;
            } else if (saveUpDownState == 2) {
                saveUpDownState = 0;
            } else if (saveUpDownState == 3) {
                saveUpDownState = 0;
                eingabe.setText(saveUpDown);
                eingabe.setCaretPosition(saveUpDown.length());
                return;
            }

            // Up moves back one entry and wraps from slot 0 to the last filled slot; after a
            // repeated submit it keeps the current entry.
            if (repeated) {
                repeated = false;
            } else if (iHistory > 0) {
                iHistory--;
            } else if (mHistory > 0) {
                iHistory = mHistory - 1;
            } else {
                iHistory = 0;
            }
        } else if (keyCode == KeyEvent.VK_DOWN) {
            if (saveUpDownState == 1) {
                saveUpDownState = 3;
            } else if (saveUpDownState == 2) {
                saveUpDownState = 0;
                eingabe.setText(saveUpDown);
                eingabe.setCaretPosition(saveUpDown.length());
                return;
            } else if (saveUpDownState == 3) {
                saveUpDownState = 0;
            }
            // Down moves forward and wraps to slot 0 after the last filled slot.
            if (iHistory < mHistory - 1) {
                iHistory++;
            } else {
                iHistory = 0;
            }
        } else if (e.getKeyChar() == '(') {
            addClosing("()");
            return;
        } else if (e.getKeyChar() == '[') {
            addClosing("[]");
            return;
        } else if (e.getKeyChar() == '{') {
            addClosing("{}");
            return;
        } else {
            // Any other key counts as editing, arming the restore of the typed text for the next
            // Up/Down reversal.
            saveUpDownState = 1;
            return;
        }

        // The current text is saved before the history entry replaces it; the caret moves to the
        // end only for Down.
        saveUpDown = eingabe.getText();
        eingabe.setText(history[iHistory]);
        if (keyCode == KeyEvent.VK_DOWN && history[iHistory] != null) {
            eingabe.setCaretPosition(history[iHistory].length());
        }

    }

    void addClosing(String openClose) {
        String s = eingabe.getText();
        // n starts at 1 for the bracket being typed, adds each opening and subtracts each closing
        // bracket in the text. For "f(x", n is 2, so ")" is inserted at the caret and the caret
        // stays before it; for "a)", n is 0 and nothing is inserted.
        int n = 1;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == openClose.charAt(0)) {
                n++;
            }
            if (c == openClose.charAt(1)) {
                n--;
            }
        }
        if (n > 0) {
            StringBuffer sb = new StringBuffer(s);
            int p = eingabe.getCaretPosition();
            sb.insert(p, openClose.charAt(1));
            eingabe.setText(sb.toString());
            eingabe.setCaretPosition(p);
        }
    }

    /**
     * Required by KeyListener; all key handling is in keyPressed.
     */
    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
    //
    //  ------------ from ItemListener ------------
    //
    public void itemStateChanged(ItemEvent evt) {
        String cl = ausgabe.getSelectedItem();
        // Deselecting lets the same line be clicked again; a ". " or ": " prefix is removed before
        // the line goes into the input field.
        ausgabe.deselect(ausgabe.getSelectedIndex());
        if (cl.startsWith(". ")
                || cl.startsWith(": ")) {
            cl = cl.substring(2);
        }
        eingabe.setText(cl);
        eingabe.requestFocus();
        // Cleared so the next key press does not wipe the copied line, and no Up/Down restore is
        // pending.
        firstKey = false;
        saveUpDownState = 0;
    }
}
