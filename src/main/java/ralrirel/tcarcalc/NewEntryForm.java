/*
 * Collects the old and new odometer readings, the fuel amount and an optional price, and appends
 * them as a new fuel entry with the current time. Add validates the values, saves through
 * TCarCalc.sortAndSave and shows a summary. It wraps the summary in an oil warning when the new
 * reading reaches the configured limit. "Continue later" keeps only the old odometer reading in
 * settings[4] so the next form can restore it.
 */
package ralrirel.tcarcalc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

// Dieses Fenster wird benutzt um neue Daten einzugeben
class NewEntryForm extends Form implements CommandListener {
  Displayable returnScreen;
  TextField oldOdometer = new TextField("Kilometerstand (alt): ", "", 10, TextField.NUMERIC);
  TextField newOdometer = new TextField("Kilometerstand (neu)", "", 10, TextField.NUMERIC);
  TextField fuelAmount = new TextField(TCarCalc.gallonsUnit + " getankt:", "", 30, TextField.DECIMAL);
  TextField fuelPrice = new TextField("Cent/"+TCarCalc.gallonAbbrev+":", "0", 30, TextField.DECIMAL);

  public NewEntryForm(Displayable previousScreen) {
    super("Neuer Eintrag");
    this.returnScreen = previousScreen;
    this.append("Kilometerstand und getankte "+TCarCalc.gallonsUnit+" eintragen. Dann 'Hinzu' wählen");
    if(TCarCalc.fuelEntries.size() > 0) {
      // Prefills the old reading with the previous entry's new reading and the price with the
      // previous price, truncated to an int.
      oldOdometer.setString(String.valueOf((int)((float[])TCarCalc.fuelEntries.lastElement())[1]));
      fuelPrice.setString(String.valueOf((int)((float[])TCarCalc.fuelEntries.lastElement())[3]));
    }
    // A nonzero stored reading from "continue later" overrides the prefill.
    if(TCarCalc.settings[4]!=0) {//im settings[4] steht der Odometerstand der letzten offenen Eingabe.
      oldOdometer.setString(String.valueOf(TCarCalc.settings[4]));
    }
    append(oldOdometer);
    append(newOdometer);
    append(fuelAmount);
    append("Kraftstoffpreis (optional)");
    append(fuelPrice);
    this.addCommand(new Command("Hinzu", Command.OK, 1));
    this.addCommand(new Command("Später fortf.", Command.SCREEN, 2));
    this.addCommand(new Command("Zurück", Command.BACK, 2));
    this.setCommandListener(this);
  }

  public void commandAction(Command c, Displayable d) {
    if (c.getCommandType() == Command.BACK) {
      TCarCalc.show(returnScreen);
    }
    else if (c.getCommandType() == Command.SCREEN) {
      try {
        // An unparsable or empty field stores 0, which the constructor treats as nothing saved.
        TCarCalc.settings[4] = (int)Float.parseFloat(oldOdometer.getString());
      }
      catch(Exception ex) {
        TCarCalc.settings[4] = 0;
      }
      TCarCalc.instance.saveRecords();
      TCarCalc.show(returnScreen);      
    } else if (c.getCommandType() == Command.OK) {
      //Eintrag hinzufügen
      float[] newData = new float[4];
      try {
        newData[0] = Float.parseFloat(oldOdometer.getString());
        newData[1] = Float.parseFloat(newOdometer.getString());
        // Equal readings are rejected as well, because consumption would divide by zero.
        if(newData[0] >= newData[1]) {
          TCarCalc.show(new MessageForm(this, "Fehler", "Neuer km-Stand ist kleiner als alter km-Stand.", null, true));
          return;
        }
        newData[2] = Float.parseFloat(fuelAmount.getString());
        if(newData[2] <= 0) {
          TCarCalc.show(new MessageForm(this, "Fehler", "'"+TCarCalc.gallonsUnit+" getankt' muß größer als null sein.", null, true));
          return;
        }
        // The price is optional: an empty field stores 0.
        newData[3] = fuelPrice.getString().length() == 0 ? 0 : Float.parseFloat(fuelPrice.getString());
      } catch (NumberFormatException ex) {
        TCarCalc.show(new MessageForm(this, "Fehler", "Es gibt leere Felder", null, true));
        return;
      }
      // Both parallel vectors are appended together so their indices stay aligned.
      TCarCalc.fuelEntries.addElement(newData);
      TCarCalc.entryTimes.addElement(new Long(System.currentTimeMillis()));
      TCarCalc.settings[4] = 0;
      Exception ex = TCarCalc.sortAndSave();
      Form message;
      if(ex == null) {
        // Describes whatever entry is last after sorting and saving.
        message = new MessageForm(returnScreen, "Eintrag hinzugefügt", ConsumptionMenu.describeEntry(TCarCalc.fuelEntries.size()-1), TCarCalc.icons[MainMenu.GAS_LOG_ICON]);
      } else {
        message = new MessageForm(returnScreen, "Fehler", "Fehler beim Abspeichern. "+ex.toString(),null);
      }
      // With settings[1] equal to 1, the warning appears once the new reading reaches settings[0]
      // plus settings[2]; for example 10000 plus 15000 warns at 25000 or more.
      if(TCarCalc.settings[1] == 1 && newData[1] >= TCarCalc.settings[0] + TCarCalc.settings[2]) { //Ölwarnung
        message = new OilCheckDueForm(message, (int)newData[1]);
      }
      TCarCalc.show(message);
    }
  }
}
