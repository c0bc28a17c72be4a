import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Panel of sliders in its own frame. Text changes rerun the outer interpreter's slider repeat list
 * in an inner interpreter, either directly or through a daemon thread.
 */
class JxnSliderPanel extends KmgCbGroupSliderPanel
  implements TextListener, Runnable
{
  public final static String RCS_ID =
  "@(#)$Header: ... $";

  final static boolean DEBUG = false;

  KmgFormelInterpreter fiOuter;
  KmgFormelInterpreter fiInner;
  Thread itsRepeatThread = null;
  boolean itsSkipEvents = true;

  boolean done = true;

  // The panel is augmented with a Frame, in which one can place PlotPanels, 
  //   and with a KmgCbGroupItemPanel.
  //   Finally the sliders are placed further down. 
  Frame sliderFrame = new Frame("JxnSliderFrame");
  // next row contains Panels and KmgCbGroupItemPanels
  Panel itemPanel = new Panel(new FlowLayout(FlowLayout.LEFT,0,0));
  GridBagLayout gbl = null;
  GridBagConstraints gbc;
  
  public JxnSliderPanel(KmgFormelInterpreter fi) {
    this(fi, false);
  }

  public JxnSliderPanel(KmgFormelInterpreter fi, boolean useGridLayout) {
    super();

    this.fiOuter = fi;
    // The inner interpreter is built on the outer variable list. The list it runs is the outer
    // one's sliderRepeatListe, so its own is set to null.
    this.fiInner = new KmgFormelInterpreter(fi.varListe);
    this.fiOuter.itsInner = this.fiInner;
    this.fiInner.sliderRepeatListe = null;

    // Spezialfall: gemeinsame lokale Variablen!
    this.fiInner.localVarListe = this.fiOuter.localVarListe;
    // zusätzlich unter einem anderen Namen
    this.fiOuter.localVarListe.put("$thisInner", fiInner);
    this.fiOuter.localVarListe.put("$thisOuter", fiOuter);

    sliderFrame.setIconImages(KmgFormelInterpreter.getIconImageList());
    sliderFrame.setBounds(250,50, 500,100);

    sliderFrame.setLayout(new BorderLayout());
    slider.setSize(600);
    sliderFrame.add(this, BorderLayout.SOUTH);
    if (useGridLayout) {
      gbl = new GridBagLayout();
      gbc = new GridBagConstraints();
      gbc.gridx = 0; gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.WEST;
      itemPanel.setLayout(gbl);
    }
    sliderFrame.add(itemPanel, BorderLayout.CENTER); // Center

    sliderFrame.addWindowListener(new KmgWindowAdapter(false));
  }

  /** set whether slider events are skipped (if necessary) to avoid overflowing
    *         the Java event queue; if so, the repeat thread is started. */
  public JxnSliderPanel setSkipEvents(boolean skipEvents) {
    itsSkipEvents = skipEvents;
    if (itsSkipEvents) {
      startRepeatThread();
    }
    return this;
  }

  // ################### adding items
  /** add the item panel to the itemPanel, without moving to a new row */
  public KmgCbGroupItemPanel add(KmgCbGroupItemPanel p) {
    return add(p, false); // no new row
  }
  /** add a KmgCbGroupItemPanel p to the itemPanel
   *  @param newRow if true, then start new row (e.g. if text field is too large)
   */
  public KmgCbGroupItemPanel add(KmgCbGroupItemPanel p, boolean newRow) {
    // Without grid layout, items simply flow left and newRow is ignored.
    if (gbl == null) {
      itemPanel.add(p);
    } else if (! newRow) {
      gbl.setConstraints(p, gbc);
      itemPanel.add(p);
      gbc.gridx++;
    } else {
      // start new row
      gbc.weightx = 1.0;
      // The row-ending item spans the rest of the row. Column and weight are then reset, so the
      // next item starts at column 0 of the following row.
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbl.setConstraints(p, gbc);
      itemPanel.add(p);
      //           and prepare the next row
      gbc.gridx = 0; gbc.gridy++; 
        gbc.weightx = 0.0 ; gbc.gridwidth = 1;
    }
    return p;
  }
  
  public JxnItemPanel add(String s, double min, double val, double max) {
    return add(s, min, val, max, false);
  }
  /** add a Textfield with slider into the sliderFrame and show up the Frame with the new item
   *  @param newRow if true, then start new row (e.g. if text field is too large)
   */
  public JxnItemPanel add(String s, double min, double val, double max, boolean newRow) {
    JxnItemPanel p = new JxnItemPanel(s + "   ", this, val, min, max);

    add(p, newRow);

    // Re-pack only if the frame is already visible; otherwise execute() shows it later.
    if (sliderFrame.isShowing()) {
      sliderFrame.pack();
      sliderFrame.setVisible(true);
    }

    return p;
  }

  public Object execute(String s) { // evaluate s in the inner interpreter and wrap the result
    Object result = fiInner.eval(s);
    if (result instanceof KmgFormelWrapper){
      result = KmgFormelWrapper.unwrap(result); // extract object, if simple wrapper for object
    }
    return new KmgFormelSliderExecuteWrapper(result);
  }


  String execute(Object o) { // store o under a generated name and show the slider frame
    // Example: plot frame number 3 is stored as "pf$3". Other objects get "pf$" plus their
    // identity hash in hex.
    String name = "pf";
    if (o instanceof KmgFormelPlotFrame) {
      name += "$" +  ((KmgFormelPlotFrame) o).getPlotFrameNumber();
    } else {
      name += "$" +  Integer.toHexString(System.identityHashCode(o)); // ** Achtung *** identityHashCode
    }
    fiOuter.varListe.put(name, o);
    execute();
    return name;
  }

  // show the slider frame and start the repeat thread if events are skipped
  public void execute() {
    if (! sliderFrame.isShowing()) sliderFrame.pack();
    sliderFrame.setVisible(true);
    if (itsSkipEvents) startRepeatThread();
  }

  // ********************** repeating at  Slider events/value change **********************
  void startRepeatThread() {
    // Unlocked quick check, repeated under the lock, so at most one repeat thread is ever started.
    if (itsRepeatThread != null) return; // thread already exists
    synchronized(this) {
      if (itsRepeatThread == null) {
        itsRepeatThread = new Thread(this);
        itsRepeatThread.setDaemon(true); // waits for slider events, keeps no program alive
        itsRepeatThread.start();
      }      
     } // synchronized
  }

  // implements TextListener
  int kOutput = 0;
  public void textValueChanged(TextEvent e) {
    // kOutput counts every text event. doRepeated prints runs divided by events to show how many
    // were merged.
    kOutput++;
    // Without skipping, the list is evaluated on the event thread for every change. With skipping,
    // the worker is only signalled, and changes arriving while it runs merge into one more run.
    if (!itsSkipEvents) doRepeated();
    else {
      synchronized(this) { done = false; notify(); }
    }
  } // textValueChanged()

  /**
   * The worker clears done under the lock before running. A change during doRepeated sets it false
   * again and causes exactly one further run.
   */
  public void run() {
    while (true) {
      synchronized(this) {
        if (done) {
          // Interrupts are ignored. Any wakeup, even with no change pending, still leads to one
          // run.
          try { wait(); } catch (InterruptedException e) {}
        }
        done = true;
      } // end synchronized
      doRepeated();
    } // while / LOOP
  } // run()


  int iOutput = 0;
  int nOutput = 1;
  /** execute all items of the slider repeat list */ 
  void doRepeated() {
    iOutput++;
    boolean dostdout = false;
    // Logging happens on runs 1, 2, 4, ..., 256 and then on every 256th run (512, 768, ...).
    if (iOutput%nOutput == 0) {
      dostdout = true;
      if (nOutput < 256) nOutput *= 2;
    }
    // The repeating flags frame the whole list. Exceptions from single entries are caught, so the
    // flags are always reset and repaintAll runs once.
    fiInner.isRepeating = true;
    KmgFormelPlotFrame.setRepeating(true);
    for (int i = 0; i < fiOuter.sliderRepeatListe.size(); i++) {
      if (dostdout) System.out.println("doRepeated("+i+"): " + fiOuter.sliderRepeatListe.elementAt(i));
      try {
        fiInner.eval(fiOuter.sliderRepeatListe.elementAt(i));
      } catch (Exception e) {
        System.err.println("doRepeated("+i+"): " + fiOuter.sliderRepeatListe.elementAt(i));
        e.printStackTrace();
      }
    }
    fiInner.isRepeating = false;
    KmgFormelPlotFrame.setRepeating(false);
    KmgFormelPlotFrame.repaintAll();
    if (dostdout) System.out.println("doRepeated:  "
      + iOutput + " " + kOutput + " " + (1.0*iOutput/kOutput) );
  } // doRepeated()


  // ********************** help methods **********************
  public String toString() {
    return "...";
  }

  public Frame getSliderFrame() { return sliderFrame; }
  public Panel getItemPanel() { return itemPanel; }

} // JxnSliderPanel
