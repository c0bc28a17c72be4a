/** Mindestanforderungen an Objekt, das auf Bildschirm-Komponenten
 * angezeigt werden kann via paint(KmgGraphicsScaler)
 * <P>
 */
public interface KmgXYPainter {
    /**
     * absolute bounds used in the painter
     * @return bounds
     */
    public KmgDoubleBounds getKmgDoubleBounds();  
    /**
     * paint graphics and geometry
     * @param scaler the target scaler
     */
    public void paint(KmgGraphicsScaler scaler);
}
