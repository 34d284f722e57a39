/*
 * Shows a splash screen while run loads icons, fuel records and the trip log in that order and
 * then builds the main menu. The menu is shown only if the user has not cancelled meanwhile.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

public class SplashForm extends Form implements CommandListener, Runnable {
	public boolean cancelled = false;
		
	public SplashForm() {
		super("TMileage");
		try {
			// If the image cannot be loaded the splash shows only its text.
			append(new ImageItem("", Image.createImage("/icons1.png"), ImageItem.LAYOUT_LEFT | ImageItem.LAYOUT_NEWLINE_AFTER, null));
		} catch (Exception e) {

		}
		append("Starting... ");
		addCommand(new Command("Cancel", Command.BACK, 1));
		setCommandListener(this);
	}
	
	public void run() {
		try {
			TCarCalc.loadIcons();
			TCarCalc.loadRecords();
			TripLogMenu.load();
			MainMenu main = new MainMenu();
			if (!cancelled) TCarCalc.show(main);
		} catch (NoClassDefFoundError e) {
			TCarCalc.show(new MessageForm(null, "Error", "Sorry, your device does not seem to support all APIs required by this " +
					"program.\nDetails: JSR82 (Bluetooth support) missing.", null, false));
		}
	}

	public void commandAction(Command c, Displayable d) {
		switch (c.getCommandType()) {
			case Command.BACK:
				cancelled = true;
				TCarCalc.instance.destroyApp(true);
			break;
		}
	}
}
