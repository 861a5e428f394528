/*
 * Form for editing the detail text of one item in a MenuScreen. The field starts with the given
 * text, is limited to maxSize characters and takes its constraints from inputType. Ok writes the
 * text into the item at itemIndex and Back throws it away. Either way the midlet canvas is
 * repainted and made current again.
 */
package unnamed;

import com.welvoza.mapview.IIYHMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class TextInputForm extends Form implements CommandListener {
   private Command okCommand;
   private Command backCommand;
   private TextField textField;
   private int itemIndex;
   private MenuScreen listScreen;
   private IIYHMIDlet midlet;

   public TextInputForm(IIYHMIDlet midlet, String title, 
		   String text, MenuScreen listScreen, int itemIndex, int maxSize, int inputType) {
      super(title);
      this.listScreen = listScreen;
      this.itemIndex = itemIndex;
      this.midlet = midlet;
      // A null starting text is shown as an empty field.
      if(text == null) {
         text = "";
      }

      this.okCommand = new Command("Ok", Command.OK, 0);
      this.backCommand = new Command("Back", Command.BACK, 1);
      int constraints = 0;
      // Codes -6, -2 and -1 pick phone number, numeric and any text; any other code leaves 0,
      // which also equals TextField.ANY.
      switch(inputType) {
      case -6:
         constraints = TextField.PHONENUMBER;
         break;
      case -2:
         constraints = TextField.NUMERIC;
         break;
      case -1:
         constraints = TextField.ANY;
      }

      this.textField = new TextField("", text, maxSize, constraints);
      this.append(this.textField);
      this.addCommand(this.okCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      String text = this.textField.getString();
      if(command == this.okCommand) {
         // Input of only whitespace is stored as the empty string, so "  " becomes "".
         if(text.trim().length() == 0) {
            text = "";
         }
      } else {
         // Any command other than Ok leaves the item unchanged.
         text = null;
      }

      if(text != null) {
         // setDetail also rewraps the item's lines for display.
         this.listScreen.getItem(this.itemIndex).setDetail(text);
      }

      // The canvas is repainted before it becomes current again, so the list shows the new detail.
      this.midlet.canvas.repaint();
      IIYHMIDlet.display.setCurrent(this.midlet.canvas);
   }
}
