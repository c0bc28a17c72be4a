/**
   Logarithmic scale: ticks at powers of ten (every d-th decade) covering the bounds,
   ascending or, for reversed bounds, descending.
 */
public class KmgLogSkal implements KmgScale
{
    protected int startExp;
    protected int stepExp;
    protected int noSteps;

    public KmgLogSkal(double lower, double upper, int maxSteps)
    {
	if (maxSteps < 1) maxSteps = 1;
	int lo = (int) Math.floor(Math.log10(Math.min(lower, upper)));
	int hi = (int) Math.ceil(Math.log10(Math.max(lower, upper)));
	if (hi <= lo) hi = lo + 1;
	int d = (hi - lo + maxSteps - 1) / maxSteps;
	noSteps = (hi - lo + d - 1) / d;
	startExp = lower <= upper ? lo : lo + noSteps * d;
	stepExp = lower <= upper ? d : -d;
    }

    public int getNoSteps() { return noSteps; }

    public double getTick(int index) { return Math.pow(10, startExp + index * stepExp); }
}
