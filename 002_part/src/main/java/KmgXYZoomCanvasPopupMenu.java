/*
 * Builds the right-click menu of the zoom canvas and forwards its choices to it: rescaling, saving
 * a PNG, cycling the autoscale mode and switching the cursor text on or off. The autoscale item
 * has no fixed text; its label is set from the canvas' current mode at construction and again
 * whenever the canvas changes the mode.
 */
import java.awt.CheckboxMenuItem;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

//-------------------------------------------------------------------------------------

class KmgXYZoomCanvasPopupMenu extends PopupMenu implements ActionListener, ItemListener
{
  static final String RCS_ID = "@(#)$Header: ... $";

  KmgXYZoomCanvas itsZoomCanvas;
  MenuItem miAuto;
  CheckboxMenuItem miCursor;

  /**
   * Indexed by auto + 1, so modes -1 to 2 map to entries 0 to 3.
   */
  static final String[] autoScaleLabels =
  {
    "auto scale: -1 > 0 > 1 > 2 > 0",
    "auto scale: 0 > 1 > 2 > 0",
    "auto scale: 1 > 2 > 0 > 1",
    "auto scale: 2 > 0 > 1 > 2"
  };
//-------------------------------------------------------------------------------------
  KmgXYZoomCanvasPopupMenu( KmgXYZoomCanvas itsZoomCanvas)
  {
    this.itsZoomCanvas = itsZoomCanvas;

    MenuItem rescaleItem = new MenuItem( "Rescale", new MenuShortcut( KeyEvent.VK_O));

    rescaleItem.addActionListener( this);
    add( rescaleItem);

    MenuItem png;
    add( png = new MenuItem( "Save PNG..."));
    png.addActionListener( this);
    // The PNG entry stays visible but disabled when running as an applet.
    if( KmgFormelApplet.isApplet())
    {
      png.setEnabled( false);
    }

    addSeparator();

    miAuto=new MenuItem();
    // Only getAuto is read here, since the canvas assigns itsPopup after this constructor returns.
    setAuto( this.itsZoomCanvas.getAuto());
    miAuto.addActionListener( this);
    add( miAuto);

    add( miCursor = new CheckboxMenuItem( "cursor text enabled", true));
    miCursor.addItemListener( this);


  } // end of KmgXYZoomCanvasPopupMenu
//-------------------------------------------------------------------------------------
  void setAuto( int auto)
  {
    miAuto.setLabel( autoScaleLabels[auto + 1]);
  } // end of setAuto
//-------------------------------------------------------------------------------------
  public void actionPerformed( ActionEvent ae)
  {
    // Rescale and Save PNG are matched by their action command, which defaults to the item label.
    if( ae.getActionCommand().equals( "Rescale"))
    {
      itsZoomCanvas.doRescale();
    }
    else if( ae.getSource() == miAuto)
    {
      // Cycles 0, 1, 2, 0; a mode of -1 also leads to 0.
      int auto = (itsZoomCanvas.getAuto() + 1) % 3; // 0.1.2.0.1...

      itsZoomCanvas.setAuto( auto);
    }
    else if( ae.getActionCommand().equals( "Save PNG..."))
    {
      itsZoomCanvas.writePNG( null);
    }
    else System.err.println( ae+" not processed");
  } // end of actionPerformed
//----------------------------------------------------------------------------------------
  public void itemStateChanged( ItemEvent ie)
  {
    if( ie.getSource() == miCursor)
    {
      // The checkbox starts checked, matching the canvas default of enabled cursor text.
      itsZoomCanvas.setCursorTextEnabled( miCursor.getState());
    }
    else System.err.println( ie+" not processed");
  } // end of itemStateChanged
//----------------------------------------------------------------------------------------
} // end of KmgXYZoomCanvasPopupMenu
