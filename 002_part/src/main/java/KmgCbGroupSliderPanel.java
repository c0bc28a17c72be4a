/*
 * Owns the slider and checkbox group that item panels share, and lays out the minimum field, the
 * slider and the maximum field in one row where only the slider stretches. oldItem records which
 * item currently drives the slider.
 */
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

class KmgCbGroupSliderPanel
  extends Panel
{
   public static final String RCS_ID = "@(#)$Header: ... $";
   KmgSlider slider;
   CheckboxGroup cbgrp;
   KmgCbGroupItemPanel oldItem=null;

   public KmgCbGroupSliderPanel()
   {
     slider=new KmgSlider( 0,0);
     cbgrp = new CheckboxGroup();
     slider.setBackground(Color.gray);


     GridBagLayout gbl = new GridBagLayout();
     GridBagConstraints gbc = new GridBagConstraints();
     setLayout(gbl);
     // rand is declared further down but, as an instance initializer, it is already set before
     // this constructor body runs.
     gbc.insets = rand;

     gbc.gridx=0; gbc.gridy=0;
     gbl.setConstraints(slider.txtMin,gbc);
     add(slider.txtMin);

     gbc.gridx=1;  gbc.weightx=1; gbc.fill=GridBagConstraints.HORIZONTAL;
     gbl.setConstraints(slider,gbc);
     add(slider);

     gbc.gridx=2;  gbc.weightx=0;
     gbl.setConstraints(slider.txtMax,gbc);
     add(slider.txtMax);

   }

  private Insets rand = new Insets( 2, 2, 2, 2);
  public Insets getInsets() { return rand; }

 }
