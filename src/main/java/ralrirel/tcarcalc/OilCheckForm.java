/*
 * Records the mileage of the last oil check in TCarCalc.settings[0], saves it and then opens
 * OilCheckMenu.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class OilCheckForm extends Form implements CommandListener {
  TextField mileageField;

  public OilCheckForm() {
    super("Letzer Check...");
    append("Tragen Sie den Kilometerstand des letzten Ölchecks ein.");

    // When fuel entries exist, the last entry's new mileage replaces the stored value as the
    // default.
    int startKm = TCarCalc.settings[ 0 ];
    if (TCarCalc.fuelEntries.size() != 0) {
      // default to the new mileage of the latest entry
      startKm =  (int) ((float[]) TCarCalc.fuelEntries.lastElement())[ 1 ];
    }

    mileageField = new TextField("Kilometer", String.valueOf(startKm), 10, TextField.NUMERIC);
    append(mileageField);

    // The only command is of type BACK, and it both confirms the value and leaves the form.
    addCommand(new Command("Ok", Command.BACK, 1));
    setCommandListener(this);
  }

  public void commandAction(Command cmd, Displayable s) {
    try {
      // Any parse failure, such as an empty field, stores 0 rather than keeping the old value.
      TCarCalc.settings[ 0 ] =  Integer.parseInt(mileageField.getString());

    } catch (Exception e) {
      TCarCalc.settings[ 0 ] = 0;
    }

    TCarCalc.instance.saveRecords();
    TCarCalc.show(new OilCheckMenu());
  }
}
