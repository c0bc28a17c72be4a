/*
 * Offers a recording interface that records nothing: every method body is empty except
 * addActionListener, which returns the given listener without adding it to the component, and main
 * only prints a notice to standard error, so calls have no side effects.
 */
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.EventListener;

class KmgRecorder {
  public static final String RCS_ID = "@(#)$Header: ... $";
  public static void main(String[] args) {
    System.err.println("KmgRecorder: Dummy-Implementierung");
  }
  static void init(String id) {
  }
  static ActionListener addActionListener(Component t, ActionListener al) {
    return al;
  }
  static void addListener(EventListener listener) {
  }
  static void addListener(Component c, EventListener listener) {
  }
  static void record(Object ca, String name, boolean value) {
  }
  static void record(Object ca, String name, int value) {
  }
  static void record(Object ca, String name, double value) {
  }
  static void record(Object ca, String name, Object value) {
  }
  static void record(Object ca, String name, Object value, String id) {
  }
}
