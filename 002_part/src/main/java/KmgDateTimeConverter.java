/*
 * Converts between text and a double count of seconds since the Java epoch, with NaN as the
 * invalid value. Formatting multiplies the seconds by 1000 into a Date for a DateFormat. Parsing
 * tries the instance's own format, then fixed lists of ISO, locale, compact and US-style patterns
 * in parseHilf, and falls back to Double.parseDouble. Every successful parseHilf leaves df set to
 * the pattern that matched, so later parses on the same instance try it first; df and pos are
 * state shared across calls.
 */
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/* text to double conversion */

public class KmgDateTimeConverter {
	static final int DEBUG=0;
	static final boolean GET_DATE_TIME_INSTANCE_WORKAROUND=false;
	DateFormat df=null;
	/**
	 * Reused by every parse; parseHilf resets its index to 0, and parse reads it afterwards to
	 * find text that was not consumed.
	 */
	ParsePosition pos=new ParsePosition(0);

	static final int STUNDE=3600;	// sec

	public static final double INVALID=Double.NaN;

	public KmgDateTimeConverter() {}
	public KmgDateTimeConverter(DateFormat df) {
		this.df=df;
	}

	public KmgDateTimeConverter(String Pattern) {
		this(new SimpleDateFormat(Pattern));
	}

	public DateFormat getDateFormat() {
		return df;
	}
	public String toPattern() {
		return toPattern(df);
	}
	public static String toPattern(DateFormat df) {
		if (df instanceof SimpleDateFormat) 
    		return ((SimpleDateFormat)df).toPattern();
    	else
    		return df.toString();
	}

	public static DateFormat getDateTimeInstance(int dateStyle,int timeStyle)  {
		String sd=((SimpleDateFormat)DateFormat.getDateInstance(dateStyle)).toPattern();
		String st=((SimpleDateFormat)DateFormat.getTimeInstance(timeStyle)).toPattern();
		return new SimpleDateFormat(sd + " " + st);
	}
	
	public static DateFormat getDateTimeInstance(int dateStyle,int timeStyle,Locale l) {
		String sd=((SimpleDateFormat)DateFormat.getDateInstance(dateStyle,l)).toPattern();
		String st=((SimpleDateFormat)DateFormat.getTimeInstance(timeStyle,l)).toPattern();
		return new SimpleDateFormat(sd + " " + st,l);
	}


	public static String formatDateTime(double jd,DateFormat df) {
		return format(jd,df);
	}

	public static String formatDateTime(double jd) {
		return format(jd,DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.LONG));
	}
	/**
	 * dx is a step in seconds and picks a coarser pattern as it grows: dx=7200 is not above
	 * 2.592e6 and below 86400 but at least 60, so it gives the weekday, day, month, hours, minutes
	 * and zone.
	 */
	public static String formatDateTime(double jd,double dx) {
		if (dx>2.592e6) {	// 30 Tage sec
			return format(jd,new SimpleDateFormat("MM.yyyy"));
		}
		else if (dx>=24.*STUNDE) {
			return format(jd,new SimpleDateFormat("E dd.MM.yyyy"));
		}
		else if (dx>=60.) {
			return format(jd,new SimpleDateFormat("E dd.MM. HH:mm z"));
		}
		else if (dx>=1.) {
			return format(jd,new SimpleDateFormat("E HH:mm:ss z"));
		}
		else {
			return format(jd,new SimpleDateFormat("HH:mm:ss.SSS"));
		}
	}
	public static String formatDate(double jd) {
		return format(jd,DateFormat.getDateInstance(DateFormat.SHORT));
	}
	public static String formatTime(double jd) {
		return format(jd,DateFormat.getTimeInstance(DateFormat.MEDIUM));
	}
	public static String format(double jd,DateFormat df) {
		// NaN and infinities come back as the double's own text, such as "NaN" or "Infinity",
		// instead of a date.
		if (Double.isNaN(jd) || Double.isInfinite(jd)) return jd+"";
		// The cast truncates toward zero while toDate rounds, so jd=-0.0006 formats at 0 ms but
		// toDate gives -1 ms.
		return df.format(new Date((long)(jd*1000.)));
	}
	public String format(double jd) {
		if (df==null) return formatDateTime(jd);
		return formatDateTime(jd,df);
	}

	
	public static double parseDateTime(String s) {
		return new KmgDateTimeConverter().parse(s);
	}
	public static double parseDateTime(String s,DateFormat df) {
		return new KmgDateTimeConverter(df).parse(s);
	}

	public double parse(String ss) {
		Date d;
		String s=ss.trim();
		DateFormat savdf=df;	// if changed later
		d=parseHilf(s,pos);		// format / null
		if (d==null) {
			// Double.parseDouble ignores leading and trailing blanks itself, so the untrimmed text
			// works here; anything not numeric yields INVALID.
			return parseDouble(ss);
		}
		if (df!=savdf && savdf!=null) 
			System.out.println("KmgDateTimeConverter.parse: changed \""+toPattern(savdf)+"\" to \""+toPattern()+"\" for \""+s+"\"");
		
    		int ig=pos.getIndex();
		if (ig < s.length()) {
			// trailing 'a': the repeated hour at the end of daylight saving time
			if (s.charAt(ig)=='a') {
				// Compares the DST offset just over an hour before and an hour after the parsed
				// instant; equal offsets mean no switch in that window, so the marker is rejected
				// with NaN, otherwise the result moves STUNDE seconds earlier.
				long vt=d.getTime();
				GregorianCalendar gc=new GregorianCalendar();
				gc.setTime(new Date(vt-STUNDE*1000L-1L));
				int g0=gc.get(Calendar.DST_OFFSET);
				gc.setTime(new Date(vt+STUNDE*1000L));
				int g1=gc.get(Calendar.DST_OFFSET);
				if (g0==g1) return Double.NaN;
				return 0.001*vt-STUNDE;
			}
		}
		return 0.001* d.getTime();
	}

