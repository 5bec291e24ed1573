/**
 * Converts Gregorian dates to the fixed arithmetic Hebrew calendar and gives month and year
 * lengths and holiday codes (the indexes of CalendarWidget.HOLIDAYS, as kept in Israel).
 * Months are counted from 1 = Tishrei in the order of their year: in a leap year 6 is Adar I and
 * 7 Adar II.
 */
public class jewishConvert
{
    /**
     * Day number of 1 Tishrei of year 1, counted as the Gregorian dates below (1 Jan 1 is 1).
     */
    final static long HEBREW_EPOCH = -1373427;

    /**
     * Each call of calendarDtToJewish overwrites every field of this one object, so read it before
     * the next call.
     */
    public JewishType gJewishDate = new JewishType();

    /**
     * Fills gJewishDate from a Gregorian date; month counts from 0 as Calendar.MONTH does.
     */
    public void calendarDtToJewish(int year, int month, int day)
    {
        // gregorianToFixed counts months from 1.
        long fixed = gregorianToFixed(year, month + 1, day);
        // The first guess divides by the mean year of 35975351 / 98496 ≈ 365.2468 days. It can
        // fall a year short, and the loop raises it to the last year whose 1 Tishrei is on or
        // before fixed.
        int jYear = (int) ((fixed - HEBREW_EPOCH) * 98496 / 35975351);
        while (newYear(jYear + 1) <= fixed)
        {
            jYear++;
        }
        // Day of the year from 0, so 1 Tishrei is 0.
        int dayOfYear = (int) (fixed - newYear(jYear));
        int jMonth = 1;
        // Whole months are taken off while the rest reaches past the current one, leaving the day
        // of the month from 0. The lengths add up to the year, so jMonth never passes 12, or 13 in
        // a leap year.
        for (int monthDays = calendarJewishMonthDays(jYear, jMonth); dayOfYear >= monthDays; monthDays = calendarJewishMonthDays(jYear, ++jMonth))
        {
            dayOfYear -= monthDays;
        }
        gJewishDate.year = jYear;
        gJewishDate.month = jMonth;
        gJewishDate.day = dayOfYear;
        // Day 1 is a Monday, so 0 = Monday ... 6 = Sunday.
        gJewishDate.weekday = (int) ((fixed + 6) % 7);
        gJewishDate.leap = isLeap(jYear);
        // The holiday rules count weekdays from 0 = Sunday: Monday 0 becomes 1, and Sunday 6
        // becomes 0.
        gJewishDate.holiday = calendarGetHoliday(jYear, jMonth, dayOfYear + 1, (gJewishDate.weekday + 1) % 7,
                calendarJewishGetYearDays(jYear), year);
    }

    public int calendarJewishMonthDays(int year, int month)
    {
        if (month == 2)
        {
            // Year lengths end in 3, 4 or 5 (353 to 355, 383 to 385), and Cheshvan has 30 days
            // only when the length ends in 5.
            return (calendarJewishGetYearDays(year) % 10 == 5) ? 30 : 29;
        }
        if (month == 3)
        {
            // Kislev has 29 days only when the length ends in 3.
            return (calendarJewishGetYearDays(year) % 10 == 3) ? 29 : 30;
        }
        if (isLeap(year) && month >= 6)
        {
            // Adar I has 30 days; from Adar II on, the months are those of a common year.
            if (month == 6)
            {
                return 30;
            }
            // Adar II becomes 6, so the rule below gives it 29 days and Nisan 30.
            month--;
        }
        // Tishrei and Shvat have 30 days; from Tevet on, the months alternate 29 and 30.
        if (month == 1)
        {
            return 30;
        }
        return (month % 2 == 0) ? 29 : 30;
    }

    public int calendarJewishGetYearDays(int year)
    {
        return (int) (newYear(year + 1) - newYear(year));
    }

