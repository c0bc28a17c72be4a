/*
 * Records one drawing call for a KmgGraphicsScaler and replays it later. Each constructor stores a
 * method name and looks up that public KmgGraphicsScaler method by reflection, using a fixed
 * parameter signature. It also boxes the arguments and sets the inherited left, bottom, right and
 * top bounds. paint then invokes the call on the scaler it is given, with this painter's colour
 * and stroke applied around it. A wrong name or signature therefore throws NoSuchMethodException
 * at construction, not at paint time.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class KmgGraphicsPainter extends JxnAbstractPainter {
	/**
	 * An empty name marks a painter with no call, and paint then draws nothing.
	 */
	String itsMethodName;
	Method itsMethod;
	Class[] itsParamTypes;
	/**
	 * Boxed arguments in the same order as itsParamTypes; invoke unboxes them to the primitive
	 * parameters.
	 */
	Object[]itsParamValues;

	/**
	 * Java picks this overload over the pixSize one when the third argument is an int, such as 90
	 * rather than 90.0. The bounds collapse to the point (vonX, vonY).
	 */
	public KmgGraphicsPainter(String methodName, double vonX, double vonY, int angStart) throws ClassNotFoundException,NoSuchMethodException{
		this.itsMethodName=methodName;
		this.left  =vonX;   this.bottom=vonY;   this.right=left;     this.top=bottom;
		this.itsParamTypes=new Class []{double.class, double.class, int.class};
		this.itsMethod=(Class.forName("KmgGraphicsScaler")).getMethod(itsMethodName,itsParamTypes);
		this.itsParamValues=new Object[]{vonX, vonY, angStart};
	}
	
	public KmgGraphicsPainter(String methodName, double vonX, double vonY, double pixSize) throws ClassNotFoundException,NoSuchMethodException{
		this.itsMethodName=methodName;
		this.left  =vonX;  this.bottom=vonY;  this.right=left;  this.top=bottom;
		
		// Only a positive pixSize widens the box, by pixSize on every side: (10, 20, 2) gives left
		// 8, right 12, bottom 18, top 22.
		if(pixSize>0){
			this.left  -=pixSize;	this.bottom-=pixSize;
			this.right +=pixSize;	this.top   +=pixSize;
		}
		
		this.itsParamTypes=new Class []{double.class, double.class,double.class};
		this.itsMethod=(Class.forName("KmgGraphicsScaler")).getMethod(itsMethodName,itsParamTypes);
		this.itsParamValues=new Object[]{vonX, vonY, pixSize};
	}
	public KmgGraphicsPainter(double vonX, double vonY, double nachX, double nachY){
		this.itsMethodName="";
		this.left  =vonX;  this.bottom=vonY;  this.right=nachX;  this.top=nachY;
	}	
	public KmgGraphicsPainter(String methodName, double vonX, double vonY, double nachX, double nachY) throws ClassNotFoundException,NoSuchMethodException{
		this.itsMethodName=methodName;
		this.left  =vonX;  this.bottom=vonY;  this.right=nachX;  this.top=nachY;
		
		this.itsParamTypes=new Class []{double.class, double.class, double.class, double.class};
		this.itsMethod=(Class.forName("KmgGraphicsScaler")).getMethod(itsMethodName,itsParamTypes);
		this.itsParamValues=new Object[]{vonX, vonY, nachX, nachY};
	}
	public KmgGraphicsPainter(String methodName, double vonX, double vonY, double nachX, double nachY, int angStart) throws ClassNotFoundException,NoSuchMethodException{
		this.itsMethodName=methodName;
		this.left  =vonX;  this.bottom=vonY;  this.right=nachX;  this.top=nachY;
		
		this.itsParamTypes=new Class []{double.class, double.class, double.class, double.class, int.class};
		this.itsMethod=(Class.forName("KmgGraphicsScaler")).getMethod(itsMethodName,itsParamTypes);
		this.itsParamValues=new Object[]{vonX, vonY, nachX, nachY, angStart};
	}
	/**
	 * The radius goes to the call but doesn't widen the bounds, which stay at the centre point.
	 */
	public KmgGraphicsPainter(String methodName, double vonX, double vonY, double radius, int angStart, int angEnd) throws ClassNotFoundException,NoSuchMethodException{
		this.itsMethodName=methodName;
		this.left  =vonX;  this.bottom=vonY;	this.right=left;   this.top=bottom;
		
		this.itsParamTypes=new Class []{double.class, double.class, double.class, int.class, int.class};
		this.itsMethod=(Class.forName("KmgGraphicsScaler")).getMethod(itsMethodName,itsParamTypes);
		this.itsParamValues=new Object[]{vonX, vonY, radius, angStart, angEnd};
	}
	public KmgGraphicsPainter(String methodName, double vonX, double vonY, int Breite, int Hoehe) throws ClassNotFoundException,NoSuchMethodException{
		this.itsMethodName=methodName;
		this.left  =vonX;  this.bottom=vonY;  this.right=left;  this.top=bottom;
		
		this.itsParamTypes=new Class []{double.class, double.class, int.class, int.class};
		this.itsMethod=(Class.forName("KmgGraphicsScaler")).getMethod(itsMethodName,itsParamTypes);
		this.itsParamValues=new Object[]{vonX, vonY, Breite, Hoehe};
	}	
	public KmgGraphicsPainter(String methodName, KmgDoublePolygon polygon) throws ClassNotFoundException,NoSuchMethodException{
		this.itsMethodName=methodName;
		// The bounds start at point 0, and the loop widens them to the minimum and maximum over
		// the remaining points.
		left  =polygon.xData[0];  right=polygon.xData[0];
		bottom=polygon.yData[0];  top  =polygon.yData[0];
		for(int i=1; i<polygon.size(); i++) {
			double x=polygon.xData[i] ,y=polygon.yData[i];
			if(x>right ) right=x;	if(x<left  ) left=x;
			if(y>top   ) top=y;	    if(y<bottom) bottom=y;
		}
		itsParamTypes= new Class []{KmgDoublePolygon.class};
		itsMethod=(Class.forName("KmgGraphicsScaler")).getMethod(itsMethodName,itsParamTypes);
		itsParamValues=new Object[]{polygon};
	}

	public void paint(KmgGraphicsScaler scaler) {
		if(itsMethodName.length()==0) return;	// kein Funktionsaufruf
		// Colour is swapped and restored only when itsColor is set; otherwise the call draws in
		// the scaler's current colour.
		Color savedColor=scaler.getColor();
		if(this.itsColor!=null) scaler.setColor(itsColor);
		// A non-null result from applyStroke is put back on scaler.m_g after the call.
		Stroke savedStroke=applyStroke(scaler.m_g);
		try {
			// These two exceptions are caught and ignored, so colour and stroke are still restored
			// afterwards.
			itsMethod.invoke(scaler, itsParamValues);
		} catch (IllegalAccessException | InvocationTargetException e) {  
		}
		if(this.itsColor!=null) scaler.setColor(savedColor);
		if(savedStroke!=null) ((Graphics2D)scaler.m_g).setStroke(savedStroke);
	}

}
