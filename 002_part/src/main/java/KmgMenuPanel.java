import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.SystemColor;

/**
 *  Panel zum Anzeigen des Anwendungsmenues.
 */

class KmgMenuPanel extends Panel
{
 /**  Konstruktor.
   */
  public KmgMenuPanel()
  {
    setLayout( new FlowLayout( FlowLayout.LEFT ) );
    setBackground( SystemColor.menu );
  }

 /**  Haengt ein Menuelabel an.
   */
  public void add( KmgLabelPopupMenu labelPopupMenu )
  {
    // Only the label is placed on the panel, not the popup menu itself.
    add( labelPopupMenu.itsLabel );
  }
}