protected Date parseHilf(String s,ParsePosition pos) {
		Date d=null;
		pos.setIndex(0);	// needed for GoodChars !!
		/* 	gesetzte Pattern */
		if (df!=null) {
    		d=df.parse(s,pos);
    		// A partial match is accepted; any text after pos's index is left for parse to
    		// inspect.
    		if (pos.getIndex()>0) return d;
    	}
		// Restored at the end when nothing matches, so a failed parse does not leave df set to the
		// last pattern tried.
		DateFormat savdf=df;	// if changed later

    	/* Java 7: "X": ISO 8601 time zone */
    	String[] ISO={
    			"yyyy-MM-dd'T'HH:mm:ssX",
    			"yyyy-MM-dd'T'HH:mm:ss",
    			"yyyy-MM-dd'T'HH:mm",
    			"yyyy-MM-dd HH:mm:ss",
    			"yyyy-MM-dd HH:mm",
    			"yyyy-MM-dd"
    	};
    	// A failed DateFormat.parse leaves the index at 0, so index>0 marks success; patterns run
    	// from longest to shortest, else the date-only one would match a full timestamp and stop
    	// at the 'T'.
    	for(int i=0;i<ISO.length;++i) {
    		df=new SimpleDateFormat(ISO[i]);
    		df.setLenient(true);
    		d=df.parse(s,pos);
    		if (pos.getIndex()>0) {
    			return d;
    		}
    	}

        	DateFormat[] dfl={
    			DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.MEDIUM),
    			DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT),
    			DateFormat.getDateInstance(DateFormat.SHORT),
    			DateFormat.getTimeInstance(DateFormat.MEDIUM),
    			DateFormat.getTimeInstance(DateFormat.SHORT)
    		};

    	for(int i=0;i<dfl.length;++i) {
    		df=dfl[i];
    		df.setLenient(true);
    		d=df.parse(s,pos);
    		
    		if (pos.getIndex()>0) {
    			return d;
    		}
    	}
    	String[] lfl={
    		"yyyyMMddHHmmss.SSS",
    		"yyyyMMddHHmmssX",
    		"yyyyMMddHHmmss",
    		"yyyyMMddHHmm",
    		"yyyyMMdd"
    	};
    	// Compact patterns longer than the first blank-free token are skipped: an 8-digit token
    	// leaves only "yyyyMMdd", at 8 characters.
    	int nGmin=s.indexOf(' ');
    	if (nGmin<0) nGmin=s.length();
    	for(int i=0;i<lfl.length;++i) {
    		if (lfl[i].length()>nGmin) continue;
    		df=new SimpleDateFormat(lfl[i]);
    		df.setLenient(true);
    		d=df.parse(s,pos);
    		if (pos.getIndex()>0) return d;
    	}
    	
    	String[] lfl2={
    		"M/d/yyyy H:mm:ss",
    		"M/d/yyyy H:mm",
    		"M/d/yyyy"
    	};
    	// Unlike the compact list, this one is filtered against the length of the whole string.
    	int ng=s.length();
    	for(int i=0;i<lfl2.length;++i) {
    			if (lfl2[i].length()>ng) continue;
    			df=new SimpleDateFormat(lfl2[i]);
    			df.setLenient(true);
    			d=df.parse(s,pos);
    			if (pos.getIndex()>0) return d;
    	}

    	df=savdf;	// zurueck setzen
    	return null;
    }


	public static double forDate(Date d) {
		return 0.001*d.getTime();
	}
	/**
	 * Inverse of forDate, rounding to the nearest millisecond.
	 */
	public static Date toDate(double jd) {
			return new Date(Math.round(1000.*jd));
	}
	
	public double parseDouble(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException nfe) {
			return INVALID;
		}
	}

	}
