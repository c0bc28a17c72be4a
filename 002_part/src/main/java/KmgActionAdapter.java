/*
 * Runs a stored command string in a formula interpreter each time an AWT action fires; without a
 * given interpreter, a new one is created.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KmgActionAdapter implements ActionListener {
	public static final String RCS_ID	= "@(#)$Header: ... $";
	String command;
	KmgFormelInterpreter fi;

	public KmgActionAdapter(String command) {
		this(command, new KmgFormelInterpreter());
	} 

	public KmgActionAdapter(KmgFormelInterpreter fi, String command) {
		this.fi = fi;
		this.command = command;
	}

	public KmgActionAdapter(String command, KmgFormelInterpreter fi) {
		this.fi = fi;		
		this.command = command;
	}

	public void actionPerformed(ActionEvent event) {
		// Stored before execute so the command can read the triggering event as "$event".
		fi.localVarListe.put("$event", event);
		fi.execute(command);
	}
}
