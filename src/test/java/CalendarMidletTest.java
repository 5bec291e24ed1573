/*
 * Drives the calendar MIDlet through MicroEmulator's headless launcher: each test starts it, waits
 * for the calendar canvas, then works it with key codes, pointer taps and soft-key commands while
 * reading the widget's selected Hebrew date, grid height and comments. The helpers share three
 * fields set by started(), so started() must run after every launch or restart before press, key,
 * select or tapDay use them. Comments are checked through the text box, in the "JewishDateInfo"
 * record store and again after the MIDlet is reinitialised; RecordMap is also tested alone on its
 * own store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * The MIDlet as the phone runs it: started by MicroEmulator's headless launcher, with its record
 * stores in memory and the test's class loader.
 */
public class CalendarMidletTest
{
    /**
     * Set by started(); the canvas is the first screen asserted and the widget is taken from it.
     */
    jewishCalendar midlet;
    CalendarCanvas canvas;
    CalendarWidget widget;

    @Before
    public void start() throws Exception
    {
        Headless.main(new String[] { "--usesystemclassloader", "jewishCalendar" });
        started();
    }

    void started() throws Exception
    {
        midlet = (jewishCalendar) MIDletBridge.getCurrentMIDlet();
        canvas = (CalendarCanvas) shown(CalendarCanvas.class);
        widget = canvas.calWidget;
    }

    /** The current screen, once the display has switched to one of the given class. */
    Displayable shown(Class type) throws InterruptedException
    {
        Displayable current = null;
        // Polls up to 250 times at 20 ms, about five seconds, so a screen change that lands after
        // the triggering call returns is still seen; the assertion then reports the screen
        // actually shown.
        for (int i = 0; i < 250 && !type.isInstance(current); i++)
        {
            Thread.sleep(20);
            current = Display.getDisplay(midlet).getCurrent();
        }
        assertTrue("shown: " + current, type.isInstance(current));
        return current;
    }

