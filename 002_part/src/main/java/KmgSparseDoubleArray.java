/*
 * Keeps a sparse map from int keys to double values in two parallel arrays, elementIndex and
 * elementValue, where only the first elementCount slots are live and a key that is not present
 * reads as defaultValue. When sorted is true, add keeps the keys ascending by shifting entries on
 * insertion, and getPosition finds a key by binary search, first probing the slots next to the
 * last hit. When sorted is false, add appends and getPosition scans linearly. Both get and set
 * look keys up through getPosition, and set falls back to add for a missing key. The arrays double
 * when full, and clear only resets the count, so the capacity is reused.
 */
import java.io.PrintStream;
import java.io.Serializable;

public class KmgSparseDoubleArray implements Serializable
{
    public static final String RCS_ID =
        "@(#)$Header: ... $";

    /**
     * Number of live entries. Slots at or beyond this count in both arrays are stale and are
     * ignored by the lookups.
     */
    protected int elementCount = 0;
    /**
     * Entry i is the pair (elementIndex[i], elementValue[i]). add grows both arrays together, and
     * capacity reads only this one, so the two lengths must stay equal.
     */
    protected int[] elementIndex;
    protected double[] elementValue;
    /**
     * When true, lookups assume the live keys ascend. Nothing here reorders existing data when
     * this is switched on, so set it only on data that is already ascending.
     */
    protected boolean sorted = false;
    /**
     * Returned by get for a missing key and by set when it inserts a new key. toArray uses it to
     * fill the gaps.
     */
    protected double defaultValue = Double.NaN;

    /** Standard JavaBean setter. */
    public void setElementCount (int v)
    {
        elementCount = v;
    }

    /** Standard JavaBean getter. */
    public int getElementCount ()
    {
        return elementCount;
    }

    public void setSorted (boolean v)
    {
        sorted = v;
    }

    /** Standard JavaBean getter. */
    public boolean getSorted ()
    {
        return sorted;
    }

    public void setDefaultValue (double v)
    {
        defaultValue = v;
    }

    /** Standard JavaBean getter. */
    public double getDefaultValue ()
    {
        return defaultValue;
    }

    public void setElementIndex (int[] v)
    {
        elementIndex = v;
    }

    /** Standard JavaBean getter. */
    public int[] getElementIndex ()
    {
        return elementIndex;
    }

    public void setElementValue (double[] v)
    {
        elementValue = v;
    }

    /** Standard JavaBean getter. */
    public double[] getElementValue ()
    {
        return elementValue;
    }

    // CONSTRUCTORS
    public KmgSparseDoubleArray ()
    {
        this (4);
    }

    public KmgSparseDoubleArray (boolean b)
    {
        this (4);
        sorted = b;
    }

    public KmgSparseDoubleArray (int n)
    {
        elementIndex = new int[n];
        elementValue = new double[n];
    }

    public KmgSparseDoubleArray (KmgSparseDoubleArray v)
    {
        this (v, false);
    }

    public KmgSparseDoubleArray (KmgSparseDoubleArray v, boolean sort)
    {
        // The capacity equals the source count, so copying an empty array gives zero-length
        // arrays; add copes with that through its Math.max(1, ...).
        this (v.elementCount);
        for (int i = 0; i < v.elementCount; i++)
        {
            elementIndex[i] = v.elementIndex[i];
            elementValue[i] = v.elementValue[i];
        }
        elementCount = v.elementCount;
        defaultValue = v.defaultValue;
        sorted = v.sorted;
        if (sort && !v.sorted)
        {
            // The result is used as a permutation: output slot i takes source entry index[i]. The
            // loop reads from v, not from this, because this object's arrays are being overwritten
            // in place.
            int[] index = KmgSortedIndex.getIndex (elementIndex);
            for (int i = 0; i < elementCount; i++)
            {
                int ii = index[i];
                elementIndex[i] = v.elementIndex[ii];
                elementValue[i] = v.elementValue[ii];
            }
            sorted = true;
        }
    }

    /**
     * Returns the previous default so the caller can restore it.
     */
    public double setDefault (double v)
    {
        double rtn = defaultValue;
        defaultValue = v;
        return rtn;
    }

