import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Scrollbar whose integer position 0..SLIDER_RANGE maps to the double value between min and max,
 * linearly or logarithmically, and is kept in step with optional value, min and max text fields.
 */
class KmgSlider extends Scrollbar implements AdjustmentListener, ActionListener, FocusListener, TextListener {
  public static final String RCS_ID = "@(#)$Header: E:\\Graf\\synchron\\DellLatitude\\JavaTest/RCS/KmgSlider.java,v 1.7 2002/05/14 21:02:02 devuser Exp $";

  TextField txtMin, txtMax, txtValue;
  protected double min, max, value;
  protected double logMaxMin = 0;
  protected Vector sliderListenerList = null;
  protected int size;

  /**
   * Number of scrollbar steps. The unit increment is 1000/200 = 5 and the block increment is
   * 1000/20 = 50.
   */
  static final int SLIDER_RANGE = 1000;

  protected static final boolean debug = false;

  public KmgSlider() {
    this(Scrollbar.VERTICAL,200);
  }

  public KmgSlider(TextField txtValue, TextField txtMin, TextField txtMax) {
    this(txtValue,txtMin,txtMax,Scrollbar.VERTICAL,200);
  }

  public KmgSlider(double value, double min, double max) {
    this(value,min,max,Scrollbar.VERTICAL,200);
  }

  public KmgSlider(int orientation, int size) {
    this(50.,0.,100.,orientation,size);
  }

  public KmgSlider(TextField txtValue, TextField txtMin, TextField txtMax,
  		   double value, double min, double max) {
    this(txtValue,txtMin,txtMax,
	 value,min,max,Scrollbar.VERTICAL,200);
  }

  public KmgSlider(TextField txtValue, TextField txtMin, TextField txtMax, int orientation, int size) {
    this(txtValue,txtMin,txtMax,
	 50.,0.,100,orientation,size);
  }

  /**
   * The value, min and max fields are created here. Only these min and max fields get four
   * columns.
   */
  public KmgSlider(double value, double min, double max, int orientation, int size) {
    this(
	new KmgNumberField(value),
	new KmgNumberField(min,0.5*max,0.1*max),new KmgNumberField(max,0.5*max,0.1*max),
	value,min,max,orientation,size);
    txtMin.setColumns(4);
    txtMax.setColumns(4);
  }

  public KmgSlider(TextField txtValue, TextField txtMin, TextField txtMax,
  		   double value, double min, double max,
		   int orientation, int size) {

    // The visible amount is 1 and the maximum is SLIDER_RANGE+1, so positions run from 0 to
    // SLIDER_RANGE.
    super(orientation,0,1,0,SLIDER_RANGE+1);
    setUnitIncrement(SLIDER_RANGE/200);
    setBlockIncrement(SLIDER_RANGE/20);

    this.txtValue = txtValue;
    this.txtMin = txtMin;
    this.txtMax = txtMax;
    this.value = value;
    this.min = min;
    this.max = max;
    // Must follow the min and max assignments, and setScrollbar must come after all fields are
    // set.
    updateLogMaxMin();
    this.size = size;

    // Only text listeners are added here. Action and focus events reach this slider only if it is
    // registered for them elsewhere.
    if(txtValue != null) txtValue.addTextListener(this);
    if(txtMin   != null) txtMin  .addTextListener(this);
    if(txtMax   != null) txtMax  .addTextListener(this);
    this.addAdjustmentListener(this);

    setScrollbar();
  }

  /**
   * Maps value to a position. For example, linear 0..100 with value 50 gives 500. Log 1..1000 with
   * value 10 gives 1000*ln10/ln1000 = 333.
   */
  protected void setScrollbar() {
    if(logMaxMin == 0) {
      setValue((int)Math.round(SLIDER_RANGE*(value-min)/(max-min)));
    } else {
      setValue((int)Math.round(SLIDER_RANGE*Math.log(value/min)/logMaxMin));
    }
    // bei vertikaler Ausrichtung liegt das Minimum unten
    if(getOrientation() == Scrollbar.VERTICAL) setValue(SLIDER_RANGE-getValue());
  }


