/*
 * Draws a month grid of the Hebrew calendar with columns in right-to-left order, under a header
 * that names the month and year and a row of weekday names, with a footer giving the Gregorian
 * date, any holiday name and a per-day comment. The selected day lives in currentTimestamp and
 * calendar. setDate converts it through jewishConv, whose gJewishDate fields feed both painting
 * and tap hit testing. Keys and taps move the selection through go, which refreshes the layout
 * height when the month changes. Comments are kept in a RecordMap keyed by getDateStamp and edited
 * in a PopUpTextBox that hands control back through closeTextBox.
 */
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class CalendarWidget
{
    /**
     * Indexed by paint's monthIndex: the first 13 entries follow month order with the second Adar
     * label at index 6, and index 13 holds the first Adar label, used only in leap years.
     */
    final static String MONTH_LABELS[] =
    {
        "תשרי", "חשון", "כסלו", "טבת", "שבט", "אדר", "אדר ב'", "ניסן", "אייר", "סיון", "תמוז", "אב", "אלול", "אדר א'"
    };

    final static String WEEKDAY_LABELS[] =
    {
        "א", "ב", "ג", "ד", "ה", "ו", "ש"
    };

    /**
     * Hebrew numerals for days 1 to 31, indexed by zero-based day.
     */
    final static String HEBREW_DAYS[] =
    { "א", "ב", "ג", "ד", "ה", "ו", "ז", "ח", "ט", "י", "יא", "יב", "יג", "יד", "טו", "טז", "יז", "יח", "יט", "כ", "כא", "כב", "כג", "כד", "כה", "כו", "כז", "כח", "כט", "ל", "לא" };

    /**
     * Indexed by the holiday code from jewishConv; index 0 is the empty entry for no holiday,
     * which is why callers test holiday > 0.
     */
    final static String HOLIDAYS[] =
    { "", "ראש השנה יום א'", "ראש השנה יום ב'", "צום גדליה", "יום כפור", "סוכות", "חול המועד סוכות", "הושענא רבה", "אסרו חג", "חנוכה",
    "עשרה בטבת", "ט\"ו בשבט", "תענית אסתר", "פורים", "שושן פורים", "פסח", "חול המועד פסח", "יום העצמאות", "ל\"ג בעומר", "ערב שבועות",
    "שבועות", "י\"ז בתמוז", "תשעה באב", "ט\"ו באב", "יום השואה", "יום הזכרון", "יום ירושלים", "שמחת תורה", "שביעי של פסח", "אסרו חג",
    "אסרו חג", "חול המועד סוכות", "חול המועד פסח", "יום הזכרון לנופלים שמקום קבורתם לא נודע", "יום הזכרון ליצחק רבין" };

    /**
     * Year names for 5763 through 5779 in order; paint indexes this with year minus 5763 and
     * prints digits outside that range.
     */
    final static String JEWISH_YEARS[] =
    { "תשס\"ג", "תשס\"ד", "תשס\"ה", "תשס\"ו", "תשס\"ז", "תשס\"ח", "תשס\"ט", "תש\"ע", "תשע\"א", "תשע\"ב", "תשע\"ג", "תשע\"ד", "תשע\"ה",
    		"תשע\"ו", "תשע\"ז", "תשע\"ח" , "תשע\"ט"};

    final static String GREGORIAN_MONTHS[] =
    		{
				"ינואר", "פברואר", "פברואר", "מרץ", "אפריל", "יוני", "יולי", "אוגוסט",
    			"ספטמבר", "אוקטובר", "נובמבר", "דצמבר"
    		};

    public int startWeekday = 0; // 0-6
    public int padding = 1;
    public int maxCommentSize = 20;

    public int borderWidth = 2;
    public int borderColor = 0;
    public int borderShadowColor = 0x808080;
    public Font weekdayFont = Font.getDefaultFont();
    public Font footerFont = Font.getDefaultFont();
    public int weekdayBgColor = 0xff;
    public int weekdayColor = 0xffffff;
    public Font headerFont = Font.getDefaultFont();
    public int headerBgColor = 0xff;
    public int headerColor = 0xffffff;
    public int bgHolidayColor = 0x80ff80;
    public Font font = Font.getDefaultFont();
    public int foreColor = 0;
    public int bgColor = 0x9999ff;
    public int selectedBgColor = 0xffff00;
    public int selectedForeColor = 0xff0000;

    int width = 0;
    int height = 0;
    int headerHeight = 0;
    int weekHeight = 0;
    int cellWidth = 0;
    int cellHeight = 0;
    int widgetWidth = 0;
    int widgetHeight = 0;

    /**
     * Milliseconds of the selected date; go adds whole days to it.
     */
    long currentTimestamp = 0;
    Calendar calendar = null;
    /**
     * Number of grid rows the current month needs, set by setDate.
     */
    int weeks = 0;
    boolean bidiSupport = true;
    boolean partialBidiSupport = true;
    boolean useThinFrame = true;
    boolean removeQuoteMarks = false;

    private RecordStore recordStore;
    private EntryMapper mapper;
    private RecordMap recordMap;
    public jewishConvert jewishConv = null;

    private Display display;
    private CalendarCanvas calCanvas;
    private Command okCommand;

    private MIDlet midlet;

    // Constructor
    public CalendarWidget(Date initialDate, int widgetWidth, int widgetHeight, MIDlet midlet, CalendarCanvas calCanvas)
    {
        // open record store
        try
        {
            // With createIfNecessary true the store is created on first run; any failure is
            // swallowed, leaving recordStore, mapper and recordMap unset.
            recordStore = RecordStore.openRecordStore("JewishDateInfo", true, RecordStore.AUTHMODE_ANY, true);
            mapper = new EntryMapperImpl();
            recordMap = new RecordMap(recordStore, mapper);
        }
        catch (Exception ignored)
        {
        }

        this.midlet = midlet;
        this.display = Display.getDisplay(midlet);
        this.calCanvas = calCanvas;

        // calendar and jewishConv must exist before setDate, which reads both.
        calendar = Calendar.getInstance();
        jewishConv = new jewishConvert();

        setDate(initialDate);

        // Set before initialize, which derives cell width from widgetWidth.
        this.widgetWidth = widgetWidth;
        this.widgetHeight = widgetHeight;
        initialize();
    }

    public Date getSelectedDate()
    {
        return calendar.getTime();
    }

    public String getHoliday()
    {
        // Relies on the last calendarDtToJewish call having set the holiday code.
        return HOLIDAYS[jewishConv.gJewishDate.holiday];
    }

    public void setDate(Date date)
    {
        currentTimestamp = date.getTime();

        calendar.setTime(date);
        // Calendar.MONTH is zero-based and is passed unchanged, so calendarDtToJewish receives
        // that numbering.
        jewishConv.calendarDtToJewish(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Rows are the ceiling of (column of the month's first day + days in month) / 7; e.g. a
        // first day at weekday 5 with 30 days gives 35 / 7 = 5 rows, while 31 days gives 6.
        weeks = (int) Math.ceil((double) (getStartWeekday(jewishConv.gJewishDate.weekday, jewishConv.gJewishDate.day) + jewishConv
                .calendarJewishMonthDays(jewishConv.gJewishDate.year, jewishConv.gJewishDate.month)) / 7);
    }

    public void setDate(long timestamp)
    {
        setDate(new Date(timestamp));
    }

    void initialize()
    {
        // For a 240 pixel widget with border 2, 240 / 7 = 34 and minus 2 gives 32 pixel cells,
        // each cell plus its border taking 34.
        cellWidth = widgetWidth / 7 - borderWidth;
        cellHeight = headerFont.getHeight() - 2;
        headerHeight = headerFont.getHeight() + 2 * padding;
        weekHeight = weekdayFont.getHeight() + 2 * padding;

        width = widgetWidth;

        initHeight();
    }

    void initHeight()
    {
        // E.g. header 20, weekday row 16, and 5 weeks of 18 pixel cells with border 2 give 20 + 16
        // + 5 * 20 + 2 = 138.
        height = headerHeight + weekHeight + weeks * (cellHeight + borderWidth) + borderWidth;
    }

    int getStartWeekday(int weekday, int day)
    {
        // Weekday of the month's first day, found by stepping back day - 1 from the given weekday;
        // adding 35 keeps the sum non-negative for any day up to 36. E.g. weekday 3 on day 10
        // gives (35 + 3 - 9) % 7 = 1.
        return (35 + weekday - (day - 1)) % 7;
    }

    public void keyPressed(int action)
    {
        // Columns are drawn right to left, so LEFT moves one day forward and RIGHT one day back,
        // while DOWN and UP move a whole week.
        switch (action)
        {
        case Canvas.DOWN:
            go(7);
            break;
        case Canvas.UP:
            go(-7);
            break;
        case Canvas.LEFT:
            go(+1);
            break;
        case Canvas.RIGHT:
            go(-1);
            break;
        case Canvas.FIRE:
        	editComment();
        	break;
        }
    }

    void go(long days)
    {
    	int oldMonth = jewishConv.gJewishDate.month;
        // 1000 * 3600 * 24 = 86,400,000 fits in an int and is then widened by the long days, so
        // go(7) adds 604,800,000 ms.
        setDate(currentTimestamp + 1000 * 3600 * 24 * days);
        // setDate already recomputes weeks; height is refreshed only when the Jewish month
        // changes, since only then can the row count differ.
        if (jewishConv.gJewishDate.month != oldMonth)
        {
            // Update height
            initHeight();
        }

    }

	public void paint(Graphics g)
	{
		    // Draw background
			g.setColor(bgColor);
			g.fillRect(0, 0, width, height);
		
			// Draw header
		    g.setFont(headerFont);
		    g.setColor(headerColor);
		    // Recomputes the Jewish date from calendar so that gJewishDate matches the selected
		    // day before anything is drawn.
		    jewishConv.calendarDtToJewish(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		    int monthIndex;
		    // Maps the month number to a MONTH_LABELS index. In a non-leap year, months from 7 on
		    // use the number itself, skipping the second-Adar slot at 6. Otherwise the number
		    // minus 1 is used, and in a leap year month 6 maps to index 13.
		    if (!(jewishConv.gJewishDate.leap) && (jewishConv.gJewishDate.month >= 7))
		    	monthIndex = jewishConv.gJewishDate.month;
		    else
		    monthIndex = jewishConv.gJewishDate.month-1;
		    if ((jewishConv.gJewishDate.leap) && (jewishConv.gJewishDate.month == 6))
		    	monthIndex = 13;
		    
		
		    String monthStr = MONTH_LABELS[monthIndex];
		    // E.g. year 5770 reads JEWISH_YEARS[7].
		    String yearStr = ((jewishConv.gJewishDate.year >= 5763) && (jewishConv.gJewishDate.year <= 5779)) ? JEWISH_YEARS[jewishConv.gJewishDate.year - 5763] : Integer.toString(jewishConv.gJewishDate.year); 

		    monthStr = reverseIfRequired(monthStr, false);
		    yearStr = reverseIfRequired(yearStr, false);
		    
		    g.drawString(monthStr + "  " + yearStr, width / 2, padding, Graphics.TOP | Graphics.HCENTER);
		    
		    
		    // Previous
		    int buttonWidth = cellWidth;
		
		    // Each arrow button is three nested rectangles: shadow, then border inset by 1, then
		    // background inset by 2. Each glyph is drawn twice, first in the shadow colour shifted
		    // one pixel.
		    g.setColor(borderShadowColor);
		    g.fillRect(0, 0, buttonWidth, headerHeight);
		    g.fillRect(width - buttonWidth, 0, buttonWidth, headerHeight);
		
		    g.setColor(borderColor);
		    g.fillRect(1, 1, buttonWidth - 2, headerHeight - 2);
		    g.fillRect(width - buttonWidth + 1, 1, buttonWidth - 2, headerHeight - 2);
		
		    g.setColor(bgColor);
		    g.fillRect(2, 2, buttonWidth - 4, headerHeight - 4);
		    g.fillRect(width - buttonWidth + 2, 2, buttonWidth - 4, headerHeight - 4);
		
		    g.setColor(borderShadowColor);
		    g.drawString("<", padding * 3 + 1, padding + 1, Graphics.TOP | Graphics.LEFT);
		    g.drawString(">", width - padding * 3 + 1, padding + 1, Graphics.TOP | Graphics.RIGHT);
		
		    g.setColor(headerColor);
		    g.drawString("<", padding * 3, padding, Graphics.TOP | Graphics.LEFT);
		    g.drawString(">", width - padding * 3, padding, Graphics.TOP | Graphics.RIGHT);
		
		    // Calc and draw weekdays background
		    g.translate(0, headerHeight);
		    g.setColor(weekdayBgColor);
		    g.fillRect(0, 0, width, weekHeight);
		
		    // Paint weekdays
		    g.setColor(weekdayColor);
		    g.setFont(weekdayFont);
		
		    for (int i = 0; i < 7; ++i)
		    {
		        // Columns run right to left: i = 0 lands in the rightmost column, at offset 6 *
		        // (cellWidth + borderWidth).
		        g.drawString(WEEKDAY_LABELS[(i + startWeekday) % 7],
		                borderWidth + (7 - i - 1) * (cellWidth + borderWidth) + cellWidth / 2, padding, Graphics.TOP | Graphics.HCENTER);
		    }
		
		    // Paint grid
		    g.translate(0, weekHeight);
		    g.setColor(borderColor);
		
		    // Draws horizontal lines at the weeks + 1 row boundaries and eight vertical lines; the
		    // shadow pass below repeats both, shifted one pixel.
		    for (int i = 0; i <= weeks; ++i)
		    {
		        g.fillRect(0, i * (cellHeight + borderWidth), width, 1);
		    }
		
		    for (int i = 0; i <= 7; ++i)
		    {
		        g.fillRect(i * (cellWidth + borderWidth), 0, 1, height - headerHeight - weekHeight);
		    }
		
		    g.setColor(borderShadowColor);
		
		    for (int i = 0; i <= weeks; ++i)
		    {
		        g.fillRect(1, i * (cellHeight + borderWidth) + 1, width, 1);
		    }
		
		    for (int i = 0; i <= 7; ++i)
		    {
		        g.fillRect(i * (cellWidth + borderWidth) + 1, 1, 1, height - headerHeight - weekHeight);
		    }
		
		    // Paint days
		    int monthDays = jewishConv.calendarJewishMonthDays(jewishConv.gJewishDate.year, jewishConv.gJewishDate.month);
		    // Column of day 1 relative to startWeekday; with startWeekday 0 this equals
		    // getStartWeekday's result.
		    int paddingDays = (getStartWeekday(jewishConv.gJewishDate.weekday, jewishConv.gJewishDate.day) - startWeekday + 7) % 7;
		
		    g.setColor(foreColor);
		    int curDay = jewishConv.gJewishDate.day;
		    
		    	
		    for (int i = 0; i < monthDays; ++i)
		    {
		        // Day index i sits at grid position i + paddingDays; e.g. with paddingDays 5, day
		        // index 2 lands at weekday 0 of week 1.
		        int weekday = (i + paddingDays) % 7;
		        int week = (i + paddingDays) / 7;
		       
		        int x = borderWidth + (7 - weekday - 1) * (cellWidth + borderWidth) + cellWidth / 2;
		        int y = borderWidth + week * (cellHeight + borderWidth) + padding;
		        int dayNo = i + 1;
		        // The weekday of dayNo is derived from the current day's weekday plus the day
		        // difference, with 35 keeping the sum non-negative.
		        int holiday = jewishConv.calendarGetHoliday(jewishConv.gJewishDate.year, jewishConv.gJewishDate.month, dayNo, (jewishConv.gJewishDate.weekday + 35 + dayNo - curDay) % 7, jewishConv.calendarJewishGetYearDays(jewishConv.gJewishDate.year), calendar.get(Calendar.YEAR));
		       
      
		        if (i == curDay)
		        {
		            g.setColor(borderColor);
		            g.fillRect(borderWidth + (7 - weekday - 1) * (cellWidth + borderWidth), borderWidth + week * (cellHeight + borderWidth), cellWidth, cellHeight);
		
		            g.setColor((holiday>0) ? bgHolidayColor : bgColor);
		            // Frame thickness around the highlighted cell: 1 pixel with useThinFrame, else
		            // 3.
		            int d = useThinFrame? 1 : 3;
		            g.fillRect(borderWidth + d + (7 - weekday - 1) * (cellWidth + borderWidth), borderWidth + d + week * (cellHeight + borderWidth), cellWidth - 2 * d, cellHeight - 2 * d);
		
		            g.setColor(foreColor);
		        }
		        // Paint holidays
		        else if (holiday > 0)
		        {
		            g.setColor(bgHolidayColor);
		            g.fillRect(borderWidth + (7 - weekday - 1) * (cellWidth + borderWidth), borderWidth + week * (cellHeight + borderWidth), cellWidth, cellHeight);
		            g.setColor(foreColor);
		        }
		        g.drawString(reverseIfRequired(HEBREW_DAYS[i], false), x, y, Graphics.TOP | Graphics.HCENTER);
		        if (i+1 == curDay)
		        	g.setColor(foreColor);
		    }
		
		    // Draw Gregorian date
		    int yDown = borderWidth + (paddingDays + monthDays + 6) / 7 * (cellHeight + borderWidth);
		    // The footer band starts at yDown, where (paddingDays + monthDays + 6) / 7 is the
		    // integer ceiling of the rows used; e.g. 5 padding days and 30 days give 41 / 7 = 5
		    // rows.
		    g.setColor(weekdayBgColor);
		    g.fillRect(0, yDown, width, widgetHeight - yDown);
		
		    g.setColor(weekdayColor);
		    g.setFont(footerFont);
		    int x = width - cellWidth / 4;
		    int y = yDown + padding;
		    g.drawString(getGregorianDateText(), x, y, Graphics.TOP | Graphics.RIGHT);
		    g.setColor(foreColor);
		
		    int yStep = footerFont.getHeight() - 4;
		
		    // Draw the holiday names at the bottom
		    
		    if (jewishConv.gJewishDate.holiday > 0)
		    {
		    	g.drawString(
		                reverseIfRequired(getHoliday(), false), x, y + yStep, Graphics.TOP | Graphics.RIGHT);
		    }
		    // draw the comment
		    g.drawString(
		            reverseIfRequired(getComment(), false), x, y + 2 * yStep, Graphics.TOP | Graphics.RIGHT);
		    // Restore original painter state
		    g.translate(0, -headerHeight - weekHeight);
	}

		
		/**
		 * Reverses only when bidiSupport is false and also, for canRemoveQuote true,
		 * partialBidiSupport is false; with canRemoveQuote false, partial support is ignored. With
		 * bidiSupport initialised to true, strings come back unchanged.
		 */
		public String reverseIfRequired(String str, boolean canRemoveQuote)
		{
			boolean partialSupport = canRemoveQuote ? partialBidiSupport : false; 
		    if (!bidiSupport && !partialSupport)
		    {
		    	str = new StringBuffer(str).reverse().toString();
		    }
		    return str;
		}

	    public String getGregorianDateText() {
		// Month is printed one-based, so Calendar month 0 shows as 1.
		return Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + Integer.toString(calendar.get(Calendar.MONTH)+1) + "/" + Integer.toString(calendar.get(Calendar.YEAR));
    }
    
    public void pointerWasPressed(int x, int y)
    {
    	// Tap coordinates are matched against the layout as paint draws it, starting at the canvas
    	// origin.
    	int topY = headerHeight + weekHeight;
    	int bottomY = height;
    	
    	if ((y >= topY) && (y <= bottomY))	// date area
    	{
			// get row #
			int row = (y - topY) / (cellHeight + borderWidth);
			// get col # (and simultaneously find out which weekday this is (0=SUNDAY, ..)
			int col = 6 - x / (cellWidth + borderWidth);

			// Same first-day column that paint uses as paddingDays.
			int start = (getStartWeekday(jewishConv.gJewishDate.weekday, jewishConv.gJewishDate.day) - startWeekday + 7) % 7;
			// The day offset from the selected cell: the row difference times 7 plus the column
			// difference; go then moves by that many days.
			int gridSelItem = (row - ((start + jewishConv.gJewishDate.day + 6) / 7 - 1)) * 7 + (col - (jewishConv.gJewishDate.weekday+1));
			
			// Follows the offset only when day + offset falls between 0 and the month length.
			if (jewishConv.gJewishDate.day + gridSelItem >= 0 && 
					jewishConv.gJewishDate.day + gridSelItem < jewishConv.calendarJewishMonthDays(jewishConv.gJewishDate.year, jewishConv.gJewishDate.month))
			{
				go(gridSelItem);
			}
    	}
    	else if ((y >= 0) && (y <= headerHeight))	// header area (next/previous arrows)
    	{
    		// Because columns are reversed, the left button moves forward by the month length
    		// minus the current day, and the right button steps back by day + 1 days.
    		if (x < cellWidth)
    		{
    			go(jewishConv.calendarJewishMonthDays(jewishConv.gJewishDate.year, jewishConv.gJewishDate.month) - jewishConv.gJewishDate.day);
    		}
    		else if (x >= width - cellWidth)
    		{
    			go(-(jewishConv.gJewishDate.day + 1));
    		}
    	}
    }

    public String getDateStamp()
    {
        String year = Integer.toString(calendar.get(Calendar.YEAR));
        // Calendar.MONTH stays zero-based here, so keys look like year_0_day for January; comments
        // are stored and found under this exact format.
        String month = Integer.toString(calendar.get(Calendar.MONTH));
        String day = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));

        return year + "_" + month + "_" + day;
    }

    public void editComment()
    {
        // Shows the editor, seeded with the stored comment, with maxCommentSize and this widget
        // passed along.
        PopUpTextBox tb = new PopUpTextBox(reverseIfRequired("הערה", true), getComment(), maxCommentSize, 0, this);
        display.setCurrent(tb);
    }

    private String getComment()
    {
        Object rc = recordMap.get(getDateStamp());
        // A day with no stored comment shows as an empty string.
        if (rc == null)
        {
            return "";
        }

        return (String) rc;
    }

    public void closeTextBox(boolean save, PopUpTextBox textBox)
    {
        if (save)
        {
            // Saves under the key of the currently selected day.
            recordMap.put(getDateStamp(), textBox.getString());
        }
        // Whether or not the text was saved, the display returns to the calendar canvas.
        display.setCurrent(calCanvas);
    }

}
