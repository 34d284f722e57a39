/*
 * Edits one fuel entry and its date in place. The constructor loads the entry at index from
 * TCarCalc.fuelEntries and entryTimes into fields. Replace parses and checks all four numbers
 * before writing any of them. It then stores the new date, re-sorts and saves through
 * TCarCalc.sortAndSave, and refreshes the owner list.
 */
package ralrirel.tcarcalc;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class EditEntryForm extends Form implements CommandListener {
	public float[] values;
	public Long timestamp;
	public DateField dateField;
	public TextField oldOdometerField;
	public TextField newOdometerField;
	public TextField fuelField;
	public TextField priceField;
	public Refreshable owner;
	public int index;
	
	public EditEntryForm (Refreshable owner, int index) {
		super("Edit Entry");
		// values is the array held in fuelEntries itself, so the writes in commandAction change
		// the stored entry without a setElementAt.
		values = (float[]) TCarCalc.fuelEntries.elementAt(index);
		timestamp = ((Long)TCarCalc.entryTimes.elementAt(index));
		this.owner = owner;
		this.index = index;
		
		append("Do your edits and select 'Replace':");
		dateField = new DateField("Date", DateField.DATE);
		dateField.setDate(new Date(timestamp.longValue()));
		append(dateField);
		// Odometer readings are shown truncated to whole numbers, so 12345.6 appears as 12345 and
		// is saved back as 12345.
		oldOdometerField = new TextField("Odometer old:", String.valueOf((int)values[0]), 10, TextField.NUMERIC);
		append(oldOdometerField);
		newOdometerField = new TextField("Odometer new:", String.valueOf((int)values[1]), 10, TextField.NUMERIC);
		append(newOdometerField);
		fuelField = new TextField(TCarCalc.gallonsUnit + " filled", String.valueOf(values[2]), 30, TextField.DECIMAL);
		append(fuelField);
		priceField = new TextField("Cent/" + TCarCalc.gallonAbbrev + ":", String.valueOf(values[3]), 30, TextField.DECIMAL);
		append(priceField);
		setCommandListener(this);
		addCommand(new Command("Replace", Command.OK, 1));
		addCommand(new Command("Cancel", Command.BACK, 1));
	}

	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.OK) {
			float[] newValues = new float[4];
			try {
				newValues[0] = Float.parseFloat(oldOdometerField.getString());
				newValues[1] = Float.parseFloat(newOdometerField.getString());
				newValues[2] = Float.parseFloat(fuelField.getString());
				newValues[3] = Float.parseFloat(priceField.getString());
			} catch (NumberFormatException e) {
				TCarCalc.show(new MessageForm(this, "Error", "One or more values are empty.", null, true));
				return;
			}
			// The new reading must be strictly greater, so readings of 500 and 500 are rejected;
			// nothing has been written yet at this point.
			if (newValues[1] <= newValues[0]) {
				TCarCalc.show(new MessageForm(this, "Error", "'Odometer old' must be less than 'Odometer new'.", null, true));
				return;
			}
			values[0] = newValues[0];
			values[1] = newValues[1];
			values[2] = newValues[2];
			values[3] = newValues[3];
			TCarCalc.entryTimes.setElementAt(new Long(dateField.getDate().getTime()), index);
			// The owner is refreshed even when saving fails, because the in-memory entry has
			// already changed.
			Exception error = TCarCalc.sortAndSave();
			owner.refresh();
			if (error != null) {
				TCarCalc.show(new MessageForm((Displayable)owner, "Error", "Error saving record. " + error.getClass().getName() + ": " + error.getMessage(), null));
				return;
			}
		}
		TCarCalc.show((Displayable)owner);
	}
	
}
