/**
 * Downsamples the value array of a JxnRealArrayAlgebra by a step count, either picking one element
 * per block or reducing each block to its average, minimum, maximum, or a minimum/maximum pair. A
 * positive step cuts the input into consecutive blocks of that size from index 0 and drops any
 * incomplete tail. A negative step keeps element 0 on its own and then takes blocks of the
 * absolute step starting at index 1, giving (n - 1) / |step| + 1 entries. A zero step throws
 * JxnException, minMaxSample also rejects negative steps, and only sample copies isDateTimeValue
 * to its result.
 */
public class JxnRealArraySample {

    private JxnRealArraySample() {
    }

    public static JxnRealArrayAlgebra sample(JxnRealArrayAlgebra rWerte, int iSchritt) {
        if (iSchritt > 0) {
            // Picks the last element of each complete block: 10 values with step 3 give iMax 3 and
            // indices 2, 5 and 8, while index 9 is dropped.
            int iMax = rWerte.value.length / iSchritt;
            JxnRealArrayAlgebra rResult = new JxnRealArrayAlgebra(iMax);
            rResult.isDateTimeValue = rWerte.isDateTimeValue;
            for (int i = 0; i < iMax; i++) {
                rResult.value[i] = rWerte.value[iSchritt * (i + 1) - 1];
            }
            return rResult;
        }
        else if (iSchritt < 0) {
            int iDelta = -iSchritt;
            // Picks the first element of each block, with index 0 as a block of its own: 10 values
            // with step -3 give iMax 9 / 3 + 1 = 4 and indices 0, 3, 6 and 9.
            int iMax = (rWerte.value.length - 1) / iDelta + 1;
            JxnRealArrayAlgebra rResult = new JxnRealArrayAlgebra(iMax);
            rResult.isDateTimeValue = rWerte.isDateTimeValue;
            for (int i = 0; i < iMax; i++) {
                rResult.value[i] = rWerte.value[iDelta * i];
            }
            return rResult;
        }
        throw new JxnException("invalid m == 0 invalid");
    } // sample

    public static JxnRealArrayAlgebra avgSample(JxnRealArrayAlgebra rWerte, int iSchritt) {
        if (iSchritt > 0) {
        	int iMax = rWerte.value.length / iSchritt;
            JxnRealArrayAlgebra rResult = new JxnRealArrayAlgebra(iMax);
            int iFrom = 0;
            for (int i = 0; i < iMax; i++) {
            	double rSum = 0;
            	// Block i covers indices iSchritt * i through iSchritt * (i + 1) - 1; NaN inputs
            	// are summed in, so one NaN makes that block's average NaN.
            	iFrom = iSchritt * i;
            	int iTo = iFrom + iSchritt;
    			for (int j = iFrom; j < iTo; j++) {
    				rSum += rWerte.value[j];
    			}
            	rResult.value[i] = rSum / iSchritt;
            }
            return rResult;
        }
        else if (iSchritt < 0) {
            int iDelta = -iSchritt;
            int iMax = (rWerte.value.length - 1) / iDelta + 1;
            JxnRealArrayAlgebra rResult = new JxnRealArrayAlgebra(iMax);
            rResult.value[0] = rWerte.value[0];
            // the first value is taken as is, the following blocks start at index 1
            int iFrom = 1;
            for (int i = 1; i < iMax; i++) {
            	double rSum = 0;
            	// Block i covers indices iDelta * (i - 1) + 1 through iDelta * i, e.g. 1..3 and
            	// 4..6 for step -3; because iMax - 1 = (n - 1) / iDelta, the last block always
            	// ends inside the array.
            	int iTo = iDelta * i + 1;
    			for (int j = iFrom; j < iTo; j++) {
    				rSum += rWerte.value[j];
    			}
            	rResult.value[i] = rSum / iDelta;
            	iFrom = iTo;
            }
            return rResult;
        }
        throw new JxnException("invalid m == 0 invalid");
    } // avgSample

