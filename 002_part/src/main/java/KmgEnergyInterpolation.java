/**
 * Static helpers resample a KmgReihenAlgebra series. getYip turns each value v into v-m and v+m,
 * where m is an eighth of the centred neighbour difference or, at the two ends, a quarter of the
 * end difference, so every pair keeps the original mean; it needs at least two values. getYcp
 * averages blocks of m and divides a short last block by m too (5 values, m=2: 3 results, last
 * x[4]/2). getTip interleaves midpoints, extrapolating the first, while getTcp keeps each block's
 * last value. In the k forms, k>0 doubles k times, k<0 coarsens by round(2^-k), and zero copies.
 */
class KmgEnergyInterpolation {

	//---------------------------------------------------
	// yip: y[0]=a0, y[k]=2*x[k]-y[k-1]
	//---------------------------------------------------

	public static KmgReihenAlgebra yip(double a0, KmgReihenAlgebra x) {

		int N=x.value.length;
		KmgReihenAlgebra y=new KmgReihenAlgebra(N);
		y.value[0]=a0;
		for (int k=1; k<N; k++) {
			y.value[k]=2*x.value[k]-y.value[k-1];
		}
		return y;
	}

	//---------------------------------------------------

	public static KmgReihenAlgebra getYip(KmgReihenAlgebra x, int k) {

		if (k>0) {
			KmgReihenAlgebra xSeries=getYip(x);
			for (int i=1; i<k; i++) xSeries=getYip(xSeries);
			return xSeries;
		} else if (k<0) {
			int m=(int)Math.round(Math.pow(2,-k));
			return getYcp(x,m);
		}
		return new KmgReihenAlgebra(x); //k==0: copy
	}

	//---------------------------------------------------

	public static KmgReihenAlgebra getYip(KmgReihenAlgebra x) {

		int N=x.value.length;

		KmgReihenAlgebra y=new KmgReihenAlgebra(2*N);

		double m;

		m=(x.value[1]-x.value[0])/4.0;
		y.value[0]=x.value[0]-m;
		y.value[1]=x.value[0]+m;

		for (int i=1; i<N-1; i++) {
			int j=2*i;
			m=(x.value[i+1]-x.value[i-1])/8.0;
			y.value[j  ]=x.value[i]-m;
			y.value[j+1]=x.value[i]+m;
		}

		m=(x.value[N-1]-x.value[N-2])/4.0;
		y.value[2*N-2]=x.value[N-1]-m;
		y.value[2*N-1]=x.value[N-1]+m;

		return y;
	}

	//---------------------------------------------------

	public static KmgReihenAlgebra getYcp(KmgReihenAlgebra x, int m) {

		if (m<1) throw new RuntimeException(  "m(="+m+") < 1");

		int N=x.value.length;
		int K=(N-1)/m+1;
		KmgReihenAlgebra y=new KmgReihenAlgebra(K);

		for (int i=0,k=0; i<N; ) {
			double s=0.0;
			for (int mc=0; mc<m && i<N; i++,mc++) { //sum($[1:m])
				s+=x.value[i];
			}
			y.value[k]=s/m;
			k++;
		}

		return y;
	}

	//---------------------------------------------------

	public static KmgReihenAlgebra getTip(KmgReihenAlgebra x, int k) {

		if (k>0) {
			KmgReihenAlgebra xSeries=getTip(x);
			for (int i=1; i<k; i++) xSeries=getTip(xSeries);
			return xSeries;
		} else if (k<0) {
			int m=(int)Math.round(Math.pow(2,-k));
			return getTcp(x,m);
		}
		return new KmgReihenAlgebra(x); //k==0: copy
	}

	//---------------------------------------------------

	public static KmgReihenAlgebra getTip(KmgReihenAlgebra x) {

		int N=x.value.length;

		KmgReihenAlgebra y=new KmgReihenAlgebra(2*N);
		y.isDateTimeValue=x.isDateTimeValue; //copy this condition

		y.value[0]=x.value[0]-0.5*(x.value[1]-x.value[0]);
		y.value[1]=x.value[0];

		for (int i=1,k=2; i<N; i++,k++) {
			y.value[k]=0.5*(x.value[i]+x.value[i-1]); k++;
			y.value[k]=x.value[i];
		}

		return y;
	}

	//---------------------------------------------------

	public static KmgReihenAlgebra getTcp(KmgReihenAlgebra x, int m) {

		if (m<1) throw new RuntimeException(  "m(="+m+") < 1");

		int N=x.value.length;
		int K=(N-1)/m+1;
		KmgReihenAlgebra y=new KmgReihenAlgebra(K);
		y.isDateTimeValue=x.isDateTimeValue; //copy this condition

		for (int i=0; i<K-1; i++) {
			y.value[i]=x.value[(i+1)*m-1];
		}
		y.value[K-1]=x.value[N-1];

		return y;
	}

	//---------------------------------------------------

	public static double[] getTime(double tBegin, double tInterval, int K) {

		double[] time=new double[K];
		for (int i=0; i<K; i++) {
			time[i]=tBegin+(i+1)*tInterval;
		}
		return time;
	}

	//---------------------------------------------------

	public static double[] getTime(String startDateTime, double tInterval, int K) {

		double[] time=new double[K];
		double tBegin=KmgDateTimeConverter.parseDateTime(startDateTime);
		for (int i=0; i<K; i++) {
			time[i]=tBegin+(i+1)*tInterval;
		}
		return time;
	}

	//---------------------------------------------------

}
