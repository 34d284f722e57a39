/*
 * Estimates fuel cost for a planned distance. The constructor derives a default mileage and price
 * from every stored fuel entry and prefills the fields with them. Go reads the three fields and
 * rejects zero mileage. It then shows the computed cost on a message screen that returns to the
 * previous screen rather than to this form.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class ExpensesForm extends Form implements CommandListener {

	public Displayable previous;
	public TextField distanceField;
	public TextField mileageField;
	public TextField priceField;
	
	public ExpensesForm (Displayable previous) {
		super("Expenses");
		this.previous = previous;

		append("Fill in values and select 'Go'");
		append("\nEnter distance to go (in " + TCarCalc.milesUnit + "):");
		// With no entries both defaults stay 0, so the user must type a mileage before Go
		// succeeds.
		float avgMileage = 0, avgPrice = 0, totalFuel = 0;
		int count = TCarCalc.fuelEntries.size();
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				float[] entry = (float[]) TCarCalc.fuelEntries.elementAt(i);
				avgPrice += entry[3];
				totalFuel += entry[2];
				// entry[1] minus entry[0] is the distance of one fill-up, summed across all
				// entries.
				avgMileage += (entry[1] - entry[0]);
			}
			// Mean price in cents, as the field's label says. For example, prices 300 and 320 give 310.
			avgPrice /= count;
			// Mileage is total distance over total fuel, not a mean of per-entry ratios: 300 mi on
			// 12 gal plus 200 mi on 8 gal gives 500 / 20 = 25.
			avgMileage /= totalFuel;
		}
		// Distance is NUMERIC, so it takes whole numbers only.
		distanceField = new TextField("Distance", "", 10, TextField.NUMERIC);
		append(distanceField);
		
		append("\nEnter your car's gas mileage [mi/gal] (default calculated from your mileage entries)");
		mileageField = new TextField("", MileageMenu.formatDecimal(avgMileage, 1), 30, TextField.DECIMAL);
		append(mileageField);
		
		append("\nEnter expected gas price (default calculated from your mileage entries)");
		priceField = new TextField("Cent/" + TCarCalc.gallonAbbrev, MileageMenu.formatDecimal(avgPrice, 2), 30, TextField.DECIMAL);
		append(priceField);

		addCommand(new Command("Cancel", Command.BACK, 2));
		addCommand(new Command("Go", Command.OK, 1));
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		switch (c.getCommandType()) {
			case Command.BACK:
				TCarCalc.show(previous);
			break;
			case Command.OK:
				// parseField reads an empty field as 0, ".5" as 0.5 and "-100" as 100. Zero
				// mileage is rejected below to avoid dividing by it.
				float mileage = TCarCalc.parseField(mileageField.getString());
				float price = TCarCalc.parseField(priceField.getString());
				float distance = TCarCalc.parseField(distanceField.getString());
				if (mileage == 0) {
					// This error screen returns here so the fields can be corrected.
					TCarCalc.show(new MessageForm(this, "Error", "gas mileage must not be zero", null, true));
				} else {
					StringBuffer convMsg = new StringBuffer();
					convMsg.append("Expected gas cost for ").append(distance).append(" ").append(TCarCalc.milesAbbrev).append(" at ");
					convMsg.append(MileageMenu.formatDecimal(mileage, 2)).append(TCarCalc.mpgLabel);
					convMsg.append(" and ").append(price).append("Cent/").append(TCarCalc.gallonAbbrev).append(":\n");
					// Cost is distance / mileage * price, with the price in cents. For example,
					// 100 / 25 * 310 / 100 = 12.40.
					convMsg.append(MileageMenu.formatDecimal(distance/mileage*price/100f, 2));
					TCarCalc.show(new MessageForm(previous, "Text", convMsg.toString(), TCarCalc.icons[MainMenu.PIGGY_ICON]));
				}
			break;
		}
	}		

}
