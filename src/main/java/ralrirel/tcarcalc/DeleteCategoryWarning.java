/*
 * Asks before deleting a category. Yes removes the category and every trip in it, saves, and
 * refreshes the owner; both answers return to the owner.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class DeleteCategoryWarning extends Form implements CommandListener {
	public DeleteCategoryWarning(Refreshable owner, String name) {
		super("Warnig");
		this.owner = owner;
		categoryName = name;
		append("All log entries in '" + name + "' will be erased. Proceed?");
		setCommandListener(this);
		this.addCommand(new Command("Yes", Command.OK, 1));
		this.addCommand(new Command("No", Command.BACK, 1));
	}
	
	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.OK) {
			// Only the first matching name is removed. The trip loop below runs backward so that
			// removing index i does not shift trips still to be checked.
			TripLogMenu.categories.removeElement(categoryName);
			// remove all log entries with category 'categoryName'
			for (int i = TripLogMenu.trips.size() - 1 ; i >= 0 ; --i) {
				if (((TripEntry)(TripLogMenu.trips.elementAt(i))).category.equals(categoryName)) {
					TripLogMenu.trips.removeElementAt(i);
				}
			}
			TripLogMenu.save();
			owner.refresh();
		}
		TCarCalc.show((Displayable)owner);
	}
	
	public Refreshable owner;
	public String categoryName;
}