    public KmgSparseDoubleArray add (int pos, double value)
    {
        // When full, the capacity doubles, for example 4 to 8. Math.max(1, ...) lifts a zero
        // capacity to 1, which 2 * 0 would not.
        int max = elementIndex.length;
        if (elementCount >= max)
        {
            int[] newElementIndex = new int[Math.max (1, 2 * max)];
            double[] newElementValue = new double[Math.max (1, 2 * max)];
            for (int i = 0; i < elementCount; i++)
            {
                newElementIndex[i] = elementIndex[i];
                newElementValue[i] = elementValue[i];
            }
            elementIndex = newElementIndex;
            elementValue = newElementValue;
        }
        if (sorted)
        {
            // Insertion step: entries with larger keys shift right by one, starting from the end.
            // For keys [1,3,5] and pos 4, the 5 moves to slot 3 and the 4 goes into slot 2. Equal
            // keys are not shifted, so a duplicate lands after the existing one; add itself never
            // checks for duplicates.
            int i = elementCount;
            while (i > 0 && elementIndex[i - 1] > pos)
            {
                elementIndex[i] = elementIndex[i - 1];
                elementValue[i] = elementValue[i - 1];
                --i;
            }
            elementIndex[i] = pos;
            elementValue[i] = value;
        }
        else
        // if random
        {
            // Unsorted mode appends without any search, so duplicate keys can accumulate; set
            // avoids them by looking up first.
            elementIndex[elementCount] = pos;
            elementValue[elementCount] = value;
        }
        elementCount++;
        return this;
    }

    /**
     * Returns the value that was replaced, or defaultValue when the key was new and had to be
     * added.
     */
    public double set (int key, double v)
    {
        int pos = getPosition (key);
        if (pos < 0)
        {
            add (key, v);
            return defaultValue;
        }
        double rtn = elementValue[pos];
        elementValue[pos] = v;
        return rtn;
    }

    public double get (int key)
    {
        int pos = getPosition (key);
        if (pos < 0)
        {
            return defaultValue;
        }
        else
        {
            return elementValue[pos];
        }
    }

    /**
     * Cache for sorted lookups: lastPosition is the slot of the last hit, and optimization enables
     * probing next to it before a binary search.
     */
    int lastPosition = 0;
    boolean optimization = true;

    public int getPosition (int key)
    {
        if (!sorted)
        {
            // Returns the first match, so with duplicate keys the earlier entry wins.
            for (int i = 0; i < elementCount; i++)
            {
                if (elementIndex[i] == key)
                {
                    return i;
                }
            }
            return -1;
        }
        int lowerBound;
        int upperBound;
        // try the neighbourhood of the last found position first
        if (optimization && lastPosition < elementCount)
        {
            // The key lies above the cached key. With keys [2,4,6,8] and lastPosition 1: key 6
            // steps to slot 2 and matches, while key 5 is below elementIndex[2] and so is absent.
            if (elementIndex[lastPosition] < key)
            {
                if (lastPosition + 1 >= elementCount)
                {
                    return -1;
                }
                if (key < elementIndex[lastPosition + 1])
                {
                    return -1;
                }
                ++lastPosition;
                if (key == elementIndex[lastPosition])
                {
                    return lastPosition;
                }
                // Only the slots to the right of the checked neighbour can still hold the key.
                lowerBound = lastPosition + 1;
                upperBound = elementCount;
            }
            else
            {
                // Here elementIndex[lastPosition] >= key, so this test succeeds only on equality.
                if (key >= elementIndex[lastPosition])
                {
                    return lastPosition;
                }
                if (lastPosition <= 0)
                {
                    return -1;
                }
                // The key would fall strictly between two neighbouring keys, so it is absent.
                if (elementIndex[lastPosition - 1] < key)
                {
                    return -1;
                }
                --lastPosition;
                if (key == elementIndex[lastPosition])
                {
                    return lastPosition;
                }
                lowerBound = 0;
                upperBound = lastPosition;
            }
            // After a neighbourhood miss, probing stays off until a binary-search hit lands within
            // one slot of the previous position. A -1 result below leaves it off.
            optimization = false;
        }
        else
        {
            lowerBound = 0;
            upperBound = elementCount;
        }
        int pos = binarySearch (elementIndex, key, lowerBound, upperBound);
        if (pos < 0)
        {
            return pos;
        }
        // Adjacent consecutive hits, as in a scan in key order, switch the cheap neighbourhood
        // probe back on.
        optimization = (Math.abs (pos - lastPosition) < 2) ? true : false;
        lastPosition = pos;
        return pos;
    }

