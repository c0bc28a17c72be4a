/*
 * A fixed-size AWT dialog searches and replaces text inside one TextArea of an editor window.
 * Buttons and Return in both text fields arrive at actionPerformed. Find selects the next
 * case-insensitive match in the chosen direction and reports misses in the title; Replace swaps
 * the current selection and then finds again; Replace All rewrites the whole text. Three snapshots
 * form a short undo chain: itsText before the last replacement, itsTextLastFind at the last
 * explicit find or dialog start, and itsTextNewDialog from the last showDialog, which resets them
 * all and disables Undo.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KmgEditorSearchReplaceDialog extends Dialog implements ActionListener {

	static final boolean DEBUG = false;

	TextArea itsTextArea;
	/**
	 * An empty itsText means there is nothing to undo, and doUndo then returns.
	 */
	String itsText="";
	String itsTextLastFind="";
	String itsTextNewDialog="";
	/**
	 * The last explicit direction, +1 forward or -1 backward, is reused when doFind gets 0.
	 */
	int itsDirection=+1;
	TextField tfOld=new TextField(30), tfNew=new TextField(30);
	Button btnUndo;

	//-------------------------------------------------------------

	public static void main(String[] args) {

	    Frame f = new Frame("KmgEditorSearchReplaceDialog - Test");
		TextArea ta = new TextArea(20,100);
			f.add(ta);
		f.pack();
		f.setVisible(true);

		for (int i=0; i<4; i++)
			ta.append("abaabcdefghabaabcdefghabaabcdefghabaabcdefghabaabcdefghabaabcdefghabaabcdefghabaabcdefgh\n");

		new KmgEditorSearchReplaceDialog(f,ta);

		f.addWindowListener(new KmgWindowAdapter());
	}

	//-------------------------------------------------------------

	KmgEditorSearchReplaceDialog(Frame owner, TextArea textArea) {

		super(owner,"Search/Replace");
		itsTextArea=textArea;
		setResizable(false);
		setLayout(new GridLayout(0,1));
		//
		Panel panel1=new Panel(new FlowLayout(FlowLayout.RIGHT));
			panel1.add(new Label("Search for:"));
			panel1.add(tfOld); tfOld.addActionListener(this);
		add(panel1);
		//
		Panel panel2=new Panel(new FlowLayout(FlowLayout.RIGHT));
			panel2.add(new Label("Replace with:"));
			panel2.add(tfNew); tfNew.addActionListener(this);
		add(panel2);
		//
		Panel panel3=new Panel(new FlowLayout(FlowLayout.RIGHT));
			addButton(panel3,"Find Prev");
			addButton(panel3,"Find Next");
			addButton(panel3,"Replace");
			addButton(panel3,"Replace All");
			btnUndo=addButton(panel3,"Undo");
		add(panel3);
		pack();
		//
		Rectangle rec=owner.getBounds();
		// Placed near the owner's top right: 30 pixels inside its right edge and 55 below its top.
		setLocation( rec.x+rec.width-getWidth()-30,rec.y+55 );

		addWindowListener(new KmgWindowAdapter(true));
		showDialog();
	}

	Button addButton(Panel p, String caption) {

		Button btn=new Button(caption);
		btn.addActionListener(this);
		p.add(btn);
		return btn;
	}

	void showDialog() {

		String txt=itsTextArea.getSelectedText();
		// A non-empty selection preloads the search field.
		if (txt!=null && txt.length()>0) tfOld.setText(txt);
		txt=KmgStaticUtilities.squeeze(itsTextArea.getText(),'\r');
		itsTextArea.setText(txt);
		itsText="";
		itsTextLastFind=txt;
		itsTextNewDialog=itsTextLastFind;
		btnUndo.setEnabled(false);
		setVisible(true);
		itsTextArea.requestFocus();
	}

	public void actionPerformed(ActionEvent ae) {

		setTitle("Search/Replace:  "+(itsDirection<0 ? "\u2190":"\u2192"));
		String cmd = ae.getActionCommand();

		if (cmd.equalsIgnoreCase("Find Prev")) {
			doFind(-1);
		} else if (cmd.equalsIgnoreCase("Find Next")) {
			doFind(+1);
		} else if (cmd.equalsIgnoreCase("Replace")) {
			doReplace();
		} else if (cmd.equalsIgnoreCase("Replace All")) {
			doReplaceAll();
		} else if (cmd.equalsIgnoreCase("Undo")) {
			doUndo();
		} else if (ae.getSource()==tfOld) { //TextField pressed Return
			doFind(0);
		} else if (ae.getSource()==tfNew) {
			doReplace();
		} else {
			System.err.println("unkown command: "+cmd);
		}
	}

	void doFind(int direction) {

		if (direction==0) {
			direction=itsDirection;
		} else {
			itsDirection=direction;
			// An explicit direction also snapshots the text for the undo chain.
			itsTextLastFind=itsTextArea.getText();
			setTitle("Search/Replace:  "+(itsDirection<0 ? "\u2190":"\u2192"));
		}

		String txt;

		// selection
		String sel = itsTextArea.getSelectedText();
		int lsel=0;
		if (sel!=null) lsel=sel.length();

		// string
		String str=tfOld.getText();
		int lstr=str.length();
		// With an empty search field the selection becomes the search string; with neither, the
		// method does nothing.
		if (lstr==0) { //take selection
			if (lsel>0) {
				tfOld.setText(sel);
				str=sel;
				lstr=str.length();
			} else {
				itsTextArea.requestFocus();
				return;
			}
		}

		// text
		txt=itsTextArea.getText();
		int ltxt=txt.length();

		if (direction>0) { // --> search forward
			// A caret at the end wraps the forward search to the start.
			if (itsTextArea.getCaretPosition()==ltxt) itsTextArea.setCaretPosition(0);
			int i=itsTextArea.getCaretPosition();
			// Starting one past the selection start makes repeated Find Next step on; in "aaa"
			// with "aa" selected at 0, the next match is at 1.
			if (lsel>0) i=itsTextArea.getSelectionStart()+1;
			while (i+lstr<=ltxt && !txt.substring(i, i+lstr).equalsIgnoreCase(str)) i+=1;
			if (i+lstr<=ltxt) { // found string to the right of selStart
				itsTextArea.select(i,i+lstr);
			} else {
				// A miss from caret 0 means the whole text was searched; otherwise only the end
				// was reached, and moving the caret to the end makes the next forward search wrap.
				setTitle("Search/Replace: "+(itsTextArea.getCaretPosition()==0 ?
											"not found: \""+str+"\""
											:
											"  ** End-of-file **"
											)
				);
				itsTextArea.setCaretPosition(ltxt);
			}
		} else { // --> search backward
			if (itsTextArea.getCaretPosition()==0) itsTextArea.setCaretPosition(ltxt);
			int i=itsTextArea.getCaretPosition()-1;
			if (lsel>0) i=itsTextArea.getSelectionStart()-1;
			// Clamps the start so the substring stays inside the text.
			if (i+lstr>ltxt) i=ltxt-lstr;
			while (i>=0 && !txt.substring(i, i+lstr).equalsIgnoreCase(str)) i-=1;
			if (i>=0) { // found string t.l. of selStart
				itsTextArea.select(i,i+lstr);
			} else {
				setTitle("Search/Replace: "+(itsTextArea.getCaretPosition()==ltxt ?
											"not found: \""+str+"\""
											:
											"** Start-of-file **"
											)
				);
				itsTextArea.setCaretPosition(0);
			}
		}
		itsTextArea.requestFocus();
	}

	void doReplace() {

		String str=tfOld.getText();
		String txt=itsTextArea.getSelectedText();
		if (txt==null || txt.length()==0) {
			if (str!=null && str.length()>0) {
				// Without a selection, Replace only selects the next match, and a second press
				// replaces it.
				doFind(0); // select the next match first
				return;
			}
		} else {                     // > 0
			// Compared case-insensitively, like Find, so a match selected by Find passes.
			if (!txt.equalsIgnoreCase(str)) {  // new selection --> return to edit (Find ignores case)
				int lstrOld=str.length();
				tfOld.setText(txt);
				setTitle("Search/Replace:  \""+str+"\" \u2192 "+"\""+txt+"\"");
				// With an empty search field, the selection is taken as the search string and
				// replaced at once.
				if (lstrOld>0) {
					itsTextArea.requestFocus();
					return;
				}
			}
		}

		// Snapshot for Undo, taken before the text changes.
		itsText=itsTextArea.getText();
		btnUndo.setEnabled(true);

		int startSel = itsTextArea.getSelectionStart();
		itsTextArea.replaceRange(tfNew.getText(),
								 itsTextArea.getSelectionStart(),
								 itsTextArea.getSelectionEnd() );
		// Backward, the caret goes to the replaced start, so the next backward search looks before
		// the inserted text.
		if (itsDirection<0) itsTextArea.setCaretPosition(startSel);
		doFind(0);
	}

	void doReplaceAll() {

		String str=tfOld.getText();
		if (str==null || str.length()==0) return;

		itsText=itsTextArea.getText();
		btnUndo.setEnabled(true);

		// String.replace is literal and case-sensitive, so searching "ab" leaves "AB" unchanged
		// even though Find would match it.
		String newtext=itsText.replace(str,tfNew.getText());
		itsTextArea.setText(newtext);
	}

	void doUndo() {

		int pos=itsTextArea.getCaretPosition();
		// Undo disables itself once it reaches the snapshot from the last explicit find.
		if (itsText.equals(itsTextLastFind)) btnUndo.setEnabled(false);
		if (itsText.length()==0) return;
		itsTextArea.setText(itsText);
		// The snapshots shift back by one, so further presses step toward the text as it was at
		// the last find and at the last showDialog.
		itsText=itsTextLastFind;
		itsTextLastFind=itsTextNewDialog;
		itsTextArea.setCaretPosition(pos);
		itsTextArea.requestFocus();
	}

}
