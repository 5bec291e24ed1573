import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class jewishCalendar extends MIDlet {

    public void destroyApp(boolean arg0) {
    }

    public void pauseApp() {
    }

    Display mDisplay;
    Thread th;
    public void startApp(){
	   mDisplay = Display.getDisplay(this);
	   CalendarCanvas ccMidlet = new CalendarCanvas(this);
	   // A new canvas is built on every start, including resuming from pause.
	   mDisplay.setCurrent(ccMidlet);
    }

    public void exitApp() {
        // Runs the same teardown as a platform destroy before telling the platform the MIDlet has
        // ended.
        destroyApp(true);
        notifyDestroyed();
    }

}
