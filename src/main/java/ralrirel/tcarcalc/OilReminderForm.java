/*
 * Edits the oil-check interval in TCarCalc.settings[2] and the reminder switch in settings[1],
 * prefilled from their current values. Pressing Ok stores both, saves records and opens
 * OilCheckMenu.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class OilReminderForm extends Form implements CommandListener 
{
	TextField reminderInterval;
	ChoiceGroup reminderType; 
	
	public OilReminderForm() {
		super("Reminder");
		append("Enter the number of "+TCarCalc.milesUnit+" between two oil checks.");
		reminderInterval = new TextField(TCarCalc.milesUnit, String.valueOf(TCarCalc.settings[2]), 10, TextField.NUMERIC);
		append(reminderInterval);
		
		append("Do you like to be reminded of the next check due?");
		reminderType = new ChoiceGroup("Remind Me", ChoiceGroup.EXCLUSIVE);
		reminderType.append("Yes", null);
		reminderType.append("No", null);
		// settings[1] is 1 when reminders are on, so zero selects "No" at index 1.
		reminderType.setSelectedIndex((TCarCalc.settings[1]==0) ? 1 : 0, true);
		append(reminderType);
		
		// This is the only command, and commandAction saves without checking which command fired.
		addCommand(new Command("Ok", Command.BACK, 2));
		setCommandListener(this);
	}
	
	public void commandAction(Command cmd, Displayable displayable) {
		// An empty field stores an interval of 0.
		if (reminderInterval.getString().length() == 0)
			TCarCalc.settings[2] = 0;
		else
			TCarCalc.settings[2] = Integer.parseInt(reminderInterval.getString());
		TCarCalc.settings[1] = (reminderType.getSelectedIndex() == 0) ? 1 : 0;
		TCarCalc.instance.saveRecords();
		TCarCalc.show(new OilCheckMenu());
	}
}
