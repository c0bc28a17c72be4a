/*
 * Hides a window when it is asked to close, then, by the constructor's mode, ends the program with
 * a status, disposes the window, or leaves it hidden.
 */
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class KmgWindowAdapter extends WindowAdapter {
    public static final String RCS_ID = "@(#)$Header: E:\\Graf\\synchron\\DellLatitude\\JavaTest/RCS/KmgWindowAdapter.java,v 1.1 2001/11/18 17:21:45 dev_user Exp $";
    /**
     * The value 0 calls System.exit with m_exit.
     */
    int m_dispose = 0; /* 0: Programm beenden, 1: Fenster freigeben, -1: nur verbergen */
    int m_exit = 0;

public KmgWindowAdapter() {}

/**
 * Status code used only in exit mode.
 */
public KmgWindowAdapter(int exit) { m_exit = exit; }

public KmgWindowAdapter(boolean dispose) { m_dispose = (dispose)?(1):(-1); }

public void windowClosing(WindowEvent e)
{
   Window frame = e.getWindow();
   frame.setVisible(false);
   if(m_dispose == 0) System.exit(m_exit);
   else if(m_dispose == 1) frame.dispose();
}
}
