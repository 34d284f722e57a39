/*
 * Edits one fuel entry in place. The constructor reads the entry's values array and timestamp from
 * TCarCalc's parallel vectors at the given index and fills the fields. commandAction checks the
 * input, overwrites that same array and timestamp, resorts and saves, then refreshes the caller.
 * The callback is both the screen to refresh and the screen to return to, so it must also be a
 * Displayable. Any command other than OK returns to the caller without changing anything.
 */
package ralrirel.tcarcalc;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class EntryEditForm extends Form implements CommandListener {
  ChangeListener callback;
  TextField oldKmField, newKmField, fuelField, priceField;
  DateField dateField;
  float[] values;
  Long timestamp;

  int index;

  public EntryEditForm(ChangeListener _callback, int entryIndex) {
    super("Bearbeiten");
    // Vector.elementAt returns the stored array itself, so writing into values changes the entry
    // in TCarCalc.fuelEntries.
    values = (float[]) TCarCalc.fuelEntries.elementAt(entryIndex);
    timestamp = (Long) TCarCalc.entryTimes.elementAt(entryIndex);
    callback = _callback;
    index = entryIndex;

    append("Bearbeiten und dann 'Ersetzen' wählen:");
    dateField = new DateField("Datum", DateField.DATE);
    append(dateField);
    dateField.setDate(new Date(timestamp.longValue()));
    // The mileage fields are NUMERIC and take digits only, so the stored float is shown cut to a
    // whole number: 12345.7 shows as 12345.
    oldKmField = new TextField("Kilometerstand (alt):", String.valueOf((int) values[ 0 ]), 10, TextField.NUMERIC);
    append(oldKmField);
    newKmField = new TextField("Kilometerstand (neu):", String.valueOf((int) values[ 1 ]), 10, TextField.NUMERIC);
    append(newKmField);
    fuelField = new TextField(TCarCalc.gallonsUnit + " getankt", String.valueOf(values[ 2 ]), 30, TextField.DECIMAL);
    append(fuelField);
    priceField = new TextField("Cent/" + TCarCalc.gallonAbbrev + ":", String.valueOf(values[ 3 ]), 30, TextField.DECIMAL);
    append(priceField);

    setCommandListener(this);

    addCommand(new Command("Ersetzen", Command.OK, 1));
    addCommand(new Command("Abbrech.", Command.BACK, 1));
  }

  public void commandAction(Command c, Displayable s) {
    if (c.getCommandType() == Command.OK) {
      // entry layout: old mileage, new mileage, fuel amount, fuel price
      float[] nvalues = new float[4];

      // All four fields are parsed before anything is written, so a blank or malformed field
      // leaves the entry untouched and the error message returns to this form.
      try {
        nvalues[ 0 ] = Float.parseFloat(oldKmField.getString());
        nvalues[ 1 ] = Float.parseFloat(newKmField.getString());
        nvalues[ 2 ] = Float.parseFloat(fuelField.getString());
        nvalues[ 3 ] = Float.parseFloat(priceField.getString());
      } catch (NumberFormatException ex) {
        TCarCalc.show(new MessageForm(this, "Fehler", "Es gibt leere Felder", null, true));
        return;
      }

      // Equal mileages are rejected as well, so each entry saved here covers a positive distance.
      if (nvalues[ 1 ] <= nvalues[ 0 ]) {
        TCarCalc.show(new MessageForm(this, "Fehler", "Neuer km-Stand ist kleiner als alter km-Stand.", null, true));
        return;
      }

      // Copying element by element writes into the array held by fuelEntries rather than replacing
      // it.
      values[ 0 ] = nvalues[ 0 ];
      values[ 1 ] = nvalues[ 1 ];
      values[ 2 ] = nvalues[ 2 ];
      values[ 3 ] = nvalues[ 3 ];

      TCarCalc.entryTimes.setElementAt(new Long(dateField.getDate().getTime()), index);

      // sortAndSave reports a failure by returning it instead of throwing. The list is refreshed
      // first, so it shows the edited and resorted entries even when saving failed.
      Exception e = TCarCalc.sortAndSave();

      callback.refresh();

      if (e != null) {
        // The error message returns to the caller, not to this form, because the in-memory edit
        // has already happened.
        TCarCalc.show(new MessageForm((Displayable) callback, "Fehler", "Fehler beim Abspeichern. " + e.getClass().getName() + ": " + e.getMessage(), null));
        return;
      }
    }

    TCarCalc.show((Displayable) callback);
  }
}
