/*
 * Builds a time axis from a start time, an end time (seconds since the epoch) and a wanted number
 * of intervals. It picks a round step from timeSteps and a first tick aligned to a boundary, so
 * getTick(i) gives each tick. Steps under two hours align to plain multiples. Larger steps align
 * to local clock hours, days, weeks starting on Monday, months or years through GregorianCalendar.
 * The constructors go through init or startAtStep, which set start, step and noSteps, and setStart
 * also records the daylight-saving state that getTick needs for two-hour steps.
 */
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class KmgTimeSkal implements KmgScale {
public static final String RCS_ID = "@(#)$Header: ... $";

/**
 * Tolerance in step units used when rounding, so a value a floating-point hair away from a
 * boundary still counts as lying on it.
 */
static final double EPS = 1E-4;

static final int STUNDE = 3600;
/**
 * A year of 365.25 days; the month entries in timeSteps use a twelfth of it, 30.4375 days.
 */
static final double JAHR = 365.25*24*STUNDE;

/**
 * Must stay ascending because binarySearch and init rely on it. Month and year entries are average
 * lengths, and floorStep and ceilStep map them onto real calendar boundaries.
 */
static final double timeSteps[] = {
    0.001, 0.002, 0.005, 0.01, 0.02, 0.05,
    0.1, 0.2, 0.5,
    1,        2,       5,      10,      15,      30,
    60,      2*60,    5*60,    10*60,   15*60,   30*60,
    60*60,   2*60*60, 3*60*60, 6*60*60, 12*60*60, 24*60*60,
    2*24*3600,   3*24*3600,    // 2 Tage, 3 Tage
    7*24*3600,   14*24*3600,  // 1 Woche,  2 Wochen
    30.4375*24*3600,   2*30.4375*24*3600, // 1 Monat, 2 Monate
    3*30.4375*24*3600, // 3 Monate
    182.625*24*3600, 365.25*24*3600, 2*365.25*24*3600,
    5*365.25*24*3600, 10*365.25*24*3600,
    20*365.25*24*3600, 50*365.25*24*3600};

/**
 * First tick in epoch seconds.
 */
protected double start;
/**
 * Signed spacing: negative when left is later than right, so ticks run backwards.
 */
protected double step;
/**
 * Number of intervals, so the ticks are 0 to noSteps inclusive.
 */
protected int noSteps;
protected boolean dstStart;

/**
 * Command-line check with two date strings and a count. It prints the step in seconds, hours and
 * days, then the ticks: all of them below 15 intervals, otherwise only the first two and the last.
 */
public static void main(String args[])
{
    KmgTimeSkal skal;
    int noSteps;
    double step;

    skal = new KmgTimeSkal(args[0], args[1], Integer.parseInt(args[2]));
    noSteps = skal.getNoSteps();
    step = skal.getStep();
    System.out.println(noSteps + " " + step + " " + step/3600 + " " + step/3600/24);
    System.out.println(new Date((long) (1000*skal.getTick(0))));
    System.out.println(new Date((long) (1000*skal.getTick(1))));
    if(noSteps < 15) {
	for(int i = 2; i < noSteps; i++) {
	    System.out.println(new Date((long) (1000*skal.getTick(i))));
	}
    }
    System.out.println(new Date((long) (1000*skal.getTick(noSteps))));
}

public KmgTimeSkal(String start_str, String end_str, int noSteps, boolean relaxBorders)
{
    this(parseDateTime(start_str), parseDateTime(end_str), noSteps, relaxBorders);
}

/**
 * The first step is the smallest table entry not below range/noSteps, shrunk by 0.9999 so an exact
 * fit survives. If aligning start adds intervals beyond noSteps, the next larger entry is tried
 * once. Example: 0 to 100 s with 4 gives step 30, start 0 and four intervals.
 */
public KmgTimeSkal(double left, double right, int noSteps, boolean relaxBorders)
{
    if(!relaxBorders || noSteps < 1 || left == right) {
   	this.init(left, right, noSteps);
   } else {
   	/* Approximativer step bei nicht gerundeten Zeitpunkten: */
   	step = ceilTimeStep(0.9999 * Math.abs(right - left) / noSteps);
	this.startAtStep(left, right);
	if(this.noSteps > noSteps) { /* zu viele Teilintervalle: naechstgroesserer step */
	    step = ceilTimeStep(1.0001 * step);
	    this.startAtStep(left, right);
	}
   }
}

public KmgTimeSkal(String start_str, String end_str, int noSteps)
{
    this(parseDateTime(start_str), parseDateTime(end_str), noSteps);
}

public KmgTimeSkal(double left, double right, int noSteps)
{
    this.init(left, right, noSteps);
}

/**
 * Divides the range by noSteps - 0.3 and takes the largest entry below that. This usually yields
 * at least noSteps intervals. Example: 0 to 100 s with 4 gives h about 27.03, step 15, and seven
 * intervals ending at 105.
 */
public void init(double left, double right, int noSteps)
{
    double h;
    int i;

    // An empty range gives zero intervals and a zero step, so every tick equals start.
    if(left == right) {
	setStart(left);
	this.noSteps = 0;
	this.step = 0.0;
    } else {
	// A zero count counts as 1; a negative count selects the fixed-count branch below.
	if(noSteps == 0) noSteps = 1;
	this.noSteps = Math.abs(noSteps);
	if(noSteps > 0) {
	    h = Math.abs(right - left)/(this.noSteps - 0.3);
	} else {
	    h = 0.9999 * Math.abs(right - left)/this.noSteps;
	}
	for(i = 0 ; i < timeSteps.length ; i++) {
	    if(h <= timeSteps[i]) break;
	}
	// When h fits below the first entry, i is 0, and the clamp keeps step at timeSteps[0].
	if(i <= 0) i = 1;
	step = timeSteps[i - 1];
	if(noSteps > 0) {
		startAtStep(left, right);
	} else {
	    System.out.println
	    ("KmgTimeSkal(.): Feste Anzahl Teilintervalle bisher nicht getestet");
	    if(left < right) {
		// Centres noSteps steps on the range, then moves one step right when the left slack
		// exceeds the right slack by about a step.
		setStart(floorStep((left + right - step*this.noSteps)/2.0 + EPS, step));
		if(left >= start + step &&
		   (left - start) > (start + this.noSteps*step - right + step*0.9999)) {
		    start += step;
		}
		// If the span still ends before right, the next larger entry timeSteps[i] is used and
		// centring repeats.
		if(right > start + step*this.noSteps) {
		    step = timeSteps[i];
		    setStart(floorStep((left + right - step*this.noSteps)/2.0 + EPS));
		    if(left >= start + step &&
		       (left - start) > (start + this.noSteps*step - right + step*0.9999)) {
			start += step;
		    }
		}
	    } else {
		setStart(ceilStep((left + right + step*this.noSteps)/2.0 - EPS));
		if(left <= start - step &&
		   (start - left) > (right - start + this.noSteps*step + step*0.9999)) {
		    start -= step;
		}
		if(right < start - step*this.noSteps) {
		    step = timeSteps[i];
		    setStart(ceilStep((left + right + step*this.noSteps)/2.0 - EPS));
		    if(left <= start - step &&
		       (start - left) > (right - start + this.noSteps*step + step*0.9999)) {
			start -= step;
		    }
		}
		step = -step;
	    }
	}
    }
}

/**
 * Only the magnitude of step is used; direction comes from the order of left and right.
 */
public KmgTimeSkal(double left, double right, double step)
{
    if(left == right || step == 0.0) {
	setStart(left);
	this.noSteps = 0;
	this.step = step;
    } else {
	this.step = Math.abs(step);
	startAtStep(left, right);
    }
}

/**
 * Aligns start outward (floor going up, ceil going down) and estimates the count by rounding.
 * Because ticks are rounded to calendar boundaries, the estimate is then raised until the last
 * tick reaches right within EPS steps.
 */
private void startAtStep(double left, double right)
{
    if(left < right) {
	setStart(floorStep(left, step));
	this.noSteps = (int) Math.round((right - start)/step - EPS);
	while(getTick(this.noSteps) < right - EPS*step) this.noSteps++;
    } else {
	setStart(ceilStep(left, step));
	this.noSteps = (int) Math.round((start - right)/step - EPS);
	// Negated before the loop, so right - EPS*step becomes right plus a small margin.
	step = -step;
	while(getTick(this.noSteps) > right - EPS*step) this.noSteps++;
    }
}

/**
 * True only when both date and the second before it are in daylight-saving time, so the exact
 * instant it begins counts as false.
 */
protected boolean isDst(double date)
{
    Calendar cal;

    cal = new GregorianCalendar();
    cal.setTime(new Date((long) (1000*date)));
    if(cal.get(Calendar.DST_OFFSET) != 0) {
	cal.setTime(new Date((long) (1000*(date - 1))));
	if(cal.get(Calendar.DST_OFFSET) == 0) return(false);
	else return(true);
    }
    return(false);
}

void setStart(double start)
{
    this.start = start;
    // getTick reads this for two-hour steps.
    dstStart = isDst(start);
}

public double getStart() { return start; }
public double getStep() { return step; }
public int getNoSteps() { return noSteps; }
/**
 * Ticks are start + i*step rounded to the nearest step boundary, so average month lengths snap to
 * real month starts. Example: the first of a 31-day month plus 30.4375 days is 10:30 on the 31st,
 * which rounds to the first of the next month.
 */
public double getTick(int i)
{
    // Two-hour steps are excluded here because their rounding needs the quarter-step offset below.
    if(Math.abs(step) != 2*STUNDE) return roundStep(start + i*step, step);
    /* 2-Stunden-Schritte: ab dem zweiten Tick um eine Viertelschrittweite
       versetzt runden, Richtung abhaengig von Sommerzeit am Start */
    else if(i == 0) return(start);
    else if(dstStart ^ step < 0) return roundStep(start + step*(i + 0.25), step);
    else return roundStep(start + step*(i - 0.25), step);
}

/**
 * Returns the nearer of the two neighbouring entries, and on a tie the larger one. Example: 4 lies
 * between 2 and 5 and gives 5.
 */
public static double roundTimeStep(double h) {
    double floor = floorTimeStep(h);
    double ceil = ceilTimeStep(h);
    if(h - floor < ceil - h) return(floor);
    else return(ceil);
}

public static double floorTimeStep(double h) {
    return binarySearch(h, true);
}

public static double ceilTimeStep(double h) {
    return binarySearch(h, false);
}

/**
 * Returns an exact entry unchanged, and the two neighbours for a value between entries. Below the
 * table both modes give the first entry; above it ceil gives twice the last entry.
 */
protected static double binarySearch(double h, boolean wantFloor) {
    int min, max, mean;

    min = 0;
    max = timeSteps.length - 1;
    while(min < max) {
	mean = (min + max)/2;
	if(h > timeSteps[mean]) {
	    if(min != mean) min = mean;
	    else break;
	} else if(h < timeSteps[mean]) {
	    if(max != mean) max = mean;
	    else break;
	} else return(h);
    }
    if(wantFloor) {
	if(h > timeSteps[min]) return(timeSteps[min]);
	else if(min > 0) return(timeSteps[min - 1]);
	else return(timeSteps[0]);
    } else {
	if(h < timeSteps[max]) return(timeSteps[max]);
	else if(max < timeSteps.length - 1) return(timeSteps[max + 1]);
	else return(2*timeSteps[max]);
    }
}

public double roundStep(double date) { return roundStep(date, step); }
/**
 * The nearer boundary wins, and on a tie the later one.
 */
public static double roundStep(double date, double step) {
    double floor, ceil;
    floor = floorStep(date, step);
    ceil = ceilStep(date, step);
    if(date - floor < ceil - date) return(floor);
    else return(ceil);
}

public double floorStep(double date) { return floorStep(date, step); }
/**
 * Returns an aligned time at or before date. The sign of step is ignored, and a zero step returns
 * date unchanged.
 */
public static double floorStep(double date, double step)
{
    Calendar cala;
    GregorianCalendar cal;
    int year, month;
    int day, hour, interval;

    if(step < 0) step = -step;
    if(step < 2*STUNDE) {
	if(step == 0.0) return(date);
	// Example: step 30 and date 95 give 30 * floor(3.1667) = 90.
	return(step*Math.floor(date/step + EPS));
    }
    cala = new GregorianCalendar();
    cala.setTime(new Date((long) (1000*date)));
    year = cala.get(Calendar.YEAR);
    month = cala.get(Calendar.MONTH); /* 0 = Januar */
    day = cala.get(Calendar.DAY_OF_MONTH);
    cal = new GregorianCalendar();
    cal.clear();
    // Below 28 days the alignment is to hours or days, and the one-month entry falls through to
    // the month branch.
    if(step < 28*24*3600) {
	if(step < 24*3600) {
	    interval = (int) Math.round(step/STUNDE);
	    // Example: a 3-hour step at 17:40 local time gives hour 15.
	    hour = (int) Math.round(interval*Math.floor(cala.get(Calendar.HOUR_OF_DAY)/interval + EPS));
	    cal.set(year, month, day, hour, 0, 0);
	    // Falls back to local midnight so the result never lies after date.
	    if(cal.after(cala)) {
		cal.clear();
		cal.set(year, month, day, 0, 0, 0);
	    }
	} else {
	    cal.set(year, month, day);
	    if(step >= 7*24*3600) { /* zurueck auf Montag */
		int sep;
		// DAY_OF_WEEK is 1 for Sunday and 2 for Monday, so sep counts days back to Monday: Sunday
		// gives 6, Monday 0.
		sep = (7 + cal.get(Calendar.DAY_OF_WEEK) - 2)%7;
		if(sep != 0) cal.add(Calendar.DAY_OF_MONTH, -sep);
	    }
	}
    } else if(step < JAHR) {
	// Months are rounded down to multiples of 1, 2, 3 or 6 counted from January.
	if(step < 2*30.4375*24*3600) {
	    cal.set(year, month, 1);
	} else if(step < 3*30.4375*24*3600) {
	    cal.set(year, month/2*2, 1);
	} else if(step < 182.625*24*3600) {
	    cal.set(year, month/3*3, 1);
	} else {
	    cal.set(year, month/6*6, 1);
	}
    } else if(step < 2*JAHR) {
	cal.set(year, Calendar.JANUARY, 1);
    } else if(step < 5*JAHR) {
	cal.set(year/2*2, Calendar.JANUARY, 1);
    } else if(step < 10*JAHR) {
	cal.set(year/5*5, Calendar.JANUARY, 1);
    } else if(step < 20*JAHR) {
	cal.set(year/10*10, Calendar.JANUARY, 1);
    } else if(step < 50*JAHR) {
	cal.set(year/20*20, Calendar.JANUARY, 1);
    } else if(step < 100*JAHR) {
	cal.set(year/50*50, Calendar.JANUARY, 1);
    } else {
	cal.set(year/100*100, Calendar.JANUARY, 1);
    }
    // Calendar milliseconds back to seconds.
    return 0.001*cal.getTime().getTime();
}

public double ceilStep(double date) { return ceilStep(date, step); }
/**
 * Mirror of floorStep: each branch aligns downward and moves forward one unit when date lies after
 * the result, so the result never lies before date.
 */
public static double ceilStep(double date, double step)
{
    Calendar cala;
    GregorianCalendar cal;
    int year, month;
    int day, hour, interval;

    if(step < 0) step = -step;
    if(step < 2*STUNDE) {
	if(step == 0.0) return(date);
	return(step*Math.ceil(date/step - EPS));
    }
    cala = new GregorianCalendar();
    cala.setTime(new Date((long) (1000*date)));
    year = cala.get(Calendar.YEAR);
    month = cala.get(Calendar.MONTH); /* 0 = Januar */
    day = cala.get(Calendar.DAY_OF_MONTH);
    cal = new GregorianCalendar();
    cal.clear();
    if(step < 28*24*3600) {
	if(step < 24*3600) {
	    interval = (int) Math.round(step/STUNDE);
	    // Example: a 3-hour step at 16:20 gives hour 15, which lies before date, so 3 hours are
	    // added to reach 18:00.
	    hour = (int) Math.round(interval*Math.ceil(cala.get(Calendar.HOUR_OF_DAY)/interval - EPS));
	    cal.set(year, month, day, hour, 0, 0);
	    if(cala.after(cal)) {
		if(hour == 0) {
		    cal.clear();
		    cal.set(year, month, day, interval, 0, 0);
		} else {
		    cal.add(Calendar.HOUR_OF_DAY, interval);
		}
	    }
	} else {
	    cal.set(year, month, day);
	    if(cala.after(cal)) cal.add(Calendar.DAY_OF_MONTH, 1);
	    if(step >= 7*24*3600) { /* vor auf Montag */
		int sep;
		// Counts days ahead to the next Monday: Sunday (1) gives 1, Monday 0, Tuesday 6.
		sep = (9 - cal.get(Calendar.DAY_OF_WEEK))%7;
		if(sep != 0) cal.add(Calendar.DAY_OF_MONTH, sep);
	    }
	}
    } else if(step < JAHR) {
	if(step < 2*30.4375*24*3600) {
	    cal.set(year, month, 1);
	    if(cala.after(cal)) cal.add(Calendar.MONTH, 1);
	} else if(step < 3*30.4375*24*3600) {
	    cal.set(year, month/2*2, 1);
	    if(cala.after(cal)) cal.add(Calendar.MONTH, 2);
	} else if(step < 182.625*24*3600) {
	    cal.set(year, month/3*3, 1);
	    if(cala.after(cal)) cal.add(Calendar.MONTH, 3);
	} else {
	    cal.set(year, month/6*6, 1);
	    if(cala.after(cal)) cal.add(Calendar.MONTH, 6);
	}
    } else if(step < 2*JAHR) {
	cal.set(year, Calendar.JANUARY, 1);
	if(cala.after(cal)) cal.add(Calendar.YEAR, 1);
    } else if(step < 5*JAHR) {
	cal.set(year/2*2, Calendar.JANUARY, 1);
	if(cala.after(cal)) cal.add(Calendar.YEAR, 2);
    } else if(step < 10*JAHR) {
	cal.set(year/5*5, Calendar.JANUARY, 1);
	if(cala.after(cal)) cal.add(Calendar.YEAR, 5);
    } else if(step < 20*JAHR) {
	cal.set(year/10*10, Calendar.JANUARY, 1);
	if(cala.after(cal)) cal.add(Calendar.YEAR, 10);
    } else if(step < 50*JAHR) {
	cal.set(year/20*20, Calendar.JANUARY, 1);
	if(cala.after(cal)) cal.add(Calendar.YEAR, 20);
    } else if(step < 100*JAHR) {
	cal.set(year/50*50, Calendar.JANUARY, 1);
	if(cala.after(cal)) cal.add(Calendar.YEAR, 50);
    } else {
	cal.set(year/100*100, Calendar.JANUARY, 1);
	if(cala.after(cal)) cal.add(Calendar.YEAR, 100);
    }
    return 0.001*cal.getTime().getTime();
}

/**
 * Prints the current call stack under the message s without ending the caller.
 */
static void printStackTrace(String s)
{
    try {
	throw(new Throwable(s));
    } catch(Throwable t) {
	t.printStackTrace();
    }
}

public static String formatDateTime(double date, DateFormat format)
{
    // Casting NaN or infinity to long would yield 0 or Long.MAX_VALUE and print an unrelated date.
    if(Double.isNaN(date) || Double.isInfinite(date)) {
	return("" + date);
    }
    return(format.format(new Date((long) (1000*date))));
}

public static String formatDateTime(double date) {

    return formatDateTime(date, DateFormat.getDateTimeInstance(
	DateFormat.MEDIUM, DateFormat.LONG));
}

public static String formatDate(double date) {

    return formatDateTime(date, DateFormat.getDateInstance(DateFormat.SHORT));
}

public static String formatTime(double date) {

    return formatDateTime(date, DateFormat.getTimeInstance(DateFormat.MEDIUM));
}

public static double parseDateTime(String s) {
    return KmgDateTimeConverter.parseDateTime(s);
}

public static double parseDateTime(DateFormat format, String s)
{
    return KmgDateTimeConverter.parseDateTime(s, format);
}
}