    /**
     * Searches a range of the specified array for the specified value using the binary search
     * algorithm.
     *
     * @param a the array to be searched
     * @param key the value to be searched for
     * @param lo the index of the first element (inclusive) to be searched
     * @param hi the index of the last element (exclusive) to be searched
     * @return index of the search key, if it is contained in the range; otherwise -1.
     */
    public int binarySearch (int a[], int key, int lo, int hi)
    {
        // The range is half-open [lo, hi), so hi = mid excludes mid. On a miss this returns -1
        // rather than an insertion point.
        while (lo < hi)
        {
            int mid = (lo + hi) / 2;
            if (key < a[mid])
            {
                hi = mid;
                continue;
            }
            if (a[mid] < key)
            {
                lo = mid + 1;
                continue;
            }
            return mid;
        }
        return -1;
    }

    /**
     * Only the upper bound is checked here; a negative pos fails in the array access itself.
     */
    public int getIndex (int pos)
    {
        if (pos >= elementCount)
        {
            throw new ArrayIndexOutOfBoundsException ("pos >= elementCount");
        }
        return elementIndex[pos];
    }

    /**
     * Returns the backing array itself, whose length is the capacity and whose slots past size()
     * are stale.
     */
    public int[] getIndex ()
    {
        return elementIndex;
    }

    public double getValue (int pos)
    {
        if (pos >= elementCount)
        {
            throw new ArrayIndexOutOfBoundsException ("pos >= elementCount");
        }
        return elementValue[pos];
    }

    /**
     * Same as getIndex(): the live backing array, including stale slots.
     */
    public double[] getValue ()
    {
        return elementValue;
    }

    public int[] getUsedIndex ()
    {
        return getUsedIndex (0);
    }

    public int[] getUsedIndex (int min)
    {
        // Copies the live entries into a new array at least min long; any extra slots stay 0.
        int[] rtn = new int[Math.max (elementCount, min)];
        for (int i = 0; i < elementCount; i++)
        {
            rtn[i] = elementIndex[i];
        }
        return rtn;
    }

    public double[] getUsedValue ()
    {
        return getUsedValue (0);
    }

    public double[] getUsedValue (int min)
    {
        double[] rtn = new double[Math.max (elementCount, min)];
        for (int i = 0; i < elementCount; i++)
        {
            rtn[i] = elementValue[i];
        }
        return rtn;
    }

    public boolean isEmpty ()
    {
        return (elementCount == 0);
    }

    public int size ()
    {
        return elementCount;
    }

    public int capacity ()
    {
        return elementIndex.length;
    }

    public void clear ()
    {
        // The arrays and lastPosition are kept. getPosition guards against a stale lastPosition
        // with its lastPosition < elementCount test.
        elementCount = 0;
    }

    /**
     * Copies only the live entries. sorted and defaultValue are not taken from src, so the result
     * keeps its own values, or the constructor defaults if a new instance is made.
     */
    public static KmgSparseDoubleArray init (KmgSparseDoubleArray rtn, KmgSparseDoubleArray src)
    {
        rtn = KmgSparseDoubleArray.init (rtn, src.elementCount);
        for (int i = 0; i < src.elementCount; i++)
        {
            rtn.elementIndex[i] = src.elementIndex[i];
            rtn.elementValue[i] = src.elementValue[i];
        }
        rtn.elementCount = src.elementCount;
        return rtn;
    }

    public static KmgSparseDoubleArray init (KmgSparseDoubleArray rtn, int n)
    {
        if (rtn != null)
        {
            return rtn.init (n);
        }
        else
        {
            return new KmgSparseDoubleArray (n);
        }
    }

