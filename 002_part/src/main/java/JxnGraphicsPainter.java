/*
 * Draws one shape through a KmgGraphicsScaler, picked by a type code fixed at construction: a
 * line, an outlined or filled rectangle, or an outlined or filled oval. Every constructor ends in
 * the six-argument one, which stores both corners and copies them into the inherited
 * left/bottom/right/top bounds. paint swaps in the painter's own colour and stroke, draws, then
 * restores the previous ones.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class JxnGraphicsPainter extends JxnAbstractPainter {

int itsType;
double itsX1;
double itsY1;
double itsX2;
double itsY2;
/**
 * Extra mode value for the scaler's overloaded draw calls; 0 picks the overloads without it.
 */
int itsVar=0;

public JxnGraphicsPainter(int thType,double thX1,double thY1,double thX2,double thY2)
    {this(thType,thX1,thY1,thX2,thY2,0);}


public JxnGraphicsPainter(int thType,double thX1,double thY1,double thX2,double thY2,Color c)
    {
    this(thType,thX1,thY1,thX2,thY2,0);
    itsColor=c;
    }

public JxnGraphicsPainter(int thType,double thX1,double thY1,double thX2,double thY2,int thVar)
    {
    itsType=thType;
    itsX1=thX1;
    itsY1=thY1;
    itsX2=thX2;
    itsY2=thY2;
    itsVar=thVar;
    // Corners are copied unsorted, so x1 and y1 become left and bottom even when they exceed x2
    // and y2.
    left=thX1;bottom=thY1; right=thX2; top=thY2;
    }

public JxnGraphicsPainter(int thType,double thX1,double thY1,double thX2,double thY2,int thVar,Color c)
    {
    this(thType,thX1,thY1,thX2,thY2,thVar);
    itsColor=c;
    }

public void paint(KmgGraphicsScaler g)
    {
    Color oldCol=g.getColor();
    if(itsColor!=null) g.setColor(itsColor);

    // The stroke returned here is put back at the end; a null result skips that restore.
    Stroke oldStroke=applyStroke(g.m_g);

    // itsType: -2 Oval, -1 Rechteck, 0 Linie, 1 gefuelltes Rechteck, 2 gefuelltes Oval
    switch(itsType)
        {
        case 0:
            {
            // Lines without a mode value use drawLineValid, not the plain drawLine.
            if(itsVar==0) g.drawLineValid(itsX1,itsY1,itsX2,itsY2);
            else g.drawLine(itsX1,itsY1,itsX2,itsY2,itsVar);
            break;
            }
        case -1:
            {
            if(itsVar==0) g.drawRect(itsX1,itsY1,itsX2,itsY2);
            else g.drawRect(itsX1,itsY1,itsX2,itsY2,itsVar);
            break;
            }
        case 1:
            {
            if(itsVar==0) g.fillRect(itsX1,itsY1,itsX2,itsY2);
            else g.fillRect(itsX1,itsY1,itsX2,itsY2,itsVar);
            break;
            }
        case -2:
            {
            if(itsVar==0) g.drawOval(itsX1,itsY1,itsX2,itsY2);
            else g.drawOval(itsX1,itsY1,itsX2,itsY2,itsVar);
            break;
            }
        case 2:
            {
            if(itsVar==0) g.fillOval(itsX1,itsY1,itsX2,itsY2);
            else g.fillOval(itsX1,itsY1,itsX2,itsY2,itsVar);
            break;
            }
        }
    // A type code outside the five cases draws nothing but still reaches these restores.
    if(itsColor!=null) g.setColor(oldCol);

    if(oldStroke!=null) ((Graphics2D)g.m_g).setStroke(oldStroke);
    }
}
