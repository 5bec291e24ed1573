/*
 * MIDlet entry point that shows a CalendarCanvas on the device display when started. exitApp runs
 * destroyApp and then tells the platform the application has ended.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class jewishCalendar extends MIDlet {

    public void destroyApp(boolean unconditional) {
    }

    public void pauseApp() {
    }

    Display mDisplay;
    Thread th;
    public void startApp(){
	   mDisplay = Display.getDisplay(this);
	   mDisplay.setCurrent(new CalendarCanvas(this));
    }

    public void exitApp() {
        destroyApp(true);
        notifyDestroyed();
    }

}
