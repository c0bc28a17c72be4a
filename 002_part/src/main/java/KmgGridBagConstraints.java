import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextArea;

/**
 * GridBagConstraints mit vorgegebenen Abständen (Insets) für erste und weitere Zeilen und Spalten.
 * <p>
 * Ein GridBagLayoutManager braucht ein Objekt der Klasse GridBagConstraints.
 */
public class KmgGridBagConstraints extends GridBagConstraints {
	public static final String RCS_ID =	"@(#)$Header: E:\\Graf\\synchron\\DellLatitude\\JavaTest/RCS/KmgGridBagConstraints.java,v 1.5 2001/11/18 17:44:41 dev_user Exp $";
	//////////////////////////// static methods: main//////////////////////////////
	public static void main (String arg[]){
		// Demo window: a text area over two columns that grows only in height, with a button and a
		// label below it.
		Frame f=new Frame("KmgGridBagConstraints");
		f.setBackground(SystemColor.control);
		// With (20,5), row 0 and the bottom get 20, column 0 and the right get 5, and all other
		// rows and columns get 0.
		KmgGridBagConstraints c=new KmgGridBagConstraints(20,5);
		GridBagLayout gb=new GridBagLayout();
		f.setLayout(gb);
		
		TextArea ta=new TextArea("Zum Test bitte Fensterhöhe und -breite variieren\n(weighty = 1. und weightx = 0. für diese TextArea)");
		// Unlike reinit, asign keeps anchor, fill and ipad from earlier calls. The weighty of 1
		// gives all extra height to the text area.
		c.asign(0,0,2,1, .0, 1.);
		c.fill = GridBagConstraints.BOTH;
		gb.setConstraints(ta,c);
        f.add(ta);
        
		Button b1=new Button("Keine Funktion");
		// reinit resets anchor, so anchor has to be set after it, not before.
		c.reinit(0,1);  c.anchor=GridBagConstraints.WEST;
		gb.setConstraints(b1, c);
		f.add(b1);
		
		Label l1=new Label("Abbruch mit [X]");
		l1.setBackground(Color.yellow);    l1.setAlignment(Label.CENTER);
		c.reinit(1,1);  c.anchor=GridBagConstraints.EAST;
		gb.setConstraints(l1, c);
		f.add(l1);
		
		
		f.addWindowListener(new KmgWindowAdapter());
		f.pack();  f.setVisible(true);
	}
	/////////////////////////// public //////////////////////
	/**
	 * Konstruktor, bei dem alle Abstände einzeln angegeben werden.
	 * @param m_top0 Zeilenabstand für die erste Zeile
	 * @param m_top Zeilenabstand für jede andere Zeile
	 * @param m_left0 Abstand für die erste Spalte
	 * @param m_left Abstand für jede andere Spalte
	 * @param m_bottom Abstand nach unten
	 * @param m_right Abstand nach rechts
	 */
	public KmgGridBagConstraints(int m_top0, int m_top, int m_left0, int m_left, int m_bottom, int m_right) {
		  this.m_top0=m_top0; this.m_top=m_top;
		  this.m_left0=m_left0; this.m_left=m_left;
		  this.m_bottom=m_bottom; this.m_right=m_right;
	}
	/**
	 * Konstruktor, bei dem ein Abstand für die erste Zeile, die erste Spalte, unten und rechts
	 * angegeben wird; für alle anderen Zeilen und Spalten ist der Abstand 0.
	 * @param m_top0 Abstand für die erste Zeile, die erste Spalte, unten und rechts
	 */
	public KmgGridBagConstraints(int m_top0) {
		  this.m_top0=m_top0; this.m_top=0;
		  this.m_left0=m_top0; 	  this.m_left=0;
		  this.m_bottom=m_top0;	  this.m_right=m_top0;
	}
	/**
	 * Konstruktor, bei dem ein Zeilenabstand für die erste Zeile und ein Abstand für die erste Spalte
	 * angegeben wird; für alle anderen Zeilen und Spalten ist der Abstand 0.
	 * @param m_top0 Zeilenabstand für die erste Zeile und nach unten
	 * @param m_left0 Abstand für die erste Spalte und nach rechts
	 */
	public KmgGridBagConstraints(int m_top0,int m_left0) {
		  this.m_top0=m_top0; this.m_top=0;
		  this.m_left0=m_left0; 	  this.m_left=0;
		  this.m_bottom=m_top0;	  this.m_right=m_left0;
	}
	/**
	 * Konstruktor, bei dem ein Abstand für die erste Zeile und Spalte, einer für alle anderen
	 * und einer für unten und rechts angegeben wird.
	 * @param m_top0 Abstand für die erste Zeile und die erste Spalte
	 * @param m_top Abstand für jede andere Zeile und Spalte
	 * @param m_bottom Abstand nach unten und nach rechts
	 */
	public KmgGridBagConstraints(int m_top0, int m_top, int m_bottom) {
		  this.m_top0=m_top0;   this.m_top=m_top;
		  this.m_left0=m_top0;  this.m_left=m_top;
		  this.m_bottom=m_bottom;	  this.m_right=m_bottom;
	}
	/**
	 * Konstruktor, bei dem verschiedene Abstände angegeben werden.
	 * @param m_top0 Zeilenabstand für alle Zeilen
	 * @param m_left0 Abstand für alle Spalten
	 * @param m_bottom Abstand nach unten
	 * @param m_right Abstand nach rechts
	 */
	public KmgGridBagConstraints(int m_top0, int m_left0, int m_bottom, int m_right) {
		  this.m_top0=m_top0;   this.m_top=m_top0;
		  this.m_left0=m_left0; this.m_left=m_left0;
		  this.m_bottom=m_bottom;	this.m_right=m_right;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	// Standard-Constraints
	//////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Konstruktor, bei dem alle Abstände 0 sind.
	 */
	public KmgGridBagConstraints() {
		  m_top0=0;   m_top=0;
		  m_left0=0;  m_left=0;
		  m_bottom=0; m_right=0;
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Setzt anchor, fill und ipad zurück und setzt eine neue Position.
	 * @param gridx Spalte des Grid-Items.
	 * @param gridy Zeile des Grid-Items.
	 */
	public KmgGridBagConstraints reinit(int gridx, int gridy) {
		// Resets anchor, fill and ipad, then insets, then position. Weights become 0, so the item
		// does not grow unless reinit is given weights.
		setDefaults();
		setInsets(gridx, gridy);
		setPosition(gridx, gridy, 1, 1, 0.,.0) ;
		return this;
	}
	public KmgGridBagConstraints reinit(int gridx, int gridy, int gridwidth, int gridheight) {
		setDefaults();
		setInsets(gridx, gridy);
		setPosition(gridx, gridy, gridwidth, gridheight, 0.,.0) ;
		return this;
	}
	public KmgGridBagConstraints reinit(int gridx, int gridy, double weightx, double weighty) {
		setDefaults();
		setInsets(gridx, gridy);
		setPosition(gridx, gridy, 1, 1, weightx, weighty) ;
		return this;
	}
	public KmgGridBagConstraints reinit(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty) {
		setDefaults();
		setInsets(gridx, gridy);
		setPosition(gridx, gridy, gridwidth, gridheight, weightx, weighty) ;
		return this;
	}
	/**
	 * Neue Position.
	 * @param gridx Spalte des Grid-Items.
	 * @param gridy Zeile des Grid-Items.
	 */
	public KmgGridBagConstraints asign(int gridx, int gridy) {
		// Leaves anchor, fill, ipad and the weights as they were from the previous use of this
		// object.
		setInsets(gridx, gridy);
		setPosition(gridx, gridy, 1, 1 ) ;
		return this;
	}
	public KmgGridBagConstraints asign(int gridx, int gridy, int gridwidth, int gridheight) {
		setInsets(gridx, gridy);
		setPosition(gridx, gridy, gridwidth, gridheight ) ;
		return this;
	}
	/**
	 * Neue Position.
	 * @param gridx Spalte des Grid-Items.
	 * @param gridy Zeile des Grid-Items.
	 * @param weightx Wie stark das Objekt wächst, falls Das Fenster in Breite groesser als erforder-
	 * 				  der Platz ist wächst.
	 * @param weighty Wie stark das Objekt wächst, falls Das Fenster in Höhe größer als erforderli-
	 * 				  cher Platz wird.
	 */
	public KmgGridBagConstraints asign(int gridx, int gridy, double weightx, double weighty) {
		setInsets(gridx, gridy);
		setPosition(gridx, gridy, 1, 1, weightx, weighty) ;
		return this;
	}
	public KmgGridBagConstraints asign(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty) {
		setInsets(gridx, gridy);
		setPosition(gridx, gridy, gridwidth, gridheight, weightx, weighty) ;
		return this;
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Setze Anchor (der Ausrichtung auf dem Bildschirm) des Objektes.
	 * @param anchor Anchor compare java.awt.GridBagConstraints.NORTH etc.
	 */
	public KmgGridBagConstraints setAnchor(int anchor) {
		this.anchor = anchor;
		return this;
	}
	/**
	 * Gibt an, in welche Richtung es zu einer Vergrößerung des Objektes kommen soll
	 * wenn es mehr Platz auf dem Bildschirm gibt als das Objekt braucht
	 * @param fill - compare  java.awt.GridBagConstraints.NONE etc.
	 */
	public KmgGridBagConstraints setFill(int fill) {
		this.fill = fill;
		return this;
	}
	/**
	 * Anzahl an Gridzellen, die das Grid-Item einnehmen soll.
	 * @param gridwidth Anzahl an Gridzellen, die das Items einnehmen soll.
	 */
	public KmgGridBagConstraints setWidth(int gridwidth) {
		this.gridwidth = gridwidth;
		return this;
	}
	/**
	 * Anzahl an Gridzellen, die das Grid-Item einnehmen soll.
	 * @param gridheight Anzahl an Gridzellen, die das Grid-Item einnehmen soll.
	 */
	public KmgGridBagConstraints setHeight(int gridheight) {
		this.gridheight = gridheight;
		return this;
	}
	/**
	 * Gewichte des Objektes.
	 * @param weightx Wie stark das Objekt wächst, falls Das Fenster in Breite groesser als erforder-
	 * 				  der Platz ist wächst.
	 * @param weighty Wie stark das Objekt wächst, falls Das Fenster in Höhe größer als erforderli-
	 * 				  cher Platz wird.
	 */
	public KmgGridBagConstraints setWeightXY(double weightx, double weighty) {
		this.weightx = weightx;
		this.weighty = weighty;
		return this;
	}
	/**
	 * Bestimmt, um wieviel Punkte das Object in jeder Richtung vergrößert wird.
	 * @param ipadx Vergrößerung in x-Richtung.
	 * @param ipady Vergrößerung in y-Richtung.
	 */
	public KmgGridBagConstraints setPadXY(int ipadx, int ipady) {
		this.ipadx = ipadx;
		this.ipady = ipady;
		return this;
	}
	/**
	 * Abstand zum zugehörigen Rand.
	 * @param insets A java.awt.Insets object of which top, left, 
	 * bottom, and right values itemize the desired exterior padding.
	 */
	public KmgGridBagConstraints setInsets(Insets insets) {
		// Stores the given object itself. Later asign or reinit calls write into its fields, so
		// the caller's Insets changes too.
		this.insets = insets;
		return this;
	}
	/**
	 * Abstand zum zugehörigen Rand.
	 * @param top Abstand nach oben.
	 * @param left Abstand nach links.
	 * @param bottom Abstand nach unten.
	 * @param right Abstand nach rechts.
	 */
	public KmgGridBagConstraints setInsets(int top, int left, int bottom, int right) {
		// A fresh Insets, so an object passed in earlier is no longer written to.
		this.insets = new Insets(top, left, bottom, right);
		return this;
	}
	/////////////////////////// package ///////////////////
	void setPosition(int gridx, int gridy, int gridwidth, int gridheight) {
		this.gridx = gridx;
		this.gridy = gridy;
		this.gridwidth = gridwidth;
		this.gridheight = gridheight;
	}
	void setPosition(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty) {
		this.gridx = gridx;
		this.gridy = gridy;
		this.gridwidth = gridwidth;
		this.gridheight = gridheight;
		this.weightx = weightx;
		this.weighty = weighty;
	}
	/**
	 * Writes into the current insets object in place. The gap between two rows is m_bottom of the
	 * upper cell plus m_top of the lower one. For example, with (20,5) a cell at (1,1) gets top 0,
	 * left 0, bottom 20 and right 5, so rows stand 20 apart.
	 */
	void setInsets(int gridx, int gridy) {
		if (gridy == 0) insets.top = m_top0; 
		   else insets.top = m_top;
		if (gridx == 0) insets.left = m_left0; 
		   else insets.left = m_left;
		insets.bottom = m_bottom;
		insets.right = m_right;
	}
	void setDefaults(){
		// These are the values GridBagConstraints itself starts with.
		this.anchor = GridBagConstraints.CENTER ;
		this.fill = GridBagConstraints.NONE;
		this.ipadx = 0 ;
		this.ipady = 0 ;
	}
	///////////////////////// members /////////////////////////
	  int m_top0;
	  int m_top;
	  int m_left0;
	  int m_left;
	  int m_bottom;
	  int m_right;
	  
}
