/*
 * An AWT text editor window puts a File menu and an Edit menu above one TextArea, and each File
 * command goes through actionPerformed to doNew, doOpen, doSave or doExit. Run alone, the window
 * owns the process, and Exit ends the JVM. Once setOwner gives it a KmgSessionManager, New and
 * Open may add further editor frames to that owner, and Exit only removes and disposes this one.
 * The modified flag, set by the first typed key, and oldLength, the text length at the last load
 * or save, together decide in confirmChanged whether to ask about saving before text is dropped.
 */
import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JOptionPane;

class KmgEditorFrame extends Frame implements ActionListener, KmgSubSession {

	static final boolean DEBUG = false;
	/**
	 * File name placeholder: while itsFilename holds it, doSave asks for a name, and
	 * confirmChanged shows "file" instead.
	 */
	static final String UNNAMED = "*unnamed*";
	//
	static int noInstances=0; // de facto instances o.T.O. construction
	//
	int itsInstanceNr=0; //number of instances o.a.t. object construction
	/**
	 * Text length at the last load, save or setText; confirmChanged compares the current length
	 * against it to catch changes that no keystroke reported.
	 */
	int oldLength=0;
	boolean modified=false;
	/**
	 * itsFiletype is the pattern pre-filled in the open and save dialogs when no file name is
	 * known.
	 */
	String itsFilename=UNNAMED,itsFiletype="*.*";
	//
	KmgSessionManager	itsOwner=null;
	KmgMenuPanel		itsMenuPanel=null;
	KmgLabelPopupMenu	itsEditMenu=null;
	KmgEditorSearchReplaceDialog itsSearchReplaceDialog=null;
	//
	TextArea ta=new TextArea();

	//-------------------------------------------------------------

	public static void main(String args[]) {

		// No argument opens an empty editor, and one argument opens or creates that file.
		if (args.length == 0) {
			new KmgEditorFrame();
		} else if (args.length == 1) {
			new KmgEditorFrame(new File(args[0]));
		} else {
			System.err.println("Usage: java KmgEditorFrame [filename]");
		}
	}

	//-------------------------------------------------------------

	KmgEditorFrame(File file) {

		this();

		// load file
		String filenameNew=UNNAMED;
		// loadFile is positive both for a readable file and for a path that doesn't exist yet, so
		// the frame takes the path in both cases and the first Save writes there; on failure it
		// stays unnamed.
		if (loadFile(file)>0) filenameNew=file.getAbsolutePath();
		setModified(filenameNew,false);
	}

	//-------------------------------------------------------------

	KmgEditorFrame(String text) {
		this(text, UNNAMED);
	}

	//-------------------------------------------------------------

	KmgEditorFrame(String text, String title) {

		this();

		oldLength = 0;
		if (text!=null) {
			setText(text);
			ta.setCaretPosition(0);
		}
		// The title becomes itsFilename, so unless it is UNNAMED, Save writes to it as a path
		// without asking.
		setModified(title,false);
	}

	//-------------------------------------------------------------

