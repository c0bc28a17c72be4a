import java.awt.Label;
import java.awt.PopupMenu;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A popup menu attached to its own label; pressing the label opens the menu below it.
 */
class KmgLabelPopupMenu extends PopupMenu {
    Label itsLabel;

    KmgLabelPopupMenu(String labelText) {
        itsLabel = new Label(" " + labelText);
        // This makes the label the menu's parent, which show(itsLabel, ...) needs.
        itsLabel.add(this);
        itsLabel.addMouseListener(new MenuMouseAdapter());
    } //KmgLabelPopupMenu()

    class MenuMouseAdapter extends MouseAdapter {
        /**
         * Farben-Umkehren für Menue.
         *
         * @param e The MouseEvent object with information about the click event.
         */
        // references itsLabel as surrounding class
        public void mousePressed(MouseEvent e) {
            itsLabel.setBackground(SystemColor.textHighlight);
            itsLabel.setForeground(SystemColor.textHighlightText);
            // A y of the label height puts the top of the menu at the label's lower edge.
            show(itsLabel, 0, itsLabel.getHeight());
        }

        /**
         * Farben-Umkehren reset.
         *
         * @param e The MouseEvent object with information about the click event.
         */
        public void mouseExited(MouseEvent e) {
            // The colours are reset when the mouse leaves the label, not when it is released.
            itsLabel.setBackground(SystemColor.menu);
            itsLabel.setForeground(SystemColor.menuText);
        }
    } //MenuMouseAdapter()
} //class KmgLabelPopupMenu
