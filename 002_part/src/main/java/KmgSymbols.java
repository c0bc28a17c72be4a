/*
 * Draws circuit-diagram symbols (arrows, angle arcs, impedance boxes, AC waves, capacitors,
 * transformers, generators, flashes) in world coordinates through a KmgGraphicsScaler. The scaler
 * maps points to pixels and supplies the Graphics used for polygon fills. Arrow tips are sized in
 * pixels by tipWidth and tipLength, which the setArrowTip overloads replace while returning the
 * old size. Drawing needs a scaler whose target and Graphics are already set, as the demo frame's
 * paint does before it draws.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

class KmgSymbols
{
    /**
     * Half the tip's base width in pixels, applied on each side of the shaft.
     */
    int tipWidth = 5;
    /**
     * Pixels from the tip point back to its base.
     */
    int tipLength = 20;

    KmgGraphicsScaler sk;

public static void main(String arg[]) {
  KmgSymbols ks = new KmgSymbols(null);
  KmgSymbolsTest sbf = new KmgSymbolsTest(ks);
  sbf.setBounds(100, 100, 800, 500);
  sbf.show();
  sbf.addWindowListener(new KmgWindowAdapter());
  }

static class KmgSymbolsTest extends java.awt.Frame
{
    KmgGraphicsScaler sk;
    KmgGraphicsScaler sk2;
    private final KmgSymbols ks;

    KmgSymbolsTest( KmgSymbols ks)
    {
      super();
      this.ks = ks;

      sk = new KmgGraphicsScaler(0, 0, 600, 400,1);
      sk2 = new KmgGraphicsScaler(-30, -10, 10, 10, 1);
    }

    public void paint(Graphics g) {
      // Size and Graphics change between repaints, so both scalers are refreshed before anything
      // is drawn.
      sk.setTarget(this.getSize());
      sk.setGraphics(g);
      sk2.setTarget(getSize());
      sk2.setGraphics(g);

      KmgSymbols ks = new KmgSymbols(sk);

      // Hand-built pixel arrows to compare with drawArrowTip; they match its default 20 pixel
      // length and 5 pixel half-width.
      g.drawLine(100, 100, 100, 200);
      Polygon p = new Polygon();
      p.addPoint(100, 200);
      p.addPoint(105, 180);
      p.addPoint(95, 180);
      g.fillPolygon(p);

      g.drawLine(100, 100, 200, 100);
      p = new Polygon();
      p.addPoint(200, 100);
      p.addPoint(180, 105);
      p.addPoint(180, 95);
      g.fillPolygon(p);

      sk.drawLine(100, 100, 150, 200);
      ks.drawArrowTip(100, 100, 150, 200);

      sk.drawLine(100, 100, 200, 150);
      ks.drawArrowTip(100, 100, 200, 150);

      sk.drawLine(100, 100, 200, 125);
      ks.drawArrowTip(100, 100, 200, 125);

      sk.drawLine(100, 100, 125, 200);
      ks.drawArrowTip(100, 100, 125, 200);

      ks.drawArrow(100, 100, 200, 200, 3);

      sk.drawLine(100, 100, 200, 100);
      ks.drawArrowTip(100, 100, 200, 100);

      sk.drawLine(100, 100, 100, 200);
      ks.drawArrowTip(100, 100, 100, 200);

      ks.drawAngle(100, 100, 150, 30, 60);


      ks.drawFlash(300, 250, 300, 100);

      sk.setLineWidth(3);
      ks.drawImpedance(300, 300, 350, 300,1);
      ks.drawCapacitor(325, 340, 325, 360);
      ks.drawTransformer(400, 350, 500, 350);
      ks.drawGenerator(500,350,560,350);
      ks.drawTransformerPhases(425, 50, 500, 150);
    }

}

KmgSymbols(KmgGraphicsScaler sk)
{
  this.sk = sk;
}

/**
 * Works in pixels: the shaft direction is normalised by its pixel length l, and the base corners
 * lie tipLength back and tipWidth to each side. Example: an end 100 pixels below the start gives
 * dx 0, dy 100 and l 100, so the corners are (xa+5, ya-20) and (xa-5, ya-20). If both ends map to
 * one pixel, l is 0, each offset is NaN cast to 0, and the triangle collapses onto the tip.
 */
