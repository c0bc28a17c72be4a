/**
 * Maps world coordinates to pixels like its parent, with either axis optionally logarithmic. A log
 * axis works by handing Math.log of world values to the parent in setSource and in x/y, and
 * Math.exp of the parent's result when turning pixels back into values. getXScale/getYScale size
 * tick scales to the pixel length and font height. They switch a log axis back to linear for good
 * once a bound at or below zero appears.
 */
class KmgXYScaler	extends		KmgGraphicsScaler {
	static final String	RCS_ID		= "@(#)$Header: ... $";
	static final boolean DEBUG		= false;	// set to true to get debug messages
	  
	  
	// instance variables:
	boolean itsLinX= true;
	boolean itsLinY= true;
  
	// constructors:
	KmgXYScaler()
		{ }
	KmgXYScaler(double pXFaktor)
		{ this(0, pXFaktor); }
	/**
	 * pLogMode picks the axes: 0 keeps both linear, 1 makes y log, 2 makes x log, 3 makes both
	 * log.
	 */
	KmgXYScaler(int pLogMode, double pXFaktor) {
		super(pXFaktor);
		itsLinX= pLogMode<2;
		itsLinY= pLogMode%2==0; }
  
	// get methods:
	KmgScale getXScale(double pLowerBound, double pUpperBound, int pTargetPxl) {
		if( !itsLinX && (pLowerBound<=0 || pUpperBound<=0) ) {
			System.err.println("getXScale: log switched off for: "+pLowerBound+", "+pUpperBound);
			itsLinX= true; }
		int hoehe= getFontHeightPxl();
		double faktor= hoehe==0 ? 1 : 16./hoehe;
		// At font height 16 and 400 pixels, faktor is 1 and steps is 10. Above 450 scaled pixels,
		// steps grow with the square root instead, so 1800 gives 11*2 = 22.
		int steps= (int)Math.floor(faktor*pTargetPxl/40.);
		if( faktor*pTargetPxl>450. )
			steps= (int)Math.round(11.*Math.sqrt(faktor*pTargetPxl/450.));
		return	itsLinX ? (KmgScale)new KmgLinSkal(pLowerBound, pUpperBound, steps, true)
			: (KmgScale)new KmgLogSkal(pLowerBound, pUpperBound, 3*steps/5); }
	KmgScale getXScale(double pLowerBound, double pUpperBound, double pBlocks) {
		return new KmgLinSkal(pLowerBound, pUpperBound, pBlocks); }
	KmgScale getYScale(double pLowerBound, double pUpperBound, int pTargetPxl) {
		if( !itsLinY && (pLowerBound<=0 || pUpperBound<=0) ) {
			System.err.println("getYScale: log switched off for: "+pLowerBound+", "+pUpperBound);
			itsLinY= true; }
		int hoehe= getFontHeightPxl();
		double faktor= hoehe==0 ? 1 : 16./hoehe;
		int steps= (int)Math.floor(faktor*pTargetPxl/40.);
		if( faktor*pTargetPxl>450. )
			steps= (int)Math.round(11.*Math.sqrt(faktor*pTargetPxl/450.));
		return itsLinY ? (KmgScale)new KmgLinSkal(pLowerBound, pUpperBound, steps, true)
			: (KmgScale)new KmgLogSkal(pLowerBound, pUpperBound, steps); }
	KmgScale getYScale(double pLowerBound, double pUpperBound, double pBlocks) {
		return new KmgLinSkal(pLowerBound, pUpperBound, pBlocks); }
  
	// modify methods:
	public void setSource(double pWuXu, double pWuYu, double pWoXo, double pWoYo) {
		if(itsLinX)
			if(itsLinY)
				super.setSource(pWuXu, pWuYu, pWoXo, pWoYo);
			else
				super.setSource(pWuXu, Math.log(pWuYu), pWoXo, Math.log(pWoYo));
		else
			if(itsLinY)
				super.setSource(Math.log(pWuXu), pWuYu, Math.log(pWoXo), pWoYo);
			else
				super.setSource(Math.log(pWuXu), Math.log(pWuYu), Math.log(pWoXo), Math.log(pWoYo)); }
	/**
	 * On a log axis, values at or below zero have no logarithm and yield Integer.MIN_VALUE.
	 */
	public int x(double pWertX) { if(itsLinX) return super.x(pWertX);
		else			  return pWertX<=0 ? Integer.MIN_VALUE : super.x(Math.log(pWertX)); }
	public int y(double pWertY) { if(itsLinY) return super.y(pWertY);
		else			  return pWertY<=0 ? Integer.MIN_VALUE : super.y(Math.log(pWertY)); }
	public double x(int pWuPixX, int pWuPixY) {
		return itsLinX ? super.x(pWuPixX, pWuPixY) : Math.exp(super.x(pWuPixX, pWuPixY)); }
	public double y(int pWuPixX, int pWuPixY) {
		return itsLinY ? super.y(pWuPixX, pWuPixY) : Math.exp(super.y(pWuPixX, pWuPixY)); }
}
