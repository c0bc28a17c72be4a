/*
 * Reads one column of numbers or date/time values from a delimited text file into a
 * JxnRealArrayAlgebra. Chained setters configure skipped head lines, delimiters, formats and a
 * label offset; the get overloads select a column by number, a 1-based character range or a header
 * label found by findLabel, and all funnel through readInstance into readFile. Each read reopens
 * the file through KmgInterpreterApplet.getReader, collects unparsable lines that precede the
 * first value as header text, stores NaN for later gaps and trims trailing NaN. isDateTimeValue,
 * noHeader and strHeader are overwritten by every read, so getHeader reflects the most recent get
 * call.
 */
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JxnRealArrayTextFileDataSource {
	
	static final boolean DEBUG = false; 

    String   itsFilename = "";
    int      itsSkipHeadLines = 0;
    /**
     * Subtracted from the column handle when header text is taken, and added to the column that
     * findLabel reports.
     */
    int      itsLabelOffset = 0;
    String   itsDelim1 = ";\t";
    String   itsDelim2 = " ";
    DecimalFormat itsDecimalFormat = null;
    DateFormat itsDateTimeFormat = null;
    int noHeader = 0;
    /**
     * Holds at most 16 header lines; further unparsable leading lines are not recorded.
     */
    String[] strHeader = new String[16];
    /**
     * Set by the get overloads, and forced to true inside readFile by a negative handle or a
     * DateFormat argument.
     */
    boolean isDateTimeValue = false;
    
    public JxnRealArrayTextFileDataSource(String aFilename) {
    	itsFilename = aFilename;
    }
    
    public JxnRealArrayTextFileDataSource(String aFilename, int aSkipHeadLines, String aDelim1, String aDelim2) {
    	this(aFilename);
       itsSkipHeadLines = aSkipHeadLines;
    	if (aDelim1 != null) {
    		itsDelim1 = aDelim1;    		
    	}
    	if (aDelim2 != null) {
    		itsDelim2 = aDelim2;    		
    	}
    }
    
    @Override
    public String toString() {
    	return "\"" + itsFilename + "\", " + itsSkipHeadLines + ", " + KmgStaticUtilities.format(itsDelim1, true) + ", " + KmgStaticUtilities.format(itsDelim2, true);
    }
    
    public JxnRealArrayTextFileDataSource setSkipHeadLines(int aValue) {
    	itsSkipHeadLines = aValue;
    	return this;
    }
    
    public JxnRealArrayTextFileDataSource setDelimiters(String aDelim1, String aDelim2) {    		
    	if (aDelim1 != null) {
    		itsDelim1 = aDelim1;    		
    	}
    	if (aDelim2 != null) {
    		itsDelim2 = aDelim2;    		
    	}
    	return this;
    }

    public JxnRealArrayTextFileDataSource setDateTimeFormat(DateFormat aValue) {
      itsDateTimeFormat = aValue;
      return this;
   }

    public JxnRealArrayTextFileDataSource setDateTimeFormat(String aValue) {
      return setDateTimeFormat(new SimpleDateFormat(aValue)); 
   }

    public JxnRealArrayTextFileDataSource setDecimalFormat(DecimalFormat aValue) {
      itsDecimalFormat = aValue;
      return this;
   }

    public JxnRealArrayTextFileDataSource setDecimalFormat(String aValue) {
      return setDecimalFormat(new DecimalFormat(aValue)); 
   }
    
    public JxnRealArrayTextFileDataSource setLabelOffset(int aValue) {
    itsLabelOffset = aValue;
    return this;
    }

	public String[] readLines(int aLines) {
		try {
			// readLines ignores itsSkipHeadLines and always starts at the first line of the file.
			KmgIncluder X = new KmgIncluder(KmgInterpreterApplet.getReader(itsFilename));
			String[] Result = null; 
			boolean Default = true;
			// A negative count returns that many raw lines; a positive count adds a ruler row of
			// 80 digit columns, then numbers each line with right-aligned indices padded to the
			// width of aLines + 1.
			if (aLines < 0) {
				Default = false;
				aLines = -aLines;
			} else {
				aLines++;
			}
			Result = new String[aLines];
			int i = 0;
			if (Default) {
				int iDigits = ("" + aLines).length();
			            Result[0] = JxnUtilities.repeat(" ", iDigits+3) + JxnUtilities.repeat("1234567890", 8);
			            for (i = 1; i < aLines; i++) {
						Result[i] = JxnUtilities.addLeadingBlanks("" + i, iDigits) + ": " + KmgStaticUtilities.format(X.readLine(), true);
				}
			} else {
				for (i = 0; i < aLines; i++) {
					Result[i] = X.readLine();
				}
			}
			X.close();
			return Result;
		} catch (IOException aException) {
			aException.printStackTrace(); 
			throw new KmgFormelException(aException);
		}
	}

    public JxnRealArrayAlgebra get(int aLabelLine) {
    	isDateTimeValue = false;
       return readInstance(aLabelLine, null);
    }
    
    public JxnRealArrayAlgebra get(int aLabelLine, boolean isTimeValue) {
    	isDateTimeValue = isTimeValue;
       return readInstance(aLabelLine, null);
    }

    public JxnRealArrayAlgebra get(int aLabelLine, Format aFormat) {
    	isDateTimeValue = false;
       return readInstance(aLabelLine, aFormat);
    }

    public JxnRealArrayAlgebra get(int aLabelLine, int aLength) {
     	isDateTimeValue = false;
        return readInstance(aLabelLine, aLength, null);
    }
    
    public JxnRealArrayAlgebra get(int aLabelLine, int aLength, boolean isDateTimeValue) {
     	this.isDateTimeValue = isDateTimeValue;
        return readInstance(aLabelLine, aLength, null);
    }

    public JxnRealArrayAlgebra get(int aLabelLine, int aLength, Format aFormat) {
     	isDateTimeValue = false;
        return readInstance(aLabelLine, aLength, aFormat);
    }

    public JxnRealArrayAlgebra get(String aLabel) {
     	isDateTimeValue = false;
        return readInstance(aLabel, null);
    }
    
    public JxnRealArrayAlgebra get(String aLabel, boolean isTimeValue) {
     	isDateTimeValue = isTimeValue;
        return readInstance(aLabel, null);
    }

    public JxnRealArrayAlgebra get(String aLabel, Format aFormat) {
     	isDateTimeValue = false;
       return readInstance(aLabel, aFormat);
    }

	public String getLabel(int aLabelLine, int aHandle) {
		try {
			KmgIncluder X = new KmgIncluder(KmgInterpreterApplet.getReader(itsFilename));
			// skipLines reads one line and then skips aLabelLine - 1 more, so aLabelLine is the
			// 1-based line number.
			String line = skipLines(X, aLabelLine - 1);
			X.close();
			// aHandle is a 1-based column that already includes the label offset, as findLabel
			// returns it, so the tokenizer index is aHandle - itsLabelOffset - 1.
			return new KmgStringTokenizer(line, itsDelim1, itsDelim2).get(aHandle - itsLabelOffset - 1);
		} catch (IOException aException) {
			aException.printStackTrace(); 
			throw new KmgFormelException(aException);
		}
	}

	public String getLabel(int aLabelLine, int aStart, int aLen) {
		try {
			KmgIncluder X = new KmgIncluder(KmgInterpreterApplet.getReader(itsFilename));
			String line = skipLines(X, aLabelLine - 1);
			X.close();
			if (aStart <= 0) {
				throw new JxnException("iStart(=" + aStart + ") < 0");
			}
			int iEnd = 0;
			// aStart is 1-based and iEnd an inclusive 1-based end: aStart 3 with aLen 4 gives iEnd
			// 6 and substring(2, 6), characters 3 to 6; a negative aLen gives the end directly as
			// -aLen - 1.
			if (aLen < 0) {
				iEnd = -aLen - 1;
				if (iEnd < aStart) {
					throw new JxnException("iEnd(=" + iEnd + ") < iStart(=" + aStart + ")");
				}
			} else if (aLen > 0) {
				iEnd = aStart + aLen - 1;
			} else {
				if (aStart < line.length()) {
					return line.substring(aStart - 1);
				} else {
					return line;
				}
			}
			// When the range runs past the line, the whole line is returned rather than a
			// shortened substring.
			if (iEnd > line.length()) {
				return line;
			} else {
				return line.substring(aStart - 1, iEnd);
			}
		} catch (IOException aException) {
			aException.printStackTrace(); 
			throw new KmgFormelException(aException);
		}
	}

	public int findLabel(String aLabel) {
		try {
			int Result = 0;
			KmgIncluder X = new KmgIncluder(KmgInterpreterApplet.getReader(itsFilename));
			// The search begins at line itsSkipHeadLines + 1 and stops at the first line
			// containing a token equal to aLabel.
			String line = skipLines(X, itsSkipHeadLines);
			while (line != null && Result == 0) {
				String[] Tokens = new KmgStringTokenizer(line, itsDelim1, itsDelim2).split();
				for (int j = 0; j < Tokens.length; j++) {
					if (aLabel.equals(Tokens[j])) {
						Result = j + 1;
						break;
					}
				}
				line = X.readLine();
			}
			X.close();
			// Returns the 1-based column plus the label offset, so 0 is free to signal a missing
			// label.
			return Result == 0 ? 0 : Result + itsLabelOffset; // 0: not found
		} catch (IOException aException) {
			aException.printStackTrace(); 
			throw new KmgFormelException(aException);
		}
	}
    
     JxnRealArrayAlgebra readInstance(int aHandle, Format aFormat) {
     return  readInstance(aHandle, aFormat, 0, 0);
  }

     JxnRealArrayAlgebra readInstance(int aStart, int aLen, Format aFormat) {
         if (aStart <= 0) {
             throw new JxnException("iStart(=" + aStart + ") < 0");
         }
         int iEnd = 0;
         if (aLen < 0) {
             iEnd = -aLen - 1;
             if (iEnd < aStart) {
                 throw new JxnException("iEnd(=" + iEnd + ") < iStart(=" + aStart + ")");
             }
         } else if (aLen > 0) {
             iEnd = aStart + aLen - 1;
         }
         // Handle 0 switches readFile to character ranges; the 1-based inclusive range becomes a
         // 0-based start and exclusive end for getStartEnd, e.g. aStart 5, aLen 3 gives
         // substring(4, 7), and aLen 0 leaves iEnd 0, meaning to the end of the line.
         return readInstance(0, aFormat, aStart - 1, iEnd);
     }

    JxnRealArrayAlgebra readInstance(String aLabel, Format aFormat) {
    	int iCol = findLabel(aLabel);
    	if (iCol == 0) {
    		throw new JxnException(aLabel + " not found");
    	}
     return  readInstance(iCol, aFormat);
  }

     JxnRealArrayAlgebra readInstance(int aHandle, Format aFormat, int aStart, int aEnd) {
     	// readFile is evaluated before getHeader, so the header passed in comes from this same
     	// read.
     	return new JxnRealArrayAlgebra(readFile(aHandle, aFormat, aStart, aEnd), isDateTimeValue, getHeader());
     }
     
     double[] readFile(int aHandle, Format aFormat, int aStart, int aEnd) {
     	double[] arrayResult = new double[1000];
     	 int iMax = 0;
        noHeader = 0;
    // A negative column number requests date/time parsing of that column.
    if (aHandle < 0) {
        isDateTimeValue = true;
        aHandle = -aHandle;
    }

     	DecimalFormat decimalFormat = null;
     	KmgDateTimeConverter dateFormat = null;
     	if (aFormat == null) {
     	if (isDateTimeValue) {
     		dateFormat = new KmgDateTimeConverter(itsDateTimeFormat);
     	} else {
     		decimalFormat = itsDecimalFormat;
     	}
     	} else {
     		if (aFormat instanceof DateFormat) {
     			isDateTimeValue = true;
     			dateFormat = new KmgDateTimeConverter((DateFormat) aFormat);
     		} else if (aFormat instanceof DecimalFormat) {
     			decimalFormat = (DecimalFormat) aFormat;
     		} else {
     			// Any other Format leaves both parsers null, so the lines go through the
     			// Double.valueOf path below.
     			System.err.println("JxnRealArrayAlgebra.<init>:" + aFormat + " wird nicht verwendet");     			
     		}
     	}
		try {
			KmgIncluder X = new KmgIncluder(KmgInterpreterApplet.getReader(itsFilename));
			String lineread = skipLines(X, itsSkipHeadLines);
			while (lineread != null) {
				// Grows the buffer by doubling from 1000 entries; the result is cut to the exact
				// length after reading.
				if (iMax == arrayResult.length) {
					double[] WerteNeu = new double[2 * arrayResult.length];
					for (int j = 0; j < iMax; j++) {
						WerteNeu[j] = arrayResult[j];
					}
					arrayResult = WerteNeu;
				}
				String sToken = null;
				if (decimalFormat != null) {
					sToken = getDecimalToken(lineread, aHandle, aStart, aEnd);
					if (sToken != null) {
						try {
							arrayResult[iMax] = decimalFormat.parse(sToken).doubleValue();
							iMax++;
						}
						catch (ParseException anException) {
							// A parse failure before any value marks a header line; after the
							// first value it becomes a NaN gap.
							if (iMax > 0) {
								arrayResult[iMax] = Double.NaN;
								iMax++;
							} else {
				     			if (noHeader < strHeader.length) {
				     				// With a label offset, the header text is taken from the
				     				// column shifted by that offset, matching getLabel.
				     				if (itsLabelOffset != 0 && aHandle != 0) {
				     					sToken = getDecimalToken(lineread, aHandle - itsLabelOffset, aStart, aEnd);
				     				}
				     			strHeader[noHeader] = sToken;
				     			noHeader++;
				     			}
							}
						}
					}
				} else if (dateFormat == null) {
					sToken = getDecimalToken(lineread, aHandle, aStart, aEnd);
					if (sToken != null) {
						try {
							arrayResult[iMax] = Double.valueOf(sToken).doubleValue();
							iMax++;
						} catch (NumberFormatException anException) {
							// Falls back to a DecimalFormat in the default locale; when it
							// succeeds it stays assigned, so later lines use the DecimalFormat
							// branch above.
							decimalFormat = new DecimalFormat();
							try {
								arrayResult[iMax] = decimalFormat.parse(sToken).doubleValue();
								iMax++;
							} catch (ParseException anException1) {
								decimalFormat = null;
								if (iMax > 0) {
									arrayResult[iMax] = Double.NaN;
									iMax++;
								} else {
					     			if (noHeader < strHeader.length) {
					     				if (itsLabelOffset != 0 && aHandle != 0) {
					     					sToken = getDecimalToken(lineread, aHandle - itsLabelOffset, aStart, aEnd);
					     				}
								strHeader[noHeader] = sToken;
								noHeader++;
							}
							}
							}
						}
					}
				} else {
					// Date/time tokens take the remainder of the line, so a value may span several
					// delimited fields.
					sToken = getDateTimeToken(lineread, aHandle, aStart, aEnd);
					if (sToken != null) {
						double dResult = dateFormat.parse(sToken);
						// The converter signals failure with NaN: before the first value that
						// means a header line, afterwards the NaN is stored as a value.
						if (iMax <= 0 && Double.isNaN(dResult)) {
			     			if (noHeader < strHeader.length) {
			     				if (itsLabelOffset != 0 && aHandle != 0) {
			     					sToken = getDecimalToken(lineread, aHandle - itsLabelOffset, aStart, aEnd);
			     				}
								strHeader[noHeader] = sToken;
								noHeader++;
							}
						} else {
							arrayResult[iMax] = dResult;
                   iMax++;
		             }
					}
				}
				// A missing column or a range beyond the line end gives no token; before the first
				// value the whole line serves as header text when no shifted label is found.
				if (sToken == null) { // no value in this line
					if (iMax > 0) {
						arrayResult[iMax] = Double.NaN;
						iMax++;
					} else {
		     			if (noHeader < strHeader.length) {
		     				if (itsLabelOffset != 0 && aHandle != 0) {
		     					sToken = getDecimalToken(lineread, aHandle - itsLabelOffset, aStart, aEnd);
		     				}
							if (sToken == null) {
	     					sToken = lineread; 
							}
							strHeader[noHeader] = sToken;
							noHeader++;
						}
					}
				}
				lineread = X.readLine();
			}
			X.close();
			// Trailing NaN entries are dropped while interior gaps stay: [1, 2, NaN, 3, NaN, NaN]
			// becomes [1, 2, NaN, 3].
			while (iMax > 0) {
				if (Double.isNaN(arrayResult[iMax - 1])) {
					iMax--;
				} else {
					break;
				}
			}
			double[] Result = new double[iMax];
			for (int i = 0; i < iMax; i++) {
				Result[i] = arrayResult[i];
			}
			return Result;
		} catch (IOException aException) {
			aException.printStackTrace(); 
			throw new KmgFormelException(aException);
		}
	  }

	/**
	 * Returns the 1-based line aSkipLines + 1, or null when the file is shorter; 0 returns the
	 * first line.
	 */
	String skipLines(KmgIncluder X, int aSkipLines) throws IOException {
		 String Result = X.readLine();
		 int i = 0;
		 while (i < aSkipLines && Result != null) {
             Result = X.readLine();
    		i++;
		 }
		return Result;
	}

	String getDecimalToken(String aLine, int aHandle, int aStart, int aEnd) {
		if (aHandle == 0) {
			return getStartEnd(aLine, aStart, aEnd);
		}
		// aHandle is a 1-based column here, so the tokenizer receives a 0-based index.
		return new KmgStringTokenizer(aLine, itsDelim1, itsDelim2).get(aHandle-1);
	}

	String getDateTimeToken(String aLine, int aHandle, int aStart, int aEnd) {
		if (aHandle == 0) {
			return getStartEnd(aLine, aStart, aEnd);
		}
		KmgStringTokenizer X = new KmgStringTokenizer(aLine, itsDelim1, itsDelim2);
		if (aHandle > 1) {
			// Reads token aHandle - 2 so that getRemaining yields the text after the preceding
			// column; column 1 needs no read.
			X.get(aHandle - 2);
		}
		return X.getRemaining();
	}
	
	String getStartEnd(String aString, int aStart, int aEnd) {
		// aStart is 0-based and aEnd exclusive, with 0 meaning the end of the line; null for a
		// line that is too short lets readFile treat it as a missing value.
		if (aEnd == 0) {
			if (aStart < aString.length()) {
				return aString.substring(aStart);
			} else {
				return null;
			}
		}
		if (aEnd <= aString.length()) {
			return aString.substring(aStart, aEnd);
		} else {
			return null;
		}
	}

	public String getHeader() {
		if (strHeader == null) {
			return null;
		}
		// Scans backwards, so the last non-blank header line collected, the one nearest the data,
		// wins.
		for (int i = noHeader; i > 0; i--) {
			if (nonTrivial(strHeader[i - 1])) {
				return strHeader[i - 1];
			}
		}
		return null;
	}
	
	boolean nonTrivial(String aString) {
		if (aString == null) {
			return false;
		}
		for (int i = 0; i < aString.length(); i++) {
			// Only space characters count as blank; a tab makes the string non-trivial.
			if (aString.charAt(i) != ' ') {
				return true;
			}
		}
		return false;
	}

	public String getHeader(int aIdx) {
		if (strHeader == null) {
			return null;
		}
		if (aIdx < 0) {
			return null;
		}
		if (aIdx < noHeader) {
			return strHeader[aIdx];
		}
		return null;
	}

	public String[] getHeaders() {
		if (strHeader == null) {
			return null;
		}
		// Returns a copy holding only the collected entries, so callers cannot change strHeader
		// through it.
		String[] Result = new String[noHeader];
		for (int i = 0; i < noHeader; i++) {
			Result[i] = strHeader[i];
		}
		return Result;
	}
}
