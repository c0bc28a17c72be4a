/*
 * Computes Easter Monday for a year with integer arithmetic, and names German public holidays for
 * a date. Fixed-date holidays are matched by month and day. Easter-linked ones are matched by
 * their distance in milliseconds, at noon, from Easter Monday, together with a weekday check and
 * almost half a day of slack. An empty string means no holiday, which isHoliday tests.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

// ---------------------------------------------------------------------------
//
// the name of this java file must be: KmgGermanHolidays.java
//
// ---------------------------------------------------------------------------

class KmgGermanHolidays {

    static final long TAG_MILLIS = 24L * 3600 * 1000;

    public static void main(String[] args) {
	int year = 2008;
	// Arguments override year, month and day in that order; month is given 1-based and lowered by
	// one for Calendar.
	if (args.length > 0) year = Integer.parseInt(args[0]);
	int month = 1;
	if (args.length > 1) month = Integer.parseInt(args[1]);
	int day = 1;
	if (args.length > 2) day = Integer.parseInt(args[2]);

	System.out.println(getEasterMonday(year));
	System.out.println(getEasterMonday(new Date()));
	System.out.println(getHoliday(getEasterMonday(new Date())));

	System.out.println(getHoliday(new GregorianCalendar(year, month - 1, day, 12, 0, 0).getTime()));
	System.out.println(getHoliday(new GregorianCalendar(2008, 2, 21, 12, 0, 0).getTime()));
	System.out.println(getHoliday(new GregorianCalendar(2008, 4, 1, 12, 0, 0).getTime()));
	System.out.println(getHoliday(new GregorianCalendar(2008, 4, 12, 12, 0, 0).getTime()));
	System.out.println(getHoliday(new GregorianCalendar(2008, 4, 22, 12, 0, 0).getTime()));
	System.out.println(getHoliday(new GregorianCalendar(2001, 3, 16, 12, 0, 0).getTime()));
	System.out.println(getHoliday(new GregorianCalendar(2001, 4, 24, 12, 0, 0).getTime()));
	System.out.println(getDayOfWeek(new GregorianCalendar(2001, 4, 24, 12, 0, 0).getTime()));

	System.out.println(isHoliday(new Date()) + " " + isHoliday(getEasterMonday(new Date())));
    }

    static Date getEasterMonday(Date date) {
	Calendar cal = new GregorianCalendar();
	cal.setTime(date);
	return getEasterMonday(cal.get(Calendar.YEAR));
    }

    static Date getEasterMonday(int year) {
	// Easter Sunday as a day of March. For 2008: a = 13, b = 0, c = 6, k = 20, p = 5, q = 6, M =
	// 24, N = 19, d = 1, e = 0, so day = 23 and Easter Monday is day 24 of March.
	int a = year % 19;
	int b = year % 4;
	int c = year % 7;
	int k = year / 100;
	int p = k / 4;
	int q = (8 * k + 13) / 25;
	int M = 15 + k - p - q;
	int N = 4 + k - p;
	int d = (19 * a + M) % 30;
	int e = (2 * b + 4 * c + 6 * d + N) % 7;
	// Easter Sunday, counted as day of March
	int day;
	// Two cases move back one week. d + e = 35 would give day 57 and becomes 50, day 19 of April.
	// d = 28 and e = 6 with a above 10 gives 49, day 18 of April.
	if      (d + e == 35) day = 22 + d + e - 7;
	else if (d == 28 && e == 6 && a > 10) day = 22 + d + e - 7;
	else                  day = 22 + d + e;

	int monday = day + 1; // Easter Monday, counted as day of March
	int lastDayMarch = 31;
	// Calendar months are 0-based, so 2 is March and 3 is April; a Monday past day 31 shifts into
	// April.
	int eastermonthindex = monday <= lastDayMarch ? 2 : 3; // March or April
	int easterday = monday <= lastDayMarch ? monday : monday - lastDayMarch;
	return new GregorianCalendar(year, eastermonthindex, easterday, 12, 0, 0).getTime();
    }

    static int getDayOfWeek(Date date) {
	Calendar cal = new GregorianCalendar();
	cal.setTime(date);
	return cal.get(Calendar.DAY_OF_WEEK);
    }

    static boolean isHoliday(Date date) {
	return !"".equals(getHoliday(date));
    }

    static String getHoliday(Date date) {
	Calendar cal = new GregorianCalendar();
	cal.setTime(date);
	// Shifted so that Sunday is 0, which makes Monday 1, Thursday 4 and Friday 5.
	int dayOfWeek  = cal.get(Calendar.DAY_OF_WEEK) - 1;
	int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
	int month      = cal.get(Calendar.MONTH);
	int year       = cal.get(Calendar.YEAR);

	// these holidays are defined by dayOfMonth and month only:
	if (month == 0) {
	    if (dayOfMonth ==  1) return "Neujahr";
	    if (dayOfMonth ==  6) return "Heilige Drei K\u00f6nige";
	} else if (month == 4) {
	    if (dayOfMonth ==  1) return "Maifeiertag";
	} else if (month == 9) {
	    if (dayOfMonth ==  3) return "Tag der Deutschen Einheit";
	} else if (month == 10) {
	    if (dayOfMonth ==  1) return "Allerheiligen";
	} else if (month == 11) {
	    if (dayOfMonth == 25) return "1. Weihnachtstag";
	    if (dayOfMonth == 26) return "2. Weihnachtstag";
	}

	if (month < 2) return ""; // before March: no holiday linked to easter
	if (month > 5) return ""; // after June: no holiday linked to easter

	// these holidays are linked to Easter Monday:
	long easterMonday = getEasterMonday(year).getTime();
	// Rebuilding noon from the fields drops the input's time of day, so any moment of a day gives
	// the same difference.
	long tillEaster = new GregorianCalendar(year, month, dayOfMonth, 12, 0, 0).getTime().getTime()
		    	- easterMonday;
	// Just under 12 hours, so an hour of daylight-saving shift between the two noons still
	// matches, while a neighbouring day, 24 hours away, never does.
	long tolerance = TAG_MILLIS / 2 - 2000; // almost half a day is the tolerance

	// Offsets from Easter Monday are 0 and 49 days on Mondays, 38 and 59 on Thursdays, and minus 3
	// on Fridays. Fixed dates are checked first: in 2008, Easter Monday plus 38 days is day 1 of
	// May, which returns Maifeiertag.
	if (dayOfWeek == 1) {                                              // mondays
	    if      (Math.abs(tillEaster               ) < tolerance) return "Ostermontag";
	    else if (Math.abs(tillEaster  - 49 * TAG_MILLIS) < tolerance) return "Pfingstmontag";
	} else if (dayOfWeek == 4) {               // miscellaneous holidays days on thursdays
	    if      (Math.abs(tillEaster  - 38 * TAG_MILLIS) < tolerance) return "Christi Himmelfahrt";
	    else if (Math.abs(tillEaster  - 59 * TAG_MILLIS) < tolerance) return "Fronleichnam";
	} else if (dayOfWeek == 5) {                             // good friday: three days before easter monday
	    if      (Math.abs(tillEaster  + 3 * TAG_MILLIS) < tolerance) return "Karfreitag";
	}
	return "";
    }

}
// End:

// ===========================================================================
