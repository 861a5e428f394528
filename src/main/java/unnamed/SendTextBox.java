package unnamed;

import com.welvoza.mapview.IIYHMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public final class SendTextBox extends TextBox implements CommandListener
{
    private Command cancelCommand;
    private Command sendCommand;
    private IIYHMIDlet app;
    private String target;
    
  /**
   * Constraint 0 is TextField.ANY. The box starts empty.
   */
  public SendTextBox(IIYHMIDlet app, String title, String target, int maxSize)
  {
    // A text box that allows to input up to maxSize characters.
    super (title, "", maxSize, 0);
    
    this.app = app;
    this.target = target;
    
    // create a command to send a message.
    sendCommand = new Command ("Send", Command.OK, 0);
    // create a command to cancel sending a message.
    cancelCommand = new Command ("Cancel", Command.BACK,1);
    // add the commands to the text box.
    addCommand (sendCommand);
    addCommand (cancelCommand);
    // register ourselves to listen to any commands on this text box.
    setCommandListener (this);
  }
  
  /**
   * The text is read before the display switches. The canvas is shown and reset, a waiting message
   * goes up, and then a MessageSender gets the text and target. Any other command is ignored.
   */
  public final void commandAction (Command command, Displayable screen)
  {
      if (command == sendCommand)
      {
          String text = ((TextBox) this).getString();
          IIYHMIDlet.display.setCurrent(app.canvas);
          app.canvas.reset();
          MessageCanvas.showWaiting("Sending..", 3, app);
          new MessageSender(app, text, target);
      }
      else if (command == cancelCommand)
      {
          app.resumeCanvas();
      }
  }
}