  /**
   * Inverse of setScrollbar. The 1. forces double division in the exponent, so z/SLIDER_RANGE does
   * not truncate to 0 or 1.
   */
  public void adjustmentValueChanged(AdjustmentEvent evt) {
    int z = getValue();
    if(getOrientation() == Scrollbar.VERTICAL) z = SLIDER_RANGE-z;
    if(logMaxMin == 0)
     value = min+(z*(max-min))/SLIDER_RANGE;
    else
     value = min*Math.pow(max/min,1.*z/SLIDER_RANGE);
    // Writing without a text event keeps textValueChanged from parsing the text back in and firing
    // again.
    if(txtValue != null) setTextNoTextEvent(txtValue,""+value);
    fireSliderEvent();
  }

  public void actionPerformed(ActionEvent event) {
    txtValueChanged(event);
  }

  public void focusGained(FocusEvent evt) {
  }

  public void focusLost(FocusEvent evt) {
    txtValueChanged(evt);
  }

  public void textValueChanged(TextEvent event) {
    // Events that KmgTextField reports as disabled for this slider are ignored.
    if(KmgTextField.isDisabled(event,this)) return;
    txtValueChanged(event);
  }

  /**
   * A change in the value field updates the scrollbar and fires. A change elsewhere re-reads both
   * min and max and fires nothing.
   */
  protected void txtValueChanged(AWTEvent evt) {
    try {
      if(evt.getSource() == txtValue) {
	value = Double.valueOf(txtValue.getText()).doubleValue();
	setScrollbar();
        fireSliderEvent();
      } else {
	if(txtMin != null) min = Double.valueOf(txtMin.getText()).doubleValue();
	if(txtMax != null) max = Double.valueOf(txtMax.getText()).doubleValue();
	updateLogMaxMin();
	setScrollbar();
      }
    } catch(NumberFormatException e) {
      if(evt instanceof TextEvent) return; // a number being typed: checked on Enter or focus lost
      // Only on Enter or focus lost is bad text replaced by the current value, min and max.
      if(txtValue != null) txtValue.setText(""+value);
      if(txtMin   != null) txtMin.setText(""+min);
      if(txtMax   != null) txtMax.setText(""+max);
    }
  }

  protected void setTextNoTextEvent(TextField tf, String text) {
    if(tf instanceof KmgTextField) ((KmgTextField)tf).setTextNoTextEvent(text);
    else KmgTextField.setTextNoTextEvent(tf, text);
  }

  // ********************************************************************
  // KmgSliderListener
 /**
  * Fügt einen KmgSliderListener hinzu
  * @param listener der hinzuzufügende KmgSliderListener
  */
  public void addSliderListener(KmgSliderListener listener) {
    // The list is created lazily, and null means no listeners. Duplicates are added again and
    // notified twice.
    if(sliderListenerList == null)
      sliderListenerList = new Vector();
    sliderListenerList.addElement(listener);
  }

 /**
  * Entfernt einen KmgSliderListener
  * @param listener der zu entfernende KmgSliderListener
  */
  public void removeSliderListener(KmgSliderListener listener) {
    if(sliderListenerList != null)
      sliderListenerList.removeElement(listener);
  }

 /**
  * Sendet der KmgSlider-Event an alle registrierte KmgSliderListener weiter
  */
  protected void fireSliderEvent() {
    if(sliderListenerList != null) {
      // Each listener gets its own event. Entries that are not KmgSliderListener are skipped.
      for(Enumeration e=sliderListenerList.elements(); e.hasMoreElements(); ) {
	Object o = e.nextElement();
	if (o instanceof KmgSliderListener) {
	  KmgSliderEvent x = new KmgSliderEvent(this);
	  ((KmgSliderListener) o).sliderValueChanged(x);
	}
      }
    }
  }

 /**
  * Setzt den Wert des KmgSliders ohne zu versuchen ein KmgSliderEvent zu senden (z.B. als Folge eines KmgSliderEvent)
  * @param value neuer Wert des Sliders
  */
  public void setSliderValueNoSliderEvent(double value) {
    // For use inside a slider listener, where firing again would loop.
    this.value = value;
    if(txtValue != null) setTextNoTextEvent(txtValue,""+value);
    setScrollbar();
  }

 /**
  * Setzt den Wert des KmgSliders und sendet KmgSliderEvent;
  * @param value neuer Wert des Sliders
  */
  public void setSliderValue(double value) {
    setSliderValueNoSliderEvent(value);
    fireSliderEvent();
  }

 /**
  * Setzt das Minimum des KmgSliders, versucht aber kein KmgSliderEvent zu senden
  * @param min neues Minimum des KmgSliders
  */
  public void setSliderMinimum(double min) {
    this.min = min;
    updateLogMaxMin();
    if(txtMin != null) setTextNoTextEvent(txtMin,""+min);
    setScrollbar();
  }

