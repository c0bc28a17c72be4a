/*
 * Sorts arrays indirectly, leaving the input unchanged. Each getIndex boxes the positions 0..n-1,
 * sorts them with a comparator that compares the array elements at those positions, and unboxes
 * the result. result[k] is then the position of the k-th smallest element. getInverted turns such
 * a permutation into its inverse, which gives each element's rank, while getSorted returns a
 * sorted copy instead. The comparators are inner classes, so each call creates a throwaway outer
 * instance to build one.
 */
import java.awt.Button;
import java.awt.Label;
import java.util.Arrays;
import java.util.Comparator;

/**
 *  Klasse, die Arrays sortiert und Indizes bereitstellt
 *  Alle Methoden sind statisch, da stets ein neues Array bereitgestellt wird.
 */

class KmgSortedIndex {

  public final static boolean DEBUG = false;

 /**
  * Liefert das Indexarray zu einer aufsteigenden Sortierung
  */  

  public static int[] getIndex(int[] itsArray) {
    // Arrays.sort on objects is stable, so equal values keep their original relative order; for
    // example, {30,10,20} yields {1,2,0}.
    Integer[] index = fillArray(itsArray.length);
    Arrays.sort(index,new KmgSortedIndex().new IntegerArrayComparator(itsArray));
    return toIntArray(index);
  }

  public static int[] getIndex(double[] itsArray) {
    Integer[] index = fillArray(itsArray.length);
    Arrays.sort(index,new KmgSortedIndex().new DoubleArrayComparator(itsArray));
    return toIntArray(index);
  }

  public static int[] getIndex(Comparable[] itsArray) {
    Integer[] index = fillArray(itsArray.length);
    Arrays.sort(index,new KmgSortedIndex().new ComparableArrayComparator(itsArray));
    return toIntArray(index);
  }

  /**
   * Orders by toString() text, so objects of unrelated classes can be mixed.
   */
  public static int[] getIndex(Object[] itsArray) {
    return getIndex(itsArray,new KmgSortedIndex().new ObjectToStringComparator());
  }

  /**
   * The given comparator sees the elements themselves; ObjectArrayComparator does the lookup from
   * position to element.
   */
  public static int[] getIndex(Object[] itsArray,Comparator comparator) {
    Integer[] index = fillArray(itsArray.length);
    Arrays.sort(index,new KmgSortedIndex().new ObjectArrayComparator(itsArray,comparator));
    return toIntArray(index);
  }
    
  /**
   * Identity permutation in boxed form, because Arrays.sort with a Comparator needs an object
   * array.
   */
  protected static Integer[] fillArray(int length) {
    Integer[] index = new Integer[length];
    for(int i = 0; i < length; i++) index[i] = new Integer(i);
    return index;
  }

  protected static int[] toIntArray(Integer[] array) {
    int[] result = new int[array.length];
    for(int i = 0; i < array.length; i++) result[i] = array[i].intValue();
    return result;
  }

  private class IntegerArrayComparator implements Comparator {
    int[] itsArray;
    IntegerArrayComparator(int[] array)	 { itsArray = array ;}
    public boolean equals(Object o) 	 { return super.equals(o);}
    /**
     * Uses < and > rather than v1-v2, which could overflow for values far apart such as
     * Integer.MIN_VALUE and 1.
     */
    public int compare(Object o1, Object o2) {
      int v1 = itsArray[((Integer) o1).intValue()];
      int v2 = itsArray[((Integer) o2).intValue()];
      if(v1 < v2) return -1; 
      if(v1 > v2) return  1;
      return 0;
    }
  }

