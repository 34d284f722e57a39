/*
 * Lists the fuel entries one row each, labelled with date and computed mileage, so row i matches
 * index i of both TCarCalc.fuelEntries and TCarCalc.entryTimes. Selecting a row shows its
 * description, and Edit opens EditEntryForm on the row index. Remove and Remove All hand a flag
 * array plus both vectors to DeleteConfirmForm, so the vectors are trimmed together. refresh
 * rebuilds every row, and formatDate is shared with TripList.
 */
package ralrirel.tcarcalc;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class GasRecordList extends List implements CommandListener, Refreshable {
	public GasRecordList() {
		super("Records", List.IMPLICIT);
		this.refresh();
		this.setCommandListener(this);
		this.addCommand(editCommand = new Command("Edit", Command.SCREEN, 2));
		this.addCommand(removeCommand = new Command("Remove", Command.SCREEN, 3));
		this.addCommand(removeAllCommand = new Command("Remove All",
				Command.SCREEN, 3));
		this.addCommand(new Command("Back", Command.BACK, 3));
		if (size() > 0)
			setSelectedIndex(0, true);
		TCarCalc.showLater(this);
	}

	public void refresh() {
		while (size() != 0)
			delete(size() - 1);
		StringBuffer b = new StringBuffer();
		for (int i = 0 ; i < TCarCalc.fuelEntries.size() ; ++i) {
			float [] entry = (float [])TCarCalc.fuelEntries.elementAt(i);
			Long t = (Long)(TCarCalc.entryTimes.elementAt(i));		
			// StringBuffer.delete clamps its end to the current length, so this empties the buffer
			// whatever the previous row's length.
			b.delete(0, 1000);
			// Row text is the date with year, then the computeMileage result passed to
			// formatDecimal with 1, then TCarCalc.mpgLabel, all inside parentheses after the date.
			b.append(formatDate(t.longValue(), false)).append(" (").
			append(MileageMenu.formatDecimal(MileageMenu.computeMileage(entry), 1)).
			append(TCarCalc.mpgLabel).
			append(')');
			append(b.toString(), null);
		}
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
	 */
	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.BACK) {
			TCarCalc.show(new MileageMenu());
		} else if (getSelectedIndex() == -1) {
			// This check comes before the other commands, so Select, Edit and Remove on an empty
			// list show this message rather than using index -1.
			TCarCalc.show(new MessageForm(this, "", "No entries.", null, true));
		} else if (c == SELECT_COMMAND) { // view details
			TCarCalc.show(new MessageForm(
					this,
					"Gas Data", 
					MileageMenu.describeEntry(getSelectedIndex()), 
					TCarCalc.icons[MainMenu.GAS_LOG_ICON]
			));			
		} else if (c == removeCommand || c == removeAllCommand) {
			// Remove flags only the focused row, so it deletes one entry.
			boolean[] selected = new boolean[size()];
			selected[getSelectedIndex()] = true;
			if (c == removeAllCommand) {
				for (int i = 0; i < size(); ++i)
					selected[i] = true;
			}
			// Both parallel vectors are passed, so a deletion removes an entry and its time at the
			// same index.
			Vector[] associates = new Vector[] { TCarCalc.fuelEntries,
					TCarCalc.entryTimes, };
			TCarCalc.show(new DeleteConfirmForm(this, selected, associates));
		} else if (c == editCommand) {
			TCarCalc.show(new EditEntryForm(this, getSelectedIndex()));
		}
	}

	public Command editCommand;

	public Command removeCommand;

	public Command removeAllCommand;

	public static String formatDate(long time, boolean useSlash) {
		StringBuffer result = new StringBuffer();
		// Month comes from mapping each Calendar constant case by case to 1 through 12. The result
		// is month/day, with /year added only when useSlash is false.
		calendar.setTime(new Date(time));
		int month = 1;
		switch (calendar.get(Calendar.MONTH)) {
		case Calendar.JANUARY:
			month = 1;
			break;
		case Calendar.FEBRUARY:
			month = 2;
			break;
		case Calendar.MARCH:
			month = 3;
			break;
		case Calendar.APRIL:
			month = 4;
			break;
		case Calendar.MAY:
			month = 5;
			break;
		case Calendar.JUNE:
			month = 6;
			break;
		case Calendar.JULY:
			month = 7;
			break;
		case Calendar.AUGUST:
			month = 8;
			break;
		case Calendar.SEPTEMBER:
			month = 9;
			break;
		case Calendar.OCTOBER:
			month = 10;
			break;
		case Calendar.NOVEMBER:
			month = 11;
			break;
		case Calendar.DECEMBER:
			month = 12;
			break;
		}
		result.append(month).append('/').append(calendar.get(Calendar.DAY_OF_MONTH));
		if (!useSlash) {
			result.append('/').append(calendar.get(Calendar.YEAR));
		}
		return result.toString();
	}

	/**
	 * One Calendar is shared by every formatDate call; each call sets its time before reading any
	 * field.
	 */
	public static Calendar calendar = Calendar.getInstance();
}
