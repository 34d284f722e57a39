/*
 * Shows the trip categories from TripLogMenu.categories as a multi-select list for a fixed time
 * range, then totals the distance and trip count for each chosen category. Select All ticks every
 * entry and keeps the list on screen. Cancel returns to a new TripLogMenu. Go scans
 * TripLogMenu.trips once, sorts matching trips into per-category buckets, and shows the totals in
 * a MessageForm that leads back to a new TripLogMenu.
 */
package ralrirel.tcarcalc;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

class CategoryChooser extends List implements CommandListener {
	long fromTime;
	long thruTime;
	Command selectAllCommand;
	public CategoryChooser(long fromTime, long thruTime) {
		super("Choose Catagories", List.MULTIPLE);
		this.fromTime = fromTime;
		this.thruTime = thruTime;
		for(int i = 0; i < TripLogMenu.categories.size(); i++) {
			append((String)TripLogMenu.categories.elementAt(i), null);
		}
	    setCommandListener(this);
		addCommand(new Command("Go",Command.OK,1));
		addCommand(new Command("Cancel",Command.CANCEL,3));
		addCommand(selectAllCommand = new Command("Select All", Command.SCREEN, 2));
	}
	public void commandAction(Command cmd, Displayable disp) {
		if(cmd == selectAllCommand) {
			boolean[] trueArray = new boolean[size()];
			for(int i = 0; i < size(); i++) trueArray[i] = true;
			setSelectedFlags(trueArray);
			return;
		}
		switch(cmd.getCommandType()) {
			case Command.CANCEL:
				TCarCalc.show(new TripLogMenu());
				break;
			case Command.OK:
				StringBuffer result = new StringBuffer();
				// Setup a map of category names to integers.
				// -- Not all categories will be contained!
				Hashtable categoryIndex = new Hashtable();
				Vector categoryList = new Vector();
				int count = 0;
				for(int i = 0; i < size(); i++) {
					if(isSelected(i)) {
						// count numbers only the selected entries, so bucket i and
						// categoryList.elementAt(i) name the same category; selecting entries 0
						// and 2 of three gives them buckets 0 and 1.
						categoryIndex.put(getString(i), new Integer(count++));
						categoryList.addElement(getString(i));
					}
				}
				// Prepare buckets.
				int[] buckets = new int[categoryIndex.size()];
				int totalDistance = 0;
				int[] tripCounts = new int[categoryIndex.size()];
				int tripCount = 0;
				// Put trips into buckets.
				for(int i = 0; i < TripLogMenu.trips.size(); i++) {
					TripEntry thisTrip = (TripEntry)TripLogMenu.trips.elementAt(i);
					// Since trips are recorded in chronological order, break if odd.
					if(thisTrip.timestamp > thruTime) break;
					// Both range ends are inclusive. Trips whose category was not selected are
					// skipped because the map holds only selected names.
					if(thisTrip.timestamp >= fromTime && categoryIndex.containsKey(thisTrip.category)) {
						int bucket = ((Integer)categoryIndex.get(thisTrip.category)).intValue();
						// Distance is odometerEnd minus odometerStart, counted in whole units.
						buckets[bucket]+=thisTrip.odometerEnd-thisTrip.odometerStart;
						tripCounts[bucket]++;
						totalDistance += thisTrip.odometerEnd - thisTrip.odometerStart;
						tripCount++;
					}
				}
				result.append("Trip Summary from ").append(RecordsList.formatDate(fromTime,false)).append(" thru ").append(RecordsList.formatDate(thruTime,false)).append(":\n");
				for(int i = 0; i < buckets.length; i++) {
					// A count of exactly 1 gives "1 trip (", and any other count, zero included,
					// gives the plural.
					result.append(categoryList.elementAt(i)).append(": ").append(tripCounts[i]).append(" trip").append(tripCounts[i] == 1 ? " (" : "s (").append(buckets[i]).append(" ").append(TCarCalc.milesAbbrev).append(").\n");
				}
				// The total line appears only for two or more selected categories; with none
				// selected only the heading is shown.
				if(buckets.length > 1) result.append("Total: ").append(tripCount).append(" trips (").append(totalDistance).append(" ").append(TCarCalc.milesAbbrev).append(").");
				TCarCalc.show(new MessageForm(new TripLogMenu(), "Trip Summary", result.toString(), TCarCalc.icons[MainMenu.DIAL_ICON])); 
				break;
		}
	}
}