	KmgEditorFrame() {

		// The title uses the count before the increment, which matches itsInstanceNr after it.
		super("Editor("+(noInstances+1)+")");
		setLayout(new BorderLayout());
		// Windows cycle through five staggered positions: the seventh frame has noInstances 6, so
		// 6%5=1 places it at (150,200).
		setBounds(  100+50*(noInstances%5),
					150+50*(noInstances%5), 950, 500);
		noInstances++;
		itsInstanceNr=noInstances;
		//
		itsMenuPanel=new KmgMenuPanel();
			itsMenuPanel.setFont(new Font("Dialog",Font.PLAIN,14));
		KmgLabelPopupMenu fileMenu=new KmgLabelPopupMenu("File");
			MenuItem mi1=new MenuItem("New");
			MenuItem mi2=new MenuItem("Open...");
			MenuItem mi3=new MenuItem("Save");
			MenuItem mi4=new MenuItem("Save as...");
			MenuItem mi5=new MenuItem("Exit");
			mi1.addActionListener(this);
			mi2.addActionListener(this);
			mi3.addActionListener(this);
			mi4.addActionListener(this);
			mi5.addActionListener(this);
			fileMenu.add(mi1);
			fileMenu.add(mi2);
			fileMenu.add(mi3);
			fileMenu.add(mi4);
			fileMenu.addSeparator();
			fileMenu.add(mi5);
		itsMenuPanel.add(fileMenu);
		itsEditMenu=new KmgLabelPopupMenu("Edit");
		itsMenuPanel.add(itsEditMenu);
			MenuItem mi6=new MenuItem("Search/Replace...");
			itsEditMenu.add(mi6);
			mi6.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// The dialog is built on first use and its constructor shows it; later uses
					// call showDialog, which re-reads the selection and text.
					if (itsSearchReplaceDialog==null) {
						itsSearchReplaceDialog=new KmgEditorSearchReplaceDialog(KmgEditorFrame.this,ta);
					} else {
						itsSearchReplaceDialog.showDialog();
					}
				}
			});
		ta.setFont(new Font("Monospaced",Font.PLAIN,16));
		ta.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent ke) {
				// Only the first keystroke after a load or save updates the title; later ones
				// return at once.
				if (modified) return;
				setModified(itsFilename, true);
			}
		});
		add(ta,BorderLayout.CENTER);
		add(itsMenuPanel,BorderLayout.NORTH);
		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					doExit();
				}
			}
		);
		// The window is shown at the end of this constructor, so the chaining constructors load or
		// set text into a visible frame.
		setVisible(true);
	}

	//-------------------------------------------------------------

	public void setOwner(KmgSessionManager owner) {
		itsOwner=owner;
	}

	//-------------------------------------------------------------

	public void setFiletype(String filetype) {
		itsFiletype=filetype;
	}

	//-------------------------------------------------------------

	void setText(String text) {
		// Each NUL becomes '?', which keeps the length, so oldLength still matches the TextArea.
		ta.setText(text.replace('\0','?'));
		oldLength=text.length();
	}

	//-------------------------------------------------------------

	void append(String text) {
		ta.append(text.replace('\0','?'));
		oldLength+=text.length();
	}

	//-------------------------------------------------------------

	public void actionPerformed(ActionEvent ae) {

		// For these menu items, the action command is the item label.
		String cmd = ae.getActionCommand();

		if (cmd.equalsIgnoreCase("New")) {
			doNew();
		} else if (cmd.equalsIgnoreCase("Open...")) {
			doOpen();
		} else if (cmd.equalsIgnoreCase("Save")) {
			doSave(false);
		} else if (cmd.equalsIgnoreCase("Save as...")) {
			doSave(true);
		} else if (cmd.equalsIgnoreCase("Exit")) {
			doExit();
		} else {
			System.err.println("unkown command: "+cmd);
		}
	}

	//-------------------------------------------------------------

	void doNew() {

		if (itsOwner==null) {
			if (!confirmChanged()) return;
			ta.setText("");
			oldLength = 0;
			setModified(UNNAMED,false);
		} else {
			// With an owner, New opens another frame instead of clearing this one, so nothing here
			// needs confirming.
			itsOwner.add(new KmgEditorFrame());
		}
	}

	//-------------------------------------------------------------

	void doOpen() {

		if (itsOwner==null) {
			// With an owner, the confirmation is skipped here, because an editor already in use
			// gets the file in a new frame below.
			if (!confirmChanged()) return;
		}

		FileDialog fd=new FileDialog(this,"Open...",FileDialog.LOAD);
			// Pre-fills the dialog with the pattern resolved against the current directory.
			fd.setFile(new File(itsFiletype).getAbsolutePath());
			fd.setVisible(true);
		String filenameOnly=fd.getFile();
		// A null file name means the dialog was cancelled.
		if (filenameOnly==null) return;
		String filenameFull=fd.getDirectory()+filenameOnly;
		File f = new File(filenameFull);

		// this editor is already in use: open the file in a new session editor
		if (itsOwner!=null &&
			(modified                           ||
			!itsFilename.equals(UNNAMED)        ||
			 ta.getText().length()!=0       )) {
			// This editor is reused only when it is unmodified, unnamed and empty; otherwise the
			// file opens in a new session frame.
			itsOwner.add(new KmgEditorFrame(f));
		} else {
			// load file
			ta.setText("");
			oldLength = 0;
			String filenameNew=UNNAMED;
			if (loadFile(f)>0) filenameNew=f.getAbsolutePath();
			setModified(filenameNew,false);
		}
	}

	//-------------------------------------------------------------

	boolean doSave(boolean saveAs) {

		String filename = itsFilename;

		// A dialog is needed for Save as, and for a plain Save while the text still has no name.
		if (saveAs || filename.equalsIgnoreCase(UNNAMED)) {
			FileDialog fd=new FileDialog(this,"Save...",FileDialog.SAVE);
			if (filename.equalsIgnoreCase(UNNAMED)) {
				fd.setFile(new File(itsFiletype).getAbsolutePath());
			} else {
				fd.setFile(new File(filename).getAbsolutePath());
			}
			fd.setVisible(true);
			String filenameOnly=fd.getFile();
			if (filenameOnly==null) return false;
			filename=fd.getDirectory()+filenameOnly;
		}
		boolean ok=toFile(filename,ta.getText());
		// Only a successful write renames the frame and clears modified; a failed or cancelled
		// save leaves both as they were.
		if (ok) setModified(filename,false);
		return ok;
	}

	//-------------------------------------------------------------

	public boolean doExit() {

		if (!confirmChanged()) return false;

		// A standalone editor ends the process here, so the remove and dispose steps run only with
		// an owner.
		if (itsOwner==null) System.exit(0);
		itsOwner.remove(this);

		dispose();

		return true;
	}

	//-------------------------------------------------------------

	void setModified(String filename,boolean modifiedNew) {

		itsFilename=filename;
		modified=modifiedNew;

		String classname=getClass().getName();
		// The title prefix comes from the class name, for example "KmgEditorFrame" becomes
		// "EditorFrame" and then "Editor", giving "Editor(3):  " followed by the name from
		// getHeadTrail.
		if (classname.startsWith("Kmg")) classname=classname.substring(3);
		int index=classname.indexOf("Frame");
		if (index>0) classname=classname.substring(0,index);

		int maxTitleLenghtOnly=80;
		String filenameHeadTrail=KmgStaticUtilities.getHeadTrail("\\","...",maxTitleLenghtOnly,itsFilename);
		String title=classname+"("+itsInstanceNr+"):  "+filenameHeadTrail;
		if (modified) {
			setTitle(title+" (modified)");
		} else {
			// Each switch to unmodified resets oldLength to the current text, so it becomes the
			// new baseline for confirmChanged.
			oldLength=ta.getText().length();
			setTitle(title);
		}
	}

	//-------------------------------------------------------------

	int loadFile(File file) {

		// A missing file counts as success, so it can be created on the first save.
		if (!file.exists()) return 1; //ok: new file

		int result=0;
		try {
			BufferedReader fis = new BufferedReader( new FileReader(file) );
			// The result is 1 once the file is open and 2 after a line was read, so an existing
			// empty file gives 1.
			result=1;
			String line=fis.readLine();
			while (line!=null) {
				// readLine drops line terminators and each line gets '\n' back, so CRLF text
				// arrives as LF, and a last line without a newline gains one.
				ta.append(line+'\n');
				line=fis.readLine();
				result=2; //partly ok
			}
			fis.close();
			// Loading appends without a key event, so the baseline length is taken here.
			oldLength=ta.getText().length();
			ta.setCaretPosition(0);
		} catch (IOException e) {
			System.err.println(e);
			showMessageDialog(""+e,"IOException");
			result=-1; //failed
		}
		return result;
	}

	//-------------------------------------------------------------

	static boolean toFile(String filename, String content) {

		try {
			// Opening failures throw FileNotFoundException; later write errors are only recorded
			// by PrintStream, which is why checkError is tested after close.
			PrintStream ps = new PrintStream(filename);

			int oldIndex=0;
			// Splits at '\n' and drops a '\r' just before it, so "a\r\nb" is written as the lines
			// "a" and "b", each with the platform line separator.
			for (int i=0; i<content.length(); i++) {
				if (content.charAt(i)=='\n') {
					int endIndex=i;
					if (endIndex>0 && content.charAt(endIndex-1)=='\r') endIndex-=1;
					ps.println(content.substring(oldIndex,endIndex));
					oldIndex=i+1;
				}
			}
			// A final part without '\n' still gets a line end, and empty content writes an empty
			// file.
			if (oldIndex<content.length()) //last part if \n not at end
				ps.println(content.substring(oldIndex));
			ps.close();
			if (ps.checkError()) throw new IOException("write error: "+filename); // PrintStream keeps it
		} catch (IOException e) {
			System.err.println(e);
			showMessageDialog(""+e,"IOException");
			return false;
		}
		return true;
	}

	//-------------------------------------------------------------

	boolean confirmChanged() {

		// Nothing to ask when no key was typed and the length is unchanged.
		if (!modified && ta.getText().length()==oldLength) return true;

		int maxTitleLenghtOnly=80;
		String itsFilenameOnly=itsFilename.equals(UNNAMED) ? "file" : itsFilename;
		String filenameHeadTrail=KmgStaticUtilities.getHeadTrail("\\","...",maxTitleLenghtOnly,itsFilenameOnly);
		int answer=showConfirmDialog("Save changes to "+filenameHeadTrail+"?",
											"Confirm text changed");

		// Closing the dialog counts like Cancel, and both stop the caller's New, Open or Exit.
		if (answer==JOptionPane.CLOSED_OPTION) return false;

		if (answer==JOptionPane.CANCEL_OPTION) return false;

		// Yes proceeds only if the save succeeds or isn't cancelled, while No falls through to
		// true and drops the changes.
		if (answer==JOptionPane.YES_OPTION) {
			if (!doSave(false)) return false;
		}
		return true;
	}

	//-------------------------------------------------------------

	static int showConfirmDialog(String message, String title) {

		// With a null parent the dialog has no owner window and blocks until a choice is made.
		return
			JOptionPane.showConfirmDialog(null,
			message,
			title,
			JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.QUESTION_MESSAGE);
	}

	//-------------------------------------------------------------

	static void showMessageDialog(String message, String title) {

		JOptionPane.showMessageDialog(null,
			message,
			title,
			JOptionPane.ERROR_MESSAGE);
	}
}
