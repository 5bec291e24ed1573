import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The converter as CalendarWidget calls it: Gregorian months from 0, Hebrew days from 0 and
 * weekdays from 0 = Monday in gJewishDate; holidays take the day from 1 and weekday from 0 = Sunday.
 */
public class jewishConvertTest
{
    /**
     * One converter serves every call. gJewishDate is overwritten each time, so a holiday is read
     * right after its own conversion.
     */
    jewishConvert conv = new jewishConvert();

    /** year, month, day, weekday and leap of a Gregorian date (month from 1). */
    String hebrew(int year, int month, int day)
    {
        conv.calendarDtToJewish(year, month - 1, day);
        JewishType j = conv.gJewishDate;
        // The day counts from 0 and the weekday from 0 = Monday: Shabbat 2 Tevet 5787 reads
        // 5787/4/1 w5.
        return j.year + "/" + j.month + "/" + j.day + " w" + j.weekday + (j.leap ? " leap" : "");
    }

    /** The holiday code of a Gregorian date (month from 1), as the widget reads it. */
    int holiday(int year, int month, int day)
    {
        conv.calendarDtToJewish(year, month - 1, day);
        return conv.gJewishDate.holiday;
    }

    @Test
    public void convertsAcrossYearStartsAndBothAdars()
    {
        assertEquals("5787/4/1 w5 leap", hebrew(2026, 12, 12));
        // Code 9 again, because a 385-day year has a 30-day Kislev and Chanukah still covers 2
        // Tevet.
        assertEquals(9, conv.gJewishDate.holiday);
        assertEquals(385, conv.calendarJewishGetYearDays(5787));
        // 29 Elul 5786 (month 12 of a common year) on a Friday, then 1 Tishrei 5787 on Shabbat.
        assertEquals("5786/12/28 w4", hebrew(2026, 9, 11));
        assertEquals("5787/1/0 w5 leap", hebrew(2026, 9, 12));
        // 13 Adar I and 13 Adar II 5787, 1 Nisan (month 8), 29 Elul (month 13), 1 Tishrei 5788.
        assertEquals("5787/6/12 w5 leap", hebrew(2027, 2, 20));
        assertEquals("5787/7/12 w0 leap", hebrew(2027, 3, 22));
        assertEquals("5787/8/0 w3 leap", hebrew(2027, 4, 8));
        assertEquals("5787/13/28 w4 leap", hebrew(2027, 10, 1));
        assertEquals("5788/1/0 w5", hebrew(2027, 10, 2));
        // A Gregorian leap day, and 1 March of a century year that is not leap.
        assertEquals("5784/6/19 w3 leap", hebrew(2024, 2, 29));
        // 1900 is not leap, so March takes off 2 days.
        assertEquals("5660/6/29 w3 leap", hebrew(1900, 3, 1));
    }

    @Test
    public void yearLengthsDecideCheshvanKislevAndAdar()
    {
        // All six year lengths are listed, three common and three leap.
        int[][] years =
        {
            // year, days, Cheshvan, Kislev
            { 5781, 353, 29, 29 }, { 5786, 354, 29, 30 }, { 5785, 355, 30, 30 },
            { 5784, 383, 29, 29 }, { 5782, 384, 29, 30 }, { 5787, 385, 30, 30 }
        };
        for (int i = 0; i < years.length; i++)
        {
            int year = years[i][0];
            assertEquals("days of " + year, years[i][1], conv.calendarJewishGetYearDays(year));
            assertEquals("Cheshvan " + year, years[i][2], conv.calendarJewishMonthDays(year, 2));
            assertEquals("Kislev " + year, years[i][3], conv.calendarJewishMonthDays(year, 3));
            int sum = 0;
            // There are twelve months in a common year and thirteen in a year of more than 355
            // days.
            for (int month = 1; month <= (years[i][1] > 355 ? 13 : 12); month++)
            {
                sum += conv.calendarJewishMonthDays(year, month);
            }
            // The month lengths must add up to the length taken from the new years.
            assertEquals("months of " + year, years[i][1], sum);
        }
        // Adar I 30 and Adar II 29 in a leap year, Adar 29 in a common one; Nisan 30 after each.
        assertEquals(30, conv.calendarJewishMonthDays(5787, 6));
        assertEquals(29, conv.calendarJewishMonthDays(5787, 7));
        assertEquals(30, conv.calendarJewishMonthDays(5787, 8));
        // In a common year, month 6 is Adar and month 7 is Nisan.
        assertEquals(29, conv.calendarJewishMonthDays(5786, 6));
        assertEquals(30, conv.calendarJewishMonthDays(5786, 7));
    }

