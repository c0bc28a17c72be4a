/*
 * Handles a window's close request. The window is hidden first. If a command was given, the
 * interpreter runs it with the event stored as $event; otherwise the window is disposed and the
 * JVM exits.
 */
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class KmgFormelWindowAdapter extends WindowAdapter {
    public static final String RCS_ID =
	"@(#)$Header: E:\\Work\\synchron\\DellLatitude\\JavaTest/RCS/KmgWindowAdapter.java,v 1.1 2001/11/18 17:21:45 dev_user Exp $";

    String command = null;
    KmgFormelInterpreter fi;

    public KmgFormelWindowAdapter(String command, KmgFormelInterpreter fi) {
	this.fi = fi;
	this.command = command;
    }

    public void windowClosing(WindowEvent e) {
	Window closingWindow = e.getWindow();
	closingWindow.setVisible(false);
	if (command != null) {
	    fi.localVarListe.put("$event", e);
	    fi.execute(command);
	} else {
	    closingWindow.dispose();
	    System.exit(0);
	}
    }

} // KmgFormelWindowAdapter

// End: class KmgFormelWindowAdapter
// ===========================================================================
