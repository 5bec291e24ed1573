/*
 * Full-screen canvas that hosts a CalendarWidget. It sets the widget's fonts and colours, forwards
 * key, pointer and command events to it, and repaints after each event. A background thread also
 * repaints once per second. The fonts are assigned only after the widget is built, so the
 * constructor calls initialize again to recompute cell and header sizes from them.
 */
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CalendarCanvas extends Canvas implements Runnable, CommandListener
{
		int count;
		jewishCalendar midlet = null;
    CalendarWidget calWidget = null;
    private Command editCommand;
    private Command exitCommand;
   	boolean useBoldStyle = false;
   	boolean useSmallFonts = true;
   	/**
   	 * Field initializers run in order, so this reads useBoldStyle's value of false and yields a
   	 * plain style.
   	 */
   	int fontStyle = useBoldStyle ? Font.STYLE_BOLD : Font.STYLE_PLAIN;


    public CalendarCanvas(jewishCalendar midlet)
    {
        this.midlet = midlet;
        calWidget = new CalendarWidget(new Date(), getWidth(), getHeight(), this.midlet, this);
        calWidget.headerFont = Font.getFont(Font.FACE_PROPORTIONAL, fontStyle, useSmallFonts? Font.SIZE_MEDIUM : Font.SIZE_LARGE);
        calWidget.weekdayFont = Font.getFont(Font.FACE_PROPORTIONAL, fontStyle, useSmallFonts? Font.SIZE_SMALL : Font.SIZE_MEDIUM);
        calWidget.footerFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, useSmallFonts? Font.SIZE_SMALL : Font.SIZE_MEDIUM);

        calWidget.weekdayBgColor =  0xccccff;
        calWidget.weekdayColor = 0xff;

        calWidget.headerColor = 0xffffff;

        // Labels go through reverseIfRequired with canRemoveQuote true, so they are reversed only
        // when neither full nor partial bidi support is flagged.
        editCommand = new Command(calWidget.reverseIfRequired("הערה", true), Command.ITEM, 1);
        exitCommand = new Command(calWidget.reverseIfRequired("יציאה", true), Command.EXIT, 1);

        addCommand(editCommand);
        addCommand(exitCommand);
        setCommandListener(this);

      	// Needed after the fonts above change, because the widget's own constructor sized its
      	// cells with default fonts.
      	calWidget.initialize();
        new Thread(this).start();
    }

    public void run()
    {
        // Runs for the life of the thread; count advances once a second and wraps back to 0 after
        // reaching 1000.
        for (;;)
        {
            count++;
            try
            {
                Thread.sleep(1000);
            } catch (Exception e)
            {
            }

            repaint();
            count %= 1000;
        }
    }

	protected void pointerPressed(int x, int y)
	{
		calWidget.pointerWasPressed(x, y);
		repaint();
	}

    protected void keyPressed(int keyCode)
    {
    	int action = getGameAction(keyCode);
    	calWidget.keyPressed(action);
    	repaint();
    }

    protected void paint(Graphics g)
    {
    	// Clears the whole canvas first, because the widget paints only its own area.
    	g.setColor(0xffffff);
    	g.fillRect(0, 0, getWidth(), getHeight());
    	
    	calWidget.paint(g);
    }

    public void commandAction(Command c, Displayable d)
    {
    	if (c == editCommand)
    	{
    		calWidget.editComment();
    		return;
    	}
    	else if (c == exitCommand)
    	{
    			midlet.exitApp();
    		return;
    	}
    }
    
}
