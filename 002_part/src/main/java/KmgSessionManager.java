/*
 * Keeps a list of sub-sessions so every one can be asked to close before the program exits; main
 * opens a test window that adds editor frames and exits only when doExit succeeds.
 */
import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
* KmgSessionManager manages sessions.
*/
class KmgSessionManager {

  final boolean DEBUG=false;
  Vector<KmgSubSession> sessionList = new Vector<KmgSubSession>();
  
  public static void main(String[] arg) {
    Frame frame = new Frame("TestSession");
    final KmgSessionManager testSession = new KmgSessionManager();
    Button b = new Button("new EditorFrame");
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        testSession.add(new KmgEditorFrame());
      }
    });
    frame.add(b);
    frame.pack();
    frame.setVisible(true);
    
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        if (testSession.doExit()) {
          System.exit(0);
        }
      }
    });
  }

  /**
   * Always asks the first entry, so the loop advances only if a sub-session that agrees to exit
   * leaves the list, for example through remove; one refusal returns false.
   */
  boolean doExit() {
    while (!sessionList.isEmpty()) {
      if (!sessionList.firstElement().doExit()) return false;
    }
    return true;
  }
  
  void add(KmgSubSession frame) {
    frame.setOwner(this);
    sessionList.addElement(frame);
  }
  void remove(KmgSubSession frame) {
    sessionList.removeElement(frame);
  }

  
}
