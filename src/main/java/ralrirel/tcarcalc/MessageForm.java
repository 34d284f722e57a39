/*
 * Shows a title, an optional icon and a message text. With commands enabled it offers Ok, which
 * returns to the screen given at construction.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

public class MessageForm extends Form implements CommandListener {
	public Displayable returnScreen;
	
	public MessageForm(Displayable d, String title, String message, Image icon) {
		this(d, title, message, icon, true);
	}
	
	/**
	 * With displayCommands false the form has no command and no listener, so the user cannot leave
	 * it. Code must replace it, as the status screens shown while sending do.
	 */
	public MessageForm(Displayable d, String title, String message, Image icon, boolean displayCommands) {
		super(title);
		returnScreen = d;
		if (icon != null) {
			append(new ImageItem("", icon, ImageItem.LAYOUT_LEFT | ImageItem.LAYOUT_NEWLINE_AFTER, null));
		}
		append(new StringItem(null, message));
		if (displayCommands) {
			addCommand(new Command("Ok", Command.BACK, 1));
			setCommandListener(this);
		}
	}

	public void commandAction(Command c, Displayable d) {
		switch (c.getCommandType()) {
			case Command.BACK:
				TCarCalc.show(returnScreen);
			break;
		}
	}
}
