/*
 * Pairs a number field with either a plain label or a checkbox from a shared group, and lets the
 * checked item drive one slider that all items share. When an item is selected, it saves the
 * slider's current bounds into the previously active item. It then moves the slider listener to
 * itself and loads its own value and range into the slider. Slider moves are written into the
 * field without text events, and typed values reach the slider only while this item's checkbox is
 * checked. Every step is also recorded through KmgRecorder.
 */
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class KmgCbGroupItemPanel
  extends Panel
  implements KmgSliderListener,
    ItemListener, TextListener
{
  public static final String RCS_ID = "@(#)$Header: ... $";

  KmgCbGroupSliderPanel slp;
  TextField nf;
  Checkbox cb;
  /**
   * This item's slider bounds; they are loaded into the slider when the item is selected and read
   * back from the slider when another item takes over.
   */
  double min,max;

  public KmgCbGroupItemPanel( String n)
  {
    this( n,null,null);
  }

  public KmgCbGroupItemPanel( String n, TextListener itemlist)
  {
    this( n,null,itemlist);
  }

  public KmgCbGroupItemPanel( String n, KmgCbGroupSliderPanel itsslp,TextListener itemlist)
  {
    this( n,itsslp,itemlist, 50.,0.,100.);
  }

  /**
   * x is the starting value and itsmin..itsmax the slider range; with no itemlist the field stays
   * read-only, and with no itsslp a label replaces the checkbox.
   */
  public KmgCbGroupItemPanel( String n, KmgCbGroupSliderPanel itsslp,TextListener itemlist,
      double x,double itsmin,double itsmax)
  {
    slp=itsslp;
    min=itsmin;
    max=itsmax;
    setLayout(new FlowLayout(FlowLayout.LEFT));

    if (itemlist==null)
    {
      nf= new TextField(""+x);
      nf.setEditable(false);
      nf.setBackground(Color.white);
    }
    else
    {
      // A tenth and a hundredth of the range, passed through KmgLinSkal.round125, become the
      // field's extra arguments; for the default range 0..100 these are round125(10.) and
      // round125(1.).
      double range=Math.abs(max-min);
      nf= new KmgNumberField(x,KmgLinSkal.round125(0.1*range),KmgLinSkal.round125(0.01*range));
      nf.addTextListener(this);
      nf.addTextListener(itemlist);
      KmgRecorder.addListener(nf,this);
      KmgRecorder.addListener(nf,itemlist);
    }
    add(nf);

    if (itsslp==null)
    {
      cb=null;
      Label lb=new Label(n);
      add(lb);
    }
    else
    {
      // Checking the box and calling changeItem before the listener is added makes each newly
      // built item take over the slider without going through itemStateChanged.
      cb= new Checkbox( n, itsslp.cbgrp, false);
      cb.setState(true);
      changeItem();
      cb.addItemListener(this);
      KmgRecorder.addListener(cb,this);

      add(cb);

      KmgRecorder.addListener(itsslp.slider,this);
    }

 }


  public double getValue() {
    // Plain fields are parsed, so non-numeric text throws NumberFormatException.
    if (nf instanceof KmgNumberField) return ((KmgNumberField)nf).getValue();
    return Double.valueOf( nf.getText()).doubleValue();
  }

  public void setValueNoTextEvent(double x) {
    if (nf instanceof KmgTextField)
       ((KmgTextField)nf).setTextNoTextEvent(""+x);
    else
       KmgTextField.setTextNoTextEvent(nf,""+x);
  }
  public void setValue(double x) {
    nf.setText(""+x);
  }
  public KmgCbGroupItemPanel setColumns(int columns) {
    nf.setColumns(columns);
    return this;
  }
  public void itemStateChanged(ItemEvent evt)
  {
    // Slider bounds and the current value are recorded before the event itself, so a replay can
    // restore the state the event acted on.
    KmgRecorder.record(slp.slider,"setSliderMinimum",slp.slider.getSliderMinimum());
    KmgRecorder.record(slp.slider,"setSliderMaximum",slp.slider.getSliderMaximum());
    KmgRecorder.record(this,"setValueNoTextEvent",getValue());
    KmgRecorder.record(this,"itemStateChanged",evt
      ,"in "+getClass().getName()+" in itemStateChanged");

    // A deselection only prints; the handover is done by the event of the newly selected item.
    if (evt.getStateChange()==ItemEvent.DESELECTED)
    {
      System.out.println(evt+" "+evt.getSource());
    }
    else
    {
      changeItem();
    }
  }
  void changeItem()
  {
      // oldItem is null only until the first item with a slider panel exists.
      if (slp.oldItem!=null)
      {
        slp.oldItem.min=slp.slider.getSliderMinimum();
        slp.oldItem.max=slp.slider.getSliderMaximum();
        slp.slider.removeSliderListener(slp.oldItem);
      }
      slp.oldItem=this;
      slp.slider.addSliderListener(this);
      // The value and bounds are set without a slider event, so sliderValueChanged is not called
      // back into the field.
      slp.slider.setSliderValueMinMaxNoSliderEvent(getValue(),min,max);
  }
  public void sliderValueChanged(KmgSliderEvent evt)
  {

    KmgRecorder.record(slp.slider,"setSliderValueNoSliderEvent",slp.slider.getSliderValue() );
    KmgRecorder.record(this,"sliderValueChanged",evt);
    setValueNoTextEvent(slp.slider.getSliderValue());
  }
  public void textValueChanged(TextEvent e)
  {
    if (KmgTextField.isDisabled(e,this)) return;
    if (cb!=null) KmgRecorder.record(cb,"setState",cb.getState());
    KmgRecorder.record(this,"setValueNoTextEvent",getValue() );
    KmgRecorder.record(this,"textValueChanged",e);

    // cb is non-null whenever slp is, because both come from the same constructor argument.
    if (slp==null || !cb.getState() ) return;
    slp.slider.setSliderValueNoSliderEvent(getValue());
  }

 }
