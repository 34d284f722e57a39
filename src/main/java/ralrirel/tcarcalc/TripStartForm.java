/*
 * Edits a LogEntry's start and end mileage, and its date when the date field is shown. An index of
 * -1 hides the date field. For such a trip, BACK stores the typed mileages in TripMenu's carried
 * fields and saves them. OK clears those carried values, writes the mileages and date into the
 * trip and opens NoteEditor for it.
 */
package ralrirel.tcarcalc;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class TripStartForm extends Form implements CommandListener {
  Displayable returnScreen;
  TextField startKmField;
  TextField endKmField;
  DateField dateField;
  LogEntry trip;

  public TripStartForm(LogEntry logEntry, Displayable _returnScreen, String title) {
    super(title);
    trip = logEntry;
    returnScreen = _returnScreen;
    append("Kilometerstand eintragen und dann 'Ok'");
    dateField = new DateField("Datum", DateField.DATE);
    // The date field is still set below and read back on OK even when it is hidden, so trip.date
    // then keeps its current value.
    if (trip.index != -1) {
      append(dateField);
    }
    dateField.setDate(new Date(trip.date));
    startKmField = new TextField("Kilometerstand am Start", String.valueOf(trip.startKm), 10, TextField.NUMERIC);
    append(startKmField);
    endKmField = new TextField("Kilometerstand am Ziel", String.valueOf(trip.endKm), 10, TextField.NUMERIC);
    append(endKmField);

    setCommandListener(this);
    addCommand(new Command("Ok", Command.OK, 1));
    addCommand(new Command("Später fortf.", Command.BACK, 1));
  }

  public void commandAction(Command cmd, Displayable s) {
    int tmpStart, tmpEnd;

    // Both fields are parsed before the command type is checked, so BACK also requires both to be
    // filled.
    try {
      tmpStart =  Integer.parseInt(startKmField.getString());
      tmpEnd =  Integer.parseInt(endKmField.getString());

    } catch (NumberFormatException nfe) {
      TCarCalc.show(new MessageForm(this, "Fehler", "Es gibt leere Felder", null, true));
      return;
    }

    switch (cmd.getCommandType()) {
      case Command.BACK:
        if (trip.index == -1) {
          TripMenu.carriedStartKm = tmpStart;
          TripMenu.carriedEndKm = tmpEnd;
          TripMenu.saveTripLogs();
        }

        TCarCalc.show(returnScreen);
        break;

      case Command.OK:
        // The carried values are reset to -1 before validation, so they are cleared even when the
        // check below fails.
        TripMenu.carriedEndKm = TripMenu.carriedStartKm = -1;

        // The trip is updated before the check, so after the error message it already holds the
        // typed numbers.
        trip.endKm = tmpEnd;
        trip.startKm = tmpStart;

        // Equal mileages count as an error as well.
        if (trip.endKm <= trip.startKm) {
          TCarCalc.show(new MessageForm(this, "Fehler", "Neuer km-Stand ist kleiner als alter km-Stand.", null, true));
          break;
        }

        trip.date = dateField.getDate().getTime();

        // NoteEditor returns to this form on "Zurück".
        TCarCalc.show(new NoteEditor(this, trip));
        break;
    }
  }
}
