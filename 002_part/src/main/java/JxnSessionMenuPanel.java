/*
 * Builds a session menu bar with File and View popup menus and a label that shows the current
 * session title. The menus are empty until addMenuItems is called after construction. Every item
 * sends its events to actionPerformed, which passes the item's command string to doAction;
 * doAction calls the matching method on the applet, and afterwards the title label is refreshed.
 * Include, Load, Reload, Save As and Exit are added only when the program is not running as an
 * applet.
 */
import java.awt.Font;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JxnSessionMenuPanel extends KmgMenuPanel implements ActionListener {
  KmgFormelApplet fa;
  KmgLabelPopupMenu fileMenu, viewMenu;
  Label filenameLabel ;

  JxnSessionMenuPanel(KmgFormelApplet fa) {
    super();
    this.fa = fa;
    this.setFont(new Font("Dialog",Font.PLAIN,14));

    fileMenu = new KmgLabelPopupMenu("File");
    viewMenu = new KmgLabelPopupMenu("View");
    this.add(fileMenu);
    this.add(viewMenu);

    // add some blanks at end
    filenameLabel = new Label("   ");
    this.add(filenameLabel);
  }

  /**
   * Each item's label is also its action command, because AWT uses the label when no command is
   * set, so doAction compares these exact strings; renaming an item here needs the same change
   * there.
   */
  void addMenuItems() {
    MenuItem m;

    m = new MenuItem("New");
    fileMenu.add(m); m.addActionListener(this);
    m = new MenuItem("Open...");
    fileMenu.add(m); m.addActionListener(this);
    if (! KmgFormelApplet.isApplet()) {
      m = new MenuItem("Include...");
      fileMenu.add(m); m.addActionListener(this);
      m = new MenuItem("Load...");
      fileMenu.add(m); m.addActionListener(this);
      m = new MenuItem("Reload");
      fileMenu.add(m); m.addActionListener(this);
    }
    m = new MenuItem("Edit...");
    fileMenu.add(m); m.addActionListener(this);
    m = new MenuItem("Save");
    fileMenu.add(m); m.addActionListener(this);
    if (! KmgFormelApplet.isApplet()) {
      m = new MenuItem("Save As...");
      fileMenu.add(m); m.addActionListener(this);
      fileMenu.addSeparator();
      m = new MenuItem("Exit");
      fileMenu.add(m); m.addActionListener(this);
    }

    // View
    m = new MenuItem("Variables");
    viewMenu.add(m); m.addActionListener(this);
    m = new MenuItem("PackageSearchList");
    viewMenu.add(m); m.addActionListener(this);
    m = new MenuItem("StaticMethodClasses");
    viewMenu.add(m); m.addActionListener(this);
    viewMenu.addSeparator();
    m = new MenuItem("Class...");
    viewMenu.add(m); m.addActionListener(this);
    m = new MenuItem("Methods...");
    viewMenu.add(m); m.addActionListener(this);
  }

  void updateSessionTitle() {
    String title = fa.getSessionTitle();
    String shortTitle = title;
    if (title.length() > 100) {
      // shorten long titles in the middle
      shortTitle = KmgStaticUtilities.getHeadTrail("\\", "...", 100, title);
    }
    filenameLabel.setText("     " + shortTitle);
    // Re-lays out the panel so the label's new text width is taken into account.
    this.doLayout();
  }
  public void actionPerformed(ActionEvent evt) {
    // The cast holds because addMenuItems registers this listener only on MenuItems.
    MenuItem m = (MenuItem) evt.getSource();
    doAction(m.getActionCommand());
    // The label is refreshed after every command, whichever it was, so it shows whatever title the
    // applet reports afterwards.
    updateSessionTitle();
  }

  void doAction(String cmd) {
    if (cmd.equals("New")) {
      fa.doNew();

    } else if (cmd.equals("Open...")) {
      fa.doOpen();

    } else if (cmd.equals("Include...")) {
      fa.doInclude();

    } else if (cmd.equals("Load...")) {
      // Load passes true and Reload passes false to the same applet method.
      fa.doLoad(true);

    } else if (cmd.equals("Reload")) {
      fa.doLoad(false);

    } else if (cmd.equals("Edit...")) {
      fa.doEdit();

    } else if (cmd.equals("Save")) {
      // Save passes false and Save As passes true to the same save method.
      fa.doSave(false);
    } else if (cmd.equals("Save As...")) {
      fa.doSave(true);

    } else if (cmd.equals("Exit")) {
      // Exit is a static call on the applet class, not on the stored instance.
      KmgFormelApplet.doExit();
      
    } else if (cmd.equals("Variables")) {
      fa.doViewVariables();

    } else if (cmd.equals("PackageSearchList")) {
      fa.doViewPackageSearchList();

    } else if (cmd.equals("StaticMethodClasses")) {
      fa.doViewStaticMethodClasses();

    } else if (cmd.equals("Class...")) {
      fa.doViewClass();

    } else if (cmd.equals("Methods...")) {
      fa.doViewMethods();

    } else {
      // An unmatched command is only reported on standard error; nothing is thrown.
      System.err.println("JxnSessionMenuPanel.actionPerformed: " + cmd + " not processed");

    }

  } // doAction
  
}
