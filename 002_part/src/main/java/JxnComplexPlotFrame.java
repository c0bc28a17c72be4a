/*
 * Opens a window that draws complex numbers as arrows (phasors) from a start point to an end
 * point, and lets callers add more arrows, chain them head to tail, or replace the picture. The
 * constructor builds the first phasor from P1 to P1+P2, puts it in a KmgXYContainer and wraps that
 * in the inherited itsExpandBoundsPainter, shown in an auto-scaling zoom panel. The field ziel
 * always holds the end point of the phasor created last, so apnd starts where the previous arrow
 * ended. add puts a phasor beside the existing ones, plot replaces the painter's content with one
 * new phasor, and plot90 does the same with d90 switched on and rescales. Overloads without a
 * start point start at the origin, and overloads without a label or colour pass null.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

public class JxnComplexPlotFrame extends KmgFormelPlotFrame
//+++++++++++++++++++++++++++++++++++++++++++++++++++
{
  static final String RCS_ID =
    "@(#)$Header: ... $";

  /**
   * Passed as the last argument to every KmgComplexPhasor built by the constructor, add and plot;
   * plot90 sets it to true and it stays true until setD90 changes it.
   */
  boolean d90= false;
  /**
   * Replaced by each constructor, add and plot call, so a following apnd continues from here.
   */
  JxnComplexAlgebra ziel;         // end point of the last phasor

  /**
   * Same as the full constructor with d90 false.
   */
  public JxnComplexPlotFrame(JxnComplexAlgebra P1, JxnComplexAlgebra P2
                     ,String lb    , Color color
                     )
  {
    this(P1,P2, lb,color, false);
  }
  /**
   * Opens and shows the window at once; the phasor runs from P1 to P1+P2, not from the origin.
   */
  public JxnComplexPlotFrame(JxnComplexAlgebra P1, JxnComplexAlgebra P2
                     ,String lb    , Color color
                     ,boolean d90
                     )
  //-----------------------------------
  {
    super("JxnComplexAlgebra");
    setLayout( new BorderLayout() );
    this.d90= d90;
    // Example: P1=(1,2), P2=(3,-1) gives ziel=(4,1), so the first arrow goes from (1,2) to (4,1).
    ziel= new JxnComplexAlgebra( P1.re+P2.re, P1.im+P2.im );
    KmgXYContainer Phas= new KmgXYContainer
      (new KmgComplexPhasor(P1,ziel,lb,color, d90)
      );
    // add, plot, plot90 and setD90 all work through this painter, so it must be set before any of
    // them is called.
    itsExpandBoundsPainter= new KmgExpandBoundsPainter(this, Phas);
    // The canvas starts at 550 by 350 pixels with a KmgXYScaler of 1.0.
    xy = new KmgXYZoomPanel( new KmgXYZoomCanvas
                                 ( itsExpandBoundsPainter
                                 , new KmgXYScaler(1.0)
                                 , new Dimension(550, 350)
                                 )
                           );
    xy.setAuto(true);
    add(xy, "Center");
    // pack runs before setVisible so the window opens at the panel's preferred size.
    pack();
    setVisible(true);
    // The adapter is created with true, which the inline note marks as disposing the window on
    // close.
    addWindowListener( new KmgWindowAdapter(true/*dispose*/) );
  }
  /**
   * Only phasors built after this call get the new flag; the painter is then reset through
   * noPainter and clearBoundsRepaint. Returns this so calls can be chained.
   */
  public JxnComplexPlotFrame setD90(boolean d90)
  { this.d90= d90;
    itsExpandBoundsPainter.noPainter= 0;
    itsExpandBoundsPainter.clearBoundsRepaint();///reactivate painter
    return this;
  }
  /**
   * One-point form: the arrow runs from the origin to P1, because 0 + P1 = P1.
   */
  public JxnComplexPlotFrame add(JxnComplexAlgebra P1
                                ,String lb    , Color color)
  {
    return add(new JxnComplexAlgebra(0.0,0.0), P1,lb,color);
  }
  public JxnComplexPlotFrame add(JxnComplexAlgebra P1
                                ,String lb)
  {
    return add(new JxnComplexAlgebra(0.0,0.0), P1,lb,null);
  }
  public JxnComplexPlotFrame add(JxnComplexAlgebra P1
                                ,Color color)
  {
    return add(new JxnComplexAlgebra(0.0,0.0), P1, null,color);
  }
  public JxnComplexPlotFrame add(JxnComplexAlgebra P1)
  {
    return add(new JxnComplexAlgebra(0.0,0.0), P1, null,null);
  }
  /**
   * Computes the new end point first, so the arrow is built from ziel1 to exactly the updated
   * ziel. Example: ziel1=(4,1), P2=(-1,2) gives ziel=(3,3). The phasor is passed to the painter's
   * add, and earlier phasors are not removed here.
   */
  public JxnComplexPlotFrame add(JxnComplexAlgebra ziel1
                                ,JxnComplexAlgebra P2
                                ,String lb, Color color)
  //-----------------------------------------------------
  { ziel= new JxnComplexAlgebra( ziel1.re+P2.re, ziel1.im+P2.im );
    itsExpandBoundsPainter.add
      ( new KmgComplexPhasor(ziel1,ziel,lb,color, d90)
      );
    itsExpandBoundsPainter.updateRepaint();///reactivate painter
    return this;
  }
  /**
   * The three shorter forms pass null for the missing label and/or colour.
   */
  public JxnComplexPlotFrame add(JxnComplexAlgebra ziel1
                                ,JxnComplexAlgebra P2
                                ,String lb)
  {
    return add(ziel1, P2, lb, null);
  }
  public JxnComplexPlotFrame add(JxnComplexAlgebra ziel1
                                ,JxnComplexAlgebra P2
                                ,Color color)
  {
    return add(ziel1, P2, null,color);
  }
  public JxnComplexPlotFrame add(JxnComplexAlgebra ziel1
                                ,JxnComplexAlgebra P2)
  {
    return add(ziel1, P2, null,null);
  }
  /**
   * Chains a phasor from the current ziel. Example: after the constructor with P1=(0,0) and
   * P2=(1,0), apnd((0,1)) draws (1,0) to (1,1) and leaves ziel=(1,1).
   */
  public JxnComplexPlotFrame apnd(JxnComplexAlgebra P2
                                 ,String lb    , Color color)
  {
    // The current ziel object is passed as the start; add then assigns a new object to ziel, so
    // the start keeps the old tip.
    return add(ziel, P2,lb,color);
  }
  public JxnComplexPlotFrame apnd(JxnComplexAlgebra P2
                                 ,String lb)
  {
    return add(ziel, P2,lb,null);
  }
  public JxnComplexPlotFrame apnd(JxnComplexAlgebra P2, Color color)
  {
    return add(ziel, P2, null,color);
  }
  public JxnComplexPlotFrame apnd(JxnComplexAlgebra P2)
  {
    return add(ziel, P2, null,null);
  }

  /**
   * These plot forms start the single arrow at the origin.
   */
  public JxnComplexPlotFrame plot(JxnComplexAlgebra P1
                                 ,String lb    , Color color)
  {
    return plot(new JxnComplexAlgebra(0.0,0.0), P1,lb,color);
  }
  public JxnComplexPlotFrame plot(JxnComplexAlgebra P1
                                 ,String lb)
  {
    return plot(new JxnComplexAlgebra(0.0,0.0), P1,lb,null);
  }
  public JxnComplexPlotFrame plot(JxnComplexAlgebra P1
                                 ,Color color)
  {
    return plot(new JxnComplexAlgebra(0.0,0.0), P1, null,color);
  }
  public JxnComplexPlotFrame plot(JxnComplexAlgebra P1)
  {
    return plot(new JxnComplexAlgebra(0.0,0.0), P1, null,null);
  }
  /**
   * Swaps the painter's itsPainter for a new container that holds only this phasor, so arrows
   * drawn earlier are no longer in it; ziel is updated as in add.
   */
  public JxnComplexPlotFrame plot( JxnComplexAlgebra ziel1
                                , JxnComplexAlgebra P2
                                , String lb, Color color
                                )
  //---------------------------------------------------
  { ziel= new JxnComplexAlgebra( ziel1.re+P2.re, ziel1.im+P2.im );
    itsExpandBoundsPainter.itsPainter= new KmgXYContainer
      ( new KmgComplexPhasor(ziel1,ziel,lb,color, d90)
      );
    itsExpandBoundsPainter.updateRepaint();///reactivate painter
    return this;
  }
  public JxnComplexPlotFrame plot(JxnComplexAlgebra ziel1
                                 ,JxnComplexAlgebra P2
                                 ,String lb)
  {
    return plot(ziel1, P2, lb, null);
  }
  public JxnComplexPlotFrame plot(JxnComplexAlgebra ziel1
                                 ,JxnComplexAlgebra P2
                                 ,Color color)
  {
    return plot(ziel1, P2, null,color);
  }
  public JxnComplexPlotFrame plot(JxnComplexAlgebra ziel1
                                 ,JxnComplexAlgebra P2)
  {
    return plot(ziel1, P2, null,null);
  }

  /**
   * Origin-start forms of plot90, with optional label and colour.
   */
  public JxnComplexPlotFrame plot90(JxnComplexAlgebra P1
                                 ,String lb    , Color color)
  {
    return plot90(new JxnComplexAlgebra(0.0,0.0), P1,lb,color);
  }
  public JxnComplexPlotFrame plot90(JxnComplexAlgebra P1
                                 ,String lb)
  {
    return plot90(new JxnComplexAlgebra(0.0,0.0), P1,lb,null);
  }
  public JxnComplexPlotFrame plot90(JxnComplexAlgebra P1
                                 ,Color color)
  {
    return plot90(new JxnComplexAlgebra(0.0,0.0), P1, null,color);
  }
  public JxnComplexPlotFrame plot90(JxnComplexAlgebra P1)
  {
    return plot90(new JxnComplexAlgebra(0.0,0.0), P1, null,null);
  }
  /**
   * d90 must be set before plot is called, because plot reads it when it builds the phasor;
   * rescale runs after the new content is in place.
   */
  public JxnComplexPlotFrame plot90( JxnComplexAlgebra ziel1
                                , JxnComplexAlgebra P2
                                , String lb, Color color
                                )
  //---------------------------------------------------
  { d90= true; // phasors of this plot and the following add/apnd turned by 90 degrees
    plot(ziel1,P2,lb,color);
    itsExpandBoundsPainter.rescale(true); // the turned bounds, not expanded from the old ones
    return this;
  }
  public JxnComplexPlotFrame plot90(JxnComplexAlgebra ziel1
                                 ,JxnComplexAlgebra P2
                                 ,String lb)
  {
    return plot90(ziel1,P2,lb,null);
  }
  public JxnComplexPlotFrame plot90(JxnComplexAlgebra ziel1
                                 ,JxnComplexAlgebra P2
                                 ,Color color)
  {
    return plot90(ziel1,P2,null,color);
  }
  public JxnComplexPlotFrame plot90(JxnComplexAlgebra ziel1
                                 ,JxnComplexAlgebra P2)
  {
    return plot90(ziel1,P2,null,null);
  }
}
