interface JxnPrimitiveParameterCast
{
    // Gibt einen Match-Score für die Konversion von aValue nach targetType zurück.
    int getTypeMatchScore(Object aValue, Class targetType);
    /**
     * Performs the conversion that getTypeMatchScore rates.
     */
    Object castTo(Object aValue, Class targetType);
}
