/*
 * Records the odometer reading of the last oil check in TCarCalc.settings[0], saves it and opens
 * the oil check menu.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class OdometerForm extends Form implements CommandListener {
	public TextField odometerField;
	
	public OdometerForm () {
		super("Set Recent");
		append("Enter the odometer reading of your most recent oil check.");
		// The default is the new reading of the most recent fuel entry, or the stored value when
		// there are none.
		int defaultValue = TCarCalc.settings[0];
		if (TCarCalc.fuelEntries.size() != 0) {
			defaultValue = (int)((float[])TCarCalc.fuelEntries.lastElement())[1];
		}
		odometerField = new TextField("Odometer", String.valueOf(defaultValue), 10, TextField.NUMERIC);
		append(odometerField);
		addCommand(new Command("Ok", Command.BACK, 1));
		setCommandListener(this);
	}
	
	public void commandAction(Command c, Displayable d) {
		try {
			TCarCalc.settings[0] = Integer.parseInt(odometerField.getString());
		} catch (Exception e) {
			// An empty or unparsable entry stores 0.
			TCarCalc.settings[0] = 0;
		}
		TCarCalc.instance.saveRecords();
		TCarCalc.show(new OilCheckMenu());
	}
}