 /**
  * Setzt das Maximum des KmgSliders, versucht aber kein KmgSliderEvent zu senden
  * @param max neues Maximum des KmgSliders
  */
  public void setSliderMaximum(double max) {
    this.max = max;
    updateLogMaxMin();
    if(txtMax != null) setTextNoTextEvent(txtMax,""+max);
    setScrollbar();
  }

 /**
  * Setzt das Minimum und Maximum des KmgSliders und, versucht aber kein KmgSliderEvent zu senden
  * @param min neues Minimum des KmgSliders
  * @param max neues Maximum des KmgSliders
  */
  public void setSliderMinMax(double min, double max) {
    this.min = min;
    this.max = max;
    updateLogMaxMin();
    // The span feeds the field increments. Zero is replaced by 1 so that min equal to max still
    // yields nonzero steps.
    double z = java.lang.Math.abs(max-min);
    if(z == 0) z = 1;
    if(txtMin != null) {
      setTextNoTextEvent(txtMin,""+min);
      if(txtMin instanceof KmgNumberField) {
	((KmgNumberField)txtMin).setPageIncrement(KmgLinSkal.round125(0.5*z));
	((KmgNumberField)txtMin).setCursorIncrement(KmgLinSkal.round125(0.1*z));
      }
    }
    if(txtMax != null) {
      setTextNoTextEvent(txtMax,""+max);
      if(txtMax instanceof KmgNumberField) {
	((KmgNumberField)txtMax).setPageIncrement(KmgLinSkal.round125(0.5*z));
	((KmgNumberField)txtMax).setCursorIncrement(KmgLinSkal.round125(0.1*z));
      } 
    }
    setScrollbar();
  }

  /**
   * A log scale is used only if min > 0 and the range spans at least two decades. For example,
   * 1..100 gives ln100 ≈ 4.6, while 1..99 stays linear. A value of 0 means linear.
   */
  protected void updateLogMaxMin() {
    logMaxMin = 0;
    if((min > 0) && (max >= 100.*min)) logMaxMin = Math.log(max/min);
  }

 /**
  * Setzt den Wert des Sliders, Minimum und Maximum des und sendet KmgSliderEvent;
  * @param value, min, max
  */
  public void setSliderValueMinMax(double value, double min, double max) {
    // The range is set first so the value is positioned against the new range.
    setSliderMinMax(min,max);
    setSliderValue(value);
  }

 /**
  * Setzt den Wert des Sliders, Minimum und Maximum des und sendet kein KmgSliderEvent;
  * @param value, min, max
  */
  public void setSliderValueMinMaxNoSliderEvent(double value, double min, double max) {
    setSliderMinMax(min,max);
    setSliderValueNoSliderEvent(value);
  }

 /**
  * Liefert den Wert des Sliders
  * @return Wert des Sliders
  */
  public double getSliderValue() {
    return value;
  }
 /**
  * Liefert das Minimum des Sliders
  * @return Minimum des Sliders
  */
  public double getSliderMinimum() {
    return min;
  }
 /**
  * Liefert das Maximum des Sliders
  * @return Maximum des Sliders
  */
  public double getSliderMaximum() {
    return max;
  }

 /**
  * Setzt die Größe des KmgSlider in Laufrichtung
  * @param size neue Größe des KmgSlider
  */
  public void setSize(int size) {
    // Only stored. It takes effect when the layout next queries the sizes.
    this.size = size;
  }

 /**
  * Liefert die minimale Größe für den KmgSlider
  * @return minimale Größe des KmgSlider
  */
  public Dimension getMinimumSize() {
    // With a nonzero size the minimum equals the preferred size, so the length along the slider
    // does not shrink.
    if(size == 0) return super.getMinimumSize();
    return this.getPreferredSize();
  }

 /**
  * Liefert die bevorzugte Größe für den KmgSlider
  * @return bevorzugte Größe des KmgSlider
  */
  public Dimension getPreferredSize() {
    if(size == 0) return super.getPreferredSize();
    // size sets the length along the orientation. The thickness stays the AWT default.
    if(this.getOrientation() == Scrollbar.VERTICAL)
      return new Dimension(super.getPreferredSize().width,size);
    else 
      return new Dimension(size,super.getPreferredSize().height);
  }
}
