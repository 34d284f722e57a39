/*
 * Collects one fuel fill-up as a float array holding the old odometer, new odometer, amount filled
 * and price. It checks the array and appends it, with the current time, to TCarCalc.fuelEntries
 * and TCarCalc.entryTimes, which stay index-aligned. The constructor prefills the old reading and
 * the price from the last entry, unless TCarCalc.settings[4] holds a reading parked by 'Cont.
 * later'. Add saves through TCarCalc.sortAndSave and shows a summary, wrapped in an oil-check
 * reminder when one is due.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class AddGasEntryForm extends Form implements CommandListener {
	public AddGasEntryForm(Displayable backScreen) {
		super("Add Entry");
		this.backScreen = backScreen;
		append("Fill in odometer readings and " + TCarCalc.gallonsUnit + " filled. Then select 'Add'");
		if (TCarCalc.fuelEntries.size() > 0) {
			// The int cast truncates: a last new reading of 1234.0 shows as "1234", and a last
			// price of 359.9 shows as "359".
			odometerOldField.setString(String.valueOf((int)(((float[])TCarCalc.
					fuelEntries.lastElement())[1])));
			/* fuel price: take from last time */
			fuelPriceField.setString(String.valueOf((int)(((float[])TCarCalc.
					fuelEntries.lastElement())[3])));
		}
		// odometer reading kept by 'Cont. later'
		if (TCarCalc.settings[4] != 0) {
			// This runs after the prefill, so a nonzero parked reading wins over it; 0 means
			// nothing is parked.
			odometerOldField.setString(String.valueOf(TCarCalc.settings[4]));
		}
		append(odometerOldField);
		append(odometerNewField);
		append(gasAmountField);
		append("Fuel price (optional)");
		append(fuelPriceField);
		this.addCommand(new Command("Add", Command.OK, 1));
		this.addCommand(new Command("Cont. later", Command.SCREEN, 2));
		this.addCommand(new Command("Back", Command.BACK, 2));
		this.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		switch (c.getCommandType()) {
		case Command.SCREEN:
			try {
				// Parsing through Float and truncating accepts decimal text, and an empty or bad
				// field parks 0.
				TCarCalc.settings[4] = 
					(int)Float.parseFloat(odometerOldField.getString());
			} catch (Exception e) {
				TCarCalc.settings[4] = 0;
			}
			TCarCalc.instance.saveRecords();
		// SCREEN has no break, so after saving it falls into this case and returns to backScreen
		// just as Back does.
		case Command.BACK:
			TCarCalc.show(backScreen);
			break;
		case Command.OK: // add
			float [] entry = new float[4];
			try {
				entry[0] = Float.parseFloat(odometerOldField.getString());
				entry[1] = Float.parseFloat(odometerNewField.getString());
				// Equal readings fail too: old 1200 and new 1200 show the error and keep this form
				// as the back target.
				if (entry[0] >= entry[1] )
					TCarCalc.show(new MessageForm(this, "Error", "'Odometer old' must be less than 'Odometer new'.", null, true));
				else {					
					entry[2] = Float.parseFloat(gasAmountField.getString());
					if (entry[2] <= 0)
						TCarCalc.show(new MessageForm(this, "Error", "'" + TCarCalc.gallonsUnit + " filled' must be greater than zero.", null, true));
					else { // valid data
						// The price is optional: the field starts at "0", and a cleared field stores 0.
						entry[3] = fuelPriceField.getString().length() == 0 ? 0 : Float.parseFloat(fuelPriceField.getString());
						TCarCalc.fuelEntries.addElement(entry);
						TCarCalc.entryTimes.addElement(
								new Long(System.currentTimeMillis())
						);
						TCarCalc.settings[4] = 0;
						// save records
						Exception e = TCarCalc.sortAndSave();
						Form result;
						if (e == null) {
							result = new MessageForm(backScreen, "Entry Added", 
									MileageMenu.describeEntry(TCarCalc.fuelEntries.size() - 1),
									TCarCalc.icons[MainMenu.GAS_LOG_ICON]);
						} else {
							result = new MessageForm(backScreen, "Error", 
									"Error saving record. " + e.toString(), null);
						}
						// remind of a due oil check
						if (TCarCalc.settings[1] == 1 &&
								entry[1] >= TCarCalc.settings[0] +
								TCarCalc.settings[2]) {
							// The reminder wraps the summary when settings[1] is 1 and the new
							// reading reaches settings[0] + settings[2]. With 30000 and 5000, a
							// new reading of 35000 or more triggers it.
							result = new OilCheckDueForm(result, (int)entry[1]);
						}
						TCarCalc.show(result);						
					}
				}						
			} catch (NumberFormatException e) {
				// An empty or unparsable old, new or amount field lands here. The price field's
				// empty case is handled before parsing.
				TCarCalc.show(new MessageForm(this, "Error", "One or more values are empty.", null, true));
			}
			break;
		}
	}
	
	public TextField odometerOldField = new TextField("Odometer old: ", "", 10, TextField.NUMERIC);
	public TextField odometerNewField = new TextField("Odometer new: ", "", 10, TextField.NUMERIC);
	public TextField gasAmountField = new TextField(TCarCalc.gallonsUnit + " filled:", "", 30, TextField.DECIMAL);
	public TextField fuelPriceField = new TextField("Cent/" + TCarCalc.gallonAbbrev + ":", "0", 30, TextField.DECIMAL);
	public Displayable backScreen;
}