    /**
     * Holiday code of a Hebrew date; day counts from 1 and weekday from 0 = Sunday.
     */
    public int calendarGetHoliday(int year, int month, int day, int weekday, int yearDays, int gregorianYear)
    {
        // Adar II in a leap year, so that the months after it keep their names.
        int adar = (yearDays > 355) ? 7 : 6;
        if (month == 1)
        {
            switch (day)
            {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
            case 4:
                // Code 3 falls on the 3rd, or on Sunday the 4th when the 3rd is Shabbat.
                return fast(day, weekday, 3, 3);
            case 10:
                return 4;
            case 15:
                return 5;
            case 21:
                return 7;
            case 22:
                return 27;
            case 23:
                return 8;
            }
            return (day >= 16 && day <= 20) ? 6 : 0;
        }
        if (month == 2)
        {
            // Code 34 falls on the 12th, or on Thursday the 11th when the 12th is a Friday
            // (weekday 5).
            return ((day == 12 && weekday != 5) || (day == 11 && weekday == 4)) ? 34 : 0;
        }
        // Code 9 covers eight days from 25 Kislev. They end on 2 Tevet after a 30-day Kislev and
        // on 3 Tevet after a 29-day one.
        if ((month == 3 && day >= 25) || (month == 4 && (day <= 2 || (day == 3 && yearDays % 10 == 3))))
        {
            return 9;
        }
        if (month == 4 && day == 10)
        {
            return 10;
        }
        if (month == 5 && day == 15)
        {
            return 11;
        }
        if (month == adar)
        {
            // 7 Adar is taken in Adar II in a leap year, with the other Adar days.
            switch (day)
            {
            case 7:
                return 33;
            case 11:
                // Code 12 falls on the 13th, or on Thursday the 11th when the 13th is Shabbat
                // (weekday 6).
                return (weekday == 4) ? 12 : 0;
            case 13:
                return (weekday == 6) ? 0 : 12;
            case 14:
                return 13;
            case 15:
                return 14;
            }
            return 0;
        }
        if (month == adar + 1)
        {
            switch (day)
            {
            case 15:
                return 15;
            case 21:
                return 28;
            case 22:
                return 29;
            case 26:
                // Code 24 falls on the 27th. It moves to Thursday the 26th when the 27th is a
                // Friday, and to Monday the 28th when it is a Sunday.
                return (weekday == 4) ? 24 : 0;
            case 27:
                return (weekday == 5 || weekday == 0) ? 0 : 24;
            case 28:
                return (weekday == 1) ? 24 : 0;
            }
            return (day >= 16 && day <= 20) ? 16 : 0;
        }
        if (month == adar + 2)
        {
            // The +35 keeps the sum positive up to day 29 (5 - 29 + 35 = 11). Wednesday the 12th
            // gives (3 + 35 + 5 - 12) % 7 = 3, so the 5th is also a Wednesday.
            int weekdayOf5th = (weekday + 35 + 5 - day) % 7;
            int independence = 5;
            // A 5th on Friday or Shabbat moves code 17 to the Thursday before. From Gregorian
            // 2004, a 5th on Monday moves it to the Tuesday, and code 25 stays on the day before.
            if (weekdayOf5th == 5)
            {
                independence = 4;
            }
            else if (weekdayOf5th == 6)
            {
                independence = 3;
            }
            else if (weekdayOf5th == 1 && gregorianYear >= 2004)
            {
                independence = 6;
            }
            if (day == independence)
            {
                return 17;
            }
            if (day == independence - 1)
            {
                return 25;
            }
            return (day == 18) ? 18 : (day == 28) ? 26 : 0;
        }
        if (month == adar + 3)
        {
            return (day == 5) ? 19 : (day == 6) ? 20 : (day == 7) ? 30 : 0;
        }
        if (month == adar + 4)
        {
            return fast(day, weekday, 17, 21);
        }
        if (month == adar + 5)
        {
            return (day == 15) ? 23 : fast(day, weekday, 9, 22);
        }
        return 0;
    }

    /**
     * A fast that falls on Shabbat is kept on the Sunday after it.
     */
    static int fast(int day, int weekday, int fastDay, int code)
    {
        // Weekday 6 is Shabbat and 0 is Sunday, as calendarGetHoliday counts them.
        return ((day == fastDay && weekday != 6) || (day == fastDay + 1 && weekday == 0)) ? code : 0;
    }

    static boolean isLeap(int year)
    {
        // Seven years in every 19 are leap. For 5787, 7 * 5787 + 1 = 40510 and 40510 % 19 = 2 < 7,
        // so it is leap; 5786 gives 14.
        return (7 * year + 1) % 19 < 7;
    }

    /**
     * Day number of 1 Tishrei of a Hebrew year: the molad of Tishrei, moved by the four
     * postponement rules.
     */
    static long newYear(int year)
    {
        long days = elapsedDays(year);
        if (elapsedDays(year + 1) - days == 356)
        {
            // A common year of 356 days would follow: the molad was on a Tuesday at 9h 204p or later.
            days += 2;
        }
        else if (days - elapsedDays(year - 1) == 382)
        {
            // The year before would have 382 days: the molad after a leap year, Monday 15h 589p or later.
            days += 1;
        }
        return HEBREW_EPOCH + days;
    }

    /**
     * Days from the epoch to the molad of Tishrei, a day later when the molad is at noon or after,
     * and a day later again when that day is Sunday, Wednesday or Friday.
     */
    static long elapsedDays(int year)
    {
        // Months before this year, at 235 to every 19 years; year 1 gives (235 - 234) / 19 = 0.
        long monthsElapsed = (235L * year - 234) / 19;
        // Parts are 1/1080 hour, 25920 to a day. A month of 29 d 12 h 793 p has 13753 parts beyond
        // its 29 days.
        long partsElapsed = 12084 + 13753 * monthsElapsed;
        long days = 29 * monthsElapsed + partsElapsed / 25920;
        return ((3 * (days + 1)) % 7 < 3) ? days + 1 : days;
    }

    static long gregorianToFixed(int year, int month, int day)
    {
        long y = year - 1;
        // (367 * month - 362) / 12 counts February as 30 days. March gives 61 against 59 in a
        // common year, so later months take off 2, or 1 in a leap year. 1 Jan 1 gives 1.
        long fixed = 365 * y + y / 4 - y / 100 + y / 400 + (367 * month - 362) / 12 + day;
        if (month > 2)
        {
            fixed -= (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? 1 : 2;
        }
        return fixed;
    }
}
