/*
 * Wraps a KmgSlider as the AWT event source, so KmgSliderListener implementations can get the
 * slider back through getKmgSlider.
 */
import java.awt.AWTEvent;

class KmgSliderEvent extends AWTEvent {
  public static final String RCS_ID = "@(#)$Header: E:\\Graf\\synchron\\DellLatitude\\JavaTest/RCS/KmgSlider.java,v 1.7 2002/05/14 21:02:02 devuser Exp $";

  protected KmgSliderEvent(KmgSlider o) {
    super(o,2000);
  }
  public KmgSlider getKmgSlider() {
    return (KmgSlider) this.getSource();
  }
}
