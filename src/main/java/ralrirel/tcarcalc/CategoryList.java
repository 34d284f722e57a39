/*
 * Shows the trip categories from TripLogMenu.categories. New, Rename and Delete open
 * CategoryNameBox or DeleteCategoryWarning with this list as the Refreshable owner, so those
 * screens can call refresh after changing the vector and then come back here. Any other command
 * returns to owner, or to a new TripLogMenu when owner is null.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class CategoryList extends List implements CommandListener, Refreshable {
	public CategoryList(Refreshable owner) {
		super("Edit Categories", List.IMPLICIT);
		this.owner = owner;
		refresh();
		setCommandListener(this);
		addCommand(new Command("Done", Command.BACK, 1));
		addCommand(newCommand = new Command("New Category...", Command.SCREEN, 2));
		addCommand(deleteCommand = new Command("Delete Selected", Command.SCREEN, 2));
		addCommand(renameCommand = new Command("Rename Selected", Command.SCREEN, 2));
		if (size() > 0) {
			setSelectedIndex(0, true);
		}		
		TCarCalc.showLater(this);
	}
	
	public void commandAction(Command c, Displayable d) {
		if (c == newCommand) {
			TCarCalc.show(new CategoryNameBox(this, null));
			return;
		}
		// The error screen is shown whenever no row is selected, but only Delete and Rename stop
		// here.
		if (getSelectedIndex() == -1) {
			TCarCalc.show(new MessageForm(this, "Error", "No category selected!", null, true));
			if (c == deleteCommand || c == renameCommand) {
				return;
			}
		}
		if (c == deleteCommand) {
			TCarCalc.show(new DeleteCategoryWarning(
					this,
					getString(getSelectedIndex())));
		} else
		if (c == renameCommand) {
			TCarCalc.show(new CategoryNameBox(
					this,
					getString(getSelectedIndex())));
		} else {
			TCarCalc.show(owner != null ? (Displayable)owner : new TripLogMenu());
		}
	}
	
	public void refresh() {
		// Rows are removed from the end until none remain, then rebuilt in vector order, so row i
		// matches category i.
		while (size() != 0) {
			delete(size() - 1);
		}
		for (int i = 0 ; i < TripLogMenu.categories.size() ; ++i) {
			this.append((String)(TripLogMenu.categories.elementAt(i)), null);
		}
	}

	public Refreshable owner;
	public Command newCommand, deleteCommand, renameCommand;
}