  private class DoubleArrayComparator implements Comparator {
    double[] itsArray;
    DoubleArrayComparator(double[] array)	 { itsArray = array ;}
    public boolean equals(Object o) 	 { return super.equals(o);}
    public int compare(Object o1, Object o2) {
      // Without the NaN checks, every comparison involving NaN is false and NaN would count as
      // equal to everything, which breaks the comparator contract.
      double v1 = itsArray[((Integer) o1).intValue()];
      double v2 = itsArray[((Integer) o2).intValue()];
      // NaN wird hinter allen anderen Werten einsortiert
      if(Double.isNaN(v1)) return Double.isNaN(v2) ? 0 : 1;
      // Reached only when v1 is not NaN, so a NaN v2 is placed after v1.
      if(Double.isNaN(v2)) return -1;
      // -0.0 and 0.0 compare equal here because neither < nor > holds, so they keep their input
      // order.
      if(v1 < v2) return -1; 
      if(v1 > v2) return  1;
      return 0;
    }
  }

  private class ComparableArrayComparator implements Comparator {
    Comparable[] itsArray;
    ComparableArrayComparator(Comparable[] array)	 { itsArray = array ;}
    public boolean equals(Object o) 	 { return super.equals(o);}
    public int compare(Object o1, Object o2) {
      // Uses the first element's compareTo; a null element in that position throws
      // NullPointerException.
      return itsArray[((Integer) o1).intValue()].compareTo(itsArray[((Integer) o2).intValue()]);
    }
  }

  private class ObjectArrayComparator implements Comparator {
    Object[] itsArray;
    Comparator itsComparator;
    ObjectArrayComparator(Object[] array,Comparator comparator)	{ 
      itsArray = array ;
      itsComparator = comparator;
    }
    public boolean equals(Object o) 	 { return super.equals(o);}
    public int compare(Object o1, Object o2) {
      Object x1 =  itsArray[((Integer) o1).intValue()];
      Object x2 =  itsArray[((Integer) o2).intValue()];
      return itsComparator.compare(x1,x2);
    }
  }

  class ObjectToStringComparator implements Comparator {
    ObjectToStringComparator() {}
    public boolean equals(Object o) 			{ return super.equals(o);}
    public int compare (Object o1, Object o2) { 
      // Plain String.compareTo compares char codes, so uppercase letters sort before lowercase
      // ones, and a null element throws NullPointerException.
      String s1 = o1.toString();
      String s2 = o2.toString();
      return s1.compareTo(s2);
    }
  }

 /**
  * Liefert zu einem Indexarray das Indexarray mit der inversen Abbildung
  */  
  public static int[] getInverted(int[] index) {
    // With a minimum length of 0, the result is exactly one longer than the largest entry.
    return getInverted(index,0);
  }

 /**
  * Liefert zu einem Indexarray das Indexarray mit der inversen Abbildung, mindestens der Länge length.
  *  - Einträge -1 im Indexarray werden übergangen.
  *  - Nicht belegte Komponenten des Ergebnisses werden mit -1 aufgefüllt.
  */  
  public static int[] getInverted(int[] index,int length) {
    // Starting at 0 means an empty or all -1 index still yields a result of length at least 1,
    // filled with -1.
    int max = 0;
    for(int i=0; i<index.length; i++) {
      // -1 marks a skipped entry; anything lower cannot be a target position.
      if(index[i] < -1) 	throw new ArrayIndexOutOfBoundsException("index["+i+"] = "+index[i]+" < -1");
      if(index[i] > max ) 	max = index[i];
    }
    // Example: {2,0,1} gives length 3 and result[2]=0, result[0]=1, result[1]=2, that is {1,2,0}.
    int[] result = new int[Math.max(max+1,length)];
    // The -1 fill marks targets that no entry maps to, and it also serves as the "not yet taken"
    // marker for the duplicate check.
    for(int i=0; i<result.length; i++) result[i] = -1;
    for(int i=0; i<index.length;  i++) {
      int  i0 = index[i];
      if(i0 != -1) {
        // Two entries with the same target mean the index is not a permutation; the message names
        // both source positions.
        if(result[i0] != -1) throw new ArrayIndexOutOfBoundsException("duplicate index["+i+"] = index["+result[i0]+"] = "+i0);
        result[i0] = i;
      }
    }  
    return result;
  }

