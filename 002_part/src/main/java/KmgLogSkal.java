/**
   Logarithmic scale: ticks at powers of ten (every d-th decade) covering the bounds,
   ascending or, for reversed bounds, descending. Bounds spanning fewer decades than
   maxSteps also get ticks inside the decades (mantissas 1..9, or 1, 2, 5).
 */
public class KmgLogSkal implements KmgScale
{
    protected double[] mantissas = { 1 };
    /** tick k is mantissas[k mod n] * 10^(k div n) */
    protected int startIndex;
    protected int stepIndex;
    protected int noSteps;

    public KmgLogSkal(double lower, double upper, int maxSteps)
    {
	if (maxSteps < 1) maxSteps = 1;
	double min = Math.min(lower, upper), max = Math.max(lower, upper);
	int lo = (int) Math.floor(Math.log10(min));
	int hi = (int) Math.ceil(Math.log10(max));
	if (hi <= lo) hi = lo + 1;
	int d = (hi - lo + maxSteps - 1) / maxSteps;
	noSteps = (hi - lo + d - 1) / d;
	startIndex = lo;
	stepIndex = d;
	if (hi - lo < maxSteps) {
	    for (double[] m : new double[][] { { 1, 2, 3, 4, 5, 6, 7, 8, 9 }, { 1, 2, 5 } }) {
		int first = index(m, min, false), last = index(m, max, true);
		if (last - first <= maxSteps) {
		    mantissas = m;
		    startIndex = first;
		    noSteps = Math.max(1, last - first);
		    break;
		}
	    }
	}
	if (lower > upper) {
	    startIndex += noSteps * stepIndex;
	    stepIndex = -stepIndex;
	}
    }

    /** index of the largest tick <= x, or (up) of the smallest tick >= x */
    static int index(double[] m, double x, boolean up)
    {
	int e = (int) Math.floor(Math.log10(x));
	double mant = x / Math.pow(10, e);
	int j = m.length - 1;
	while (j > 0 && m[j] > mant * (1 + 1e-9)) j--;
	if (up && m[j] < mant * (1 - 1e-9)) j++;
	return e * m.length + j;
    }

    public int getNoSteps() { return noSteps; }

    public double getTick(int index)
    {
	int k = startIndex + index * stepIndex;
	return mantissas[Math.floorMod(k, mantissas.length)] * Math.pow(10, Math.floorDiv(k, mantissas.length));
    }
}