void drawArrowTip(double x1, double y1, double x2, double y2) {
  int xa = sk.x(x2);
  int ya = sk.y(y2);
  int dx = xa - sk.x(x1);
  int dy = ya - sk.y(y1);
  double l = Math.sqrt(dx*dx + dy*dy);
  int xs1 = xa - (int) ((tipLength*dx - tipWidth*dy)/l);
  int ys1 = ya - (int) ((tipLength*dy + tipWidth*dx)/l);
  int xs2 = xa - (int) ((tipLength*dx + tipWidth*dy)/l);
  int ys2 = ya - (int) ((tipLength*dy - tipWidth*dx)/l);
  int xp[] = fillPolygonKorrektur(xa, xs1, xs2);
  int yp[] = fillPolygonKorrektur(ya, ys1, ys2);
  Polygon p = new Polygon();
  p.addPoint(xp[ 0], yp[ 0]);
  p.addPoint(xp[ 1], yp[ 1]);
  p.addPoint(xp[ 2], yp[ 2]);
  sk.m_g.fillPolygon(p);
}

/**
 * Adds one to each of the three values that equals their maximum, unless all three are equal.
 * drawArrowTip calls it once per axis, so the filled triangle reaches one pixel further on its
 * right or lower side. Example: 10, 30, 20 gives 10, 31, 20.
 */
int[] fillPolygonKorrektur(int i, int j, int k) {
  if (j > i) {
      if (k > j) {
	      return new int[] { i, j, k + 1 };
      } else if (j > k) {
	      return new int[] { i, j + 1, k };
      } else {
	      return new int[] { i, j + 1, k + 1 };
      }
  } else if (i > j) {
      if (k > i) {
	      return new int[] { i, j, k + 1 };
      } else if (i > k) {
	      return new int[] { i + 1, j, k };
      } else {
	      return new int[] { i + 1, j, k + 1 };
      }
  } else {
      if (k > j) {
	      return new int[] { i, j, k + 1 };
      } else if (j > k) {
	      return new int[] { i + 1, j + 1, k };
      } else {
          return new int[] { i, j, k};
      }
  }
}

/**
 * Uses pixel coordinates directly on the Graphics, bypassing the scaler; each arm is pxDiff long.
 */
void drawCross(int px, int py, int pxDiff) {
  sk.m_g.drawLine(px - pxDiff, py, px + pxDiff, py);
  sk.m_g.drawLine(px, py - pxDiff, px, py + pxDiff);
}

/**
 * Resets to 5 and 20. Every overload returns the old size, with width holding the stored
 * half-width and height the length.
 */
Dimension setArrowTip() {
  Dimension d = new Dimension(tipWidth, tipLength);
  tipWidth = 5;
  tipLength = 20;
  return d;
}

Dimension setArrowTip(Dimension arrowTipDimension) {
  Dimension d = new Dimension(tipWidth, tipLength);
  tipWidth = arrowTipDimension.width;
  tipLength = arrowTipDimension.height;
  return d;
}

/**
 * Stores half the given width, so a Dimension this returns must be restored through
 * setArrowTip(Dimension), not passed back here.
 */
Dimension setArrowTip(int tipWidth, int tipLength) {
  Dimension d = new Dimension(this.tipWidth, this.tipLength);
  this.tipWidth = tipWidth/2;
  this.tipLength = tipLength;
  return d;
}

Dimension setArrowTip(double tipWidth, double tipLength) {
  Dimension d = new Dimension(this.tipWidth, this.tipLength);
  this.tipWidth = sk.fx(tipWidth/2);
  this.tipLength = sk.fx(tipLength);
  return d;
}



/**
 * The tip is drawn after the line so its fill covers the shaft end.
 */
void drawArrow(double x1, double y1, double x2, double y2,int lineWidth) {
  sk.drawLine(x1, y1, x2, y2,-lineWidth);
  drawArrowTip(x1, y1, x2, y2);
}

void drawArrow(double x1, double y1, double x2, double y2) {
  sk.drawLine(x1, y1, x2, y2);
  drawArrowTip(x1, y1, x2, y2);
}





void drawAngle(double xx,double yy,double ww,double phi,double dphi) {
  drawAngle(xx, yy, ww, phi, dphi, false);
}

