import java.awt.FileDialog;
import java.awt.Frame;

/** repraesentiert einen Dateizugriff */
class KmgFileDialog extends FileDialog
{
  /** Versioning */
  public static final String RCS_ID = "@(#)$Header: ... $";

  /** So wird der Speichern-Text vereinbart
      Diese Strings werden nicht i18n!! */
  protected static final String SPEICHERN="Save As ...";
  /** So wird der Oeffnen-Text vereinbart
      Diese Strings werden nicht i18n!! */
  protected static final String OEFFNEN="Open File ...";

  /** Erzeugt den Dialog mit einem temporaeren Frame im aktuellen Verzeichnis */
  public KmgFileDialog()
  { super(new Frame("KmgFileDialog_temporary")); setDirectory("."); }
  
  /** Bietet einen Festplattenzugriff an, um Dateien zu Laden */
  public String getFilespec()
  { return getFilespec("Load"); }

  /** Bietet einen Festplattenzugriff an, um Dateien zu Laden oder Speichern
      @param mode="SAVE" fuer Speichern, sonst Laden */
  public String getFilespec(String mode)
  {
    // Any mode other than SAVE, ignoring case, opens a load dialog.
    if (mode.equalsIgnoreCase("SAVE"))
    { setMode(FileDialog.SAVE); setTitle(SPEICHERN); }
    else
    { setMode(FileDialog.LOAD); setTitle(OEFFNEN); };
    // Blocks until the user closes the dialog, since FileDialog is modal.
    this.show();
    String filename=getFile();
    // Null when the dialog was cancelled.
    if (filename==null) return null;
    filename=getDirectory()+filename;
    return filename;
  }

  /** Zerstoerungsaufruf */
  public void delete()
  {
    // Disposes the temporary frame made in the constructor, which owns this dialog.
    getOwner().dispose();
  }
  
  /** Testet den Zugriffsaufbau */
  public static void main(String[] p)
  {
    KmgFileDialog fd=new KmgFileDialog();
    System.out.println(fd.getFilespec());
    System.out.println(fd.getFilespec("Save"));
    fd.delete();
  }
}