    /** Presses the soft key of the current screen's command with this label. */
    void press(String label)
    {
        DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // Only the commands of the current screen are searched, matched by exact label.
        Vector commands = access.getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++)
        {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label))
            {
                // The command is handed to the current displayable as a soft-key press would be.
                access.commandAction(command, access.getCurrent());
                return;
            }
        }
        fail("no command " + label);
    }

    void key(int gameAction)
    {
        // The game action is turned into this device's key code so the canvas receives an ordinary
        // key press.
        canvas.keyPressed(canvas.getKeyCode(gameAction));
    }

    /** Selects a Gregorian date (month from 0) and sizes the grid for its month, as the canvas does at start. */
    void select(int year, int month, int day)
    {
        Calendar date = Calendar.getInstance();
        // Calendar.set leaves milliseconds as they were; only the date matters to the widget.
        date.set(year, month, day, 12, 0, 0);
        widget.setDate(date.getTime());
        // Sizing after setDate lets tests compare widget.height for the selected month.
        widget.initHeight();
    }

    /** The selected Hebrew date: year, month from Tishrei, day from 0. */
    String hebrew()
    {
        JewishType date = widget.jewishConv.gJewishDate;
        return date.year + "/" + date.month + "/" + date.day;
    }

    /** Taps the grid cell of the day (from 0) in the month shown, its first day on a Sunday. */
    void tapDay(int day)
    {
        int cell = widget.cellWidth + widget.borderWidth;
        // Columns run right to left: day 9 gives 9 % 7 = 2, column 4, so x = 4 * cell + cell / 2
        // is that cell's centre; its row is 9 / 7 = 1.
        int x = (6 - day % 7) * cell + cell / 2;
        int y = widget.headerHeight + widget.weekHeight + day / 7 * (widget.cellHeight + widget.borderWidth) + widget.cellHeight / 2;
        canvas.pointerPressed(x, y);
    }

    @Test
    public void startShowsTodayOnTheCalendar()
    {
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "_" + today.get(Calendar.MONTH) + "_" + today.get(Calendar.DAY_OF_MONTH),
                widget.getDateStamp());
        // A fresh converter on today's date is the expected value, since today changes from run to
        // run.
        jewishConvert conv = new jewishConvert();
        conv.calendarDtToJewish(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertEquals(conv.gJewishDate.year + "/" + conv.gJewishDate.month + "/" + conv.gJewishDate.day, hebrew());
    }

    @Test
    public void keysMoveRightToLeftAndRedrawNewMonths() throws Exception
    {
        // 29 Tevet 5787 ends a month of 5 weeks; Shvat, from Shabbat with 30 days, needs 6.
        select(2027, 0, 8);
        int tevetHeight = widget.height;
        key(Canvas.LEFT);
        assertEquals("5787/5/0", hebrew());
        // LEFT steps forward into Shvat, whose grid is one row (cellHeight + borderWidth) taller.
        assertEquals(tevetHeight + widget.cellHeight + widget.borderWidth, widget.height);
        key(Canvas.RIGHT);
        assertEquals("5787/4/28", hebrew());
        assertEquals(tevetHeight, widget.height);
        // UP goes back a week, day 28 to 21; DOWN returns.
        key(Canvas.UP);
        assertEquals("5787/4/21", hebrew());
        key(Canvas.DOWN);
        assertEquals("5787/4/28", hebrew());
        key(Canvas.FIRE);
        shown(PopUpTextBox.class);
    }

    @Test
    public void tapsSelectDaysAndTurnMonths() throws Exception
    {
        // 1 Sivan 5787 is a Sunday, the first cell of the grid.
        select(2027, 5, 6);
        tapDay(9);
        assertEquals("5787/10/9", hebrew());
        tapDay(0);
        assertEquals("5787/10/0", hebrew());
        // Past the 30th, and the header between the arrows.
        tapDay(31);
        canvas.pointerPressed(widget.width / 2, 1);
        assertEquals("5787/10/0", hebrew());
        // The left header edge turns to the next month's first day, the right edge back to Sivan's
        // last (index 29).
        canvas.pointerPressed(1, 1);
        assertEquals("5787/11/0", hebrew());
        canvas.pointerPressed(widget.width - 1, 1);
        assertEquals("5787/10/29", hebrew());
    }

    @Test
    public void commentsAreKeptPerDayAndAfterARestart() throws Exception
    {
        select(2027, 0, 8);
        press("הערה");
        PopUpTextBox box = (PopUpTextBox) shown(PopUpTextBox.class);
        assertEquals("", box.getString());
        // The comment box takes at most 20 characters.
        assertEquals(20, box.getMaxSize());
        box.setString("ערב שבת");
        press("אישור");
        shown(CalendarCanvas.class);
        // The next day starts with an empty box, so comments are kept per day.
        key(Canvas.LEFT);
        key(Canvas.FIRE);
        box = (PopUpTextBox) shown(PopUpTextBox.class);
        assertEquals("", box.getString());
        box.setString("שבת");
        press("אישור");
        shown(CalendarCanvas.class);
        key(Canvas.RIGHT);
        press("הערה");
        box = (PopUpTextBox) shown(PopUpTextBox.class);
        assertEquals("ערב שבת", box.getString());
        box.setString("בוטל");
        // Cancel discards the edit; the store below still holds the first text.
        press("ביטול");
        shown(CalendarCanvas.class);

        // false requires the store the MIDlet wrote to exist; keys follow getDateStamp's
        // year_month_day with month from 0.
        RecordMap stored = new RecordMap(RecordStore.openRecordStore("JewishDateInfo", false), new EntryMapperImpl());
        assertEquals(2, stored.size());
        assertEquals("ערב שבת", stored.get("2027_0_8"));
        assertEquals("שבת", stored.get("2027_0_9"));

        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        started();
        select(2027, 0, 9);
        key(Canvas.FIRE);
        assertEquals("שבת", ((PopUpTextBox) shown(PopUpTextBox.class)).getString());
    }

    @Test
    public void recordMapKeepsOneStringPerKey() throws Exception
    {
        RecordMap map = new RecordMap(RecordStore.openRecordStore("RecordMapTest", true), new EntryMapperImpl());
        assertTrue(map.isEmpty());
        map.put("a", "1");
        map.put("b", "2");
        // A second put on "a" replaces its value rather than adding an entry.
        map.put("a", "3");
        assertEquals(2, map.size());
        assertFalse(map.isEmpty());
        assertEquals("3", map.get("a"));
        assertNull(map.get("c"));
        assertTrue(map.containsKey("b"));
        assertFalse(map.containsKey("c"));
        assertTrue(map.contains("3"));
        assertFalse(map.contains("1"));
        Enumeration keys = map.keys();
        Enumeration values = map.elements();
        String pairs = "";
        while (keys.hasMoreElements())
        {
            pairs += keys.nextElement() + "=" + values.nextElement() + " ";
        }
        assertFalse(values.hasMoreElements());
        // Enumeration order is not fixed, so either order passes; keys and elements must still
        // walk in step.
        assertTrue(pairs, pairs.equals("a=3 b=2 ") || pairs.equals("b=2 a=3 "));
        map.remove("a");
        assertFalse(map.containsKey("a"));
        assertEquals(1, map.size());
        try
        {
            // Values other than String are refused with IllegalArgumentException.
            map.put("c", new Integer(4));
            fail("not a String");
        }
        catch (IllegalArgumentException refused)
        {
        }
        map.put("c", "5");
        map.clear();
        assertTrue(map.isEmpty());
        assertNull(map.get("c"));
    }

    @Test
    public void exitEndsTheMidlet() throws Exception
    {
        press("יציאה");
        // After exit the bridge no longer reports this MIDlet as current.
        assertTrue(MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