// swap: x and y axes are exchanged
void drawAngle(double xx,double yy,double ww,double phi,double dphi,boolean swap) {
	// Draws the arc from phi to dphi degrees, where dphi is the end angle, then a tip at that end
	// pointing along the sweep. as is the tip's angular size in radians: half the tip length over
	// the radius in pixels, capped at 1. Above 0.625, which is a radius under 16 pixels at the
	// default length, only the arc is drawn. swap exchanges the axes and starts the arc 90 degrees
	// later.
	double phiRad,cosPhi,sinPhi,xE,yE;
	double as = Math.min(1, 0.5*tipLength/sk.fx(ww));
	// Cuts sweeps beyond a full turn to their signed remainder: phi 30 and dphi 800 give dphi 80.
	if (Math.abs(dphi - phi) > 360) {
		dphi = phi + (dphi - phi) % 360;
	}
	if (swap) {
		sk.drawArc(yy,xx,ww,(int)Math.round(phi)+90,(int)Math.round(dphi-phi));
		phiRad  = dphi*Math.PI/180.0;
		sinPhi = Math.sin(phiRad);
		cosPhi = Math.cos(phiRad);
		xE = yy + ww * sinPhi;
		yE = xx + ww * cosPhi;
		if (as > 0.625) return;
		if (dphi > phi) {
        	drawArrowTip(xE - ww * Math.cos(phiRad - as),
           		yE + ww * Math.sin(phiRad - as),
            xE, yE );
		} else {
        	drawArrowTip(xE + ww * Math.cos(phiRad + as),
           		yE - ww * Math.sin(phiRad + as),
				xE, yE);
		}
	} else {	
		sk.drawArc(xx,yy,ww,(int)Math.round(phi),(int)Math.round(dphi-phi));
		phiRad  = dphi*Math.PI/180.0;
		sinPhi = Math.sin(phiRad);
		cosPhi = Math.cos(phiRad);
		xE = xx + ww * cosPhi;
		yE = yy + ww * sinPhi;
		if (as > 0.625) return;
		if (dphi > phi) {
        	drawArrowTip(xE + ww * Math.sin(phiRad - as),
           		yE - ww * Math.cos(phiRad - as),
            xE, yE );
		} else {
        	drawArrowTip(xE - ww * Math.sin(phiRad + as),
           		yE + ww * Math.cos(phiRad + as),
				xE, yE);
		}
	}
}




/**
 * The rectangle's sides lie 0.2 of the segment length to each side, so (300,300) to (350,300)
 * gives corners at y 290 and 310. nPoles 2 fills it. Other values draw the outline at the scaler's
 * current line width, and 1 also adds an AC wave over the middle 40 percent.
 */
void drawImpedance(double x, double y, double x2, double y2, int nPoles) {
  double dx = x2 - x;
  double dy = y2 - y;
  double a = 0.2;
  double nx1 = x + a * (dy);
  double ny1 = y - a * (dx);
  double nx2 = x - a * (dy);
  double ny2 = y + a * (dx);
  double nx3 = x2 - a * (dy);
  double ny3 = y2 + a * (dx);
  double nx4 = x2 + a * (dy);
  double ny4 = y2 - a * (dx);
  if (nPoles == 2) {
	  Polygon p = new Polygon();
	  p.addPoint(sk.x(nx1), sk.y(ny1));
	  p.addPoint(sk.x(nx2), sk.y(ny2));
	  p.addPoint(sk.x(nx3), sk.y(ny3));
	  p.addPoint(sk.x(nx4), sk.y(ny4));
	  sk.m_g.fillPolygon(p);
  } else {
	  int t = sk.lineWidth;
      sk.drawLine(nx1, ny1, nx2, ny2,-t);
      sk.drawLine(nx2, ny2, nx3, ny3,-t);
      sk.drawLine(nx3, ny3, nx4, ny4,-t);
      sk.drawLine(nx4, ny4, nx1, ny1,-t);
	  if (nPoles == 1) {
		  a = 0.3;
		  drawACWave(x + a * dx, y + a * dy, x2 - a * dx, y2 - a * dy);
	  }
  }
}

// one sine period approximated by line segments between (x1,y1) and (x2,y2)
void drawACWave(double x1, double y1, double x2, double y2) {
  // Offsets run along (-dy, dx), so the wave turns with the segment. Points at 1/6, 1/4 and 1/3 of
  // the length are the 60, 90 and 120 degree samples of a sine of amplitude 0.2, since 0.2 times
  // sin 60° is 0.1732. The second half mirrors them with the opposite sign.
  double dx = x2 - x1;
  double dy = y2 - y1;
  double a = 0.1667;
  double b = 0.25;
  double c = 0.3333;
  double s = 0.173205;
  double h = 0.2;
  double xa = x1 + a * dx -  s * dy;
  double ya = y1 + a * dy +  s * dx;
  sk.drawLine(x1, y1, xa, ya, 1);
  double xb = x1 + b * dx -  h * dy;
  double yb = y1 + b * dy +  h * dx;
  sk.drawLine(xa, ya, xb, yb, 1);
  double xc = x1 + c * dx -  s * dy;
  double yc = y1 + c * dy +  s * dx;
  sk.drawLine(xb, yb, xc, yc, 1);
  double xd = x2 - c * dx +  s * dy;
  double yd = y2 - c * dy -  s * dx;
  sk.drawLine(xc, yc, xd, yd, 1);
  double xe = x2 - b * dx +  h * dy;
  double ye = y2 - b * dy -  h * dx;
  sk.drawLine(xd, yd, xe, ye, 1);
  double xf = x2 - a * dx +  s * dy;
  double yf = y2 - a * dy -  s * dx;
  sk.drawLine(xe, ye, xf, yf, 1);
  sk.drawLine(xf, yf, x2, y2, 1);
}

