/**
 * Slider item panel passing one JxnSliderPanel twice to its parent; toString shows the current
 * value.
 */
class JxnItemPanel extends KmgCbGroupItemPanel
  {public JxnItemPanel(String thName,JxnSliderPanel thSliderPanel,double thV,double thFactor,double thDelta)
     {super(thName,thSliderPanel, thSliderPanel, thV,thFactor,thDelta);}

   public String toString()
     {return ""+getValue();
     }
  }
