/*
 * Adds a new category name, or renames an existing one when a name is given; null means new. On Ok
 * it updates TripLogMenu.categories, saves through TripLogMenu.save and refreshes the owner. Ok
 * and Cancel both return to the owner.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class CategoryNameBox extends TextBox implements CommandListener {
	public CategoryNameBox(Refreshable owner, String name) {
		super(name != null ? 
				"Rename " + name : "New Category",
				"", 30, TextField.ANY);
		this.owner = owner;
		this.originalName = name;
		this.setCommandListener(this);
		this.addCommand(new Command("Ok", Command.OK, 1));
		this.addCommand(new Command("Cancel", Command.BACK, 2));
	}
	
	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.OK) {
			if (originalName != null) {
				// The text replaces the first element equal to the old name. Each trip whose
				// category equals the old name takes the same text, so trips stay in their
				// category.
				TripLogMenu.categories.setElementAt(
						getString(), 
						TripLogMenu.categories.indexOf(originalName));
				// rename all log entries
				for (int i = 0 ; i < TripLogMenu.trips.size() ; ++i) {
					if (((TripEntry)(TripLogMenu.trips.elementAt(i))).category.equals(originalName)) {
						((TripEntry)(TripLogMenu.trips.elementAt(i))).category = getString();
					}
				}
			} else {
				TripLogMenu.categories.addElement(getString());
			}
			TripLogMenu.save();
			owner.refresh();
		}
		TCarCalc.show((Displayable)owner);
	}

	public Refreshable owner;
	public String originalName;
}
