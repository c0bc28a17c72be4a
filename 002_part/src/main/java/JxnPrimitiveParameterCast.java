interface JxnPrimitiveParameterCast
{
    // Gibt einen Match-Score für die Konversion von aValue nach anETtype zurück.
    int getTypeMatchScore(Object aValue, Class anETtype);
    Object castTo(Object aValue, Class anETtype);
}
