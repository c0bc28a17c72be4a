/*
 * Lets code set a text component's text so that each registered TextListener ignores the resulting
 * event once. Setting the text installs an empty Vector as a marker, either on the KmgTextField
 * itself or, for other TextComponents, in a static list matched by identity. Listeners then call
 * isDisabled, which returns true the first time each listener asks and records it, and false
 * afterwards.
 */
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Enumeration;
import java.util.Vector;

public class KmgTextField extends TextField {
    public static final String RCS_ID = "@(#)$Header: ... $";

    /**
     * Null means no suppression; otherwise it holds the listeners that have already skipped an
     * event.
     */
    Vector disabled = null;

    static Vector disabledList = new Vector();

    public KmgTextField() { super(); }
    public KmgTextField(int columns) { super(columns); }
    public KmgTextField(String text) { super(text); }
    public KmgTextField(String text, int columns) { super(text, columns); }


public static void setTextNoTextEvent(TextComponent source, String text) {
    boolean b = true;
    if (!disabledList.isEmpty()) {
        for (Enumeration e = disabledList.elements(); e.hasMoreElements();) {
            KmgTextComponentDisabledInfo tcdi = (KmgTextComponentDisabledInfo) e.nextElement();
            // An existing entry gets a fresh Vector so that every listener skips once again.
            if (tcdi.source == source) { 
                tcdi.disabled = new Vector();
                b = false;
                break;
            }
        }
    }
    if (b) {
        disabledList.addElement(new KmgTextComponentDisabledInfo(source));
    }
    source.setText(text);
}


public void setTextNoTextEvent(String text) {
    this.disabled = new Vector();
    this.setText(text);
}


public static boolean isDisabled(TextEvent te, TextListener textListener) {
    Object source = te.getSource();
    if (source instanceof KmgTextField) 
        return KmgTextField.isDisabled(((KmgTextField) source).disabled, textListener);
    else if (source instanceof TextComponent) {
        if (disabledList.isEmpty()) return false;
        for (Enumeration e = disabledList.elements(); e.hasMoreElements();) {
            KmgTextComponentDisabledInfo tcdi = (KmgTextComponentDisabledInfo) e.nextElement();
            if (tcdi.source == source) {
                return KmgTextField.isDisabled(tcdi.disabled, textListener);
            }
        }
    } else System.err.println("isDisabled: " + textListener + " an " + source + " wird nicht bearbeitet");
    return false;
}

/**
 * Returns false for a null marker or for a listener already recorded, so each listener skips only
 * one event per set.
 */
protected static boolean isDisabled(Vector vector, TextListener textListener) {
    if (vector == null) return false;
    else if (vector.contains(textListener)) return false;
    else vector.addElement(textListener);
    return true;
}

}
