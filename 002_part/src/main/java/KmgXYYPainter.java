  /**
   * Supplies bounds and drawing for two data sets chosen by index 0 or 1.
   */
  interface KmgXYYPainter {
    	static final String RCS_ID= "@(#)$Header: ... $";
	KmgDoubleBounds getKmgDoubleBounds(int pIndex);
	void paint(KmgGraphicsScaler pGraphicsScaler, int pIndex);
  }
