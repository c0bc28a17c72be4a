import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.TextComponent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 *  Modifizierbares Zahlenfeld.<br>Per {@link keyPressed(KeyEvent)} kann der Wert im TextField geaendert werden:
 *<pre>
 *  Cursor-Up:   naechstes Vielfaches von cursorIncrement aufwaerts
 *  Cursor-Down: naechstes Vielfaches von cursorIncrement abwaerts
 *  Page-Up:     naechstes Vielfaches von pageIncrement aufwaerts
 *  Page-Down:   naechstes Vielfaches von pageIncrement abwaerts
 *</pre>
 */

public class KmgNumberField extends KmgTextField
implements KeyListener
{
  /**  Version. */
  public   final static String RCS_ID    = "@(#)$Header: E:\\Graf\\synchron\\DellLatitude\\JavaTest/RCS/KmgNumberField.java,v 1.3 2002/05/14 20:54:44 devuser Exp $";

  /**  Objektwert. */
  protected double   value;

  /**  Schrittmultiplikator fuer Cursor-Up/-Down in Wertfeld. */
  protected double   cursorIncrement;

  /**  Schrittmultiplikator fuer Page-Up/-Down in Wertfeld. */
  protected double   pageIncrement;

 /**  Test.
   */
  public static void main( String[] args )
  {
    Frame appframe= new Frame( "KmgNumberField" );
    appframe.setLayout( new FlowLayout() );

    TextComponent inputField= new KmgNumberField( 300.0, 100.0, 5.0 );
    inputField.addTextListener( new TextListener()
    { public void textValueChanged( TextEvent tx_e )
      { System.out.println( ((KmgNumberField)tx_e.getSource()).getValue() );
      }
    } );

    appframe.add( inputField );
    appframe.pack();
    appframe.show();
    appframe.addWindowListener( new KmgWindowAdapter() );
  }

 /**  Konstruktor.
   */
  public KmgNumberField()
  {
    this( 0.0 );
  }

 /**  Konstruktor fuer Zahlenfeld.
   * @param  value - Feldinhalt.
   */
  public KmgNumberField( double value )
  {
    this( value, 0.0, 0.0 );
  }


 /**  Konstruktor fuer Zahlenfeld.
   * @param  value - Feldinhalt.
   */
  public KmgNumberField( double value, double pageIncrement, double cursorIncrement )
  {
    super( ""+value );
    this.value= value;
    setForeground( Color.blue );
    // The else branches bind to the inner if. Defaults derive from 0.2*value for the cursor step
    // and 5*value for the page step. A zero value gets 1 and 20.
    if( cursorIncrement == 0.0 )
         if( value > 0.0 ) cursorIncrement=  KmgLinSkal.round125( 0.2*value );
    else if( value < 0.0 ) cursorIncrement= -KmgLinSkal.round125( 0.2*value );
    else                   cursorIncrement= 1.0;

    if( pageIncrement == 0.0 )
         if( value > 0.0 ) pageIncrement= KmgLinSkal.round125( 5.0*value );
    else if( value < 0.0 ) pageIncrement=-KmgLinSkal.round125( 5.0*value );
    else                   pageIncrement= 5.0*4.;

    this.cursorIncrement= cursorIncrement;
    this.pageIncrement  = pageIncrement;

    // The field handles its own key presses.
    addKeyListener( this );
  }

  /**  Stellt fest, welche Funktionstaste gedrueckt wurde. 
   * @param ke KeyEvent-Objekt.
   */
  public void keyPressed( KeyEvent ke )
  { final int cursor_up=  KeyEvent.VK_UP;
    final int cursor_down=KeyEvent.VK_DOWN;
    final int page_up=    KeyEvent.VK_PAGE_UP;
    final int page_down=  KeyEvent.VK_PAGE_DOWN;

    int keyCode= ke.getKeyCode();

    // The value is re-read from the text first, so typed edits are the base for the step.
    value= getValue();
    // Snaps to the next multiple rather than adding the increment. E.g. value 307, increment 5:
    // 307/5+1 = 62.4 rounds to 62, giving 310. Downward, 60.4 rounds to 60, giving 300.
    if     ( keyCode == cursor_up   ) value= cursorIncrement*Math.round( value/cursorIncrement + 1.0 );
    else if( keyCode == cursor_down ) value= cursorIncrement*Math.round( value/cursorIncrement - 1.0 );
    else if( keyCode == page_up     ) value= pageIncrement  *Math.round( value/pageIncrement   + 1.0 );
    else if( keyCode == page_down   ) value= pageIncrement  *Math.round( value/pageIncrement   - 1.0 );
    else return;

    setText( ""+value );
  }

  /**  Keine Reaktion.
   * @param ke KeyEvent-Objekt.
   */
  public void keyReleased( KeyEvent ke ) {}

  /**  Keine Reaktion.
   * @param ke KeyEvent-Objekt.
   */
  public void    keyTyped( KeyEvent ke ) {}

  /**  Setzt den Feldinhalt.
   * @param text Feldinhalt.
   */
  public void setText( String text )
  {
    // Zeichenanzahl begrenzen.
    int columns= getColumns();
    int length = text.length();
    // Only over-long text containing 'E' is shortened. Mantissa digits are cut, and the exponent
    // part is kept. E.g. columns 8, "1.2345678901E-5" (15 chars, 'E' at 12): newLength = 10-15+12
    // = 7, giving "1.23456E-5", exactly columns+2 long.
    if( length > columns+2 )
    {
      int exponentPosition= text.indexOf( 'E' );
      if( exponentPosition > 1 )
      {
        int newLength= (columns+2) - length + exponentPosition;
        if( newLength > 1 )
          text=   text.substring( 0, newLength )
                + text.substring( exponentPosition );
      }
    }
    super.setText( text );
  }

  /**  Aendert cursorIncrement.
   * @param newCursorIncrement neuer Wert.
   */
  public void setCursorIncrement( double newCursorIncrement )
  {
    cursorIncrement= newCursorIncrement;
  }

  /**  Aendert pageIncrement.
   * @param newPageIncrement neuer Wert.
   */
  public void setPageIncrement( double newPageIncrement )
  {
    pageIncrement= newPageIncrement;
  }

  /**  Liefert den internen Wert.
   * @return Aktueller Wert.
   */
  public double getValue()
  {
    // Unparsable text is replaced by the last valid value, which is then returned.
    try
    { value= Double.valueOf( getText() ).doubleValue();
    }
    catch( NumberFormatException nfe )
    { setText( ""+value );
    }
    return value;
  }

  /**  Liefert cursorIncrement.
   * @return der aktuelle Wert.
   */
  public double getCursorIncrement()
  {
    return cursorIncrement;
  }

  /**  Liefert pageIncrement.
   * @return der aktuelle Wert.
   */
  public double getPageIncrement()
  {
    return pageIncrement;
  }

}
