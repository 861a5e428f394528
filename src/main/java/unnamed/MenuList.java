/*
 * Shows a list of strings as a single-choice menu and hands the chosen entry back to the midlet.
 * The mode picks the label of the OK command (Open, Dial or Compose) and is passed to handleAction
 * along with the selected string. The Back command calls resumeCanvas.
 */
package unnamed;

import com.welvoza.mapview.IIYHMIDlet;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class MenuList extends List implements CommandListener
{
	private Command actionCommand;
    private Command cancelCommand;

    private IIYHMIDlet midlet;

    /**
     * mode must be one of these four values. Any other value leaves both commands null, and
     * addCommand then throws NullPointerException.
     */
    public static int OPEN_MODE = 1;
    public static int DIAL_MODE = 2;
    public static int COMPOSE_MODE = 3;
    private static int COMPOSE_MODE_ALT = 4;

    private int mode = OPEN_MODE;

	public MenuList(IIYHMIDlet midlet, String title, String[] list, int mode){
		super(title, Choice.EXCLUSIVE);
		
		for(int i=0; i<list.length; i++)
		{
			this.append(list[i], null);
		}

		this.midlet = midlet;
        this.mode = mode;

        if(mode == OPEN_MODE)
        {
            this.actionCommand = new Command("Open", Command.OK, 0);
            this.cancelCommand = new Command("Cancel", Command.BACK, 1);
        }
        else if(mode == DIAL_MODE)
        {
            this.actionCommand = new Command("Dial", Command.OK, 0);
            this.cancelCommand = new Command("Cancel", Command.BACK, 1);
        }
        else if(mode == COMPOSE_MODE)
        {
            this.actionCommand = new Command("Compose", Command.OK, 0);
            this.cancelCommand = new Command("Cancel", Command.BACK, 1);
        }
        else if(mode == COMPOSE_MODE_ALT)
        {
            this.actionCommand = new Command("Compose", Command.OK, 0);
            this.cancelCommand = new Command("Cancel", Command.BACK, 1);
        }

		this.addCommand(this.actionCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable displayable)
	{
          if(command == this.actionCommand){
              // The list must not be empty: on an empty list getSelectedIndex returns -1 and
              // getString throws.
              this.midlet.handleAction( ((List)this).getString( ((List)this).getSelectedIndex() ), this.mode );
          }
          else if(command == this.cancelCommand){
             this.midlet.resumeCanvas();
          }
	}
}
