/*
 * Edits the date and odometer readings of a TripEntry. An index of -1 marks a new trip, which
 * hides the date field and can park its readings in TripLogMenu on 'Cont. later'. Ok requires the
 * end reading to exceed the start, copies date and readings into the entry and passes it to
 * TripCategoryList for the next step.
 */
package ralrirel.tcarcalc;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class TripEditForm extends Form implements CommandListener {
	public TripEditForm(TripEntry entry, Displayable backScreen, String title) {
		super(title);
		this.entry = entry;
		this.backScreen = backScreen;
		append("Fill in odometer readings and select 'Ok':");
		dateField = new DateField("Date", DateField.DATE);
		// The date field is filled from entry.timestamp either way, so a new trip keeps its
		// timestamp when Ok reads the hidden field back.
		if (entry.index != -1) {
			append(dateField);
		}
		dateField.setDate(new Date(entry.timestamp));
		odometerStartField = new TextField("Odometer at start", 
				String.valueOf(entry.odometerStart), 10,
				TextField.NUMERIC);
		append(odometerStartField);
		odometerEndField = new TextField("Odometer at end", 
				String.valueOf(entry.odometerEnd), 10,
				TextField.NUMERIC);
		append(odometerEndField);		
		this.setCommandListener(this);
		this.addCommand(new Command("Ok", Command.OK, 1));
		this.addCommand(new Command("Cont. later", Command.BACK, 1));
	}

	public void commandAction(Command command, Displayable displayable) {
		int start, end;
		// Both readings are parsed before the command type is checked, so either command shows
		// this error when a field is empty.
		try {
			start = Integer.parseInt(odometerStartField.getString());
			end = Integer.parseInt(odometerEndField.getString());
		} catch (NumberFormatException e) {
			TCarCalc.show(new MessageForm(this, "Error", "One or more values are empty.", null, true));
			return;
		}
		switch (command.getCommandType()) {
		case Command.BACK:
			if (entry.index == -1) {
				// Only a new trip parks its readings; an edited trip returns without saving them.
				TripLogMenu.lastOdometerStart = start;
				TripLogMenu.lastOdometerEnd = end;
				TripLogMenu.save();
			}
			TCarCalc.show(backScreen);
			break;
		case Command.OK:
			// The parked readings are reset to -1 before validation, so a rejected Ok clears them
			// as well.
			TripLogMenu.lastOdometerEnd = -1;
			TripLogMenu.lastOdometerStart = -1;
			entry.odometerEnd = end;
			entry.odometerStart = start;
			// Equal readings are rejected: start 5000 and end 5000 show the error, and the entry
			// already holds both values.
			if (entry.odometerEnd <= entry.odometerStart) {
				TCarCalc.show(new MessageForm(this, "Error", "'Odometer old' must be less than 'Odometer new'.", null, true));
			} else {
				entry.timestamp = dateField.getDate().getTime();
				TCarCalc.show(new TripCategoryList(this, entry));
			}
			break;
		}
	}
	
	public TextField odometerStartField;
	public TextField odometerEndField;
	public DateField dateField;
	public TripEntry entry;
	public Displayable backScreen;
}