/**
 * Each end gets a filled plate reaching 0.75 of the length to each side and 0.33 deep inward.
 * Example: (325,340) to (325,360) gives a first plate spanning x 310 to 340 and y 340 to 346.6.
 */
void drawCapacitor(double x1, double y1, double x2, double y2) {
  double dx = x2 - x1;
  double dy = y2 - y1;
  double a = 0.75;
  double b = 0.33;
  double xn1 = x1 + a * dy;
  double yn1 = y1 - a * dx;
  double xn2 = x1 - a * dy;
  double yn2 = y1 + a * dx;
  double xn3 = x1 - a * dy + b * dx;
  double yn3 = y1 + a * dx + b * dy;
  double xn4 = x1 + a * dy + b * dx;
  double yn4 = y1 - a * dx + b * dy;
  Polygon p = new Polygon();
  p.addPoint(sk.x(xn1), sk.y(yn1));
  p.addPoint(sk.x(xn2), sk.y(yn2));
  p.addPoint(sk.x(xn3), sk.y(yn3));
  p.addPoint(sk.x(xn4), sk.y(yn4));
  sk.m_g.fillPolygon(p);

  xn1 = x2 + a * dy;
  yn1 = y2 - a * dx;
  xn2 = x2 - a * dy;
  yn2 = y2 + a * dx;
  xn3 = x2 - a * dy - b * dx;
  yn3 = y2 + a * dx - b * dy;
  xn4 = x2 + a * dy - b * dx;
  yn4 = y2 - a * dx - b * dy;
  p = new Polygon();
  p.addPoint(sk.x(xn1), sk.y(yn1));
  p.addPoint(sk.x(xn2), sk.y(yn2));
  p.addPoint(sk.x(xn3), sk.y(yn3));
  p.addPoint(sk.x(xn4), sk.y(yn4));
  sk.m_g.fillPolygon(p);
}

/**
 * The circles sit 30 percent in from each end. Their size, 0.3 times dx plus dy, equals 0.3 of the
 * length only for segments running right or down along an axis.
 */
void drawTransformer(double x1, double y1, double x2, double y2) {
  double dx = x2 - x1;
  double dy = y2 - y1;
  double d = 0.3;
  double d2 = 0.3;
  sk.drawCircle(x1 + d * dx, y1 + d * dy, d2 * (dx + dy));
  sk.drawCircle(x2 - d * dx, y2 - d * dy, d2 * (dx + dy));
}

/**
 * The wave is always horizontal across the circle centre, whatever the segment's direction.
 */
void drawGenerator(double xStart, double yStart, double xEnd, double yEnd) {
  double dx = xEnd - xStart;
  double dy = yEnd - yStart;
  sk.drawLine(xStart, yStart, xStart + 0.5 * dx, yStart + 0.5 * dy);
  sk.drawCircle(xEnd, yEnd, 0.5 * (dx + dy));
  drawACWave(xEnd - 0.25 * (dx + dy), yEnd, xEnd + 0.25 * (dx + dy), yEnd);
}

/**
 * The bars are centred on y1, the midpoint and y2, and each is a quarter of dx thick: dx 75 gives
 * 18.75.
 */
void drawTransformerPhases(double x1, double y1, double x2, double y2) {
  double dx = x2 - x1;
  sk.fillRect(x1, y1 + 0.125 * dx, x2, y1 - 0.125 * dx);
  double y = 0.5 * (y1 + y2);
  sk.fillRect(x1, y + 0.125 * dx, x2, y - 0.125 * dx);
  sk.fillRect(x1, y2 + 0.125 * dx, x2, y2 - 0.125 * dx);
}

/**
 * Side offsets are 0.1 times dy, so the bolt suits vertical segments. Example: (300,250) to
 * (300,100) bends at (285,160) and (315,190), then ends in a tip along the last segment.
 */
void drawFlash(double x1, double y1, double x2, double y2) {
  double dy = y2 - y1;
  double zackL = 0.1;
  double x3 = x1 + zackL * dy;
  double y3 = y1 + 0.6 * dy;
  double x5 = x1  - zackL * dy;
  double y5 = y1 + 0.4 * dy;
  sk.drawLine(x1, y1, x3, y3, -2 );
  sk.drawLine(x3, y3, x5, y5, -2 );
  sk.drawLine(x5, y5, x2, y2, -2 );
  drawArrowTip(x5, y5, x2, y2);

}

}
