/*
 * Asks the user to confirm removing the rows marked in selected. On Yes it deletes those rows from
 * every parallel column Vector, saves both stores and refreshes the owner. Either answer returns
 * to the owner, which must also be a Displayable.
 */
package ralrirel.tcarcalc;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class DeleteConfirmForm extends Form implements CommandListener {
	public Refreshable owner;
	public boolean[] selected;
	public Vector[] columns;
	
	public DeleteConfirmForm (Refreshable owner, boolean[] selected, Vector[] columns) {
		super("Confirm");
		this.owner = owner;
		this.selected = selected;
		this.columns = columns;
		int sum = 0;
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				sum++;
			}
		}
		append(new StringItem(null, "Really remove the " + sum + " item(s)?"));
		addCommand(new Command("Yes", Command.OK, 1));
		addCommand(new Command("No", Command.BACK, 1));
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.OK) {
			// Walks from the highest index down so each removal leaves the indexes still to be
			// removed unchanged; with selected {true, false, true} it removes row 2 and then row
			// 0.
			for (int i = selected.length - 1; i >= 0; i--) {
				if (selected[i]) {
					for (int j = 0; j < columns.length; j++) {
						columns[j].removeElementAt(i);					
					}
				}
			}
			TCarCalc.instance.saveRecords();
			TripLogMenu.save();
			owner.refresh();
		}
		TCarCalc.show((Displayable)owner);
	}	
}
