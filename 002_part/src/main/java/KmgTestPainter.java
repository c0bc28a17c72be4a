/**
 * Diagnostic painter that counts constructions, bounds queries and paints in static counters, and
 * shows them with a timestamp and the current thread when painted. Each counter is read,
 * incremented and compared. A jump other than one means another thread changed it in between, and
 * increments noCollision.
 */
class KmgTestPainter implements KmgXYPainter
{
    String itsText;
    static int noCreate = 0;
    static int noBounds = 0;
    static int noPaint = 0;
    static int noCollision = 0;
    @SuppressWarnings("unused")
	final boolean DEBUG_LOG = true;

public KmgTestPainter(String text)
{
    int oldcounter;
    oldcounter = noCreate; noCreate++; if (noCreate != oldcounter+1) noCollision++;
    itsText = System.nanoTime() + " " + text;
}

@Override
public KmgDoubleBounds getKmgDoubleBounds()
{
    KmgDebugLogger.trace (this + ": " + "getKmgDoubleBounds: " + itsText + " " + noCreate + "  " + noBounds + "  " + noPaint + "  " + noCollision);
    int oldcounter;
    oldcounter = noBounds; noBounds++; if (noBounds != oldcounter+1) noCollision++;
    return new KmgDoubleBounds();
}

@Override
public void paint(KmgGraphicsScaler sk)
{
    KmgDebugLogger.trace (this + ": " + "paint: " + itsText + " " + noCreate + "  " + noBounds + "  " + noPaint + "  " + noCollision);
    int oldcounter;
    oldcounter = noPaint; noPaint++; if (noPaint != oldcounter+1) noCollision++;
    // Text is drawn at fixed pixel positions, ignoring the scaler's mapping.
    sk.m_g.drawString(itsText + " " + noCreate + "  " + noBounds + "  " + noPaint + "  " + noCollision, 100, 50);
    sk.m_g.drawString(System.nanoTime() + " " + Thread.currentThread(), 100, 70);
    System.out.println(System.nanoTime() + " KmgTestPainter.paint: " + noPaint + " " + Thread.currentThread());
}

}
