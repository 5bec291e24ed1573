/*
 * Text entry screen with OK and Cancel commands that reports its closing to the calendar widget.
 * On either command it calls closeTextBox with itself, passing true for OK and false for Cancel.
 * The widget is then left to read the text and choose the next screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public class PopUpTextBox extends TextBox implements CommandListener {
   private Command okCommand;
   private Command cancelCommand;
   private CalendarWidget calWidget;

    public PopUpTextBox(String title,
                        String text,
                        int maxSize,
                        int constraints,CalendarWidget calWidget) {
        super(title, text, maxSize, constraints);
        this.calWidget=calWidget;
        // Both labels pass through the widget's reverseIfRequired before being used as command
        // labels.
        okCommand = new Command(this.calWidget.reverseIfRequired("אישור",true), Command.OK, 1);
        cancelCommand = new Command(this.calWidget.reverseIfRequired("ביטול",true), Command.CANCEL, 1);
        addCommand(okCommand);
        addCommand(cancelCommand);
        // Registering itself as listener sends both commands to commandAction below.
        setCommandListener(this);
        }

    public void commandAction(Command c, Displayable d) {
      if (c==okCommand){
    	  calWidget.closeTextBox(true,this);
      }
      if (c==cancelCommand)
            calWidget.closeTextBox(false,this);
      }
    }