    /**
     * When the capacity is too small, a new instance is returned and this one is left untouched,
     * so callers must use the return value.
     */
    public KmgSparseDoubleArray init (int n)
    {
        if (elementIndex.length < n)
        {
            return new KmgSparseDoubleArray (n);
        }
        else
        {
            clear ();
            return this;
        }
    }

    public KmgSparseDoubleArray init (int key, double v)
    {
        clear ();
        return add (key, v);
    }

    /**
     * On an empty array, Integer.MIN_VALUE is returned; minIndex returns Integer.MAX_VALUE in that
     * case.
     */
    public int maxIndex ()
    {
        int rtn;
        if (sorted && elementCount > 0)
        {
            rtn = elementIndex[elementCount - 1];
        }
        else
        {
            rtn = Integer.MIN_VALUE;
            for (int i = 0; i < elementCount; i++)
            {
                if (elementIndex[i] > rtn)
                {
                    rtn = elementIndex[i];
                }
            }
        }
        return rtn;
    }

    public int minIndex ()
    {
        int rtn;
        if (sorted && elementCount > 0)
        {
            rtn = elementIndex[0];
        }
        else
        {
            rtn = Integer.MAX_VALUE;
            for (int i = 0; i < elementCount; i++)
            {
                if (elementIndex[i] < rtn)
                {
                    rtn = elementIndex[i];
                }
            }
        }
        return rtn;
    }

    public double[] toArray ()
    {
        return toArray (0);
    }

    /**
     * For an empty array, minIndex is Integer.MAX_VALUE, so there is no throw, and maxIndex() + 1
     * is -2147483647, so the length becomes min and every slot is defaultValue. Keys {1, 3} with
     * min 0 give length 4, with slots 0 and 2 set to defaultValue.
     */
    public double[] toArray (int min)
    {
        if (minIndex () < 0)
        {
            throw new ArrayIndexOutOfBoundsException ("minIndex < 0");
        }
        double[] rtn = new double[Math.max (maxIndex () + 1, min)];
        for (int i = 0; i < rtn.length; i++)
        {
            rtn[i] = defaultValue;
        }
        for (int i = 0; i < elementCount; i++)
        {
            // With duplicate keys, the later entry overwrites the earlier one.
            rtn[elementIndex[i]] = elementValue[i];
        }
        return rtn;
    }

    public void dump (PrintStream ps, String name)
    {
        ps.println (name + " >>> " + size () + " " + capacity ());
        for (int i = 0; i < size (); i++)
        {
            ps.println (i + " " + elementIndex[i] + " " + elementValue[i]);
        }
        ps.println (name + " <<< end");
    }

    /**
     * The first adds run in unsorted mode, so dump prints them in insertion order. The timing
     * loops then compare getValue(j) against direct field reads over 2,000,000 entries.
     */
    public static void main (String args[]) throws Exception
    {
        KmgSparseDoubleArray sda = new KmgSparseDoubleArray ();
        sda.add (3, 1.0);
        sda.add (2, 2.0);
        sda.add (5, 3.0);
        sda.add (4, 4.0);
        sda.add (1, 5.0);
        sda.dump (System.out, "test");
        long msec = System.currentTimeMillis ();
        sda.clear ();
        for (int i = 0; i < 2000000; i++)
        {
            sda.add (i, 10 * i);
        }
        msec = System.currentTimeMillis () - msec;
        System.out.println ("add: " + (.001 * msec));
        for (int i = 0; i < 5; i++)
        {
            {
                msec = System.currentTimeMillis ();
                double x = 0;
                for (int j = 0; j < sda.size (); j++)
                {
                    x += sda.getValue (j);
                }
                msec = System.currentTimeMillis () - msec;
                System.out.println ("getValue(i): " + x + " " + (.001 * msec));
            }
            {
                msec = System.currentTimeMillis ();
                double x = 0;
                for (int j = 0; j < sda.size (); j++)
                {
                    x += sda.elementValue[j];
                }
                msec = System.currentTimeMillis () - msec;
                System.out.println ("elementValue[i]: " + x + " " + (.001 * msec));
            }
        }
    }
}