    public static JxnRealArrayAlgebra minSample(JxnRealArrayAlgebra rWerte, int iSchritt) {
        if (iSchritt > 0) {
        	int iMax = rWerte.value.length / iSchritt;
            JxnRealArrayAlgebra rResult = new JxnRealArrayAlgebra(iMax);
            int iFrom = 0;
            for (int i = 0; i < iMax; i++) {
            	// NaN values are skipped, so a block that is entirely NaN yields Double.MAX_VALUE
            	// instead of NaN.
            	double rMin = Double.MAX_VALUE;
            	iFrom = iSchritt * i;
            	int iTo = iFrom + iSchritt;
    			for (int j = iFrom; j < iTo; j++) {
    				double rWert = rWerte.value[j];
    				if (!Double.isNaN(rWert)) {
	    				if (rWert < rMin) {
				   			rMin = rWert;
	    				}
    				}
    			}
            	rResult.value[i] = rMin;
            }
            return rResult;
        }
        else if (iSchritt < 0) {
            int iDelta = -iSchritt;
            int iMax = (rWerte.value.length - 1) / iDelta + 1;
            JxnRealArrayAlgebra rResult = new JxnRealArrayAlgebra(iMax);
            // The first element is passed through unchanged, even when it is NaN.
            rResult.value[0] = rWerte.value[0];
            int iFrom = 1;
            for (int i = 1; i < iMax; i++) {
            	double rMin = Double.MAX_VALUE;
            	int iTo = iDelta * i + 1;
    			for (int j = iFrom; j < iTo; j++) {
    				double rWert = rWerte.value[j];
    				if (!Double.isNaN(rWert)) {
	    				if (rWert < rMin) {
				   			rMin = rWert;
	    				}
    				}
    			}
            	rResult.value[i] = rMin;
            	iFrom = iTo;
            }
            return rResult;
        }
        throw new JxnException("invalid m == 0 invalid");
    } // minSample

    public static JxnRealArrayAlgebra maxSample(JxnRealArrayAlgebra rWerte, int iSchritt) {
        if (iSchritt > 0) {
       	int iMax = rWerte.value.length / iSchritt;
            JxnRealArrayAlgebra rResult = new JxnRealArrayAlgebra(iMax);
            int iFrom = 0;
            for (int i = 0; i < iMax; i++) {
            	// Starts at the most negative finite double, so an all-NaN block yields
            	// -Double.MAX_VALUE.
            	double rMax = -Double.MAX_VALUE;
            	iFrom = iSchritt * i;
            	int iTo = iFrom + iSchritt;
    			for (int j = iFrom; j < iTo; j++) {
    				double rWert = rWerte.value[j];
    				if (!Double.isNaN(rWert)) {
	        				if ((rWert > rMax)) {
				   			rMax = rWert;
	    				}
    				}
    			}
            	rResult.value[i] = rMax;
            }
            return rResult;
        }
        else if (iSchritt < 0) {
            int iDelta = -iSchritt;
            int iMax = (rWerte.value.length - 1) / iDelta + 1;
            JxnRealArrayAlgebra rResult = new JxnRealArrayAlgebra(iMax);
            rResult.value[0] = rWerte.value[0];
            int iFrom = 1;
            for (int i = 1; i < iMax; i++) {
            	double rMax = -Double.MAX_VALUE;
            	int iTo = iDelta * i + 1;
    			for (int j = iFrom; j < iTo; j++) {
    				double rWert = rWerte.value[j];
    				if (!Double.isNaN(rWert)) {
	    				if (rWert > rMax) {
				   			rMax = rWert;
	    				}
    				}
    			}
            	rResult.value[i] = rMax;
            	iFrom = iTo;
            }
            return rResult;
        }
        throw new JxnException("invalid m == 0 invalid");
    } // maxSample
    
    public static JxnRealArrayAlgebra minMaxSample(JxnRealArrayAlgebra rWerte, int iSchrittDoppel) {
          if (iSchrittDoppel > 0) {
			// Each output pair consumes 2 * iSchrittDoppel inputs, so iMax is rounded down to an
			// even count: 10 values with step 2 give iMax 5, trimmed to 4, and indices 0..3 and
			// 4..7 produce [min, max, min, max].
			int iMax = rWerte.value.length / iSchrittDoppel;
			if (iMax % 2 != 0) {
				iMax--;
			}
			JxnRealArrayAlgebra rResult = new JxnRealArrayAlgebra(iMax);
			int iFrom = 0;
			// each block of two steps yields a minimum and a maximum
			for (int p = 0; p + 1 < iMax; p += 2) {
				double rMax = -Double.MAX_VALUE;
				double rMin = Double.MAX_VALUE;
				iFrom = iSchrittDoppel * p;
				int iTo = iFrom + 2 * iSchrittDoppel;
				for (int j = iFrom; j < iTo; j++) {
    				double rWert = rWerte.value[j];
    				if (!Double.isNaN(rWert)) {
	    				if (rWert > rMax) {
	    					rMax = rWert;
	    				}
	    				if (rWert < rMin) {
	    					rMin = rWert;
	    				}
    				}
				}
				// The minimum always goes first in each pair, whatever order the values had in the
				// block.
				rResult.value[p] = rMin;
				rResult.value[p + 1] = rMax;
			} // for p
			return rResult;
		}
        // Reached for a zero step and for any negative step.
        throw new JxnException("invalid m == 0 invalid");
	} // minMaxSample

}
