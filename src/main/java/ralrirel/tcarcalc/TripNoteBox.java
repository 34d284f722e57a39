/*
 * Final step of adding or editing a trip. Ok stores the note, appends the entry when its index is
 * -1 or replaces the trip at its index otherwise, and saves through TripLogMenu.sortAndSave. The
 * result screen returns to a new TripLogMenu after an add, or to a new TripList after an edit.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class TripNoteBox extends TextBox implements CommandListener {
	public TripNoteBox(Displayable backScreen, TripEntry entry) {
		super("Trip Note", "", 200, TextField.ANY);
		this.backScreen = backScreen;
		this.entry = entry;
		this.setString(entry.note);
		this.setCommandListener(this);
		this.addCommand(new Command("Ok", Command.OK, 1));
		this.addCommand(new Command("Back", Command.BACK, 1));
	}
	
	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.BACK) {
			TCarCalc.show(backScreen);
		} else if (c.getCommandType() == Command.OK) {
			entry.note = getString();
			if (entry.index == -1)
				TripLogMenu.trips.addElement(entry);
			else
				TripLogMenu.trips.setElementAt(entry, entry.index);
			Exception saveException = TripLogMenu.sortAndSave();
			if (entry.index == -1) {
				backScreen = new TripLogMenu();
			} else {
				backScreen = new TripList();
			}
			Form result;
			if (saveException == null) {
				result = new MessageForm(backScreen, "Saved", 
					entry.toString(), TCarCalc.icons[MainMenu.DIAL_ICON]
				);
			} else
				result = new MessageForm(backScreen, "Error", 
					"Error saving entry. " +
					saveException.getClass().getName() +
					": " + saveException.getMessage(), null);
			// remind of a due oil check for a newly added trip
			if (TCarCalc.settings[1] == 1 && 
					entry.odometerEnd >= TCarCalc.settings[0] +
					TCarCalc.settings[2] &&
					entry.index == -1) {
				// The test reads entry.index before the reset below, so only added trips trigger
				// the reminder; with settings[0] 30000 and settings[2] 5000, an end reading of
				// 35000 does.
				result = new OilCheckDueForm(result, 
						entry.odometerEnd);
			}
			entry.index = 0;
			TCarCalc.show(result);
		}
	}
	
	public Displayable backScreen;
	public TripEntry entry;
}