 /**
  * Liefert das sortierte Comparable-Array (ohne Spiegelung der Originaldaten)
  */  
  public static Comparable[] getSorted(Comparable[] itsArray) {
    // Copies the references first, so the caller's array keeps its order while the elements
    // themselves are shared.
    Comparable[] result = new Comparable[itsArray.length];
    for(int i = 0; i < itsArray.length; i++) result[i] = itsArray[i];
    Arrays.sort(result);
    return result;
  }

 /**
  * Liefert das sortierte Object-Array (ohne Spiegelung der Originaldaten); Sortierung nur aufgrund von toString()
  */  
  public static Object[] getSorted(Object[] itsArray) {
    return getSorted(itsArray,new KmgSortedIndex().new ObjectToStringComparator());
  }

 /**
  * Liefert das sortierte Object-Array (ohne Spiegelung der Originaldaten) mit Hilfe des Comparators
  */  
  public static Object[] getSorted(Object[] itsArray,Comparator itsComparator) {
    Object[] result = new Object[itsArray.length];
    for(int i = 0; i < itsArray.length; i++) result[i] = itsArray[i];
    Arrays.sort(result,itsComparator);
    return result;
  }

  public static void main(String[] args) {
    int[] array = new int[] {5,7,6,8,3,4};
    for(int i=0; i<array.length; i++) System.out.println(""+i+" "+array[i]);
    System.out.println();
    // {5,7,6,8,3,4} inverts to the length-9 array {-1,-1,-1,4,5,0,2,1,3}; those -1 entries are
    // skipped, so inverting again restores the original.
    int[] index = getInverted(array);
    for(int i=0; i<index.length; i++) System.out.println(""+i+" "+index[i]);
    System.out.println();
    array = getInverted(index);
    for(int i=0; i<array.length; i++) System.out.println(""+i+" "+array[i]);
    System.out.println();
    // For {5,7,6,8,3,4}, index2 is {4,5,0,2,1,3} and index3 is {2,4,3,5,0,1}, so each line shows
    // an element, its rank, and the element at that sorted position.
    int[] index2 = getIndex(array);
    int[] index3 = getInverted(index2);
    for(int i=0; i<array.length; i++) System.out.println(""+i+" "+array[i]+" "+index3[i]+" "+array[index2[i]]);
    System.out.println();
    double[] array2 = new double[] {5,7,6,8,3,4};
    int[] index4 = getIndex(array2);
    int[] index5 = getInverted(index4);
    for(int i=0; i<array2.length; i++) System.out.println(""+i+" "+array2[i]+" "+index5[i]+" "+array2[index4[i]]);
    System.out.println();
    String[] array3 = new String[] {"eins  ","zwei  ","drei  ","vier  ","fuenf ","sechs ","sieben","acht  ","neun  "};
    int[] index6 = getIndex(array3);
    int[] index7 = getInverted(index6);
    for(int i=0; i<array3.length; i++) System.out.println(""+i+" "+array3[i]+" "+index7[i]+" "+array3[index6[i]]);
    System.out.println();
    // Mixed types are ordered only by their toString() text; for example, Double 1.0 prints as
    // "1.0" and sorts before "eins".
    Object[] array4 = new Object[] {"eins",new Double(1),new Label("eins"),new Integer(1),new Button("eins")};
    int[] index8 = getIndex(array4);
    int[] index9 = getInverted(index8);
    for(int i=0; i<array4.length; i++) System.out.println(""+i+" "+array4[i]+" "+index9[i]+" "+array4[index8[i]]);
    
    System.out.println();
    // String[] matches the Comparable[] overload as the most specific one; array3 itself stays
    // unsorted, as the side-by-side output shows.
    Comparable[] array5 = KmgSortedIndex.getSorted(array3);
    for(int i=0; i<array3.length; i++) System.out.println(""+i+" "+array3[i]+" "+array5[i]);
    System.out.println();
    // Uses the Object[] overload, which sorts by toString() text like getIndex(array4) above.
    Object[] array6 = KmgSortedIndex.getSorted(array4);
    for(int i=0; i<array4.length; i++) System.out.println(""+i+" "+array4[i]+" "+array6[i]);
  }
}
