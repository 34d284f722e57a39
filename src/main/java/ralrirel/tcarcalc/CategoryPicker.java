/*
 * Lets the user tick trip categories for a date range already chosen, then shows how many trips
 * and how much distance fell in each ticked category. The constructor fills a multiple-choice list
 * from the shared TripLogMenu.categories. On 'Go', commandAction tallies the shared
 * TripLogMenu.trips whose timestamps lie between fromTime and thruTime. It then hands the text
 * summary to a MessageForm that leads back to a fresh TripLogMenu.
 */
package ralrirel.tcarcalc;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class CategoryPicker extends List implements CommandListener {
	
	/**
	 * Inclusive bounds in the same units as TripEntry.timestamp; thruTime is tested with >, so an
	 * entry stamped exactly thruTime still counts.
	 */
	public long fromTime, thruTime;
	
	public CategoryPicker(long fromTime, long thruTime) {
		super("Choose Catagories",List.MULTIPLE);
		
		this.fromTime = fromTime;
		this.thruTime = thruTime;
		
		for (int n = 0; n < TripLogMenu.categories.size(); n++)
			append((String)TripLogMenu.categories.elementAt(n),null);
		
		setCommandListener(this);
		
		addCommand(new Command("Go",Command.OK,1));
		addCommand(new Command("Cancel",Command.BACK,3));
		addCommand(selectAllCommand = new Command("Select All",Command.SCREEN,2));
		
	}

	public Command selectAllCommand;
	
	public void commandAction(Command c, Displayable s) {
		if (c == selectAllCommand) {
			boolean[] selFlags = new boolean[size()];
			for (int i=0; i<size(); i++)
				selFlags[i] = true;
			setSelectedFlags(selFlags);
			
			
		} else {
			switch (c.getCommandType()) {
			case Command.OK:
				StringBuffer sb = new StringBuffer();

				// Maps each ticked category name to its column in miles and trips, numbered in
				// list order, while catNames keeps the same names by column for printing; with
				// nothing ticked both stay empty and the summary is only the header.
				Hashtable cats = new Hashtable();
				Vector catNames = new Vector();
				int count = 0;
				for (int i=0; i<size(); i++) {
					if (isSelected(i)) {
						cats.put(getString(i),new Integer(count++));
						catNames.addElement(getString(i));
					}
				}

				int[] miles = new int[cats.size()]; // miles driven in the various categories selected
				int totalmiles = 0;
				int[] trips = new int[cats.size()]; // number of trips taken in the various categories
				int totaltrips = 0;

				//iterate trip records and add things up
				for (int n=0; n<TripLogMenu.trips.size(); n++) {
					TripEntry entry = (TripEntry)TripLogMenu.trips.elementAt(n);
					// Relies on trips being stored in ascending timestamp order: the first entry
					// past thruTime ends the scan.
					if (entry.timestamp > thruTime) break;
					if (entry.timestamp >= fromTime && cats.containsKey(entry.category)) {
						int index = ((Integer)cats.get(entry.category)).intValue();
						miles[index]+=entry.odometerEnd-entry.odometerStart;
						trips[index]+=1;
						totalmiles+=entry.odometerEnd-entry.odometerStart;
						++totaltrips;
					}
				}

				//construct result
				String msg;
				sb.append("Trip Summary from ");
				sb.append(GasRecordList.formatDate(fromTime,false));
				sb.append(" thru ");
				sb.append(GasRecordList.formatDate(thruTime,false));
				sb.append(":\n");
				for (int i=0;i<miles.length;i++) {
					sb.append((String)catNames.elementAt(i));
					sb.append(": ");
					sb.append(trips[i]);
					sb.append(" trip");
					// Singular only for exactly one trip: 1 gives "1 trip (", while 0 or 2 give
					// "trips (".
					sb.append((trips[i]==1)?" (":"s (");
					sb.append(miles[i]);
					sb.append(" "+TCarCalc.milesAbbrev+").\n");
				}
				// The total line appears only when two or more categories were ticked, since with
				// one it would repeat that row.
				if (miles.length > 1) {
					sb.append("Total: ");
					sb.append(totaltrips);
					sb.append(" trips (");
					sb.append(totalmiles);
					sb.append(" "+TCarCalc.milesAbbrev+").");
				}
				msg = sb.toString();
				MessageForm dspl = new MessageForm(
						new TripLogMenu(), "Trip Summary", msg, TCarCalc.icons[MainMenu.DIAL_ICON]);
				TCarCalc.show(dspl);
				break;
				
			case Command.BACK:
				TCarCalc.show(new TripLogMenu());
				break;
			}
		}
	}

}
