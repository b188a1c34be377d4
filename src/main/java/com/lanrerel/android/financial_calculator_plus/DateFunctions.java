/*
 * Date arithmetic for the calculator. The date methods split each date string by a format code (1
 * MMddyyyy, 2 ddMMyyyy, 3 yyyyMMdd), build Joda-Time dates, and return either a shifted date or a
 * day, 30/360 day, month or mixed-unit count between two dates. Years before 1583 are built in
 * GJChronology, so they count as Julian dates across the 1582 cutover; later years use the default
 * ISO chronology and time zone. The two date-shifting methods share the static year, month, day
 * and fmt fields, and each call overwrites them; the counting methods use locals only. Malformed
 * digits make Integer.parseInt throw NumberFormatException.
 */
package com.lanrerel.android.financial_calculator_plus;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.chrono.GJChronology;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class DateFunctions {
    /**
     * Parsed parts of the start date, written by the switch in the two shifting methods. With a
     * format code other than 1, 2 or 3 the switch sets nothing, and these keep the previous call's
     * values.
     */
    private static int year;
    private static int month;
    private static int day;
    /**
     * Full-date formatter for the default locale, rebuilt on every shifting call before printing.
     */
    static DateTimeFormatter fmt;

    /**
     * Returns the date ndays after initialdate as a locale-dependent full date. For example,
     * "20240228" with format 3 and days "2" gives 1 March 2024, passing 29 February because 2024
     * is a leap year. A negative days string moves backward.
     */
    public static String datenday_after_days(String initialdate, String days, int dateinputformat) {
        // The open-ended substrings (year from index 4, or day from index 6) read to the end of
        // the string, so only exactly eight digits parse. Month and day ranges are not checked
        // here; a bad value throws once LocalDate is built.
        switch (dateinputformat) {
            case 3: // yyyyMMdd
                year = Integer.parseInt(initialdate.substring(0, 4));
                month = Integer.parseInt(initialdate.substring(4, 6));
                day = Integer.parseInt(initialdate.substring(6));
                break;
            case 1: // MMddyyyy
                year = Integer.parseInt(initialdate.substring(4));
                month = Integer.parseInt(initialdate.substring(0, 2));
                day = Integer.parseInt(initialdate.substring(2, 4));
                break;

            case 2: // ddMMyyyy
                year = Integer.parseInt(initialdate.substring(4));
                month = Integer.parseInt(initialdate.substring(2, 4));
                day = Integer.parseInt(initialdate.substring(0, 2));
                break;
        }

        int ndays = Integer.parseInt(days);
        // The arithmetic runs in GJChronology, so, as in days_between_dates, a date before the 1582
        // cutover is read and counted as a Julian date.
        LocalDate date = new LocalDate(year, month, day, GJChronology.getInstance()).plusDays(ndays);

        // Parse into human readable date format in the client"s default locale
        Locale l = Locale.getDefault();
        // toDateTimeAtCurrentTime adds the current time in the default zone only to give the
        // formatter an instant; fullDate prints no time of day.
        fmt = DateTimeFormat.fullDate().withLocale(l);
        if (date.getYear() < 1583) { // Gregorian calendar was established in 1582
            return fmt.withChronology(GJChronology.getInstance()).print(date.toDateTimeAtCurrentTime());
        } else {
            return fmt.print(date.toDateTimeAtCurrentTime());
        }
    }

    /**
     * Mirror of datenday_after_days that subtracts the day count. "03012024" with format 1 and
     * days "1" gives 29 February 2024, and "15821015" with format 3 and days "1" gives 4 October
     * 1582 because the GJ calendar skips the dropped days.
     */
    public static String datenday_before_days(String initialdate, String days, int dateinputformat) {
        switch (dateinputformat) {
            case 3: // yyyyMMdd
                year = Integer.parseInt(initialdate.substring(0, 4));
                month = Integer.parseInt(initialdate.substring(4, 6));
                day = Integer.parseInt(initialdate.substring(6));
                break;
            case 1: // MMddyyyy
                year = Integer.parseInt(initialdate.substring(4));
                month = Integer.parseInt(initialdate.substring(0, 2));
                day = Integer.parseInt(initialdate.substring(2, 4));
                break;

            case 2: // ddMMyyyy
                year = Integer.parseInt(initialdate.substring(4));
                month = Integer.parseInt(initialdate.substring(2, 4));
                day = Integer.parseInt(initialdate.substring(0, 2));
                break;
        }

        int ndays = Integer.parseInt(days);
        LocalDate date = new LocalDate(year, month, day, GJChronology.getInstance()).minusDays(ndays);

        // Parse into human readable date format in the client"s default locale
        Locale l = Locale.getDefault();
        fmt = DateTimeFormat.fullDate().withLocale(l);
        if (date.getYear() < 1583) { // Gregorian calendar was established in 1582
            return fmt.withChronology(GJChronology.getInstance()).print(date.toDateTimeAtCurrentTime());
        } else {
            return fmt.print(date.toDateTimeAtCurrentTime());
        }
    }

    /**
     * Returns the signed whole-day count from datefrom to dateto as a string, negative when dateto
     * is earlier. For example, "01012024" to "03012024" in format 1 gives "60" (31 + 29).
     * "15821004" to "15821015" in format 3 gives "1", since under GJ 15 October directly follows 4
     * October 1582.
     */
    public static String days_between_dates(String datefrom, String dateto, int dateinputformat) {
        // Locals start at 0, so an unknown format code leaves month 0, and both the first and the
        // fallback construction throw.
        int fromyear = 0;
        int toyear = 0;
        int frommonth = 0;
        int tomonth = 0;
        int fromday = 0;
        int today = 0;
        switch (dateinputformat) {
            case 3: // yyyyMMdd
                fromyear = Integer.parseInt(datefrom.substring(0, 4));
                toyear = Integer.parseInt(dateto.substring(0, 4));
                frommonth = Integer.parseInt(datefrom.substring(4, 6));
                tomonth = Integer.parseInt(dateto.substring(4, 6));
                fromday = Integer.parseInt(datefrom.substring(6));
                today = Integer.parseInt(dateto.substring(6));
                break;
            case 1: // MMddyyyy
                fromyear = Integer.parseInt(datefrom.substring(4));
                toyear = Integer.parseInt(dateto.substring(4));
                frommonth = Integer.parseInt(datefrom.substring(0, 2));
                tomonth = Integer.parseInt(dateto.substring(0, 2));
                fromday = Integer.parseInt(datefrom.substring(2, 4));
                today = Integer.parseInt(dateto.substring(2, 4));
                break;

            case 2: // ddMMyyyy
                fromyear = Integer.parseInt(datefrom.substring(4));
                toyear = Integer.parseInt(dateto.substring(4));
                frommonth = Integer.parseInt(datefrom.substring(2, 4));
                tomonth = Integer.parseInt(dateto.substring(2, 4));
                fromday = Integer.parseInt(datefrom.substring(0, 2));
                today = Integer.parseInt(dateto.substring(0, 2));
                break;
        }

        int days = 0;

        DateTime date1 = null;
        DateTime date2 = null;
        boolean catcherror = false;
        try {
            // Set the date parts for the first parameter
            if (fromyear < 1583) { // Gregorian calendar was established in 1582
                date1 = new DateTime(fromyear,frommonth,fromday,0,0,0,GJChronology.getInstance()).withTimeAtStartOfDay();
            } else if (fromyear == 1901 && frommonth == 1 && fromday == 1) {
                // Only this exact date is built from a local date at its start of day; every
                // other later date uses the default time zone directly.
                date1 = new LocalDate(fromyear,frommonth,fromday).toDateTimeAtStartOfDay();
            } else {
                // Building at 00:00 throws IllegalArgumentException when the day is impossible,
                // such as 31 April, or when midnight lies in a daylight-saving gap of the default
                // zone; either case sends control to the fallback.
                date1 = new DateTime(fromyear,frommonth,fromday,0,0,0).withTimeAtStartOfDay();
            }

            // Set the date parts for the second parameter
            if (toyear < 1583) { // Gregorian calendar was established in 1582
                date2 = new DateTime(toyear,tomonth,today,0,0,0,GJChronology.getInstance()).withTimeAtStartOfDay();
            } else if (toyear == 1901 && tomonth == 1 && today == 1) {
                date2 = new LocalDate(toyear,tomonth,today).toDateTimeAtStartOfDay();
            } else {
                date2 = new DateTime(toyear,tomonth,today,0,0,0).withTimeAtStartOfDay();
            }

        } catch (IllegalArgumentException e) { //catch an invalid input date exception
            catcherror = true;
        }

        // The fallback uses ISO local dates, whose toDateTimeAtStartOfDay picks the first valid
        // instant of a day whose midnight is skipped. An impossible date throws again here and
        // reaches the caller, and a year before 1583 on this path is counted in ISO rather than
        // GJ.
        if (catcherror) {
            // Fall back to local dates when a date-time could not be built
            LocalDate jdate1 = new LocalDate(fromyear, frommonth, fromday);
            LocalDate jdate2 = new LocalDate(toyear, tomonth, today);
            Days d = Days.daysBetween(jdate1.toDateTimeAtStartOfDay(), jdate2.toDateTimeAtStartOfDay());
            days = d.getDays();
        } else {
            // Days.daysBetween counts whole days between the two instants, and the sign follows
            // the argument order.
            Days d = Days.daysBetween(date1, date2);
            days = d.getDays();
        }
        return Integer.toString(days);
    }

    /**
     * Returns the 30/360 count (toyear - fromyear) * 360 + (tomonth - frommonth) * 30 + (today -
     * fromday) after clamping a start day of 31 to 30. bsbehavior 1 also treats the last day of
     * February as day 30, and moves an end day of 31 to the next month unless the start day became
     * 30. The parts are not checked as real dates; an unknown format code leaves every part 0, so
     * the result is "0".
     */
    public static String days_between_dates_360(String datefrom, String dateto, int bsbehavior, int dateinputformat) {
        int fromyear = 0;
        int toyear = 0;
        int frommonth = 0;
        int tomonth = 0;
        int fromday = 0;
        int today = 0;
        switch (dateinputformat) {
            case 3: // yyyyMMdd
                fromyear = Integer.parseInt(datefrom.substring(0, 4));
                toyear = Integer.parseInt(dateto.substring(0, 4));
                frommonth = Integer.parseInt(datefrom.substring(4, 6));
                tomonth = Integer.parseInt(dateto.substring(4, 6));
                fromday = Integer.parseInt(datefrom.substring(6));
                today = Integer.parseInt(dateto.substring(6));
                break;
            case 1: // MMddyyyy
                fromyear = Integer.parseInt(datefrom.substring(4));
                toyear = Integer.parseInt(dateto.substring(4));
                frommonth = Integer.parseInt(datefrom.substring(0, 2));
                tomonth = Integer.parseInt(dateto.substring(0, 2));
                fromday = Integer.parseInt(datefrom.substring(2, 4));
                today = Integer.parseInt(dateto.substring(2, 4));
                break;

            case 2: // ddMMyyyy
                fromyear = Integer.parseInt(datefrom.substring(4));
                toyear = Integer.parseInt(dateto.substring(4));
                frommonth = Integer.parseInt(datefrom.substring(2, 4));
                tomonth = Integer.parseInt(dateto.substring(2, 4));
                fromday = Integer.parseInt(datefrom.substring(0, 2));
                today = Integer.parseInt(dateto.substring(0, 2));
                break;
        }

        int days = 0;
        int days1 = 0;

        // Change days to 30
        if (fromday == 31) {
            fromday = 30;
        } else if (bsbehavior == 1) { // basis 1 - end-of-February adjustment
            // Only the last day of February is moved. With bsbehavior 1, 28 February 2023 becomes
            // day 30 because 2023 is not a leap year, while 28 February 2024 stays 28.
            if (frommonth == 2) {
                if (fromday == 29) {
                    // Change 29 to 30
                    fromday = 30;
                } else if (fromday == 28) {
                    if (!isLeapYear(fromyear)) {
                        // Change 28 to 30
                        fromday = 30;
                    }
                }
            }
        }
        // For any bsbehavior other than 1, an end day of 31 just becomes 30, so "20240131" to
        // "20240331" in format 3 gives 30 + 90 - 30 - 30 = "60". With bsbehavior 1, "20230228" to
        // "20230331" first makes the start day 30, so the end also becomes 30 and the count is 30
        // + 90 - 30 - 60 = "30".
        if (today == 31) {
            if (bsbehavior == 1) { // basis 1 - roll over to the next month
                if (fromday == 30) {
                    today = 30;
                } else if (tomonth == 12) {
                    // Rolling past December also moves the year: 31 December 2023 with a start day
                    // of 15 becomes 1 January 2024.
                    today = 1;
                    tomonth = 1;
                    toyear++;
                } else {
                    today = 1;
                    tomonth++;
                }
            } else {
                today = 30;
            }
        }

        // Years weigh 360 and months 30, so every month counts as 30 days. The value is signed and
        // stays far inside int range for four-digit years.
        days1 = today + (30 * tomonth) + (360 * toyear) - fromday - (30 * frommonth) - (360 * fromyear);

        days = days1;

        return Integer.toString(days);
    }

    /**
     * Check for a leap year. This method is used in the days_between_dates_360()
     * method for the bsbehavior 1 February adjustment
     */
    static boolean isLeapYear(int year) {
        // Gregorian rule: 2000 and 2024 are leap years, 1900 and 2023 are not. It is applied to
        // any year, including those before 1583.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * Returns whole months from datefrom to dateto as an int and drops any partial month: 15
     * January to 14 March gives 1, and to 15 March gives 2. There is no catch here, so an
     * impossible date, a midnight in a daylight-saving gap, or an unknown format code (its empty
     * strings fail parseInt) throws to the caller.
     */
    static int months_between_dates(String datefrom, String dateto, int dateinputformat) {
        String fyear = "";
        String syear = "";
        String fmonth = "";
        String smonth = "";
        String fday = "";
        String sday = "";
        switch (dateinputformat) {
            case 3: // yyyyMMdd
                fyear = datefrom.substring(0, 4);
                syear = dateto.substring(0, 4);
                fmonth = datefrom.substring(4, 6);
                smonth = dateto.substring(4, 6);
                fday = datefrom.substring(6);
                sday = dateto.substring(6);
                break;
            case 1: // MMddyyyy
                fyear = datefrom.substring(4);
                syear = dateto.substring(4);
                fmonth = datefrom.substring(0, 2);
                smonth = dateto.substring(0, 2);
                fday = datefrom.substring(2, 4);
                sday = dateto.substring(2, 4);
                break;

            case 2: // ddMMyyyy
                fyear = datefrom.substring(4);
                syear = dateto.substring(4);
                fmonth = datefrom.substring(2, 4);
                smonth = dateto.substring(2, 4);
                fday = datefrom.substring(0, 2);
                sday = dateto.substring(0, 2);
                break;
        }
        DateTime joda_datefrom;
        DateTime joda_dateto;

        // Set the date parts for the first parameter
        if (Integer.parseInt(fyear) < 1583) { // Gregorian calendar was established in 1582
            joda_datefrom = new DateTime(Integer.parseInt(fyear),Integer.parseInt(fmonth),Integer.parseInt(fday),0,0,0,GJChronology.getInstance()).withTimeAtStartOfDay();
        } else if (Integer.parseInt(fyear) == 1901 && Integer.parseInt(fmonth) == 1 && Integer.parseInt(fday) == 1) {
            joda_datefrom = new LocalDate(Integer.parseInt(fyear),Integer.parseInt(fmonth),Integer.parseInt(fday)).toDateTimeAtStartOfDay();
        } else {
            joda_datefrom = new DateTime(Integer.parseInt(fyear),Integer.parseInt(fmonth),Integer.parseInt(fday),0,0,0).withTimeAtStartOfDay();
        }

        // Set the date parts for the second parameter
        if (Integer.parseInt(syear) < 1583) { // Gregorian calendar was established in 1582
            joda_dateto = new DateTime(Integer.parseInt(syear),Integer.parseInt(smonth),Integer.parseInt(sday),0,0,0,GJChronology.getInstance()).withTimeAtStartOfDay();
        } else if (Integer.parseInt(syear) == 1901 && Integer.parseInt(smonth) == 1 && Integer.parseInt(sday) == 1) {
            joda_dateto = new LocalDate(Integer.parseInt(syear),Integer.parseInt(smonth),Integer.parseInt(sday)).toDateTimeAtStartOfDay();
        } else {
            joda_dateto = new DateTime(Integer.parseInt(syear),Integer.parseInt(smonth),Integer.parseInt(sday),0,0,0).withTimeAtStartOfDay();
        }

        return Months.monthsBetween(joda_datefrom, joda_dateto).getMonths();
    }

    /**
     * Returns the elapsed span as text; for example, "20230115" to "20240320" in format 3 gives "1
     * year, 2 months, 5 days". Each part is read with a fixed end index, so characters after the
     * eighth are ignored.
     */
    static String time_between_dates(String datefrom, String dateto, int dateinputformat) {
        String[] periodnames = new String[]{"year", "month", "day", "hour", "minute", "second"};
        String[] pluralperiodnames = new String[]{"years", "months", "days", "hours", "minutes", "seconds"};

        int fromyear = 0;
        int toyear = 0;
        int frommonth = 0;
        int tomonth = 0;
        int fromday = 0;
        int today = 0;

        // Initialize for the three date input formats
        // dateinputformat: 1 - MMddyyyy, 2 - ddMMyyyy, 3 - yyyyMMdd
        switch (dateinputformat) {
            case 3: // yyyyMMdd
                fromyear = Integer.parseInt(datefrom.substring(0, 4));
                toyear = Integer.parseInt(dateto.substring(0, 4));
                frommonth = Integer.parseInt(datefrom.substring(4, 6));
                tomonth = Integer.parseInt(dateto.substring(4, 6));
                fromday = Integer.parseInt(datefrom.substring(6, 8));
                today = Integer.parseInt(dateto.substring(6, 8));
                break;
            case 1: // MMddyyyy
                fromyear = Integer.parseInt(datefrom.substring(4, 8));
                toyear = Integer.parseInt(dateto.substring(4, 8));
                frommonth = Integer.parseInt(datefrom.substring(0, 2));
                tomonth = Integer.parseInt(dateto.substring(0, 2));
                fromday = Integer.parseInt(datefrom.substring(2, 4));
                today = Integer.parseInt(dateto.substring(2, 4));
                break;

            case 2: // ddMMyyyy
                fromyear = Integer.parseInt(datefrom.substring(4, 8));
                toyear = Integer.parseInt(dateto.substring(4, 8));
                frommonth = Integer.parseInt(datefrom.substring(2, 4));
                tomonth = Integer.parseInt(dateto.substring(2, 4));
                fromday = Integer.parseInt(datefrom.substring(0, 2));
                today = Integer.parseInt(dateto.substring(0, 2));
                break;
        }

        // Format and print the elapsed time between dates in years, months, days and time
        PeriodFormatter formatter = new PeriodFormatterBuilder()
                .printZeroNever()
                .appendYears().appendSuffix(" " + periodnames[0], " " + pluralperiodnames[0]).appendSeparator(", ")
                .appendMonths().appendSuffix(" " + periodnames[1], " " + pluralperiodnames[1]).appendSeparator(", ")
                .appendDays().appendSuffix(" " + periodnames[2], " " + pluralperiodnames[2]).appendSeparator(", ")
                .appendHours().appendSuffix(" " + periodnames[3], " " + pluralperiodnames[3]).appendSeparator(", ")
                .appendMinutes().appendSuffix(" " + periodnames[4], " " + pluralperiodnames[4]).appendSeparator(", ")
                .appendSeconds().appendSuffix(" " + periodnames[5], " " + pluralperiodnames[5])
                .toFormatter();

        // Set the date parts for the first parameter
        DateTime joda_datefrom;
        // Apart from 1 January 1901, midnight is not moved to the start of day here, so a date
        // whose midnight lies in a daylight-saving gap throws.
        if (fromyear < 1583) { // Gregorian calendar was established in 1582
            joda_datefrom = new DateTime(fromyear, frommonth, fromday, 0, 0, 0, GJChronology.getInstance());
        } else if (fromyear == 1901 && frommonth == 1 && fromday == 1) {
            joda_datefrom = new LocalDate(fromyear, frommonth, fromday).toDateTimeAtStartOfDay();
        } else {
            joda_datefrom = new DateTime(fromyear, frommonth, fromday, 0, 0, 0);
        }

        // Set the date parts for the second parameter
        DateTime joda_dateto;
        if (toyear < 1583) { // Gregorian calendar was established in 1582
            joda_dateto = new DateTime(toyear, tomonth, today, 0, 0, 0, GJChronology.getInstance());
        } else if (toyear == 1901 && tomonth == 1 && today == 1) {
            joda_dateto = new LocalDate(toyear, tomonth, today).toDateTimeAtStartOfDay();
        } else {
            joda_dateto = new DateTime(toyear, tomonth, today, 0, 0, 0);
        }

        // PeriodType.yearMonthDayTime has no weeks field, so 12 days print as "12 days". Both ends
        // sit at midnight, so the time fields are normally zero and printZeroNever leaves them
        // out.
        Period period = new Period(joda_datefrom, joda_dateto, PeriodType.yearMonthDayTime());
        return formatter.print(period);
    }
}
