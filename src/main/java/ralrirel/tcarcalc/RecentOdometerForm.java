/*
 * Lets the user enter the odometer reading of the latest oil check. It stores the reading in
 * settings slot 0, saves, and opens the oil-check menu.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class RecentOdometerForm extends Form implements CommandListener {
  TextField odometer;

  public RecentOdometerForm() {
    super("Set Recent");
    append("Enter the odometer reading of your most recent oil check.");
    // The stored value is the default. When fuel entries exist, it is replaced by field 1 of the
    // last entry, truncated to an int.
    int value = TCarCalc.settings[0];
    if (TCarCalc.fuelEntries.size() != 0) {
      value = (int) ((float[]) TCarCalc.fuelEntries.lastElement())[1];
    }
    append(odometer = new TextField("Odometer", String.valueOf(value), 10, TextField.NUMERIC));
    addCommand(new Command("Ok", Command.BACK, 1));
    setCommandListener(this);
  }

  public void commandAction(Command c, Displayable d) {
    try {
      TCarCalc.settings[0] = Integer.parseInt(odometer.getString());
    } catch (Exception e) {
      TCarCalc.settings[0] = 0;
    }
    TCarCalc.instance.saveRecords();
    TCarCalc.show(new OilCheckMenu());
  }
}
