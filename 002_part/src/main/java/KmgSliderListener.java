/*
 * Callback that KmgSlider.fireSliderEvent invokes to report a new slider value.
 */
import java.util.EventListener;

interface KmgSliderListener extends EventListener {
  public void sliderValueChanged(KmgSliderEvent e);
}
