/*
 * Lets the user pick a category for a trip. Entry 0 opens a box for a new category name, and every
 * later entry is the category at one index lower in TripLogMenu.categories. Choosing one stores it
 * in the trip and moves on to the trip note box.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class TripCategoryList extends List implements CommandListener, Refreshable {
	
	public Displayable parent;
	public TripEntry trip;
	
	public TripCategoryList(Displayable parent, TripEntry currentValue) {
		super("Trip Category", List.IMPLICIT);
		this.parent = parent;
		trip = currentValue;
		append("New...", null);
		refresh();
		setCommandListener(this);
		addCommand(new Command("Back", Command.BACK, 1));
		addCommand(new Command("Ok", Command.OK, 1));
		for (int i = 0; i < this.size(); i++) {
			// Preselects the entry whose text matches the trip's current category.
			if (getString(i).equals(trip.category)) {
				setSelectedIndex(i, true);
			}
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.BACK) {
			TCarCalc.show(parent);
		} else if (c == SELECT_COMMAND || c.getCommandType() == Command.OK) {
			if (this.getSelectedIndex() == 0) {
				TCarCalc.show(new CategoryNameBox(this, null));
			} else {
				trip.category = TripLogMenu.categories.elementAt(this.getSelectedIndex() - 1).toString();
				TCarCalc.show(new TripNoteBox(this, trip));
			}
		}	
	}

	public void refresh() {
		// Deletes everything after the fixed 'New...' entry and reappends the categories, so
		// indexes stay offset by one after a new category is added.
		for (; this.size() > 1; ) {
			this.delete(this.size() - 1);
		}
		for (int i = 0; i < TripLogMenu.categories.size(); i++) {
			append((String)TripLogMenu.categories.elementAt(i), null);
		}

	}
}
