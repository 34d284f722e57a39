/*
 * Warns that an oil check is due and, on 'Done', stores the odometer reading it was given as the
 * most recent check in TCarCalc.settings[0] and saves the records; 'Later' changes nothing.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class OilCheckDueForm extends Form implements CommandListener {
	
	public Displayable returnTo;
	public int odometer;
	
	public OilCheckDueForm(Displayable parent, int odometer) {
		super("Oil Check Due!");
		this.returnTo = parent; 
		this.odometer = odometer;
		append(TCarCalc.icons[MainMenu.ENGINE_ICON]);
		append("\nAn oil check is due!\n Select 'Done' to set the most recent oil check to the "+
		"current odometer reading. Select 'Later' to check your oil later.");

		addCommand(new Command("Later",Command.BACK,1));
		addCommand(new Command("Done",Command.OK,1));
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable dp) {
		if (c.getCommandType()==Command.OK) {
			TCarCalc.settings[0]=odometer;
			// Persists the new reading before returning; 'Later' skips both steps and only returns
			// to the parent.
			TCarCalc.instance.saveRecords();
		}
		TCarCalc.show(returnTo);
	}
	
}
