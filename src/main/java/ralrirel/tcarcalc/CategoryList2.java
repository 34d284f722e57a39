/*
 * Lets the user tick trip categories and reports, for each ticked one, how many logged trips fall
 * in the period fromMillis to toMillis and how many kilometres they cover. The list rows are
 * filled from TripMenu.categories, and the OK command scans TripMenu.trips, which is expected to
 * be sorted by date ascending. The result goes to a MessageForm that returns to a new TripMenu,
 * and BACK also goes to a new TripMenu.
 */
package ralrirel.tcarcalc;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

// Form with a dynamic list of categories
class CategoryList2 extends List implements CommandListener
{
	long fromMillis, toMillis; 
	Command selectAllCommand;
	public CategoryList2 (long fromMillis, long toMillis)
	{
		super ("Kategorie wählen", List.MULTIPLE);
		this.fromMillis = fromMillis;
		this.toMillis   = toMillis;
		// Rows keep the order of TripMenu.categories, so the row index matches the category index.
		for (int i = 0; i < TripMenu.categories.size(); i++)
		{
			append ((String)(TripMenu.categories.elementAt(i)), null);
		}
		setCommandListener(this);
		addCommand(new Command("Los", Command.OK, 1));
		addCommand(new Command("Abbrech.", Command.BACK, 3));
		addCommand(selectAllCommand = new Command ("Alle auswählen", Command.SCREEN, 2));
	}
	
	public void commandAction (Command c, Displayable n)
	{
		// Checked before the switch because this command has type SCREEN, which the switch does
		// not handle.
		if (c == selectAllCommand)
		{
			boolean[] allSelected = new boolean[this.size()];
			for (int i = 0; i< this.size(); i++)
			{
				allSelected[i] = true;
			}
			this.setSelectedFlags(allSelected);
			return;
		}
		switch (c.getCommandType())
		{
			case Command.BACK:
				TCarCalc.show(new TripMenu());
			break;
			case Command.OK:
				StringBuffer summary = new StringBuffer();
				Hashtable categoryTable = new Hashtable();
				Vector selectedCategories = new Vector();
				int counter = 0;
				for (int i = 0; i < this.size(); i++)
				{
					if (this.isSelected(i))
					{
						// Selected rows get dense slots in list order, so ticking rows 1 and 3
						// gives slots 0 and 1. Name i in selectedCategories lines up with
						// distances[i] and numTrips[i].
						categoryTable.put (this.getString(i), new Integer (counter++));
						selectedCategories.addElement(getString(i));
					}
				}
				int[] distances = new int [categoryTable.size()];
				int distanceSum = 0;
				int[] numTrips = new int [categoryTable.size()];
				int tripSum = 0;
				for (int i = 0; i < TripMenu.trips.size(); i++)
				{
					LogEntry e = (LogEntry)(TripMenu.trips.elementAt(i));
					// Stopping at the first later trip only works while trips are sorted by date.
					if (e.date > toMillis)
					{
						break; // trips are taken to be sorted by time
					}
					else if (e.date < fromMillis)
					{
						continue;
					}
					// Check if filtered category
					if (categoryTable.containsKey(e.category))
					{
						int index = ((Integer)(categoryTable.get(e.category))).intValue();
						// The distance is the odometer difference, so a trip from 12000 to 12045
						// adds 45.
						distances[index] += e.endKm - e.startKm;
						numTrips[index]++;
						distanceSum += e.endKm - e.startKm;
						tripSum++;
					}
				}
				summary.append(
				"Fahrten vom "
				+ EntryList.formatDate (fromMillis, false) + " bis " +
				EntryList.formatDate (toMillis, false) + ":\n"
				);
				for (int i = 0; i < distances.length; i++)
				{
					summary.append (selectedCategories.elementAt(i))
					.append (": ")
					.append (numTrips[i])
					.append (" Fahrt")
					.append (numTrips[i] == 1 ? " (" : "en (")
					.append (distances[i])
					.append(" " + TCarCalc.milesAbbrev + ").\n");
				}
				// The total line is added only when two or more categories are ticked. With none
				// ticked, only the period header is shown.
				if (distances.length > 1)
				{
					summary.append ("Gesamt: ")
					.append (tripSum)
					.append (" Fahrten ")
					.append ("(" + distanceSum
					+ " " + TCarCalc.milesAbbrev + ").");
				}
				TCarCalc.show(new MessageForm 
				(new TripMenu(), "Fahrten",
				summary.toString(), TCarCalc.icons[MainMenu.DIAL_ICON]));
				break;
		}
	}
}
