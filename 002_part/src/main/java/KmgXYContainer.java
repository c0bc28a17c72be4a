/**
 * <P>
 * Anordnen XY-Painters zum paint-Zeitpunkt
 * 
 * (wird z.B. zum Plotten einer Liste von XY-Painters verwendet)
 */
class KmgXYContainer implements KmgXYPainter {
    /**
     * CVS CheckIn-Checkout Mechanismus
     */
    static final String RCS_ID="@(#)$Header: ... $";

    /** Lokal debugging flag**/
    static final int DEBUG=0;

    /** Liste der zu zeichnenden XY-Objekte **/
    int noPainter=0; protected KmgXYPainter[] liste=new KmgXYPainter[2];

    /** Ctor mit null erlaubt anschliessende add() Aufrufe
     * @param xy der erste Painter
     */
    public KmgXYContainer(KmgXYPainter xy) {
        // A null first painter leaves the list empty, so the next add() fills slot 0.
        if (xy!=null) {liste[0]=xy; noPainter=1;}
    }

    /** Hinzufuegen eines XY-Painters
     * <P>
     * @param xy XY-Painter
     * @return veraenderte liste
     */
    public KmgXYContainer add(KmgXYPainter xy) {
        int s=liste.length;
        // When the array is full its capacity doubles (2, 4, 8, ...), so add() is amortised
        // constant time.
        if (noPainter>=s) {
            KmgXYPainter[] newListe=new KmgXYPainter[2*s];
            for (int i=0; i<noPainter; i++) 
                newListe[i]=liste[i];
            liste=newListe; // erst nach Schleife!
        }
        liste[noPainter]=xy; noPainter++; return this;
    }

    /** Entfernen aller XY-Painter
     * <P>
     * @return veraenderte liste
     */
    public KmgXYContainer clear() {
        // Only the count is reset. The array keeps its capacity and old entries, which later add()
        // calls overwrite.
        noPainter=0; return this;
    }

    /** liefert Ordnungskonvention:
     *@param a erste Zahl
     *@param b zweite Zahl
     *@return +1 falls a aufsteigend vor b
     *@return -1 falls a absteigend vor b
     *@return  0 falls egal
     */
    static int compare(double a, double b) {
        return a<b? 1: a>b? -1:0;
        // beim Vergleich von 5. mit 5. ist die Reihenfolge beliebig
    }
    /**
     * @return umfassender Bereich aller gueltigen Bereiche,
     *  ausgerichtet nach der ersten gefundenen Ordnung
     * @see KmgXYPainter#getKmgDoubleBounds
     */
    public KmgDoubleBounds getKmgDoubleBounds() {
        // suche nach erster Ordnung der gueltigen Bereiche:
        int i=0, vor=0, zpv=0; // Vorzeichen YX-Vektor
        for (i=0; i<noPainter; i++) {
            KmgDoubleBounds kdbxy=liste[i].getKmgDoubleBounds();
            if (kdbxy.isValid()) {
                // The first valid bounds with left != right fix the x direction, and later bounds
                // cannot change it. The same holds for y, and the loop stops once both are known.
                if (vor==0) vor=compare(kdbxy.left, kdbxy.right);
                if (zpv==0) zpv=compare(kdbxy.bottom, kdbxy.top);
                if ( (vor!=0) && (zpv!=0) ) break;
            }
        }

        // Minimum und Maximum ueber alle gueltigen Bereiche
        double xp=Double.MAX_VALUE, 
          xm=-Double.MAX_VALUE,
          yp=Double.MAX_VALUE,
          ym=-Double.MAX_VALUE;
         // If no painter has valid bounds, the result keeps left=MAX_VALUE and right=-MAX_VALUE
         // (likewise for y).
         for (i=0; i<noPainter; i++) {
            KmgDoubleBounds kdbxy=liste[i].getKmgDoubleBounds();
            if (kdbxy.isValid()) {
                if (kdbxy.left<xp) xp=kdbxy.left;
                if (kdbxy.left>xm) xm=kdbxy.left;
                if (kdbxy.right<xp) xp=kdbxy.right;
                if (kdbxy.right>xm) xm=kdbxy.right;
                if (kdbxy.bottom<yp) yp=kdbxy.bottom;
                if (kdbxy.bottom>ym) ym=kdbxy.bottom;
                if (kdbxy.top<yp) yp=kdbxy.top;
                if (kdbxy.top>ym) ym=kdbxy.top;
            }
        }

        // Skalen: Skalenursprung vorzeichenangepasst:
        if (vor<0) { double t; t=xm; xm=xp; xp=t; }
        if (zpv<0) { double t; t=ym; ym=yp; yp=t; }
        KmgDoubleBounds xyBereich=new KmgDoubleBounds(xp, yp, xm, ym);
        return xyBereich;
    }

    /** paint all objects in liste
     *@param scaler scaler for paint
     */
    public void paint(KmgGraphicsScaler scaler) {
        // Painters draw in insertion order, so later ones paint over earlier ones.
        for (int i = 0; i<noPainter; i++) {
            liste[i].paint(scaler); 
        }
    }
}
