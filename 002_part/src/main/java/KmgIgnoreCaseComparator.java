/*
 * Orders strings alphabetically ignoring case, via String.compareToIgnoreCase.
 */
import java.util.Comparator;

class KmgIgnoreCaseComparator implements Comparator<String> {
    public int compare(String s1, String s2) {
        return (s1.compareToIgnoreCase(s2));
    }
}
