/**
 * Time-axis scaler that builds KmgTimeSkal scales and formats pixel positions as date and time.
 * After setStep, while scrolling, getXScale reuses the stored step so the ticks stay in place.
 */
class KmgTimeScaler extends KmgXYScaler
{
    public static final String RCS_ID = "@(#)$Header: ... $";
    static final int DEBUG = 0;


	double oldStep = 0;
    boolean scrolling = false;


KmgTimeScaler(int sXmin, double sYmin) {
  super(sXmin, sYmin);
}

KmgScale getXScale(double xZeit,double xEndeZeit,int unitStepPxl) {
	KmgTimeSkal ts;
	if ((scrolling)&&(oldStep != 0)) {
		ts = new KmgTimeSkal(xZeit,xEndeZeit,oldStep);
    } else {
		int fontHPxl = getFontHeightPxl();
		double f = (fontHPxl != 0) ? 16/((double) fontHPxl) : 1;
		

    	// Spacing is normalised to a 16 pixel font: 120 pixels at that font gives 2, and past 420,
    	// 840 gives round(7·√2) = 10.
    	int u = (int) Math.floor(f*unitStepPxl/60.0);
    	if (f*unitStepPxl > 420) u = (int) Math.round(7*Math.sqrt(f*unitStepPxl/420));

    	ts = new KmgTimeSkal(xZeit,xEndeZeit,u,true);
    }
    return ts;
}

KmgScale getXScale(double xZeit,double xEndeZeit,double unitStep) {
  return new KmgTimeSkal(xZeit,xEndeZeit,unitStep);
} 
  
public double x(int xPxl, int zifferIndex)  {
    // Inverts the pixel mapping; a nonzero zifferIndex rounds the result to a time step spanning
    // that many pixels.
    double xd = ( (xPxl - m_cx) + 0.499) / m_fx + m_x0;
    
    if (zifferIndex == 0) return xd;
	
	double lg10 = KmgTimeSkal.floorTimeStep(zifferIndex/m_fx);
	return KmgTimeSkal.roundStep(xd,lg10);
}

String formatX(int xPxl) {
	double d		= x(xPxl,1);
	double lg10		= KmgTimeSkal.floorTimeStep(1/m_fx);
	String xStr = KmgDateTimeConverter.formatDateTime(d,lg10);
	return xStr;
}

void setStep(double oldStep) {
	this.oldStep = oldStep;
	scrolling = true;
}
void setScrolling(boolean scrolling) {
	this.scrolling = scrolling;
}

}