    @Test
    public void holidaysOfALeapYear()
    {
        int[][] days =
        {
            // Gregorian year, month, day, holiday code (5787)
            { 2026, 9, 12, 1 }, { 2026, 9, 13, 2 }, { 2026, 9, 14, 3 }, { 2026, 9, 21, 4 }, { 2026, 9, 26, 5 },
            { 2026, 10, 1, 6 }, { 2026, 10, 2, 7 }, { 2026, 10, 3, 27 }, { 2026, 10, 4, 8 }, { 2026, 10, 5, 0 },
            { 2026, 12, 5, 9 }, { 2026, 12, 4, 0 }, { 2026, 12, 20, 10 }, { 2027, 1, 23, 11 },
            // 7 Adar is kept in Adar II, with the other Adar days.
            { 2027, 2, 14, 0 }, { 2027, 2, 20, 0 }, { 2027, 3, 16, 33 },
            { 2027, 3, 22, 12 }, { 2027, 3, 23, 13 }, { 2027, 3, 24, 14 },
            { 2027, 4, 22, 15 }, { 2027, 4, 23, 16 }, { 2027, 4, 28, 28 }, { 2027, 4, 29, 29 }, { 2027, 5, 4, 24 },
            { 2027, 5, 11, 25 }, { 2027, 5, 12, 17 }, { 2027, 5, 25, 18 }, { 2027, 6, 4, 26 },
            { 2027, 6, 10, 19 }, { 2027, 6, 11, 20 }, { 2027, 6, 12, 30 },
            { 2027, 7, 22, 21 }, { 2027, 8, 12, 22 }, { 2027, 8, 18, 23 }
        };
        for (int i = 0; i < days.length; i++)
        {
            int[] d = days[i];
            // The message names the Gregorian date that failed.
            assertEquals(d[0] + "-" + d[1] + "-" + d[2], d[3], holiday(d[0], d[1], d[2]));
        }
    }

    @Test
    public void daysThatMoveWithTheWeekday()
    {
        int[][] days =
        {
            // Gregorian year, month, day, holiday code
            // Tzom Gedalia on Sunday 4 Tishrei when the 3rd is Shabbat (5785).
            { 2024, 10, 5, 0 }, { 2024, 10, 6, 3 },
            // Rabin day on Thursday 11 Cheshvan when the 12th is a Friday (5787); else the 12th (5786).
            { 2026, 10, 22, 34 }, { 2026, 10, 23, 0 }, { 2025, 11, 3, 34 },
            // Chanukah to 3 Tevet when Kislev has 29 days (5790); to 2 Tevet when 30 (5787).
            { 2029, 12, 9, 9 }, { 2026, 12, 13, 0 },
            // Taanit Esther on Thursday the 11th when the 13th is Shabbat (5788).
            { 2028, 3, 9, 12 }, { 2028, 3, 11, 0 },
            // Yom HaShoah: the 26th when the 27th is a Friday (5785), the 28th when a Sunday (5784).
            { 2025, 4, 24, 24 }, { 2025, 4, 25, 0 }, { 2024, 5, 5, 0 }, { 2024, 5, 6, 24 },
            // Independence day and the memorial day before it: from a Friday 5 Iyar to the 4th (5789),
            // from Shabbat to the 3rd (5785), from a Monday to the 6th in 2004 but not in 1997.
            { 2029, 4, 18, 25 }, { 2029, 4, 19, 17 }, { 2029, 4, 20, 0 },
            { 2025, 4, 30, 25 }, { 2025, 5, 1, 17 },
            { 2004, 4, 26, 25 }, { 2004, 4, 27, 17 }, { 1997, 5, 11, 25 }, { 1997, 5, 12, 17 },
            // 17 Tammuz and 9 Av on Sunday when they fall on Shabbat (5789).
            { 2029, 6, 30, 0 }, { 2029, 7, 1, 21 }, { 2029, 7, 21, 0 }, { 2029, 7, 22, 22 }
        };
        for (int i = 0; i < days.length; i++)
        {
            int[] d = days[i];
            assertEquals(d[0] + "-" + d[1] + "-" + d[2], d[3], holiday(d[0], d[1], d[2]));
        }
    }
}
