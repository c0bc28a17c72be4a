/**
 * Builds one polyline that traces every line of a rectangular u–v grid, kept as the parallel
 * arrays uValue and vValue of equal length. Both constructor forms work out the step counts and
 * pass them to uxyNetz and vxyNetz, with the counts swapped for the v call so both helpers emit
 * points in the same order. The path first zigzags along the lines of constant v, runs back along
 * one edge, then zigzags along the lines of constant u; u() and v() hand the arrays to
 * JxnRealArrayAlgebra.
 */
public class JxnUVGrid {

static final String RCS_ID="@(#)$Header: ... $";
static final boolean DEBUG=false;

public double[] uValue, vValue;

public JxnUVGrid(double uStart, double uStep, int nu, double vStart, double vStep, int nv)
  { this(uStart, uStep, nu, vStart, vStep, nv, 1); }

public JxnUVGrid(double uStart, double uStep, int nu, double vStart, double vStep, int nv, int n)
  {
  uValue=uxyNetz(uStart, uStep, nu, nv, n);
  vValue=vxyNetz(vStart, vStep, nv, nu, n);
  }

public JxnUVGrid(double uFrom, double uTo, double uStep, double vFrom, double vTo, double vStep)
  { this(uFrom, uTo, uStep, vFrom, vTo, vStep, 1); }

public JxnUVGrid(double uFrom, double uTo, double uStep, double vFrom, double vTo, double vStep, int n)
  {
  // A step pointing away from uTo gives a negative count, so count and step are both negated: from
  // 0 to 2 with step -0.5 gives -4, then 4 steps of 0.5.
  int nu=(int)Math.round((uTo-uFrom)/uStep);
  if (nu<0) { nu=-nu; uStep=-uStep; }
  int nv=(int)Math.round((vTo-vFrom)/vStep);
  if (nv<0) { nv=-nv; vStep=-vStep; }
  uValue=uxyNetz(uFrom, uStep, nu, nv, n);
  vValue=vxyNetz(vFrom, vStep, nv, nu, n);
  }

public JxnRealArrayAlgebra u()
  { return new JxnRealArrayAlgebra(uValue); }

public JxnRealArrayAlgebra v()
  { return new JxnRealArrayAlgebra(vValue); }

// Builds the u coordinates of a path that traces all grid lines, each cell side split into n
// points; a negative n prepends two extra points.
static double[] uxyNetz(double from, double delta, int nu, int nv, int n)
  {
  int i, iu, iv;
  double value;

  int zero=0, nn=n;
  if (nn<0) { nn=-nn; zero=2; }
  // One start point, then nn points for each of the nu+nv+nu·nv cell sides in each of the two
  // sweeps, plus the two optional points; nu=nv=n=1 gives 7.
  double[] work=new double[2*nn*(nu+nv+nu*nv)+1+zero];

  int j=0;
  if (zero>0)
    {
    work[0]=from;
    work[1]=from+delta;
    j=zero;
    }

  double stop=from+nu*delta;
  // stop is taken before the division so it stays the far edge; afterwards each cell side takes nn
  // sub-steps.
  delta/=nn;

  for (i=0; i<=nu*nn; i++,j++)
    {
    value=from+i*delta;
    work[j]=value;
    }
  boolean uDir=false;
  for (iv=1; iv<=nv; iv++)
    {
    if (uDir)
      {
      for (i=1; i<=nn; i++,j++) work[j]=from;
      for (i=1; i<=nu*nn; i++, j++)
        {
        value=from+i*delta;
        work[j]=value;
        }
      uDir=false;
      }
    else
      {
      for (i=1; i<=nn; i++,j++) work[j]=stop;
      for (i=1; i<=nu*nn; i++,j++)
        {
        value=from+(nu*nn-i)*delta;
        work[j]=value;
        }
      uDir=true;
      }
    }
  // After an odd number of rows the zigzag ends at from, otherwise at stop, and the return run
  // stays on that edge.
  value=(uDir?from:stop);
  for (i=1; i<=nv*nn; i++,j++)
    {
    work[j]=value;
    }
  for (iu=0; iu<nu; iu++)
    {
    if (uDir)
      {
      int base=iu*nn;
      for (i=1; i<=nn; i++,j++)
        {
        value=from+(base+i)*delta;
        work[j]=value;
        }
      value=from+(base+nn)*delta;
      }
    else
      {
      int base=(nu-iu)*nn;
      for (i=1; i<=nn; i++,j++)
        {
        value=from+(base-i)*delta;
        work[j]=value;
        }
      value=from+(base-nn)*delta;
      }
      for (i=1; i<=nv*nn; i++,j++)
        {
        work[j]=value;
        }
    }
  // For from=0, delta=1 and nu=nv=n=1 this gives 0,1,1,0,0,1,1, and vxyNetz gives 0,0,1,1,0,0,1.
  return work;
  }

// Builds the matching v coordinates for the path produced by uxyNetz.
static double[] vxyNetz(double from, double delta, int nu, int nv, int n)
  {
  int i, iu, iv;
  double value;

  int zero=0, nn=n;
  if (nn<0) { nn=-nn; zero=2; }
  double[] work=new double[2*nn*(nu+nv+nu*nv)+1+zero];

  int j=0;
  if (zero>0)
    {
    work[0]=from+delta;
    work[1]=from+0.5*delta;
    j=zero;
    }

  double stop=from+nu*delta;
  delta/=nn;

  // Here nu receives the grid's v count and nv its u count, so v stays at from along the first u
  // line.
  for (i=0; i<=nv*nn; i++, j++) work[j]=from;
  for (iu=0; iu<nu; iu++)
    {
    int base=iu*nn;
    for (i=1; i<=nn; i++,j++) work[j]=from+(base+i)*delta;
    value=from+(base+nn)*delta;
    for (i=1; i<=nv*nn; i++,j++) work[j]=value;
    }
  int o=nu*nn;
  for (i=1; i<=o; i++,j++) work[j]=from+(o-i)*delta;

  // The return run ended at the bottom, so the column sweep starts upward and then alternates.
  boolean uDir=true;
  for (iv=0; iv<nv; iv++)
    {
    value=(uDir?from:stop);
    for (i=1; i<=nn; i++,j++) work[j]=value;
    if (uDir)
      {
      for (i=1; i<=o; i++,j++) work[j]=from+i*delta;
      uDir=false;
      }
    else
      {
      for (i=1; i<=o; i++,j++) work[j]=from+(o-i)*delta;
      uDir=true;
      }
    }

  return work;
  }

}
