/*
 * Arranges a KmgSlider and its value, minimum and maximum text fields in a GridBagLayout on a gray
 * panel. For a horizontal slider, the three fields share the first row (minimum west, value
 * centered and taking the extra width, maximum east) and the scrollbar spans all three columns
 * below. Otherwise the fields stack in the first column and the scrollbar spans three rows beside
 * them. All three text fields must be non-null, because each one is registered and added directly.
 */
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Scrollbar;

class KmgSliderPanel extends Panel {
  public static final String RCS_ID = "@(#)$Header: E:\\Graf\\synchron\\DellLatitude\\JavaTest/RCS/KmgSlider.java,v 1.7 2002/05/14 21:02:02 devuser Exp $";

  /**
   * The same margins serve as the constraint insets around each cell and as the panel border
   * returned by getInsets.
   */
  private Insets rand = new Insets(2,2,2,2);
  KmgSliderPanel(KmgSlider sd) {
    this.setBackground(Color.gray);
    GridBagLayout     gb = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    this.setLayout(gb);

    c.insets = rand;
    if(sd.getOrientation() == Scrollbar.HORIZONTAL) {
      c.gridx = 0; c.gridy = 0; c.anchor = GridBagConstraints.WEST;
      gb.setConstraints(sd.txtMin  ,c);
      this.add(sd.txtMin);
      
      c.gridx = 1; c.weightx = 1; c.anchor = GridBagConstraints.CENTER;
      gb.setConstraints(sd.txtValue,c);
      this.add(sd.txtValue);
      
      c.gridx = 2; c.weightx = 0; c.anchor = GridBagConstraints.EAST;
      gb.setConstraints(sd.txtMax  ,c);
      this.add(sd.txtMax);

      // weightx was reset to 0 in the step before, so the full-width scrollbar row does not take
      // extra horizontal space.
      c.gridx = 0; c.gridy = 1; c.gridwidth = 3;
      gb.setConstraints(sd         ,c);
      this.add(sd);
      
    } else {
      c.gridx = 0; c.gridy =  0; c.anchor = GridBagConstraints.NORTH;
      gb.setConstraints(sd.txtMax  ,c);
      this.add(sd.txtMin);
      
      c.gridy =  1; c.weighty = 1; c.anchor = GridBagConstraints.CENTER;
      gb.setConstraints(sd.txtValue,c);
      this.add(sd.txtValue);
      
      c.gridy =  2; c.weighty = 0; c.anchor = GridBagConstraints.SOUTH;
      gb.setConstraints(sd.txtMin  ,c);
      this.add(sd.txtMax);
      
      c.gridx = 1; c.gridy = 0; c.gridheight = 3; 
      gb.setConstraints(sd         ,c);
      this.add(sd);
    }
  }
  
  public Insets getInsets() {
    return rand;
  }
}
