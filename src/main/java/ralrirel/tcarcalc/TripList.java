/*
 * Lists the trips in TripLogMenu.trips as "date (category)" rows, with row i matching trip i.
 * Select shows the trip's text. Edit opens TripEditForm on copyWithIndex of the selected trip, and
 * Remove or Remove All pass a flag array with the trips vector to DeleteConfirmForm. Back builds a
 * fresh TripLogMenu.
 */
package ralrirel.tcarcalc;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class TripList extends List implements CommandListener, Refreshable {
	public Command editCommand;
	public Command removeCommand;
	public Command removeAllCommand;

	public TripList() {
		super("Records", List.IMPLICIT);
		this.refresh();
		this.setCommandListener(this);
		this.addCommand(editCommand = new Command("Edit", Command.SCREEN, 2));
		this.addCommand(removeCommand = new Command("Remove", Command.SCREEN, 2));
		this.addCommand(removeAllCommand = new Command("Remove All",
				Command.SCREEN, 2));
		this.addCommand(new Command("Back", Command.BACK, 3));
		if (size() > 0)
			setSelectedIndex(0, true);
		TCarCalc.showLater(this);
	}

	public void refresh() {
		// Rows are cleared from the end and rebuilt, keeping row indexes equal to vector indexes
		// for the commands below.
		while (size() != 0)
			delete(size() - 1);
		for (int i = 0 ; i < TripLogMenu.trips.size() ; ++i) {
			TripEntry entry = (TripEntry)(TripLogMenu.trips.elementAt(i));
			append(
					GasRecordList.formatDate(entry.timestamp, false) + " (" + 
					entry.category +
					")", null);
		}
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
	 */
	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.BACK) {
			TCarCalc.show(new TripLogMenu());
		} else if (getSelectedIndex() == -1) {
			// This test comes after Back, so Back still works on an empty list while every other
			// command shows this message.
			TCarCalc.show(new MessageForm(this, "", "No entries.", null, true));
		} else if (c == SELECT_COMMAND) { // view details
			TCarCalc.show(new MessageForm(
					this,
					"Log Entry", 
					TripLogMenu.trips.elementAt(getSelectedIndex()).toString(), 
					TCarCalc.icons[MainMenu.GAS_LOG_ICON]
			));			
		} else if (c == removeCommand || c == removeAllCommand) {
			// Remove flags only the focused row. Remove All flags every row.
			boolean[] selected = new boolean[size()];
			selected[getSelectedIndex()] = true;
			if (c == removeAllCommand) {
				for (int i = 0; i < size(); ++i)
					selected[i] = true;
			}
			// Only the trips vector is passed, since no parallel vector is kept for trips.
			Vector[] associates = new Vector[] { TripLogMenu.trips };
			TCarCalc.show(new DeleteConfirmForm(this, selected, associates));
		} else if (c == editCommand) {
			// The entry handed on carries the row index, which TripNoteBox uses to replace the
			// trip in place rather than append it.
			TCarCalc.show(new TripEditForm(((TripEntry)(TripLogMenu.trips.elementAt(getSelectedIndex()))).copyWithIndex(getSelectedIndex()), this, "Edit Trip"));
		}
	}
}
