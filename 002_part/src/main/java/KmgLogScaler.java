/**
 * Logarithmic form of KmgXYScaler: it passes natural logarithms of bounds and values to the
 * superclass and builds KmgLogSkal axes with round(0.35 times the square root of the pixel count)
 * divisions, for example 7 for 400 pixels.
 */
class KmgLogScaler extends KmgXYScaler
{
  public static final String RCS_ID = "@(#)$Header: E:\\Devel\\User\\JavaTest/RCS/KmgLogSkal.java,v 1.4 2002/07/01 08:47:26 devel_nt Exp $";


  KmgScale getXScale(double minX, double maxX, int pTargetPxl)
  {
      return new KmgLogSkal(minX, maxX, (int) Math.round(0.35 * Math.sqrt(pTargetPxl)));
  }
  KmgScale getYScale(double minY, double maxY, int pTargetPxl)
  {
      return new KmgLogSkal(minY, maxY, (int) Math.round(0.35 * Math.sqrt(pTargetPxl)));
  }

  public void setSource(double minX, double maxX, double minY, double maxY)
  {
    super.setSource(Math.log(minX), Math.log(maxX), Math.log(minY), Math.log(maxY));
  }

  public int x(double wertX)
  {
   return super.x(Math.log(wertX));
  }

  public int y(double wertY)
  {
    return super.y(Math.log(wertY));
  }
}
